/*
 * Stand-in for wzbos filterview (cn.wzbos.android.widget:filterview), which no registry here
 * serves: the filter bar holding FilterViews; at most one of them is open at a time.
 */
package com.wzbos.android.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FilterGroupView extends LinearLayout {
    public FilterGroupView(Context context) {
        super(context);
    }

    public FilterGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Closes every FilterView in the bar. */
    public void closeAll() {
        closeAll(this);
    }

    private static void closeAll(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof FilterView) {
                ((FilterView) child).close();
            } else if (child instanceof ViewGroup) {
                closeAll((ViewGroup) child);
            }
        }
    }
}
