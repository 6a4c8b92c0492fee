package app.editor.core.ads;

import app.editor.core.ui.model.Material;

/** A native ad placed in the shop list among the materials. */
public class AdMaterial extends Material {
    private final Object ad;

    public AdMaterial(Object ad) {
        super(0, null);
        this.ad = ad;
    }
}
