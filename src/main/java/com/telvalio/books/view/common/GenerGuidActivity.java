/*
 * First-run gender selection screen that also restores a backed-up bookshelf. processLogic wires
 * the skip view and both check boxes to one click handler, reports a gender event on an IO thread,
 * restores books and reading records from backup files, runs the setup manager and sets two
 * preference flags. The check boxes store the chosen gender through ReaderUtils and show it with
 * opposite statuses. The skip view moves on to MainActivity only once a gender has been stored.
 * Backup restoration fills only empty stores and then deletes the backup files.
 */
package com.telvalio.books.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.safedk.android.utils.Logger;
import com.telvalio.books.R;
import com.telvalio.books.reader.BackupFiles;
import com.telvalio.books.reader.PrefsHelper;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.reader.bean.BookRecordBean;
import com.telvalio.books.reader.bean.CollBakBean;
import com.telvalio.books.reader.bean.CollBookBean;
import com.telvalio.books.view.MainActivity;
import com.telvalio.books.widgets.TypeCheckBox;
import com.telvalio.mtbbrary.base.BaseActivity;
import com.telvalio.mtbbrary.utils.TimeUtils;

import app.usage.UsageTracker;
import app.util.ReaderUtils;

import network.ThreadPools;

import api.ApiService;

import bookshelf.BookshelfManager;

import subscriber.LogSubscriber;

import setup.SetupManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GenerGuidActivity extends BaseActivity {
    TextView skip_view;
    TypeCheckBox type_boy_tcb, type_girl_tcb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the usage tracker before normal dispatch, and the result is still
        // super's, so tracking never changes which view gets the event.
        UsageTracker.getInstance().onMotionEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void processLogic() {
        skip_view = find(R.id.skip_view);
        type_girl_tcb = find(R.id.type_girl_tcb);
        type_boy_tcb = find(R.id.type_boy_tcb);
        skip_view.setOnClickListener(this::onViewClicked);
        type_girl_tcb.setOnClickListener(this::onViewClicked);
        type_boy_tcb.setOnClickListener(this::onViewClicked);

        // The event report is fire-and-forget: nothing on this screen waits on it or reads its
        // result.
        ThreadPools.executeIo(() -> {
            ApiService.getInstance().reportEvent(
                    "TCReader",
                    "gender",
                    ReaderUtils.getVpnStatus(),
                    ReaderUtils.getNetworkType()
                    )
                    .compose(ApiService.applySchedulers())
                    .subscribe(new LogSubscriber());

        });
        // Restoration runs synchronously on the calling thread, before SetupManager runs.
        initBakData();
        SetupManager.getInstance().run();
        // Both flags are set as soon as the screen opens, before the user has picked anything.
        PrefsHelper.getInstance().putBoolean("issex", true);
        PrefsHelper.getInstance().putBoolean("islao", true);
    }

    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.skip_view:
                // Moving on needs a stored gender; otherwise a toast asks the user to choose one
                // and the screen stays open.
                if (ReaderUtils.hasGender()) {
                    Intent intent = new Intent(this, MainActivity.class);
                    // CLEAR_TOP clears any screens above an existing MainActivity, and finish
                    // removes this screen either way; isFromGuid marks the launch as coming from
                    // here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isFromGuid", true);
                    safeStartActivity(this, intent);
                    finish();
                } else {
                    showToast("请选择您的性别");
                }
                break;
            case R.id.type_girl_tcb:
                ReaderUtils.setMale(false);
                // The two boxes always get opposite status values, 1 for the chosen one and 2 for
                // the other.
                type_boy_tcb.setStatus(2);
                type_girl_tcb.setStatus(1);
                break;
            case R.id.type_boy_tcb:
                ReaderUtils.setMale(true);
                type_boy_tcb.setStatus(1);
                type_girl_tcb.setStatus(2);
                break;
            default:
                break;
        }
    }

    /**
     * Backup 0 holds a JSON list of CollBakBean and backup 1 a JSON list of BookRecordBean. Each
     * is applied only if the matching store is null or empty and the text is non-empty, so
     * existing data is never overwritten. Any exception is printed and swallowed, which also skips
     * deleting the backups.
     */
    private void initBakData() {
        try {
            String baklist = BackupFiles.readBackup(0);
            String recordlist = BackupFiles.readBackup(1);
            //查询所有书籍
            List<CollBookBean> collBooks = BookshelfManager.getInstance().getCollBooks();
            List<CollBakBean> collBakBeans;
            //查询所有记录
            List<BookRecordBean> storedRecords = BookshelfManager.getInstance().getBookRecords();
            List<BookRecordBean> bookRecordBeans;
            // Example: an empty shelf with a non-empty backup is restored, while a shelf holding
            // one book ignores the backup entirely, even if the backup lists other books.
            if ((collBooks == null || collBooks.size() == 0) && !TextUtils.isEmpty(baklist)) {

                List<CollBookBean> restoredBooks = new ArrayList<>();
                // The anonymous TypeToken keeps the generic element type, which Gson needs to
                // build CollBakBean items rather than maps.
                collBakBeans = TextConvertUtils.getGson().fromJson(baklist, new TypeToken<List<CollBakBean>>() {
                }.getType());
                for (int i = 0; i < collBakBeans.size(); i++) {
                    CollBookBean book = new CollBookBean();
                    book.set_id(collBakBeans.get(i).getBid());
                    book.setTitle(collBakBeans.get(i).getTitle());
                    book.setAuthor(collBakBeans.get(i).getAuthor());
                    book.setShortIntro(collBakBeans.get(i).getDescription());
                    book.setCover(collBakBeans.get(i).getThumb());
                    // Both times are stamped with the current time, not taken from the backup
                    // entry; the last-read value uses the yyyy-MM-dd'T'HH:mm:ss pattern.
                    book.setUpdated(TimeUtils.formatDate(new Date(System.currentTimeMillis())));
                    book.setLastRead(TextConvertUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                    book.setLastReadChapter(collBakBeans.get(i).getLastReadChapter());
                    restoredBooks.add(book);
                }
                // Books are saved in one batch after the whole list is converted, so a failure
                // partway through the loop saves none of them.
                BookshelfManager.getInstance().saveCollBooks(restoredBooks);
            }


            // Records are restored as parsed, with no field mapping, unlike books.
            if ((storedRecords == null || storedRecords.size() == 0) && !TextUtils.isEmpty(recordlist)) {
                //有记录，无数据
                bookRecordBeans = TextConvertUtils.getGson().fromJson(recordlist, new TypeToken<List<BookRecordBean>>() {
                }.getType());
                BookshelfManager.getInstance().saveBookRecords(bookRecordBeans);
            }
            //删除文件
            BackupFiles.deleteBackups();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
