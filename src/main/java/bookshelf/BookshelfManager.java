/*
 * Keeps the shelf in a local SQLite file with two tables: one row per book keyed by its id, and
 * one reading record per book id. Reads turn cursor rows into beans, books by column position and
 * records by column name. Writes upsert whole rows with conflict replace, and the list savers wrap
 * the single-row writes in one transaction. One helper instance is shared and is rebuilt only when
 * the application context changes.
 */
package bookshelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.telvalio.books.reader.bean.BookRecordBean;
import com.telvalio.books.reader.bean.CollBookBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf store: shelf books and reading records in one SQLite database. Books come back newest
 * lastRead first; saving a book or record with a known id replaces it.
 */
public class BookshelfManager extends SQLiteOpenHelper {

    /**
     * toBook reads columns by this index order (0 is _id, 8 is lastRead), so a column added or
     * moved here must change there too.
     */
    private static final String[] BOOK_COLUMNS = {"_id", "title", "author", "shortIntro", "cover",
            "lastReadChapter", "lastChapter", "updated", "lastRead"};
    private static BookshelfManager instance;
    private final Context context;

    /**
     * Synchronized so that two threads never each build a helper; a different app context replaces
     * the cached instance.
     */
    public static synchronized BookshelfManager getInstance() {
        Context app = Utils.getApp();
        if (instance == null || instance.context != app) {
            instance = new BookshelfManager(app);
        }
        return instance;
    }

    private BookshelfManager(Context context) {
        // The version is 1 and onUpgrade is empty, so raising the version runs nothing and
        // existing tables keep their old columns.
        super(context, "bookshelf.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE book (_id TEXT PRIMARY KEY, title TEXT, author TEXT, shortIntro TEXT, cover TEXT,"
                + " lastReadChapter TEXT, lastChapter TEXT, updated TEXT, lastRead TEXT)");
        db.execSQL("CREATE TABLE record (bookId TEXT PRIMARY KEY, chapter INTEGER, pagePos INTEGER, progress TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All shelf books, the most recently read (or pinned) first; never null. */
    public List<CollBookBean> getCollBooks() {
        List<CollBookBean> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("book", BOOK_COLUMNS, null, null, null, null,
                "lastRead DESC, rowid DESC")) {
            while (c.moveToNext()) {
                list.add(toBook(c));
            }
        }
        return list;
    }

    /** The shelf book with this bid, or null when it is not on the shelf. */
    public CollBookBean getCollBook(String id) {
        try (Cursor c = getReadableDatabase().query("book", BOOK_COLUMNS, "_id = ?", new String[]{id},
                null, null, null)) {
            // _id is the primary key, so the cursor holds at most one row.
            return c.moveToFirst() ? toBook(c) : null;
        }
    }

    /** Inserts the book, or replaces the stored one with the same _id. */
    public void update(CollBookBean bean) {
        ContentValues v = new ContentValues();
        v.put("_id", bean.get_id());
        v.put("title", bean.getTitle());
        v.put("author", bean.getAuthor());
        v.put("shortIntro", bean.getShortIntro());
        v.put("cover", bean.getCover());
        v.put("lastReadChapter", bean.getLastReadChapter());
        v.put("lastChapter", bean.getLastChapter());
        v.put("updated", bean.getUpdated());
        v.put("lastRead", bean.getLastRead());
        // Replace writes every column, so a null field on the bean clears the stored value instead
        // of keeping it.
        getWritableDatabase().insertWithOnConflict("book", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveCollBooks(List<CollBookBean> beans) {
        // Each update gets the same writable database and so joins this transaction. If one
        // throws, every row saved earlier in the list rolls back.
        inTransaction(() -> beans.forEach(this::update));
    }

    public void remove(CollBookBean bean) {
        // Only the book row is deleted; its reading record in the record table stays.
        getWritableDatabase().delete("book", "_id = ?", new String[]{bean.get_id()});
    }

    public List<BookRecordBean> getBookRecords() {
        List<BookRecordBean> list = new ArrayList<>();
        // Null columns select all of them, which is why toRecord looks columns up by name. Rows
        // come back in SQLite's own order because no ORDER BY is given.
        try (Cursor c = getReadableDatabase().query("record", null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                list.add(toRecord(c));
            }
        }
        return list;
    }

    /** The reading record of this book, or null when it has none. */
    public BookRecordBean getBookRecord(String bookId) {
        try (Cursor c = getReadableDatabase().query("record", null, "bookId = ?", new String[]{bookId},
                null, null, null)) {
            return c.moveToFirst() ? toRecord(c) : null;
        }
    }

    public void saveBookRecord(BookRecordBean bean) {
        ContentValues v = new ContentValues();
        v.put("bookId", bean.getBookId());
        v.put("chapter", bean.getChapter());
        v.put("pagePos", bean.getPagePos());
        v.put("progress", bean.getProgress());
        // Also replaces on bookId, so each book has one record and saving again overwrites
        // chapter, pagePos and progress.
        getWritableDatabase().insertWithOnConflict("record", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveBookRecords(List<BookRecordBean> beans) {
        inTransaction(() -> beans.forEach(this::saveBookRecord));
    }

    private void inTransaction(Runnable work) {
        SQLiteDatabase db = getWritableDatabase();
        // endTransaction in finally commits only if setTransactionSuccessful was reached. An
        // exception from work rolls everything back and still propagates.
        db.beginTransaction();
        try {
            work.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads by position, so it works only with cursors queried with BOOK_COLUMNS.
     */
    private static CollBookBean toBook(Cursor c) {
        CollBookBean bean = new CollBookBean();
        bean.set_id(c.getString(0));
        bean.setTitle(c.getString(1));
        bean.setAuthor(c.getString(2));
        bean.setShortIntro(c.getString(3));
        bean.setCover(c.getString(4));
        bean.setLastReadChapter(c.getString(5));
        bean.setLastChapter(c.getString(6));
        bean.setUpdated(c.getString(7));
        bean.setLastRead(c.getString(8));
        return bean;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if a named column is missing from the
     * cursor.
     */
    private static BookRecordBean toRecord(Cursor c) {
        BookRecordBean bean = new BookRecordBean();
        bean.setBookId(c.getString(c.getColumnIndexOrThrow("bookId")));
        bean.setChapter(c.getInt(c.getColumnIndexOrThrow("chapter")));
        bean.setPagePos(c.getInt(c.getColumnIndexOrThrow("pagePos")));
        bean.setProgress(c.getString(c.getColumnIndexOrThrow("progress")));
        return bean;
    }
}
