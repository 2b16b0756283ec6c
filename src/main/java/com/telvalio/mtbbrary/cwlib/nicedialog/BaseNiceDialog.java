/*
 * DialogFragment base in which the subclass supplies a layout id and binds its views through a
 * ViewHolder each time the view is created. onStart then reshapes the dialog window: transparent
 * background, full width, and bottom gravity when setShowBottom(true) was called. show uses the
 * class's simple name as the tag and returns the dialog for chaining.
 */
package com.telvalio.mtbbrary.cwlib.nicedialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog built from a layout: subclasses name the layout and fill its views in convertView. With
 * setShowBottom(true) it sits full width at the bottom of the screen.
 */
public abstract class BaseNiceDialog extends DialogFragment {
    private boolean showBottom;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here (false); the fragment adds the view itself.
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, when the dialog exists; getDialog() can be null,
        // so the window is checked.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Read at each onStart, so setShowBottom takes effect the next time the dialog starts.
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
            }
            window.setAttributes(lp);
        }
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        super.show(manager, getClass().getSimpleName());
        return this;
    }
}
