/*
 * Binds the feedback screen's text views, its input field and its commit button, and routes commit
 * clicks to the activity. The button is looked up once, cast into its field and also kept in
 * btnCommitView. unbind first nulls the target fields and then uses that saved view to detach the
 * click listener.
 */
package com.telvalio.books.view.book;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Holds the commit button so that unbind can still remove its listener after the target fields
   * are nulled.
   */
  private View btnCommitView;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131362785, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, 2131362140, "field 'etContent'", EditText.class);
    target.tvLength = Utils.findRequiredViewAsType(source, 2131362784, "field 'tvLength'", TextView.class);
    // A single lookup serves both the field and the click listener. The text names the field and
    // onCommit so that a failure message points at both.
    view = Utils.findRequiredView(source, 2131362020, "field 'btnCommit' and method 'onCommit'");
    target.btnCommit = Utils.castView(view, 2131362020, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    // The debouncing listener ignores rapid repeat clicks, and it calls onCommit without passing
    // the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommit();
      }
    });
    target.tvWaring = Utils.findRequiredViewAsType(source, 2131362786, "field 'tvWaring'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etContent = null;
    target.tvLength = null;
    target.btnCommit = null;
    target.tvWaring = null;

    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
