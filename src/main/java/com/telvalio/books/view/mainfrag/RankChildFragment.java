/*
 * Builds the ranking page for one gender: a vertical list of five ranking tabs and, in
 * R.id.content_layout, the BookListFragment of whichever tab is selected. processLogic runs the
 * setup in a fixed order. initStatus reads the gender from the arguments, initData builds datalist
 * and the matching frglist, initView binds the adapter, and updateSelection(0) shows the first
 * tab. datalist and frglist share indices, so a clicked row position picks its fragment directly.
 * onDestroyView empties frglist, which makes the next processLogic rebuild both lists.
 */
package com.telvalio.books.view.mainfrag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalio.books.R;
import com.telvalio.books.bean.RankSortBean;
import com.telvalio.books.locale.LocaleAwareFragment;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.view.book.BookListFragment;

import java.util.ArrayList;
import java.util.List;

public class RankChildFragment extends LocaleAwareFragment {
    /**
     * Row model for the adapter; each bean's select flag marks the highlighted tab.
     */
    private final List<RankSortBean> datalist = new ArrayList<>();//子fragment数据源
    /**
     * One BookListFragment per datalist entry, at the same index.
     */
    private final List<Fragment> frglist = new ArrayList<>();
    private BaseQuickAdapter<RankSortBean, BaseViewHolder> mAdapter;
    protected RecyclerView recyclerView;
    private boolean isMale;

    /**
     * Each id depends on isMale, and pos records the bean's creation index, which differs from its
     * place in the list.
     */
    private void initData() {
        datalist.clear();

        RankSortBean bean1 = new RankSortBean();
        bean1.setId(isMale ? "1" : "7");
        bean1.setTitle(TextConvertUtils.convertByType("人气榜"));
        bean1.setMale(isMale);
        bean1.setPos(0);

        RankSortBean bean2 = new RankSortBean();
        bean2.setId(isMale ? "2" : "8");
        bean2.setTitle(TextConvertUtils.convertByType("字数榜"));
        bean2.setMale(isMale);
        bean2.setPos(1);

        RankSortBean bean3 = new RankSortBean();
        bean3.setId(isMale ? "3" : "9");
        bean3.setTitle(TextConvertUtils.convertByType("高分榜"));
        bean3.setMale(isMale);
        bean3.setPos(2);

        RankSortBean bean4 = new RankSortBean();
        bean4.setId(isMale ? "4" : "10");
        bean4.setTitle(TextConvertUtils.convertByType("飙升榜"));
        bean4.setMale(isMale);
        bean4.setPos(3);

        RankSortBean bean5 = new RankSortBean();
        bean5.setId(isMale ? "6" : "12");
        bean5.setTitle(TextConvertUtils.convertByType("必读榜"));
        bean5.setMale(isMale);
        bean5.setPos(4);

        // The list order is not the creation order: row 0 is bean3 (pos 2), row 1 is bean5 (pos
        // 4), row 2 is bean4, row 3 is bean1 and row 4 is bean2, so tapping row 0 opens the
        // fragment built from bean3.
        datalist.add(bean3);
        datalist.add(bean5);
        datalist.add(bean4);
        datalist.add(bean1);
        datalist.add(bean2);

        // Runs after the order is fixed so that frglist index i belongs to datalist index i.
        datalist.forEach(bean -> frglist.add(BookListFragment.newInstance(bean)));
    }

    //上部中的男女生
    private void initStatus() {
        Bundle bundle = getArguments();
        // With no arguments the female tab set is used; with arguments but no "isMale" key the
        // default is male.
        isMale = bundle != null && bundle.getBoolean("isMale", true);
    }

    private void initView() {
        mAdapter = new BaseQuickAdapter<RankSortBean, BaseViewHolder>(R.layout.rank_sortchild_item, datalist) {

            @Override
            protected void convert(BaseViewHolder viewHolder, RankSortBean item) {
                TextView txtTitle = viewHolder.getView(R.id.item_title);
                ImageView ivRight = viewHolder.getView(R.id.item_right);
                View view_text = viewHolder.getView(R.id.view_text);
                if (item.isSelect()) {
                    ivRight.setVisibility(View.VISIBLE);
                    view_text.setVisibility(View.VISIBLE);
                    txtTitle.setTextColor(context.getResources().getColor(R.color.novel_content_selected));
                } else {
                    ivRight.setVisibility(View.INVISIBLE);
                    view_text.setVisibility(View.INVISIBLE);
                    txtTitle.setTextColor(context.getResources().getColor(R.color.novel_title));
                }
                txtTitle.setText(TextConvertUtils.convertByType(item.getTitle()));
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {//leftnav选中的item
            // getChildFragmentManager throws once this fragment is no longer attached, so clicks
            // that arrive after that are ignored.
            if (!isAdded()) {
                return;
            }
            updateSelection(position);
        });

        recyclerView = find(R.id.recyclerview);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Passes the gender through the arguments so it survives recreation; initStatus reads it back
     * under the same key.
     */
    public static RankChildFragment show(boolean isMale) {
        RankChildFragment frag = new RankChildFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMale", isMale);
        frag.setArguments(bundle);
        return frag;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateSelection(int position) {
        // Out-of-range positions change nothing, including any call made while frglist is empty.
        if (position >= 0 && position < frglist.size()) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            final Fragment detailFrag = frglist.get(position);
            trans.replace(R.id.content_layout, detailFrag);
            // Lets the swap happen after state has been saved instead of throwing, at the cost
            // that the change can be lost if the activity is restored.
            trans.commitAllowingStateLoss();
            // Exactly one item stays selected. convert reads this flag to colour the title and show
            // the markers.
            for (int i = 0; i < datalist.size(); i++) {
                datalist.get(i).setSelect(i == position);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the list fragments that are still attached so they do not linger in the child
        // manager; emptying frglist then makes processLogic call initData again.
        for (Fragment fragment : frglist) {
            if (fragment != null && fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        frglist.clear();
        //清理adapter
        if (mAdapter != null) {
            // Once mAdapter is nulled, the null checks in onResume, setDateI18 and updateSelection
            // skip notifying until initView creates a new adapter.
            mAdapter.setEnableLoadMore(false);
            mAdapter = null;
        }
        super.onDestroyView();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return so the titles pick up any change in convertByType output.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void processLogic() {
        initStatus();
        // Lists are rebuilt only when one of them is empty; otherwise the existing beans and
        // fragments are reused.
        if (datalist.isEmpty() || frglist.isEmpty()) {
            initData();
        }
        initView();
        // Always starts on the first row, resetting the selection even when the lists were kept.
        updateSelection(0);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void setDateI18() {
        // Rebinds rows so convert passes each title through convertByType again.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_rank_child;
    }
}
