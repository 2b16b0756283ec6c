/*
 * Shows a paged list of ranked books for one RankSortBean, which arrives through the fragment
 * arguments set by newInstance. processLogic binds the views, reads the bean, sets up the adapter
 * with a load-more footer and swipe refresh, then loads page 1. Both refresh and load-more go
 * through loadData. loadData sends the bean id as class_id together with an item offset to
 * getRankBooks, and fills the datalist that the adapter shares. An answer for a page other than
 * the current one is ignored.
 */
package com.telvalio.books.view.book;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ReaderUtils;

import com.telvalio.books.R;
import com.telvalio.books.bean.BookCityMultiItem;
import com.telvalio.books.bean.BookListBean;
import com.telvalio.books.bean.RankSortBean;
import com.telvalio.books.locale.LocaleAwareFragment;
import com.telvalio.books.view.adapter.BookItemAdapter;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiService;
import loadmore.LoadMoreFooter;
import net.ResultSubscriber;

import refresh.SwipeRefreshHelper;

public class BookListFragment extends LocaleAwareFragment {

    BookItemAdapter madapter;
    SwipeRefreshLayout swipeLayout;
    RecyclerView recyclerView;
    RankSortBean sortBean;
    private int currentPage = 1;
    private Runnable loadMore;

    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
            SwipeRefreshHelper.setOnRefreshListener(swipeLayout,  new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    currentPage = 1;
                    loadData();
                }
            });
        }
    }
    private void initView() {
        // The adapter is tied to the fragment's view lifecycle owner, not to the fragment itself,
        // and it shares datalist with loadData.
        madapter = new BookItemAdapter(datalist, getViewLifecycleOwner());
        madapter.setRef("top");
        // Adds a LoadMoreFooter as the adapter's load-more view.
        madapter.setLoadMoreView(new LoadMoreFooter());
        madapter.setOnLoadMoreListener(() -> {
            if (recyclerView != null) {
                // Waits 300 ms before moving to the next page. The Runnable is kept in loadMore so
                // that a page-1 reload can cancel it.
                recyclerView.postDelayed(loadMore = new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        loadData();
                    }
                }, 300);
            }
        }, recyclerView);
        // Load-more is enabled only once the first page's response has arrived.
        madapter.setEnableLoadMore(false);
        recyclerView.setAdapter(madapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        initSwipeRefresh();
    }

    private void loadData() {
        // A reload from page 1 drops a load-more still waiting to start, and the answer to a
        // page asked for before the page changed is dropped.
        if (currentPage == 1) recyclerView.removeCallbacks(loadMore);
        final int page = currentPage;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("channel", "store");
        paramsMap.put("limit", "20");
        paramsMap.put("nci", ReaderUtils.getNetworkType());
        paramsMap.put("nsc", ReaderUtils.getVpnStatus());
        paramsMap.put("class_id", sortBean.getId());
        // Page 1 sends offset 0. Later pages send the number of rows already loaded, for example
        // 20 after one full page.
        paramsMap.put("start", currentPage == 1 ? "0" : "" + datalist.size());
        paramsMap.put("timestamp", "" + System.currentTimeMillis() / 1000);


        Map<String, String> paramsMap2 = new HashMap<>();
        paramsMap2.put("sign", ReaderUtils.getSign(paramsMap));
        // The sign over paramsMap travels in a separate map that addCommonParams extends;
        // getRankBooks receives both maps.
        Map<String, String> encParams = ReaderUtils.addCommonParams(context, paramsMap2);

        ApiService.getInstance().getRankBooks(encParams, paramsMap)
                .compose(ApiService.applySchedulers())
                .compose(bindToLifecycle())

                .subscribe(new ResultSubscriber<BaseResultBean<BookListBean>>(this, currentPage == 1 ? ResultSubscriber.LoadingMode.VIEW_LOADING : ResultSubscriber.LoadingMode.VIEW_NO_LOADING) {
                    @Override
                    public void onResult(BaseResultBean<BookListBean> result) {
                        if (page != currentPage) return;
                        SwipeRefreshHelper.setRefreshing(swipeLayout, false);
                        // A page-1 answer replaces the rows and turns load-more back on.
                        if (currentPage == 1) {
                            datalist.clear();
                            madapter.setEnableLoadMore(true);
                        }
                        if (result.getData().getBooks() != null) {
                            for (int i = 0; i < result.getData().getBooks().size(); i++) {
                                BookCityMultiItem bt = new BookCityMultiItem(BookCityMultiItem.ONECONTENT);
                                bt.setBookbean(result.getData().getBooks().get(i));
                                datalist.add(bt);
                            }
                        }

                        madapter.notifyDataSetChanged();
                        // A non-empty page completes the current load-more. A null or empty list
                        // ends paging with loadMoreEnd.
                        if (result.getData().getBooks() != null && result.getData().getBooks().size() > 0) {
                            madapter.loadMoreComplete();
                        } else {
                            madapter.setEnableLoadMore(true);
                            madapter.loadMoreEnd();
                        }
                    }
                });
    }
    private List<BookCityMultiItem> datalist = new ArrayList<>();
    /**
     * Puts the bean into the fragment arguments, which the framework keeps when it recreates the
     * fragment, so that processLogic can read it back.
     */
    public static BookListFragment newInstance(RankSortBean sortBean) {
        BookListFragment fragment = new BookListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sortBean", sortBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void processLogic() {
        swipeLayout = find(R.id.refresh_layout);
        recyclerView = find(R.id.recyclerView);

        // loadData dereferences sortBean, so the fragment must be created through newInstance.
        sortBean = (RankSortBean) getArguments().getSerializable("sortBean");
        initView();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bkrank_list2;
    }

}
