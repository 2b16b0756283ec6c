/*
 * Stand-in for wzbos linkedview (cn.wzbos.android.widget:linkedview), which no registry here
 * serves: a column of items (IPickerData names) to pick one from, or several in multi-select
 * mode; the picked rows show in the accent colour, with a check mark when the icon is shown.
 * The rows take the items' names again each time the column is shown.
 */
package cn.wzbos.android.widget.linked;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PickerView extends LinearLayout {
    interface OnItemPickedListener {
        void onItemPicked(PickerView view, IPickerData item);
    }

    private final List<IPickerData> data = new ArrayList<>();
    private final Set<Integer> picked = new LinkedHashSet<>();
    private boolean showIcon;
    private boolean multiSelect;
    private int weight = 1;
    private OnItemPickedListener listener;

    public PickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.LTGRAY);
        divider.setSize(1, 1);
        setDividerDrawable(divider);
    }

    public PickerView setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        render();
        return this;
    }

    public PickerView setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public PickerView setShowDivider(boolean showDivider) {
        setShowDividers(showDivider ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
        return this;
    }

    public PickerView setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public PickerView setData(List<? extends IPickerData> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        picked.clear();
        render();
        return this;
    }

    int getWeight() {
        return weight;
    }

    boolean isShowIcon() {
        return showIcon;
    }

    boolean isMultiSelect() {
        return multiSelect;
    }

    boolean isShowDivider() {
        return getShowDividers() != SHOW_DIVIDER_NONE;
    }

    void setOnItemPickedListener(OnItemPickedListener listener) {
        this.listener = listener;
    }

    List<IPickerData> getPicked() {
        List<IPickerData> items = new ArrayList<>();
        for (int i : picked) {
            items.add(data.get(i));
        }
        return items;
    }

    void clearPicked() {
        picked.clear();
        render();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        render();
    }

    private void render() {
        removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < data.size(); i++) {
            final int index = i;
            boolean on = picked.contains(i);
            TextView row = new TextView(getContext());
            row.setText(data.get(i).getName());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(on ? Color.rgb(47, 160, 220) : Color.DKGRAY);
            row.setCompoundDrawablesWithIntrinsicBounds(0, 0, on && showIcon ? android.R.drawable.checkbox_on_background : 0, 0);
            row.setOnClickListener(v -> pick(index));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void pick(int index) {
        if (!multiSelect) {
            picked.clear();
            picked.add(index);
        } else if (!picked.remove(index)) {
            picked.add(index);
        }
        render();
        if (listener != null) {
            listener.onItemPicked(this, data.get(index));
        }
    }
}
