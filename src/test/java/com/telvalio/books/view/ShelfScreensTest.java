/*
 * Drives the shelf tab, HomeFragment, with books put into BookshelfManager through
 * BookshelfManagerTest.book. The tab is reached inside MainActivity with isFromGuid set, or inside
 * a plain activity. Long press opens a bottom sheet whose edit entry switches to edit mode for
 * selecting and deleting, and a pull to refresh writes the latest chapters back to the store.
 * Further tests run the feedback, about and web page screens, giving some of them their own local
 * HttpServer. Expected texts go through TextConvertUtils.convertByType so they match whichever
 * simplified/traditional setting is stored.
 */
package com.telvalio.books.view;

import static bookshelf.BookshelfManagerTest.book;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.Utils;
import com.sun.net.httpserver.HttpServer;
import com.telvalio.books.R;
import com.telvalio.books.reader.PrefsHelper;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.reader.bean.CollBookBean;
import com.telvalio.books.view.book.FeedbackActivity;
import com.telvalio.books.view.book.aboActivity;
import com.telvalio.books.view.common.WebViewActivity;
import com.telvalio.books.view.mainfrag.HomeFragment;
import com.telvalio.books.widgets.ShelfBottomDilog;
import com.telvalio.mtbbrary.widget.LoadStatusView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiService;
import app.util.ReaderUtils;
import bookshelf.BookshelfManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stub.server.StandInServer;

/** The shelf tab's jobs with App as the application: edit-mode delete, pull to refresh, feedback, about, web pages. */
@RunWith(RobolectricTestRunner.class)
public class ShelfScreensTest {

    /**
     * Runs before every test so the utility library works with the current Robolectric
     * application.
     */
    @Before
    public void freshApp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editModeDeletesTheSelectedBook() {
        BookshelfManager store = BookshelfManager.getInstance();
        // The first row is b, the book read last.
        HomeFragment home = shelfOfTwo(store);
        RecyclerView rv = home.getView().findViewById(R.id.recyclerview);

        // long press the first row (b, read last) and choose "edit" in the sheet
        editFromSheet(home, rv);
        // In edit mode a tap selects the row. Delete then removes only b, and a is left as the
        // shelf's single book.
        firstRow(rv).performClick();
        home.getView().findViewById(R.id.tv_delete).performClick();
        idle();

        assertNull(store.getCollBook("b"));
        assertNotNull(store.getCollBook("a"));
        assertEquals(1, store.getCollBooks().size());
    }

    @Test
    public void selectAllSelectsEveryBookEachTimeEditModeOpens() {
        BookshelfManager store = BookshelfManager.getInstance();
        HomeFragment home = shelfOfTwo(store);
        RecyclerView rv = home.getView().findViewById(R.id.recyclerview);

        editFromSheet(home, rv);
        // Select all followed by tv_wancheng leaves edit mode. After edit mode is opened again,
        // one select-all tap must still select both books, so the store ends up empty.
        home.getView().findViewById(R.id.ll_selectall).performClick();
        home.getView().findViewById(R.id.tv_wancheng).performClick();
        idle();
        editFromSheet(home, rv);
        home.getView().findViewById(R.id.ll_selectall).performClick();
        home.getView().findViewById(R.id.tv_delete).performClick();
        idle();

        assertTrue(store.getCollBooks().isEmpty());
    }

