/*
 * Stores a BookCityChildFragment's refresh layout and RecyclerView from its view in the fragment's
 * fields, with no click handling. unbind() clears both fields and can run only once, because it
 * nulls its own target first and throws when it finds it already null.
 */
package com.telvalio.books.view.mainfrag;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BookCityChildFragment_ViewBinding implements Unbinder {
  private BookCityChildFragment target;

  /**
   * Must be called on the UI thread, and source must contain both views or construction throws.
   */
  @UiThread
  public BookCityChildFragment_ViewBinding(BookCityChildFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, 2131362662, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362540, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCityChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recyclerView = null;
  }
}
