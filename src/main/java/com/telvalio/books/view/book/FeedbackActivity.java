/*
 * Collects written feedback about a book or chapter and submits it. onCreate binds the views, pads
 * the header below the status bar, wires the commit button, converts the labels through
 * TextConvertUtils, reads bid, chapter_id and title from the intent, and keeps a live character
 * counter. onCommit gates each attempt with a 3-second throttle, a length check of 6 to 150
 * characters, and a check that the text differs from the last successful submission stored in
 * PrefsHelper. It then disables the button and calls commitFeedbackData. That method submits on an
 * IO thread and handles the result on the main thread, where the button is enabled again.
 */
package com.telvalio.books.view.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.telvalio.books.R;
import com.telvalio.books.reader.DisplayUtils;
import com.telvalio.books.reader.PrefsHelper;
import com.telvalio.books.reader.TextConvertUtils;

import com.telvalio.mtbbrary.utils.KeyboardUtils;

import feedback.CommitResponse;
import feedback.FeedbackApi;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.util.ReaderUtils;

/**
 * 书籍反馈
 */
@SuppressLint("NonConstantResourceId,DefaultLocale")
public class FeedbackActivity extends AppCompatActivity {

    /**
     * Holds the time of the last attempt that passed the throttle, including attempts later
     * rejected by validation.
     */
    private long mLastClickTime = 0;

    /**
     * The "-1" defaults apply only until getData overwrites them with the intent extras.
     */
    private String chapter_id = "-1",title = "-1",bid="-1";
    //文本限制字数
    private final int KEY_EDIT_LIMIT = 150;

    TextView tvTitle, tvLength,tvWaring;
    EditText etContent;
    Button btnCommit;

    private void commitFeedbackData() {

        SingleObserver<CommitResponse> observer = new SingleObserver<CommitResponse>() {

            @Override
            public void onError(Throwable e) {
                // The button is enabled again so the user can retry after a failure.
                btnCommit.setFocusable(true);
                btnCommit.setClickable(true);
                setWaring("提交失败");
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            // Called only from onSuccess, after the button is enabled again.
            public void handleResponse(CommitResponse o) {

                // Only code 200 counts as accepted; any other code shows the retry message.
                if (o.getCode() == 200) {
                    setWaring("提交成功");
                    tvWaring.setTextColor(Color.BLACK);
                    /** 记录上次提交内容**/
                    PrefsHelper.getInstance().putString("SHARED_SAVE_FEEDBACK_COMMIT", etContent.getText().toString());
                }else {
                    setWaring("提交失败,请重试！");
                }

            }

            @Override
            public void onSuccess(CommitResponse o) {
                btnCommit.setFocusable(true);
                btnCommit.setClickable(true);
                handleResponse(o);
            }
        };

        // Arguments are the app name, the trimmed text, a timestamp in seconds, the device id and
        // the intent-supplied book, chapter and title values. observeOn(mainThread) lets the
        // observer touch views safely.
        FeedbackApi.getInstance()
                .submitFeedback(
                        this,
                        "SampleApp",
                        etContent.getText().toString().trim(),
                        ""+System.currentTimeMillis()/1000,
                        ReaderUtils.getDeviceUuid(),
                        bid,
                        chapter_id,
                        title

                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    private void formatText() {

        tvTitle.setText(TextConvertUtils.convertByType("反馈"));
        etContent.setHint(TextConvertUtils.convertByType("您的意见对我们来说至关重要。我们将积极处理您的反馈，并努力提供更优质的阅读体验。"));
        btnCommit.setText(TextConvertUtils.convertByType("提交"));
        // The message line stays hidden until setWaring first shows it.
        tvWaring.setVisibility(View.INVISIBLE);

    }

    private void getData(){
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        bid = intent.getStringExtra("bid");
        // The chapter id is read as an int and turned into a string, so a missing extra yields
        // "-1".
        chapter_id = intent.getIntExtra("chapter_id",-1)+"";
        title = intent.getStringExtra("title");

        Log.e("getData","chapter_id="+chapter_id+"\ttitle="+title);
    }

    /** 显示提示信息 **/
    private void setWaring(String str){
        try{
            // The view is updated only while the activity is alive, but the toast is shown either
            // way. Any exception here is swallowed.
            if (!isDestroyed() && tvWaring != null){
                tvWaring.setVisibility(View.VISIBLE);
                tvWaring.setText(TextConvertUtils.convertByType(str));
            }
            ToastUtils.showLong(TextConvertUtils.convertByType(str));
        }catch (Exception ignored){}
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onCommit(){

        try{
            //1.时间控制，防止重复提交】
            if (System.currentTimeMillis() - mLastClickTime < 3000){
                // A tap within 3000 ms of the last counted tap is ignored without a message. For
                // example, taps at 0 ms and 2000 ms count once, and a tap at 3500 ms counts again.
                return;
            }
            // The time is recorded before validation, so a rejected attempt also restarts the
            // 3-second window.
            mLastClickTime = System.currentTimeMillis();

            //字数太少判断
            if(etContent.getText().toString().length()<=5){
                // Five characters or fewer are rejected, so at least six are needed; spaces count
                // because the text is not trimmed here.
                setWaring("文字过少，请详细描述您的建议!");
                return;
            }
            //字数太多判断
            if(etContent.getText().toString().length()>KEY_EDIT_LIMIT){
                // Exactly 150 characters is still accepted; 151 or more is rejected.
                setWaring("输入内容超出限制!");
                return;
            }
            //重复提交判断
            String str = PrefsHelper.getInstance().getString("SHARED_SAVE_FEEDBACK_COMMIT");
            // The duplicate check is skipped when nothing has been stored yet, and it uses exact
            // string equality.
            if (!TextUtils.isEmpty(str) && etContent.getText().toString().equals(str)){
                setWaring("请勿重复提交!");
                return;
            }

            // The button stays disabled until the observer's onSuccess or onError enables it.
            btnCommit.setFocusable(false);
            btnCommit.setClickable(false);
            KeyboardUtils.hideSoftKeyboard(this,etContent);
            commitFeedbackData();
        }catch (Exception ignored){}

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_feedback);

        //控件
        tvTitle = findViewById(R.id.tv_header_type);
        etContent = findViewById(R.id.et_main);
        tvLength = findViewById(R.id.tv_length);
        btnCommit = findViewById(R.id.btn_commit);
        tvWaring = findViewById(R.id.tv_waring);

        // On API 30 and above, only the top padding changes, set to the status-bar height plus 10
        // dp; the bottom padding is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            View view = findViewById(R.id.linearLayout);
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    int statusHeight = windowInsets.getInsets(WindowInsets.Type.statusBars()).top;
                    view.setPadding(view.getPaddingLeft(), statusHeight + DisplayUtils.dpToPx(10), view.getPaddingRight(), view.getPaddingBottom());
                    return windowInsets;
                }
            });
        }

        btnCommit.setOnClickListener(v -> onCommit());
        formatText();
        getData();

        // 限制输入框高度
        etContent.setMaxHeight(150);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //数值改变事件
                tvLength.setText(String.format("%d/" + KEY_EDIT_LIMIT, etContent.getText().toString().length()));
                // The counter turns red at 150 or more, so "150/150" shows red even though that
                // length can still be submitted.
                tvLength.setTextColor(Color.parseColor(etContent.getText().toString().length() >= KEY_EDIT_LIMIT ? "#ED0000" : "#b8b8b8"));
            }
        });

    }

}
