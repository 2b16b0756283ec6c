/*
 * Shows the detail screen for the book whose id arrives in the intent. It loads that book's detail
 * and a recommendation list from ApiService, and lets the user add the book to the shelf or open
 * it in the reader. processLogic binds the views, reads the extras, builds the grid and fires both
 * requests plus an open log. It then sets the shelf button from BookshelfManager, and onResume
 * repeats that check on each resume. The click handler depends on detailBean, which stays null
 * until the detail response arrives with data. Scrolling fades the header from transparent to
 * opaque white over the first 150 dp.
 */
package com.telvalio.books.view.book;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.telvalio.books.App;
import com.telvalio.books.R;
import com.telvalio.books.bean.BookCityMultiItem;
import com.telvalio.books.bean.BookDetailBean;
import com.telvalio.books.bean.BookListBean;
import com.telvalio.books.locale.LocaleAwareAppCompatActivity;
import com.telvalio.books.reader.ReadActivity;
import com.telvalio.books.reader.bean.CollBookBean;
import com.telvalio.books.reader.PrefsHelper;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.view.adapter.BookItemAdapter;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;
import com.telvalio.mtbbrary.utils.ImageLoader;
import com.telvalio.mtbbrary.utils.DimensionUtils;
import com.telvalio.mtbbrary.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiService;

import bookshelf.BookshelfManager;

import network.ThreadPools;

import app.util.ReaderUtils;

import net.ResultSubscriber;

import subscriber.LogSubscriber;


/**
 * Overrides getLayoutId, processLogic and setDateI18 from LocaleAwareAppCompatActivity, which
 * supplies find, showToast and bindToLifecycle used below.
 */
public class bkdetailActivity extends LocaleAwareAppCompatActivity {

    private ImageView iv_one_photo;
    private TextView book_name;
    private TextView book_status;
    private TextView writer;
    private TextView book_type;
    private TextView wordcount;
    private TextView tv_book_summary;
    private TextView tv_site_time;
    private TextView book_cover_site;
    private TextView add_shelf_tv;
    private TextView free_trials_tv;

    private RecyclerView  recyclerView;

    /**
     * Holds the last detail response; it is null until loadData gets non-null data, and
     * onViewClicked refuses to add or read while it is null.
     */
    private BookDetailBean detailBean;
    //书籍id
    private String bid;
    //是否自动加入书架
    private boolean isAutoAdd;
    private ImageView  iv_base_back;
    private RelativeLayout head;
    private TextView tv_title;

    private View line;
    /**
     * Shelf entry for bid, taken either from BookshelfManager.getCollBook or built by
     * detailBean.getCollBookBean when the book is added.
     */
    private CollBookBean mCollBookBean;

    /**
     * loadRecData clears and refills this same list, then calls notifyDataSetChanged on the
     * adapter built from it in initView.
     */
    private final List<BookCityMultiItem> dataList = new ArrayList<>();
    /**
     * Taken from the "ref" extra and may be null; saveLog sends it as an empty string in that
     * case.
     */
    private String ref;
    private BookItemAdapter mAdapter;

    /**
     * Runs the text through TextConvertUtils.convertByType in place, so calling it twice converts
     * already converted text.
     */
    private void changedText(TextView textView) {
        if (textView == null) return;
        if (isFinishing() || isDestroyed()) return;
        CharSequence t = textView.getText();
        // Only a plain String is converted; a styled or other CharSequence is left as it is.
        if (t instanceof String) {
            textView.setText(TextConvertUtils.convertByType((String) t));
        }
    }

