/*
 * Mutable record pairing a WebView with its page URL, title and active flag.
 */
package app.core;

import android.webkit.WebView;

public class WebViewHolder {

    public WebView webView;
    public String url;
    public boolean isActive;
    public String title;

    public WebViewHolder(WebView webView) {
        this.webView = webView;
    }
}
