/*
 * A View that leaves page layout and drawing to PageLoader, which registers itself through
 * setPageLoader and learns the view size through prepareDisplay. A turn first draws the current
 * page into a bitmap, then asks the loader to move, then runs a 300 ms animator. onDraw combines
 * the snapshot with the loader's new page using the animator's 0 to 1 progress, in the way the
 * page mode sets. When the animation ends the snapshot is dropped and plain drawing resumes.
 * Touches act only on release: movement beyond the touch slop turns a page, and otherwise the tap
 * position decides.
 */
package com.telvalio.books.reader.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Draws the PageLoader's current page and turns pages by tap (left third back, middle menu, the
 * rest forward) or swipe. The old page is kept as a picture while the turn animates, in the way
 * of the PageMode: SIMULATION folds the old page away, COVER slides the new page over it, SLIDE
 * moves both sideways, SCROLL moves both upwards, NONE just shows the new page.
 */
public class PageView extends View {

    public interface TouchListener {
        /** Returns false to keep the touch from turning a page (e.g. a menu was open). */
        boolean onTouch();

        /**
         * Called for a tap in the middle region of the view.
         */
        void center();
    }

    private PageLoader loader;
    private TouchListener touchListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Non-null only while a turn animation runs; onDraw checks it to choose between animated and
     * plain drawing.
     */
    private Bitmap fromPage;
    /**
     * 1 for forward and -1 for back; its sign sets the offsets in SLIDE and SCROLL.
     */
    private int direction;
    private float progress;
    private ValueAnimator animator;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setPageLoader(PageLoader loader) {
        this.loader = loader;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (loader != null) loader.prepareDisplay(w, h);
    }

    /** Turns one page forward (1) or back (-1); false when there is none. */
    public boolean turnPage(int dir) {
        if (loader == null) return false;
        // Ending a running animation fires its end listener, which clears the old snapshot, so a
        // quick second turn starts from the page now current.
        if (animator != null) animator.end();
        Bitmap snapshot = null;
        boolean animate = loader.getPageMode() != PageMode.NONE && getWidth() > 0 && getHeight() > 0;
        if (animate) {
            // The snapshot must be taken before next or prev runs, because those change the
            // loader's page, and drawPage would then give the new one.
            snapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            loader.drawPage(new Canvas(snapshot));
        }
        // If no turn took place, the snapshot is dropped and nothing animates.
        if (!(dir > 0 ? loader.next() : loader.prev())) return false;
        if (animate) {
            fromPage = snapshot;
            direction = dir;
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fromPage = null;
                    animator = null;
                    invalidate();
                }
            });
            // Reset so that a frame drawn before the first update shows the start state.
            progress = 0f;
            animator.start();
        }
        // Covers NONE mode and views without a size, where nothing animates.
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loader == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Consulted only on release; false consumes the touch without turning a page or
            // opening the menu.
            if (touchListener != null && !touchListener.onTouch()) return true;
            // SCROLL mode measures vertical movement, and the other modes measure horizontal
            // movement; a left or upward swipe goes forward. Example: with a 24 px slop, a 30 px
            // leftward swipe turns forward, and a 20 px one counts as a tap.
            float moved = loader.getPageMode() == PageMode.SCROLL ? event.getY() - downY : event.getX() - downX;
            if (Math.abs(moved) > touchSlop) {
                turnPage(moved < 0 ? 1 : -1);
            } else if (event.getX() < getWidth() / 3f) {
                // The left third always goes back, whatever the height of the tap.
                turnPage(-1);
            } else if (event.getX() < getWidth() * 2 / 3f && event.getY() > getHeight() / 3f
                    && event.getY() < getHeight() * 2 / 3f) {
                // The centre is the middle cell of a 3 by 3 grid; taps in the top or bottom of the
                // middle column, and in the right third, go forward.
                if (touchListener != null) touchListener.center();
            } else {
                turnPage(1);
            }
        }
        // Every event is consumed, including the down event, so the view keeps receiving the up
        // event of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loader == null) return;
        if (fromPage == null) {
            loader.drawPage(canvas);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float p = progress;
        switch (loader.getPageMode()) {
            case SIMULATION:
                // the upper page narrows towards the spine, showing the page below
                if (direction > 0) {
                    drawNewPage(canvas, 0, 0);
                    canvas.save();
                    canvas.scale(1 - p, 1, 0, 0);
                    canvas.drawBitmap(fromPage, 0, 0, null);
                    canvas.restore();
                } else {
                    canvas.drawBitmap(fromPage, 0, 0, null);
                    canvas.save();
                    canvas.scale(p, 1, 0, 0);
                    drawNewPage(canvas, 0, 0);
                    canvas.restore();
                }
                break;
            case COVER:
                // Forward: the new page slides in from the right over the old one; at p = 0.5 on a
                // 1080 px wide view its left edge is at 540. Back: the old page slides off to the
                // right and uncovers the new one.
                if (direction > 0) {
                    canvas.drawBitmap(fromPage, 0, 0, null);
                    drawNewPage(canvas, (1 - p) * w, 0);
                } else {
                    drawNewPage(canvas, 0, 0);
                    canvas.drawBitmap(fromPage, p * w, 0, null);
                }
                break;
            case SLIDE:
                // Both pages move together. Forward, the old page goes left while the new one
                // follows from the right, so the two always share an edge.
                canvas.drawBitmap(fromPage, -direction * p * w, 0, null);
                drawNewPage(canvas, direction * (1 - p) * w, 0);
                break;
            case SCROLL:
                // The same as SLIDE but vertical: forward moves the old page up and brings the new
                // one in from below.
                canvas.drawBitmap(fromPage, 0, -direction * p * h, null);
                drawNewPage(canvas, 0, direction * (1 - p) * h);
                break;
            default:
                // NONE draws only the new page.
                loader.drawPage(canvas);
                break;
        }
    }

    private void drawNewPage(Canvas canvas, float dx, float dy) {
        canvas.save();
        canvas.translate(dx, dy);
        // The clip, set after the translate, limits drawing to one page-sized area at the offset,
        // because drawPage's drawColor would otherwise fill the whole canvas and hide the old
        // page.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        loader.drawPage(canvas);
        canvas.restore();
    }
}
