/*
 * Tab button built in code as a vertical LinearLayout: a 24dp icon above an 11sp title. Each
 * resource setter stores its value and calls refresh, which picks the selected or unselected pair
 * from the selected flag, so the setters may come in any order. A click reports the index from
 * setIndex to the OnTabClick callback; the button does not change its own selection on a tap.
 */
package com.telvalio.mtbbrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * One button of the bottom tab bar: an icon over a title, in the selected or unselected image
 * and colour; a tap reports the button's index.
 */
public class NativeTabButton extends LinearLayout {
    public interface OnTabClick {
        void onTabClick(int index);
    }

    private final ImageView imageView;
    private final TextView titleView;
    private int index;
    private int selectColor;
    private int unselectColor;
    private int selectedImage;
    private int unselectedImage;
    private boolean selected;
    private OnTabClick onTabClick;

    public NativeTabButton(Context context) {
        this(context, null);
    }

    public NativeTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // 24dp in pixels for this display, e.g. 72 px at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(imageView, new LayoutParams(size, size));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Without a callback the tap is ignored; the index is 0 until setIndex is called.
        setOnClickListener(v -> {
            if (onTabClick != null) {
                onTabClick.onTabClick(index);
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectColor(int colorRes) {
        selectColor = colorRes;
        refresh();
    }

    public void setUnselectColor(int colorRes) {
        unselectColor = colorRes;
        refresh();
    }

    public void setSelectedImage(int drawableRes) {
        selectedImage = drawableRes;
        refresh();
    }

    public void setUnselectedImage(int drawableRes) {
        unselectedImage = drawableRes;
        refresh();
    }

    public void setOnTabClick(OnTabClick onTabClick) {
        this.onTabClick = onTabClick;
    }

    public void setSelectedButton(boolean selected) {
        this.selected = selected;
        refresh();
    }

    private void refresh() {
        int color = selected ? selectColor : unselectColor;
        int image = selected ? selectedImage : unselectedImage;
        // Zero means not set, and the title keeps its previous colour; e.g. a button selected
        // before setSelectColor keeps the unselected colour.
        if (color != 0) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), color));
        }
        if (image != 0) {
            imageView.setImageResource(image);
        }
        // Also sets the view's own selected state, which state-list drawables follow.
        setSelected(selected);
    }
}
