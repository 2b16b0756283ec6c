/*
 * Stand-in for JsBridge (com.github.lzyzsd:jsbridge), which no registry here serves: the
 * WebViewClient of a BridgeWebView; it passes the page's bridge messages to the view instead of
 * loading them.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webView.handleMessage(url) || super.shouldOverrideUrlLoading(view, url);
    }
}
