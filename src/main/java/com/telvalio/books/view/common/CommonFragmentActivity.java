/*
 * Hosts any fragment, named by its class, inside one generic activity. The static show method
 * packs a title, the fragment's class name and an argument bundle into the launch intent.
 * processLogic later reads them back, shows or hides the title bar, and instantiates the fragment
 * into the container. When launched through show, args is never null, because a missing bundle is
 * replaced with an empty one.
 */
package com.telvalio.books.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.telvalio.books.R;
import com.telvalio.mtbbrary.base.BaseActivity;

import events.EventPoster;

public class CommonFragmentActivity extends BaseActivity {
    /**
     * The title may be null to hide the title bar; fragmentClass must be the fully qualified name
     * of a Fragment subclass so that instantiate can build it.
     */
    public static void show ( Context context, String title, String fragmentClass, Bundle args ) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fragmentClass", fragmentClass);

        // Substituting an empty Bundle keeps the args.getBoolean call in processLogic from failing
        // on a null bundle.
        if (args == null) {
            intent.putExtra("args", new Bundle());
        } else {
            intent.putExtra("args", args);
        }

        safeStartActivity(context, intent);
    }

    String fragmentClass;
    String title;
    Bundle args;

    @Override
    protected int getLayoutId () {
        return R.layout.activity_fragment;
    }

    @Override
    protected void processLogic () {
        fragmentClass = getIntent().getStringExtra("fragmentClass");
        title = getIntent().getStringExtra("title");
        args = getIntent().getBundleExtra("args");
        // Swipe-back is turned off for every fragment hosted here.
        setSwipeBackEnable(false);

        // With no title the bar is hidden; otherwise the isFootPrint flag in args decides whether
        // a clear-all action is added beside the title.
        if (title == null) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        } else {
            if (args.getBoolean("isFootPrint",false)) {
                setTopTitle(title, "全部清除", new View.OnClickListener() {
                    @Override
                    public void onClick ( View v ) {
                        // The click itself clears nothing; it only posts an event for whatever
                        // handles FOOT_PRINT_CLEAR_ACT.
                        EventPoster.post("FOOT_PRINT_CLEAR_ACT");
                    }
                });
            } else {
               setTopTitle(title);
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // instantiate builds the fragment by reflection from its class name and attaches args as
        // its arguments, so a wrong class name fails here at runtime.
        Fragment fragment = Fragment.instantiate(this, fragmentClass,args);
        // replace rather than add leaves this fragment as the only one in the container.
        fragmentTransaction.replace(R.id.fl_container, fragment);
        fragmentTransaction.commit();
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
