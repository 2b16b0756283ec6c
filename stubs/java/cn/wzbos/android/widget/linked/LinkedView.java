/*
 * Stand-in for wzbos linkedview (cn.wzbos.android.widget:linkedview), which no registry here
 * serves: pickers side by side, one per level. Picking an item that has child nodes opens a
 * picker of them on its right (the create listener can set it up). The pick is reported at once
 * when the confirm button is hidden, else on confirm; reset clears every picker.
 */
package cn.wzbos.android.widget.linked;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LinkedView extends LinearLayout {
    public interface OnPickedListener {
        void onPicked(LinkedView linkedView, PickerResult result);
    }

    public interface OnCreatePickerViewListener {
        void onCreatePickerView(LinkedView linkedView, PickerView pickerView, PickerResult result, int index);
    }

    private final LinearLayout pickerRow;
    private final LinearLayout buttonRow;
    private final Button resetButton;
    private final Button confirmButton;
    private final List<PickerView> pickers = new ArrayList<>();
    private OnPickedListener onPickedListener;
    private OnCreatePickerViewListener onCreatePickerViewListener;

    public LinkedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        pickerRow = new LinearLayout(context);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.LTGRAY);
        divider.setSize(1, 1);
        pickerRow.setDividerDrawable(divider);
        addView(pickerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buttonRow = new LinearLayout(context);
        resetButton = new Button(context);
        resetButton.setText("重置");
        resetButton.setOnClickListener(v -> {
            for (PickerView picker : pickers) {
                picker.clearPicked();
            }
        });
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(v -> firePicked());
        buttonRow.addView(resetButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttonRow.addView(confirmButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttonRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPickerView(PickerView picker) {
        pickers.add(picker);
        picker.setOnItemPickedListener(this::onItemPicked);
        pickerRow.addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, picker.getWeight()));
    }

    public void setResetButtonVisible(boolean visible) {
        resetButton.setVisibility(visible ? VISIBLE : GONE);
        updateButtonRow();
    }

    public void setConfirmButtonVisible(boolean visible) {
        confirmButton.setVisibility(visible ? VISIBLE : GONE);
        updateButtonRow();
    }

    /** Lines between the pickers. */
    public void setDivider(boolean divider) {
        pickerRow.setShowDividers(divider ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }

    public void setOnPickedListener(OnPickedListener listener) {
        onPickedListener = listener;
    }

    public void setOnCreatePickerViewListener(OnCreatePickerViewListener listener) {
        onCreatePickerViewListener = listener;
    }

    public PickerResult getResult() {
        List<List<IPickerData>> levels = new ArrayList<>();
        for (PickerView picker : pickers) {
            levels.add(picker.getPicked());
        }
        return new PickerResult(levels);
    }

    private void updateButtonRow() {
        boolean any = resetButton.getVisibility() == VISIBLE || confirmButton.getVisibility() == VISIBLE;
        buttonRow.setVisibility(any ? VISIBLE : GONE);
    }

    private void onItemPicked(PickerView picker, IPickerData item) {
        int level = pickers.indexOf(picker);
        while (pickers.size() > level + 1) {
            pickerRow.removeView(pickers.remove(pickers.size() - 1));
        }
        List<? extends IPickerData> nodes = item.nodes();
        if (nodes != null && !nodes.isEmpty()) {
            PickerView next = new PickerView(getContext())
                    .setShowIcon(picker.isShowIcon())
                    .setMultiSelect(picker.isMultiSelect())
                    .setShowDivider(picker.isShowDivider())
                    .setWeight(picker.getWeight())
                    .setData(nodes);
            addPickerView(next);
            if (onCreatePickerViewListener != null) {
                onCreatePickerViewListener.onCreatePickerView(this, next, getResult(), level + 1);
            }
        } else if (confirmButton.getVisibility() != VISIBLE) {
            firePicked();
        }
    }

    private void firePicked() {
        if (onPickedListener != null) {
            onPickedListener.onPicked(this, getResult());
        }
    }
}
