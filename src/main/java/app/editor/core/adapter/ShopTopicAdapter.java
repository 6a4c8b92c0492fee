/*
 * Shows each topic string as a chip and keeps the set of selected topics. A tap toggles the topic
 * and redraws that chip through notifyItemChanged. It then reports the remaining selection, or a
 * reset when none is left. The selection lives only here; the listener gets copies.
 */
package app.editor.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The shop's topic bar: a chip per topic, each tap toggles that topic in the selection. */
public class ShopTopicAdapter extends RecyclerView.Adapter<ShopTopicAdapter.TopicHolder> {
    private final Context context;
    private final List<String> topics;
    private final TopicListener listener;
    /**
     * Topics in the order they were tapped; each appears at most once, because a tap on a selected
     * topic removes it instead of adding it again.
     */
    private final ArrayList<String> selected = new ArrayList<>();

    public interface TopicListener {
        void onTopicsSelected(ArrayList<String> selectedTopics, int position);

        void onTopicReset();
    }

    public static class TopicHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final View maskView;

        TopicHolder(FrameLayout chip, TextView textView, View maskView) {
            super(chip);
            this.textView = textView;
            this.maskView = maskView;
        }
    }

    public ShopTopicAdapter(Context context, List<String> topics, TopicListener listener) {
        this.context = context;
        this.topics = topics;
        this.listener = listener;
    }

    public int getTopicPosition(String topic) {
        // Index in the topic list, or -1 when the topic is not in it.
        return topics.indexOf(topic);
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout chip = new FrameLayout(context);
        TextView textView = new TextView(context);
        textView.setPadding(24, 12, 24, 12);
        chip.addView(textView);
        View maskView = new View(context);
        maskView.setBackgroundColor(0x99FFFFFF);
        maskView.setVisibility(View.GONE);
        chip.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TopicHolder(chip, textView, maskView);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        String topic = topics.get(position);
        // Selected chips get a blue background with white text, the others grey with dark text.
        boolean isSelected = selected.contains(topic);
        holder.textView.setText(topic);
        holder.textView.setTextColor(isSelected ? Color.WHITE : 0xFF212121);
        holder.itemView.setBackgroundColor(isSelected ? 0xFF1E88E5 : 0xFFE0E0E0);
        holder.itemView.setOnClickListener(view -> {
            // remove returns false when the topic was not selected, so this one call decides
            // between deselecting and selecting.
            if (!selected.remove(topic)) {
                selected.add(topic);
            }
            notifyItemChanged(holder.getAdapterPosition());
            // An empty selection is reported as onTopicReset, never as an empty list.
            if (selected.isEmpty()) {
                listener.onTopicReset();
            } else {
                // A copy, so later taps do not change a list the listener kept.
                listener.onTopicsSelected(new ArrayList<>(selected), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
