/*
 * Stand-in for LoopView (com.weigan:loopview), which no registry here serves: a wheel of text
 * items. Dragging turns it; on release it settles on the nearest item, which is the selected one
 * (shown between the two lines in the middle, in the dark colour).
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float itemHeight;
    /** Scroll in pixels: item i is centred when offset == i * itemHeight. */
    private float offset;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        itemHeight = textPaint.getTextSize() * 2.4f;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setCurrentPosition(0);
    }

    public void setCurrentPosition(int position) {
        if (items.isEmpty()) {
            offset = 0;
        } else {
            offset = Math.max(0, Math.min(position, items.size() - 1)) * itemHeight;
        }
        invalidate();
    }

    public int getSelectedItem() {
        return items.isEmpty() ? 0 : Math.max(0, Math.min(Math.round(offset / itemHeight), items.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag is clamped between the first and last item, so this stub's wheel never
                // wraps round, unlike the library's LoopView, which loops its items unless
                // setNotLoop is called.
                offset = Math.max(0, Math.min(offset + lastY - event.getY(), Math.max(0, items.size() - 1) * itemHeight));
                lastY = event.getY();
                invalidate();
                return true;
            // Release snaps straight to the nearest item, without the library's fling or settling
            // animation.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setCurrentPosition(getSelectedItem());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int selected = getSelectedItem();
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(i == selected ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xaa, 0xaa, 0xaa));
            canvas.drawText(items.get(i), getWidth() / 2f, y + baseline, textPaint);
        }
    }
}
