/*
 * Shows search results that arrive as events instead of loading them itself. The fragment
 * registers for events when its view is created and unregisters when the view is destroyed.
 * processLogic looks up the list and empty-view container and builds the adapter. Each
 * "SEARCH_RESULT" event replaces the whole list, toggles the empty view and scrolls back to the
 * top.
 */
package com.telvalio.books.view.book;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvalio.books.R;
import com.telvalio.books.bean.BookCityMultiItem;
import com.telvalio.books.bean.SearchResultBean;
import com.telvalio.books.locale.LocaleAwareFragment;
import com.telvalio.books.view.adapter.BookItemAdapter;
import com.telvalio.mtbbrary.widget.EmptyView;

import events.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchrsultFragment extends LocaleAwareFragment {
    LinearLayout lt_empty_view;
    private BookItemAdapter madapter;
    RecyclerView recyclerView;
    /**
     * Backing list given to the adapter; onEvent clears and refills it in place before notifying.
     */
    private List<BookCityMultiItem> datalist = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schrsult;
    }

    private void initView() {
        lt_empty_view.addView(new EmptyView(context));
        // The adapter is bound to the view's lifecycle owner rather than the fragment's own.
        madapter = new BookItemAdapter(datalist, getViewLifecycleOwner());
        madapter.setRef("search");
        recyclerView.setAdapter(madapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Builds the fragment with the given position saved under "pos" in its arguments.
     */
    public static SchrsultFragment show(int position) {
        SchrsultFragment fragment = new SchrsultFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when registered, pairing with the register call in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void processLogic() {
        // Views and adapter are set up only when one of them is missing, so a repeat call with
        // everything in place changes nothing and does not add a second EmptyView.
        if (recyclerView == null || lt_empty_view == null || recyclerView.getAdapter() == null) {
            recyclerView = find(R.id.rv_search);
            lt_empty_view = find(R.id.lt_empty_view);
            initView();
        }
    }

    /**
     * Delivered on the main thread, so the views and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if ("SEARCH_RESULT".equals(event.action)) {
            // For this action, event.data must be a SearchResultBean, or the cast throws.
            SearchResultBean bean = (SearchResultBean) event.data;
            // An empty result shows the empty view and takes the previous rows out of the list.
            if (bean.getSearch() == null || bean.getSearch().isEmpty()) {
                lt_empty_view.setVisibility(View.VISIBLE);
                datalist.clear();
            } else {
                lt_empty_view.setVisibility(View.GONE);
                datalist.clear();
                for (int i = 0; i < bean.getSearch().size(); i++) {
                    BookCityMultiItem item = new BookCityMultiItem(BookCityMultiItem.ONECONTENT);
                    item.setBookbean(bean.getSearch().get(i));
                    datalist.add(item);
                }
            }
            madapter.notifyDataSetChanged();
            // Scrolls back to the first row so a new search starts at the top.
            recyclerView.scrollToPosition(0);
        }


    }
}
