/*
 * Drives the reader's settings panel, an overlay inside the host activity's own layout that is
 * bound onto the activity's views. The constructor reads the stored ReadConfig values, pushes them
 * into the controls, and only then attaches listeners, so the initial setup does not fire any
 * change callbacks. After that each control writes straight through: brightness changes go to
 * BrightnessUtil and ReadConfig, while font size, page mode and page style go to the PageLoader.
 * show and hide switch the root layout's visibility with slide animations, and show also reapplies
 * the theme and converts the label texts.
 */
package com.telvalio.books.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.safedk.android.utils.Logger;
import com.telvalio.books.R;
import com.telvalio.books.reader.adapter.PageStyleAdapter;
import com.telvalio.books.reader.ReadConfig;
import com.telvalio.books.reader.TextSizeHelper;
import com.telvalio.books.reader.TextConverter;
import com.telvalio.books.reader.page.PageLoader;
import com.telvalio.books.reader.page.PageMode;
import com.telvalio.books.reader.page.PageStyle;
import com.telvalio.books.view.book.MoreStActivity;

import java.util.Arrays;

import utils.BrightnessUtil;

@SuppressLint("NonConstantResourceId")
public class ReadSettingDialog {
    /**
     * Label whose colour follows the auto-brightness state in setAutoBrightness; its text is also
     * passed through TextConverter in convertTexts.
     */
    @BindView(R.id.reader_display_setting_light_tv)
    TextView reader_auto_brightness_tv;
    @BindView(R.id.reader_display_setting_light_layout)
    LinearLayout reader_display_setting_light_layout;
    /**
     * Label recoloured by setFontDefault to show whether the default font size is on.
     */
    @BindView(R.id.tv_ziti)
    TextView tv_ziti;
    @BindView(R.id.ly_ziti)
    LinearLayout lt_ziti;
    @BindView(R.id.read_setting_ll_menu)
    LinearLayout read_setting_ll_menu;
    @BindView(R.id.rt_dia)
    RelativeLayout rtDia;
    @BindView(R.id.read_setting_iv_brightness_minus)
    ImageView mIvBrightnessMinus;
    @BindView(R.id.read_setting_iv_brightness_plus)
    ImageView mIvBrightnessPlus;
    @BindView(R.id.read_setting_sb_brightness)
    SeekBar mSbBrightness;
    @BindView(R.id.read_setting_cb_brightness_auto)
    CheckBox mCbBrightnessAuto;//亮度
    @BindView(R.id.read_setting_tv_font_minus)
    ImageView mTvFontMinus;
    @BindView(R.id.read_setting_tv_font_plus)
    ImageView mTvFontPlus;
    @BindView(R.id.read_setting_tv_font)
    TextView mTvFont;
    @BindView(R.id.read_setting_cb_font_default)
    CheckBox mCbFontDefault;
    @BindView(R.id.read_setting_rg_page_mode)
    RadioGroup mRgPageMode;
    @BindView(R.id.read_setting_rb_cover)
    RadioButton mRbCover;
    @BindView(R.id.read_setting_rb_simulation)
    RadioButton mRbSimulation;
    @BindView(R.id.read_setting_rb_slide)
    RadioButton mRbSlide;
    @BindView(R.id.read_setting_rb_scroll)
    RadioButton mRbScroll;
    @BindView(R.id.read_setting_rb_none)
    RadioButton mRbNone;
    @BindView(R.id.read_setting_tv_more)
    TextView mTvMore;
    @BindView(R.id.read_setting_rv_bg)
    RecyclerView mRvBg;
    /**
     * Serves as the context for resources, drawables and animations, as the window whose
     * brightness BrightnessUtil changes, and as the starter of the more-settings screen.
     */
    private Activity activity;
    /**
     * Receives every text size, page mode and page style change made in this panel.
     */
    private PageLoader pageLoader;
    private PageStyleAdapter pageStyleAdapter;

