/*
 * Finds the BridgeWebView in a WebviewFragment's view and stores it in the fragment's webView
 * field, and fails at construction if the id is missing or the view is of another type; unbind()
 * nulls the field and throws IllegalStateException if it is called a second time.
 */
package com.telvalio.books.view.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class WebviewFragment_ViewBinding implements Unbinder {
  private WebviewFragment target;

  @UiThread
  public WebviewFragment_ViewBinding(WebviewFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, 2131362854, "field 'webView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
