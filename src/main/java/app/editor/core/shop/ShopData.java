package app.editor.core.shop;

import app.editor.core.ui.model.Material;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/** The shop's materials, as read from shop.json. */
public class ShopData {
    private ArrayList<Material> materials;

    public ArrayList<Material> getMaterials() {
        return materials;
    }

    /** The materials' topics, in the order they first appear. */
    public LinkedHashSet<String> getTopics() {
        LinkedHashSet<String> topics = new LinkedHashSet<>();
        if (materials != null) {
            for (Material material : materials) {
                topics.add(material.getTopic());
            }
        }
        return topics;
    }
}
