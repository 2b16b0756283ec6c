/*
 * Shows the user's bookshelf as a list where books can be opened, pinned, deleted or selected, and
 * refreshes each book's latest chapter from the server. processLogic binds the views and click
 * handlers and registers with EventBus. initView then builds the adapter, but only when
 * ReaderUtils.hasGender() is true. onResume and pull-to-refresh call loadData, which reloads rows
 * from BookshelfManager and, when asked, starts loadDetailBook. The isEdit flag is shared by the
 * row renderer, the click handlers and the edit bar, and it changes only through enterEditMode and
 * exitEditMode. Pin and delete change the stored shelf first and then reload the list from it.
 */
package com.telvalio.books.view.mainfrag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.CacheUtils;
import app.util.ReaderUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalio.books.R;
import com.telvalio.books.bean.BookDetailBean;
import com.telvalio.books.locale.LocaleAwareFragment;
import com.telvalio.books.reader.ReadActivity;
import com.telvalio.books.reader.bean.CollBookBean;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.view.MainActivity;
import com.telvalio.books.view.book.FeedbackActivity;
import com.telvalio.books.view.book.MoreStActivity;
import com.telvalio.books.view.book.SeachaActivity;
import com.telvalio.books.view.book.aboActivity;
import com.telvalio.books.view.book.bkdetailActivity;
import com.telvalio.books.view.common.WebViewActivity;
import com.telvalio.books.widgets.ShelfBottomDilog;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;
import com.telvalio.mtbbrary.utils.ImageLoader;
import com.telvalio.mtbbrary.utils.DimensionUtils;
import com.telvalio.mtbbrary.utils.LogUtil;
import com.telvalio.mtbbrary.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import api.ApiService;

import bookshelf.BookshelfManager;

import events.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import popup.CommonPopupWindow;
import popup.PopItem;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import net.ResultSubscriber;

import refresh.SwipeRefreshHelper;

public class HomeFragment extends LocaleAwareFragment {

    private TextView tvTitle;
    private TextView tvSelectAll;
    private TextView tvDelete;
    private TextView tvWancheng;
    private LinearLayout lledit;
    private ImageView iv_menu_more;
    private ImageView iv_selectall;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private FrameLayout listview_empty;
    /**
     * Stays null until initView runs, which happens only when a gender is set; onResume and
     * setDateI18 check the same condition before they reach it.
     */
    private BaseQuickAdapter<CollBookBean, BaseViewHolder> mAdapter; // 书架adapter
    /**
     * Read by convert on every bind to show or hide the row check box, and by the item click
     * handler to choose between toggling a selection and opening the reader.
     */
    private boolean isEdit = false;
    /**
     * Mirrors the select-all check box; enterEditMode resets it to false and toggleSelectAll flips
     * it.
     */
    private boolean isSelectAll = false; // 全选标记
    /**
     * loadData runs on the main thread and clears this before it returns, so it only blocks a call
     * that re-enters during the same pass.
     */
    private boolean isLoading = false; // 加载数据防重复触发
    /**
     * Title text inside the footer view; it is assigned in initView, so it is null before then.
     */
    private TextView tvFootTitle;
    /**
     * Milliseconds since the epoch of the last onResume; it starts at 0, so the first resume is
     * always more than five seconds later and fetches details.
     */
    private long lastLoadDetailTime = 0; // 记录上次onResume刷新的时间

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void processLogic() {
        // processLogic can run again while the view still exists. Returning here avoids rebinding
        // listeners and registering with EventBus a second time; a new view is set up again.
        if (recyclerView != null && recyclerView == find(R.id.recyclerview)) {
            return;
        }
        tvTitle = find(R.id.tv_title);

        tvSelectAll = find(R.id.tv_select_all);
        tvDelete = find(R.id.tv_delete);
        tvWancheng = find(R.id.tv_wancheng);
        iv_selectall = find(R.id.iv_selectall);
        lledit = find(R.id.ll_edit);
        iv_menu_more = find(R.id.iv_menu_more);
        swipeLayout = find(R.id.swipe_layout);
        recyclerView = find(R.id.recyclerview);
        listview_empty = find(R.id.listview_empty);


        // Every handler goes through onViewClicked, which branches on the view id.
        find(R.id.iv_menu_more).setOnClickListener(this::onViewClicked);
        find(R.id.iv_search).setOnClickListener(this::onViewClicked);
        find(R.id.ll_selectall).setOnClickListener(this::onViewClicked);
        find(R.id.tv_wancheng).setOnClickListener(this::onViewClicked);
        find(R.id.tvShu).setOnClickListener(this::onViewClicked);

        find(R.id.tv_delete).setOnClickListener(this::onViewClicked);
        find(R.id.tv_pin).setOnClickListener(this::onViewClicked);

        // Registered once per view; onDestroyView unregisters, and the early return above prevents
        // a second registration for the same view.
        EventBus.getDefault().register(this);

        // Without a gender, the click handlers and EventBus stay bound, but no adapter or swipe
        // listener is created, so the list stays empty.
        if (!ReaderUtils.hasGender()) {
            return;
        }

        initView();
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void setDateI18() {
        // This reruns after a language switch. Rows are refreshed because convert also passes
        // the last chapter through convertByType.
        if (!ReaderUtils.hasGender()) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        // 刷新适配器以更新渲染的条目
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mAdapter.notifyDataSetChanged();
        }
        setText(tvTitle, TextConvertUtils.convertByType("书架"));

        setText(tvFootTitle, TextConvertUtils.convertByType("逛书城"));

        setText(tvSelectAll, TextConvertUtils.convertByType("全选"));
        setText(tvDelete, TextConvertUtils.convertByType("删除"));
        setText(tvWancheng, TextConvertUtils.convertByType("完成"));
    }

