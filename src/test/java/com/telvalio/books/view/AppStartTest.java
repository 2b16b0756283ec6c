/*
 * Runs MainActivity under Robolectric from the splash through the guide to the tabs, and checks
 * what the app does with answers from a local HttpServer. Before each test the server is bound to
 * a free port. It answers every call with the current `answer`, except base_url.txt, which gets an
 * empty body, and it records each request so `got` can search them. Preferences outlive a test, so
 * each test stores the values it depends on first and resets some of them at its end. The main
 * looper's clock is advanced with `idleFor`. `waitFor` alternates that with short real sleeps so
 * the app's background network threads get time to finish.
 */
package com.telvalio.books.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import com.common.adlibrary.utils.SharedPreUtils;
import com.sun.net.httpserver.HttpServer;
import com.telvalio.books.R;
import com.telvalio.books.reader.BackupFiles;
import com.telvalio.books.reader.PrefsHelper;
import com.telvalio.books.reader.bean.BookRecordBean;
import com.telvalio.books.reader.bean.CollBookBean;
import com.telvalio.books.view.book.MoreStActivity;
import com.telvalio.books.view.book.bkdetailActivity;
import com.telvalio.books.view.common.GenerGuidActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.util.ReaderUtils;
import bookshelf.BookshelfManager;
import stub.server.StandInServer;

