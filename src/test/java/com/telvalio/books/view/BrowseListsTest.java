/*
 * Hosts the book city, rank and category fragments in a plain AppCompatActivity, or opens
 * BksorListActivity, and fills them from a StandInServer started once for the whole class. Each
 * test waits for the list view and its rows, then checks the row types and order, paging on
 * scroll, and the Intents that taps start. `rows` reads the BaseQuickAdapter's data. `rowView`
 * scrolls a position into view and waits for its holder, and `section` finds the index of a header
 * row by its title. Every test starts with the male setting, which decides which categories the
 * server lists.
 */
package com.telvalio.books.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvalio.books.R;
import com.telvalio.books.bean.BookCityMultiItem;
import com.telvalio.books.bean.RankSortBean;
import com.telvalio.books.bean.SortBean;
import com.telvalio.books.view.book.BooklstActivity;
import com.telvalio.books.view.book.BksorListActivity;
import com.telvalio.books.view.book.NewBillActivity;
import com.telvalio.books.view.book.bkdetailActivity;
import com.telvalio.books.view.mainfrag.BookCityFragment;
import com.telvalio.books.view.mainfrag.RankFragment;
import com.telvalio.books.view.mainfrag.SortFragment;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiService;
import app.util.ReaderUtils;
import stub.server.StandInServer;

