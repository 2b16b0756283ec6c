/*
 * RecyclerView decoration that spaces and paints dividers from one Drawable. getItemOffsets
 * reserves room for a single divider per item after the first: above it when orientation is 1, or
 * to its left when it is 0. onDrawOver then paints both a left and a top divider for every
 * attached child, on top of the children. Both passes share the one drawable, and it is re-bounded
 * before each draw.
 */
package com.telvalio.books.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable dividerDrawable;
    // 1 = dividers above items, 0 = dividers left of items
    private int orientation = 1;

    public GridItemDecoration(Drawable dividerDrawable) {
        this.dividerDrawable = dividerDrawable;
    }

    public GridItemDecoration(Context context, int res_id) {
        this.dividerDrawable = context.getResources().getDrawable(res_id);
    }

    public GridItemDecoration(Context context, int res_id, int divider_orientation) {
        this.dividerDrawable = context.getResources().getDrawable(res_id);
        this.orientation = divider_orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable, no space is reserved, and onDrawOver draws nothing either.
        if (dividerDrawable == null) return;

        int itemPosition = parent.getChildLayoutPosition(view);
        // Position 0 gets no offset, and neither does a view RecyclerView cannot place
        // (NO_POSITION, -1). For example, with orientation 1 and a drawable 2px high, position 0
        // gets top 0 and position 3 gets top 2.
        if (itemPosition < 1) return;

        // An orientation other than 0 or 1 leaves outRect untouched, so no space is reserved.
        if (orientation == 1) {
            outRect.top = dividerDrawable.getIntrinsicHeight();
        } else if (orientation == 0) {
            outRect.left = dividerDrawable.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) return;

        int childCount = parent.getChildCount();
        int width = parent.getWidth();

        // Both dividers are drawn for every child, whatever the orientation or position, including
        // the first child, which got no offset.
        for (int childViewIndex = 0; childViewIndex < childCount; childViewIndex++) {
            View view = parent.getChildAt(childViewIndex);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // divider on the left side of the child
            int top = view.getTop() - params.topMargin;
            int bottom = view.getBottom() + params.bottomMargin;
            // The left divider ends at the child's outer left edge (left minus leftMargin) and
            // reaches leftward by the intrinsic width. It spans the child's height including its
            // vertical margins.
            int right = view.getLeft() - params.leftMargin;
            int left = right - dividerDrawable.getIntrinsicWidth();

            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(c);

            // divider above the child
            left = parent.getPaddingLeft() + view.getPaddingLeft();
            right = width;
            bottom = view.getTop() - params.topMargin;
            top = bottom - dividerDrawable.getIntrinsicHeight();

            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(c);
        }
    }
}
