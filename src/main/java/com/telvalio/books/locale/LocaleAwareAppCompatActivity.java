package com.telvalio.books.locale;

import com.telvalio.mtbbrary.base.BaseActivity;

/**
 * A screen whose texts follow the simplified/traditional setting: setDateI18() sets them again
 * each time the screen comes back to the front.
 */
public abstract class LocaleAwareAppCompatActivity extends BaseActivity {

    protected void setDateI18() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDateI18();
    }
}
