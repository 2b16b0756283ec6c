/*
 * Binds the search screen's views into a SeachaActivity and sends clicks on four views to its
 * single onViewClicked(View) handler. Each view that gets a listener is looked up once, cast into
 * its field where it has one, and saved in a private View field. unbind nulls every target field
 * and then uses those saved views to remove the listeners. The constructor must run first, and
 * unbind may run only once.
 */
package com.telvalio.books.view.book;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.nex3z.flowlayout.FlowLayout;
import com.telvalio.mtbbrary.widget.MyViewPager;

public class SeachaActivity_ViewBinding implements Unbinder {
  private SeachaActivity target;

  /**
   * These hold the clickable views so that unbind can detach their listeners. The target has no
   * field for the last of them.
   */
  private View searchView;
  private View deleteHistoryView;
  private View topLeftView;
  private View clickableView;

  /**
   * target is final so the anonymous listeners can capture it. Every listener passes in the
   * clicked view, so onViewClicked must tell the four sources apart by the view it receives.
   */
  @UiThread
  public SeachaActivity_ViewBinding(final SeachaActivity target, View source) {
    this.target = target;

    View view;
    target.ns_init = Utils.findRequiredViewAsType(source, 2131362442, "field 'ns_init'", NestedScrollView.class);
    target.searchIndexRvView = Utils.findRequiredViewAsType(source, 2131362541, "field 'searchIndexRvView'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131362809, "field 'tv_search' and method 'onViewClicked'");
    target.tv_search = Utils.castView(view, 2131362809, "field 'tv_search'", TextView.class);
    searchView = view;
    // The debouncing listener ignores a click that arrives before its re-enable task, posted on
    // the first click, has run. That gate is shared by these listeners, so quick taps on two
    // different views deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_remen_title = Utils.findRequiredViewAsType(source, 2131362806, "field 'tv_remen_title'", TextView.class);
    target.tv_his_title = Utils.findRequiredViewAsType(source, 2131362788, "field 'tv_his_title'", TextView.class);
    view = Utils.findRequiredView(source, 2131362782, "field 'tv_delete_his' and method 'onViewClicked'");
    target.tv_delete_his = Utils.castView(view, 2131362782, "field 'tv_delete_his'", TextView.class);
    deleteHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362725, "field 'top_left' and method 'onViewClicked'");
    target.top_left = Utils.castView(view, 2131362725, "field 'top_left'", ImageView.class);
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchEdit = Utils.findRequiredViewAsType(source, 2131362580, "field 'searchEdit'", EditText.class);
    target.searchTipsRvView = Utils.findRequiredViewAsType(source, 2131362561, "field 'searchTipsRvView'", RecyclerView.class);
    target.lt_result = Utils.findRequiredViewAsType(source, 2131362312, "field 'lt_result'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, 2131362851, "field 'viewpager'", MyViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, 2131362664, "field 'tabLayout'", TabLayout.class);
    target.fl_hot = Utils.findRequiredViewAsType(source, 2131362173, "field 'fl_hot'", FlowLayout.class);
    target.fl_history = Utils.findRequiredViewAsType(source, 2131362172, "field 'fl_history'", FlowLayout.class);
    // Only a method is bound here, with no field, so clickableView holds the sole reference used
    // for detaching. The error text names just the method.
    view = Utils.findRequiredView(source, 2131362790, "method 'onViewClicked'");
    clickableView = view;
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
    SeachaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ns_init = null;
    target.searchIndexRvView = null;
    target.tv_search = null;
    target.tv_remen_title = null;
    target.tv_his_title = null;
    target.tv_delete_his = null;
    target.top_left = null;
    target.searchEdit = null;
    target.searchTipsRvView = null;
    target.lt_result = null;
    target.viewpager = null;
    target.tabLayout = null;
    target.fl_hot = null;
    target.fl_history = null;

    // The saved views are separate references from the target fields, so they are still usable
    // here after those fields have been nulled. Each listener is removed before its reference is
    // dropped.
    searchView.setOnClickListener(null);
    searchView = null;
    deleteHistoryView.setOnClickListener(null);
    deleteHistoryView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
