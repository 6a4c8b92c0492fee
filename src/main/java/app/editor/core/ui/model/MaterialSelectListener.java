package app.editor.core.ui.model;

/** Implemented by the host activity: a material was picked in a grid or in the shop. */
public interface MaterialSelectListener {
    void onMaterialSelected(Material material, int position);
}
