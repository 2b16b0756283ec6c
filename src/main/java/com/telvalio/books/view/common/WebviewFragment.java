/*
 * Fragment that shows one web page in a JS-bridge WebView. The static show method stores the URL
 * in the arguments. processLogic looks up the view once, configures it through loadWeb and loads
 * that URL, and onDestroy tears the view down. The inner FragmentWebClient ties page events to the
 * base fragment's loading, success and error states. It hands intent, weixin and tel links to
 * other apps instead of loading them, and answers certificate errors with a dialog that cancels
 * the load.
 */
package com.telvalio.books.view.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.telvalio.books.R;
import com.safedk.android.utils.Logger;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.mtbbrary.base.BaseFmt;

import java.net.URISyntaxException;

import net.LoadError;

public class WebviewFragment extends BaseFmt {

    @Override protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    /**
     * Stays null until processLogic first runs; after that it doubles as the marker that setup is
     * done.
     */
    BridgeWebView webView;

    /**
     * The URL goes into the arguments instead of a constructor parameter, so it survives when the
     * system recreates the fragment.
     */
    public static WebviewFragment show ( String url ) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override public void onDestroy () {
        // History and child views are cleared before destroy to release the WebView; the null
        // check covers a fragment whose processLogic never ran.
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }

    @Override public void onDestroyView () {
        super.onDestroyView();
    }

    @Override protected void processLogic () {
        // A non-null webView means setup already ran for this instance, so a repeated processLogic
        // neither reconfigures the view nor reloads the page.
        if (webView != null) {
            return;
        }

        webView = find(R.id.webView);
        loadWeb();
        // The arguments must be set, as show does; a fragment built any other way fails on this
        // call.
        webView.loadUrl(getArguments().getString("url"));
    }

    /**
     * Must run before loadUrl so the first page already uses this client and these settings.
     */
    private void loadWeb () {
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(new FragmentWebClient(webView));
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport with overview mode fits pages laid out for desktop width onto the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // 设置数据存储，用于h5标签支持
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Inner (non-static) class, so it can call the fragment's base state methods and pass
     * WebviewFragment.this when launching activities.
     */
    class FragmentWebClient extends BridgeWebViewClient {

        public FragmentWebClient ( BridgeWebView webView ) {
            super(webView);
        }

        @Override public void onPageStarted ( WebView webView, String url, Bitmap favicon ) {
            super.onPageStarted(webView, url, favicon);
            // The base fragment's loading state begins at each page start and ends through
            // onPageFinished or an error callback.
            onLoadByView();
        }

        @Override public void onPageFinished ( WebView webView, String url ) {
            super.onPageFinished(webView, url);
            onSuccess();
        }

        @Override public boolean shouldOverrideUrlLoading ( WebView view, String url ) {
            // An intent URL is parsed into an Intent. Clearing the component and selector and
            // adding BROWSABLE lets only activities that accept browser links receive it.
            if (url.startsWith("intent")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    safeStartActivity(WebviewFragment.this, intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // Returning true tells the WebView the URL was handled here, even when parsing
                // failed, so such a link is never loaded as a page.
                return true;
            } else if (url.startsWith("weixin")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    safeStartActivity(WebviewFragment.this, intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("tel:")) {
                //点击拨打电话，下面指定了拨打行为
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse(url);
                intent.setData(data);
                safeStartActivity(WebviewFragment.this, intent);
                return true;
            }

            // Any other URL is left to BridgeWebViewClient's own handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override public void onReceivedError (
                WebView view, WebResourceRequest request, WebResourceError error ) {
            // Only the page itself failing shows the error cover; a failed image or script does not.
            if (request.isForMainFrame()) {
                onReLoadErrorShow(new LoadError());
            }
        }

        /**
         * Older Android versions call this overload instead; it shows the error cover without any
         * main-frame check.
         */
        @Override public void onReceivedError (
                WebView view, int errorCode, String description, String failingUrl ) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onReLoadErrorShow(new LoadError());
        }

        @Override public void onReceivedSslError (
                WebView view, final SslErrorHandler handler, SslError error ) {
            // clearSslPreferences drops remembered answers to past certificate errors, so each new
            // error reaches this dialog.
            view.clearSslPreferences();

            // 重写此方法可以让webviewClient处理https请求
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Every message passes through convertByType before display; the generic message stays
            // when the primary error is none of the four codes below.
            String message = TextConvertUtils.convertByType("SSL证书错误。");
            int code = error.getPrimaryError();
            switch (code) {
                case SslError.SSL_NOTYETVALID:
                    message = TextConvertUtils.convertByType("证书尚未生效。");
                    break;
                case SslError.SSL_EXPIRED:
                    message = TextConvertUtils.convertByType("证书已过期。");
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = TextConvertUtils.convertByType("证书主机名不匹配。");
                    break;
                case SslError.SSL_UNTRUSTED:
                    message = TextConvertUtils.convertByType("证书颁发机构不受信任。");
                    break;
            }
            builder.setTitle(TextConvertUtils.convertByType("SSL证书错误"));
            builder.setMessage(message);
            // A page whose certificate fails is never loaded: both buttons cancel it.
            builder.setPositiveButton(TextConvertUtils.convertByType("确定"),
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick ( DialogInterface dialog, int which ) {
                            handler.cancel();
                        }
                    });
            builder.setNegativeButton(TextConvertUtils.convertByType("取消"),
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick ( DialogInterface dialog, int which ) {
                            handler.cancel();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
