/*
 * Dialog that shows one shelf book's cover, title, author and reading progress, and turns taps
 * into numbered actions for the caller. newInstance stores the book, an OnActionListener and the
 * caller's position on the fragment. intLayoutId names the layout, and convertView binds it: it
 * looks up the views, fills them from the book and wires four click targets. Each target reports
 * its action code with the stored position, then closes the dialog.
 */
package com.telvalio.books.widgets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalio.books.R;
import com.telvalio.books.reader.bean.CollBookBean;
import com.telvalio.mtbbrary.cwlib.nicedialog.BaseNiceDialog;
import com.telvalio.mtbbrary.cwlib.nicedialog.ViewHolder;
import com.telvalio.mtbbrary.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShelfBottomDilog extends BaseNiceDialog {
    private List<String> list = new ArrayList<>();


    ImageView picture;
    TextView bookname;
    TextView author;
    TextView progress_text;

    LinearLayout link_to_book_detail_layout;
    TextView tv_zhiding;
    TextView tv_delete;
    TextView tv_bianji;

    private int position = 0;

    public CollBookBean itemCollBean;
    public OnActionListener mclick;

    public int clickPos;

    /**
     * The book, listener and position go into plain fields, not into the argument Bundle, which
     * stays empty. These values therefore exist only on the instance built here.
     */
    public static ShelfBottomDilog newInstance(CollBookBean itemCollBean, OnActionListener mclick, int clickPos) {
        Bundle args = new Bundle();
        ShelfBottomDilog fragment = new ShelfBottomDilog();
        fragment.mclick = mclick;
        fragment.itemCollBean = itemCollBean;
        fragment.clickPos = clickPos;
        fragment.setShowBottom(true);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int intLayoutId() {
        return R.layout.dialog_shelf_bottom;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // Only newInstance sets itemCollBean and mclick. A sheet the system recreates (rotation,
        // restored process) has neither, so it is closed instead of shown.
        if (itemCollBean == null) {
            dismiss();
            return;
        }
        picture = holder.getView(R.id.shelf_picture);
        bookname = holder.getView(R.id.shelf_bookname);
        author = holder.getView(R.id.shelf_author);
        progress_text = holder.getView(R.id.progress_text);
        tv_zhiding = holder.getView(R.id.tv_zhiding);
        tv_delete = holder.getView(R.id.tv_delete);
        tv_bianji = holder.getView(R.id.tv_bianji);
        link_to_book_detail_layout = holder.getView(R.id.link_to_book_detail_layout);

        ImageLoader.loadWithPlaceholder(picture, itemCollBean.getCover(), R.mipmap.default_cover);
        bookname.setText(itemCollBean.getTitle());
        author.setText(itemCollBean.getAuthor());
        // If getLastReadChapter is null or empty (TextUtils.isEmpty treats both as empty), a fixed
        // placeholder text is shown; otherwise the chapter text itself is shown.
        progress_text.setText(TextUtils.isEmpty(itemCollBean.getLastReadChapter()) ? "尚未开始阅读" : itemCollBean.getLastReadChapter() + "");


        // Action codes are fixed per target: tv_zhiding 0, tv_delete 1, tv_bianji 2,
        // link_to_book_detail_layout 3. The listener is called before dismiss, so it runs while
        // the dialog is still showing.
        tv_zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mclick.onAction(0, clickPos);
                dismiss();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mclick.onAction(1, clickPos);
                dismiss();
            }
        });
        tv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mclick.onAction(2, clickPos);
                dismiss();
            }
        });

        link_to_book_detail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mclick.onAction(3, clickPos);
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * clickPos is the value given to newInstance.
     */
    public interface OnActionListener {
        /**
         * action is one of the codes 0 to 3 sent by the click handlers in convertView.
         */
        void onAction(int action, int clickPos);
    }
}
