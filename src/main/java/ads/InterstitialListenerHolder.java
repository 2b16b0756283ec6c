package ads;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.g_2;

/** Реализация для {@link InterstitialAdAdapter}, хранящая {@link InterstitialAdLoadCallback} и {@link FullScreenContentCallback} */
public class InterstitialListenerHolder extends AdCallbackHolder {
    private final g_2 adapterListener;
    private final InterstitialAdAdapter adapter;

    /**
     * Both the listener and the owning adapter are fixed at construction.
     */
    public InterstitialListenerHolder(g_2 interstitialAdapterListener,
                                      InterstitialAdAdapter interstitialAdAdapter) {
        this.adapterListener = interstitialAdapterListener;
        this.adapter = interstitialAdAdapter;
    }

    /**
     * There is one load callback per holder, and the same instance is passed to every
     * InterstitialAd.load on the adapter.
     */
    private final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
    };

    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {};

    public InterstitialAdLoadCallback getLoadCallback() {
        return loadCallback;
    }
}
