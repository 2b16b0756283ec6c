/*
 * Common base for the app's activities. onCreate sets the content from getLayoutId and then calls
 * processLogic, where subclasses find and wire their views. The loading/error cover is created on
 * the first load call and laid over android.R.id.content; tapping its error text runs onRetryLoad,
 * which subclasses override. Disposables given to addDisposable are cleared in onDestroy, while
 * bindToLifecycle ties a stream to lifecycle events instead.
 */
package com.telvalio.mtbbrary.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.telvalio.books.R;
import com.telvalio.mtbbrary.widget.LoadStatusView;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.LoadError;

/**
 * Base of the screens: content from getLayoutId(), then processLogic(); the top bar (layout
 * top_view), toasts, the loading/error cover of LoadListener, and requests ended with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements LoadListener {
    /**
     * Built from this activity's lifecycle; it backs bindToLifecycle.
     */
    private final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LoadStatusView statusView;
    protected boolean swipeBackEnable = true;
    protected String page;

    protected abstract int getLayoutId();

    protected abstract void processLogic();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before processLogic, or its find calls would return null.
        setContentView(getLayoutId());
        processLogic();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so no added subscription outlives the screen.
        disposables.clear();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        // The cast is unchecked: the view is checked against T only at the caller's assignment,
        // where a mismatch throws ClassCastException.
        return (T) findViewById(id);
    }

    public void setTopTitle(String title) {
        // Both top bar views are optional, so layouts without them are left untouched; the back
        // view finishes the screen.
        TextView titleView = findViewById(R.id.top_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        View back = findViewById(R.id.top_left);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    public void setTopTitle(String title, String right, View.OnClickListener listener) {
        setTopTitle(title);
        TextView rightView = findViewById(R.id.top_right);
        // Only this overload makes the right view visible and gives it text and a listener.
        if (rightView != null) {
            rightView.setText(right);
            rightView.setVisibility(View.VISIBLE);
            rightView.setOnClickListener(listener);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** No swipe-back layout is installed here: the flag is only kept. */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /** The page name this screen reports itself under ("shelf", "mall", ...). */
    public void setPage(String page) {
        this.page = page;
    }

    /** Disposes the stream at the lifecycle event that mirrors the current one (RxLifecycle). */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return lifecycleProvider.bindToLifecycle();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void onRetryLoad() {
    }

    private LoadStatusView statusView() {
        if (statusView == null) {
            // Margin 0: the cover spans the whole content area, top bar included.
            statusView = new LoadStatusView(this, 0, this::onRetryLoad);
        }
        // attachTo adds the cover on first use and brings it to the front on every call.
        return statusView.attachTo((ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public void onLoadByView() {
        statusView().showLoading();
    }

    @Override
    public void onLoadByDialog() {
        // No separate dialog: a dialog-style load shows the same cover.
        onLoadByView();
    }

    @Override
    public void onSuccess() {
        // Never creates the cover; before any load call there is nothing to hide.
        if (statusView != null) statusView.hide();
    }

    @Override
    public void onReLoadErrorShow(LoadError error) {
        statusView().showError(error);
    }
}
