/*
 * Loads and shows a full-screen interstitial ad through the InterstitialAd API. Loading goes from
 * the base loadAd into doLoad, which passes the holder's load callback to InterstitialAd.load.
 * showAd then displays the InterstitialAd held in adObject, or reports through errorHandler when
 * none is held.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.b;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;

import adbase.AdConfig;
import adbase.LoadListener;
import adbase.ShowableAd;
import adrequest.AdRequestFactory;

/** {@link BaseAdAdapter} Реализация с использованием гугл интерстишиал  */
public class InterstitialAdAdapter extends BaseAdAdapter implements ShowableAd {

    public InterstitialAdAdapter(
            Context context,
            AdRequestFactory requestFactory,
            AdConfig adConfig,
            d_2 errorHandler,
            g_2 interstitialAdapterListener) {
        super(context, adConfig, requestFactory, errorHandler);

        // The holder keeps a back-reference to this adapter along with the g_2 listener; doLoad
        // casts listener back to this type.
        this.listener = new InterstitialListenerHolder(interstitialAdapterListener, this);
    }

    @Override
    public void showAd(Activity activity) {
        // adObject must be an InterstitialAd whenever it is non-null, since it is cast without a
        // check.
        if (adObject != null) {
            ((InterstitialAd) adObject).show(activity);
        } else {
            // Showing before any ad is held does not throw; the caller learns of it only through
            // handleError with b.a(adConfig).
            errorHandler.handleError(b.a(adConfig));
        }
    }

    @Override
    protected void doLoad(AdRequest adRequest, LoadListener callback) {
        InterstitialListenerHolder interstitialListenerHolder =
                (InterstitialListenerHolder) listener;

        // The same load callback instance serves every load on this adapter.
        InterstitialAdLoadCallback interstitialAdLoadCallback =
                interstitialListenerHolder.getLoadCallback();

        InterstitialAd.load(
                context, adConfig.getAdUnitId(), adRequest, interstitialAdLoadCallback);
    }
}
