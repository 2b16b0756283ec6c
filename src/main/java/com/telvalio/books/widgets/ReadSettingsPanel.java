/*
 * Drives the reader's bottom settings panel, which uses views already inflated in the host
 * activity. It fills them from saved ReaderConfig values and turns taps into brightness, text
 * size, page mode and page style changes. Brightness and auto-brightness choices are written to
 * ReaderConfig here, while text size, page mode and style go to the PageLoader. Construction runs
 * in a fixed order: load saved values, push them into the widgets and build the style adapter,
 * then attach listeners. After setup the widgets hold the live state, and show and hide toggle
 * visibility with slide animations and the day or night colors.
 */
package com.telvalio.books.widgets;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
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

import androidx.activity.ComponentActivity;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;
import com.telvalio.books.App;
import com.telvalio.books.R;
import com.telvalio.books.reader.adapter.PageStyleAdapter;
import com.telvalio.books.reader.ReadActivity;
import com.telvalio.books.reader.ReaderConfig;
import com.telvalio.books.reader.DisplayUtils;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.reader.page.PageLoader;
import com.telvalio.books.reader.page.PageMode;
import com.telvalio.books.reader.page.PageStyle;
import com.telvalio.books.view.book.MoreStActivity;
import com.telvalio.mtbbrary.base.BaseActivity;
import app.util.BrightnessUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 阅读页面亮度、字体、翻页模式与背景样式的设置面板
 */
public class ReadSettingsPanel {


    /**
     * Host activity, used to look up views, load resources, set window brightness and start the
     * more-settings screen.
     */
    private final BaseActivity activity;
    /**
     * Receives text size, page mode and page style changes; this panel does not write those three
     * to ReaderConfig itself.
     */
    private final PageLoader pageLoader;
    /**
     * Root of the panel; its visibility is what isShowing reports and what show and hide toggle.
     */
    private final RelativeLayout menuLayout;
    /**
     * Bar that takes the day or night background and, on Android 11 and later, the navigation bar
     * padding.
     */
    private final LinearLayout bottomBar;

    // 亮度控制
    private final ImageView brightnessDownIcon;
    /**
     * Its progress is the live manual brightness; the plus and minus icons and drag release all
     * read it rather than the brightness field.
     */
    private final SeekBar brightnessSeekBar;
    private final ImageView brightnessUpIcon;
    private final CheckBox autoBrightnessCheckBox;
    private final TextView autoBrightnessLabel;
    /**
     * Tapping anywhere in this row toggles the auto-brightness checkbox.
     */
    private final LinearLayout autoBrightnessLayout;

    // 字体设置
    private final LinearLayout defaultTextSizeLayout;
    private final TextView defaultTextSizeLabel;
    private final ImageView textSizeDownIcon;
    /**
     * Holds the current text size as text; the size buttons parse it on every tap, so it is the
     * live value rather than the textSize field.
     */
    private final TextView textSizeValue;
    private final ImageView textSizeUpIcon;
    private final CheckBox defaultTextSizeCheckBox;

    // 翻页模式
    private final RadioGroup pageModeGroup;
    private final RadioButton coverRadio;
    private final RadioButton simulationRadio;
    private final RadioButton slideRadio;
    private final RadioButton scrollRadio;
    /**
     * Exactly one of these five radios is checked from the saved PageMode during setup.
     */
    private final RadioButton noneRadio;

    // 背景样式
    private final RecyclerView styleRecyclerView;
    /**
     * Tapping it opens the more-settings screen and hides this panel.
     */
    private final TextView moreLabel;

    // initialized state
    private Animation inAnimation;
    /**
     * Slide-out animation, shortened to 200 ms in loadSettings.
     */
    private Animation outAnimation;
    /**
     * These fields are filled once from ReaderConfig by loadSettings and read by refreshState;
     * later user changes update the widgets and config, not these fields.
     */
    private int brightness;
    private int textSize;
    private boolean autoBrightness;
    private boolean defaultTextSizeEnabled;
    private PageMode pageMode;
    private PageStyle pageStyle;
    /**
     * Starts from the saved config but is replaced by the flag passed to show, so applyTheme
     * follows the caller from then on.
     */
    private boolean nightMode;
    /**
     * Created in initStyleList, so it is null until refreshState has run; bindListeners depends on
     * that.
     */
    private PageStyleAdapter styleAdapter;

