/*
 * Immutable holder for a banner's title, icon URL, label and target URL. The public mutable
 * visible flag starts true, so a banner is shown until a caller clears it.
 */
package app.common;

public class BannerItem {
    private final String title;
    private final String iconUrl;
    private final String label;
    private final String url;
    public boolean visible = true;

    public BannerItem(String title, String iconUrl, String label, String url) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.label = label;
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getLabel() {
        return this.label;
    }
}
