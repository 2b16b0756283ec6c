/*
 * Abstract activity base whose onCreate passes the saved state straight to BaseActivity and adds
 * no behavior of its own.
 */
package com.telvalio.books.view.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.telvalio.mtbbrary.base.BaseActivity;

public abstract class BaseScreenActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
