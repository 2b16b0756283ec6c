/*
 * Tests PageLoader paginating chapter text into a PageView laid out at 720 by 1280, turning pages
 * and chapters, and saving settings. Each test starts from a loader with chapter 0 of 2 open at
 * page 0, and its listener logs each neighbour-chapter request as "pos start" or "pos end". Fills,
 * a recording Canvas subclass, lets a test see which part of the view a turn animation repaints.
 */
package com.telvalio.books.reader.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.blankj.utilcode.util.Utils;
import com.telvalio.books.reader.ReaderConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageLoaderTest {

    private PageView view;
    private PageLoader loader;
    private final List<String> requests = new ArrayList<>();
    private String text;

    @Before
    public void setUp() {
        // Clears the preferences file first so each test starts from the same stored settings.
        Utils.getApp().getSharedPreferences("IReader_pref", 4).edit().clear().commit();
        view = new PageView(RuntimeEnvironment.getApplication());
        loader = new PageLoader(view);
        loader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void onPageChange(int chapterPos, int pagePos, int pageCount) {
            }

            @Override
            public void onRequestChapter(int chapterPos, boolean fromEnd) {
                requests.add(chapterPos + (fromEnd ? " end" : " start"));
            }
        });
        // Layout gives the view its 720 by 1280 size, which pagination works from.
        view.layout(0, 0, 720, 1280);
        StringBuilder sb = new StringBuilder();
        // 60 numbered paragraphs, enough for several pages at the default size.
        for (int i = 0; i < 60; i++) sb.append("第").append(i).append("段，天色已晚，他推开门走了出去。\n");
        text = sb.toString();
        loader.setChapterCount(2);
        // The last argument picks the start page: 0 opens at the first page and -1 at the last, as
        // the turn test shows.
        loader.openChapter(0, "第一章 开始", text, 0);
    }

    @Test
    public void largerTextTakesMorePagesAndKeepsAllText() {
        int pages = loader.getPageCount();
        assertTrue(pages > 1);
        // Doubling the text size must add pages; joining every page's lines then checks that
        // nothing was dropped from either end.
        loader.setTextSize(ReaderConfig.getInstance().getTextSize() * 2);
        assertTrue(loader.getPageCount() > pages);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < loader.getPageCount(); i++) for (String line : loader.getPageLines(i)) all.append(line);
        assertTrue(all.toString().startsWith("第一章 开始"));
        assertTrue(all.toString().endsWith("第59段，天色已晚，他推开门走了出去。"));
    }

    @Test
    public void turnsPagesThenAsksForTheNeighbourChapter() {
        int last = loader.getPageCount() - 1;
        // Going back from page 0 of chapter 0 fails and requests nothing.
        assertFalse(loader.prev());
        for (int i = 0; i < last; i++) assertTrue(loader.next());
        assertEquals(last, loader.getPagePos());
        assertTrue(requests.isEmpty());
        // next on the last page returns true and asks for chapter 1 from its start.
        assertTrue(loader.next());
        assertEquals("[1 start]", requests.toString());
        loader.openChapter(1, "第二章", text, 0);
        // prev on page 0 of chapter 1 asks for chapter 0 from its end.
        assertTrue(loader.prev());
        assertEquals("[1 start, 0 end]", requests.toString());
        loader.openChapter(0, "第一章 开始", text, -1);
        assertEquals(last, loader.getPagePos());
        loader.openChapter(1, "第二章", text, -1);
        // At the last page of the last chapter, next fails and no third request is made.
        assertFalse(loader.next());
        assertEquals(2, requests.size());
    }

    @Test
    public void everyPageModeTurnsOnTapAndSwipe() {
        for (PageMode mode : PageMode.values()) {
            loader.setPageMode(mode);
            loader.openChapter(0, "第一章 开始", text, 0);
            // A tap at x 650 of 720 turns forward and a tap at x 50 turns back. Then a swipe,
            // upward for SCROLL and right to left otherwise, must turn forward again.
            touch(650, 640, 650, 640);
            assertEquals(mode.name(), 1, loader.getPagePos());
            touch(50, 640, 50, 640);
            assertEquals(mode.name(), 0, loader.getPagePos());
            if (mode == PageMode.SCROLL) touch(360, 1000, 360, 300);
            else touch(600, 640, 100, 640);
            assertEquals(mode.name(), 1, loader.getPagePos());
            // Idles 1 s so the running animation ends before the next mode.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    @Test
    public void halfWayTurnFillsOnlyTheNewPageBesideTheOldOne() {
        ShadowChoreographer.setPaused(true); // a frame comes each time the clock moves
        loader.setPageMode(PageMode.COVER);
        view.turnPage(1);
        // Eight 20 ms steps leave the cover animation about 160 ms in, mid-turn.
        for (int i = 0; i < 8; i++) ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        Fills canvas = new Fills();
        view.draw(canvas);
        // The last background fill is taken as the new page; a left edge strictly inside 0..720
        // means only part of the width was repainted.
        RectF newPage = canvas.fills.get(canvas.fills.size() - 1);
        assertTrue("old page left uncovered: " + newPage, newPage.left > 0 && newPage.left < 720);
    }

    @Test
    public void settingsAreSavedInReaderConfig() {
        loader.setPageMode(PageMode.SCROLL);
        loader.setPageStyle(PageStyle.BG_3);
        loader.setNightMode(true);
        loader.setTextSize(33);
        ReaderConfig config = ReaderConfig.getInstance();
        assertEquals(PageMode.SCROLL, config.getPageMode());
        assertEquals(PageStyle.BG_3, config.getPageStyle());
        assertTrue(config.isNightMode());
        assertEquals(33, config.getTextSize());
        // A fresh loader reads the saved mode back.
        assertEquals(PageMode.SCROLL, new PageLoader(new PageView(RuntimeEnvironment.getApplication())).getPageMode());
    }

    /** A canvas that keeps, in view coordinates, the area each background fill covers. */
    private static class Fills extends Canvas {
        final List<RectF> fills = new ArrayList<>();
        /**
         * A stack of translation and clip snapshots, so restore can undo them in step with the
         * real canvas.
         */
        private final Deque<float[]> saved = new ArrayDeque<>();
        private RectF clip = new RectF(0, 0, 720, 1280);
        private float dx, dy;

        @Override public int save() { saved.push(new float[]{dx, dy, clip.left, clip.top, clip.right, clip.bottom}); return super.save(); }
        @Override public void restore() { float[] f = saved.pop(); dx = f[0]; dy = f[1]; clip = new RectF(f[2], f[3], f[4], f[5]); super.restore(); }
        @Override public void translate(float x, float y) { dx += x; dy += y; super.translate(x, y); }
        @Override public boolean clipRect(int l, int t, int r, int b) { return clipRect((float) l, t, r, b); }
        /**
         * Clip rects arrive in local coordinates; adding the tracked translation stores them in
         * view coordinates.
         */
        @Override public boolean clipRect(float l, float t, float r, float b) { clip.intersect(l + dx, t + dy, r + dx, b + dy); return super.clipRect(l, t, r, b); }
        /**
         * Each background colour fill records the current clip as the painted area.
         */
        @Override public void drawColor(int color) { fills.add(new RectF(clip)); }
    }

    private void touch(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
