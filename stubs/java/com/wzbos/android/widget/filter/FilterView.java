/*
 * Stand-in for wzbos filterview (cn.wzbos.android.widget:filterview), which no registry here
 * serves: a filter label (android:text or setTxtName) that opens its expanded view in a drop-down
 * under the filter bar (its FilterGroupView) when tapped and closes it on a second tap or close().
 * The label shows the accent colour while selected (a filter is set) or open.
 */
package com.wzbos.android.widget.filter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

public class FilterView extends TextView {
    private View expandedView;
    private PopupWindow popup;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int accent = Color.rgb(47, 160, 220);
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_activated}, {}},
                new int[]{accent, accent, Color.DKGRAY}));
        setOnClickListener(v -> {
            if (isOpen()) {
                close();
            } else {
                open();
            }
        });
    }

    public void setTxtName(String name) {
        setText(name);
    }

    public void setExpandedView(View view) {
        close();
        expandedView = view;
        popup = null;
    }

    public boolean isOpen() {
        return popup != null && popup.isShowing();
    }

    public void open() {
        if (expandedView == null || isOpen()) {
            return;
        }
        FilterGroupView group = findGroup();
        if (group != null) {
            group.closeAll();
        }
        if (popup == null) {
            popup = new PopupWindow(expandedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            popup.setOnDismissListener(() -> setActivated(false));
        }
        setActivated(true);
        popup.showAsDropDown(group != null ? group : this);
    }

    public void close() {
        if (isOpen()) {
            popup.dismiss();
        }
    }

    private FilterGroupView findGroup() {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof FilterGroupView) {
                return (FilterGroupView) p;
            }
        }
        return null;
    }
}
