/*
 * Binds a SchrsultFragment's recycler view and its lt_empty_view layout by id within the source
 * view, and nulls both fields on unbind.
 */
package com.telvalio.books.view.book;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SchrsultFragment_ViewBinding implements Unbinder {
  private SchrsultFragment target;

  @UiThread
  public SchrsultFragment_ViewBinding(SchrsultFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362540, "field 'recyclerView'", RecyclerView.class);
    target.lt_empty_view = Utils.findRequiredViewAsType(source, 2131362310, "field 'lt_empty_view'", LinearLayout.class);
  }

  /**
   * Nulls both fields after clearing target, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SchrsultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.lt_empty_view = null;
  }
}
