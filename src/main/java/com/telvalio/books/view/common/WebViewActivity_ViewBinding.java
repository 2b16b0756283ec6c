/*
 * Binds a WebViewActivity's layout: eight views are stored in the activity's fields, and four
 * views, two of them not stored on the activity, send clicks to its single onClick(View). The
 * lookups happen in the constructor, and unbind() reverses them once.
 */
package com.telvalio.books.view.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvalio.mtbbrary.widget.MyLinearLayout;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View topViewRight;

  private View closeView;

  /**
   * A view bound only for its click has no field on the activity, so this reference is the only
   * way unbind() can reach it to remove the listener.
   */
  private View clickOnlyView1;

  private View clickOnlyView2;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362834, "field 'userTopViewRight' and method 'onClick'");
    target.userTopViewRight = Utils.castView(view, 2131362834, "field 'userTopViewRight'", ImageView.class);
    topViewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A plain field binding finds and casts in one call and attaches no listener, so unbind() only
    // has to null the field.
    target.userTopViewTitle = Utils.findRequiredViewAsType(source, 2131362835, "field 'userTopViewTitle'", TextView.class);
    target.to_top = Utils.findRequiredViewAsType(source, 2131362716, "field 'to_top'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131362832, "field 'user_close_ll' and method 'onClick'");
    target.user_close_ll = Utils.castView(view, 2131362832, "field 'user_close_ll'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.myProgressBar = Utils.findRequiredViewAsType(source, 2131362396, "field 'myProgressBar'", ProgressBar.class);
    target.top_ll = Utils.findRequiredViewAsType(source, 2131362727, "field 'top_ll'", LinearLayout.class);
    target.errorLl = Utils.findRequiredViewAsType(source, 2131362139, "field 'errorLl'", MyLinearLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, 2131362318, "field 'mFrameLayout'", FrameLayout.class);
    // Only the method is bound for this id, but the view must still exist in source or
    // construction fails, even though the activity never gets the view as a field.
    view = Utils.findRequiredView(source, 2131362833, "method 'onClick'");
    clickOnlyView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362502, "method 'onClick'");
    clickOnlyView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // Checked before anything else so that a second unbind() fails at once; this.target is cleared
    // next, so the binder stays marked as used even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTopViewRight = null;
    target.userTopViewTitle = null;
    target.to_top = null;
    target.user_close_ll = null;
    target.myProgressBar = null;
    target.top_ll = null;
    target.errorLl = null;
    target.mFrameLayout = null;

    // Removing the listeners drops the anonymous instances that hold target, so the views no
    // longer keep the activity reachable.
    topViewRight.setOnClickListener(null);
    topViewRight = null;
    closeView.setOnClickListener(null);
    closeView = null;
    clickOnlyView1.setOnClickListener(null);
    clickOnlyView1 = null;
    clickOnlyView2.setOnClickListener(null);
    clickOnlyView2 = null;
  }
}
