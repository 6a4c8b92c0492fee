package app.editor.core.util;

import app.editor.core.shop.ShopConfig;
import app.editor.core.shop.ShopData;

/** The shop's materials and settings, loaded once by the start activity. */
public class ShopHolder {
    public static ShopData shopData;
    public static ShopConfig shopConfig;
}
