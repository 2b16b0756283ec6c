/*
 * Binds a BookCityFragment's MagicIndicator, MyViewPager and ArcView into its fields and sends
 * clicks on one more view, which is not kept as a field, to onViewClicked(View). The constructor
 * does every lookup, and unbind() reverses them once.
 */
package com.telvalio.books.view.mainfrag;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvalio.books.widgets.ArcView;
import com.telvalio.mtbbrary.widget.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookCityFragment_ViewBinding implements Unbinder {
  private BookCityFragment target;

  /**
   * Holds the click-only view so unbind() can remove its listener; the fragment never gets a
   * reference to this view.
   */
  private View clickOnlyView;

  @UiThread
  public BookCityFragment_ViewBinding(final BookCityFragment target, View source) {
    this.target = target;

    View view;
    target.indicator = Utils.findRequiredViewAsType(source, 2131362319, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, 2131362851, "field 'viewPager'", MyViewPager.class);
    target.arcView = Utils.findRequiredViewAsType(source, 2131361959, "field 'arcView'", ArcView.class);
    view = Utils.findRequiredView(source, 2131362248, "method 'onViewClicked'");
    clickOnlyView = view;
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
    BookCityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
    target.arcView = null;

    // The listener keeps target alive, so unbind() removes it as well as nulling the fields.
    clickOnlyView.setOnClickListener(null);
    clickOnlyView = null;
  }
}
