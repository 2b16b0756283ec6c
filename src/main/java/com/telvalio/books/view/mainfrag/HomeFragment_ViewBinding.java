/*
 * Connects a HomeFragment's layout to the fragment: ten views go into its fields, and seven views
 * send clicks to the one onViewClicked(View), which must branch on the clicked view. Three of
 * those clickable views are also stored as fields; the other four exist only in this binder. The
 * constructor does the lookups in a fixed sequence and stops at the first missing or mistyped
 * view; unbind() runs once and undoes all of it.
 */
package com.telvalio.books.view.mainfrag;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The three stored click views are kept here as well as in the fragment, so detaching their
   * listeners does not depend on the fragment's fields, which unbind() nulls first and which the
   * fragment itself could reassign.
   */
  private View deleteView;

  private View wanchengView;

  private View menuMoreView;

  /**
   * Views 1 to 4 are click-only; this binder holds the only reference used to detach them.
   */
  private View clickOnlyView1;

  private View clickOnlyView2;

  private View clickOnlyView3;

  private View clickOnlyView4;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, 2131362812, "field 'tv_title'", TextView.class);
    target.tvSelectAll = Utils.findRequiredViewAsType(source, 2131362768, "field 'tvSelectAll'", TextView.class);
    // The description names both the field and the method, so the error message says which binding
    // failed when the view is missing or is not a TextView.
    view = Utils.findRequiredView(source, 2131362764, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, 2131362764, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362771, "field 'tvWancheng' and method 'onViewClicked'");
    target.tvWancheng = Utils.castView(view, 2131362771, "field 'tvWancheng'", TextView.class);
    wanchengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_selectall = Utils.findRequiredViewAsType(source, 2131362263, "field 'iv_selectall'", ImageView.class);
    target.lledit = Utils.findRequiredViewAsType(source, 2131362297, "field 'lledit'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131362258, "field 'iv_menu_more' and method 'onViewClicked'");
    target.iv_menu_more = Utils.castView(view, 2131362258, "field 'iv_menu_more'", ImageView.class);
    menuMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // swipeLayout and recyclerView use the same ids as in the BookCityChildFragment and
    // SortChildFragment binders.
    target.swipeLayout = Utils.findRequiredViewAsType(source, 2131362662, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362540, "field 'recyclerView'", RecyclerView.class);
    target.listview_empty = Utils.findRequiredViewAsType(source, 2131362288, "field 'listview_empty'", FrameLayout.class);
    // Four click-only bindings follow, the first using the same id and handler as the click-only
    // view in BookCityFragment's binder. Each one reuses the local view variable, so its reference
    // is copied into its own field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, 2131362248, "method 'onViewClicked'");
    clickOnlyView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362298, "method 'onViewClicked'");
    clickOnlyView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362773, "method 'onViewClicked'");
    clickOnlyView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362772, "method 'onViewClicked'");
    clickOnlyView4 = view;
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
    HomeFragment target = this.target;
    // A second unbind() throws here, so the fields and listeners are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tvSelectAll = null;
    target.tvDelete = null;
    target.tvWancheng = null;
    target.iv_selectall = null;
    target.lledit = null;
    target.iv_menu_more = null;
    target.swipeLayout = null;
    target.recyclerView = null;
    target.listview_empty = null;

    // Detaching the listeners releases the closures that capture target, so clicks on views that
    // outlive the binding no longer call the fragment.
    deleteView.setOnClickListener(null);
    deleteView = null;
    wanchengView.setOnClickListener(null);
    wanchengView = null;
    menuMoreView.setOnClickListener(null);
    menuMoreView = null;
    clickOnlyView1.setOnClickListener(null);
    clickOnlyView1 = null;
    clickOnlyView2.setOnClickListener(null);
    clickOnlyView2 = null;
    clickOnlyView3.setOnClickListener(null);
    clickOnlyView3 = null;
    clickOnlyView4.setOnClickListener(null);
    clickOnlyView4 = null;
  }
}
