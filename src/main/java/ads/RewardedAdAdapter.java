/*
 * Loads and shows a rewarded ad through the RewardedAd API. The base loadAd calls doLoad, which
 * starts RewardedAd.load with the holder's load callback. showAd shows the RewardedAd held in
 * adObject and passes the holder's reward listener so the earned reward is reported to it; when
 * nothing is held it reports through errorHandler instead.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.b;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;

import adbase.AdConfig;
import adbase.LoadListener;
import adbase.ShowableAd;
import adrequest.AdRequestFactory;

/** {@link BaseAdAdapter} Implementation using AdMob {@link RewardedAd}. */
public class RewardedAdAdapter extends BaseAdAdapter implements ShowableAd {
    public RewardedAdAdapter(
            Context context,
            AdRequestFactory requestFactory,
            AdConfig adConfig,
            d_2 errorHandler,
            h_2 rewardedAdapterListener) {
        super(context, adConfig, requestFactory, errorHandler);
        // Must be set in the constructor, because both doLoad and showAd cast listener to
        // RewardedListenerHolder.
        this.listener = new RewardedListenerHolder(rewardedAdapterListener, this);
    }

    @Override
    public void showAd(Activity activity) {
        if (adObject != null) {
            // The reward listener comes from the same holder as the load callback, so one object
            // handles both the load and the show stages of this ad.
            RewardedListenerHolder rewardedListenerHolder =
                    (RewardedListenerHolder) this.listener;
            ((RewardedAd) adObject).show(activity, rewardedListenerHolder.getRewardListener());
        } else {
            // No ad is held yet: handleError receives b.a(adConfig) and nothing is shown.
            errorHandler.handleError(b.a(adConfig));
        }
    }

    @Override
    protected void doLoad(AdRequest adRequest, LoadListener callback) {
        RewardedListenerHolder rewardedListenerHolder = (RewardedListenerHolder) listener;
        RewardedAdLoadCallback rewardedCallback = rewardedListenerHolder.getLoadCallback();

        RewardedAd.load(context, adConfig.getAdUnitId(), adRequest, rewardedCallback);
    }
}
