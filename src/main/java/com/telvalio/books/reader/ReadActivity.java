/*
 * processLogic reads the book from the intent, prefers the shelf's stored copy, binds views,
 * builds PageLoader and the settings panel, then starts ads and the chapter list request. Each
 * chapter goes through openChapter, which uses the cache file or fetches and caches the text;
 * showChapter then passes converted title and text to PageLoader, and saveRecord stores chapter,
 * page and fractional progress. mLoadingChapter drops replies for chapters the reader has already
 * moved away from. Back presses close, in turn, the drawer, the menus and the shelf dialog; a book
 * not on the shelf then gets the dialog before the screen closes.
 */
package com.telvalio.books.reader;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.telvalio.books.R;
import com.telvalio.books.reader.bean.BookRecordBean;
import com.telvalio.books.reader.bean.ChapterBean;
import com.telvalio.books.reader.bean.CollBookBean;
import com.telvalio.books.reader.page.PageLoader;
import com.telvalio.books.reader.page.PageView;
import com.telvalio.books.view.book.FeedbackActivity;
import com.telvalio.books.widgets.ReadSettingsPanel;
import com.telvalio.mtbbrary.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.ApiService;
import app.util.BrightnessUtil;
import app.util.ReaderUtils;
import bookshelf.BookshelfManager;

/**
 * 阅读页: the book's chapter list and chapter text come from the book server (text cached as files
 * in the cache dir), PageLoader pages them onto PageView. Progress is kept in the shelf store's
 * reading record; a book not on the shelf is offered to it on leaving.
 */
public class ReadActivity extends BaseActivity {

    private static final String EXTRA_COLL_BOOK = "extra_coll_book";
    private static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    /**
     * onActivityResult reapplies full screen, the label conversion and the current chapter when a
     * result with this code arrives.
     */
    public static final int REQUEST_MORE_SETTING = 1;

    LinearLayout lt_dia;
    TextView tv_message;
    Button btn_cancel;
    Button btn_confirm;
    DrawerLayout mDlSlide;
    LinearLayout mAblTopMenu;
    TextView top_title;
    TextView tv_right;
    TextView tv_feedback;
    PageView mPvPage;
    TextView mTvPageTip;
    LinearLayout mLlBottomMenu;
    TextView mTvPreChapter;
    SeekBar mSbChapterProgress;
    TextView mTvNextChapter;
    TextView mTvCategory;
    TextView mTvNightMode;
    TextView mTvSetting;
    ListView mLvCategory;
    TextView tv_mulutitle;
    FrameLayout tvClastad;
    FrameLayout ft_banner_bk;
    FrameLayout ft_banner;

    private CollBookBean mCollBook;
    private boolean isCollected;
    PageLoader mPageLoader;
    ReadSettingsPanel mSettingsPanel;
    /**
     * List indexes are the chapter positions shared with PageLoader, the seek bar and the chapter
     * list.
     */
    private final List<ChapterBean> mChapters = new ArrayList<>();
    /**
     * Position of the latest chapter requested, -1 before any; a network reply for another
     * position is cached but not shown.
     */
    private int mLoadingChapter = -1;
    /**
     * elapsedRealtime at the last resume; onPause adds the time since then to the stored reading
     * time.
     */
    private long mResumeTime;
    private AdPosition mBannerAd;
    private AdPosition mNativeAd;
    private AdPosition mFullAd;

