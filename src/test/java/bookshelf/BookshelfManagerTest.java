/*
 * Exercises BookshelfManager, the shared store behind getInstance for shelf books and reading
 * records, on a Robolectric app. Books are listed newest lastRead first, and records are keyed by
 * book id, so saving one with a known id replaces it.
 */
package bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvalio.books.reader.bean.BookRecordBean;
import com.telvalio.books.reader.bean.CollBookBean;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookshelfManagerTest {

    @Before
    public void freshApp() {
        // the store follows Utils.getApp(): point it at this test's application and database
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a shelf book with the given id and lastRead, and a title derived from the id for
     * later checks.
     */
    public static CollBookBean book(String id, String lastRead) {
        CollBookBean bean = new CollBookBean();
        bean.set_id(id);
        bean.setTitle("title " + id);
        bean.setLastRead(lastRead);
        return bean;
    }

    @Test
    public void addPinRemoveAndList() {
        BookshelfManager store = BookshelfManager.getInstance();
        store.update(book("a", "2024-01-01T10:00:00"));
        store.update(book("b", "2024-01-02T10:00:00"));
        // b has the later lastRead, so it leads the list.
        assertEquals("b", store.getCollBooks().get(0).get_id());

        // pin as HomeFragment does: remove, stamp lastRead, update
        CollBookBean a = store.getCollBook("a");
        // Removing a before the update, then stamping a later lastRead, moves a to the front; the
        // title check shows the rest of the bean survives.
        store.remove(a);
        a.setLastRead("2024-01-03T10:00:00");
        store.update(a);
        List<CollBookBean> all = store.getCollBooks();
        assertEquals(2, all.size());
        assertEquals("a", all.get(0).get_id());
        assertEquals("title a", all.get(0).getTitle());

        // After the pin, all.get(1) is b, so b is the one removed.
        store.remove(all.get(1));
        assertEquals(1, store.getCollBooks().size());
        assertNull(store.getCollBook("b"));
    }

    @Test
    public void recordsAreReplacedByBookId() {
        BookshelfManager store = BookshelfManager.getInstance();
        BookRecordBean record = new BookRecordBean();
        record.setBookId("a");
        record.setProgress("0.1");
        store.saveBookRecords(Collections.singletonList(record));
        record.setChapter(3);
        record.setProgress("0.5");
        // This uses the same bookId as the batch save, so the count stays 1 and chapter 3 with
        // progress 0.5 win.
        store.saveBookRecord(record);
        assertEquals(1, store.getBookRecords().size());
        assertEquals(3, store.getBookRecord("a").getChapter());
        assertEquals("0.5", store.getBookRecord("a").getProgress());
        assertNull(store.getBookRecord("b"));
    }
}
