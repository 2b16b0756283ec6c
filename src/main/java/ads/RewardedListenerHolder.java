/*
 * Holds, for one RewardedAdAdapter, the callback objects the rewarded ad API needs: a load
 * callback for RewardedAd.load, a reward listener for RewardedAd.show, and a
 * FullScreenContentCallback. Each is created once with the holder and returned as the same
 * instance on every call. The h_2 listener and the adapter back-reference are kept alongside them.
 */
package ads;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.h_2;

/** Реализация для {@link RewardedAdAdapter}, хранящая {@link OnUserEarnedRewardListener}, {@link FullScreenContentCallback} и {@link RewardedAdLoadCallback} */
public class RewardedListenerHolder extends AdCallbackHolder {
    private final h_2 unityListener;
    private final RewardedAdAdapter adapter;

    public RewardedListenerHolder(
            h_2 unityListener, RewardedAdAdapter rewardedAdAdapter) {
        this.unityListener = unityListener;
        this.adapter = rewardedAdAdapter;
    }

    private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
    };

    /**
     * Passed by RewardedAdAdapter.showAd to RewardedAd.show; the library calls onUserEarnedReward
     * with the RewardItem when the user earns the reward.
     */
    private final OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
        }
    };

    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {};

    public RewardedAdLoadCallback getLoadCallback() {
        return loadCallback;
    }

    public OnUserEarnedRewardListener getRewardListener() { return rewardListener;}
}
