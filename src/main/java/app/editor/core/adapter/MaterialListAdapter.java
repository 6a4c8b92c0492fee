/*
 * Binds a list of materials to image cells for a RecyclerView grid. onCreateViewHolder builds a
 * bare ImageView sized from ScreenSize. onBindViewHolder loads the material's getUri() into it and
 * sets the tap handler. The list is kept by reference, so a caller that changes it must call a
 * notify method itself.
 */
package app.editor.core.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.ui.model.Material;
import app.editor.core.ui.model.MaterialSelectListener;
import app.editor.core.util.ScreenSize;
import f.j.a.t;

import java.util.List;

/** Grid cells: one square image per material; a tap goes to the listener, if there is one. */
public class MaterialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Material> materials;
    private final Context context;
    private final MaterialSelectListener listener;

    public MaterialListAdapter(List<Material> materials, Context context, MaterialSelectListener listener) {
        this.materials = materials;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView cell = new ImageView(context);
        // Height is one fifth of the screen width: a 1080 px wide screen gives 216 px cells.
        // ScreenSize.screenWidth is 0 until EditorApp.onCreate sets it.
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenSize.screenWidth / 5));
        cell.setPadding(8, 8, 8, 8);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Material material = materials.get(position);
        t.q(context).l(material.getUri()).f((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at tap time rather than captured at bind time, so it
                // follows moves in the list. It is RecyclerView.NO_POSITION once the item is gone.
                listener.onMaterialSelected(material, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }
}
