/*
 * Shows a paged list of books for one category, which arrives in the intent as a RankSortBean,
 * with two dropdown filters above the list. processLogic binds the views and reads the intent
 * extras, then builds the filter dropdowns and the list, and finally asks for page 1. A filter
 * pick, a pull-to-refresh and a load-more event all end in loadData. loadData builds a signed
 * request from currentPage, the size of datalist and the two filter strings, then writes the books
 * into datalist, which the adapter shares. setDateI18 converts the title, the filter labels and
 * the picker names in place with TextConvertUtils.
 */
package com.telvalio.books.view.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ReaderUtils;
import cn.wzbos.android.widget.linked.LinkedView;
import cn.wzbos.android.widget.linked.PickerView;

import com.blankj.utilcode.util.LogUtils;
import com.safedk.android.utils.Logger;
import com.telvalio.books.R;
import com.telvalio.books.bean.BookCityMultiItem;
import com.telvalio.books.bean.BookListBean;
import com.telvalio.books.bean.MyPickerBean;
import com.telvalio.books.bean.RankSortBean;
import com.telvalio.books.locale.LocaleAwareAppCompatActivity;
import com.telvalio.books.reader.DisplayUtils;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.view.adapter.BookItemAdapter;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;
import com.telvalio.mtbbrary.widget.EmptyView;
import com.wzbos.android.widget.filter.FilterGroupView;
import com.wzbos.android.widget.filter.FilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiService;
import net.ResultSubscriber;
import refresh.SwipeRefreshHelper;

public class BksorListActivity extends LocaleAwareAppCompatActivity {

    protected SwipeRefreshLayout swipeLayout;
    protected RecyclerView recyclerView;
    private LinkedView mLinkView2;
    private FilterView mfilter1;
    private FilterView mfilter2;
    private FilterGroupView filterGroup;
    RankSortBean sortBean;
    BookItemAdapter madapter;
    /**
     * A value of 1 means a fresh load that replaces the list. Higher values only count load-more
     * steps, because the server offset is taken from datalist.size().
     */
    private int currentPage = 1;
    /**
     * Holds the last load-more Runnable posted to the RecyclerView, so that loadData can remove it
     * when a reload starts.
     */
    private Runnable loadMore;

    //选项1
    private final ArrayList<MyPickerBean> listdata1= new ArrayList<>();
    //选项2
    private final ArrayList<MyPickerBean> listdata2= new ArrayList<>();

