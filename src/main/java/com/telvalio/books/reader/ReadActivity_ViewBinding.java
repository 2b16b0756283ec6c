/*
 * Binds the reader screen's views into fields of a ReadActivity and releases them again. The
 * constructor looks up each view by its numeric id inside the given source view and stores it in
 * the matching target field. unbind later nulls those same fields. The constructor must run first,
 * and unbind may run only once, because the cleared target reference is how a repeated call is
 * detected.
 */
package com.telvalio.books.reader;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvalio.books.reader.page.PageView;

public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while the bindings are live. unbind sets it to null, and that null is what
   * makes a second unbind throw.
   */
  private ReadActivity target;

  /**
   * Must be called on the UI thread. Each lookup searches only within source, so an id needs to be
   * unique only within that view tree. A missing id, or a view of some other class, makes the
   * lookup throw IllegalStateException with the quoted field text in its message. Any fields
   * assigned before that point keep their values.
   */
  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    this.target = target;

    target.lt_dia = Utils.findRequiredViewAsType(source, 2131362309, "field 'lt_dia'", LinearLayout.class);
    target.tv_message = Utils.findRequiredViewAsType(source, 2131362796, "field 'tv_message'", TextView.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, 2131362018, "field 'btn_cancel'", Button.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, 2131362019, "field 'btn_confirm'", Button.class);
    target.mDlSlide = Utils.findRequiredViewAsType(source, 2131362509, "field 'mDlSlide'", DrawerLayout.class);
    target.mAblTopMenu = Utils.findRequiredViewAsType(source, 2131362506, "field 'mAblTopMenu'", LinearLayout.class);
    target.top_title = Utils.findRequiredViewAsType(source, 2131362732, "field 'top_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, 2131362807, "field 'tv_right'", TextView.class);
    target.tv_feedback = Utils.findRequiredViewAsType(source, 2131362783, "field 'tv_feedback'", TextView.class);
    // The page view is cast to PageView, so the layout element with this id must be a PageView or
    // a subclass of it, or the binding fails here.
    target.mPvPage = Utils.findRequiredViewAsType(source, 2131362512, "field 'mPvPage'", PageView.class);
    target.mTvPageTip = Utils.findRequiredViewAsType(source, 2131362533, "field 'mTvPageTip'", TextView.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, 2131362511, "field 'mLlBottomMenu'", LinearLayout.class);
    target.mTvPreChapter = Utils.findRequiredViewAsType(source, 2131362534, "field 'mTvPreChapter'", TextView.class);
    target.mSbChapterProgress = Utils.findRequiredViewAsType(source, 2131362513, "field 'mSbChapterProgress'", SeekBar.class);
    target.mTvNextChapter = Utils.findRequiredViewAsType(source, 2131362531, "field 'mTvNextChapter'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, 2131362530, "field 'mTvCategory'", TextView.class);
    target.mTvNightMode = Utils.findRequiredViewAsType(source, 2131362532, "field 'mTvNightMode'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, 2131362535, "field 'mTvSetting'", TextView.class);
    target.mLvCategory = Utils.findRequiredViewAsType(source, 2131362510, "field 'mLvCategory'", ListView.class);
    target.tv_mulutitle = Utils.findRequiredViewAsType(source, 2131362798, "field 'tv_mulutitle'", TextView.class);
    target.tvClastad = Utils.findRequiredViewAsType(source, 2131362778, "field 'tvClastad'", FrameLayout.class);
    target.ft_banner_bk = Utils.findRequiredViewAsType(source, 2131362188, "field 'ft_banner_bk'", FrameLayout.class);
    target.ft_banner = Utils.findRequiredViewAsType(source, 2131362187, "field 'ft_banner'", FrameLayout.class);
  }

  /**
   * Any subclass that overrides this must call it, as required by CallSuper. The target is copied
   * to a local and the field is cleared first. That local is then used to null every field the
   * constructor set, so the activity stops holding references to the views of this layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lt_dia = null;
    target.tv_message = null;
    target.btn_cancel = null;
    target.btn_confirm = null;
    target.mDlSlide = null;
    target.mAblTopMenu = null;
    target.top_title = null;
    target.tv_right = null;
    target.tv_feedback = null;
    target.mPvPage = null;
    target.mTvPageTip = null;
    target.mLlBottomMenu = null;
    target.mTvPreChapter = null;
    target.mSbChapterProgress = null;
    target.mTvNextChapter = null;
    target.mTvCategory = null;
    target.mTvNightMode = null;
    target.mTvSetting = null;
    target.mLvCategory = null;
    target.tv_mulutitle = null;
    target.tvClastad = null;
    target.ft_banner_bk = null;
    target.ft_banner = null;
  }
}
