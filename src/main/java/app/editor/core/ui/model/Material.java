package app.editor.core.ui.model;

/**
 * One material: a file on storage, an asset (type -1) or an item of the shop (type 1 = not
 * downloaded yet, type 2 = downloaded). The display type picks the shop row layout (0 = material).
 */
public class Material {
    private int type;
    private int displayType;
    private String path;
    private String name;
    private String topic;
    private String thumbnail;

    public Material(String path, String name, String topic, String thumb) {
        this.path = path;
        this.name = name;
        this.topic = topic;
        this.thumbnail = thumb;
    }

    public Material(int type, String path) {
        this.type = type;
        this.path = path;
    }

    /** An absolute path is a file on storage, anything else a path inside the assets. */
    public String getUri() {
        return (path.startsWith("/") ? "file://" : "file:///android_asset/") + path;
    }

    public int getType() {
        return type;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTopic() {
        return topic;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