    @Test
    public void pullToRefreshUpdatesTheLatestChapterOffTheMainThread() throws Exception {
        HttpServer server = StandInServer.start(0);
        StandInServer.pointAppAt(server);
        // During shelf setup any io work goes to a throwaway TestScheduler that is never
        // triggered. Only the `io` scheduler installed afterwards receives the refresh's work.
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler());
        try {
            String bid = "bk000000000000000000000000000001";
            BookshelfManager store = BookshelfManager.getInstance();
            store.update(book(bid, "2024-01-01T10:00:00"));
            HomeFragment home = shelf();
            TestScheduler io = new TestScheduler();
            RxJavaPlugins.setIoSchedulerHandler(s -> io);
            RecyclerView rv = home.getView().findViewById(R.id.recyclerview);
            SwipeRefreshLayout swipe = home.getView().findViewById(R.id.swipe_layout);
            // Calls the layout's stored listener through reflection, the same call a pull gesture
            // would make.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            firstRow(rv);
            // No io work has run yet, so the latest chapter is still unset.
            assertNull(store.getCollBook(bid).getLastChapter());
            // the book is opened and read while the answers are on their way: that progress stays
            CollBookBean read = store.getCollBook(bid);
            // Progress saved between the refresh start and its answers must survive the refresh
            // writing the latest chapter.
            read.setLastReadChapter("第二章");
            store.update(read);

            // Runs the queued io work on the test thread. The store then has the read chapter kept
            // and a latest chapter containing "更新至" or "完结至".
            io.triggerActions();
            assertEquals("第二章", store.getCollBook(bid).getLastReadChapter());
            String latest = store.getCollBook(bid).getLastChapter();
            assertTrue(latest.contains("更新至") || latest.contains("完结至"));
            // The row only shows the new text after the main looper runs, which shows the row is
            // updated on the main thread rather than on the io thread.
            assertFalse(((TextView) firstRow(rv).findViewById(R.id.tv_last_chapter)).getText().toString().contains("至"));
            idle();
            assertEquals(TextConvertUtils.convertByType(latest), ((TextView) firstRow(rv).findViewById(R.id.tv_last_chapter)).getText().toString());
        } finally {
            // Reset so later tests get the normal io scheduler, and the server property is cleared
            // before the server stops.
            RxJavaPlugins.reset();
            System.clearProperty(ApiService.SERVER_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void anOpenSheetIsClosedWhenTheShelfIsRecreated() {
        BookshelfManager.getInstance().update(book("a", "2024-01-01T10:00:00"));
        ReaderUtils.setMale(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("isFromGuid", true)).setup();
        idle();
        // Long pressing opens ShelfBottomDilog in the fragment's child manager. After `recreate`,
        // the new shelf fragment must not have it.
        firstRow(home(main).getView().findViewById(R.id.recyclerview)).performLongClick();
        idle();
        main.recreate();
        idle();
        assertNull(home(main).getChildFragmentManager().findFragmentByTag("ShelfBottomDilog"));
    }

    private static HomeFragment home(ActivityController<MainActivity> main) {
        // Fragment 1 is the shelf tab.
        return (HomeFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.act_main_fragment1);
    }

    @Test
    public void aShelfViewMadeAgainIsSetUpAgain() {
        BookshelfManager.getInstance().update(book("a", "2024-01-01T10:00:00"));
        ReaderUtils.setMale(true);
        HomeFragment home = new HomeFragment();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Detaching and attaching destroys and rebuilds the fragment's view. The new view must get
        // its adapter and rows again, and the fragment must be registered with EventBus again.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();

        RecyclerView rv = home.getView().findViewById(R.id.recyclerview);
        assertNotNull(rv.getAdapter());
        assertEquals("title a", ((TextView) firstRow(rv).findViewById(R.id.tv_book_title)).getText().toString());
        assertTrue(EventBus.getDefault().isRegistered(home));
    }

    /** The shelf tab as MainActivity shows it, with books a and b (b read last). */
    private static HomeFragment shelfOfTwo(BookshelfManager store) {
        // b has the later time, which makes it the book read last and the first row.
        store.update(book("a", "2024-01-01T10:00:00"));
        store.update(book("b", "2024-01-02T10:00:00"));
        return shelf();
    }

    private static HomeFragment shelf() {
        ReaderUtils.setMale(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("isFromGuid", true)).setup().get();
        idle();
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.act_main_fragment1);
    }

    private static void editFromSheet(HomeFragment home, RecyclerView rv) {
        firstRow(rv).performLongClick();
        idle();
        ShelfBottomDilog sheet = (ShelfBottomDilog) home.getChildFragmentManager().findFragmentByTag("ShelfBottomDilog");
        sheet.getView().findViewById(R.id.tv_bianji).performClick();
        idle();
    }

    private static View firstRow(RecyclerView rv) {
        // A measure spec of 0 is UNSPECIFIED. Laying out at 1080 × 1920 binds the rows without a
        // window's layout pass, so the holder at position 0 exists.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    private static FeedbackActivity feedback(String text) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("bid", "").putExtra("chapter_id", -1).putExtra("title", "")).setup().get();
        ((EditText) activity.findViewById(R.id.et_main)).setText(text);
        activity.findViewById(R.id.btn_commit).performClick();
        return activity;
    }

    private static String warning(FeedbackActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_waring)).getText().toString();
    }

    @Test
    public void feedbackTooShortOrRepeatedIsNotSent() {
        // Three characters are rejected as too short, and the warning is shown in tv_waring.
        assertEquals(TextConvertUtils.convertByType("文字过少，请详细描述您的建议!"), warning(feedback("太短了")));

        // Text equal to the stored last submission is rejected as a repeat.
        PrefsHelper.getInstance().putString("SHARED_SAVE_FEEDBACK_COMMIT", "上次已经提交过的建议内容");
        assertEquals(TextConvertUtils.convertByType("请勿重复提交!"), warning(feedback("上次已经提交过的建议内容")));
    }

    @Test
    public void goodFeedbackReachesTheServer() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers with code 200 as JSON, so the submit call succeeds.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"code\":200,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        StandInServer.pointAppAt(server);
        try {
            String text = "阅读页的字体可以再大一些吗";
            FeedbackActivity activity = feedback(text);
            String ok = TextConvertUtils.convertByType("提交成功");
            // Polls for up to 250 × 20 ms of real time, idling the main looper each round so the
            // success text can be posted.
            for (int i = 0; i < 250 && !ok.equals(warning(activity)); i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(ok, warning(activity));
            assertTrue(requests.get() > 0);
            // The sent text is stored under the key that the repeat check in the previous test
            // reads.
            assertEquals(text, PrefsHelper.getInstance().getString("SHARED_SAVE_FEEDBACK_COMMIT"));
        } finally {
            System.clearProperty("books.server");
            server.stop(0);
        }
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        aboActivity activity = Robolectric.buildActivity(aboActivity.class).setup().get();
        // The expected text is built from the versionName the package manager reports for this
        // package.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(TextConvertUtils.convertByType("版本：" + version),
                ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    /** The web page screen's view holding the page, as the app opens it for a url. */
    private static WebView webPage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("title", "").putExtra("url", "https://127.0.0.1/")).setup().get();
        idle();
        return activity.findViewById(R.id.webView);
    }

    @Test
    public void aPageWhoseCertificateFailsIsNotLoadedWhateverButtonIsTapped() {
        WebView web = webPage();
        List<String> calls = new ArrayList<>();
        // Records which of the two calls the app makes.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { calls.add("proceed"); }
            @Override public void cancel() { calls.add("cancel"); }
        };
        SslCertificate cert = new SslCertificate("127.0.0.1", "test", new Date(), new Date());
        // Calls the page client's SSL error callback directly with an untrusted certificate error
        // for the same url.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new SslError(SslError.SSL_UNTRUSTED, cert, "https://127.0.0.1/"));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("cancel"), calls);
    }

    @Test
    public void onlyThePageItselfFailingShowsTheErrorCover() {
        WebView web = webPage();
        WebViewClient client = shadowOf(web).getWebViewClient();
        ViewGroup root = (ViewGroup) web.getParent();
        // After the page has finished, an error on a request that is not for the main frame leaves
        // the cover hidden; a main-frame error shows it.
        client.onPageFinished(web, "https://127.0.0.1/");
        client.onReceivedError(web, request(false), null);
        assertFalse(errorCoverShown(root));

        client.onReceivedError(web, request(true), null);
        assertTrue(errorCoverShown(root));
    }

    private static boolean errorCoverShown(ViewGroup root) {
        // The cover is the last child of the WebView's parent, a LoadStatusView that is visible.
        View last = root.getChildAt(root.getChildCount() - 1);
        return last instanceof LoadStatusView && last.getVisibility() == View.VISIBLE;
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // The proxy answers only `isForMainFrame`; any other method called on it fails the test
        // through the assertion.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> {
                    assertEquals("isForMainFrame", method.getName());
                    return mainFrame;
                });
    }
}
