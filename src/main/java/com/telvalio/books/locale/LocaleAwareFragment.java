package com.telvalio.books.locale;

import com.telvalio.mtbbrary.base.BaseFmt;

/**
 * A fragment whose texts follow the simplified/traditional setting: setDateI18() sets them again
 * each time it is resumed or shown.
 */
public abstract class LocaleAwareFragment extends BaseFmt {

    protected void setDateI18() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setDateI18();
    }

    @Override
    public void onShow() {
        super.onShow();
        setDateI18();
    }
}
