/*
 * Drives the ad library end to end against a local HTTP server running AdRoutes and against the
 * PAGSdk classes, under Robolectric. Each test writes a position's JSON into SharedPreUtils under
 * a key and has AdFactory build the matching AdPosition. It then loads and shows the position into
 * a container and polls until the background SDK or network callbacks settle. A position tries its
 * ad units in order: a failed unit hands on to the next and is barred for its nst seconds, and
 * clicks past the per-hour threshold start a punishment that bars protected units.
 */
package com.common.adlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.AdManagement;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.adsdk.advertising.position.BannerPosition;
import com.common.adlibrary.adsdk.advertising.position.OpenFullPosition;
import com.common.adlibrary.database.DbController;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.SharedPreUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stub.server.AdRoutes;

/** The ad library's jobs against the stand-in ad server and the Pangle stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdLibraryTest {
    /** One server for the JVM: AdApiClient keeps the base URL it was first built with. */
    private static String url;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Only the first test starts a server; port 0 takes any free port, and later tests reuse
        // the saved URL.
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            AdRoutes.register(server);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        // BASE_URL is static, so it is set again before each test rather than taken from whatever
        // ran last.
        Constant_Ad.BASE_URL = url;
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), draining the main looper each round so
     * posted callbacks run; the final assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The JSON must be stored before getInstance, because AdFactory builds the position from what
     * is saved under key.
     */
    private AdPosition position(String key, String json) {
        SharedPreUtils.getInstance(app).putString(key, json);
        return AdFactory.getInstance(activity, key);
    }

    /** The position of key built from json, loaded into container until an ad is ready. */
    private AdPosition loaded(String key, String json, FrameLayout container) throws InterruptedException {
        AdPosition position = position(key, json);
        position.adLoad(activity, container);
        // Nothing is ready right after adLoad, which shows that loading completes asynchronously.
        assertFalse(position.isReadyToShow());
        waitFor(position::isReadyToShow);
        position.adShow(activity, container);
        return position;
    }

    /**
     * Reads the text of the container's first child's first child, where the in-house ad layout
     * puts its label.
     */
    private static String label(ViewGroup container) {
        return ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void initAndConfigSyncStorePositionsAndThresholds() throws Exception {
        // Init completes in the background, so the test waits for isInitSuccess.
        AdFactory.adInit(app, "8025677");
        waitFor(PAGSdk::isInitSuccess);

        HashMap<String, String> common = new HashMap<>();
        common.put("_t", "1700000000");
        AdFactory.syncAdConfig(url, app, "TCReader", app.getPackageName(), "1", "2", common);
        SharedPreUtils prefs = SharedPreUtils.getInstance(app);
        // Banner JSON appearing in prefs marks that the sync has stored its results.
        waitFor(() -> !prefs.getString("adjsonBanner", "").isEmpty());

        // The thresholds and app id below come from the config the server returns, copied into
        // Constant_Ad statics and prefs.
        assertEquals(8, Constant_Ad.warnClicksPerDay);
        assertEquals(2, Constant_Ad.noticeHours);
        assertEquals("8025677", prefs.getString("pangleid", ""));
        JSONObject openFull = new JSONObject(prefs.getString("adjsonOpenFull", ""));
        assertEquals("open_full", openFull.getString("position"));
        assertEquals(3, openFull.getJSONArray("adunits").length());
        assertEquals(60, openFull.getJSONArray("adunits").getJSONObject(0).getInt("nst"));
        assertEquals("detail_native", new JSONObject(prefs.getString("adjsonBookDetail", "")).getString("position"));

        assertTrue(AdFactory.getInstance(activity, "adjsonOpenFull") instanceof OpenFullPosition);
        assertTrue(AdFactory.getInstance(activity, "adjsonBanner") instanceof BannerPosition);
        assertNull(AdFactory.getInstance(activity, "adjsonUnknown"));
    }

    @Test
    public void failingUnitHandsOnAndIsSuspendedForItsNst() throws Exception {
        // Unit 0 asks Pangle for a slot that does not load and carries nst 60; unit 1 is the
        // in-house MyAd native that fills locally.
        String json = "{\"position\":\"reader_native\",\"puni\":true,\"adunits\":["
                + "{\"adtype\":\"Native\",\"adnetwork\":\"Pangle\",\"adid1\":\"no-such-slot\",\"ja\":false,\"nst\":60},"
                + "{\"adtype\":\"Native\",\"adnetwork\":\"MyAd\",\"adid1\":\"my_native\"}]}";
        FrameLayout container = new FrameLayout(activity);
        loaded("adjsonReaderNative", json, container);
        assertEquals(activity.getString(R.string.ad_label), label(container));

        // within nst the failed unit is skipped at once, so the in-house unit fills synchronously
        assertFalse(AdManagement.isAllowToAdLoad("no-such-slot", 60));
        AdPosition second = position("adjsonReaderNative", json);
        second.adLoad(activity, container);
        assertTrue(second.isReadyToShow());
        // An index of 1 confirms the fill came from the MyAd unit.
        assertEquals(1, second.getAdUnitIndex());
    }

    @Test
    public void failedBannerHandsOnOnceToTheInHouseBanner() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // Same hand-on for banners: unit 0 is an Applovin banner that fails, and unit 1 is the
        // in-house one.
        AdPosition banner = position("adjsonBanner", "{\"position\":\"reader_banner\",\"puni\":true,\"adunits\":["
                + "{\"adtype\":\"Banner\",\"adnetwork\":\"Applovin\",\"adid1\":\"no-such-unit\",\"ja\":false,\"nst\":60},"
                + "{\"adtype\":\"Banner\",\"adnetwork\":\"MyAd\",\"adid1\":\"my_banner\"}]}");
        banner.adLoad(activity, container);
        // One child in the container means a banner view was attached; the extra idle lets pending
        // callbacks run before the index is read.
        waitFor(() -> container.getChildCount() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, banner.getAdUnitIndex());
        // The in-house unit that filled is still allowed to load.
        assertTrue(AdManagement.isAllowToAdLoad("my_banner", 60));
        assertEquals(activity.getString(R.string.ad_label), label(container));
    }

    @Test
    public void pangleBannerGoesOnScreenWhenItLoads() throws Exception {
        AdFactory.adInit(app, "8025677");
        waitFor(PAGSdk::isInitSuccess);
        FrameLayout container = new FrameLayout(activity);
        // Making the container the content view puts it on screen, which the SDK needs before it
        // reports the banner shown.
        activity.setContentView(container);
        AdPosition banner = position("adjsonBanner", "{\"position\":\"reader_banner\",\"puni\":true,\"adunits\":["
                + "{\"adtype\":\"Banner\",\"adnetwork\":\"Pangle\",\"adid1\":\"980088194\",\"ja\":false}]}");
        banner.adLoad(activity, container);
        // the SDK reports a banner shown once it is on screen; then the unit counts as loaded
        waitFor(() -> container.getChildCount() == 1 && banner.getImpId().length() == 32);
        assertEquals("Ad 980088194", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void inHouseInterstitialShowsItsWindowAndClosesAfterCountdown() throws Exception {
        AdPosition full = position("adjsonReaderFull", "{\"position\":\"reader_full\",\"puni\":true,\"adunits\":["
                + "{\"adtype\":\"Interstitial\",\"adnetwork\":\"MyAd\",\"adid1\":\"my_full\"}]}");
        // An interstitial shows in its own window, so no container is passed.
        full.adLoad(activity, null);
        assertTrue(full.isReadyToShow());
        full.adShow(activity, null);
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        View window = wm.getViews().get(wm.getViews().size() - 1);
        TextView close = window.findViewById(R.id.splashClose);
        // A close tap before the countdown ends does nothing, so the window stays.
        close.performClick();
        assertTrue(wm.getViews().contains(window));
        // Advancing the main looper 6 s lets the countdown run out; the next close tap removes the
        // window.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        close.performClick();
        assertFalse(wm.getViews().contains(window));
    }

    @Test
    public void clicksPastThresholdPunishAndProtectedUnitsRefuseToLoad() throws Exception {
        AdFactory.adInit(app, "8025677");
        waitFor(PAGSdk::isInitSuccess);
        // Lowers the per-hour notice threshold so two clicks are enough to punish.
        Constant_Ad.noticePositionClicksPerHour = 2;
        String json = "{\"position\":\"detail_native\",\"puni\":true,\"adunits\":["
                + "{\"adtype\":\"Native\",\"adnetwork\":\"Pangle\",\"adid1\":\"980088196\",\"ja\":true,\"wrc\":true,\"wr\":false},"
                + "{\"adtype\":\"Native\",\"adnetwork\":\"MyAd\",\"adid1\":\"my_detail\"}]}";
        FrameLayout container = new FrameLayout(activity);
        // The Pangle unit fills first, so the index is 0; its creative button is what gets
        // clicked.
        assertEquals(0, loaded("adjsonBookDetail", json, container).getAdUnitIndex());
        View button = container.findViewById(R.id.tt_creative_btn);
        int before = DbController.getInstance(app).getAllAdClick().size();
        assertFalse(AdProtector.isPunishing());
        button.performClick();
        assertFalse(AdProtector.isPunishing());
        button.performClick();

        // Both clicks are stored locally, and the second starts a notice punishment, saved as the
        // last punish.
        assertEquals(before + 2, DbController.getInstance(app).getAllAdClick().size());
        assertTrue(AdProtector.isPunishing());
        assertEquals("notice", DbController.getInstance(app).getLastPunish().getPunish_type());
        // Clicks and the punishment are also reported to the server in the background, so the test
        // waits for AdRoutes to record them.
        waitFor(() -> AdRoutes.CLICKS.size() >= 2 && !AdRoutes.PUNISHMENTS.isEmpty());
        assertEquals("notice", AdRoutes.PUNISHMENTS.get(0).get("ptype"));

        // While punishing, the Pangle unit (ja true) refuses to load, so unit 1 fills at once.
        AdPosition again = position("adjsonBookDetail", json);
        again.adLoad(activity, container);
        assertTrue(again.isReadyToShow());
        assertEquals(1, again.getAdUnitIndex());
    }
}
