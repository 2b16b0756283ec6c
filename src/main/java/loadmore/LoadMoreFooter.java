package loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.telvalio.books.R;

/**
 * The lists' load-more row: a spinner with text while the next page loads, a line of text once
 * the list has ended.
 */
public class LoadMoreFooter extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