    /**
     * Events are delivered on the main thread, so exitEditMode can touch views directly; only the
     * "HOME_BACK" action is handled and any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if ("HOME_BACK".equals(event.action)) {
            exitEditMode();
        }
    }

    @Override
    public void onDestroyView() {
        // 取消订阅 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Builds the shelf adapter, its click and long-click handlers and a footer, then attaches it
     * to the RecyclerView and sets up pull-to-refresh. The adapter starts with an empty list, and
     * rows arrive only through loadData.
     */
    private void initView() {
        mAdapter = new BaseQuickAdapter<CollBookBean, BaseViewHolder>(R.layout.item_bookshelf, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, CollBookBean item) {
                TextView updated = holder.getView(R.id.tv_updated);
                TextView lastChapter = holder.getView(R.id.tv_last_chapter);
                TextView author = holder.getView(R.id.tv_author);
                TextView title = holder.getView(R.id.tv_book_title);
                ImageView ivCheck = holder.getView(R.id.iv_co);
                ImageView cover = holder.getView(R.id.iv_cover);
                // Shows the default cover while loading or when the cover cannot be shown.
                ImageLoader.loadWithPlaceholder(cover, item.getCover(), R.mipmap.default_cover);
                title.setText(item.getTitle());
                author.setText(item.getAuthor());
                lastChapter.setText(TextConvertUtils.convertByType(item.getLastChapter()));
                // A null or empty last-read chapter shows the not-yet-started text; otherwise the
                // chapter title is appended as is, without the convertByType pass used for the
                // last chapter line.
                updated.setText(TextUtils.isEmpty(item.getLastReadChapter()) ? "尚未开始阅读" : "阅读至：" + item.getLastReadChapter());

                if (isEdit) {
                    ivCheck.setVisibility(View.VISIBLE);
                    // hasCp is the per-book selection mark; the icon reflects it only while
                    // editing.
                    ivCheck.setImageResource(item.isHasCp() ? R.drawable.ck_dt_yes : R.drawable.ck_dt_no);
                } else {
                    ivCheck.setVisibility(View.GONE);
                }
            }

        };
        // In edit mode a tap flips the row's hasCp and redraws only that row; otherwise it opens
        // the reader for that book, passing true as the third argument.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isEdit) {
                CollBookBean item = mAdapter.getData().get(position);
                item.setHasCp(!item.isHasCp());
                // 使用局部刷新避免整个RecyclerView重新布局
                recyclerView.post(() -> {
                    // 检查mAdapter是否为空
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(position);
                    }
                });

            } else {
                ReadActivity.startActivity(context, mAdapter.getData().get(position), true);
            }
        });

        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Returning false in edit mode leaves the long press unconsumed and shows no menu.
            if (isEdit) {
                return false;
            }
            // The dialog gets the row position, and onItemMenuClick reads mAdapter.getData() at
            // that index. Type 0 pins, 1 removes, 2 enters edit mode, and 3 opens the detail page.
            ShelfBottomDilog.newInstance(mAdapter.getData().get(position), this::onItemMenuClick, position).show(getChildFragmentManager());
            return true;
        });
        // The footer is inflated without a parent and added below all rows; its image switches
        // MainActivity to tab 1, but only while the fragment is attached and the activity is not
        // finishing.
        View footView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        footView.findViewById(R.id.iv_empty).setOnClickListener(v -> {
            if (getActivity() != null && getActivity() instanceof MainActivity &&
                    !getActivity().isFinishing() && isAdded()) {
                ((MainActivity) getActivity()).switchToTab(1);
            }
        });
        tvFootTitle = footView.findViewById(R.id.tvTitle);
        mAdapter.addFooterView(footView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        initSwipeRefresh();
    }


    private void initSwipeRefresh() {
        // When the layout has a swipe layout, a pull calls loadData(true), so a manual refresh
        // always also fetches book details.
        if (swipeLayout != null) {
            // 设置刷新颜色
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            // 设置刷新监听器
            SwipeRefreshHelper.setOnRefreshListener(swipeLayout, () -> loadData(true));
        }
    }

    /**
     * Reloads rows synchronously from BookshelfManager, shows the empty view when there are none,
     * and stops the refresh spinner. Only isPullRefresh true goes on to loadDetailBook; the
     * reloads after pin, delete and menu actions pass false, so they send no network requests.
     */
    private void loadData(boolean isPullRefresh) {
        if (isLoading) return;
        isLoading = true;
        List<CollBookBean> list = BookshelfManager.getInstance().getCollBooks();
        if (list.isEmpty()) {
            listview_empty.setVisibility(View.VISIBLE);
        } else {
            listview_empty.setVisibility(View.GONE);
        }
        // The adapter now holds the book objects returned by getCollBooks, so later changes to
        // hasCp or lastRead act on those same objects.
        mAdapter.replaceData(list);
        SwipeRefreshHelper.setRefreshing(swipeLayout, false);
        isLoading = false;
        // 仅在需要时才调用loadDetailBook
        if (isPullRefresh) {
            loadDetailBook();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!ReaderUtils.hasGender()) {
            return;
        }

        // 判断是否需要刷新：距离上次刷新超过5秒
        long currentTime = System.currentTimeMillis();
        // Example: a first resume at 10000 ms compares with 0, gives 10000 > 5000 and fetches
        // details; a second resume at 12000 ms gives 2000, so rows are only reloaded locally.
        boolean needRefresh = (currentTime - lastLoadDetailTime) > 5000;

        // 更新上次刷新时间
        lastLoadDetailTime = currentTime;

        // 刷新书架数据
        loadData(needRefresh);
    }

    /**
     * Sends one book-detail request per shelf row and writes each new update time and last-chapter
     * line back to the stored book, then redraws the matching rows on the main thread.
     */
    private void loadDetailBook() {
        // 列表为空时不请求
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            return;
        }

        final List<Observable<BaseResultBean<BookDetailBean>>> list = new ArrayList<>(mAdapter.getData().size());
        // Each request gets its own parameter map with the book id and a timestamp; the sign is
        // computed over that map and sent as a query parameter together with the common
        // parameters.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("channel", "store");
            map.put("nci", ReaderUtils.getNetworkType());
            map.put("nsc", ReaderUtils.getVpnStatus());
            map.put("bid", mAdapter.getData().get(i).get_id());//书籍ID
            // Whole seconds, for example 12345678 ms becomes "12345".
            map.put("timestamp", System.currentTimeMillis() / 1000 + "");
            Map<String, String> query = new HashMap<>();
            query.put("sign", ReaderUtils.getSign(map));
            Map<String, String> queries = ReaderUtils.addCommonParams(context, query);
            list.add(ApiService.getInstance().getBookDetail(queries, map));
        }

        // concat subscribes to the requests one after another in row order; an error from any of
        // them ends the chain and goes to the error handler, and later books are not requested.
        addDisposable(Observable.concat(list)
                .filter(bookDetailBeanBaseResultBean -> bookDetailBeanBaseResultBean != null &&
                        (bookDetailBeanBaseResultBean.isDataNormal() || bookDetailBeanBaseResultBean.isCustomDataNormal() || bookDetailBeanBaseResultBean.isCustomLogDataNormal()))
                .flatMap(resultBean -> {
                    BookDetailBean bean = resultBean.getData();
                    if (bean == null) return Observable.<CollBookBean>empty();

                    // 获取完整的 CollBookBean: the stored one; the rows are read and changed on the main thread
                    CollBookBean item = BookshelfManager.getInstance().getCollBook(bean.getBid());
                    // A book removed from the shelf while its request was in flight gives null
                    // here and emits nothing.
                    if (item != null) {
                        String updated = TimeUtils.formatDate(new Date(bean.getUpdated()));//格式转换
                        String lastChapter = null;
                        // Example: serial flag "1" and last chapter title "Chapter 9" give the
                        // time-ago text followed by "·更新至Chapter 9"; any other flag value uses
                        // "·完结至" instead.
                        if ("1".equals(bean.getIsserial())) {
                            lastChapter = ReaderUtils.formatTimeAgo(bean.getUpdated()) + "·更新至" + bean.getLastchaptertitle();
                        } else {
                            lastChapter = ReaderUtils.formatTimeAgo(bean.getUpdated()) + "·完结至" + bean.getLastchaptertitle();
                        }
                        item.setUpdated(updated);// 更新时间
                        item.setLastChapter(lastChapter);
                        
                            // The stored book is saved on the io thread before the row is handed
                            // to the main thread.
                            BookshelfManager.getInstance().update(item);
                        
                        return Observable.just(item);
                    }
                    return Observable.<CollBookBean>empty();
                })
                .filter(Objects::nonNull)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(item -> {
                            // The fragment may have been detached or the adapter dropped by the
                            // time the result arrives on the main thread. The row is found by bid
                            // in the list as it is now.
                            if (item != null && mAdapter != null && isAdded()) {
                                // Every row whose id matches is updated and redrawn, not only the
                                // first one.
                                for (int k = 0; k < mAdapter.getData().size(); ++k) {
                                    CollBookBean row = mAdapter.getData().get(k);
                                    if (row.get_id().equals(item.get_id())) {
                                        row.setUpdated(item.getUpdated());
                                        row.setLastChapter(item.getLastChapter());
                                        mAdapter.notifyItemChanged(k);
                                    }
                                }
                            }
                        },
                        throwable -> {
                            LogUtil.error("loadDetailBookTAG", "Error: ", throwable);
                        }
                )
        );
    }

    @NonNull
    private CommonPopupWindow getPopCommon(List<PopItem> popItems) {
        CommonPopupWindow popupWindow = new CommonPopupWindow(getActivity(), popItems, new CommonPopupWindow.OnPopItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 toggles edit mode, 1 opens MoreStActivity, 2 clears the cache, 3
                // opens feedback, 4 shows the privacy page and 5 opens aboActivity.
                if (position == 0) {
                    if (isEdit) {
                        exitEditMode();
                    } else {
                        enterEditMode();
                    }
                } else if (position == 1) {
                    Intent intent = new Intent(context, MoreStActivity.class);
                    HomeFragment.this.startActivity(intent);
                } else if (position == 2) {
                    clearCacheClick();
                } else if (position == 3) {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    // Feedback from the menu carries no book: an empty bid and title and a chapter
                    // id of -1.
                    intent.putExtra("bid", "");
                    intent.putExtra("chapter_id", -1);
                    intent.putExtra("title", "");
                    HomeFragment.this.startActivity(intent);
                } else if (position == 4) {
                    WebViewActivity.show(context, TextConvertUtils.convertByType("隐私协议"), "", 10);
                } else if (position == 5) {
                    Intent intent = new Intent(context, aboActivity.class);
                    HomeFragment.this.startActivity(intent);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundAlpha(0.5f);
        return popupWindow;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void toggleSelectAll() {
        isSelectAll = !isSelectAll;
        iv_selectall.setImageResource(isSelectAll ? R.drawable.ck_dt_yes : R.drawable.ck_dt_no);
        if (mAdapter != null && recyclerView != null) {
            List<CollBookBean> beans = mAdapter.getData();
            for (int i = 0; i < beans.size(); i++) {
                beans.get(i).setHasCp(isSelectAll);
            }
            // 使用 post 延迟执行数据刷新
            recyclerView.post(() -> {
                // 检查mAdapter是否为空
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 进入编辑模式
     */
    @SuppressLint("NotifyDataSetChanged")
    private void enterEditMode() {
        isEdit = true;
        // Mirrors the edit flag on MainActivity's isHomeEdit field; the cast assumes the host is a
        // MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).isHomeEdit = true;
        }
        lledit.setVisibility(View.VISIBLE);
        // Entering edit mode always starts with nothing selected: the select-all box and every
        // row's hasCp are cleared.
        isSelectAll = false;
        iv_selectall.setImageResource(R.drawable.ck_dt_no);
        // 重置 Adapter 列表中每条数据的选中状态为 false
        if (mAdapter != null) {
            List<CollBookBean> beans = mAdapter.getData();
            for (CollBookBean bean : beans) {
                bean.setHasCp(false);
            }
            // 使用 post 延迟执行数据刷新
            recyclerView.post(() -> {
                // 检查mAdapter是否为空
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 退出编辑模式
     */
    @SuppressLint("NotifyDataSetChanged")
    private void exitEditMode() {
        // Leaves each row's hasCp as it is; enterEditMode clears them next time, and convert hides
        // the check boxes once isEdit is false.
        isEdit = false;
        if (getActivity() != null) {
            ((MainActivity) getActivity()).isHomeEdit = false;
        }
        lledit.setVisibility(View.GONE);
        if (recyclerView != null) {
            // 使用 post 延迟执行数据刷新
            recyclerView.post(() -> {
                // 检查mAdapter是否为空
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void showMenuPop(View v) {
        // The six items are added in the order that getPopCommon's positions 0 to 5 expect.
        PopItem p1 = new PopItem();
        p1.setIcon(R.drawable.ic_zhengli);
        p1.setTitle(TextConvertUtils.convertByType("整理书架"));
        PopItem p2 = new PopItem();
        p2.setTitle(TextConvertUtils.convertByType("偏好设置"));
        p2.setIcon(R.drawable.ic_shezhi);
        PopItem p3 = new PopItem();
        p3.setTitle(TextConvertUtils.convertByType("清理缓存"));
        p3.setIcon(R.drawable.calendar_clear_black_18dp);
        PopItem p4 = new PopItem();
        p4.setTitle(TextConvertUtils.convertByType("反馈建议"));
        p4.setIcon(R.drawable.icon_jianjie);
        PopItem p5 = new PopItem();
        p5.setTitle(TextConvertUtils.convertByType("隐私协议"));
        p5.setIcon(R.drawable.ic_xieyi);
        PopItem p6 = new PopItem();
        p6.setTitle(TextConvertUtils.convertByType("关于我们"));
        p6.setIcon(R.drawable.ic_wanme);
        List<PopItem> menuList = new ArrayList<>();
        menuList.add(p1);
        menuList.add(p2);
        menuList.add(p3);
        menuList.add(p4);
        menuList.add(p5);
        menuList.add(p6);
        CommonPopupWindow popup = getPopCommon(menuList);
        int offsetX = DimensionUtils.dpToPx(9.0f);
        // Integer division runs first: a 42 px view gives 42 / 4 = 10, then 10 * 5 = 50 px below
        // the anchor.
        int offsetY = v.getHeight() / 4 * 5;
        popup.showAsDropDown(v, offsetX, offsetY);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_menu_more) {
            showMenuPop(iv_menu_more);
        } else if (view.getId() == R.id.tvShu) {
            // Switches to tab 1 only while the fragment is attached and the activity is alive; any
            // exception from the switch is swallowed.
            try {
                Activity activity = getActivity();
                if (isAdded() && activity != null && !activity.isFinishing() &&
                        activity instanceof MainActivity) {
                    ((MainActivity) activity).switchToTab(1);
                }
            } catch (Exception e) {
                // 忽略异常
            }
        } else if (view.getId() == R.id.iv_search) {
            Intent intent = new Intent(context, SeachaActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_delete) {
            deleteSelectedBooks();
        } else if (view.getId() == R.id.tv_pin) {
            pinSelectedBooks();
        } else if (view.getId() == R.id.ll_selectall) {
            toggleSelectAll();
        } else if (view.getId() == R.id.tv_wancheng) {
            exitEditMode();// 完成编辑模式
        }
    }

    /**
     * Removes every selected book from BookshelfManager, walking from the last row, then rebuilds
     * the list with loadData(false), which also shows the empty view if nothing is left. With
     * nothing selected only a toast appears; an empty shelf does nothing, not even a toast.
     */
    private void deleteSelectedBooks() {
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            List<CollBookBean> list = mAdapter.getData();
            boolean deleted = false;

            for (int i = list.size() - 1; i >= 0; i--) {
                CollBookBean bean = list.get(i);
                if (bean.isHasCp()) {
                    // 从书架删除
                    BookshelfManager.getInstance().remove(list.get(i));
                    deleted = true;
                }
            }

            if (!deleted) {
                // 未选择任何书本时提示
                showToast(TextConvertUtils.convertByType("请选择需要删除的书本"));
            } else {
                // 重新加载数据 & 更新 UI
                loadData(false);
            }
        }
    }

    /**
     * Saves each selected book again with a new lastRead stamp; the resulting order is whatever
     * BookshelfManager returns to the next loadData(false).
     */
    private void pinSelectedBooks() {
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            List<CollBookBean> list = mAdapter.getData();
            boolean pinned = false;

            for (int i = list.size() - 1; i >= 0; i--) {
                CollBookBean bean = list.get(i);
                if (bean.isHasCp()) {
                    // 移除后以新的阅读时间重新保存
                    BookshelfManager.getInstance().remove(list.get(i));
                    // The loop runs from the last row down, and each selected book is removed and
                    // then saved again with a fresh lastRead stamp, the same remove-then-update
                    // pattern used for the single-book pin in onItemMenuClick.
                    mAdapter.getData().get(i).setLastRead(TextConvertUtils.formatDate(System.currentTimeMillis() - i, "yyyy-MM-dd'T'HH:mm:ss"));
                    BookshelfManager.getInstance().update(list.get(i));
                    pinned = true;

                }
            }

            if (!pinned) {
                // 未选择任何书本时提示
                showToast(TextConvertUtils.convertByType("请选择需要置顶的书本"));
            } else {
                // 重新加载数据 & 更新 UI
                loadData(false);
            }
        }
    }


    /**
     * type and pos come from ShelfBottomDilog; pos indexes the adapter list as it is when the menu
     * item is chosen.
     */
    private void onItemMenuClick(int type, int pos) {
        CollBookBean bean = mAdapter.getData().get(pos);
        switch (type) {
            case 0: {
                BookshelfManager.getInstance().remove(bean);
                // Removing the book and saving it again with the current time as lastRead is what
                // pins a single book.
                bean.setLastRead(TextConvertUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                BookshelfManager.getInstance().update(bean);
                // 重新加载数据 & 更新 UI
                loadData(false);
                break;
            }
            case 1: {
                BookshelfManager.getInstance().remove(bean);
                // 重新加载数据 & 更新 UI
                loadData(false);
                break;
            }
            case 2: {
                // Edit mode opened from the row menu starts with nothing selected, the same as
                // from the overflow menu.
                enterEditMode();// 进入编辑状态
                break;
            }
            case 3: {
                Intent intent = new Intent(context, bkdetailActivity.class);
                // The detail page receives only the book id.
                intent.putExtra("bid", bean.get_id());
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    private void clearCacheClick() {
        // Clears the internal and external caches; any failure is caught and ignored, and "" is
        // still emitted, so the success toast follows every attempt.
        Observable.create((ObservableEmitter<String> e) -> {
                    // 处理清除缓存逻辑
                    try {
                        CacheUtils.clearInternalCache(context);
                        CacheUtils.clearExternalCache(context);
                    } catch (Exception ignored) {
                    }
                    e.onNext("");
                }).compose(bindToLifecycle())
                .compose(ApiService.applySchedulers())
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onResult(String result) {
                        // The emitted value is not used; the toast text is fixed.
                        showClearSuccess(result);
                    }

                    private void showClearSuccess(String result) {
                        showToast(TextConvertUtils.convertByType("缓存清除完成！"));
                    }
                });
    }
}
