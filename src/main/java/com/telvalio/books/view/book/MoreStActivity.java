/*
 * Settings screen that shows three reader options in its controls and writes each change back as
 * soon as it happens. processLogic binds the views, translates the labels and loads the current
 * values into the two switches and the spinner before it attaches any listener. Tapping a whole
 * row is passed on to the row's control. Choosing a new conversion type stores its index, calls
 * ReaderUtils.switchLocale and runs translateLabels again, so this screen's own labels change at
 * once.
 */
package com.telvalio.books.view.book;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.telvalio.books.R;
import com.telvalio.books.locale.LocaleAwareAppCompatActivity;
import com.telvalio.books.reader.PrefsHelper;
import com.telvalio.books.reader.ReaderConfig;
import com.telvalio.books.reader.TextConvertUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.ReaderUtils;

/**
 * 更多设置: volume keys turn pages, full screen, simplified/traditional text. Each change is saved
 * at once; the reader reads them again when this screen returns.
 */
public class MoreStActivity extends LocaleAwareAppCompatActivity {

    RelativeLayout mRlVolume;
    SwitchCompat mScVolume;
    RelativeLayout mRlFullScreen;
    SwitchCompat mScFullScreen;
    RelativeLayout mRlConvertType;
    Spinner mScConvertType;
    TextView tv_name1;
    TextView tv_name2;
    TextView tv_name3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_setting;
    }

    @Override
    protected void processLogic() {
        mRlVolume = find(R.id.more_st_rl_volume);
        mScVolume = find(R.id.more_st_sc_volume);
        mRlFullScreen = find(R.id.more_st_rl_full_screen);
        mScFullScreen = find(R.id.more_st_sc_full_screen);
        mRlConvertType = find(R.id.more_st_rl_convert_type);
        mScConvertType = find(R.id.more_st_sc_convert_type);
        tv_name1 = find(R.id.tv_name1);
        tv_name2 = find(R.id.tv_name2);
        tv_name3 = find(R.id.tv_name3);
        // Runs before any control is wired, so the title and the row labels go through
        // TextConvertUtils.convertByType from the start.
        translateLabels();

        ReaderConfig config = ReaderConfig.getInstance();
        // Values are loaded before the change listeners exist, so this load does not write them
        // back through ReaderConfig.
        mScVolume.setChecked(config.isVolumeTurnPage());
        mScFullScreen.setChecked(config.isFullScreen());
        mScVolume.setOnCheckedChangeListener((v, checked) -> config.setVolumeTurnPage(checked));
        mScFullScreen.setOnCheckedChangeListener((v, checked) -> config.setFullScreen(checked));
        // The whole row is a tap target; toggle() fires the switch's change listener, so a tap on
        // the row saves the value the same way a tap on the switch does.
        mRlVolume.setOnClickListener(v -> mScVolume.toggle());
        mRlFullScreen.setOnClickListener(v -> mScFullScreen.toggle());

        List<String> types = new ArrayList<>();
        for (String type : getResources().getStringArray(R.array.more_st_convert_types)) types.add(type);
        mScConvertType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, types));
        // The stored index picks the row, or 0 when nothing is saved; it must fall inside the
        // more_st_convert_types array.
        mScConvertType.setSelection(PrefsHelper.getInstance().getInt("shared_read_convert_type", 0));
        mScConvertType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner reports the initial selection once it is laid out, even after
                // setSelection; comparing with the stored index skips that call and any
                // reselection, e.g. stored 1 and reported 1 returns without switching.
                if (position == PrefsHelper.getInstance().getInt("shared_read_convert_type", 0)) return;
                // Saved before switchLocale and translateLabels run, so both see the new type.
                PrefsHelper.getInstance().putInt("shared_read_convert_type", position);
                ReaderUtils.switchLocale();
                translateLabels();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // performClick opens the spinner's drop-down, so the whole row acts like the spinner.
        mRlConvertType.setOnClickListener(v -> mScConvertType.performClick());
    }

    /**
     * Reads each label from its string resource again and converts it with
     * TextConvertUtils.convertByType; it runs at startup and after every type change, and
     * setTopTitle also wires the back button of the top bar.
     */
    private void translateLabels() {
        setTopTitle(TextConvertUtils.convertByType(getString(R.string.more_st_title)));
        tv_name1.setText(TextConvertUtils.convertByType(getString(R.string.more_st_volume)));
        tv_name2.setText(TextConvertUtils.convertByType(getString(R.string.more_st_full_screen)));
        tv_name3.setText(TextConvertUtils.convertByType(getString(R.string.more_st_convert)));
    }
}
