/*
 * Binds three rows, two switches, a spinner and three name text views into a MoreStActivity, and
 * nulls them all on unbind. No listeners are attached here, so unbind only has to clear fields.
 * The constructor must come before unbind, and unbind throws if it is called a second time.
 */
package com.telvalio.books.view.book;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoreStActivity_ViewBinding implements Unbinder {
  private MoreStActivity target;

  @UiThread
  public MoreStActivity_ViewBinding(MoreStActivity target, View source) {
    this.target = target;

    target.mRlVolume = Utils.findRequiredViewAsType(source, 2131362364, "field 'mRlVolume'", RelativeLayout.class);
    // The volume and full-screen controls are cast to the AndroidX SwitchCompat class. A platform
    // Switch under these ids would fail the cast, because it is not a SwitchCompat.
    target.mScVolume = Utils.findRequiredViewAsType(source, 2131362367, "field 'mScVolume'", SwitchCompat.class);
    target.mRlFullScreen = Utils.findRequiredViewAsType(source, 2131362363, "field 'mRlFullScreen'", RelativeLayout.class);
    target.mScFullScreen = Utils.findRequiredViewAsType(source, 2131362366, "field 'mScFullScreen'", SwitchCompat.class);
    target.mRlConvertType = Utils.findRequiredViewAsType(source, 2131362362, "field 'mRlConvertType'", RelativeLayout.class);
    // Unlike the two fields bound just above, this one is cast to Spinner. The view with this id
    // must therefore be a Spinner or a subclass of it.
    target.mScConvertType = Utils.findRequiredViewAsType(source, 2131362365, "field 'mScConvertType'", Spinner.class);
    target.tv_name1 = Utils.findRequiredViewAsType(source, 2131362800, "field 'tv_name1'", TextView.class);
    target.tv_name2 = Utils.findRequiredViewAsType(source, 2131362801, "field 'tv_name2'", TextView.class);
    target.tv_name3 = Utils.findRequiredViewAsType(source, 2131362802, "field 'tv_name3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreStActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlVolume = null;
    target.mScVolume = null;
    target.mRlFullScreen = null;
    target.mScFullScreen = null;
    target.mRlConvertType = null;
    target.mScConvertType = null;
    target.tv_name1 = null;
    target.tv_name2 = null;
    target.tv_name3 = null;
  }
}
