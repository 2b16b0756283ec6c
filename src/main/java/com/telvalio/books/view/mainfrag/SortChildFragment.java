/*
 * Shows one group of book categories as a two-column grid of cards with a cover, name and
 * description, built from the list handed in through show. processLogic reads that list from the
 * arguments and replaces datalist before initView, so the adapter works on the passed list.
 * Tapping a card opens BksorListActivity with a RankSortBean that carries the category's cid and
 * name. A swipe-refresh layout is set up but disabled, and its refresh action only hides the
 * spinner after a delay.
 */
package com.telvalio.books.view.mainfrag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.safedk.android.utils.Logger;
import com.telvalio.books.R;
import com.telvalio.books.bean.RankSortBean;
import com.telvalio.books.bean.SortBean;
import com.telvalio.books.locale.LocaleAwareFragment;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.view.book.BksorListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import refresh.SwipeRefreshHelper;

public class SortChildFragment extends LocaleAwareFragment {
    protected RecyclerView recyclerView;
    /**
     * Bound to datalist as it stands when initView runs, which is the list read from the
     * arguments.
     */
    BaseQuickAdapter<SortBean.Cate, BaseViewHolder> madapter;
    /**
     * Starts empty and is replaced by the argument list in processLogic before the adapter is
     * created.
     */
    private List<SortBean.Cate> datalist = new ArrayList<>();
    protected SwipeRefreshLayout swipeLayout;
    protected View top_line;

    //刷新
    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            // Spinner colour; refreshing is disabled just below, so a pull gesture cannot start
            // it.
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            SwipeRefreshHelper.setOnRefreshListener(swipeLayout, this::loadData);
            swipeLayout.setEnabled(false);
        }
    }

    private void initView() {
        madapter = new BaseQuickAdapter<SortBean.Cate, BaseViewHolder>(R.layout.sort_childitem_layout, datalist) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, SortBean.Cate cate) {
                ImageView img = baseViewHolder.getView(R.id.child_bk);
                TextView title = baseViewHolder.getView(R.id.child_title);
                TextView desc = baseViewHolder.getView(R.id.child_desc);
                // Loads the category thumbnail centre-cropped at high priority, with the default
                // cover shown while loading and on failure.
                Glide.with(SortChildFragment.this.getContext()).load(cate.getThumb())
                        .placeholder(R.drawable.book_cover_default)
                        .priority(Priority.HIGH)
                        .error(R.drawable.book_cover_default)
                        .centerCrop()
                        .into(img);
                title.setText(TextConvertUtils.convertByType(cate.getName()));
                // Slashes in the description become middle dots before conversion, so "a/b/c"
                // shows as "a·b·c".
                desc.setText(TextConvertUtils.convertByType(cate.getDesc().replace('/', '·')));
            }
        };
        madapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                //带入sort
                Intent intent = new Intent(context, BksorListActivity.class);
                RankSortBean rankSortBean = new RankSortBean();
                // The bean carries only the category's cid as id and its name as title, and
                // "pagename" is set to "cate" beside it.
                rankSortBean.setId(datalist.get(position).getCid());
                rankSortBean.setTitle(datalist.get(position).getName());
                intent.putExtra("sortBean", rankSortBean);
                intent.putExtra("pagename", "cate");
                startFragmentActivity(SortChildFragment.this, intent);
            }
        });
        recyclerView.setAdapter(madapter);
        // Two cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        initSwipeRefresh();
    }

    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Loads nothing: it only schedules the refresh indicator to switch off 2000 ms later, and both
     * the refresh listener and onRetryLoad call it.
     */
    private void loadData() {
        swipeLayout.postDelayed(
                () -> SwipeRefreshHelper.setRefreshing(swipeLayout, false), 2000
        );
    }

    public static SortChildFragment show(List<SortBean.Cate> list) {
        SortChildFragment sortChildFragment = new SortChildFragment();
        Bundle bundle = new Bundle();
        // The list must be Serializable at runtime or this cast throws; processLogic reads it back
        // under the same "catList" key.
        bundle.putSerializable("catList", (Serializable) list);
        sortChildFragment.setArguments(bundle);
        return sortChildFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        loadData();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    protected void processLogic() {
        // Views are looked up and the adapter built only when that has not been done yet, so
        // repeated processLogic calls keep the existing grid.
        if (swipeLayout == null || recyclerView == null || recyclerView.getAdapter() == null) {
            top_line = find(R.id.top_line);
            swipeLayout = find(R.id.swipe);
            recyclerView = find(R.id.recyclerview);
            top_line.setVisibility(View.VISIBLE);
            //分类
            datalist = (List<SortBean.Cate>) getArguments().getSerializable("catList");
            initView();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void setDateI18() {
        // Rebinds the cards so names and descriptions pass through convertByType again.
        if (madapter != null) {
            madapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sort_frag_child;
    }
}