    /**
     * These values are copied from ReadConfig once in loadConfig and read only by initViews; later
     * changes go to the controls, ReadConfig or the PageLoader, not back into these fields.
     */
    private boolean autoBrightness;
    private boolean fontDefault;
    /**
     * Set from ReadConfig at construction, overwritten by each show call, and read by applyTheme.
     */
    private boolean nightMode;

    private int brightness;
    private int fontSize;

    private PageMode pageMode;
    private PageStyle pageStyle;

    private Animation openAnim;
    private Animation closeAnim;

    public ReadSettingDialog(@NonNull Activity activity, PageLoader pageLoader) {
        this.activity = activity;
        this.pageLoader = pageLoader;

        nightMode = ReadConfig.getInstance().isNightMode();
        // Binding must come first, because loadConfig and everything after it work with the bound
        // views.
        ButterKnife.bind(this, activity);
        loadConfig();
        // initViews runs before bindListeners, so the checked states it sets do not reach the
        // listeners; setupPageStyles inside it also creates the adapter that bindListeners
        // registers its click listener on.
        initViews();
        bindListeners();
    }

    /**
     * Steps the size shown in the font label down by one and applies it, first turning the
     * default-size option off.
     */
    private void decreaseFontSize(View v) {
        try {
            if (mCbFontDefault.isChecked()) setFontDefault(false);
            // The displayed text is the current size, e.g. "20" becomes 19, which is shown and
            // passed to the PageLoader; non-numeric text throws and is caught below.
            int fontSize = Integer.parseInt(mTvFont.getText().toString());
            fontSize--;
            // A size of 0 becomes -1, and the method returns without changing the label or the
            // PageLoader.
            if (fontSize < 0) return;
            mTvFont.setText(String.valueOf(fontSize));
            pageLoader.setTextSize(fontSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors decreaseFontSize, e.g. "19" becomes 20, but has no lower or upper check.
     */
    private void increaseFontSize(View v) {
        try {
            if (mCbFontDefault.isChecked()) setFontDefault(false);

            int fontSize = Integer.parseInt(mTvFont.getText().toString());
            fontSize++;
            mTvFont.setText(String.valueOf(fontSize));
            pageLoader.setTextSize(fontSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the whole row toggle the checkbox, not just the box itself.
     */
    private void toggleFontDefault(View view) {
        setFontDefault(!mCbFontDefault.isChecked());
    }


    /**
     * Fires on every change of the box, including setChecked calls made by setFontDefault once
     * listeners are bound; only a tick applies the scaled default size, and unticking keeps the
     * current size.
     */
    private void onFontDefaultChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int fontSize = TextSizeHelper.scale(19);
            mTvFont.setText(String.valueOf(fontSize));
            pageLoader.setTextSize(fontSize);
        }
    }

    /**
     * Maps the checked radio id to a PageMode; any id not listed falls through to SIMULATION.
     */
    private void onPageModeChanged(RadioGroup group, int checkedId) {
        PageMode pageMode;
        switch (checkedId) {
            case R.id.read_setting_rb_cover:
                pageMode = PageMode.COVER;
                break;
            case R.id.read_setting_rb_slide:
                pageMode = PageMode.SLIDE;
                break;
            case R.id.read_setting_rb_none:
                pageMode = PageMode.NONE;
                break;
            case R.id.read_setting_rb_scroll:
                pageMode = PageMode.SCROLL;
                break;
            case R.id.read_setting_rb_simulation:
            default:
                pageMode = PageMode.SIMULATION;
                break;
        }
        pageLoader.setPageMode(pageMode);
    }

    /**
     * The position indexes PageStyle.values(), so the order of drawables in setupPageStyles has to
     * match the declaration order of that enum.
     */
    private void onPageStyleSelected(View view, int position) {
        pageLoader.setPageStyle(PageStyle.values()[position]);
    }

    /**
     * Updates the box, the label colour and ReadConfig together; once listeners are bound, the
     * setChecked call also fires onAutoBrightnessChanged, which applies the brightness itself.
     */
    private void setAutoBrightness(boolean isAuto) {
        if (isAuto) {
            mCbBrightnessAuto.setChecked(true);
            reader_auto_brightness_tv.setTextColor(Color.parseColor("#3778ff"));
            ReadConfig.getInstance().setBrightnessAuto(true);
        } else {
            mCbBrightnessAuto.setChecked(false);
            reader_auto_brightness_tv.setTextColor(Color.parseColor("#333333"));
            ReadConfig.getInstance().setBrightnessAuto(false);
        }
    }

    /**
     * Turning the default on sets the box, label colour and scaled default size; turning it off
     * only clears the box and colour and leaves the size unchanged.
     */
    private void setFontDefault(boolean isDefault) {
        if (isDefault) {
            mCbFontDefault.setChecked(true);
            tv_ziti.setTextColor(Color.parseColor("#3778ff"));
            int fontSize = TextSizeHelper.scale(19);
            mTvFont.setText(String.valueOf(fontSize));
            pageLoader.setTextSize(fontSize);
        } else {
            mCbFontDefault.setChecked(false);
            tv_ziti.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Chooses the night or day backgrounds, icons and text colours from nightMode; it is called
     * from initViews and again from each show, since the flag can change between openings.
     */
    private void applyTheme() {
        if (nightMode) {
            read_setting_ll_menu.setBackgroundResource(R.drawable.shape_read_setting_menu_corner_night_bg);
            mIvBrightnessMinus.setImageResource(R.drawable.btn_read_brightness_minus_night);
            mIvBrightnessPlus.setImageResource(R.drawable.btn_read_brightness_plus_night);
            mTvFontMinus.setImageResource(R.drawable.btn_read_font_minus_night);
            mTvFontPlus.setImageResource(R.drawable.btn_read_font_plus_night);
            mTvFont.setTextColor(activity.getResources().getColor(R.color.zhuti345a67));
            mRbCover.setTextColor(activity.getResources().getColor(R.color.zhuti345a67));
            mRbSlide.setTextColor(activity.getResources().getColor(R.color.zhuti345a67));
            mRbSimulation.setTextColor(activity.getResources().getColor(R.color.zhuti345a67));
            mRbNone.setTextColor(activity.getResources().getColor(R.color.zhuti345a67));
        } else {
            read_setting_ll_menu.setBackgroundResource(R.drawable.shape_read_setting_menu_corner_bg);
            mIvBrightnessMinus.setImageResource(R.drawable.btn_read_brightness_minus);
            mIvBrightnessPlus.setImageResource(R.drawable.btn_read_brightness_plus);
            mTvFontMinus.setImageResource(R.drawable.btn_read_font_minus);
            mTvFontPlus.setImageResource(R.drawable.btn_read_font_plus);
            mTvFont.setTextColor(activity.getResources().getColor(R.color.zhuti00dc08));
            mRbCover.setTextColor(activity.getResources().getColor(R.color.zhuti00dc08));
            mRbSlide.setTextColor(activity.getResources().getColor(R.color.zhuti00dc08));
            mRbSimulation.setTextColor(activity.getResources().getColor(R.color.zhuti00dc08));
            mRbNone.setTextColor(activity.getResources().getColor(R.color.zhuti00dc08));

        }

    }

    /**
     * Loads five background drawables and uses that count as the grid span, so with five items
     * they all sit in a single row; the stored style is then marked as checked.
     */
    private void setupPageStyles() {
        Drawable[] drawables = new Drawable[5];
        drawables[0] = loadDrawable(R.drawable.bg_book_read_default);
        drawables[1] = loadDrawable(R.drawable.bg_book_read_9);
        drawables[2] = loadDrawable(R.drawable.bg_book_read_5);
        drawables[3] = loadDrawable(R.drawable.bg_book_read_6);
        drawables[4] = loadDrawable(R.drawable.bg_book_read_7);
        pageStyleAdapter = new PageStyleAdapter();
        mRvBg.setLayoutManager(new GridLayoutManager(activity, drawables.length));
        mRvBg.setAdapter(pageStyleAdapter);
        pageStyleAdapter.refreshItems(Arrays.asList(drawables));
        pageStyleAdapter.setPageStyleChecked(pageStyle);
    }

    private Drawable loadDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(activity, resId);
    }

    @SuppressLint("NonConstantResourceId")
    private void bindListeners() {
        mIvBrightnessMinus.setOnClickListener(v -> decreaseBrightness(v));

        mIvBrightnessPlus.setOnClickListener(v -> increaseBrightness(v));

        //亮度调节监听
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is applied only when the finger is lifted, so dragging the thumb does
                // not change the screen until release.
                int progress = seekBar.getProgress();
                // Moving the slider by hand turns auto brightness off before the manual value is
                // applied.
                if (mCbBrightnessAuto.isChecked()) {
                    setAutoBrightness(false);
                }
                BrightnessUtil.setBrightness(activity, progress);
                ReadConfig.getInstance().setBrightness(progress);
            }
        });
        //跟随亮度
        reader_display_setting_light_layout.setOnClickListener(v -> toggleAutoBrightness(v));
        //跟随亮度选中
        mCbBrightnessAuto.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoBrightnessChanged(buttonView, isChecked));

        //点击减号
        mTvFontMinus.setOnClickListener(v -> decreaseFontSize(v));

        //点击加号
        mTvFontPlus.setOnClickListener(v -> increaseFontSize(v));

        //点击默认字体
        lt_ziti.setOnClickListener(v -> toggleFontDefault(v));
        //默认字体选中
        mCbFontDefault.setOnCheckedChangeListener((buttonView, isChecked) -> onFontDefaultChanged(buttonView, isChecked));
        //翻页方式选择
        mRgPageMode.setOnCheckedChangeListener((group, checkedId) ->
                onPageModeChanged(group, checkedId));
        //背景
        pageStyleAdapter.setOnItemClickListener((view, pos) -> onPageStyleSelected(view, pos));

        //点击更多
        mTvMore.setOnClickListener(v -> openMoreSettings(v));


    }

    /**
     * Prepares the slide animations, with the closing one shortened to 200 ms, and snapshots the
     * stored reader settings.
     */
    private void loadConfig() {
        openAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_in_bottom);
        closeAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_out_bottom);
        closeAnim.setDuration(200);
        ReadConfig readConfig = ReadConfig.getInstance();

