/*
 * Asks the Google Mobile Ads query-info API to generate query info for an ad type. Each call
 * builds a fresh AdRequest from the factory and wraps the listener and callback in one
 * CallbackWrapper. A QueryCallback holds that wrapper and the info string, and QueryInfo.generate
 * reports its result to it. generate takes its info string from getKey(type) and then follows the
 * same path as generateWithToken.
 */
package ads2;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import adtype.AdType;

import adapter.AdAdapterBase;
import adapter.AdCallback;
import adapter.CallbackWrapper;

import request.AdRequestFactory;

public class QueryInfoAdapter extends AdAdapterBase {
    /**
     * Creates a new AdRequest for every generation call.
     */
    private AdRequestFactory requestFactory;

    public QueryInfoAdapter(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void generate(Context context, AdType type, com.unity3d.scar.adapter.common.a_2 listener, AdCallback callback) {
        // Looks up the info string with getKey for this type, so both entry points share one
        // request path.
        generateWithToken(context, getKey(type), type, listener, callback);
    }

    @Override
    public void generateWithToken(Context context, String info, AdType type, final com.unity3d.scar.adapter.common.a_2 listener, AdCallback callback) {
        final AdRequest adRequest = requestFactory.createRequest();
        // The info string travels with the callback, so the result can be matched to the key or
        // token it was generated for.
        final QueryCallback queryCallback = new QueryCallback(info, new CallbackWrapper(listener, callback));
        QueryInfo.generate(context, toAdFormat(type), adRequest, queryCallback);
    }

    /**
     * BANNER and REWARDED map to the formats of the same name, and every other type falls back to
     * INTERSTITIAL. A null type throws NullPointerException, because Java throws when it switches
     * on a null enum.
     */
    public AdFormat toAdFormat(AdType type) {
        switch (type) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.INTERSTITIAL;
        }
    }
}
