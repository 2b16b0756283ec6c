/*
 * Shows one paged book-store list for a single gender channel. processLogic reads the isMale
 * argument, builds the adapter, the four-span grid and pull-to-refresh, then calls loadData. Each
 * request is built from currPage and isMale, signed, and passed to handleResponse, which on page 1
 * clears datalist and rebuilds the banner, recommend and frame rows, and on later pages only
 * appends frame books. datalist is read by both the adapter and the span lookup, so every rebuild
 * ends with notifyDataSetChanged. Refresh and load-more both set currPage before calling loadData.
 */
package com.telvalio.books.view.mainfrag;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.telvalio.books.R;
import com.telvalio.books.bean.BookBean;
import com.telvalio.books.bean.BookCity;
import com.telvalio.books.bean.BookCityMultiItem;
import com.telvalio.books.bean.BookFourTitleBean;
import com.telvalio.books.locale.LocaleAwareFragment;
import com.telvalio.books.view.adapter.BookItemAdapter;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;
import com.telvalio.mtbbrary.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiService;
import app.util.ReaderUtils;
import refresh.SwipeRefreshHelper;
import net.ResultSubscriber;

public class BookCityChildFragment extends LocaleAwareFragment {
    protected SwipeRefreshLayout swipeLayout;
    protected RecyclerView recyclerView;
    private BookItemAdapter mAdapter;
    private final List<BookCityMultiItem> datalist = new ArrayList<>();
    /**
     * 1-based page sent as "page". Refresh resets it to 1 and load-more raises it; while it is 1,
     * a response replaces the list instead of appending.
     */
    private int currPage = 1;
    private boolean isMale;
    /**
     * Scroll distance in pixels, taken from 180dp, past which the list background turns white.
     */
    private final int totalY = DimensionUtils.dpToPx(180.0F);
    /**
     * scrollY adds up every dy from onScrolled, so it tracks the list's offset since the listener
     * was added. color caches the last background set, so setBackgroundColor runs only on a
     * change. It starts at 0, which equals Color.TRANSPARENT, so scrolling above totalY at first
     * sets nothing.
     */
    private int scrollY = 0, color;

