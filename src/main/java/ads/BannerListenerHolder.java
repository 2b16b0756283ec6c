/*
 * Pairs a banner adapter and its f_2 listener with a single AdListener, which BannerAdAdapter
 * attaches to its AdView. The callback inherited from the base holder is set by loadAd.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.unity3d.scar.adapter.common.f_2;

/** Реализация для {@link BannerAdAdapter}, предоставляющая {@link AdListener} */
public class BannerListenerHolder extends AdCallbackHolder {
    private final f_2 unityListener;
    private final BannerAdAdapter adapter;

    public BannerListenerHolder(f_2 bannerAdapterListener, BannerAdAdapter bannerAdAdapter) {
        this.unityListener = bannerAdapterListener;
        this.adapter = bannerAdAdapter;
    }

    private final AdListener adListener = new AdListener() {
    };

    /**
     * Returns the same AdListener instance on every call; it is created once with the holder.
     */
    public AdListener getAdListener() {
        return adListener;
    }
}