    /**
     * Each view must exist in the activity's layout, since the fields are final and no lookups are
     * retried.
     */
    public ReadSettingsPanel(BaseActivity activity, PageLoader pageLoader) {
        this.activity = activity;
        this.pageLoader = pageLoader;

        // default to saved config value
        nightMode = ReaderConfig.getInstance().isNightMode();

        // bindView
        menuLayout = activity.find(R.id.settings_menu_layout);
        brightnessDownIcon = activity.find(R.id.brightness_left);
        brightnessSeekBar = activity.find(R.id.brightness_seek);
        brightnessUpIcon = activity.find(R.id.brightness_right);
        autoBrightnessCheckBox = activity.find(R.id.auto_brightness_checkbox);
        autoBrightnessLabel = activity.find(R.id.auto_brightness_label);
        autoBrightnessLayout = activity.find(R.id.auto_brightness_layout);
        bottomBar = activity.find(R.id.settings_bottom_bar);

        defaultTextSizeLayout = activity.find(R.id.text_size_layout);
        defaultTextSizeLabel = activity.find(R.id.default_text_size_label);
        textSizeDownIcon = activity.find(R.id.text_size_left);
        textSizeValue = activity.find(R.id.text_size_value);
        textSizeUpIcon = activity.find(R.id.text_size_right);
        defaultTextSizeCheckBox = activity.find(R.id.default_text_size_checkbox);

        pageModeGroup = activity.find(R.id.page_mode_group);
        simulationRadio = activity.find(R.id.page_mode_simulation);
        coverRadio = activity.find(R.id.page_mode_cover);
        slideRadio = activity.find(R.id.page_mode_slide);
        scrollRadio = activity.find(R.id.page_mode_scroll);
        noneRadio = activity.find(R.id.page_mode_none);

        styleRecyclerView = activity.find(R.id.page_style_list);
        moreLabel = activity.find(R.id.more_settings_tv);

        // Android 11+: pad the bottom bar by the navigation bar inset
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Sets the bottom padding to the navigation bar height and keeps the other three
            // paddings. For example, a 48 px bar gives a bottom padding of 48. The insets are
            // returned unchanged.
            bottomBar.setOnApplyWindowInsetsListener((v, insets) -> {
                int bottom = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            });
        }

        // Must run before refreshState, which reads the snapshot fields and the animations this
        // fills in.
        loadSettings();
        // apply saved settings to UI
        refreshState();

