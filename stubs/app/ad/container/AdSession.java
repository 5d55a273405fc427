// Stand-in for the ad network SDK's ad session.
package app.ad.container;

public class AdSession {
    public AdWebView webView;

    public AdWebView getWebView() {
        return webView;
    }
}
