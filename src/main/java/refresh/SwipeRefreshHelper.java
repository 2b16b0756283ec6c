package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh calls of the lists. Both do nothing when the screen has no refresh layout.
 */
public final class SwipeRefreshHelper {
    private SwipeRefreshHelper() {
    }

    public static void setOnRefreshListener(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        if (layout != null) {
            layout.setOnRefreshListener(listener);
        }
    }

    /** Shows or stops the spinner. */
    public static void setRefreshing(SwipeRefreshLayout layout, boolean refreshing) {
        if (layout != null) {
            layout.setRefreshing(refreshing);
        }
    }
}
