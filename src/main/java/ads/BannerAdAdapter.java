/*
 * Loads a banner ad into a caller-supplied RelativeLayout using an AdMob AdView. The constructor
 * builds the AdView from the base context and creates a BannerListenerHolder tied to this adapter.
 * The base loadAd then calls doLoad, which attaches the view, sizes it, sets the unit id and
 * listener, and starts the request.
 */
package ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;

import adbase.AdConfig;
import adbase.LoadListener;
import adrequest.AdRequestFactory;

/** {@link BaseAdAdapter} реализация с использованием AdMob AdView для загрузки рекламы объявления баннерного типа */
public class BannerAdAdapter extends BaseAdAdapter {
    private AdView adView;
    private int width;
    private int height;
    private RelativeLayout container;

    public BannerAdAdapter(
            Context context,
            RelativeLayout relativeLayout,
            AdRequestFactory requestFactory,
            AdConfig adConfig,
            int width,
            int height,
            d_2 errorHandler,
            f_2 bannerAdapterListener) {
        super(context, adConfig, requestFactory, errorHandler);
        this.container = relativeLayout;
        this.width = width;
        this.height = height;
        // The AdView is created once per adapter, so every load reuses this view; its size and
        // unit id are applied in doLoad.
        adView = new AdView(this.context);
        this.listener = new BannerListenerHolder(bannerAdapterListener, this);
    }

    @Override
    protected void doLoad(final AdRequest adRequest, LoadListener adLoadCallback) {
        // Without a container there is nowhere to show the banner, so the load is skipped silently
        // and no callback is told.
        if (container == null || adView == null) {
            return;
        }

        // Добавьте AdView в контейнер
        container.addView(adView);

        // Задайте размер AdView и идентификатор рекламного блока
        adView.setAdSize(new AdSize(this.width, this.height));
        adView.setAdUnitId(adConfig.getAdUnitId());

        BannerListenerHolder bannerListenerHolder = (BannerListenerHolder) listener;
        // The listener is attached before loadAd so it receives the load outcome; the cast holds
        // because the constructor stores a BannerListenerHolder in listener.
        adView.setAdListener(bannerListenerHolder.getAdListener());
        adView.loadAd(adRequest);
    }
}
