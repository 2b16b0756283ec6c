package com.telvalio.mtbbrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "nothing here" view that lists show when they have no rows.
 */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 120, 0, 120);
        setTextColor(Color.GRAY);
        setText("暂无数据");
    }
}
