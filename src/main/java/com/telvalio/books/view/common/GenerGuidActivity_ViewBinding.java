/*
 * Finds three views in a GenerGuidActivity's layout, stores them in the activity's fields, and
 * sends a click on any of them to the single onViewClicked(View) method, which has to tell them
 * apart by the view it receives. The constructor does every lookup; unbind() undoes them and can
 * run only once.
 */
package com.telvalio.books.view.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvalio.books.widgets.TypeCheckBox;

public class GenerGuidActivity_ViewBinding implements Unbinder {
  private GenerGuidActivity target;

  /**
   * Kept only so unbind() can detach this view's listener; the activity's own skip_view field is
   * cleared separately.
   */
  private View skipView;

  private View typeGirlView;

  private View typeBoyView;

  @UiThread
  public GenerGuidActivity_ViewBinding(final GenerGuidActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that names this description if the id is
    // not in source's hierarchy, and castView does the same if the view is not a TextView, so a
    // layout mismatch fails here and not later.
    view = Utils.findRequiredView(source, 2131362620, "field 'skip_view' and method 'onViewClicked'");
    target.skip_view = Utils.castView(view, 2131362620, "field 'skip_view'", TextView.class);
    skipView = view;
    // The listener captures target, so this view keeps the activity reachable until unbind()
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362821, "field 'type_girl_tcb' and method 'onViewClicked'");
    target.type_girl_tcb = Utils.castView(view, 2131362821, "field 'type_girl_tcb'", TypeCheckBox.class);
    typeGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362820, "field 'type_boy_tcb' and method 'onViewClicked'");
    target.type_boy_tcb = Utils.castView(view, 2131362820, "field 'type_boy_tcb'", TypeCheckBox.class);
    typeBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenerGuidActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skip_view = null;
    target.type_girl_tcb = null;
    target.type_boy_tcb = null;

    skipView.setOnClickListener(null);
    skipView = null;
    typeGirlView.setOnClickListener(null);
    typeGirlView = null;
    typeBoyView.setOnClickListener(null);
    typeBoyView = null;
  }
}
