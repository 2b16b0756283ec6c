/*
 * Binds a BksorListActivity's swipe-refresh layout, recycler view and filter views into its
 * fields, and nulls those fields in unbind. The constructor must run before unbind, and unbind may
 * run only once. A second call throws because the stored target is already null.
 */
package com.telvalio.books.view.book;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wzbos.android.widget.filter.FilterGroupView;
import com.wzbos.android.widget.filter.FilterView;

public class BksorListActivity_ViewBinding implements Unbinder {
  private BksorListActivity target;

  @UiThread
  public BksorListActivity_ViewBinding(BksorListActivity target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, 2131362662, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362540, "field 'recyclerView'", RecyclerView.class);
    // The two filters and sss are cast to the library's FilterView and FilterGroupView classes. If
    // the layout supplies views of other types under these ids, the cast fails with
    // IllegalStateException.
    target.mfilter1 = Utils.findRequiredViewAsType(source, 2131362352, "field 'mfilter1'", FilterView.class);
    target.mfilter2 = Utils.findRequiredViewAsType(source, 2131362353, "field 'mfilter2'", FilterView.class);
    target.sss = Utils.findRequiredViewAsType(source, 2131362643, "field 'sss'", FilterGroupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BksorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recyclerView = null;
    target.mfilter1 = null;
    target.mfilter2 = null;
    target.sss = null;
  }
}