    /**
     * Builds a four-column grid for the recommendations, with the adapter's own paging turned off
     * because the list arrives in one response.
     */
    private void initView() {
        mAdapter = new BookItemAdapter(dataList, bkdetailActivity.this);
        mAdapter.setRef("detail_recommend_search");
        mAdapter.setEnableLoadMore(false); // 禁用默认分页
        recyclerView.setAdapter(mAdapter);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // WindowInsets.Type and getInsets(int) exist only from API 30, so older devices keep the
        // layout's own bottom padding.
        if (android.os.Build.VERSION.SDK_INT  >=30){
            find(R.id.bk_detailsLin).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                    Insets navInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                    int bottomPadding = navInsets.bottom;
                    // 应用动态 padding
                    v.setPadding(
                            v.getPaddingLeft(),
                            v.getPaddingTop(),
                            v.getPaddingRight(),
                            bottomPadding// 系统栏底部 padding
                    );
                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });
        }


    }

    /**
     * Signs the request. ReaderUtils.getSign hashes the whole paramsTemp map, only the sign goes
     * through addCommonParams, and getBookDetail receives both maps. Any entry added to paramsTemp
     * after the sign is computed would not be covered by it.
     */
    private void loadData() {
        Map<String, String> paramsTemp = new HashMap<>();
        paramsTemp.put("channel", "store");
        paramsTemp.put("nci", ReaderUtils.getNetworkType());
        paramsTemp.put("nsc", ReaderUtils.getVpnStatus());
        paramsTemp.put("bid", bid);
        // The timestamp is in whole seconds; for example, 1234567 ms becomes "1234".
        paramsTemp.put("timestamp", (System.currentTimeMillis() / 1000L) + "");

        final Map<String, String> signParams = new HashMap<>();
        String sign = ReaderUtils.getSign(paramsTemp);
        signParams.put("sign", sign);
        Map<String, String> params = ReaderUtils.addCommonParams(this,signParams);

        // applySchedulers sets the request's threading, and bindToLifecycle ties the subscription
        // to the activity lifecycle so the callback is dropped once that lifecycle ends.
        ApiService.getInstance()
                .getBookDetail(params,paramsTemp)
                .compose(ApiService.applySchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new ResultSubscriber<BaseResultBean<BookDetailBean>>(
                        this, ResultSubscriber.LoadingMode.VIEW_LOADING,
                        ResultSubscriber.ErrorMode.VIEW_ERROR
                ) {
                    @Override
                    public void onResult(BaseResultBean<BookDetailBean> result) {
                        // The open log is sent on every successful response, even when the data
                        // turns out to be null.
                        saveLog();
                        detailBean = result.getData();
                        // With null data every field keeps its layout text and detailBean stays
                        // null, so the add and read buttons keep showing the wait toast.
                        if (detailBean == null) return;
                        ImageLoader.loadWithPlaceholder(iv_one_photo,detailBean.getThumb(),R.mipmap.ic_book_placeholder);
                        book_name.setText(detailBean.getTitle());
                        tv_title.setText(detailBean.getTitle());
                        writer.setText(detailBean.getAuthor());
                        book_type.setVisibility(View.GONE);
                        // With catename "A" and wordcount 12000 this shows "A · 12000字".
                        wordcount.setText(detailBean.getCatename() + " · " + detailBean.getWordcount()+"字");
                        tv_book_summary.setText(detailBean.getDescription());
                        tv_site_time.setText("更新于"+ReaderUtils.formatTimeAgo(detailBean.getUpdated()));
                        book_cover_site.setText(detailBean.getLastchaptertitle());
                        // An empty isserial hides the status view. "1" shows the ongoing-serial
                        // text, and any other non-empty value shows the finished text.
                        if (TextUtils.isEmpty(detailBean.getIsserial())){
                            book_status.setVisibility(View.GONE);
                        }else if (detailBean.getIsserial().equals("1")){
                            book_status.setText("连载中");
                        }else {
                            book_status.setText("已完结");
                        }
                        // Runs after all fields are set, so the text conversion applies to the new
                        // strings rather than to the layout placeholders.
                        setDateI18();
                        // Resets the "isDetail" preference to false after each non-null detail
                        // response.
                        PrefsHelper.getInstance().putBoolean("isDetail",false);
                        // With the isAutoAdd extra the book is written to the shelf without a tap,
                        // and both a plain toast and a converted toast are shown.
                        if (isAutoAdd){
                            ToastUtils.showShort("自动加入书架");
                            mCollBookBean = detailBean.getCollBookBean();
                            BookshelfManager.getInstance().update(mCollBookBean);
                            add_shelf_tv.setText(TextConvertUtils.convertByType("已加入"));
                            add_shelf_tv.setTextColor(Color.parseColor("#C3CED9"));
                            showToast(TextConvertUtils.convertByType("已加入书架"));
                        }
                    }
                });
    }

    /**
     * Uses the same signed parameter set as loadData, but the default subscriber shows no loading
     * or error view for this secondary list.
     */
    private void loadRecData() {
        Map<String, String> paramsTemp = new HashMap<>();
        paramsTemp.put("channel", "store");
        paramsTemp.put("nci", ReaderUtils.getNetworkType());
        paramsTemp.put("nsc", ReaderUtils.getVpnStatus());
        paramsTemp.put("bid", bid);
        paramsTemp.put("timestamp", (System.currentTimeMillis() / 1000L) + "");

        final Map<String, String> signParams = new HashMap<>();
        String sign = ReaderUtils.getSign(paramsTemp);
        signParams.put("sign", sign);
        Map<String, String> params = ReaderUtils.addCommonParams(this,signParams);

        ApiService.getInstance()
                .getRecommendBooks(params,paramsTemp)
                .compose(ApiService.applySchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new ResultSubscriber<BaseResultBean<BookListBean>>() {
                    @Override
                    public void onResult(BaseResultBean<BookListBean> result) {
                        // The list is cleared first so a repeated response replaces the rows
                        // instead of appending; a null books list leaves the grid empty.
                        dataList.clear();
                        if (result.getData().getBooks() != null) {
                            for (int i = 0; i < result.getData().getBooks().size(); i++){
                                // Each book is wrapped as a FOURCONTENT item, matching the
                                // four-column grid built in initView.
                                BookCityMultiItem item = new BookCityMultiItem(BookCityMultiItem.FOURCONTENT);
                                item.setBookbean(result.getData().getBooks().get(i));
                                dataList.add(item);
                            }
                        }
                        if (mAdapter!=null){
                            mAdapter.notifyDataSetChanged();
                        }


                    }
                });
    }



    /**
     * Every exception here is swallowed. Before the detail arrives, a tap on free_trials_tv, or on
     * add_shelf_tv for a book not yet on the shelf, only shows a toast asking to wait.
     */
    private void onViewClicked(View view) {
        try {
            int id = view.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.add_shelf_tv) {
                // Rereads the shelf on each tap, so a book already on it is not written again and
                // the tap only shows the joined toast.
                mCollBookBean = BookshelfManager.getInstance().getCollBook(bid);
                if (mCollBookBean == null){
                    if (detailBean == null){
                        ToastUtils.showShort("数据加载中，请稍后");
                        return;
                    }
                    mCollBookBean = detailBean.getCollBookBean();
                    BookshelfManager.getInstance().update(mCollBookBean);
                    add_shelf_tv.setText(TextConvertUtils.convertByType("已加入"));
                    // The drawable needs explicit bounds because setCompoundDrawables, unlike the
                    // intrinsic-bounds variant, draws with whatever bounds it has; it goes in the
                    // top slot, above the text.
                    Drawable drawable= ContextCompat.getDrawable(this, R.drawable.ic_default_cover_loaded);
                    if (drawable!=null){
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        add_shelf_tv.setCompoundDrawables(null, drawable, null, null); // 设置图标在文字之上

                    }

                    add_shelf_tv.setTextColor(Color.parseColor("#C3CED9"));
                }
                showToast(TextConvertUtils.convertByType("已加入书架"));
            } else if (id == R.id.free_trials_tv) {
                if (detailBean == null){
                    ToastUtils.showShort("数据加载中，请稍后");
                    return;
                }
                // Opens the reader with the CollBookBean built from the detail, whether or not the
                // book is on the shelf.
                ReadActivity.startActivity(this,detailBean.getCollBookBean(), false);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Posts the "open" action for bid from an IO thread using the application context. It is not
     * bound to the lifecycle, so the request can still complete after the screen closes.
     */
    public void saveLog(){
        ThreadPools.executeIo(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("act", "open");
            params.put("bid",bid);
            // No chapter applies on the detail screen, so cid is sent empty.
            params.put("cid","");
            // Opened from the shelf or a deep link there is no ref; a null value would make the
            // request fail (a query map takes no null), so it is sent empty.
            params.put("ref",ref == null ? "" : ref);
            Map<String, String> paramsCommon = ReaderUtils.addCommonParams(App.getAppContext(), params);
            ApiService.getInstance()
                    .postOpenLog(paramsCommon)
                    .compose(ApiService.applySchedulers())
                    .subscribe(new LogSubscriber());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bkdetails_fragment2;
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base teardown.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Rereads the shelf on each resume, so the button matches BookshelfManager again after the
        // user returns from another screen such as the reader.
        super.onResume();
        if ( BookshelfManager.getInstance().getCollBook(bid) != null ){
            add_shelf_tv.setText(TextConvertUtils.convertByType("已加入"));
            Drawable drawable= ContextCompat.getDrawable(this, R.drawable.ic_default_cover_loaded);
            if (drawable!=null){
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                add_shelf_tv.setCompoundDrawables(null, drawable, null, null); // 设置图标在文字之上

            }
            add_shelf_tv.setTextColor(Color.parseColor("#C3CED9"));
        }else {
            // Not on the shelf: the add text in the accent orange with the add icon on top.
            add_shelf_tv.setText(TextConvertUtils.convertByType("加入书架"));
            add_shelf_tv.setTextColor(App.getAppColor(R.color.color_FA8500));
            Drawable drawable= ContextCompat.getDrawable(this, R.drawable.ic_detail_add);
            if (drawable!=null){
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                add_shelf_tv.setCompoundDrawables(null, drawable, null, null); // 设置图标在文字之上
            }
        }

    }

    @Override
    protected void processLogic() {

        // Sets status bar mode 1 and full screen, so the header draws under the status bar and its
        // fade is visible there.
        StatusBarUtils.setStatusBar(this, 1, null);
        StatusBarUtils.setFullScreen(this);
        iv_one_photo = find(R.id.iv_one_photo);
        book_name = find(R.id.book_name);
        book_status = find(R.id.book_status);
        writer = find(R.id.writer);
        book_type = find(R.id.book_type);
        wordcount = find(R.id.wordcount);
        tv_book_summary = find(R.id.tv_book_summary);
        tv_site_time = find(R.id.tv_site_time);
        book_cover_site = find(R.id.book_cover_site);
        add_shelf_tv = find(R.id.add_shelf_tv);
        free_trials_tv = find(R.id.free_trials_tv);
        NestedScrollView nasScroll = find(R.id.nas_scroll);
        head = find(R.id.deBookHead);
        line = find(R.id.line);
        iv_base_back = find(R.id.iv_back);
        tv_title = find(R.id.tv_details_title);
        ImageView iv_book_shape = find(R.id.iv_book_shape);
        TextView tv_designation = find(R.id.tv_designation);
        recyclerView = find(R.id.recyclerView);
        // All three clickable views go through onViewClicked, which branches on the view id.
        free_trials_tv.setOnClickListener(v->onViewClicked(v));
        iv_base_back.setOnClickListener(v->onViewClicked(v));
        add_shelf_tv.setOnClickListener(v->onViewClicked(v));

        // The extras are read before loadData and loadRecData, because both requests put bid into
        // their signed parameters.
        bid = getIntent().getStringExtra("bid");
        isAutoAdd = getIntent().getBooleanExtra("isAutoAdd", false);
        ref = getIntent().getStringExtra("ref");


        initView();
        // INVISIBLE keeps the space these views take in the layout, where GONE would let the
        // surrounding views shift.
        iv_book_shape.setVisibility(View.INVISIBLE);
        tv_designation.setVisibility(View.INVISIBLE);
        loadData();
        loadRecData();
        // Sets the initial shelf state before any response arrives; onResume repeats the same
        // check with converted text.
        mCollBookBean = BookshelfManager.getInstance().getCollBook(bid);
        if (mCollBookBean != null){
            add_shelf_tv.setText("已加入");
            Drawable drawable= ContextCompat.getDrawable(this, R.drawable.ic_default_cover_loaded);
            if (drawable!=null){
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                add_shelf_tv.setCompoundDrawables(null, drawable, null, null); // 设置图标在文字之上

            }

            add_shelf_tv.setTextColor(Color.parseColor("#C3CED9"));
        }

        // The divider starts hidden because the header starts transparent at scroll position zero.
        line.setVisibility(View.GONE);

        nasScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // At the top the header is fully transparent, the title is hidden and the back icon is
            // tinted white.
            if ((scrollY <= 0)) {
                head.setBackgroundColor(Color.argb(0,255,255,255));
                line.setVisibility(View.GONE);
                int color = App.getAppColor(R.color.white);

                tv_title.setTextColor(color);
                tv_title.setVisibility(View.GONE);
                iv_base_back.setColorFilter(color);

            } else if (scrollY > DimensionUtils.dpToPx(150)) {
                head.setBackgroundColor(Color.argb(255,255,255,255));
                line.setVisibility(View.VISIBLE);
                int color = App.getAppColor(R.color.color_333333);
                tv_title.setTextColor(color);
                tv_title.setVisibility(View.VISIBLE);
                iv_base_back.setColorFilter(color);


            } else {
                //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                float scale = (float) scrollY / DimensionUtils.dpToPx(150);
                // With dpToPx(150) = 450 and scrollY 225, scale is 0.5 and alpha is 127.5. The
                // header alpha becomes 127 and the icon gray becomes 255 - 127 = 128.
                float alpha = 255 * scale;
                // The gray level moves opposite to the header alpha, so the back icon darkens from
                // white as the header turns white and stays visible against it.
                int gray = 255 - (int) alpha;
                line.setVisibility(View.GONE);
                int color = Color.rgb(gray, gray, gray);
                tv_title.setTextColor(color);
                // Inside the fade range the title stays hidden; it only appears once the header is
                // fully opaque.
                tv_title.setVisibility(View.GONE);
                iv_base_back.setColorFilter(color);

                head.setBackgroundColor(Color.argb((int) alpha,255,255,255));


            }
        });

        // Sends a separate open log with ref passed through unchanged; both outcomes are only
        // written to the log, so a failure never reaches the user.
        Map<String, String> params = ReaderUtils.addCommonParams(this,new HashMap<>());
        ApiService.getInstance()
                .postBookLog(bid,"",ref,(System.currentTimeMillis() / 1000L) + "",ReaderUtils.getVpnStatus(),ReaderUtils.getNetworkType(),params)
                .compose(ApiService.applySchedulers())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("bookdetail   Throwable --> "+e);
                    }

                    @Override
                    public void onResult(Object result) {
                        LogUtils.i("bookdetail   open   log  "+result);
                    }
                });
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    protected void setDateI18() {
        changedText(book_name);
        changedText(tv_title);
        changedText(writer);
        changedText(book_type);
        changedText(wordcount);
        changedText(tv_book_summary);
        changedText(tv_site_time);
        changedText(book_cover_site);
        changedText(book_status);
        changedText(add_shelf_tv);
        changedText(free_trials_tv);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }





}
