/*
 * Overlay built in code from a centred ProgressBar and a centred message text, shown one at a
 * time. showLoading and showError choose which child shows and make the cover visible; hide makes
 * it gone again.
 */
package com.telvalio.mtbbrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.LoadError;

/**
 * The loading / error cover of a screen (LoadListener): laid over the content of a FrameLayout,
 * below a top margin; a tap on the error text calls the retry action.
 */
public class LoadStatusView extends FrameLayout {
    private final ProgressBar progress;
    private final TextView message;

    public LoadStatusView(Context context, int marginTop, Runnable retry) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the cover don't reach the content beneath.
        setClickable(true);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.DKGRAY);
        message.setOnClickListener(v -> {
            // Hidden before the retry runs, so the retry's own load call can show it again.
            setVisibility(GONE);
            retry.run();
        });
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Set on the view itself so that attachTo's addView keeps the full size and the top
        // margin; these are FrameLayout params.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = marginTop;
        setLayoutParams(params);
        setVisibility(GONE);
    }

    /** Puts the cover on top of parent's children (once). */
    public LoadStatusView attachTo(ViewGroup parent) {
        if (getParent() == null) {
            parent.addView(this);
        }
        // Runs on every use so the cover stays above children added after it.
        bringToFront();
        return this;
    }

    public void showLoading() {
        progress.setVisibility(VISIBLE);
        message.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showError(LoadError error) {
        String msg = error == null ? null : error.getMsg();
        progress.setVisibility(GONE);
        message.setVisibility(VISIBLE);
        // A missing or empty message falls back to the default text, and a second line asks for a
        // tap.
        message.setText((msg == null || msg.isEmpty() ? "加载失败" : msg) + "\n点击重试");
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
