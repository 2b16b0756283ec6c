/*
 * Runs under Robolectric with a plain Application and checks the shared SearchHistoryManager
 * singleton: it expects a repeated keyword to update its existing entry rather than add one, the
 * list to be ordered newest first, and clearAll to empty it.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvalio.books.reader.bean.SearchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search history keeps each keyword once, newest first, and clears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchHistoryManagerTest {

    /**
     * Reusing the bean that findByKeyword returns lets a repeated keyword be saved over its own
     * entry, with the new time as its _id.
     */
    private static void save(String keyword, long time) {
        SearchBean bean = SearchHistoryManager.getInstance().findByKeyword(keyword);
        if (bean == null) {
            bean = new SearchBean();
        }
        bean.set_id(time);
        bean.setTitle(keyword);
        SearchHistoryManager.getInstance().save(bean);
    }

    @Test
    public void repeatedKeywordMovesToTopAndClearEmpties() {
        SearchHistoryManager store = SearchHistoryManager.getInstance();
        // Cleared first so that data already in the shared store cannot change the counts below.
        store.clearAll();
        save("三体", 1000);
        save("it's", 2000);
        // Example: times 1000, 2000 and 3000 leave 三体 at 3000 and it's at 2000, so two entries are
        // expected, with 三体 first.
        save("三体", 3000);

        assertEquals(2, store.getHistoryList().size());
        assertEquals("三体", store.getHistoryList().get(0).getTitle());
        assertEquals("it's", store.getHistoryList().get(1).getTitle());
        assertEquals(2000, store.findByKeyword("it's").get_id());
        // A prefix of a saved keyword is expected to find nothing, because the lookup matches the
        // whole keyword.
        assertNull(store.findByKeyword("三"));

        store.clearAll();
        assertTrue(store.getHistoryList().isEmpty());
    }
}
