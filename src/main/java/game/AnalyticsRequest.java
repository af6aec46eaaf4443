/*
 * An abstract holder for a visitor's identity, visit times and display details, which it turns
 * into a set of request parameters. Package code fills it through the setters and then calls
 * buildParams, which always adds an account id and a cookie string. A resolution parameter is
 * added only when both screen sizes are set, and a colour depth parameter only when colorDepth is
 * set. In the screen and colour fields, -1 means "not supplied", and those parameters are then
 * left out.
 */
package game;

public abstract class AnalyticsRequest {
    
    private String accountId;
    private int visitorId;
    private int domainHash;
    private long initialVisit;
    private long previousVisit;
    private long currentVisit;
    private int sessionCount;
    private int screenHeight = -1;
    private int screenWidth = -1;
    private int colorDepth = -1;

    final void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    final void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }

    final void setDomainHash(int domainHash) {
        this.domainHash = domainHash;
    }

    final void setInitialVisit(long initialVisit) {
        this.initialVisit = initialVisit;
    }

    final void setPreviousVisit(long previousVisit) {
        this.previousVisit = previousVisit;
    }

    final void setCurrentVisit(long currentVisit) {
        this.currentVisit = currentVisit;
    }

    final void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    final void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    final void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    final void setColorDepth(int colorDepth) {
        this.colorDepth = colorDepth;
    }

    /**
     * Returns a new AnalyticsParams on each call and does not change any fields, so it can be
     * called again after the setters change values.
     */
    AnalyticsParams buildParams() {
        
        AnalyticsParams params = new AnalyticsParams();
        params.set("utmac", accountId);
        StringBuffer cookies = new StringBuffer();
        // "%3D" is the URL-encoded "=", so the cookie name and its value are sent already escaped.
        cookies.append("__utma").append("%3D");
        // The six values are joined by dots and the whole string ends with ";". For example, hash
        // 5, visitor 7, visits 100, 200 and 300, and 3 sessions give
        // "__utma%3D5.7.100.200.300.3;".
        cookies.append(domainHash).append(".");
        cookies.append(visitorId).append(".");
        cookies.append(initialVisit).append(".");
        cookies.append(previousVisit).append(".");
        cookies.append(currentVisit).append(".");
        cookies.append(sessionCount).append(";");
        params.set("utmcc", cookies.toString());
        // Both dimensions are needed; for example, 240 wide and 320 high gives "240x320".
        if ((screenWidth != -1) && (screenHeight != -1)) {
            StringBuffer res = new StringBuffer();
            res.append(screenWidth).append("x").append(screenHeight);
            params.set("utmsr", res.toString());
        }
        if (colorDepth != -1) {
            StringBuffer depth = new StringBuffer();
            // Turns a count of colours into bits per pixel (256 becomes "8-bit", 65536 becomes
            // "16-bit"). Any count not listed, such as 1000, is reported as "32-bit".
            switch (colorDepth) {
                case 2:
                    depth.append("1");
                    break;
                case 4:
                    depth.append("2");
                    break;
                case 16:
                    depth.append("4");
                    break;
                case 256:
                    depth.append("8");
                    break;
                case 4096:
                    depth.append("12");
                    break;
                case 65536:
                    depth.append("16");
                    break;
                case 262144:
                    depth.append("18");
                    break;
                case 16777216:
                    depth.append("24");
                    break;
                default:
                    depth.append("32");
            }
            depth.append("-bit");
            params.set("utmsc", depth.toString());
        }
        return params;
    }
}
