/*
 * Common base for fragments. onCreateView wraps the inflated layout in a FrameLayout so that a
 * loading/error cover can later be laid over it, and onViewCreated then runs processLogic for each
 * new view. Disposables are cleared with the view in onDestroyView, so subscriptions made for a
 * view end with it. onShow runs when a hidden fragment becomes visible, not on first creation.
 */
package com.telvalio.mtbbrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.telvalio.mtbbrary.widget.LoadStatusView;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.LoadError;

/**
 * Base of the fragments: the view from getLayoutId() (inside a frame that also holds the
 * loading/error cover of LoadListener), then processLogic() once per view; onShow() when the
 * fragment is shown again.
 */
public abstract class BaseFmt extends Fragment implements LoadListener {
    private final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    private final CompositeDisposable disposables = new CompositeDisposable();
    protected Context context;
    private FrameLayout rootView;
    private LoadStatusView statusView;

    protected abstract int getLayoutId();

    protected abstract void processLogic();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for toasts; showToast does nothing until the fragment is attached.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        // Attached to the frame (true), so the layout's root gets its layout params from the
        // frame.
        inflater.inflate(getLayoutId(), rootView, true);
        // A cover from an earlier view belongs to the old frame; dropping it makes statusView()
        // build a new one for the new frame.
        statusView = null;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for every new view, e.g. after the fragment returns from the back stack, so
        // processLogic must set its views up from scratch.
        processLogic();
    }

    @Override
    public void onDestroyView() {
        // Tied to the view: cleared when the view goes, while the fragment itself may live on.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires only on hide/show transactions, so onShow is not called for the first display.
        if (!hidden) {
            onShow();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        // Null until onCreateView has built the frame.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public void showToast(String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Disposes the stream at the lifecycle event that mirrors the current one (RxLifecycle). */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return lifecycleProvider.bindToLifecycle();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Top margin of the loading/error cover, for screens whose own bar must stay visible. */
    protected int getStatusViewMarginTop() {
        return 0;
    }

    public void onRetryLoad() {
    }

    public void onShow() {
    }

    private LoadStatusView statusView() {
        if (statusView == null) {
            // The margin from the subclass lets a screen keep its own bar visible above the cover.
            statusView = new LoadStatusView(rootView.getContext(), getStatusViewMarginTop(), this::onRetryLoad);
        }
        return statusView.attachTo(rootView);
    }

    @Override
    public void onLoadByView() {
        // Before onCreateView there is no frame to cover, so the call is dropped.
        if (rootView != null) statusView().showLoading();
    }

    @Override
    public void onLoadByDialog() {
        onLoadByView();
    }

    @Override
    public void onSuccess() {
        if (statusView != null) statusView.hide();
    }

    @Override
    public void onReLoadErrorShow(LoadError error) {
        if (rootView != null) statusView().showError(error);
    }
}
