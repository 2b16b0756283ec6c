/*
 * Shows an update prompt as a centered dialog built from an UpdateBean passed in the fragment
 * arguments. Setup follows the fragment lifecycle: onCreate sets the untitled UpdateDialog style,
 * onCreateView inflates the layout, onViewCreated finds the views, and onActivityCreated fills
 * them and attaches the click handlers. onStart then sizes the window to 80% of screen height and
 * blocks dismissal by outside taps. The OK button opens the bean's link through ACTION_VIEW, while
 * the close icon and the ignore link only dismiss.
 */
package com.telvalio.books.update;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.telvalio.books.R;
import com.telvalio.books.bean.UpdateBean;
import com.telvalio.mtbbrary.utils.LogUtil;

public class UpdateFragment extends DialogFragment implements View.OnClickListener {
    public static final String TIPS = "请授权访问存储空间权限，否则App无法更新";

    private TextView mContentTextView;
    private TextView mTitleTextView;
    private TextView mIgnore;
    private TextView tv_version;
    private Button mUpdateOkButton;
    private NumberProgressBar mNumberProgressBar;
    private ImageView mTopIv, mIvClose;
    private LinearLayout mLlClose;

    /**
     * Filled by initData from the arguments and read again by onClick when the OK button is
     * tapped.
     */
    private UpdateBean mUpdateApp;

    private void initData() {

        // Callers must store the bean under the key "update_dialog_values"; getArguments() is
        // dereferenced directly, so a fragment shown without arguments throws here.
        mUpdateApp = (UpdateBean) getArguments().getSerializable("update_dialog_values");

        if (mUpdateApp != null) {
            LogUtil.log("========"+mUpdateApp.getD() + "====" + mUpdateApp.getL() + "========" + mUpdateApp.getR());
            mContentTextView.setText(mUpdateApp.getD());
            mTitleTextView.setText(mUpdateApp.getT());

            // getR() must be non-null. Only the value "3" locks the dialog: back-press cancel is
            // disabled and the ignore link is hidden. Any other value shows the ignore link. The
            // close row is hidden in both branches.
            if (mUpdateApp.getR().equals("3")) {//强制更新
                mLlClose.setVisibility(View.GONE);
                getDialog().setCancelable(false);
                mIgnore.setVisibility(View.GONE);
            } else {//显示忽略
                mLlClose.setVisibility(View.GONE);
                mIgnore.setVisibility(View.VISIBLE);
            }


        }

        // Listeners are attached whether or not a bean was found.
        initEvents();
    }


    private void initEvents() {
        mUpdateOkButton.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIgnore.setOnClickListener(this);
    }

    private void initView(View view) {
        mContentTextView = view.findViewById(R.id.update_content);
        mTitleTextView = view.findViewById(R.id.update_title);
        mUpdateOkButton = view.findViewById(R.id.update_ok);
        mNumberProgressBar = view.findViewById(R.id.update_progress);
        mIvClose = view.findViewById(R.id.iv_close);
        mLlClose = view.findViewById(R.id.update_close_ll);
        mIgnore = view.findViewById(R.id.update_ignore);
        tv_version = view.findViewById(R.id.update_version);
    }

    /**
     * Runs after onViewCreated, so initView has already found every view that initData writes to.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.update_ok) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The value from getL() is parsed as a Uri and handed to whatever activity handles
                // ACTION_VIEW for it; a missing handler or a bad value throws inside the try, and
                // the tap then does nothing.
                intent.setData(Uri.parse(mUpdateApp.getL()));
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }

        } else if (id == R.id.iv_close) {
            dismiss();

        } else if (id == R.id.update_ignore) {
            dismiss();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateDialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update, container);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With outside taps blocked and, in the "3" case, cancel also off and the ignore link
        // hidden, the OK button is the only visible action.
        getDialog().setCanceledOnTouchOutside(false);

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, a display 2000 pixels tall gives a window height of 1600; the width is left
        // as the style sets it.
        layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.80f);

        window.setAttributes(layoutParams);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A destroyed manager makes show return without doing anything, and any exception from the
        // framework's show is printed rather than thrown to the caller.
        if (manager.isDestroyed()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
