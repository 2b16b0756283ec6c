/*
 * Shared load path for the ad adapters: loadAd turns adConfig's ad data into an AdRequest through
 * the factory, stores the caller's callback on the holder, then hands off to the subclass's
 * doLoad. A subclass must assign listener in its constructor before loadAd runs.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.d_2;

import adbase.AdConfig;
import adbase.LoadListener;
import adrequest.AdRequestFactory;

/**
 * Базовый класс логики в рекламном SDK, расширяется, например, {@link InterstitialAdAdapter},
 * {@link RewardedAdAdapter} или {@link BannerAdAdapter}
 */
public abstract class BaseAdAdapter {
    protected Context context;
    protected AdCallbackHolder listener;
    protected Object adObject;
    protected d_2 errorHandler;
    protected AdRequestFactory requestFactory;
    protected AdConfig adConfig;

    public BaseAdAdapter(Context context, AdConfig adConfig, AdRequestFactory requestFactory, d_2 errorHandler) {
        this.context = context;
        this.adConfig = adConfig;
        this.requestFactory = requestFactory;
        this.errorHandler = errorHandler;
    }

    public void loadAd(LoadListener adLoadCallback) {
        AdRequest adRequest = requestFactory.buildAdRequest(adConfig.getAdData());
        // A null callback leaves any callback set by an earlier load in place rather than clearing
        // it.
        if (adLoadCallback != null) {
            listener.setCallback(adLoadCallback);
        }

        doLoad(adRequest, adLoadCallback);
    }

    /**
     * Receives the built request and the callback exactly as passed, which may be null; when the
     * callback is non-null it is already stored on listener.
     */
    protected abstract void doLoad(AdRequest adRequest, LoadListener listener);
}
