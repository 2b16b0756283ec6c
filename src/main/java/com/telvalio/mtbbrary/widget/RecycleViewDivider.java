/*
 * Reserves a strip of size pixels after every item, below it or to its right depending on the
 * orientation, and paints the drawable into that strip for each visible child. getItemOffsets
 * makes the room and onDraw fills it. Both read the same orientation and size, so the painted band
 * lines up with the reserved gap.
 */
package com.telvalio.mtbbrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given thickness (px) drawn with the drawable after each item of a list:
 * HORIZONTAL gives a line under each row, VERTICAL a bar right of each column.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Drawable drawable;

    public RecycleViewDivider(Context context, int orientation, int size, @DrawableRes int drawableId) {
        // Only the two LinearLayoutManager constants are accepted, so any other int fails here
        // instead of falling into the vertical branch later.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
        this.size = size;
        this.drawable = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every item gets the gap, the last one included: with size 2, a row 100 px high takes
            // 102 px in the list.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no drawable, the gaps from getItemOffsets stay but are left empty.
        if (drawable == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The strip starts past the child's margin and spans the child's own left to
                // right: with bottom 300, bottomMargin 4 and size 2 it covers y 304 to 306.
                int top = child.getBottom() + lp.bottomMargin;
                drawable.setBounds(child.getLeft(), top, child.getRight(), top + size);
            } else {
                int left = child.getRight() + lp.rightMargin;
                drawable.setBounds(left, child.getTop(), left + size, child.getBottom());
            }
            drawable.draw(c);
        }
    }
}
