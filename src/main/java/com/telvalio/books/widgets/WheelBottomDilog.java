/*
 * Shows a picker dialog anchored to the bottom of the screen, with a scrolling wheel of strings.
 * newInstance puts the list and starting index into the fragment arguments, and convertView reads
 * them back when the view is built, wires the two buttons and fills the wheel. Confirming passes
 * the wheel's selected index to the optional ItemSelectListener and closes the dialog; cancelling
 * only closes it.
 */
package com.telvalio.books.widgets;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvalio.books.R;
import com.telvalio.mtbbrary.cwlib.nicedialog.BaseNiceDialog;
import com.telvalio.mtbbrary.cwlib.nicedialog.ViewHolder;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹窗
 */
public class WheelBottomDilog extends BaseNiceDialog {


    LoopView loopView;
    /**
     * Both defaults are replaced in convertView by the values stored in the arguments.
     */
    private int position = 0;
    private List<String> list = new ArrayList<>();
    TextView cancel_tv;
    TextView yes_tv;

    /**
     * The list can be null, since getStringArrayList returns null for a missing key; a negative
     * position leaves the wheel at whatever index it starts on.
     */
    private void initWithListPos() {
        if (list != null) {
            loopView.setItems(list);
            if (position >= 0)
                loopView.setCurrentPosition(position);

        }
    }

    /**
     * setShowBottom is set here, before the dialog is shown, so it opens from the bottom.
     */
    public static WheelBottomDilog newInstance(ArrayList<String> list, int pos) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", list);
        bundle.putInt("defaultPos", pos);
        WheelBottomDilog dilog = new WheelBottomDilog();
        dilog.setShowBottom(true);
        dilog.setArguments(bundle);
        return dilog;
    }

    private ItemSelectListener listener;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_read_values_change;
    }


    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        cancel_tv = holder.getView(R.id.cancel_tv);
        yes_tv = holder.getView(R.id.yes_tv);
        loopView = holder.getView(R.id.loopView);
        // Falls back to index 0 when no position was stored.
        position = getArguments().getInt("defaultPos", 0);
        list = getArguments().getStringArrayList("list");
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the selected index, not the string; with no listener set
                // the dialog still closes.
                if (listener != null)
                    listener.onItemSelected(loopView.getSelectedItem());
                dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initWithListPos();
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    public ItemSelectListener getListener() {
        return listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns this so the call can be chained after newInstance; the listener is held only in this
     * field and is not stored in the arguments.
     */
    public WheelBottomDilog setListener(ItemSelectListener listener) {
        this.listener = listener;
        return this;
    }
}
