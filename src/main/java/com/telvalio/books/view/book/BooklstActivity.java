/*
 * Shows a paged list of books for the category passed in the launching intent, with
 * pull-to-refresh and load-more. processLogic reads the RankSortBean extra, sets the title, builds
 * the adapter and list in initView, and then requests the first page. Refresh resets currentPage
 * to 1 and reloads. Load-more waits 300 ms, raises currentPage and requests again. loadData signs
 * the request parameters and sends them through ApiService. Its callback replaces the shared
 * datalist on page 1 or appends to it, then tells the adapter whether more pages remain.
 */
package com.telvalio.books.view.book;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvalio.books.R;
import com.telvalio.books.bean.BookCityMultiItem;
import com.telvalio.books.bean.BookListBean;
import com.telvalio.books.bean.RankSortBean;
import com.telvalio.books.locale.LocaleAwareAppCompatActivity;
import com.telvalio.books.reader.DisplayUtils;
import com.telvalio.books.view.adapter.BookItemAdapter;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiService;

import loadmore.LoadMoreFooter;

import refresh.SwipeRefreshHelper;

import net.ResultSubscriber;

import app.util.ReaderUtils;

public class BooklstActivity extends LocaleAwareAppCompatActivity{

    RankSortBean sortBean;
    /**
     * A value of 1 means a fresh load: the request sends start 0 and the response clears datalist
     * before adding books.
     */
    private int currentPage = 1;

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeLayout;
    /**
     * The adapter holds this same list, and loadData changes it in place before calling
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private final List<BookCityMultiItem> datalist = new ArrayList<>();
    BookItemAdapter madapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_booklst;
    }

    private void initSwipeRefresh() {


        if (swipeLayout != null) {

            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            SwipeRefreshHelper.setOnRefreshListener(swipeLayout,
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Resetting to page 1 makes the next response replace the list instead
                            // of appending to it, and sends offset 0.
                            currentPage = 1;
                            loadData();
                        }
                    });
        }
    }
    private void initView() {
        madapter = new BookItemAdapter(datalist,this);
        madapter.setRef("top");
        madapter.setLoadMoreView(new LoadMoreFooter());

        madapter.setOnLoadMoreListener(() -> {
            if (recyclerView != null) {
                // The page number is raised only when the delayed task runs, just before the
                // request that uses it.
                recyclerView.postDelayed(() -> {
                    currentPage++;
                    loadData();
                }, 300);
            }
        }, recyclerView);

        // Load-more stays off until the first response arrives; onResult turns it on when handling
        // page 1.
        madapter.setEnableLoadMore(false);
        recyclerView.setAdapter(madapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // WindowInsets.Type needs API 30. The listener pads the top view by the status-bar height
        // plus 10 dp at the top, and by the navigation-bar height at the bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            View view = find(R.id.top);
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    int statusHeight = windowInsets.getInsets(WindowInsets.Type.statusBars()).top;
                    int bottomHeight = windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;

                    view.setPadding(view.getPaddingLeft(), statusHeight + DisplayUtils.dpToPx(10), view.getPaddingRight(), bottomHeight);
                    return windowInsets;
                }
            });
        }
        initSwipeRefresh();
    }

    private void loadData(){
        Map<String,String> params = new HashMap<>();
        params.put("channel","store");
        params.put("limit","20");
        params.put("nci", ReaderUtils.getNetworkType());
        params.put("nsc", ReaderUtils.getVpnStatus());
        // sortBean must already be set by processLogic, because it is dereferenced here.
        params.put("class_id", sortBean.getId());
        // After the first page the offset is the number of items already loaded, not a page index.
        // For example, with 20 books shown the next request sends start "20".
        params.put("start",currentPage==1?"0":""+datalist.size());
        // The timestamp is in seconds and is part of the signed params.
        params.put("timestamp", ""+(System.currentTimeMillis() / 1000));

        Map<String,String> paramsMap = new HashMap<>();
        // The signature is built from params, so every request parameter must be put into it
        // before this line.
        paramsMap.put("sign", ReaderUtils.getSign(params));
        // The sign travels with the common parameters in map, separately from the signed params.
        Map<String,String> map = ReaderUtils.addCommonParams(this,paramsMap);

        ApiService
                .getInstance()
                .getBookList(map, params)
                .compose(ApiService.applySchedulers())
                .compose( bindToLifecycle() )
                .subscribe(new ResultSubscriber<BaseResultBean<BookListBean>>(this) {
                    @Override
                    public void onResult(BaseResultBean<BookListBean> result) {
                        // Stops the refresh spinner for both refresh and load-more responses.
                        SwipeRefreshHelper.setRefreshing(swipeLayout,false);
                        if(currentPage == 1){
                            datalist.clear();
                            madapter.setEnableLoadMore(true);
                        }
                        if (result.getData().getBooks()!=null){
                            for (int i=0;i<result.getData().getBooks().size();i++){
                                BookCityMultiItem bookCityMultiItem = new BookCityMultiItem(BookCityMultiItem.ONECONTENT);
                                bookCityMultiItem.setBookbean(result.getData().getBooks().get(i));
                                datalist.add(bookCityMultiItem);
                            }
                        }

                        madapter.notifyDataSetChanged();

                        // A non-empty page ends this load-more round normally. A null or empty
                        // page calls loadMoreEnd, so the footer shows that no more items follow.
                        if (result.getData().getBooks()!=null && result.getData().getBooks().size()>0){
                            madapter.loadMoreComplete();
                        }else {
                            madapter.setEnableLoadMore(true);
                            madapter.loadMoreEnd();
                        }
                    }

                });

    }

    @Override
    protected void processLogic() {

        swipeLayout = find(R.id.swipe);
        recyclerView = find(R.id.rv);
            // The category must be supplied under the key "sortBean"; setTopTitle and loadData
            // both dereference it.
            sortBean = (RankSortBean) getIntent().getSerializableExtra("sortBean");

        setTopTitle(sortBean.getTitle());
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
