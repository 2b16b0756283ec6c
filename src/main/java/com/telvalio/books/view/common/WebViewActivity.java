/*
 * Activity that takes its title from its intent and hosts one WebviewFragment for a page. show
 * packs the title, url and type as extras; onCreate reads them and falls back to a local asset
 * page when the url is empty.
 */
package com.telvalio.books.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telvalio.books.R;

/**
 * A titled page with a close button that shows a web page in WebviewFragment. Without a url it
 * shows the app's own page for the type (10: the privacy agreement, from assets).
 */
public class WebViewActivity extends AppCompatActivity {

    TextView userTopViewTitle;

    public static void show(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        userTopViewTitle = findViewById(R.id.userTopViewTitle);
        userTopViewTitle.setText(getIntent().getStringExtra("title"));
        // The close row finishes the activity through onClick.
        findViewById(R.id.user_close_ll).setOnClickListener(this::onClick);

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = "file:///android_asset/page_" + getIntent().getIntExtra("type", 10) + ".html";
        }
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mFrameLayout, WebviewFragment.show(url))
                    .commit();
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.user_close_ll) {
            finish();
        }
    }
}