    @Override
    protected void processLogic() {
        // When the view is created again while these fields still hold views with an adapter,
        // setup and the first load are skipped so the current list and page are kept.
        if (swipeLayout != null && recyclerView != null && recyclerView.getAdapter() != null) {
            return;
        }
        swipeLayout = find(R.id.city_swipe);
        recyclerView = find(R.id.city_list);
        Bundle bundle = getArguments();
        // Without arguments the fragment acts as the male channel; show() always sets the key.
        if (bundle == null) {
            isMale = true;
        } else {
            isMale = bundle.getBoolean("isMale", true);
        }
        initView();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_city_child;
    }

    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            SwipeRefreshHelper.setOnRefreshListener(swipeLayout, () -> {
                // A refresh that fires after the fragment is detached starts no request.
                if (isAdded()) {
                    // Page 1 makes handleResponse clear datalist and re-enable load-more.
                    currPage = 1;
                    loadData();
                }
            });
        }
    }

    public static BookCityChildFragment show(boolean isMale) {
        BookCityChildFragment fragment = new BookCityChildFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMale", isMale);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        mAdapter = new BookItemAdapter(datalist, getViewLifecycleOwner());
        mAdapter.setIsmale(isMale);
        mAdapter.setRef("mall");
        mAdapter.setPage("mall");
        mAdapter.setOnLoadMoreListener(() -> {
            if (isAdded() && !isDetached()) {
                // currPage is raised only when the delayed task runs, 300 ms later, and not when
                // load-more fires.
                recyclerView.postDelayed(() -> {
                    currPage++;
                    loadData();
                }, 300);
            }
        }, recyclerView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(getGridLayoutManager());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // White background once scrolled past totalY, transparent above it
                if (scrollY > totalY) {
                    if (color != Color.WHITE) {
                        recyclerView.setBackgroundColor(Color.WHITE);
                        color = Color.WHITE;
                    }
                } else if (color != Color.TRANSPARENT) {
                    recyclerView.setBackgroundColor(Color.TRANSPARENT);
                    color = Color.TRANSPARENT;
                }
            }
        });
        initSwipeRefresh();
    }

    @NonNull
    private GridLayoutManager getGridLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        // In the four-span grid, type 3 takes one span (four per row), type 5 takes two (two per
        // row) and any other type fills the row. A position at or past datalist.size() has no item
        // and takes all four spans.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < datalist.size()) {
                    int type = datalist.get(position).getItemType();
                    if (type == 3) {
                        return 1;
                    } else if (type == 5) {
                        return 2;
                    } else {
                        return 4;
                    }
                }
                return 4;
            }
        });
        return gridLayoutManager;
    }

    private void loadData() {
        // getSignMap computes a sign from params, ReaderUtils.addCommonParams adds shared fields
        // to that map, and both maps go to getBookCity. params holds a timestamp, so each call is
        // signed with new input.
        Map<String, String> params = prepareRequestParams();
        ApiService.getInstance()
                .getBookCity(ReaderUtils.addCommonParams(context, getSignMap(params)), params)
                .compose(ApiService.applySchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResultSubscriber<BaseResultBean<BookCity>>(this,
                        datalist.isEmpty() ? ResultSubscriber.LoadingMode.VIEW_LOADING : ResultSubscriber.LoadingMode.VIEW_NO_LOADING,
                        ResultSubscriber.ErrorMode.VIEW_ERROR) {
                    @Override
                    public void onResult(BaseResultBean<BookCity> baseResultBean) {
                        handleResponse(baseResultBean);
                    }
                });
    }

    private Map<String, String> getSignMap(Map<String, String> params) {
        // One-entry map that holds only the sign for params.
        Map<String, String> signMap = new HashMap<>(1);
        signMap.put("sign", ReaderUtils.getSign(params));
        return signMap;
    }

    private Map<String, String> prepareRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("channel", "store");
        // gid is "1" for the male channel and "2" otherwise. The timestamp is in whole seconds:
        // 12345678 ms gives "12345".
        params.put("gid", isMale ? "1" : "2");
        params.put("nci", ReaderUtils.getNetworkType());
        params.put("nsc", ReaderUtils.getVpnStatus());
        params.put("page", currPage + "");
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");
        return params;
    }

    private void handleResponse(BaseResultBean<BookCity> baseBean) {
        // The spinner stops and onSuccess runs before any data check, so a response with null data
        // still clears the loading state.
        SwipeRefreshHelper.setRefreshing(swipeLayout, false);
        onSuccess();
        // Page 1 replaces the list; later pages append to it.
        if (currPage == 1) {
            datalist.clear();
            mAdapter.setEnableLoadMore(true);
        }

        // Call order sets row order: the banner, then recommend books, then each frame's title
        // followed by its books.
        addBannerItems(baseBean);
        addRecommendItems(baseBean);
        addFrameItems(baseBean);

        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        handleLoadMore(baseBean);
    }

    private void addBannerItems(BaseResultBean<BookCity> baseBean) {
        // The whole banner list goes into a single row, added only on page 1 and only when the
        // list is non-empty.
        if (currPage == 1 && baseBean.getData() != null && baseBean.getData().getBanner() != null && !baseBean.getData().getBanner().isEmpty()) {
            BookCityMultiItem item = new BookCityMultiItem(BookCityMultiItem.BANNER);
            item.setBannerList(baseBean.getData().getBanner());
            datalist.add(item);
        }
    }

    private void addRecommendItems(BaseResultBean<BookCity> baseBean) {
        // Each recommended book becomes its own ONECONTENT row; an empty list adds nothing.
        if (currPage == 1 && baseBean.getData() != null && baseBean.getData().getRecommend() != null) {
            for (BookBean bookBean : baseBean.getData().getRecommend()) {
                BookCityMultiItem item = new BookCityMultiItem(BookCityMultiItem.ONECONTENT);
                item.setBookbean(bookBean);
                datalist.add(item);
            }
        }
    }

    private void addFrameItems(BaseResultBean<BookCity> baseBean) {
        if (baseBean.getData() == null || baseBean.getData().getFrame() == null) return;

        for (int i = 0; i < baseBean.getData().getFrame().size(); i++) {
            // Titles are added only on the first page; later pages add each frame's books with no
            // title.
            if (currPage <= 1) {
                addTitleItem(baseBean, i);
            }
            addBookItems(baseBean, i);
        }
    }

    private void addTitleItem(BaseResultBean<BookCity> baseBean, int i) {
        BookCityMultiItem titleItem = new BookCityMultiItem(BookCityMultiItem.FOURTITLE);
        BookFourTitleBean titleBean = new BookFourTitleBean();
        titleBean.setName(baseBean.getData().getFrame().get(i).getName());
        titleBean.setTitle(baseBean.getData().getFrame().get(i).getTitle());

        // The first two frames get an empty desc. Later frames get the desc text when their name
        // has more than one underscore, e.g. "a_b_c" counts 2, or is the hot list's "hot_recommend".
        if (i == 0 || i == 1) {
            titleBean.setDesc("");
        } else {
            if (countUnderscores(baseBean.getData().getFrame().get(i).getName()) > 1 || "hot_recommend".equals(baseBean.getData().getFrame().get(i).getName())) {
                titleBean.setDesc("查看更多");
                // The first book's cateid and catename are copied onto the title; they stay unset
                // when the frame has no books.
                if (baseBean.getData().getFrame().get(i).getBooks() != null && !baseBean.getData().getFrame().get(i).getBooks().isEmpty()) {
                    titleBean.setCateid(baseBean.getData().getFrame().get(i).getBooks().get(0).getCateid());
                    titleBean.setCatename(baseBean.getData().getFrame().get(i).getBooks().get(0).getCatename());
                }
            } else {
                titleBean.setDesc("");
            }
        }
        titleItem.setForTitleBean(titleBean);
        datalist.add(titleItem);
    }

    private void addBookItems(BaseResultBean<BookCity> baseBean, int i) {
        List<BookBean> bookList = baseBean.getData().getFrame().get(i).getBooks();
        // A frame with no books adds no book rows, even though its title was already added on page
        // 1.
        if (bookList == null || bookList.isEmpty()) return;

        // On page 1, frame 0 uses the today-read layout, frame 1 two title rows then four-content
        // rows, frame 2 one-content rows, and frames 3 and up, except 6, four-content rows. Frame
        // 6 on page 1, and every frame on later pages, falls through to one-content rows.
        if (i == 0 && currPage == 1) {
            addTodayReadItems(bookList);
        } else if (i == 2 && currPage == 1) {
            addSpecialItems(bookList);
        } else if (i == 1 && currPage == 1) {
            addOtherItems(bookList);
        } else if (i != 6 && !(currPage > 1)) {
            String type = baseBean.getData().getFrame().get(i).getType();
            if ("1-1".equals(type)) {
                addFourContentItems(bookList);
            } else {
                addFourContentItems(bookList);
            }
        } else {
            addDefaultItems(bookList);
        }
    }


    private void addTodayReadItems(List<BookBean> bookList) {
        for (int j = 0; j < bookList.size(); j++) {
            // The first book gets a full-width ONECONTENT row and the rest FOURCONTENT. hotPos
            // stores each book's index, so a list of five gets 0 through 4.
            BookCityMultiItem item = j == 0 ? new BookCityMultiItem(BookCityMultiItem.ONECONTENT) : new BookCityMultiItem(BookCityMultiItem.FOURCONTENT);
            item.setBookbean(bookList.get(j));
            item.getBookbean().setHotPos(j);
            datalist.add(item);
        }
    }

    private void addSpecialItems(List<BookBean> bookList) {
        for (BookBean bean : bookList) {
            BookCityMultiItem item = new BookCityMultiItem(BookCityMultiItem.ONECONTENT);
            item.setBookbean(bean);
            datalist.add(item);
        }
    }

    private void addOtherItems(List<BookBean> bookList) {
        for (int j = 0; j < bookList.size(); j++) {
            // Books 0 and 1 become TWOTITLE rows and the rest FOURCONTENT; a one-book list yields
            // one TWOTITLE row.
            BookCityMultiItem item = j <= 1 ? new BookCityMultiItem(BookCityMultiItem.TWOTITLE) : new BookCityMultiItem(BookCityMultiItem.FOURCONTENT);
            item.setBookbean(bookList.get(j));
            datalist.add(item);
        }
    }

    private void addFourContentItems(List<BookBean> bookList) {
        for (BookBean bean : bookList) {
            BookCityMultiItem item = new BookCityMultiItem(BookCityMultiItem.FOURCONTENT);
            item.setBookbean(bean);
            datalist.add(item);
        }
    }

    private void addDefaultItems(List<BookBean> bookList) {
        for (BookBean bean : bookList) {
            BookCityMultiItem item = new BookCityMultiItem(BookCityMultiItem.ONECONTENT);
            item.setBookbean(bean);
            datalist.add(item);
        }
    }

    private void handleLoadMore(BaseResultBean<BookCity> baseBean) {
        // Paging continues only while the first frame still returns books. Missing data, no frames
        // or a first frame without books ends load-more.
        if (baseBean.getData() != null && baseBean.getData().getFrame() != null && !baseBean.getData().getFrame().isEmpty() && baseBean.getData().getFrame().get(0).getBooks() != null && !baseBean.getData().getFrame().get(0).getBooks().isEmpty()) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.setEnableLoadMore(false);
            mAdapter.loadMoreEnd();
        }
    }

    // Counts the underscores in the given string
    private int countUnderscores(String strAll) {
        // Null counts as 0. Each search starts one past the last match, so it keeps moving forward.
        if (strAll == null) return 0;
        String str = "_";
        int count = 0;
        int from = 0;
        // For "a_b_c": a match at 1 sets from to 2, a match at 3 sets from to 4, then no match,
        // giving 2.
        while ((from = strAll.indexOf(str, from)) != -1) {
            count++;
            from++;
        }
        return count;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void setDateI18() {
        // Redraws every row with the current data; mAdapter is null until initView has run.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        if (mAdapter != null) {
            // Load-more is switched off as the view goes; mAdapter is null only if initView never
            // ran.
            mAdapter.setEnableLoadMore(false);
        }
        super.onDestroyView();
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // The retry uses the current currPage, so a failed later page is requested again rather
        // than page 1.
        loadData();
    }
}
