/*
 * Builds a dropdown menu from a list of PopItems, shown as one white ListView whose rows are plain
 * TextViews with the icon on the left. Showing it through showAsDropDown lowers the activity
 * window's alpha to the background alpha. Any dismissal, whether by a row tap or a tap outside,
 * puts the alpha back to 1 and tells the listener. setBackgroundAlpha has to be called before
 * showing, since the value is read only at that point.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A menu popup: a list of PopItems (icon and title). A tap on a row dismisses the popup and tells
 * the listener; while it shows, the activity's window is dimmed to the background alpha.
 */
public class CommonPopupWindow extends PopupWindow {

    public interface OnPopItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        void onDismiss();
    }

    private final Activity activity;
    private float backgroundAlpha = 1f;

    public CommonPopupWindow(Activity activity, List<PopItem> items, OnPopItemClickListener listener) {
        super(activity);
        this.activity = activity;
        // 12 dp in pixels, used for all row padding: on a density-2 screen it is 24 px, giving 24
        // px at the top, bottom and left and 48 px on the right.
        final int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<PopItem>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused only if it is a TextView; the layout id 0 given to
                // ArrayAdapter is never inflated, because getView builds its rows itself.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
                PopItem item = getItem(position);
                row.setText(item.getTitle());
                row.setTextColor(Color.DKGRAY);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad, pad, pad * 2, pad);
                row.setCompoundDrawablePadding(pad);
                // The int overload treats 0 as no drawable, so a PopItem with icon 0 shows only
                // its title.
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissing first runs the dismiss listener, which restores the alpha and calls
            // onDismiss before onItemClick is reached.
            dismiss();
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set and outside touch enabled, a tap outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(() -> {
            dim(1f);
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    /** The activity window's alpha while the popup shows (1 = not dimmed). */
    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Only this overload dims the window; the other show methods leave it at full alpha.
        dim(backgroundAlpha);
    }

    private void dim(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
