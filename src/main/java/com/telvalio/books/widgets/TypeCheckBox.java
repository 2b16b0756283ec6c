/*
 * Tri-state check box view that inflates type_check_box into itself and shows an icon, a title,
 * and a checked mark or a half mark. The icon, title and starting status come from XML attributes.
 * Status 1 shows the checked mark, 2 shows the half mark, and any other value shows neither. Each
 * click advances the status and refreshes the marks; setStatus sets it directly.
 */
package com.telvalio.books.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalio.books.R;

public class TypeCheckBox extends FrameLayout implements View.OnClickListener {
    private Drawable iconDrawable;
    private CharSequence title;
    private int status = 0;
    private ImageView iconView;
    private ImageView checkedIcon;
    private ImageView halfCheckIcon;
    private TextView titleView;

    public TypeCheckBox(Context context) {
        this(context, null);
    }

    public TypeCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors end here, with null attrs and a defStyleAttr of 0; a
     * missing type_status attribute yields status 0.
     */
    public TypeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypeCheckBox);
        iconDrawable = typedArray.getDrawable(R.styleable.TypeCheckBox_type_icon);
        title = typedArray.getText(R.styleable.TypeCheckBox_type_title);
        status = typedArray.getInteger(R.styleable.TypeCheckBox_type_status, 0);

        // The attribute values must already be in the fields, because initView applies them to the
        // inflated views. The TypedArray is recycled only after that.
        initView(context);
        typedArray.recycle();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.type_check_box, this);
        this.iconView = this.findViewById(R.id.tcb_icon);
        checkedIcon = this.findViewById(R.id.tcb_checked);
        titleView = this.findViewById(R.id.tcb_title);
        halfCheckIcon = this.findViewById(R.id.tcb_half);
        iconView.setImageDrawable(iconDrawable);
        titleView.setText(title);
        setOnClickListener(this);
        updateViews();
    }

    private void updateViews() {
        switch (status) {
            case 1:
                checkedIcon.setVisibility(VISIBLE);
                halfCheckIcon.setVisibility(GONE);
                break;
            case 2:
                checkedIcon.setVisibility(GONE);
                halfCheckIcon.setVisibility(VISIBLE);
                break;
            default:
                checkedIcon.setVisibility(GONE);
                halfCheckIcon.setVisibility(GONE);
                break;
        }
    }

    /**
     * A click never returns to 0. The sequence goes 0 to 1, then 2, then back to 1. A value set
     * through setStatus outside 0 to 2 looks unchecked, yet a click moves it to 2, not 1.
     */
    private void toggleStatus() {
        switch (status) {
            case 0:
            case 2:
                status = 1;
                break;
            default:
                status = 2;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        toggleStatus();
        updateViews();
    }

    public void setStatus(int newStatus) {
        status = newStatus;
        updateViews();
    }
}
