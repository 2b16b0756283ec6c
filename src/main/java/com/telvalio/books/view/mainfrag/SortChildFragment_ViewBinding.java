/*
 * Stores three views from a SortChildFragment's view in its fields, with no click handling;
 * unbind() nulls them and can run only once.
 */
package com.telvalio.books.view.mainfrag;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SortChildFragment_ViewBinding implements Unbinder {
  private SortChildFragment target;

  @UiThread
  public SortChildFragment_ViewBinding(SortChildFragment target, View source) {
    this.target = target;

    // top_line is bound as a plain View, so there is no cast, and the lookup fails only when the
    // id is absent.
    target.top_line = Utils.findRequiredView(source, 2131362726, "field 'top_line'");
    target.swipeLayout = Utils.findRequiredViewAsType(source, 2131362662, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362540, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortChildFragment target = this.target;
    // A second call throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_line = null;
    target.swipeLayout = null;
    target.recyclerView = null;
  }
}
