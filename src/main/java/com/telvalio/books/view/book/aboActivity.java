/*
 * Shows the about screen. It pads the content view for the system bars on API 30 and later, then
 * fills the title, a version label from DeviceUtils.getVersionName and a developer label, each
 * converted by convertByType.
 */
package com.telvalio.books.view.book;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import com.telvalio.books.R;
import com.telvalio.books.locale.LocaleAwareAppCompatActivity;
import com.telvalio.books.reader.DisplayUtils;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.mtbbrary.utils.DeviceUtils;

public class aboActivity extends LocaleAwareAppCompatActivity {

    private TextView tv_version;
    private TextView tv_useragree;

    @Override
    protected int getLayoutId() {
        return R.layout.about_main;
    }

    @Override
    protected void processLogic() {

        // On API 30 and later, the top padding is the status bar height plus dpToPx(10), and the
        // bottom padding is the navigation bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            find(R.id.content_main).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
                    Insets statusBarsInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
                    int topInset = statusBarsInsets.top;
                    Insets bottomBarsInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                    int bottomInset=bottomBarsInsets.bottom;
                    v.setPadding(v.getPaddingLeft()
                            , topInset+ DisplayUtils.dpToPx(10)
                            , v.getPaddingRight()
                            , bottomInset);
                    return windowInsets;
                }
            });
        }

        // setDateI18 writes to these views, so it can only run after processLogic has bound them.
        tv_version = find(R.id.tv_version);
        tv_useragree = find(R.id.tv_useragree);
    }

    @Override
    protected void setDateI18() {
        setTopTitle( TextConvertUtils.convertByType("关于我们"));//About Us
        // The "version:" prefix is joined to the version name before conversion, so the whole
        // label is converted as one string.
        tv_version.setText(TextConvertUtils.convertByType("版本：" + DeviceUtils.getVersionName()));//版本：
        tv_useragree.setText(TextConvertUtils.convertByType(" 开发者"));

    }



}
