/*
 * Builds an analytics page-view request. The page path is normalised to start with a slash and
 * added, URL-encoded, as utmp on top of the base parameters.
 */
package game;

import app.com.taltavik.platform.GameMIDlet;

/**
 * A page view hit carrying the page path and an optional page title.
 */
public final class PageViewHit extends AnalyticsRequest {

	private String pagePath;

	private String pageTitle;
    public PageViewHit(String page) {
        this(null, page);
    }

    private PageViewHit(String pageTitle, String page) {
        // An empty page is rejected before any field is set.
        if(StringUtil.isEmpty(page)) {
            throw new IllegalArgumentException("URI must not be empty.");
        }
        this.pageTitle = null;      
        // Example: "scores" becomes "/scores", while "/scores" is kept as given.
        this.pagePath = page.startsWith("/") ? page : ("/" + page);
    }

    @Override
    final AnalyticsParams buildParams() {
        AnalyticsParams params = super.buildParams();
        params.set("utmp", GameMIDlet.urlEncode(pagePath));
        if (!StringUtil.isEmpty(pageTitle)) {
            params.set("utmdt", GameMIDlet.urlEncode(pageTitle));
        }
        return params;
    }
}
