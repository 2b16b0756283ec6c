/*
 * Binds a BooklstActivity's swipe-refresh layout and recycler view, using the same two ids as the
 * other list bindings. Each lookup is scoped to this activity's own source view, so sharing the
 * ids does no harm.
 */
package com.telvalio.books.view.book;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BooklstActivity_ViewBinding implements Unbinder {
  private BooklstActivity target;

  @UiThread
  public BooklstActivity_ViewBinding(BooklstActivity target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, 2131362662, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362540, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Nulls both view fields so the activity no longer references them. It throws
   * IllegalStateException if the bindings were already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    BooklstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recyclerView = null;
  }
}
