/*
 * Holds one promoted app from the ad list JSON. Gson fills the private fields by name when it
 * parses AdListResponse, and the getters only read them back, so a field absent from the JSON
 * stays null.
 */
package app.editor.core.ads;

/** One promoted app of the ad list. */
public class AdItem {
    private String packageName;
    private String headline;
    private String body;
    private String callToAction;
    private String iconUrl;
    private String coverUrl;

    public String getPackageName() {
        return packageName;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
