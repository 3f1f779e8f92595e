/*
 * Checks what BlocksMain brings about from start to end of its life: the services that log their
 * setup, JNI calls that reach each proxy, back presses and focus changes that reach native code,
 * the top display cutout stored as screen fractions, the app version, and how the store page is
 * opened. Assertions read the log, the recorded native calls, and Robolectric's shadows of the
 * package manager, toasts and started activities.
 */
package net.quadetra.jewelblocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class BlocksMainTest extends AppTestBase {
    @Test
    public void startSetsUpTheServicesAndEveryProxy() {
        // Logged during setup() in startApp, so no idle() is needed for these.
        assertTrue(logged("Flurry", "build: apiKey=YOUR_FLURRY_API_KEY"));
        assertTrue(logged("Fabric", "with: kits=[Answers, Crashlytics, CrashlyticsNdk]"));
        assertTrue(logged("Flurry", "onStartSession"));
        assertTrue(logged("MoPub", "onResume"));

        AdmobProxy.initializeJNI("admob-app");
        MoPubProxy.initializeJNI("mopub-unit");
        AppsFlyerProxy.logEventJni("level_complete");
        FabricProxy.logPurchaseSuccessEventJNI("remove_ads", 0.99f);
        // The SDK-initialized callbacks are posted, so they show in nativeCalls only after idle().
        idle();

        assertTrue(logged("MobileAds", "initialize: admob-app"));
        assertTrue(nativeCalls.containsAll(Arrays.asList("admob:nativeOnAdmobSDKInitialized", "mopub:nativeOnMopubSDKInitialized")));
        assertTrue(logged("AppsFlyer", "trackEvent: level_complete {}"));
        // The proxy received only the id and the price; currency, item type and success are put in
        // by the proxy itself.
        assertTrue(logged("Answers", "logPurchase: PurchaseEvent{itemPrice=0.99, currency=USD, itemId=remove_ads, itemType=PowerUp, success=true}"));
    }

    @Test
    public void lifecycleReachesFlurryAndMoPub() {
        MoPubProxy.initializeBannerJNI("banner-unit");
        MoPubProxy.tryToShowBannerAdsViewJNI();
        // The banner is shown first so that destroying the activity logs the banner's unit.
        controller.pause().stop().destroy();

        assertTrue(logged("MoPub", "onPause"));
        assertTrue(logged("MoPub", "onStop"));
        assertTrue(logged("Flurry", "onEndSession"));
        assertTrue(logged("MoPub", "[banner] destroy: banner-unit"));
    }

    @Test
    public void backKeyIsPostedToTheGLThread() {
        activity.onBackPressed();
        // The back key is posted, not passed to native code on the main thread at once.
        assertFalse(nativeCalls.contains("nativeOnBackKeyPressed"));

        idle();
        assertTrue(nativeCalls.contains("nativeOnBackKeyPressed"));
        // isFinishing stays false because Activity's default back handling, which would finish,
        // never runs.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void focusLossAndGainReachNativeAndGainGoesImmersive() {
        // Clears the flags first, so the assertion below proves the focus gain sets them again.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);

        // Loss then gain, in order; the gain from setup is not in the list because startApp
        // emptied it.
        assertEquals(Arrays.asList("nativeOnWindowLoseFocus", "nativeOnWindowGetFocus"), nativeCalls);
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void insetsListenerRecordsTopCutoutAsScreenFractions() {
        InsetsController insetsController = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState(insetsController.getState(), true);
        // A top cutout from x 390 to x 690 px, 80 px tall.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(390, 0, 690, 80), null, null));
        insetsController.onStateChanged(state);
        idle();

        // Left and right divided by the width 1080, top 0, bottom 80 divided by the height 2340:
        // about 0.3611, 0, 0.6389, 0.0342.
        assertArrayEquals(new float[] {390f / 1080, 0f, 690f / 1080, 80f / 2340}, JewelBlocks.getTopCutoutAreaRectFactor(), 1e-6f);
    }

    @Test
    public void appVersionAndRemoteConfigName() {
        assertEquals("1.0", JewelBlocks.getAppVersionJNI());
        assertEquals("googleplay.jewelblocks", JewelBlocks.getRemoteConfigFileBaseNameJNI());
    }

    @Test
    public void storePageOpensMarketElseBrowserElseToast() {
        String market = "market://details?id=jewel.blocks.game";
        String web = "https://play.google.com/store/apps/details?id=jewel.blocks.game";

        MarketProxy.openAppPageInMarketJNI();
        // With nothing able to view either URI, a toast is shown instead.
        assertEquals("You don't have an app market installed, not even a browser!", ShadowToast.getTextOfLatestToast());

        handle(web);
        MarketProxy.openAppPageInMarketJNI();
        // With only the web URL resolvable, the browser page is started.
        assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());

        handle(market);
        MarketProxy.openAppPageInMarketJNI();
        // Once the market URI resolves too, it is used ahead of the web one.
        assertEquals(Uri.parse(market), shadowOf(activity).getNextStartedActivity().getData());
    }

    private void handle(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.app";
        info.activityInfo.name = "store.app.Main";
        // Makes the package manager resolve a view intent for exactly this URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }
}
