/*
 * Stores the RecyclerView from a RankChildFragment's view in the fragment's recyclerView field,
 * and throws at construction if that id is missing or holds another view type. unbind() nulls the
 * field and rejects a second call with an IllegalStateException.
 */
package com.telvalio.books.view.mainfrag;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RankChildFragment_ViewBinding implements Unbinder {
  private RankChildFragment target;

  @UiThread
  public RankChildFragment_ViewBinding(RankChildFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362540, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