/**
 * The start: splash with its open ad, guide, tabs, the logs, the update check and its backup, the
 * -100 restart, the simplified/traditional tab titles and the stored deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The longest splash: 3000 ms, then up to 7 waits of 600 ms for a splash ad. */
    private static final Duration SPLASH = Duration.ofMillis(7300);
    private HttpServer server;
    /** What the server answers every book-server call with (sync, update check, logs). */
    private volatile String answer;
    /**
     * Set by the handler on the server's threads and read by the test thread, hence volatile. It
     * turns true once any path ending in base_url.txt has been served.
     */
    private volatile boolean baseUrlServed;
    /**
     * Becomes true on the first request that is not base_url.txt and arrives after base_url.txt
     * was served, which the handler's comment calls the update check.
     * `updateDialogOnlyForAnswersTwoAndThree` clears both flags before each round.
     */
    private volatile boolean updateAsked;
    /** Each call the server got: "path?query body". */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The default answer is code 200 with r "1", which the update-dialog test shows opens no
        // dialog.
        answer = "{\"code\":200,\"data\":{\"s\":true,\"r\":\"1\"}}";
        // A backlog of 0 lets the system choose its default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // base_url.txt is empty: the update check, the next call, then goes to the default server
            boolean baseUrl = exchange.getRequestURI().getPath().endsWith("base_url.txt");
            received.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // This runs before `baseUrlServed` is updated, so the base_url.txt request itself
            // never counts as the update check; only a later request does.
            updateAsked |= baseUrlServed && !baseUrl;
            baseUrlServed |= baseUrl;
            byte[] body = baseUrl ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // For HttpExchange, -1 means no response body, while 0 would mean a chunked body of
            // unknown length. The empty base_url.txt answer is therefore sent with no body at all.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // `stopServer` clears the books.server system property again after each test.
        StandInServer.pointAppAt(server);
        // Code that checks the external storage state sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("books.server");
    }

    /**
     * Runs at most 300 rounds, each advancing the main looper by 50 ms of simulated time and
     * sleeping 10 ms of real time. That is up to 15 s of app time; the condition is then checked
     * once more and the test fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Builds the tabs as the guide opens them: the first test shows that an intent with isFromGuid
     * set ends with the splash image gone.
     */
    private static MainActivity tabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isFromGuid", true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Assumes a fragment exists under that id; a missing one throws a NullPointerException instead
     * of returning false.
     */
    private static boolean shown(MainActivity activity, int fragmentId) {
        return !activity.getSupportFragmentManager().findFragmentById(fragmentId).isHidden();
    }

    /**
     * An empty `part` matches every entry that starts with `start`.
     */
    private boolean got(String start, String part) {
        return received.stream().anyMatch(r -> r.startsWith(start) && r.contains(part));
    }

    @Test
    public void firstRunGoesToTheGuideAndAChoiceToTheTabs() throws Exception {
        PrefsHelper.getInstance().putString("gid", ""); // no gender yet: the prefs outlive a test
        // The crash log is written before the splash starts, so the crash upload can find it and
        // send its text.
        File crash = new File(BackupFiles.getCacheDirPath() + "/crash_log/log.nb");
        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "java.lang.IllegalStateException: boom".getBytes(StandardCharsets.UTF_8));
        // Without the isFromGuid extra the activity starts on the splash.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.act_main_splash_img).getVisibility());
        // `SPLASH` covers the longest splash: 3000 + 7 × 600 = 7200 ms, plus 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(SPLASH);
        Intent toGuide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GenerGuidActivity.class.getName(), toGuide.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GenerGuidActivity guide = Robolectric.buildActivity(GenerGuidActivity.class, toGuide).setup().get();
        // Skipping before any choice starts nothing. After type_girl_tcb is tapped, the same skip
        // opens MainActivity.
        guide.findViewById(R.id.skip_view).performClick();
        assertNull("no choice yet", shadowOf(guide).getNextStartedActivity());
        guide.findViewById(R.id.type_girl_tcb).performClick();
        guide.findViewById(R.id.skip_view).performClick();
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        assertTrue(toMain.getBooleanExtra("isFromGuid", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // After 600 ms the splash image is gone and, with no book progress stored, the book city
        // tab (fragment 2) is the one shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, main.findViewById(R.id.act_main_splash_img).getVisibility());
        assertTrue("no progress: the book city", shown(main, R.id.act_main_fragment2));
        assertFalse(shown(main, R.id.act_main_fragment1));

        // a later start goes past the guide to the tabs
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits 7900 ms, the longest splash plus 600 ms. Since a gender is now stored, no guide is
        // started and the activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(SPLASH.plusMillis(600));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
        assertEquals(View.GONE, again.findViewById(R.id.act_main_splash_img).getVisibility());

        // the logs of the way: permission, crash upload, gender, the encrypted open log
        waitFor(() -> got("/api/log/event?app=TCReader&event=open&nsc=", "&nci=")
                && got("/api/log/crash?", "app=TCReader&version=") && got("/api/log/crash?", "log=java.lang.IllegalStateException")
                && got("/api/log/event?app=TCReader&event=gender", "") && got("/api/log/device?", "package=com.telvalio.books"));
        // Deleting the uploaded log also removes its crash_log folder, so the test waits for the
        // folder itself to vanish.
        waitFor(() -> !crash.getParentFile().exists()); // the upload's folder goes with it
        assertFalse("uploaded crash log is deleted", crash.exists());
        // The device log request carried a body: its recorded entry does not end with the space
        // that comes before an empty body.
        assertFalse(received.stream().filter(r -> r.startsWith("/api/log/device?")).findFirst().get().endsWith(" "));
    }

    @Test
    public void aSplashLeftDuringItsCountdownGoesNowhere() {
        PrefsHelper.getInstance().putString("gid", ""); // first run: the countdown would open the guide
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        // Leaves after 1000 ms, inside the 3000 ms countdown. Idling a whole `SPLASH` afterwards
        // must still start no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(SPLASH);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void aReaderOf40ChaptersGetsTheOpenAdWhenTheSplashEnds() throws Exception {
        // A stored gender skips the guide. The 40 chapters and the stored open_full config with
        // one Interstitial unit are what the test expects to bring up the open ad.
        PrefsHelper.getInstance().putString("gid", "2");
        PrefsHelper.getInstance().putInt(ReaderUtils.KEY_CHAPTER_COUNT, 40);
        SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).putString("adjsonOpenFull",
                "{\"position\":\"open_full\",\"adunits\":[{\"adtype\":\"Interstitial\",\"adnetwork\":\"Pangle\",\"adid1\":\"980088188\",\"ja\":false}]}");
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.act_main_splash_img).getVisibility() == View.GONE);
        ArrayList<View> ad = new ArrayList<>();
        // Searches every dialog shown so far for the ad unit's text; exactly one view must match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.getWindow().getDecorView().findViewsWithText(ad, "Ad 980088188", View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(1, ad.size());
        PrefsHelper.getInstance().putInt(ReaderUtils.KEY_CHAPTER_COUNT, 0);
    }

    @Test
    public void tabTitlesFollowTheSimplifiedTraditionalSetting() {
        // Starting from convert type 0, the first tab's title is expected in traditional
        // characters.
        PrefsHelper.getInstance().putInt("shared_read_convert_type", 0); // the default; the prefs outlive a test
        ReaderUtils.switchLocale();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isFromGuid", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        ArrayList<View> found = new ArrayList<>();
        // The search is limited to the first tab, so the same text elsewhere on the screen does
        // not count.
        main.findViewById(R.id.act_main_tab1).findViewsWithText(found, "書架", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("traditional", 1, found.size());
        MoreStActivity more = Robolectric.buildActivity(MoreStActivity.class).setup().get();
        ((Spinner) more.findViewById(R.id.more_st_sc_convert_type)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        found.clear();
        main.findViewById(R.id.act_main_tab1).findViewsWithText(found, "书架", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The default is restored and the locale switched back so later tests in this process see
        // traditional titles again.
        PrefsHelper.getInstance().putInt("shared_read_convert_type", 0);
        ReaderUtils.switchLocale();
    }

    @Test
    public void aStoredDeepLinkOpensTheBooksDetail() {
        PrefsHelper.getInstance().putString("gid", "2");
        // With isDetail set and a link stored, the tabs open bkdetailActivity within 700 ms. The
        // bid comes from the link's query, and isAutoAdd is true.
        PrefsHelper.getInstance().putBoolean("isDetail", true);
        PrefsHelper.getInstance().putString("first_open_deeplink", "app://dl/bookdetail?bid=0123456789abcdef0123456789abcdef&src=fb");
        MainActivity main = tabs();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(bkdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0123456789abcdef0123456789abcdef", detail.getStringExtra("bid"));
        assertTrue(detail.getBooleanExtra("isAutoAdd", false));
        // The stored link is overwritten afterwards so later tests do not open the detail screen
        // again.
        PrefsHelper.getInstance().putString("first_open_deeplink", "null");
    }

    @Test
    public void tabsSwitchAndDoubleBackExits() {
        MainActivity main = tabs();
        // Tab 4 is shown and selected, and tab 2, the one shown at start, is hidden and
        // deselected. `switchToTab(0)` then shows fragment 1.
        main.findViewById(R.id.act_main_tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, R.id.act_main_fragment4));
        assertFalse(shown(main, R.id.act_main_fragment2));
        assertTrue(main.findViewById(R.id.act_main_tab4).isSelected());
        assertFalse(main.findViewById(R.id.act_main_tab2).isSelected());
        main.switchToTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, R.id.act_main_fragment1));

        // The first back press leaves the activity open; a second one straight after finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogOnlyForAnswersTwoAndThree() throws Exception {
        // Each round builds new tabs against the same server, so both flags are cleared first,
        // because the handler only ever sets them.
        for (String r : new String[]{"1", "2", "3"}) {
            baseUrlServed = false;
            updateAsked = false;
            answer = "{\"code\":200,\"data\":{\"s\":true,\"r\":\"" + r + "\",\"t\":\"新版本\",\"d\":\"修复问题\",\"l\":\"http://127.0.0.1/a.apk\"}}";
            MainActivity main = tabs();
            FragmentManager fm = main.getSupportFragmentManager();
            if (r.equals("1")) {
                // With r "1" the test waits until the update request has been made, then 500 ms
                // more, and expects no fragment tagged "dialog".
                waitFor(() -> updateAsked);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                assertNull(fm.findFragmentByTag("dialog"));
            } else {
                // With r "2" or "3" a dialog fragment appears. The view looked up inside it is
                // hidden for "3" and visible for "2".
                waitFor(() -> fm.findFragmentByTag("dialog") != null);
                shadowOf(Looper.getMainLooper()).idle();
                View ignore = ((androidx.fragment.app.DialogFragment) fm.findFragmentByTag("dialog")).getDialog().findViewById(0x7f0903a6);
                assertEquals("forced update: no ignore", r.equals("3") ? View.GONE : View.VISIBLE, ignore.getVisibility());
            }
        }
    }

    @Test
    public void answerThreeBacksUpTheShelfThatTheGuideRestores() throws Exception {
        // A book with progress "0.5" makes the shelf (fragment 1) the first tab shown.
        CollBookBean book = new CollBookBean();
        book.set_id("0123456789abcdef0123456789abcdef");
        book.setTitle("三体");
        BookshelfManager.getInstance().update(book);
        BookRecordBean record = new BookRecordBean();
        record.setBookId(book.get_id());
        record.setProgress("0.5");
        BookshelfManager.getInstance().saveBookRecord(record);

        // The r "3" answer is what the test expects to write the backups: the book list to slot 0
        // and the reading records to slot 1.
        answer = "{\"code\":200,\"data\":{\"s\":true,\"r\":\"3\",\"t\":\"新版本\",\"d\":\"\",\"l\":\"\"}}";
        MainActivity main = tabs();
        assertTrue("a book with progress: the shelf", shown(main, R.id.act_main_fragment1));
        waitFor(() -> BackupFiles.readBackup(0).contains("三体") && BackupFiles.readBackup(1).contains("0.5"));

        // With the book removed, building the guide brings it back from the backup. Slot 0 then
        // reads as an empty string.
        BookshelfManager.getInstance().remove(book);
        Robolectric.buildActivity(GenerGuidActivity.class).setup();
        assertEquals("三体", BookshelfManager.getInstance().getCollBook(book.get_id()).getTitle());
        assertEquals("", BackupFiles.readBackup(0));
    }

    @Test
    public void aBackupTooLongToWriteKeepsTheLastOne() {
        // `writeBackup` reports success as a boolean.
        assertTrue(BackupFiles.writeBackup(0, "[\"红楼梦\"]"));
        assertFalse(BackupFiles.writeBackup(0, "长".repeat(30000))); // 90 000 bytes: over writeUTF's 64 KB
        // The refused write leaves the earlier content of slot 0 untouched. `deleteBackups` then
        // empties the slots for later tests.
        assertEquals("[\"红楼梦\"]", BackupFiles.readBackup(0));
        BackupFiles.deleteBackups();
    }

    @Test
    public void serverCodeMinus100RestartsToTheMainScreen() throws Exception {
        // Any call now answers code -100.
        answer = "{\"code\":-100,\"msg\":\"请重新登录\"}";
        tabs();
        Application app = RuntimeEnvironment.getApplication();
        // The restart is started from the Application, not from the activity. It is peeked so the
        // wait does not consume it, then taken. The flags must be exactly NEW_TASK | CLEAR_TASK,
        // with no others.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }
}
