/*
 * Holds a page URL and title through plain getters and setters, with no logic of its own.
 */
package app.presenter;

public class ScreenState extends BasePresenter {
    private String pageUrl;
    private String pageTitle;

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageUrl(String url) {
        this.pageUrl = url;
    }

    public void setPageTitle(String title) {
        this.pageTitle = title;
    }
}
