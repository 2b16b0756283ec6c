/*
 * Binds a NewBillActivity's swipe-refresh layout, recycler view, title text and an image view into
 * its fields, and clears all of them on unbind.
 */
package com.telvalio.books.view.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewBillActivity_ViewBinding implements Unbinder {
  private NewBillActivity target;

  @UiThread
  public NewBillActivity_ViewBinding(NewBillActivity target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, 2131362662, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The recycler view is looked up under a different id from the recyclerView lookups in the
    // other list bindings, so this layout must declare that id.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362543, "field 'recyclerView'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, 2131362813, "field 'tv_title'", TextView.class);
    target.iv_base_backaa = Utils.findRequiredViewAsType(source, 2131362244, "field 'iv_base_backaa'", ImageView.class);
  }

  /**
   * Throws if the bindings were already cleared, and otherwise clears target before nulling the
   * four fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewBillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recyclerView = null;
    target.tv_title = null;
    target.iv_base_backaa = null;
  }
}
