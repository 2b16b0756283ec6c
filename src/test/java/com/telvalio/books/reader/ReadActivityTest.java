/*
 * Runs ReadActivity under Robolectric against a local book server started once for the class. It
 * covers the first page, page and chapter turns, saved progress, the settings panels, text
 * conversion and the chapter-end native ad. Each test opens its own catalogue book through the
 * launch path the shelf uses, then polls the main looper until a chapter is paginated and the page
 * view has a size. ReaderConfig, PrefsHelper, BookshelfManager and the ad library's statics are
 * shared across tests, so each test sets what it relies on first.
 */
package com.telvalio.books.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.SharedPreUtils;
import com.sun.net.httpserver.HttpServer;
import com.telvalio.books.R;
import com.telvalio.books.reader.bean.CollBookBean;
import com.telvalio.books.reader.page.PageMode;
import com.telvalio.books.reader.page.PageStyle;
import com.telvalio.books.view.book.FeedbackActivity;
import com.telvalio.books.view.book.MoreStActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.util.ReaderUtils;
import bookshelf.BookshelfManager;
import stub.server.StandInServer;

/** The reader against the stand-in server: first page, turns, progress, settings, conversion. */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    /**
     * Books are addressed as BID plus a number, so each test's number gives it its own book id.
     */
    private static final String BID = "bk00000000000000000000000000000";
    /** The reader's native ad position: one Pangle unit, outside the click protection's load ban. */
    private static final String NATIVE_AD = "{\"position\":\"reader_native\",\"puni\":true,\"adunits\":["
            + "{\"adtype\":\"Native\",\"adnetwork\":\"Pangle\",\"adid1\":\"980088192\",\"ja\":false}]}";
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port, and pointAppAt aims the app at it.
        server = StandInServer.start(0);
        StandInServer.pointAppAt(server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Each test reads its own catalogue book, so no reading record crosses over. */
    private static ActivityController<ReadActivity> open(int book) {
        return open(book, true);
    }

    /**
     * Uses a throwaway activity as the caller, lets ReadActivity.startActivity build the intent,
     * and builds the reader from that intent so the extras match a real launch. The book is added
     * to the shelf first only when onShelf is true.
     */
    private static ActivityController<ReadActivity> open(int book, boolean onShelf) {
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        CollBookBean bean = new CollBookBean();
        bean.set_id(BID + book);
        bean.setTitle("book " + book);
        if (onShelf) BookshelfManager.getInstance().update(bean);
        ReadActivity.startActivity(shelf, bean, onShelf);
        Intent intent = shadowOf(shelf).getNextStartedActivity();
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity activity = controller.get();
        // A chapter position of 0 or more means a chapter is open, and a width above 0 means the
        // page view has been laid out.
        waitFor(() -> activity.mPageLoader.getChapterPos() >= 0 && activity.mPvPage.getWidth() > 0);
        return controller;
    }

    /** Opens the book with the native ad position set, once the Pangle stand-in is initialised. */
    private static ReadActivity openWithNativeAd(int book) {
        // Stored before open, so the position exists when the reader starts.
        SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).putString("adjsonReaderNative", NATIVE_AD);
        waitFor(PAGSdk::isInitSuccess);
        return open(book).get();
    }

    private static void pageIntoSecondChapter(ReadActivity activity) {
        // This makes pageCount minus pagePos turns: all but the last reach the chapter's final
        // page, and the last crosses into chapter 1. From page 0 of 3 pages that is 3 turns.
        for (int i = activity.mPageLoader.getPagePos(); i < activity.mPageLoader.getPageCount(); i++) activity.mPvPage.turnPage(1);
        waitFor(() -> activity.mPageLoader.getChapterPos() == 1);
    }

    /**
     * Up to 200 rounds. SystemClock.sleep moves Robolectric's clock for delayed main-thread work
     * while Thread.sleep gives background loads real time, and one last idle runs anything they
     * posted before the assert.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    private static String pageText(ReadActivity activity) {
        return String.join("", activity.mPageLoader.getPageLines(activity.mPageLoader.getPagePos()));
    }

    /**
     * A down and an up 50 ms apart at one point, then an idle so the page turn it starts is
     * handled.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensAShelfBookOnItsFirstPageFromTheServer() {
        // Resets the shared text size so the first page layout does not depend on test order.
        ReaderConfig.getInstance().setTextSize(ReaderConfig.getInstance().getDefaultTextSize());
        ReadActivity activity = open(3).get();
        assertEquals(0, activity.mPageLoader.getChapterPos());
        assertEquals(0, activity.mPageLoader.getPagePos());
        // The title goes through convertByType because the shown text follows the current
        // conversion setting.
        assertTrue(pageText(activity).startsWith(TextConvertUtils.convertByType("第一章 最后一单")));
        assertTrue(activity.mPageLoader.getPageLines(0).size() > 2);
    }

    @Test
    public void turnsPagesAndChaptersAndResumesWhereReadingStopped() {
        // Makes the chapter span several pages, which the next assert checks.
        ReaderConfig.getInstance().setTextSize(150);
        int chaptersRead = ReaderUtils.getChapterCount();
        ActivityController<ReadActivity> controller = open(1);
        ReadActivity activity = controller.get();
        assertTrue(activity.mPageLoader.getPageCount() > 1);
        // A tap near the bottom-right corner turns one page forward.
        tap(activity.mPvPage, activity.mPvPage.getWidth() - 10, activity.mPvPage.getHeight() - 10);
        assertEquals(1, activity.mPageLoader.getPagePos());
        int last = activity.mPageLoader.getPageCount() - 1;
        // Turns from page 1 to the last page; the next turn crosses into chapter 1.
        for (int i = 1; i < last; i++) assertTrue(activity.mPvPage.turnPage(1));
        assertTrue(activity.mPvPage.turnPage(1));
        waitFor(() -> activity.mPageLoader.getChapterPos() == 1);
        assertEquals(0, activity.mPageLoader.getPagePos());
        assertTrue(pageText(activity).startsWith(TextConvertUtils.convertByType("第二章 星图")));
        // One more turn leaves the reader on page 1 of chapter 1, which the reopen below must
        // restore.
        activity.mPvPage.turnPage(1);
        ShadowLooper.idleMainLooper();
        // Tearing the activity down is what saves the reading record and the book's last read
        // chapter.
        controller.pause().stop().destroy();
        assertEquals(1, BookshelfManager.getInstance().getBookRecord(BID + 1).getChapter());
        assertEquals("第二章 星图", BookshelfManager.getInstance().getCollBook(BID + 1).getLastReadChapter());
        assertEquals("chapter_count of the open log and the splash ad", chaptersRead + 2, ReaderUtils.getChapterCount());

        ReadActivity reopened = open(1).get();
        assertEquals(1, reopened.mPageLoader.getChapterPos());
        assertEquals(1, reopened.mPageLoader.getPagePos());
    }

    @Test
    public void chapterButtonsDrawerAndFeedbackKnowTheChapter() {
        ReadActivity activity = open(5).get();
        activity.mTvNextChapter.performClick();
        waitFor(() -> activity.mPageLoader.getChapterPos() == 1);
        // Picks the drawer's item 2, which is chapter position 2.
        activity.mLvCategory.performItemClick(null, 2, 2);
        waitFor(() -> activity.mPageLoader.getChapterPos() == 2);
        activity.mTvPreChapter.performClick();
        waitFor(() -> activity.mPageLoader.getChapterPos() == 1);
        activity.tv_feedback.performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(BID + 5, feedback.getStringExtra("bid"));
        // The reader is at chapter position 1 here, yet chapter_id is 2, so the extra is one past
        // the zero-based position.
        assertEquals(2, feedback.getIntExtra("chapter_id", -1));
    }

    @Test
    public void readsCachedChapterTextAsUtf8AndOffersTheShelfOnLeaving() throws Exception {
        // A cached chapter file under book_cache/<book id>/ is read in place of the server copy.
        // Its bytes are written as UTF-8, so a wrong decoding would fail the contains check.
        File cached = new File(BackupFiles.getCacheDirPath() + "/book_cache/" + BID + 6 + "/1.nb");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "\r\n缓存里的正文".getBytes(StandardCharsets.UTF_8));
        // Opened off the shelf, so leaving shows the add-to-shelf dialog.
        ReadActivity activity = open(6, false).get();
        assertTrue(pageText(activity).contains(TextConvertUtils.convertByType("缓存里的正文")));
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.lt_dia.getVisibility());
        // Confirming adds the book to the shelf and finishes the reader.
        activity.btn_confirm.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(BID + 6, BookshelfManager.getInstance().getCollBook(BID + 6).get_id());
    }

    @Test
    public void settingsPanelSavesEachSetting() {
        ReadActivity activity = open(2).get();
        ReaderConfig config = ReaderConfig.getInstance();
        activity.mTvSetting.performClick();
        assertTrue(activity.mSettingsPanel.isShowing());
        // Each control is checked against ReaderConfig right after its click, so the panel writes
        // settings straight through.
        int brightness = config.getBrightness();
        activity.findViewById(R.id.brightness_left).performClick();
        assertEquals(brightness - 1, config.getBrightness());
        assertFalse(config.isAutoBrightness());
        activity.findViewById(R.id.page_mode_cover).performClick();
        assertEquals(PageMode.COVER, config.getPageMode());
        RecyclerView styles = activity.findViewById(R.id.page_style_list);
        // Idles first so the style list has laid out its item views; item 2 maps to BG_2.
        ShadowLooper.idleMainLooper();
        styles.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(PageStyle.BG_2, config.getPageStyle());
        int size = config.getTextSize();
        activity.findViewById(R.id.text_size_right).performClick();
        assertEquals(size + 1, config.getTextSize());
        boolean night = config.isNightMode();
        activity.mTvNightMode.performClick();
        assertNotEquals(night, config.isNightMode());
    }

    @Test
    public void moreSettingsSwitchConversionVolumeKeysAndFullScreen() {
        // Conversion type 0 is set first so that switching to 1 later changes the page text.
        PrefsHelper.getInstance().putInt("shared_read_convert_type", 0);
        ReaderConfig.getInstance().setTextSize(ReaderConfig.getInstance().getDefaultTextSize());
        ReadActivity activity = open(4).get();
        String before = pageText(activity);
        activity.mTvSetting.performClick();
        activity.findViewById(R.id.more_settings_tv).performClick();
        // The reader starts MoreStActivity for a result, and that intent is used to build the
        // settings activity.
        Intent more = shadowOf(activity).getNextStartedActivityForResult().intent;

        MoreStActivity settings = Robolectric.buildActivity(MoreStActivity.class, more).setup().get();
        ((Spinner) settings.findViewById(R.id.more_st_sc_convert_type)).setSelection(1);
        settings.findViewById(R.id.more_st_rl_volume).performClick();
        settings.findViewById(R.id.more_st_rl_full_screen).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, PrefsHelper.getInstance().getInt("shared_read_convert_type", 0));

        // Even a cancelled result makes the reader re-read its settings: the text is redrawn in
        // the new conversion and full screen is on.
        shadowOf(activity).receiveResult(more, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertNotEquals(before, pageText(activity));
        assertTrue(pageText(activity).startsWith("第一章 回乡"));
        assertTrue(ReaderConfig.getInstance().isFullScreen());
        int page = activity.mPageLoader.getPagePos();
        // A text size of 150 makes sure a following page exists for the volume key to turn to.
        activity.mPageLoader.setTextSize(150);
        // With the volume-key setting switched on, volume down is consumed and turns one page
        // forward.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(page + 1, activity.mPageLoader.getPagePos());
    }

    @Test
    public void chapterEndNativeAdStaysInTheSlot() {
        ReadActivity activity = openWithNativeAd(7);
        // as if the 10 s the position keeps between native loads had passed
        ReflectionHelpers.setField(ReflectionHelpers.getField(activity, "mNativeAd"), "lastAdLoadTime", 0L);
        pageIntoSecondChapter(activity);
        // The ad slot at the chapter end is shown and holds the Pangle native's creative button.
        assertEquals(View.VISIBLE, activity.tvClastad.getVisibility());
        assertNotNull(activity.tvClastad.findViewById(R.id.tt_creative_btn));
    }

    @Test
    public void punishingClickRemovesThePangleNativeAd() {
        Constant_Ad.noticePositionClicksPerHour = 2;
        Constant_Ad.BASE_URL = System.getProperty("books.server"); // where clicks are logged
        try {
            ReadActivity activity = openWithNativeAd(8);
            pageIntoSecondChapter(activity);
            View button = activity.tvClastad.findViewById(R.id.tt_creative_btn);
            // Two clicks reach the lowered threshold and start punishing, after which the reader
            // drops the Pangle native from the slot.
            button.performClick();
            button.performClick();
            assertTrue(AdProtector.isPunishing());
            assertNull(activity.tvClastad.findViewById(R.id.tt_creative_btn));
        } finally {
            // the ad library's thresholds and punishment are process-wide
            Constant_Ad.noticePositionClicksPerHour = 3;
            // Clearing resumeTime ends the punishment for later tests.
            ReflectionHelpers.setStaticField(AdProtector.class, "resumeTime", null);
        }
    }
}
