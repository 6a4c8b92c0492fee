package app.editor.core.ads;

import java.util.ArrayList;

/** The body of the ad list endpoint. */
public class AdListResponse {
    private ArrayList<AdItem> ads;

    public ArrayList<AdItem> getAds() {
        return ads;
    }
}