    /**
     * @param isCollected the book is on the shelf (the shelf is checked again here)
     */
    public static void startActivity(Context context, CollBookBean collBook, boolean isCollected) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_COLL_BOOK, collBook)
                .putExtra(EXTRA_IS_COLLECTED, isCollected));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void processLogic() {
        mCollBook = (CollBookBean) getIntent().getSerializableExtra(EXTRA_COLL_BOOK);
        isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
        // Without a book nothing is bound; mPageLoader stays null, which onPause checks.
        if (mCollBook == null) {
            finish();
            return;
        }
        CollBookBean stored = BookshelfManager.getInstance().getCollBook(mCollBook.get_id());
        // The shelf's copy replaces the intent's, and being stored marks the book collected even
        // if the caller passed false.
        if (stored != null) {
            mCollBook = stored;
            isCollected = true;
        }
        bindViews();
        mPageLoader = new PageLoader(mPvPage);
        mSettingsPanel = new ReadSettingsPanel(this, mPageLoader);
        ReaderConfig config = ReaderConfig.getInstance();
        // Auto brightness keeps the system's current value; otherwise the reader's configured
        // level is applied.
        BrightnessUtil.setBrightness(this, config.isAutoBrightness() ? BrightnessUtil.getScreenBrightness(this) : config.getBrightness());
        applyFullScreen();
        // Needs the views and mPageLoader, so it runs after both exist; loadChapters comes last
        // because its reply uses the listeners and labels.
        translateLabels();
        initListeners();
        loadAds();
        loadChapters();
    }

    private void bindViews() {
        lt_dia = find(R.id.lt_dia);
        tv_message = find(R.id.tv_message);
        btn_cancel = find(R.id.btn_cancel);
        btn_confirm = find(R.id.btn_confirm);
        mDlSlide = find(R.id.read_dl_slide);
        mAblTopMenu = find(R.id.read_abl_top_menu);
        top_title = find(R.id.top_title);
        tv_right = find(R.id.tv_right);
        tv_feedback = find(R.id.tv_feedback);
        mPvPage = find(R.id.read_pv_page);
        mTvPageTip = find(R.id.read_tv_page_tip);
        mLlBottomMenu = find(R.id.read_ll_bottom_menu);
        mTvPreChapter = find(R.id.read_tv_pre_chapter);
        mSbChapterProgress = find(R.id.read_sb_chapter_progress);
        mTvNextChapter = find(R.id.read_tv_next_chapter);
        mTvCategory = find(R.id.read_tv_category);
        mTvNightMode = find(R.id.read_tv_night_mode);
        mTvSetting = find(R.id.read_tv_setting);
        mLvCategory = find(R.id.read_iv_category);
        tv_mulutitle = find(R.id.tv_mulutitle);
        tvClastad = find(R.id.tvClastad);
        ft_banner_bk = find(R.id.ft_banner_bk);
        ft_banner = find(R.id.ft_banner);
    }

    private String convert(String text) {
        return TextConvertUtils.convertByType(text);
    }

    private void translateLabels() {
        top_title.setText(convert(mCollBook.getTitle()));
        tv_mulutitle.setText(convert(mCollBook.getTitle()));
        // The add-to-shelf button shows only while the book is not collected.
        tv_right.setVisibility(isCollected ? View.GONE : View.VISIBLE);
        for (TextView tv : new TextView[]{tv_right, tv_feedback, tv_message, btn_cancel, btn_confirm,
                mTvPreChapter, mTvNextChapter, mTvCategory, mTvSetting}) {
            // These texts come from the layout and are converted in place.
            tv.setText(convert(tv.getText().toString()));
        }
        // The button names the mode it switches to: in night mode it reads "day mode".
        mTvNightMode.setText(convert(getString(ReaderConfig.getInstance().isNightMode() ? R.string.read_day_mode : R.string.read_night_mode)));
        List<String> titles = new ArrayList<>();
        for (ChapterBean chapter : mChapters) titles.add(convert(chapter.getTitle()));
        // The adapter is rebuilt from mChapters, so it is empty until the list arrives and is
        // refilled by loadChapters.
        mLvCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, titles));
        mLvCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // getChapterPos is negative before any chapter is open, so nothing is checked then.
        if (mPageLoader.getChapterPos() >= 0) mLvCategory.setItemChecked(mPageLoader.getChapterPos(), true);
    }

    private void initListeners() {
        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // True only when no menu or panel was open; a touch that closes them reports
                // false.
                return !hideMenus();
            }

            @Override
            public void center() {
                // Both bars toggle together, following the top bar's state.
                boolean show = mAblTopMenu.getVisibility() != View.VISIBLE;
                mAblTopMenu.setVisibility(show ? View.VISIBLE : View.GONE);
                mLlBottomMenu.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void onPageChange(int chapterPos, int pagePos, int pageCount) {
                // Progress is the chapter index; its max is the chapter count minus one.
                mSbChapterProgress.setProgress(chapterPos);
            }

            @Override
            public void onRequestChapter(int chapterPos, boolean fromEnd) {
                // Going back (fromEnd) passes page -1 and shows no ad; a forward move starts at
                // page 0 after a chapter ad.
                if (!fromEnd) showChapterAd();
                openChapter(chapterPos, fromEnd ? -1 : 0);
            }
        });
        // openChapter ignores out-of-range positions, so these do nothing at the first or last
        // chapter.
        mTvPreChapter.setOnClickListener(v -> openChapter(mPageLoader.getChapterPos() - 1, 0));
        mTvNextChapter.setOnClickListener(v -> openChapter(mPageLoader.getChapterPos() + 1, 0));
        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The size check covers an empty list, where progress 0 has no chapter.
                if (fromUser && progress < mChapters.size()) {
                    // For progress 4 of 120 chapters the tip reads the title, then "5/120".
                    mTvPageTip.setText(convert(mChapters.get(progress).getTitle()) + "  " + (progress + 1) + "/" + mChapters.size());
                    mTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTvPageTip.setVisibility(View.GONE);
                // A chapter opens only when the thumb lands on a different one.
                if (seekBar.getProgress() != mPageLoader.getChapterPos()) openChapter(seekBar.getProgress(), 0);
            }
        });
        mTvCategory.setOnClickListener(v -> {
            hideMenus();
            mDlSlide.openDrawer(GravityCompat.START);
            // Scrolls the list to the current chapter.
            if (mPageLoader.getChapterPos() >= 0) mLvCategory.setSelection(mPageLoader.getChapterPos());
        });
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> {
            mDlSlide.closeDrawers();
            openChapter(position, 0);
        });
        mTvNightMode.setOnClickListener(v -> {
            boolean night = !ReaderConfig.getInstance().isNightMode();
            mPageLoader.setNightMode(night);
            mTvNightMode.setText(convert(getString(night ? R.string.read_day_mode : R.string.read_night_mode)));
        });
        mTvSetting.setOnClickListener(v -> {
            hideMenus();
            mSettingsPanel.show(ReaderConfig.getInstance().isNightMode());
        });
        tv_right.setOnClickListener(v -> addToShelf());
        tv_feedback.setOnClickListener(v -> openFeedback());
        btn_cancel.setOnClickListener(v -> finish());
        // Confirm adds the book and then closes; cancel closes without adding.
        btn_confirm.setOnClickListener(v -> {
            addToShelf();
            finish();
        });
        // A tap hides the ad container that showChapterAd made visible.
        tvClastad.setOnClickListener(v -> v.setVisibility(View.GONE));
    }

    /** Hides the menus and the settings panel; false when none was showing. */
    private boolean hideMenus() {
        // Computed before hiding, so the result says whether anything was showing.
        boolean shown = mAblTopMenu.getVisibility() == View.VISIBLE || mSettingsPanel.isShowing();
        if (mSettingsPanel.isShowing()) mSettingsPanel.hide();
        mAblTopMenu.setVisibility(View.GONE);
        mLlBottomMenu.setVisibility(View.GONE);
        return shown;
    }

    private void applyFullScreen() {
        // Both branches are needed so a change from settings can turn full screen off again.
        if (ReaderConfig.getInstance().isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void loadChapters() {
        addDisposable(ApiService.getInstance().getChapters(mCollBook.get_id())
                .compose(ApiService.applySchedulers())
                .subscribe(result -> {
                    // On failure the earlier chapter list, if any, stays as it was.
                    if (result == null || !result.isDataNormal()) {
                        showToast(convert(getString(R.string.read_load_failed)));
                        return;
                    }
                    mChapters.clear();
                    mChapters.addAll(result.getData());
                    // PageLoader gets the count before any chapter is opened.
                    mPageLoader.setChapterCount(mChapters.size());
                    // Clamped to 0 so an empty list gives a valid maximum.
                    mSbChapterProgress.setMax(Math.max(0, mChapters.size() - 1));
                    translateLabels();
                    BookRecordBean record = BookshelfManager.getInstance().getBookRecord(mCollBook.get_id());
                    if (record == null) {
                        openChapter(0, 0);
                    } else {
                        // A saved chapter past the list's end is clamped: record 130 with 120
                        // chapters opens 119 at the saved page. With no chapters the position is
                        // -1 and openChapter returns.
                        openChapter(Math.min(record.getChapter(), mChapters.size() - 1), record.getPagePos());
                    }
                }, e -> showToast(convert(getString(R.string.read_load_failed)))));
    }

    private File cacheFile(ChapterBean chapter) {
        // Path is cache dir, "book_cache", the book id, then the chapter id with ".nb".
        return new File(BackupFiles.getCacheDirPath() + "/book_cache/" + mCollBook.get_id() + "/" + chapter.getId() + ".nb");
    }

    private void openChapter(int pos, int pagePos) {
        if (pos < 0 || pos >= mChapters.size()) return;
        mLoadingChapter = pos;
        ChapterBean chapter = mChapters.get(pos);
        File file = cacheFile(chapter);
        // A missing file also has length 0 and goes to the network; a read error falls through to
        // the network too.
        if (file.length() > 0) {
            try {
                // The charset is detected from the file's bytes rather than assumed.
                String charset = BackupFiles.detectCharset(file.getPath()).getName();
                showChapter(pos, new String(Files.readAllBytes(file.toPath()), charset), pagePos);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        addDisposable(ApiService.getInstance().getChapterContent(mCollBook.get_id(), chapter.getId())
                .compose(ApiService.applySchedulers())
                .subscribe(result -> {
                    if (result == null || !result.isDataNormal()) {
                        showToast(convert(getString(R.string.read_load_failed)));
                        return;
                    }
                    String text = result.getData().getContent();
                    // The cache is written as UTF-8; a write failure is only logged and the text
                    // is still shown.
                    try (FileOutputStream out = new FileOutputStream(BackupFiles.getOrCreateFile(file.getPath()))) {
                        out.write(text.getBytes(StandardCharsets.UTF_8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shown only if no later chapter was requested meanwhile.
                    if (mLoadingChapter == pos) showChapter(pos, text, pagePos);
                }, e -> showToast(convert(getString(R.string.read_load_failed)))));
    }

    private void showChapter(int pos, String text, int pagePos) {
        // Reopening the chapter already open does not count again, for example after a settings
        // change.
        if (pos != mPageLoader.getChapterPos()) {
            // chapters read, as the open log's chapter_count and the splash ad's gate read them
            PrefsHelper.getInstance().putInt(ReaderUtils.KEY_CHAPTER_COUNT, ReaderUtils.getChapterCount() + 1);
        }
        // Both title and text are converted before PageLoader pages them.
        mPageLoader.openChapter(pos, convert(mChapters.get(pos).getTitle()), convert(text), pagePos);
        mLvCategory.setItemChecked(pos, true);
        // The unconverted title is stored on the book.
        mCollBook.setLastReadChapter(mChapters.get(pos).getTitle());
        saveRecord();
    }

    private void saveRecord() {
        int chapter = mPageLoader.getChapterPos();
        // Nothing is saved before a chapter is open or while the list is empty.
        if (chapter < 0 || mChapters.isEmpty()) return;
        BookRecordBean record = new BookRecordBean();
        record.setBookId(mCollBook.get_id());
        record.setChapter(chapter);
        record.setPagePos(Math.max(mPageLoader.getPagePos(), 0));
        // Chapter index plus the share of pages read, over the chapter count: chapter 9, page 4 of
        // 10, 100 chapters gives (9 + 5/10) / 100 = 0.095. Math.max keeps a page count of 0 from
        // dividing by zero.
        float read = (chapter + (record.getPagePos() + 1f) / Math.max(1, mPageLoader.getPageCount())) / mChapters.size();
        record.setProgress(String.valueOf(read));
        BookshelfManager.getInstance().saveBookRecord(record);
        // A book not on the shelf gets only the reading record; its shelf entry is written only
        // when collected.
        if (isCollected) {
            mCollBook.setLastRead(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(new Date()));
            BookshelfManager.getInstance().update(mCollBook);
        }
    }

    private void addToShelf() {
        // Set first so saveRecord also writes the shelf entry.
        isCollected = true;
        tv_right.setVisibility(View.GONE);
        saveRecord();
        mCollBook.setLastRead(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(new Date()));
        BookshelfManager.getInstance().update(mCollBook);
    }

    private void openFeedback() {
        // Stays -1 when no chapter is open or the id is not numeric.
        int chapterId = -1;
        int pos = mPageLoader.getChapterPos();
        if (pos >= 0 && pos < mChapters.size()) {
            try {
                chapterId = Integer.parseInt(mChapters.get(pos).getId());
            } catch (NumberFormatException ignored) {
            }
        }
        startActivity(new Intent(this, FeedbackActivity.class)
                .putExtra("bid", mCollBook.get_id())
                .putExtra("chapter_id", chapterId)
                .putExtra("title", mCollBook.getTitle()));
    }

    private void loadAds() {
        // A null position is skipped throughout this screen.
        mBannerAd = AdFactory.getInstance(this, "adjsonBanner");
        if (mBannerAd != null) mBannerAd.adLoad(this, ft_banner);
        mNativeAd = AdFactory.getInstance(this, "adjsonReaderNative");
        if (mNativeAd != null) mNativeAd.adLoad(this, tvClastad);
        mFullAd = AdFactory.getInstance(this, "adjsonReaderFull");
        // The full-screen and native ads share the tvClastad container.
        if (mFullAd != null) mFullAd.adLoad(this, tvClastad);
    }

    /** Between chapters: the full-screen ad when one is ready, else the native one over the page. */
    private void showChapterAd() {
        // The full-screen ad takes priority; it is loaded again right after showing, ready for the
        // next chapter.
        if (mFullAd != null && mFullAd.isReadyToShow()) {
            mFullAd.adShow(this, tvClastad);
            mFullAd.adLoad(this, tvClastad);
        } else if (mNativeAd != null && mNativeAd.isReadyToShow()) {
            // Made visible before showing; a tap on it hides it again.
            tvClastad.setVisibility(View.VISIBLE);
            mNativeAd.adShow(this, tvClastad);
        } else {
            // none ready (no fill, the native ad already shown, or the full-screen ad's reload
            // after its show came too soon): load again; each position spaces its own loads
            if (mFullAd != null) mFullAd.adLoad(this, tvClastad);
            if (mNativeAd != null) mNativeAd.adLoad(this, tvClastad);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (ReaderConfig.getInstance().isVolumeTurnPage()
                && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            // Volume down turns forward, volume up back; the key is consumed.
            mPvPage.turnPage(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? 1 : -1);
            return true;
        }
        // With the setting off, volume keys keep their normal action.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MORE_SETTING) {
            // full screen and simplified/traditional may have changed
            applyFullScreen();
            // Labels and the panel are converted again, and the open chapter is reloaded at its
            // page so its text is converted again.
            translateLabels();
            mSettingsPanel.translateLabels();
            if (mPageLoader.getChapterPos() >= 0) openChapter(mPageLoader.getChapterPos(), mPageLoader.getPagePos());
        }
    }

    @Override
    public void onBackPressed() {
        // Each press handles one layer; hideMenus both hides and reports whether there was
        // anything to hide.
        if (mDlSlide.isDrawerOpen(GravityCompat.START)) {
            mDlSlide.closeDrawers();
        } else if (hideMenus()) {
            return;
        } else if (lt_dia.getVisibility() == View.VISIBLE) {
            lt_dia.setVisibility(View.GONE);
        } else if (!isCollected && !mChapters.isEmpty()) {
            lt_dia.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mPageLoader is null when processLogic finished early for a missing book.
        if (mPageLoader != null) saveRecord();
        // reading time in seconds, as the open log's use_time reads it
        PrefsHelper.getInstance().putInt(ReaderUtils.KEY_USE_TIME, ReaderUtils.getUseTime() + (int) ((SystemClock.elapsedRealtime() - mResumeTime) / 1000));
    }

    @Override
    protected void onDestroy() {
        // Each ad position is cleared before the screen is destroyed.
        for (AdPosition ad : new AdPosition[]{mBannerAd, mNativeAd, mFullAd}) {
            if (ad != null) ad.clear();
        }
        super.onDestroy();
    }
}
