/*
 * Binds a SortFragment's MagicIndicator and MyViewPager into its fields and sends clicks on one
 * unstored view to onViewClicked(View); the ids and steps match RankFragment's binder exactly.
 * unbind() reverses the binding once.
 */
package com.telvalio.books.view.mainfrag;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvalio.mtbbrary.widget.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SortFragment_ViewBinding implements Unbinder {
  private SortFragment target;

  private View clickOnlyView;

  @UiThread
  public SortFragment_ViewBinding(final SortFragment target, View source) {
    this.target = target;

    View view;
    target.magic_indicator = Utils.findRequiredViewAsType(source, 2131362319, "field 'magic_indicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, 2131362851, "field 'viewpager'", MyViewPager.class);
    view = Utils.findRequiredView(source, 2131362248, "method 'onViewClicked'");
    clickOnlyView = view;
    // The anonymous listener reads the final target parameter, not this.target, so it would keep
    // calling the fragment after unbind() if unbind() did not remove it.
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
    SortFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magic_indicator = null;
    target.viewpager = null;

    // Removing the listener is what stops clicks from reaching the fragment.
    clickOnlyView.setOnClickListener(null);
    clickOnlyView = null;
  }
}
