/*
 * Exercises ApiService and FeedbackApi end to end against a local HttpServer that is started once
 * for the class and stopped afterwards. Each request builds its parameters with params and signs
 * them with signed. It then runs through call, which subscribes a ResultSubscriber under
 * ApiService's schedulers and pumps the Robolectric main looper until an answer or an error
 * arrives. The tests check the answers of each call family, and that a request whose sign covers
 * other parameters is refused with code 403.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.telvalio.books.bean.BookBean;
import com.telvalio.books.bean.BookCity;
import com.telvalio.books.bean.BookDetailBean;
import com.telvalio.books.bean.BookListBean;
import com.telvalio.books.reader.bean.ChapterBean;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ReaderUtils;
import feedback.CommitResponse;
import feedback.FeedbackApi;
import io.reactivex.Observable;
import net.ResultSubscriber;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StandInServer;

/** Each call family through ApiService against the stand-in server, signed as the screens sign. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiServiceTest {
    /**
     * The book id used by the detail, chapter and feedback tests.
     */
    private static final String LONG_AN = "bk000000000000000000000000000007";
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so the test never depends on a fixed one.
        server = StandInServer.start(0);
        StandInServer.pointAppAt(server);
    }

    @AfterClass
    public static void stopServer() {
        // System properties are JVM-wide, so clearing this one keeps it from outliving this class.
        System.clearProperty(ApiService.SERVER_PROPERTY);
        server.stop(0);
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", "store");
        params.put("nci", "wifi");
        params.put("nsc", "0");
        // Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");
        // Extra arguments are read as key, value pairs and override the defaults; an odd count
        // throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private static Map<String, String> signed(Map<String, String> params) {
        Map<String, String> query = new HashMap<>();
        // The sign covers only the request parameters; the common parameters are added to the
        // query afterwards, beside the sign.
        query.put("sign", ReaderUtils.getSign(params));
        return ReaderUtils.addCommonParams(RuntimeEnvironment.getApplication(), query);
    }

    /** Runs the call as the screens do (IO thread, answer on the main thread). */
    private static <T> T call(Observable<T> observable) throws InterruptedException {
        List<T> got = new ArrayList<>();
        List<Throwable> failed = new ArrayList<>();
        // onError is overridden, so network failures and answers that ResultSubscriber.onNext
        // turns into ServerException both land in failed.
        observable.compose(ApiService.applySchedulers()).subscribe(new ResultSubscriber<T>() {
            @Override
            public void onResult(T t) {
                got.add(t);
            }

            @Override
            public void onError(Throwable e) {
                failed.add(e);
            }
        });
        // Answers are posted to the main looper, which runs queued tasks only when idleMainLooper
        // is called; the loop polls every 10 ms and gives up after 10 s.
        for (long end = System.currentTimeMillis() + 10000; got.isEmpty() && failed.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (!failed.isEmpty()) {
            // AssertionError built from a Throwable keeps it as the cause, which
            // aCallSignedOverOtherParamsIsRefused reads back.
            throw new AssertionError(failed.get(0));
        }
        // If nothing arrived within 10 s, got is empty and this throws IndexOutOfBoundsException.
        return got.get(0);
    }

    private static List<String> titles(List<BookBean> books) {
        List<String> titles = new ArrayList<>();
        for (BookBean b : books) {
            titles.add(b.getTitle());
        }
        return titles;
    }

    @Test
    public void searchHotTermsSuggestionsAndResults() throws Exception {
        ApiService api = ApiService.getInstance();
        Map<String, String> p = params("gid", "2");
        assertTrue(call(api.getTopQuery(signed(p), p)).getTopquery().contains("长安月下"));
        p = params("gid", "2", "query", "长安");
        assertEquals(List.of("长安月下"), call(api.getKeyword(signed(p), p)).getKeyword());
        p = params("gid", "2", "query", "苏晚晴");
        assertEquals(List.of("长安月下"), titles(call(api.search(signed(p), p)).getSearch()));
    }

    @Test
    public void pagedListsFiltersRanksAndBookCity() throws Exception {
        ApiService api = ApiService.getInstance();
        Map<String, String> p = params("cid", "1", "start", "1", "limit", "1");
        // With start 1 and limit 1 the page holds one book, while total still reports 2.
        BookListBean page = call(api.getCategoryBooks(signed(p), p)).getData();
        assertEquals(2, page.getTotal());
        assertEquals(1, page.getBooks().size());
        p = params("cid", "1", "start", "0", "limit", "20", "wordcount", "300,9999999");
        assertEquals(List.of("星河剑主"), titles(call(api.getCategoryBooks(signed(p), p)).getData().getBooks()));
        p = params("cid", "1", "start", "0", "limit", "20", "isserial", "2");
        assertEquals(List.of("万古炼丹师"), titles(call(api.getCategoryBooks(signed(p), p)).getData().getBooks()));
        p = params("class_id", "2", "start", "0", "limit", "2");
        assertEquals(List.of("星河剑主", "逆风人生"), titles(call(api.getRankBooks(signed(p), p)).getData().getBooks()));

        p = params("gid", "1", "page", "1");
        BookCity city = call(api.getBookCity(signed(p), p)).getData();
        assertEquals(2, city.getBanner().size());
        // writeObject throws NotSerializableException if any reachable object, the banners
        // included, is not Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(city); // Serializable, banners included
        assertEquals(4, city.getFrame().get(0).getBooks().size());
        p = params("gid", "1", "page", "3");
        assertTrue(call(api.getBookCity(signed(p), p)).getData().getFrame().get(0).getBooks().isEmpty());
        // The sort list is fetched with empty, unsigned maps; its first category count comes back
        // as the string 2.
        assertEquals("2", call(api.getSortList(new HashMap<>(), new HashMap<>())).getData().get(0).getCate().get(0).getNum());
    }

    @Test
    public void detailAndRecommendations() throws Exception {
        Map<String, String> p = params("bid", LONG_AN);
        BookDetailBean detail = call(ApiService.getInstance().getBookDetail(signed(p), p)).getData();
        assertEquals("长安月下", detail.getTitle());
        assertEquals("第三章 雨巷", detail.getLastchaptertitle());
        assertEquals("凤栖梧桐", call(ApiService.getInstance().getRecommendBooks(signed(p), p)).getData().getBooks().get(0).getTitle());
    }

    @Test
    public void chapterListAndText() throws Exception {
        // Chapter calls take the book id directly instead of signed maps, and the second chapter's
        // id from the list fetches that chapter's text.
        List<ChapterBean> chapters = call(ApiService.getInstance().getChapters(LONG_AN)).getData();
        assertEquals(3, chapters.size());
        ChapterBean second = call(ApiService.getInstance().getChapterContent(LONG_AN, chapters.get(1).getId())).getData();
        assertEquals("第二章 绣帕", second.getTitle());
        assertTrue(second.getContent().startsWith("她把一方绣帕"));
    }

    @Test
    public void feedbackAndLogsAreKept() throws Exception {
        // blockingGet waits on the test thread for the Single, bypassing call and its schedulers.
        CommitResponse response = FeedbackApi.getInstance().submitFeedback(RuntimeEnvironment.getApplication(),
                "SampleApp", "typo-in-chapter-two", "1700000000", "u1", LONG_AN, "2", "t").blockingGet();
        assertEquals(200, response.getCode());
        call(ApiService.getInstance().reportEvent("TCReader", "gender", "0", "wifi"));
        // received() gives what the server got; the checks expect an entry to hold the path
        // followed by its parameters.
        String kept = String.join("\n", StandInServer.received());
        assertTrue(kept.contains("/api/feedback") && kept.contains("content=typo-in-chapter-two"));
        assertTrue(kept.contains("/api/log/event app=TCReader&event=gender"));
    }

    @Test
    public void updateCheckAndSync() throws Exception {
        String[] answers = new String[3];
        String[] versions = {"0.9", "1.1", "1.2.0"};
        // Three versions are sent in turn, and each answer's r value is collected for a single
        // comparison.
        for (int i = 0; i < 3; i++) {
            Map<String, String> p = params("pbv", versions[i], "app", "TCReader");
            answers[i] = call(ApiService.getInstance().checkUpdate(signed(p), p)).getData().getR();
        }
        assertEquals(List.of("3", "2", "1"), List.of(answers));
        Map<String, String> p = params("app", "TCReader");
        assertTrue(call(ApiService.getInstance().sync(signed(p), p)).getData().isS());
    }

    @Test
    public void aCallSignedOverOtherParamsIsRefused() throws Exception {
        Map<String, String> p = params("bid", LONG_AN);
        // The sign is computed over bid other while the request carries LONG_AN, so the server
        // answers 403.
        Map<String, String> query = signed(params("bid", "other"));
        try {
            call(ApiService.getInstance().getBookDetail(query, p));
            // Reached only if the call succeeded; IllegalStateException is not caught below, so
            // the test fails.
            throw new IllegalStateException("accepted");
        } catch (AssertionError e) {
            // The cause set by call is the ServerException, whose LoadError carries the server's
            // code.
            assertEquals(403, ((ResultSubscriber.ServerException) e.getCause()).getError().getCode());
        }
    }
}
