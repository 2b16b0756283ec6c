/*
 * Stores search keywords in a one-table SQLite database, one row per title with the time kept in
 * _id, and reads them back newest first. save inserts or replaces by title, so repeating a search
 * moves it to the front instead of adding a second row. findByKeyword, getHistoryList and clearAll
 * all work on the same table through the shared helper that getInstance returns.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.telvalio.books.reader.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: one row per keyword, its id the time it was last searched (ms).
 */
public final class SearchHistoryManager extends SQLiteOpenHelper {

    private static final String TABLE = "search_history";
    private static SearchHistoryManager instance;
    private final Context context;

    private SearchHistoryManager(Context context) {
        super(context, "search_history.db", null, 1);
        this.context = context;
    }

    public static synchronized SearchHistoryManager getInstance() {
        Context app = Utils.getApp();
        // A different application context, such as a new app in each test, yields a new helper
        // bound to that context.
        if (instance == null || instance.context != app) {
            instance = new SearchHistoryManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making title the primary key keeps each keyword once; _id is not unique and only orders
        // the rows.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER NOT NULL, title TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SearchBean findByKeyword(String keyword) {
        // Since titles are unique, the list holds at most one row.
        List<SearchBean> list = query("title = ?", new String[]{keyword});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Adds the keyword, or moves it to the given time when it is already stored. */
    public void save(SearchBean bean) {
        ContentValues values = new ContentValues();
        values.put("_id", bean.get_id());
        values.put("title", bean.getTitle());
        // CONFLICT_REPLACE drops the row with the same title and inserts the new one: saving a
        // keyword at 100 and again at 200 leaves a single row with _id 200.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Newest first. */
    public List<SearchBean> getHistoryList() {
        return query(null, null);
    }

    public void clearAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private List<SearchBean> query(String selection, String[] args) {
        List<SearchBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "title"}, selection, args, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                SearchBean bean = new SearchBean();
                bean.set_id(cursor.getLong(0));
                bean.setTitle(cursor.getString(1));
                list.add(bean);
            }
        }
        return list;
    }
}
