/*
 * Drives the search screen and the book detail screen under Robolectric against an in-process JDK
 * HttpServer that answers the app's search, detail, recommend and log routes with fixed JSON.
 * startServer binds the server, points the app at it through StandInServer and empties the saved
 * search history before each test, so every test starts with no history and zero counters. The
 * handler counts search requests and open-log requests in fields that the tests poll through
 * waitFor, which pumps the main looper while the server answers on its own thread. Expected screen
 * text passes through shown, so the checks hold whichever script conversion is set.
 */
package com.telvalio.books.view.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;
import com.telvalio.books.R;
import com.telvalio.books.bean.BookCityMultiItem;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.reader.bean.CollBookBean;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** Search (hot terms, results, history) and book detail against a small book server of the test. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndDetailTest {

    /**
     * Book b1 as JSON. The detail route always returns it, and the search route returns it only
     * for a query containing its title.
     */
    private static final String BOOK = "{\"bid\":\"b1\",\"title\":\"三体\",\"author\":\"刘慈欣\",\"catename\":\"科幻\","
            + "\"wordcount\":\"880000\",\"description\":\"文明\",\"isserial\":\"2\",\"lastchaptertitle\":\"尾声\","
            + "\"updated\":1700000000,\"thumb\":\"\"}";
    /**
     * Second book, returned only by the recommend route, so the detail screen's recommendation
     * call gets a non-empty list.
     */
    private static final String OTHER = "{\"bid\":\"b2\",\"title\":\"球状闪电\",\"author\":\"刘慈欣\",\"isserial\":\"2\"}";
    private HttpServer server;
    /**
     * Volatile because the server thread increments these counters while the test thread reads
     * them inside waitFor.
     */
    private volatile int searches;
    private volatile int openLogs;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The whole form body is URL-decoded so the non-ASCII query can be matched with a
            // plain contains; an empty body decodes to an empty string.
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            String body = null;
            if (path.equals("/api/search/hot")) {
                body = "{\"code\":200,\"topquery\":[\"三体\",\"球状闪电\"]}";
            } else if (path.equals("/api/search/suggest")) {
                body = "{\"code\":200,\"keyword\":[\"三体\"]}";
            } else if (path.equals("/api/search")) {
                searches++;
                // Any query without the title gets an empty search array, which the no-match test
                // relies on.
                body = "{\"code\":200,\"search\":[" + (form.contains("query=三体") ? BOOK : "") + "]}";
            } else if (path.equals("/api/book/detail")) {
                body = "{\"code\":200,\"data\":" + BOOK + "}";
            } else if (path.equals("/api/book/recommend")) {
                body = "{\"code\":200,\"data\":{\"books\":[" + OTHER + "]}}";
            } else if (path.startsWith("/api/log/")) {
                // Only /api/log/open is counted; the other log routes still get a 200 answer.
                openLogs += path.equals("/api/log/open") ? 1 : 0;
                body = "{\"code\":200}";
            }
            // An unknown path gets a 404 with no body. For HttpServer a length of -1 means no
            // body, while 0 would mean a chunked body.
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        StandInServer.pointAppAt(server);
        // The history store is a singleton that outlives a single test, so it is cleared here or
        // an earlier keyword would appear in fl_history.
        storage.SearchHistoryManager.getInstance().clearAll();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clears the books.server property so it does not carry over past this test.
        System.clearProperty("books.server");
    }

    /** The text as the screens show it (simplified or traditional, as set). */
    private static String shown(String text) {
        return TextConvertUtils.convertByType(text);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times, about 5 s in all. Each round advances the main looper 20 ms and
        // sleeps 20 ms of real time so the server thread and network callbacks can finish.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails as an assertion instead of
        // returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the search screen, waits for the hot terms, types the text and taps the search button. */
    private static SeachaActivity search(String text) throws InterruptedException {
        SeachaActivity activity = Robolectric.buildActivity(SeachaActivity.class).setup().get();
        ViewGroup hot = activity.findViewById(R.id.fl_hot);
        // Hot tags appearing shows the screen's first server call has come back before any text is
        // typed.
        waitFor(() -> hot.getChildCount() > 0);
        ((EditText) activity.findViewById(R.id.search_edit)).setText(text);
        activity.findViewById(R.id.tv_search).performClick();
        return activity;
    }

    @Test
    public void typedSearchShowsServerResultsAndSavesHistory() throws Exception {
        SeachaActivity activity = search("三体");
        // search returns right after the tap, before the server answers, so the list is polled;
        // rv_search is null-checked before its adapter is read.
        waitFor(() -> {
            RecyclerView rv = activity.findViewById(R.id.rv_search);
            return rv != null && rv.getAdapter().getItemCount() > 0;
        });
        RecyclerView results = activity.findViewById(R.id.rv_search);
        // getData holds BookCityMultiItem rows that wrap the parsed book, so the first row's title
        // is the server's title.
        List<?> rows = ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData();
        assertEquals("三体", ((BookCityMultiItem) rows.get(0)).getBookbean().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_result).getVisibility());
        assertNotNull(storage.SearchHistoryManager.getInstance().findByKeyword("三体"));
        ViewGroup history = activity.findViewById(R.id.fl_history);
        // The store keeps the keyword as typed, while the history chip shows the converted text.
        assertEquals(shown("三体"), ((TextView) history.getChildAt(0)).getText().toString());

        // typing again over the results and tapping the button searches again
        ((EditText) activity.findViewById(R.id.search_edit)).setText("三体");
        activity.findViewById(R.id.tv_search).performClick();
        // searches counts every request since startServer, so 2 means the second tap made its own
        // request.
        waitFor(() -> searches == 2);
    }

    @Test
    public void aSearchWithoutMatchesEmptiesTheEarlierResults() throws Exception {
        SeachaActivity activity = search("三体");
        // Waiting on the counter first, then on the adapter, separates "request sent" from "list
        // filled".
        waitFor(() -> searches == 1);
        RecyclerView results = activity.findViewById(R.id.rv_search);
        waitFor(() -> results.getAdapter().getItemCount() > 0);

        ((EditText) activity.findViewById(R.id.search_edit)).setText("无此书");
        activity.findViewById(R.id.tv_search).performClick();
        waitFor(() -> searches == 2);
        // The earlier row must be removed, not kept, and the empty view shown in the list's place.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_empty_view).getVisibility());
    }

    @Test
    public void emptySearchIsRefused() throws Exception {
        // search taps the button with blank text, and the editor's search action is tried as well;
        // neither may send a request or save history.
        SeachaActivity activity = search("  ");
        ((EditText) activity.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs everything posted to the main looper, so a posted search would happen before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.lt_result).getVisibility());
        assertEquals(0, searches);
        assertTrue(storage.SearchHistoryManager.getInstance().getHistoryList().isEmpty());
    }

    @Test
    public void hotTagsAreTheServerTermsAndClearingHistoryEmptiesStoreAndTags() throws Exception {
        // An empty string just opens the screen and waits for the hot tags.
        SeachaActivity activity = search("");
        ViewGroup hot = activity.findViewById(R.id.fl_hot);
        // the hot tags are the server's terms, no more
        assertEquals(2, hot.getChildCount());
        // Index 1 holds the second entry of topquery, so tag order follows the server's array.
        assertEquals(shown("球状闪电"), ((TextView) hot.getChildAt(1)).getText().toString());
        // Tapping a hot tag records it in history, which shows as the single fl_history child.
        hot.getChildAt(1).performClick();
        ViewGroup history = activity.findViewById(R.id.fl_history);
        assertEquals(1, history.getChildCount());

        // One tap must empty both the on-screen chips and the stored list before the next line
        // runs.
        activity.findViewById(R.id.tv_delete_his).performClick();
        assertEquals(0, history.getChildCount());
        assertTrue(storage.SearchHistoryManager.getInstance().getHistoryList().isEmpty());
    }

    @Test
    public void detailShowsServerBookAndAddsItToShelfOnce() throws Exception {
        // As the shelf opens it: no ref.
        Intent intent = new Intent().putExtra("bid", "b1");
        // The screen is built with only the bid extra and fills book_name once the detail answer
        // arrives, so the title is polled.
        bkdetailActivity activity = Robolectric.buildActivity(bkdetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.book_name);
        waitFor(() -> shown("三体").equals(name.getText().toString()));
        assertEquals(shown("刘慈欣"), ((TextView) activity.findViewById(R.id.writer)).getText().toString());
        // The status label is derived from the book's isserial field.
        assertEquals(shown("已完结"), ((TextView) activity.findViewById(R.id.book_status)).getText().toString());

        View add = activity.findViewById(R.id.add_shelf_tv);
        // A second tap must not add the book a second time.
        add.performClick();
        add.performClick();
        int copies = 0;
        // Counts every shelf entry with id b1, so a duplicate from the second tap would push the
        // count to 2.
        for (CollBookBean book : bookshelf.BookshelfManager.getInstance().getCollBooks()) {
            copies += "b1".equals(book.get_id()) ? 1 : 0;
        }
        assertEquals(1, copies);
        assertEquals(shown("已加入"), ((TextView) add).getText().toString());
        // The open log is sent in the background, so its counter is polled; the check passes only
        // while it equals 1.
        waitFor(() -> openLogs == 1);
    }
}
