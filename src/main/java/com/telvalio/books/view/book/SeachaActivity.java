/*
 * Runs the book search screen, which switches between three panels in one layout: the start panel
 * with hot terms and history chips (ns_init), the live suggestion list (searchTipsRvView), and the
 * result pager (lt_result). Typing drives the panel switch and suggestion requests through a text
 * watcher. A submit, a chip tap or a suggestion tap goes through doSearchResult, which records
 * history and fetches results. Results are cached and posted on EventBus for the result page.
 * Every request signs its query map with ReaderUtils.getSign and sends the signature with the
 * common params as a second map. The activity registers on EventBus in processLogic and
 * unregisters in onDestroy.
 */
package com.telvalio.books.view.book;

import android.annotation.SuppressLint;
import android.graphics.Insets;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.nex3z.flowlayout.FlowLayout;
import com.telvalio.books.R;
import com.telvalio.books.bean.BookBean;
import com.telvalio.books.bean.SearchResultBean;
import com.telvalio.books.bean.TopQueryBean;
import com.telvalio.books.locale.LocaleAwareAppCompatActivity;
import com.telvalio.books.reader.DisplayUtils;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.reader.bean.SearchBean;
import com.telvalio.mtbbrary.utils.KeyboardUtils;
import com.telvalio.mtbbrary.widget.MyViewPager;
import com.telvalio.mtbbrary.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ReaderUtils;
import api.ApiService;
import storage.SearchHistoryManager;
import common.CacheUtils;
import events.EventMessage;
import net.LoadError;
import net.ResultSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class SeachaActivity extends LocaleAwareAppCompatActivity {

    EditText searchEdit;

    RecyclerView searchIndexRvView;

    RecyclerView searchTipsRvView;
    MyViewPager viewpager;
    TabLayout tabLayout;
    TextView tv_remen_title;
    TextView tv_his_title;
    TextView tv_delete_his;
    NestedScrollView ns_init;
    LinearLayout lt_result;
    FlowLayout fl_hot;
    FlowLayout fl_history;

    private final ArrayList<Fragment> mFmts = new ArrayList<>();
    private String keyWord;
    private final List<String> searchIndexContentlist = new ArrayList<>();
    private final List<BookBean> searchIndexReclist = new ArrayList<>();

    private final List<String> searchTipslist = new ArrayList<>();
    private BaseQuickAdapter searchTipsAdapter;
    LayoutInflater inflater;
    private List<SearchBean> mhisList =new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids an unregister call for a subscriber that was never
        // registered, for example if processLogic did not reach its register call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // The event data must be an Integer page index, because the cast unboxes it and throws on
        // any other type.
        if ("SEARCH_MORE_CLICK".equals(event.action)) {
            int index = (int) event.data;
            if (viewpager != null) {
                viewpager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // Retrying reloads only the hot search terms, which is the one request that shows the
        // error view.
        getInitData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_index_main;
    }

    @Override
    protected void processLogic() {
        ns_init =  find(R.id.ns_init);
        searchIndexRvView =  find(R.id.search_index_rv_view);
        tv_remen_title =  find(R.id.tv_remen_title);
        tv_his_title =  find(R.id.tv_his_title);
        tv_delete_his =  find(R.id.tv_delete_his);
        searchEdit =  find(R.id.search_edit);
        searchTipsRvView =  find(R.id.search_tips_rv_view);
        lt_result =  find(R.id.lt_result);
        viewpager =  find(R.id.viewpager);
        tabLayout =  find(R.id.tabLayout);
        fl_hot = find(R.id.fl_hot);
        fl_history = find(R.id.fl_history);
        inflater = LayoutInflater.from(this);
        find(R.id.tv_search).setOnClickListener(this::onViewClicked);
        find(R.id.tv_delete_his).setOnClickListener(this::onViewClicked);
        find(R.id.retry).setOnClickListener(this::onViewClicked);
        find(R.id.back).setOnClickListener(this::onViewClicked);
        // Registration pairs with the check in onDestroy.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        // This order matters: getInitData's callback uses inflater and fl_hot, which are already
        // bound, and the suggestion callback uses searchTipsAdapter, which initSearchView creates
        // and attaches together with the text watcher.
        initSearchIndexView();
        getInitData();
        initSearchView();
        initSearchResultView();
        // On API 30 and later, the content view gets the status bar height plus dpToPx(10) as top
        // padding and the navigation bar height as bottom padding. For example, a 63 px status bar
        // with dpToPx(10) returning 30 gives 93 px of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            find(R.id.content_main).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
                    Insets statusBarsInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
                    int topInset = statusBarsInsets.top;
                    Insets bottomBarsInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                     int bottomInset=bottomBarsInsets.bottom;
                    v.setPadding(v.getPaddingLeft()
                            , topInset+ DisplayUtils.dpToPx(10)
                            , v.getPaddingRight()
                            , bottomInset);
                    return windowInsets;
                }
            });
        }
        // The caret stays hidden until the field is tapped. The tv_search handler hides it again.
        searchEdit.setCursorVisible(false);
        searchEdit.setOnClickListener(v -> {
            searchEdit.setCursorVisible(true);
        });
    }


    /**
     * Any text change drives the panel switch, including setText calls from chip and suggestion
     * taps. In those taps, doSearchResult runs right after setText and replaces the suggestion
     * panel with the result panel.
     */
    private TextWatcher mTexChangeLs = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed text becomes the shared keyWord that the request methods and the
            // highlighting read, so whitespace-only input counts as empty.
            keyWord = s.toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                ns_init.setVisibility(View.VISIBLE);
                searchTipsRvView.setVisibility(View.GONE);
                lt_result.setVisibility(View.GONE);
            }else{
                searchTipsRvView.setVisibility(View.VISIBLE);
                ns_init.setVisibility(View.GONE);
                lt_result.setVisibility(View.GONE);
                // Every non-empty change sends a suggestion request, one per keystroke.
                getInitSearchData();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * This flag is true once a search result has been shown. The back button and the tv_search
     * handler use it to decide between returning to the start panel and other actions.
     */
    private boolean isShowResult=false;
    private void doSearchResult(){
        isShowResult =true;
        ns_init.setVisibility(View.GONE);
        searchTipsRvView.setVisibility(View.GONE);
        lt_result.setVisibility(View.VISIBLE);
        // A keyword already in history is reused and updated instead of getting a second entry.
        // Its _id is reset to the current millisecond time, and a new keyword gets a fresh
        // SearchBean.
        SearchBean history = SearchHistoryManager.getInstance().findByKeyword(keyWord);
        if(history == null){
            history =new SearchBean();
        }
        history.set_id(System.currentTimeMillis());
        history.setTitle(keyWord);
        SearchHistoryManager.getInstance().save(history);
        // The history chips are rebuilt right after the save, so the new or refreshed entry is on
        // the start panel before the request returns.
        initHisView();
        getSearchResult();
    }


    /**
     * Builds an HTML string in which each character of text that occurs anywhere in searchStr is
     * wrapped in a colored font tag, and all other characters are copied as they are. For example,
     * text "abc" with searchStr "b" gives a, then <font color="#FF3C58">b</font>, then c. The
     * inner loop appends a plain character only after its last comparison fails. An empty text
     * returns "", an empty searchStr returns text unchanged, and any exception returns text.
     */
    public   static   String getHtmlText(String text, String searchStr) {

        try {
            String coloredHtml = "";
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(searchStr)) {
                for (int i = 0; i < text.length(); i++) {
                    for (int j = 0; j < searchStr.length(); j++) {
                        if (text.substring(i, i + 1).equals(searchStr.substring(j, j + 1))) {
                            coloredHtml += "<font color=\"#FF3C58\">" + text.substring(i, i + 1) + "</font>";
                            // The break stops the inner loop at the first match, so a character
                            // repeated in searchStr is wrapped once, not once per occurrence.
                            break;
                        }
                        if (j == searchStr.length() - 1) {
                            coloredHtml += text.substring(i, i + 1);
                        }
                    }
                }
                return coloredHtml;
            }
            if(TextUtils.isEmpty(text)){
                return "";
            }else{
                return text;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }


    private void getInitData() {

        Map<String, String> params = new HashMap<>();
        params.put("channel", "store");
        params.put("gid", ReaderUtils.getGid());
        params.put("nci", ReaderUtils.getNetworkType());
        params.put("nsc", ReaderUtils.getVpnStatus());
        // The timestamp is in whole seconds.
        params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        Map<String, String> params1 = new HashMap<>();
        // getSign reads params, so every entry the signature should cover must be put before this
        // call. The signature goes in a separate map that addCommonParams then extends.
        params1.put("sign", ReaderUtils.getSign(params));
        params1 = ReaderUtils.addCommonParams(this, params1);
        ApiService.getInstance().getTopQuery(
                        params1,
                            params
                        )
                .compose(ApiService.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ResultSubscriber<TopQueryBean>(this,
                        ResultSubscriber.LoadingMode.VIEW_LOADING,
                        ResultSubscriber.ErrorMode.VIEW_ERROR) {

                    @Override
                    public void onResult(TopQueryBean bean) {
                        SeachaActivity.this.onSuccess();
                        searchIndexContentlist.clear();
                        // The old hot terms are replaced, not appended to, before the chips are
                        // rebuilt.
                        searchIndexContentlist.addAll(bean.getTopquery());
                        initHotViews();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LoadError loadError = new LoadError();
                        loadError.setCode(100000);
                        // A failure is reported with the fixed code 100000 and a friendly "network
                        // hiccup" message, and the real error is not shown.
                        loadError.setMsg("啊哦，网络开小差啦～");
                        SeachaActivity.this.onReLoadErrorShow(loadError);
                    }
                });
    }

    private void getInitSearchData() {
        // The guard covers callers that run with an empty keyword. The text watcher only calls
        // this method for non-empty text.
        if(TextUtils.isEmpty(keyWord)){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel", "store");
        params.put("gid", ReaderUtils.getGid());
        params.put("nci", ReaderUtils.getNetworkType());
        params.put("nsc", ReaderUtils.getVpnStatus());
        params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        // The query is sent in the form convertForced returns, not as typed.
        params.put("query", TextConvertUtils.convertForced(keyWord));
        Map<String, String> params1 = new HashMap<>();
        params1.put("sign", ReaderUtils.getSign(params));
        params1 = ReaderUtils.addCommonParams(this, params1);
        ApiService.getInstance().getKeyword(
                        params1,
                        params
                )
                .compose(ApiService.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ResultSubscriber<TopQueryBean>() {

                    @Override
                    public void onResult(TopQueryBean bean) {
                        SeachaActivity.this.onSuccess();
                        searchTipslist.clear();
                        searchTipslist.addAll(bean.getKeyword());
                        // The adapter holds searchTipslist by reference, so refilling that list
                        // and notifying is enough to redraw the suggestions.
                        searchTipsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed suggestion request only ends the loading state. The previous
                        // suggestions stay in place and no error view is shown.
                        SeachaActivity.this.onSuccess();
                    }
                });
    }


    private void getSearchResult() {
        if(TextUtils.isEmpty(keyWord)){
            return;
        }
        // The caret is moved to the end of the text and the keyboard is closed before the request,
        // so the result panel is not covered.
        searchEdit.setSelection(searchEdit.getText().toString().length());
        KeyboardUtils.hideSoftKeyboard(SeachaActivity.this, searchEdit);
        Map<String, String> params = new HashMap<>();
        params.put("channel", "store");
        params.put("gid", ReaderUtils.getGid());
        params.put("nci", ReaderUtils.getNetworkType());
        params.put("nsc", ReaderUtils.getVpnStatus());
        params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        params.put("query", TextConvertUtils.convertForced(keyWord));
        Map<String, String> params1 = new HashMap<>();
        params1.put("sign", ReaderUtils.getSign(params));
        params1 = ReaderUtils.addCommonParams(this, params1);
        ApiService.getInstance().search(
                        params1,
                        params
                )
                .compose(ApiService.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ResultSubscriber<SearchResultBean>(SeachaActivity.this) {

                    @Override
                    public void onResult(SearchResultBean bean) {
                        // A failed search likewise only ends the loading state, leaving the result
                        // panel showing the last posted result.
                        SeachaActivity.this.onSuccess();
                        // Jumps to the first tab without animation. The result is cached and
                        // posted as a "SEARCH_RESULT" event, which the result page renders.
                        viewpager.setCurrentItem(0,false);
                        CacheUtils.put("SEARCH_RESULT",bean);
                        EventBus.getDefault().post(new EventMessage("SEARCH_RESULT", bean));
                    }

                    @Override
                    public void onError(Throwable e) {
                        SeachaActivity.this.onSuccess();
                    }
                });
    }

    private void getdefaultSearchKey() {
        Map<String, String> params = new HashMap<>();
        params.put("channel", "store");
        params.put("gid", ReaderUtils.getGid());
        params.put("nci", ReaderUtils.getNetworkType());
        params.put("nsc", ReaderUtils.getVpnStatus());
        params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        Map<String, String> params1 = new HashMap<>();
        params1.put("sign", ReaderUtils.getSign(params));
        params1 = ReaderUtils.addCommonParams(this, params1);
        ApiService.getInstance().getDefaultSearchKey(
                        params1,
                        params
                )
                .compose(ApiService.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ResultSubscriber<TopQueryBean>(SeachaActivity.this,
                        ResultSubscriber.LoadingMode.VIEW_NO_LOADING) {

                    @Override
                    public void onResult(TopQueryBean bean) {
                        // The server's default query replaces keyWord and is searched directly.
                        // This path skips doSearchResult, so it neither saves history nor switches
                        // panels.
                        keyWord = bean.getQuery();
                        getSearchResult();
                    }
                });
    }

    /**
     * Pages come from mFmts and titles from titleArray at the same position, so titleArray needs
     * at least as many entries as mFmts. Otherwise getPageTitle throws.
     */
    class SearchPagerAdapter extends FragmentStatePagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFmts.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFmts.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleArray[position];
        }
    }
    /**
     * There is a single tab title, "All", which matches the single fragment added in
     * initSearchResultView.
     */
    private String[] titleArray = {"全部"};

    private void initSearchResultView() {
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Both the IME search action and an Enter key event submit. An empty field returns
            // true, so the event is consumed without a search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    return true;
                }
                keyWord = keyword;
                doSearchResult();
                return true;
            }
            return false;
        });
        // SchrsultFragment.show(0) is the result page that receives the SEARCH_RESULT event posted
        // by getSearchResult.
        mFmts.add(SchrsultFragment.show(0));
        SearchPagerAdapter fragmentPagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(fragmentPagerAdapter);
        // Keeps up to three pages on each side of the current page alive, so they are not
        // recreated when the user swipes between tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set first.
        tabLayout.setupWithViewPager(viewpager);
    }


    private void initSearchIndexView() {
        // A one-column grid is used, which shows the same layout as a vertical list.
        searchIndexRvView.setLayoutManager(new GridLayoutManager(this, 1));
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<BookBean, BaseViewHolder>(R.layout.search_index_item_view, searchIndexReclist) {
            @Override
            protected void convert(BaseViewHolder helper, BookBean item) {

            }
        };
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
        searchIndexRvView.setAdapter(baseQuickAdapter);
        searchIndexRvView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 5, R.drawable.recycle_item_white));
    }



    private void initSearchView() {
        searchTipsAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.search_tips_inde_mview, searchTipslist) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView titleView = helper.getView(R.id.tv_title);
                // Each suggestion is converted by convertByType and then highlighted against the
                // current keyWord, character by character, through getHtmlText.
                titleView.setText(Html.fromHtml(getHtmlText(TextConvertUtils.convertByType(item),keyWord)));
            }

        };

        searchTipsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap searches the raw server string, not the converted text shown in the row.
                keyWord =searchTipslist.get(position);
                searchEdit.setText(searchTipslist.get(position));
                doSearchResult();
            }
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        searchTipsRvView.setLayoutManager(layoutManager1);
        searchTipsRvView.setAdapter(searchTipsAdapter);
        // The watcher is attached last, after the adapter it refreshes exists.
        searchEdit.addTextChangedListener(mTexChangeLs);
    }


    private void initHisView() {

        // The history chips are rebuilt from scratch on each call, so repeated calls never
        // duplicate chips.
        fl_history.removeAllViews();
        mhisList.clear();
        // mhisList is replaced by the manager's list. Chips show the converted title, and a tap
        // searches that converted text.
        mhisList =SearchHistoryManager.getInstance().getHistoryList();
        for (int i = 0; i < mhisList.size(); i++) {
            TextView tv = (TextView) inflater.inflate(R.layout.item_favorite_game_tag, fl_history, false);
            tv.setText(TextConvertUtils.convertByType(mhisList.get(i).getTitle()));
            String item = tv.getText().toString();
            tv.setOnClickListener(l -> {
                keyWord = item;
                searchEdit.setText(item);
                doSearchResult();
            });
            fl_history.addView(tv);
        }
    }




    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back first leaves the result panel for the start panel. Only a second back
                // press, from a non-result state, closes the activity.
                if(isShowResult){
                    ns_init.setVisibility(View.VISIBLE);
                    searchTipsRvView.setVisibility(View.GONE);
                    lt_result.setVisibility(View.GONE);
                    isShowResult =false;
                }else{
                    finish();
                }
                break;
            case R.id.tv_search:
                // The text is read before the field is cleared. The watcher is detached while the
                // field is cleared, so clearing does not run the panel switch in onTextChanged and
                // the current panel stays visible.
                String keyword = searchEdit.getText().toString().trim();
                searchEdit.removeTextChangedListener(mTexChangeLs);
                searchEdit.setText("");
                searchEdit.setCursorVisible(false);
                KeyboardUtils.hideSoftKeyboard(SeachaActivity.this, searchEdit);
                searchEdit.addTextChangedListener(mTexChangeLs);
                // While the results show, the button only clears the field; once typing has
                // switched to the suggestions, it searches the typed text.
                if(isShowResult && lt_result.getVisibility() == View.VISIBLE){
                }else{
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索内容");
                        return;
                    }
                    keyWord = keyword;
                    doSearchResult();
                }
                break;
            case R.id.retry:
                getInitData();
                break;
            case  R.id.tv_delete_his:
                // After all history is cleared, the chip rebuild leaves fl_history empty.
                SearchHistoryManager.getInstance().clearAll();
                initHisView();
                break;
        }
    }

    private void initHotViews( ) {
        // The hot chips are rebuilt from searchIndexContentlist on every successful load, so a
        // retry never stacks old chips.
        fl_hot.removeAllViews();
        for (int i = 0; i < searchIndexContentlist.size(); i++) {
            TextView tv = null;
            if(i<3&&i<searchIndexContentlist.size()){
                // 前三项使用搜索标签布局
                String item = searchIndexContentlist.get(i);
                tv = (TextView) inflater.inflate(R.layout.item_favorite_game_tag_search, fl_hot, false);
                // Tag 0 marks a chip for a search term.
                tv.setTag(0);
                tv.setText(TextConvertUtils.convertByType(item));
            }else{
                if(i==searchIndexContentlist.size()){
                    // 热搜作品榜入口
                    tv = (TextView) inflater.inflate(R.layout.item_favorite_game_hot_tag, fl_hot, false);
                    tv.setTag(1);
                    tv.setText(TextConvertUtils.convertByType("热搜作品榜"));
                }else{
                    // 使用默认布局
                    String item = searchIndexContentlist.get(i);
                    tv = (TextView) inflater.inflate(R.layout.item_favorite_game_tag, fl_hot, false);
                    tv.setTag(0);
                    tv.setText(TextConvertUtils.convertByType(item));
                }
            }
            // The click searches the chip's converted display text, not the raw server term.
            String item = tv.getText().toString();
            tv.setOnClickListener(l -> {
                keyWord = item;
                searchEdit.setText(item);
                doSearchResult();
            });
            fl_hot.addView(tv);
        }
        // History chips are also rebuilt here, so the start panel first shows history only after
        // the hot terms have loaded.
        initHisView();
    }


    @Override
    protected void setDateI18() {
        //搜索内容
        searchEdit.setHint(TextConvertUtils.convertByType("请输入书名或作者名"));
        tv_remen_title.setText(TextConvertUtils.convertByType("大家都在搜"));
        tv_his_title.setText(TextConvertUtils.convertByType("历史记录"));
        tv_delete_his.setText(TextConvertUtils.convertByType("清　除"));
    }
}
