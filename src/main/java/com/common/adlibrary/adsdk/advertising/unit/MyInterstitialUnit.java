/*
 * Shows a full-screen interstitial built from a bundled layout instead of a network ad, so a load
 * succeeds at once. adShow adds the layout as a window overlay with a countdown label. The close
 * control removes the overlay only after the countdown has finished, and the countdown length
 * comes from the ad position.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;

public class MyInterstitialUnit extends AdUnit {


    /**
     * Countdown length in milliseconds: 3000 unless the position constructor or setAdKeepTime
     * changes it.
     */
    private int adKeepTime=3000;

    public MyInterstitialUnit() {
    }

    @Override
    public void adLoad(final Activity activity, View adView) {
        super.adLoad(activity, adView);
        // No request is made, so the load is reported as successful immediately, before clear
        // runs.
        onAdLoaded();
        clear(adView);
    }

    @Override
    public void adShow(Activity activity, View adView) {
        if (hasAdShown()) {
            return;
        }
        super.adShow(activity, adView);
        WindowManager windowManager = activity.getWindowManager();
        View overlay = LayoutInflater.from(activity).inflate(R.layout.myfull, null);
        View root = overlay.findViewById(R.id.main_root);

        TextView closeView = overlay.findViewById(R.id.splashClose);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks do nothing while the countdown text is showing. Only after onFinish
                // empties the label does a click hide the root and remove the overlay from the
                // window.
                if (closeView.getText().equals("")) {
                    root.setVisibility(View.GONE);
                    windowManager.removeView(overlay);
                }


            }
        });
        root.setVisibility(View.VISIBLE);
        // Ticks once a second, and the label shows the whole seconds left plus one. For example,
        // 2400 ms left gives 2400 / 1000 + 1 = 3.
        new CountDownTimer(adKeepTime, 1000) {
            public void onTick(long millisUntilFinished) {
                closeView.setText("倒计时" + (millisUntilFinished / 1000 + 1) + "秒");
            }

            public void onFinish() {
                closeView.setText("");
                closeView.setBackgroundResource(R.drawable.closeadimg);
            }
        }.start();


        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0, PixelFormat.TRANSLUCENT);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay window pass to the windows behind
        // it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.type = 1024;
        params.gravity = Gravity.CENTER;
        windowManager.addView(overlay, params);
    }

    @Override
    public void clear(View adView) {
        try {
            super.clear(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReadyToShow() {
        if (!isAdLoaded() || hasAdShown()) {
            return false;
        }
        return true;
    }

    @Override
    public void onAdError(String err) {
        super.onAdError(err);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    public void setAdKeepTime(int adKeepTime) {
        this.adKeepTime = adKeepTime;
    }

    public MyInterstitialUnit(AdPosition adPosition, String adid1, String adid2, String adid3) {
        super(adPosition, adid1, adid2, adid3);
        String position = adPosition.getAdPositionCode();
        // "open_full" keeps the countdown at 3000 ms and "reader_full" sets it to 5000 ms; any
        // other code keeps the 3000 ms default.
        switch (position) {
            case "open_full":
                setAdKeepTime(3000);
                break;
            case "reader_full":
                setAdKeepTime(5000);
                break;

        }
    }

    @Override
    public String getName() {
        return "MyInterstitial";
    }
}
