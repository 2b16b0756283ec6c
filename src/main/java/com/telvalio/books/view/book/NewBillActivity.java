/*
 * Shows a paged list of books for one category passed in the intent, fetching 20 at a time from
 * one of two endpoints that isBill selects. processLogic finds the views, builds the adapter,
 * reads the extras and requests page 1. Pull-to-refresh sets currentPage back to 1, and load-more
 * posts a delayed task that raises it. Both routes go through loadData, whose result handler drops
 * stale pages, replaces the list on page 1 or appends otherwise, and tells the adapter whether
 * more pages remain. datalist is shared by the adapter, the paging offset and the item-click
 * handler.
 */
package com.telvalio.books.view.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.safedk.android.utils.Logger;
import com.telvalio.books.R;
import com.telvalio.books.bean.BookCityMultiItem;
import com.telvalio.books.bean.BookListBean;
import com.telvalio.books.bean.RankSortBean;
import com.telvalio.books.locale.LocaleAwareAppCompatActivity;
import com.telvalio.books.reader.DisplayUtils;
import com.telvalio.books.view.adapter.BookItemAdapter;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;

import app.util.ReaderUtils;

import api.ApiService;

import loadmore.LoadMoreFooter;

import refresh.SwipeRefreshHelper;

import net.ResultSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class NewBillActivity extends LocaleAwareAppCompatActivity {
    private RecyclerView recyclerView;
    private ImageView iv_base_backaa;

    /**
     * Category read from the "sortBean" extra; its title fills the header and its id goes out as
     * class_id or cid, and loadData reads that id on every call, so the activity expects this
     * extra.
     */
    RankSortBean sortBean;
    /**
     * One-based page counter; 1 means a full reload that replaces the list and shows the loading
     * view, and load-more raises it by one before each request.
     */
    private int currentPage = 1;
    /**
     * The last load-more task posted to the RecyclerView, kept so a page-1 reload can remove it
     * from the queue before it runs.
     */
    private Runnable loadMore;
    /**
     * Backing list handed to the adapter, so changes here appear after notifyDataSetChanged; its
     * size is also the start offset for every page after the first.
     */
    private final List<BookCityMultiItem> datalist = new ArrayList<>();
    private BookItemAdapter madapter;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Picks the endpoint in loadData: true sends class_id to getClassBooks, false sends cid to
     * getCidBooks; the "isBill" extra overrides this default.
     */
    private boolean isBill = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_bill;
    }

    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            SwipeRefreshHelper.setOnRefreshListener(swipeLayout, () -> {
                // Setting the page to 1 before loading makes this a full reload: start becomes
                // "0", any pending load-more is removed and the list is cleared when the answer
                // arrives.
                currentPage = 1;
                loadData();
            });
        }
    }

    private void initView() {
        // Only on API 30 and above, the root view is padded at the top by the status bar height
        // plus 10 dp and at the bottom by the navigation bar height, keeping its side padding; for
        // example, a 72 px status bar with 10 dp at 30 px gives a top padding of 102 px.
        if (Build.VERSION.SDK_INT >= 30) {
            find(R.id.rlt_root).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                    Insets statusBars = insets.getInsets(WindowInsets.Type.statusBars());
                    Insets navigationBars = insets.getInsets(WindowInsets.Type.navigationBars());
                    v.setPadding(v.getPaddingLeft(), DisplayUtils.dpToPx(10) + statusBars.top, v.getPaddingRight(), navigationBars.bottom);
                    return insets;
                }
            });

        }
        // The adapter holds datalist itself, so onResult can clear and append to it in place
        // before notifying.
        madapter = new BookItemAdapter(datalist, this);
        madapter.setRef("top");
        //添加加载更多视图及其触发事件
        madapter.setLoadMoreView(new LoadMoreFooter());
        // Each load-more waits 300 ms, then raises the page and loads; the task is stored in
        // loadMore so a later reload can cancel it.
        madapter.setOnLoadMoreListener(() -> {
            if (recyclerView != null) {
                recyclerView.postDelayed(loadMore = () -> {
                    currentPage++;
                    loadData();
                }, 300);
            }
        }, recyclerView);
        // Load-more stays off until the first page arrives, and onResult turns it on once page 1
        // is loaded.
        madapter.setEnableLoadMore(false);
        recyclerView.setAdapter(madapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // position indexes datalist directly, so the clicked row's book id is sent as "bid" along
        // with ref "mall" to the detail screen.
        madapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(NewBillActivity.this, bkdetailActivity.class);
            intent.putExtra("bid", datalist.get(position).getBookbean().getBid());
            intent.putExtra("ref", "mall");
            safedkStartActivity(NewBillActivity.this, intent);
        });
        initSwipeRefresh();
        iv_base_backaa.setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void processLogic() {
        swipeLayout = find(R.id.swipe_layout);
        recyclerView = find(R.id.rv_new_book);
        TextView tv_title = find(R.id.base_title);
        iv_base_backaa = find(R.id.iv_base_backaa);
        initView();
        // Extras are read after initView, so the adapter and listeners already exist when the
        // first request starts below; the title changes only when the category is present.
        sortBean = (RankSortBean) getIntent().getSerializableExtra("sortBean");
        if (sortBean != null) {
            tv_title.setText(sortBean.getTitle());
        }
        isBill = getIntent().getBooleanExtra("isBill", isBill);
        loadData();
    }

    private void loadData() {
        // A reload from page 1 drops a load-more still waiting to start, and the answer to a
        // page asked for before the page changed is dropped.
        if (currentPage == 1) recyclerView.removeCallbacks(loadMore);
        // The page this request is for, compared in the callback against currentPage so an answer
        // that arrives after a reload or a later page is ignored.
        final int page = currentPage;
        if (isBill) {
            LogUtils.d(" 122222  " + sortBean.getId());
            Map<String, String> param = new HashMap<>();
            param.put("channel", "store");
            param.put("limit", "20");
            param.put("nci", ReaderUtils.getNetworkType());
            param.put("nsc", ReaderUtils.getVpnStatus());
            param.put("class_id", sortBean.getId());
            // Offset of the first book to fetch: "0" on page 1, otherwise the rows already shown;
            // after two full pages datalist holds 40 rows, so the next request asks for start
            // "40".
            String start = "0";
            if (currentPage != 1) {
                start = datalist.size() + "";
            }
            param.put("start", start);
            // Seconds since the epoch, not milliseconds.
            param.put("timestamp", System.currentTimeMillis() / 1000 + "");
            Map<String, String> query = new HashMap<>();
            // getSign receives param after every entry, timestamp included, is in it, so any new
            // body field must be put before this line to be passed to it.
            query.put("sign", ReaderUtils.getSign(param));
            query = ReaderUtils.addCommonParams(this, query);
            // Page 1 uses the loading-view mode and later pages do not, so scrolling for more
            // leaves the list visible.
            ApiService.getInstance().getClassBooks(query, param)
                    .compose(ApiService.applySchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(new ResultSubscriber<BaseResultBean<BookListBean>>(this,
                            currentPage == 1 ? ResultSubscriber.LoadingMode.VIEW_LOADING : ResultSubscriber.LoadingMode.VIEW_NO_LOADING) {
                        @Override
                        public void onResult(BaseResultBean<BookListBean> bean) {
                            if (page != currentPage) return;
                            // Stops the refresh spinner on any accepted answer, whether it came
                            // from a pull or from load-more.
                            SwipeRefreshHelper.setRefreshing(swipeLayout, false);
                            // On page 1 the old rows are removed only now, when new data has
                            // arrived, so the list stays filled while the reload is in flight.
                            if (currentPage == 1) {
                                datalist.clear();
                                madapter.setEnableLoadMore(true);
                            }
                            if (bean.getData().getBooks() != null) {
                                for (int i = 0; i < bean.getData().getBooks().size(); i++) {
                                    BookCityMultiItem item = new BookCityMultiItem(BookCityMultiItem.ONECONTENT);
                                    item.setBookbean(bean.getData().getBooks().get(i));
                                    datalist.add(item);
                                }
                            }
                            madapter.notifyDataSetChanged();
                            // A non-empty page finishes this load-more and allows another; a null
                            // or empty list ends paging, so with 20 books per page a final short
                            // page still triggers one more request, which comes back empty and
                            // calls loadMoreEnd.
                            if (bean.getData().getBooks() != null && !bean.getData().getBooks().isEmpty()) {
                                madapter.loadMoreComplete();
                            } else {
                                madapter.setEnableLoadMore(true);
                                madapter.loadMoreEnd();
                            }
                        }
                    });
        } else {
            LogUtils.d(" 122222  " + sortBean.getId());
            // Same request and result handling as the branch above, but the category goes out as
            // "cid" to getCidBooks and the subscriber is built without a loading mode.
            Map<String, String> param = new HashMap<>();
            param.put("channel", "store");
            param.put("limit", "20");
            param.put("nci", ReaderUtils.getNetworkType());
            param.put("nsc", ReaderUtils.getVpnStatus());
            param.put("cid", sortBean.getId());
            String start = "0";
            if (currentPage != 1) {
                start = datalist.size() + "";
            }
            param.put("start", start);
            param.put("timestamp", System.currentTimeMillis() / 1000 + "");
            Map<String, String> query = new HashMap<>();
            query.put("sign", ReaderUtils.getSign(param));
            query = ReaderUtils.addCommonParams(this, query);
            ApiService.getInstance().getCidBooks(query, param)
                    .compose(ApiService.applySchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(new ResultSubscriber<BaseResultBean<BookListBean>>(this) {
                        @Override
                        public void onResult(BaseResultBean<BookListBean> bean) {
                            // A stale answer is ignored here as well, before the spinner or the
                            // list is touched.
                            if (page != currentPage) return;
                            SwipeRefreshHelper.setRefreshing(swipeLayout, false);
                            if (currentPage == 1) {
                                datalist.clear();
                                madapter.setEnableLoadMore(true);
                            }
                            if (bean.getData().getBooks() != null) {
                                for (int i = 0; i < bean.getData().getBooks().size(); i++) {
                                    BookCityMultiItem item = new BookCityMultiItem(BookCityMultiItem.ONECONTENT);
                                    item.setBookbean(bean.getData().getBooks().get(i));
                                    datalist.add(item);
                                }
                            }
                            madapter.notifyDataSetChanged();
                            if (bean.getData().getBooks() != null && !bean.getData().getBooks().isEmpty()) {
                                madapter.loadMoreComplete();
                            } else {
                                madapter.setEnableLoadMore(true);
                                madapter.loadMoreEnd();
                            }
                        }
                    });
        }

    }

    // Logs the call before starting the activity; a null intent is ignored
    public static void safedkStartActivity(Context context, Intent intent) {
        // Writes a fixed log line before the null check, so it is logged even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
