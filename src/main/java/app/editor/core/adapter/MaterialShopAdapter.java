/*
 * Feeds the shop list from allMaterials. A change of search text (through getFilter), of topics or
 * of ads goes through refresh. refresh rebuilds shown from scratch, notifies, and tells the
 * DataStateListener whether anything is left. Paging is driven from outside: only the first
 * displayedCount entries of shown are displayed, and the caller checks canLoadMore, calls
 * showLoadingMore, then calls setDisplayedCount with a larger count.
 */
package app.editor.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.ui.model.Material;
import app.editor.core.util.DimensUtils;
import beautyroom.angel.photo.editor.R;
import f.j.a.t;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The shop list. It shows the materials that pass the search text and the topic selection, with
 * the native ads inserted at their positions, one page more each time the list is scrolled to its
 * end. Display type 4 is a plain ad row, 32 the promoted-app card.
 */
public class MaterialShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final int PAGE_SIZE = 10;
    private final ProgressBar progressLoading;
    private final Context context;
    private final List<Material> allMaterials;
    private final OnMaterialClickListener clickListener;
    private final List<Material> shown = new ArrayList<>();
    private final List<Material> ads = new ArrayList<>();
    private final List<Integer> adPositions = new ArrayList<>();
    private String searchText = "";
    /**
     * null means no topic filter; otherwise a material's topic must be in this list.
     */
    private List<String> topics;
    private int displayedCount = PAGE_SIZE;
    private DataStateListener dataStateListener;
    private NativeAdViewListener nativeAdViewListener;

    public interface OnMaterialClickListener {
        void onMaterialClick(Material material, List<Material> list, int position);
    }

    public interface DataStateListener {
        void onDataShown();

        void onDataEmpty();
    }

    public interface NativeAdViewListener {
        void onNativeAdViewCreated(View view);
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            FilterResults results = new FilterResults();
            // Runs on the Filter's worker thread and only normalises the text. null becomes the
            // empty string, which lets every name through. Locale.ROOT matches the way refresh
            // lower-cases names.
            results.values = text == null ? "" : text.toString().toLowerCase(Locale.ROOT);
            return results;
        }

        @Override
        protected void publishResults(CharSequence text, FilterResults results) {
            // publishResults runs on the main thread, so the rebuild and the notify happen there.
            searchText = (String) results.values;
            refresh();
        }
    };

    public MaterialShopAdapter(ProgressBar progressLoading, LinearLayoutManager layoutManager, View emptyView, Context context,
                               List<Material> allMaterials, List<Material> materials, FragmentManager fragmentManager,
                               OnMaterialClickListener clickListener) {
        this.progressLoading = progressLoading;
        this.context = context;
        this.allMaterials = allMaterials;
        this.clickListener = clickListener;
        // No DataStateListener exists yet, so this first rebuild reports nothing;
        // setDataStateListener reports later.
        refresh();
    }

    /** Rebuilds the shown list from the materials, the search text, the topics and the ads. */
    private void refresh() {
        shown.clear();
        for (Material material : allMaterials) {
            if ((topics == null || topics.contains(material.getTopic()))
                    && material.getName().toLowerCase(Locale.ROOT).contains(searchText)) {
                shown.add(material);
            }
        }
        // Ads go in after filtering, in the order they were added, and each position indexes the
        // list as grown by the earlier inserts. Positions [2, 8] on 10 materials put the first ad
        // at 2 and the second at 8 of the 11-entry list. A position not below the current size is
        // skipped in this rebuild but kept for later ones.
        for (int i = 0; i < ads.size(); i++) {
            if (adPositions.get(i) < shown.size()) {
                shown.add(adPositions.get(i), ads.get(i));
            }
        }
        notifyDataSetChanged();
        reportDataState();
    }

    private void reportDataState() {
        if (dataStateListener == null) {
            return;
        }
        if (shown.isEmpty()) {
            dataStateListener.onDataEmpty();
        } else {
            dataStateListener.onDataShown();
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void filterByTopics(ArrayList<String> selectedTopics) {
        topics = selectedTopics;
        refresh();
    }

    public void resetTopicFilter() {
        topics = null;
        refresh();
    }

    public void setDataStateListener(DataStateListener listener) {
        dataStateListener = listener;
        // Reports the current state at once, so a listener set after the first rebuild still
        // learns it.
        reportDataState();
    }

    public void setNativeAdViewListener(NativeAdViewListener listener) {
        nativeAdViewListener = listener;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public int getDisplayedCount() {
        return displayedCount;
    }

    public void setDisplayedCount(int count) {
        displayedCount = count;
        // Ends the loading state shown by showLoadingMore; getItemCount then grows up to the new
        // count.
        progressLoading.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    public boolean canLoadMore() {
        // With 23 shown entries and displayedCount 10 this gives true; after setDisplayedCount(30)
        // it gives false.
        return displayedCount < shown.size();
    }

    public void showLoadingMore() {
        progressLoading.setVisibility(View.VISIBLE);
    }

    /** The ads are counted from the list insertAds is given, so the count needs no keeping here. */
    public void setAdCount(int adCount) {
    }

    public void insertAds(List<Material> newAds, List<Integer> positions) {
        // refresh pairs ads.get(i) with adPositions.get(i), so both lists must grow by the same
        // number of entries.
        ads.addAll(newAds);
        adPositions.addAll(positions);
        onAdsLoadFinished();
        refresh();
    }

    public void onAdsLoadFinished() {
        progressLoading.setVisibility(View.GONE);
    }

    public Material getItem(int position) {
        return shown.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getDisplayType();
    }

    @Override
    public int getItemCount() {
        // Capped by shown: displayedCount 20 with 13 entries gives 13 rows.
        return Math.min(displayedCount, shown.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 32 gets the inflated card, which goes to nativeAdViewListener once at creation, not
        // on each bind. Every other type gets an image-and-text row built in code.
        if (viewType == 32) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ad_card, parent, false);
            if (nativeAdViewListener != null) {
                nativeAdViewListener.onNativeAdViewCreated(view);
            }
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setPadding(16, 8, 16, 8);
            int size = DimensUtils.dpToPx(context, 56);
            row.addView(new ImageView(context), size, size);
            TextView name = new TextView(context);
            name.setPadding(16, 0, 0, 0);
            name.setText(viewType == 4 ? "Ad" : "");
            row.addView(name);
            view = row;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Material material = getItem(position);
        // Only display type 0 is a material; ad rows keep what onCreateViewHolder gave them. The
        // casts below rely on the row built in its else branch.
        if (material.getDisplayType() != 0) {
            return;
        }
        LinearLayout row = (LinearLayout) holder.itemView;
        t.q(context).l(material.getThumbnail()).f((ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(material.getName());
        // The listener gets the live shown list, ads included, and the position at tap time, which
        // indexes that list.
        row.setOnClickListener(view -> clickListener.onMaterialClick(material, shown, holder.getAdapterPosition()));
    }
}
