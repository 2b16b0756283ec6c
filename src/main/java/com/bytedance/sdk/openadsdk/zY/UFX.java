/*
 * A plain View that paints its background (translucent black by default) and keeps the width the
 * default measurement picks, but always forces its height to a fixed value computed once in the
 * constructor. Each touch it receives goes to DetectTouchUtils.viewOnTouch before normal dispatch.
 */
package com.bytedance.sdk.openadsdk.zY;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.utils.kX;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class UFX extends View {

    private final int sc;

    public UFX(Context context) {
        // The ARGB string is black with alpha 0x25, which gives a faint translucent tint.
        this(context, Color.parseColor("#25000000"));
    }

    public UFX(Context context, int bgColor) {
        super(context);
        setBackgroundColor(bgColor);
        // Computed once from the context and 0.66f; onMeasure later uses it as the only height.
        sc = kX.zY(getContext(), 0.66f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec from the parent is ignored, so a layout height set in XML or params has
        // no effect.
        setMeasuredDimension(getMeasuredWidth(), sc);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.viewOnTouch("com.bytedance.sdk" , this ,event);
        return super.dispatchTouchEvent(event);
    }
}