    /**
     * Each call appends to the shared field list, so the pickers and setDateI18 work on the same
     * bean objects. An empty value means "no filter", because loadData skips empty filter
     * values. Any num other than 0 or 1 returns null.
     */
    private ArrayList<MyPickerBean> getPickerData(int num){

        // The lists are never cleared, so a second call with the same num would add the entries
        // again. initLinkView calls each num exactly once.
        if(num==0){
            MyPickerBean j1 = new MyPickerBean("", "字数不限");
            MyPickerBean j2 = new MyPickerBean("0,100", "100万字以下");
            MyPickerBean j3 = new MyPickerBean("100,300", "100万-300万字");
            MyPickerBean j4 = new MyPickerBean("300,9999999", "300万字以上");
            listdata1.add(j1);
            listdata1.add(j2);
            listdata1.add(j3);
            listdata1.add(j4);
            return listdata1;
        }
        if(num==1){
            MyPickerBean j1 = new MyPickerBean("", "连载完结");
            MyPickerBean j2 = new MyPickerBean("1", "连载");
            MyPickerBean j3 = new MyPickerBean("2", "完结");
            listdata2.add(j1);
            listdata2.add(j2);
            listdata2.add(j3);
            return listdata2;

        }
        return null;

    }
    /**
     * 筛选
     */
    private void initLinkView() {
        // This first dropdown is only a local variable; after setup it is reached only through
        // mfilter1.
        LinkedView linkView = new LinkedView(this);
        linkView.setBackgroundColor(Color.WHITE);//设置整个布局的背景
        linkView.setResetButtonVisible(false);//设置重置按钮的可见
        linkView.setDivider(true);
        linkView.setConfirmButtonVisible(false);
        PickerView customView = new PickerView(this)
                .setShowIcon(true)
                .setMultiSelect(false)
                .setShowDivider(true)
                .setWeight(1)
                .setData(getPickerData(0));
        linkView.addPickerView(customView);
        // The create listener only writes a debug log.
        linkView.setOnCreatePickerViewListener((linkedView, linkedPickerView, linked, index) -> Log.d("TAG", "onCreatePickerView"));
        //级联结果监听
        linkView.setOnPickedListener((linkedView, linked) -> {
            // The filter chip is marked selected only when the picked entry's first-column id is
            // non-empty. Picking the empty-value "no limit" entry therefore unmarks it, and the
            // list then reloads from page 1.
            wordCountFilter=linked.toString();
            mfilter1.setSelected(!TextUtils.isEmpty(linked.getSplitIds(0,",")));
            mfilter1.close();
            currentPage = 1;
            loadData();
        });

        mLinkView2  = new LinkedView(this);
        mLinkView2.setBackgroundColor(Color.WHITE);//设置整个布局的背景
        mLinkView2.setResetButtonVisible(false);//设置重置按钮的可见
        mLinkView2.setDivider(true);
        mLinkView2.setConfirmButtonVisible(false);
        PickerView customView2  = new PickerView(this)
                .setShowIcon(true)
                .setMultiSelect(false)
                .setShowDivider(true)
                .setWeight(1)
                .setData(getPickerData(1));
        mLinkView2 .addPickerView(customView2);
       mLinkView2.setOnCreatePickerViewListener((linkedView, linkedPickerView, linked, index) -> Log.d("TAG", "onCreatePickerView"));
        //级联结果监听
       mLinkView2.setOnPickedListener((linkedView, linked) -> {
           // Same flow as the first dropdown, but the pick goes into serialFilter and updates
           // mfilter2.
           serialFilter=linked.toString();
           mfilter2 .setSelected(!TextUtils.isEmpty(linked.getSplitIds(0,",")));
           mfilter2 .close();
           currentPage = 1;
           loadData();
        });

        // mfilter1 and mfilter2 must already be bound, which is why processLogic finds them before
        // it calls initLinkView.
        mfilter1.setExpandedView(linkView);
        mfilter2.setExpandedView(mLinkView2 );
    }

    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
            SwipeRefreshHelper.setOnRefreshListener(swipeLayout, new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Going back to page 1 makes loadData send start 0 and replace the list
                    // instead of appending to it.
                    currentPage = 1;
                    loadData();
                }
            });
        }
    }
    private void initView() {
        // The adapter gets the same datalist instance that loadData fills, so notifyDataSetChanged
        // is enough to show new rows.
        madapter = new BookItemAdapter(datalist,this);
        madapter.setRef("cate");
        madapter.setOnLoadMoreListener(() -> {
            if (recyclerView != null) {
                // The page number goes up only when the delayed Runnable runs, 300 ms later.
                // Keeping it in loadMore lets a reload cancel it before it can bump the page.
                recyclerView.postDelayed(loadMore = new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        loadData();
                    }
                }, 300);
            }
        }, recyclerView);
        // Load-more stays off until the first page's response turns it on, so nothing can ask for
        // page 2 before page 1 has arrived.
        madapter.setEnableLoadMore(false);
        madapter.setEmptyView(new EmptyView(this));
        recyclerView.setAdapter(madapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        madapter.setOnItemClickListener((adapter, view, position) -> {
            //子项被点击
            Intent intent = new Intent(this, bkdetailActivity.class);
            // The click position indexes datalist directly. ref is "mall" or "cate", as chosen in
            // processLogic from the isShow extra.
            intent.putExtra("bid", datalist.get(position).getBookbean().getBid());
            intent.putExtra("ref", ref);
            safedkStartActivity(this, intent);
        });

        // 让背景从status bar开始.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // On API 30 and above, the header's top padding becomes the status-bar inset plus 10
            // dp, and its bottom padding becomes the navigation-bar inset. For example, a 24 px
            // status bar with dpToPx(10) returning 30 gives 54 px of top padding.
            final View header = find(R.id.cate_header);
            header.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int inset = insets.getInsets(WindowInsets.Type.statusBars()).top;
                    v.setPadding(header.getPaddingLeft(), inset + DisplayUtils.dpToPx(10), header.getPaddingRight(), insets.getInsets(WindowInsets.Type.navigationBars()).bottom);
                    return insets;
                }
            });
        }
        initSwipeRefresh();
    }

    private void loadData() {
        // A reload from page 1 drops a load-more still waiting to start, and the answer to a
        // page asked for before the page changed is dropped.
        if (currentPage == 1) recyclerView.removeCallbacks(loadMore);
        // Captures the page this request is for, so that onResult can compare it with currentPage.
        final int page = currentPage;
        LogUtils.d(" 122222  "+sortBean.getId());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("channel", "store");
        paramsMap.put("limit", "20");
        paramsMap.put("nci", ReaderUtils.getNetworkType());
        paramsMap.put("nsc", ReaderUtils.getVpnStatus());
        paramsMap.put("cid", sortBean.getId());
        // start is an item offset rather than a page number. Page 1 sends 0; after two pages of 20
        // books each, the next request sends start 40.
        paramsMap.put("start", currentPage == 1 ? "0" : "" + datalist.size());
        paramsMap.put("timestamp", "" + System.currentTimeMillis() / 1000);


        // Empty filter strings are left out of the map entirely, so the first load, when both
        // filters are empty, sends neither key.
        if (!TextUtils.isEmpty(wordCountFilter)) {
            paramsMap.put("wordcount", wordCountFilter);

        }
        if (!TextUtils.isEmpty(serialFilter)) {
            paramsMap.put("isserial", serialFilter);
        }  if (!TextUtils.isEmpty(serialFilter)) {
            paramsMap.put("sort", serialFilter);
        }

        // The sign is computed over paramsMap alone. It then travels in a second map, which
        // ReaderUtils.addCommonParams extends, and both maps are passed to getCategoryBooks.
        Map<String, String> paramsMap2 = new HashMap<>();
        paramsMap2.put("sign", ReaderUtils.getSign(paramsMap));
        Map<String, String> encParams = ReaderUtils.addCommonParams(this, paramsMap2);


        ApiService.getInstance().getCategoryBooks(encParams, paramsMap)
                .compose(ApiService.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ResultSubscriber<BaseResultBean<BookListBean>>(this) {
                    @Override
                    public void onResult(BaseResultBean<BookListBean> result) {
                        if (page != currentPage) return;
                        SwipeRefreshHelper.setRefreshing(swipeLayout, false);
                        // A page-1 answer clears the old rows before it appends the new ones, and
                        // it turns load-more back on.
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
                        // A non-empty page ends the current load-more and leaves paging open. A
                        // null or empty book list marks the end with loadMoreEnd.
                        if (result.getData().getBooks() != null&&result.getData().getBooks().size()>0) {
                            madapter.loadMoreComplete();
                        } else {
                            madapter.setEnableLoadMore(true);
                            madapter.loadMoreEnd();
                        }


                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void processLogic() {
        swipeLayout = find(R.id.refresh_layout);
        recyclerView = find(R.id.recyclerView);
        mfilter1  = find(R.id.mfilter1);
        mfilter2  = find(R.id.mfilter2);
        filterGroup = find(R.id.filter_group_view);

        // The title is set only when the bean exists, but loadData and setDateI18 both read
        // sortBean.getId or getTitle, so the "sortBean" extra is required.
        sortBean = (RankSortBean) getIntent().getSerializableExtra("sortBean");
        if (sortBean != null) setTopTitle(sortBean.getTitle());

        // A false isShow hides the whole filter bar and tags detail requests with ref "mall".
        // Otherwise ref is "cate".
        isShow= getIntent().getBooleanExtra("isShow", true);
        if(!isShow) {
            filterGroup.setVisibility(View.GONE);
            ref="mall";
        } else {
            ref="cate";
        }

        // The order matters here: initLinkView needs the filter views, initView needs
        // recyclerView, and loadData needs madapter and sortBean.
        initLinkView();
        initView();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bkrank;
    }

    @Override
    protected void setDateI18() {
        setTopTitle(TextConvertUtils.convertByType(sortBean.getTitle()));
        mfilter1 .setTxtName(TextConvertUtils.convertByType("字数"));
        mfilter2 .setTxtName(TextConvertUtils.convertByType("连载完结"));

        // Each bean's name is replaced in place. The set call writes the same object back into its
        // slot.
        for(int i=0; i<listdata1.size();i++){
            MyPickerBean bean=listdata1.get(i);
            bean.setName(TextConvertUtils.convertByType(bean.getName()));
            listdata1.set(i,bean);
        }
        for(int i=0; i<listdata2.size();i++){
            MyPickerBean bean=listdata2.get(i);
            bean.setName(TextConvertUtils.convertByType(bean.getName()));
            listdata2.set(i,bean);
        }
        madapter.notifyDataSetChanged();
    }

    // 记录调用后再启动页面，intent为空时不启动
    public static void safedkStartActivity(Context context, Intent intent) {
        // The fixed log line is written before the null check, so it appears even when no activity
        // is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * This is the single backing list, shared by the adapter, the click handler and the offset
     * computed in loadData.
     */
    private List<BookCityMultiItem> datalist = new ArrayList<>();
    String ref="";
    boolean isShow=true;
    /**
     * Holds the value taken from the first dropdown's picked result. It starts empty, which means
     * no word-count filter is sent.
     */
    private String wordCountFilter="";//字数
    private String serialFilter="";//连载
}