        autoBrightness = readConfig.isBrightnessAuto();
        brightness = readConfig.getBrightness();
        fontSize = readConfig.getTextSize();
        fontDefault = readConfig.isTextDefault();
        pageMode = readConfig.getPageMode();
        pageStyle = readConfig.getPageStyle();
    }

    /**
     * Ticks the radio button for the stored mode; because this runs before listeners are attached,
     * it does not call setPageMode.
     */
    private void selectPageMode() {
        switch (pageMode) {
            case COVER:
                mRbCover.setChecked(true);
                break;
            case SLIDE:
                mRbSlide.setChecked(true);
                break;
            case NONE:
                mRbNone.setChecked(true);
                break;
            case SCROLL:
                mRbScroll.setChecked(true);
                break;
            case SIMULATION:
                mRbSimulation.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the theme is set first, and setFontDefault(true) overwrites the size written
     * into the font label a few steps earlier with the scaled default.
     */
    private void initViews() {
        applyTheme();

        mSbBrightness.setProgress(brightness);

        mTvFont.setText(String.valueOf(fontSize));

        // Besides updating the view, this writes the auto flag back to ReadConfig.
        setAutoBrightness(autoBrightness);

        setFontDefault(fontDefault);

        selectPageMode();

        setupPageStyles();
    }

    /**
     * Turns auto brightness off and then lowers the slider by one; at progress 0 the value becomes
     * -1 and it returns, so only the auto switch-off takes effect.
     */
    private void decreaseBrightness(View view) {
        if (mCbBrightnessAuto.isChecked()) setAutoBrightness(false);
        int p = mSbBrightness.getProgress();
        p--;
        if (p < 0) return;
        mSbBrightness.setProgress(p);
        BrightnessUtil.setBrightness(activity, p);

        ReadConfig.getInstance().setBrightness(p);
    }

    /**
     * Same as decreaseBrightness but upward; once progress equals the slider maximum, the step is
     * dropped.
     */
    private void increaseBrightness(View view) {
        if (mCbBrightnessAuto.isChecked()) setAutoBrightness(false);

        int p = mSbBrightness.getProgress();
        p++;
        if (p > mSbBrightness.getMax()) return;
        mSbBrightness.setProgress(p);
        BrightnessUtil.setBrightness(activity, p);

        ReadConfig.getInstance().setBrightness(p);
    }

    /**
     * Hides the panel in both cases; the new screen is started with request code 1, which the host
     * activity sees in its result callback.
     */
    private void openMoreSettings(View view) {
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            hide();
            return;
        }
        Intent intent = new Intent(activity, MoreStActivity.class);
        startActivityForResultSafe(activity, intent, 1);
        hide();
    }

    /**
     * Lets the whole row toggle the auto-brightness checkbox.
     */
    private void toggleAutoBrightness(View view) {
        setAutoBrightness(!mCbBrightnessAuto.isChecked());
    }


    /**
     * When ticked, applies the brightness returned by BrightnessUtil.getScreenBrightness; when
     * cleared, it goes back to the slider's value, and the flag is stored in both cases.
     */
    private void onAutoBrightnessChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            BrightnessUtil.setBrightness(activity, BrightnessUtil.getScreenBrightness(activity));
        } else {
            BrightnessUtil.setBrightness(activity, mSbBrightness.getProgress());
        }
        ReadConfig.getInstance().setBrightnessAuto(isChecked);
    }


    /**
     * Replaces each label with TextConverter's output for its current text; show calls this every
     * time the panel opens.
     */
    public void convertTexts() {
        reader_auto_brightness_tv.setText(TextConverter.convert(reader_auto_brightness_tv.getText().toString()));
        mCbFontDefault.setText(TextConverter.convert(mCbFontDefault.getText().toString()));
        mRbCover.setText(TextConverter.convert(mRbCover.getText().toString()));
        mRbSimulation.setText(TextConverter.convert(mRbSimulation.getText().toString()));
        mRbSlide.setText(TextConverter.convert(mRbSlide.getText().toString()));
        mRbScroll.setText(TextConverter.convert(mRbScroll.getText().toString()));
        mRbNone.setText(TextConverter.convert(mRbNone.getText().toString()));
        mTvMore.setText(TextConverter.convert(mTvMore.getText().toString()));
    }

    /**
     * ***************  public method
     */

    public void show(boolean isNight) {
        // The root is made visible before the animation starts so the slide-in can be seen; the
        // theme is reapplied for the night flag passed in.
        rtDia.setVisibility(View.VISIBLE);
        convertTexts();
        nightMode = isNight;
        applyTheme();
        rtDia.startAnimation(openAnim);
    }

    public void hide() {
        // The view is set to GONE right after the close animation starts.
        rtDia.startAnimation(closeAnim);
        rtDia.setVisibility(View.GONE);
    }


    /**
     * Returns false when the checkbox is not bound instead of throwing.
     */
    public boolean isAutoBrightnessChecked() {
        if (mCbBrightnessAuto == null) {
            return false;
        }
        return mCbBrightnessAuto.isChecked();
    }

    public boolean isShowing() {
        // Uses the root layout's visibility as the open state, which show and hide set.
        return rtDia.getVisibility() == View.VISIBLE;
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        // The trace line is logged before the null check, so it is written even when no activity
        // is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
