/*
 * Stand-in for JsBridge (com.github.lzyzsd:jsbridge), which no registry here serves: a WebView
 * whose page sends messages to Java by loading "jsbridge://<callbackId>/<URL-encoded data>"
 * (BridgeWebViewClient catches them). The default handler gets the data, and its answer goes back
 * to the page as window.WebViewJavascriptBridge._handleResponse(callbackId, answer).
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

public class BridgeWebView extends WebView {
    static final String SCHEME = "jsbridge://";

    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler == null ? new DefaultHandler() : handler;
    }

    /** Hands a message URL to the default handler; false when the URL is no message. */
    boolean handleMessage(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String rest = url.substring(SCHEME.length());
        int slash = rest.indexOf('/');
        final String callbackId = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : Uri.decode(rest.substring(slash + 1));
        defaultHandler.handler(data, answer -> evaluateJavascript("window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleResponse("
                + JSONObject.quote(callbackId) + ", " + JSONObject.quote(answer == null ? "" : answer) + ");", null));
        return true;
    }
}
