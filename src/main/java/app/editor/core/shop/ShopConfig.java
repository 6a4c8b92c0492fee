package app.editor.core.shop;

/** The shop's settings, as read from shop.json, and where native ads go in the list. */
public class ShopConfig {
    private String adListUrl;

    public String getAdListUrl() {
        return adListUrl;
    }

    public static int getAdInterval() {
        return 5;
    }

    public static int getFirstAdPosition() {
        return 2;
    }
}