/** Book city, ranks and categories filled from the stand-in server, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
public class BrowseListsTest {
    /**
     * Shared by all tests in the class. The one test that adds its own context removes it in a
     * finally block so the others keep the default answers.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 makes the system pick a free port.
        server = StandInServer.start(0);
        StandInServer.pointAppAt(server);
    }

    @AfterClass
    public static void stopServer() {
        // Clearing ApiService.SERVER_PROPERTY stops later test classes from reaching a server that
        // is about to stop.
        System.clearProperty(ApiService.SERVER_PROPERTY);
        server.stop(0);
    }

    @Before
    public void male() {
        ReaderUtils.setMale(true);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 50 ms on the main looper, 20 s of simulated time, with a 10 ms real
        // sleep each round so the network threads can answer.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static AppCompatActivity host(Fragment fragment) {
        // `commitNow` adds the fragment to android.R.id.content at once, so its view exists when
        // this returns.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static RecyclerView list(AppCompatActivity activity, int id) throws InterruptedException {
        // Polls until a view with this id can be found in the activity, then returns it.
        waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static List<BookCityMultiItem> rows(RecyclerView list) {
        // Returns an empty list while there is no list or no adapter yet, so callers can poll with
        // `isEmpty()` before the data arrives. The cast assumes the adapter is a BaseQuickAdapter
        // of BookCityMultiItem.
        return list == null || list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<BookCityMultiItem, ?>) list.getAdapter()).getData();
    }

    private static View rowView(RecyclerView list, int position) throws InterruptedException {
        // A holder exists only after the scroll has been laid out on the main looper, hence the
        // wait.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int section(List<BookCityMultiItem> items, String title) {
        for (int i = 0; i < items.size(); i++) {
            // Header rows are type 4, the rows whose title bean carries the section's name.
            if (items.get(i).getItemType() == 4 && title.equals(items.get(i).getForTitleBean().getTitle())) {
                return i;
            }
        }
        // Fails the test and names the missing section.
        throw new AssertionError("no section " + title);
    }

    @Test
    public void bookCityFillsAndLoadMoreAppendsTheNextPage() throws Exception {
        RecyclerView list = list(host(new BookCityFragment()), R.id.city_list);
        waitFor(() -> !rows(list).isEmpty());
        // Taken as a separate list so that the first page can be compared after the next one is
        // appended.
        List<BookCityMultiItem> firstPage = new ArrayList<>(rows(list));
        // The first row is type 1, and a "精品推荐" section must exist, since `section` throws
        // otherwise.
        assertEquals(1, firstPage.get(0).getItemType());
        section(firstPage, "精品推荐");

        // Bringing the last row into view triggers loading the next page.
        rowView(list, list.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(list).size() > firstPage.size());
        // The first page's rows remain the same objects in the same places, so the next page was
        // appended rather than the list replaced.
        for (int i = 0; i < firstPage.size(); i++) {
            assertSame(firstPage.get(i), rows(list).get(i));
        }
        assertEquals(2, rows(list).get(firstPage.size()).getItemType());
    }

    @Test
    public void sectionMoreAndItsArrowAndARowOpenTheirScreens() throws Exception {
        AppCompatActivity activity = host(new BookCityFragment());
        RecyclerView list = list(activity, R.id.city_list);
        waitFor(() -> !rows(list).isEmpty());

        // the "more" text and its arrow lead to the same list: by title, by the section's category, or the hot list
        String[][] expected = {{"精品推荐", NewBillActivity.class.getName(), "6"}, {"都市热文", BksorListActivity.class.getName(), "5"}, {"玄幻爽文", BksorListActivity.class.getName(), "1"},
                {"热搜推荐", BooklstActivity.class.getName(), "5"}};
        // Each entry gives a section title, the screen its "more" controls open, and the id of the
        // RankSortBean passed as "sortBean". Both the text and the arrow are tapped and must
        // agree.
        for (String[] e : expected) {
            View header = rowView(list, section(rows(list), e[0]));
            for (int view : new int[]{R.id.section_more, R.id.section_more_img}) {
                header.findViewById(view).performClick();
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(e[1], next.getComponent().getClassName());
                assertEquals(e[2], ((RankSortBean) next.getSerializableExtra("sortBean")).getId());
            }
        }

        // The row right after the header is the section's first book. Tapping it opens the detail
        // screen with that book's bid and ref "mall".
        int row = section(rows(list), "精品推荐") + 1;
        rowView(list, row).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(bkdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rows(list).get(row).getBookbean().getBid(), detail.getStringExtra("bid"));
        assertEquals("mall", detail.getStringExtra("ref"));
    }

    @Test
    public void bookCityFramesWithoutBooksStillShow() throws Exception {
        // the first frame and a later "查看更多" frame (a name with two underscores) come without books
        byte[] page = ("{\"code\":200,\"data\":{\"frame\":[{\"name\":\"today\",\"title\":\"今日必读\"},"
                + "{\"name\":\"hot\",\"title\":\"热门\",\"books\":[{\"bid\":\"b1\",\"title\":\"星河剑主\",\"author\":\"林照川\",\"description\":\"断剑\",\"catename\":\"玄幻\"}]},"
                + "{\"name\":\"cate_1_more\",\"title\":\"玄幻\"}]}}").getBytes(StandardCharsets.UTF_8);
        // Replaces the book city answer for this test with a single page of three frames.
        server.createContext("/api/bookcity", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        try {
            RecyclerView list = list(host(new BookCityFragment()), R.id.city_list);
            waitFor(() -> !rows(list).isEmpty());
            // The frame named cate_1_more gets the description "查看更多" even though it has no books.
            assertEquals("查看更多", rows(list).get(section(rows(list), "玄幻")).getForTitleBean().getDesc());
            assertEquals(4, list.getAdapter().getItemCount()); // three titles and the book; paging has ended
        } finally {
            server.removeContext("/api/bookcity");
        }
    }

    @Test
    public void rankTabShowsTheFirstRanksBooks() throws Exception {
        // On the rank tab every row is a book row of type 2.
        RecyclerView list = list(host(new RankFragment()), R.id.recyclerView);
        waitFor(() -> !rows(list).isEmpty());
        for (BookCityMultiItem item : rows(list)) {
            assertEquals(2, item.getItemType());
        }
    }

    @Test
    public void categoryTabListsTheMaleCategoriesAndOpensOne() throws Exception {
        AppCompatActivity activity = host(new SortFragment());
        RecyclerView grid = list(activity, R.id.recyclerview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // With the male setting the first category has cid "1". Tapping its cell opens
        // BksorListActivity with that id.
        SortBean.Cate first = (SortBean.Cate) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(0);
        assertEquals("1", first.getCid());

        rowView(grid, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BksorListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((RankSortBean) next.getSerializableExtra("sortBean")).getId());
    }

    @Test
    public void serialFilterNarrowsTheCategoryList() throws Exception {
        RankSortBean sortBean = new RankSortBean();
        // The category is passed as a serializable RankSortBean under "sortBean", as the category
        // grid passes it.
        sortBean.setId("1");
        sortBean.setTitle("玄幻");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BksorListActivity.class).putExtra("sortBean", sortBean);
        BksorListActivity activity = Robolectric.buildActivity(BksorListActivity.class, intent).setup().get();
        RecyclerView list = list(activity, R.id.recyclerView);
        // Without a filter the category lists two books.
        waitFor(() -> rows(list).size() == 2);

        activity.findViewById(R.id.mfilter2).performClick();
        ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View finished = null;
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text containing the word, case-insensitively, so the loop
        // keeps only a view whose text is exactly "完结". If several match, the last one wins.
        picker.findViewsWithText(found, "完结", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if ("完结".contentEquals(((TextView) v).getText())) {
                finished = v;
            }
        }
        assertNotNull(finished);
        finished.performClick();
        // With "完结" picked, one book remains, with isserial "2".
        waitFor(() -> rows(list).size() == 1);
        assertEquals("2", rows(list).get(0).getBookbean().getIsserial());
    }

    @Test
    public void aHeaderRowReusedFromTheFinishedSectionShowsItsMoreArrowAgain() throws Exception {
        RecyclerView list = list(host(new BookCityFragment()), R.id.city_list);
        waitFor(() -> !rows(list).isEmpty());
        // The "完本推荐" section only arrives with the next page, so the last row is brought into view
        // to load it.
        rowView(list, list.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(list).stream().anyMatch(i -> i.getItemType() == 4 && "完本推荐".equals(i.getForTitleBean().getTitle())));

        // the finished section hides its more arrow; its row, bound again for another section, shows it
        RecyclerView.ViewHolder holder = list.getChildViewHolder(rowView(list, section(rows(list), "完本推荐")));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.section_more_img).getVisibility());
        // Rebinding the same holder at the "都市热文" position acts like a recycled row; the arrow the
        // finished section hid must be visible again.
        list.getAdapter().bindViewHolder(holder, section(rows(list), "都市热文"));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.section_more_img).getVisibility());
    }
}