        // Attached last so that the setChecked calls made while restoring state do not trigger the
        // change handlers. It also needs the adapter that refreshState creates.
        bindListeners();
    }

    private void bindListeners() {
        brightnessDownIcon.setOnClickListener(this::onBrightnessDownClick);
        brightnessUpIcon.setOnClickListener(this::onBrightnessUpClick);
        // Only the release of a drag is acted on, so brightness and config change once per drag,
        // not on every progress step.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // no-op
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // no-op
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging switches auto-brightness off before the chosen level is applied to the
                // window and saved.
                int value = seekBar.getProgress();
                if (autoBrightnessCheckBox.isChecked()) setAutoBrightnessChecked(false);
                BrightnessUtil.setBrightness(activity, value);
                ReaderConfig.getInstance().setBrightness(value);
            }
        });
        autoBrightnessLayout.setOnClickListener(this::onAutoBrightnessLayoutClick);
        autoBrightnessCheckBox.setOnCheckedChangeListener(this::onAutoBrightnessChanged);
        textSizeDownIcon.setOnClickListener(this::onTextSizeDecrease);
        textSizeUpIcon.setOnClickListener(this::onTextSizeIncrease);
        defaultTextSizeLayout.setOnClickListener(this::onDefaultTextSizeLayoutClick);
        defaultTextSizeCheckBox.setOnCheckedChangeListener(this::onDefaultTextSizeChanged);
        pageModeGroup.setOnCheckedChangeListener(this::onPageModeChanged);
        styleAdapter.setOnItemClickListener(this::onPageStyleSelected);
        moreLabel.setOnClickListener(this::onMoreClick);
    }

    /**
     * Used here with color resources, which become solid drawables for the style swatches.
     */
    private Drawable loadDrawable(@DrawableRes int res) {
        return ContextCompat.getDrawable(activity, res);
    }

    private void loadSettings() {
        inAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_in_bottom);
        outAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_out_bottom);
        // Only the exit animation is shortened; the entry animation keeps the duration defined in
        // its resource.
        outAnimation.setDuration(200);
        ReaderConfig config = ReaderConfig.getInstance();
        autoBrightness = config.isAutoBrightness();
        brightness = config.getBrightness();
        textSize = config.getTextSize();
        defaultTextSizeEnabled = config.isDefaultTextSize();
        pageMode = config.getPageMode();
        pageStyle = config.getPageStyle();
    }

    /**
     * Applies colors first, then copies each saved value into its widget, and finally builds the
     * style list and its adapter.
     */
    private void refreshState() {
        applyTheme();
        brightnessSeekBar.setProgress(brightness);
        textSizeValue.setText(String.valueOf(textSize));
        // Goes through the helper so the label color matches the checkbox; the helper also writes
        // the flag back to ReaderConfig.
        setAutoBrightnessChecked(autoBrightness);
        // When the saved flag is on, this also resets the displayed and loader text size to the
        // default, replacing the saved textSize just shown.
        setDefaultTextSize(defaultTextSizeEnabled);
        checkPageModeRadio();
        initStyleList();
    }

    /**
     * An unknown mode leaves every radio unchecked.
     */
    private void checkPageModeRadio() {
        switch (pageMode) {
            case SIMULATION:
                simulationRadio.setChecked(true);
                break;
            case COVER:
                coverRadio.setChecked(true);
                break;
            case SLIDE:
                slideRadio.setChecked(true);
                break;
            case NONE:
                noneRadio.setChecked(true);
                break;
            case SCROLL:
                scrollRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh adapter with five color swatches. Swatch position is later used as the
     * PageStyle ordinal, so this order must match the enum order.
     */
    private void initStyleList() {
        List<Drawable> drawables = Arrays.asList(
                loadDrawable(R.color.read_bg_1),
                loadDrawable(R.color.read_bg_2),
                loadDrawable(R.color.read_bg_3),
                loadDrawable(R.color.read_bg_4),
                loadDrawable(R.color.read_bg_5)
        );
        styleAdapter = new PageStyleAdapter();
        // Five columns for five swatches puts every style on a single row.
        styleRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        styleRecyclerView.setAdapter(styleAdapter);
        styleAdapter.refreshItems(drawables);
        // Marks the saved style as selected once the items are in place.
        styleAdapter.setPageStyleChecked(pageStyle);
    }

    /**
     * Switches the bar background, the four plus and minus icons, and the text color of the size
     * value and page-mode radios between the night and day resources.
     */
    private void applyTheme() {
        if (nightMode) {
            bottomBar.setBackgroundResource(R.color.read_menu_night_bg);
            brightnessDownIcon.setImageResource(R.drawable.btn_read_brightness_minus_night);
            brightnessUpIcon.setImageResource(R.drawable.btn_read_brightness_plus_night);
            textSizeDownIcon.setImageResource(R.drawable.btn_read_font_minus_night);
            textSizeUpIcon.setImageResource(R.drawable.btn_read_font_plus_night);
            textSizeValue.setTextColor(App.getAppColor(R.color.read_menu_night_text));
            coverRadio.setTextColor(App.getAppColor(R.color.read_menu_night_text));
            slideRadio.setTextColor(App.getAppColor(R.color.read_menu_night_text));
            simulationRadio.setTextColor(App.getAppColor(R.color.read_menu_night_text));
            noneRadio.setTextColor(App.getAppColor(R.color.read_menu_night_text));
            scrollRadio.setTextColor(App.getAppColor(R.color.read_menu_night_text));
        } else {
            bottomBar.setBackgroundResource(R.color.white);
            brightnessDownIcon.setImageResource(R.drawable.btn_read_brightness_minus);
            brightnessUpIcon.setImageResource(R.drawable.btn_read_brightness_plus);
            textSizeDownIcon.setImageResource(R.drawable.btn_read_font_minus);
            textSizeUpIcon.setImageResource(R.drawable.btn_read_font_plus);
            textSizeValue.setTextColor(App.getAppColor(R.color.dpColor));
            coverRadio.setTextColor(App.getAppColor(R.color.dpColor));
            slideRadio.setTextColor(App.getAppColor(R.color.dpColor));
            simulationRadio.setTextColor(App.getAppColor(R.color.dpColor));
            noneRadio.setTextColor(App.getAppColor(R.color.dpColor));
            scrollRadio.setTextColor(App.getAppColor(R.color.dpColor));
        }
    }

    /**
     * Any manual step turns auto-brightness off first, even when the step is then refused at the
     * lower bound.
     */
    private void onBrightnessDownClick(View v) {
        if (autoBrightnessCheckBox.isChecked()) setAutoBrightnessChecked(false);
        // Steps one unit from the bar's current progress. For example, 0 would become -1, which
        // the next check rejects, leaving the level unchanged.
        int newProgress = brightnessSeekBar.getProgress() - 1;
        if (newProgress < 0) return;
        brightnessSeekBar.setProgress(newProgress);
        BrightnessUtil.setBrightness(activity, newProgress);
        ReaderConfig.getInstance().setBrightness(newProgress);
    }

    /**
     * Mirror of the minus button: each step raises progress by one, applies it to the window and
     * saves it.
     */
    private void onBrightnessUpClick(View v) {
        if (autoBrightnessCheckBox.isChecked()) setAutoBrightnessChecked(false);
        int newProgress = brightnessSeekBar.getProgress() + 1;
        // Stops at the bar's maximum. For example, with max 255 and progress 255 nothing changes
        // except that auto-brightness stays off.
        if (newProgress > brightnessSeekBar.getMax()) return;
        brightnessSeekBar.setProgress(newProgress);
        BrightnessUtil.setBrightness(activity, newProgress);
        ReaderConfig.getInstance().setBrightness(newProgress);
    }

    /**
     * Lets the whole row act as the checkbox by flipping its current state.
     */
    private void onAutoBrightnessLayoutClick(View v) {
        setAutoBrightnessChecked(!autoBrightnessCheckBox.isChecked());
    }

    /**
     * Fires for user taps and for setChecked calls made after listeners are bound, and saves the
     * new flag in each case.
     */
    private void onAutoBrightnessChanged(CompoundButton buttonView, boolean isChecked) {
        // With auto on, the window brightness is set to the system screen brightness; with it off,
        // the bar's manual level is restored.
        if (isChecked) BrightnessUtil.setBrightness(activity, BrightnessUtil.getScreenBrightness(activity));
        else BrightnessUtil.setBrightness(activity, brightnessSeekBar.getProgress());
        ReaderConfig.getInstance().setAutoBrightness(isChecked);
    }

    /**
     * Any manual size change clears the default-size checkbox first. A non-numeric value in the
     * size text is caught and printed.
     */
    private void onTextSizeDecrease(View v) {
        try {
            if (defaultTextSizeCheckBox.isChecked()) setDefaultTextSize(false);
            // Reads the size back from the label, so the label must always show a plain integer.
            int size = Integer.parseInt(textSizeValue.getText().toString());
            size -= 1;
            // The lower bound is 0. For example, from 0 the step gives -1 and the method returns
            // without touching the label or loader.
            if (size < 0) return;
            textSizeValue.setText(String.valueOf(size));
            pageLoader.setTextSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as decreasing but adds one with no bounds check. A parse failure is silently
     * dropped.
     */
    private void onTextSizeIncrease(View v) {
        try {
            if (defaultTextSizeCheckBox.isChecked()) setDefaultTextSize(false);
            int size = Integer.parseInt(textSizeValue.getText().toString());
            size += 1;
            textSizeValue.setText(String.valueOf(size));
            pageLoader.setTextSize(size);
        } catch (Exception ignored) {
        }
    }

    /**
     * Lets the whole row toggle the default-size checkbox through the helper, which also updates
     * the label color.
     */
    private void onDefaultTextSizeLayoutClick(View v) {
        setDefaultTextSize(!defaultTextSizeCheckBox.isChecked());
    }

    /**
     * Only checking has an effect; unchecking keeps whatever size is currently shown.
     */
    private void onDefaultTextSizeChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The default size is 19 dp converted to pixels, so the shown number depends on screen
            // density. For example, at density 2.0 it shows 38.
            int defaultSize = DisplayUtils.dpToPx(19);
            textSizeValue.setText(String.valueOf(defaultSize));
            pageLoader.setTextSize(defaultSize);
        }
    }

    /**
     * Maps the checked radio id to a PageMode and hands it to the loader.
     */
    private void onPageModeChanged(RadioGroup group, int checkedId) {
        PageMode mode;
        switch (checkedId) {
            case R.id.page_mode_cover:
                mode = PageMode.COVER;
                break;
            case R.id.page_mode_none:
                mode = PageMode.NONE;
                break;
            case R.id.page_mode_scroll:
                mode = PageMode.SCROLL;
                break;
            case R.id.page_mode_slide:
                mode = PageMode.SLIDE;
                break;
            case R.id.page_mode_simulation:
            // Any id not listed, including -1 when the group is cleared, falls back to SIMULATION.
            default:
                mode = PageMode.SIMULATION;
                break;
        }
        pageLoader.setPageMode(mode);
    }

    /**
     * Applies the tapped swatch straight to the loader; the adapter's own checked marker is not
     * updated here.
     */
    private void onPageStyleSelected(View view, int position) {
        // Position doubles as the enum ordinal, so it must stay below PageStyle.values().length or
        // the array lookup throws.
        PageStyle style = PageStyle.values()[position];
        pageLoader.setPageStyle(style);
    }

    /**
     * Opens the more-settings screen for a result that returns to the activity under
     * REQUEST_MORE_SETTING. The panel is hidden either way.
     */
    private void onMoreClick(View v) {
        // If the activity is finishing or destroyed, no screen is started and the panel just
        // closes.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            hide();
            return;
        }
        Intent intent = new Intent(activity, MoreStActivity.class);
        startActivityForResultSafely(activity, intent, ReadActivity.REQUEST_MORE_SETTING);
        hide();
    }

    /**
     * Keeps the checkbox, the label highlight color and the saved config flag in step.
     */
    private void setAutoBrightnessChecked(boolean checked) {
        if (checked) {
            autoBrightnessCheckBox.setChecked(true);
            autoBrightnessLabel.setTextColor(Color.parseColor("#3778ff"));
            ReaderConfig.getInstance().setAutoBrightness(true);
        } else {
            autoBrightnessCheckBox.setChecked(false);
            autoBrightnessLabel.setTextColor(Color.parseColor("#333333"));
            ReaderConfig.getInstance().setAutoBrightness(false);
        }
    }

    /**
     * Unlike the brightness helper, this one writes nothing to ReaderConfig; checking it sets the
     * default size in the label and the loader.
     */
    private void setDefaultTextSize(boolean checked) {
        if (checked) {
            defaultTextSizeCheckBox.setChecked(true);
            defaultTextSizeLabel.setTextColor(Color.parseColor("#3778ff"));
            int size = DisplayUtils.dpToPx(19);
            textSizeValue.setText(String.valueOf(size));
            pageLoader.setTextSize(size);
        } else {
            defaultTextSizeCheckBox.setChecked(false);
            defaultTextSizeLabel.setTextColor(Color.parseColor("#333333"));
        }
    }

    // Public accessors / state reading

    public boolean isAutoBrightnessChecked() {
        // The field is final and assigned in the constructor, so this only guards against a lookup
        // that found no view.
        if (autoBrightnessCheckBox == null) return false;
        return autoBrightnessCheckBox.isChecked();
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    public boolean isShowing() {
        return menuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The caller's night flag replaces the stored one before the theme is applied, so the panel's
     * colors follow the current reading mode.
     */
    public void show(boolean isNight) {
        menuLayout.setVisibility(View.VISIBLE);
        // Converts each label's current text in place on every show.
        translateLabels();
        nightMode = isNight;
        applyTheme();
        menuLayout.startAnimation(inAnimation);
    }

    /**
     * The panel is set to GONE right after the slide-out animation is started.
     */
    public void hide() {
        menuLayout.startAnimation(outAnimation);
        menuLayout.setVisibility(View.GONE);
    }

    // Re-convert the label texts through TextConvertUtils
    public void translateLabels() {
        // Each label is passed through TextConvertUtils.convertByType and written back. Because
        // the input is the label's own current text, repeated calls convert text that may already
        // have been converted.
        autoBrightnessLabel.setText(TextConvertUtils.convertByType(autoBrightnessLabel.getText().toString()));
        defaultTextSizeCheckBox.setText(TextConvertUtils.convertByType(defaultTextSizeCheckBox.getText().toString()));
        coverRadio.setText(TextConvertUtils.convertByType(coverRadio.getText().toString()));
        simulationRadio.setText(TextConvertUtils.convertByType(simulationRadio.getText().toString()));
        slideRadio.setText(TextConvertUtils.convertByType(slideRadio.getText().toString()));
        scrollRadio.setText(TextConvertUtils.convertByType(scrollRadio.getText().toString()));
        noneRadio.setText(TextConvertUtils.convertByType(noneRadio.getText().toString()));
        moreLabel.setText(TextConvertUtils.convertByType(moreLabel.getText().toString()));
    }

    // Logged wrapper around startActivityForResult that ignores a null intent
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        // Writes a fixed debug line before the launch; it is logged even when the intent turns out
        // to be null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent starts nothing and gives no error, so the caller receives no result for
        // that request code.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
