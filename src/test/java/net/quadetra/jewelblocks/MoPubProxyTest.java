/*
 * Exercises MoPubProxy's JNI entry points: the order of SDK start-up, the regular and warm
 * start-up interstitials, the retry timing of failed loads, the banner, and the rewarded video.
 * Callbacks and clicks reach the recorded native calls only after the main looper is idled. To
 * play taps, ad listeners are read by reflection from the proxy's instance_.
 */
package net.quadetra.jewelblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MoPubProxyTest extends AppTestBase {
    @Test
    public void initializeRunsAppLovinFirstThenReportsInitialized() {
        // Clears the log so the index below counts only this call's entries.
        ShadowLog.clear();
        MoPubProxy.initializeJNI("mopub-unit");
        // The second entry of initializeJNI's log must be AppLovin's, which is how the test checks
        // that AppLovin is set up first.
        assertEquals("AppLovin", ShadowLog.getLogs().get(1).tag);
        // The configuration passes npa=1 to the Google Play Services adapter, and the log level is
        // INFO.
        assertTrue(logged("MoPub", "initializeSdk: SdkConfiguration{adUnitId=mopub-unit, logLevel=INFO, "
                + "mediatedNetworkConfigurations={com.mopub.mobileads.GooglePlayServicesAdapterConfiguration={npa=1}}}"));
        // Initialization is reported to native code only through the looper.
        assertTrue(nativeCalls.isEmpty());

        idle();
        assertEquals(Arrays.asList("mopub:nativeOnMopubSDKInitialized"), nativeCalls);
    }

    @Test
    public void interstitialsLoadShowPassImpressionsAndReload() {
        MoPubProxy.initializeJNI("mopub-unit");
        MoPubProxy.initializeInterstitialJNI("mopub-interstitial");
        MoPubProxy.initializeWarmStartUpInterstitialJNI("mopub-warm");
        idle();
        // Emptied so only the calls from showing remain.
        nativeCalls.clear();
        assertTrue(MoPubProxy.isInterstitialAdsReadyToShowJNI());
        assertTrue(MoPubProxy.isWarmStartUpInterstitialAdsReadyToShowJNI());

        MoPubProxy.tryToShowInterstitialAdsJNI();
        MoPubProxy.tryToShowWarmStartUpInterstitialAdsJNI();
        idle();

        // The warm interstitial reports being displayed but makes no native call when hidden; its
        // dismissal appears only in the log below.
        assertEquals(Arrays.asList("mopub:nativeOnInterstitialAdsDisplayed", "mopub:nativeOnInterstitialAdsWasHidden",
                "mopub:nativeOnWarmStartUpInterstitialAdsDisplayed"), nativeCalls);
        // An impression entry under the ILRD tag names the regular interstitial's unit.
        assertTrue(logged("ILRD", "\"adunit_id\": \"mopub-interstitial\""));
        assertTrue(logged("MoPubProxy", "[warm_interstitial] ads dismissed."));
        // Both are ready again, so each one reloaded after it closed.
        assertTrue(MoPubProxy.isInterstitialAdsReadyToShowJNI());
        assertTrue(MoPubProxy.isWarmStartUpInterstitialAdsReadyToShowJNI());

        // Taps reach native code on the GL thread, as the other callbacks do.
        nativeCalls.clear();
        MoPubInterstitial.InterstitialAdListener interstitial = listener(MoPubProxy.class, "interstitialAds_", "listener_");
        interstitial.onInterstitialClicked(null);
        MoPubInterstitial.InterstitialAdListener warm = listener(MoPubProxy.class, "warmStartUpInterstitialAds_", "listener_");
        warm.onInterstitialClicked(null);
        // Clicks are posted, so nothing has reached native code yet.
        assertTrue(nativeCalls.isEmpty());
        idle();
        assertEquals(Arrays.asList("mopub:nativeOnInterstitialAdsClicked", "mopub:nativeOnWarmStartUpInterstitialAdsClicked"), nativeCalls);
    }

    @Test
    public void failedLoadsRetryAfterTheirDelays() {
        // Empty unit ids make every load fail.
        MoPubProxy.initializeInterstitialJNI("");
        MoPubProxy.initializeWarmStartUpInterstitialJNI("");
        MoPubProxy.initializeRewardVideoJNI("");
        idle();
        assertFalse(MoPubProxy.isInterstitialAdsReadyToShowJNI());

        // After 10 s both interstitials have failed twice and the rewarded video once, so the
        // rewarded retry delay is longer than 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, count("MoPubProxy", "[interstitial] ads failed to load."));
        assertEquals(2, count("MoPubProxy", "[warm_interstitial] ads failed to load."));
        assertEquals(1, count("MoPubProxy", "[RewardVideo] ads failed to load."));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // At 50 s in total the rewarded video has retried once.
        assertEquals(2, count("MoPubProxy", "[RewardVideo] ads failed to load."));
    }

    @Test
    public void bannerShowsOnlyAfterInitializeThenHidesAndShowsAgain() {
        MoPubProxy.tryToShowBannerAdsViewJNI();
        // Before initializeBannerJNI, showing adds no view.
        assertNull(banner());

        MoPubProxy.initializeBannerJNI("mopub-banner");
        MoPubProxy.tryToShowBannerAdsViewJNI();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        // Unlike in AdmobProxyTest, the banner's load is reported to native code.
        assertTrue(nativeCalls.contains("mopub:nativeOnBannerAdsIsLoaded"));

        MoPubProxy.tryToHideBannerAdsViewJNI();
        assertEquals(View.INVISIBLE, banner().getVisibility());
        MoPubProxy.showBannerAdsViewIfHiddenJNI();
        assertEquals(View.VISIBLE, banner().getVisibility());

        MoPubView.BannerAdListener listener = listener(MoPubProxy.class, "bannerView_", "listener_");
        listener.onBannerClicked(null);
        // The click waits for the looper, like the other callbacks.
        assertFalse(nativeCalls.contains("mopub:nativeOnBannerAdsClicked"));
        idle();
        assertTrue(nativeCalls.contains("mopub:nativeOnBannerAdsClicked"));
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndReloads() {
        MoPubProxy.initializeRewardVideoJNI("mopub-reward");
        idle();
        assertTrue(MoPubProxy.isRewardAdsReadyToShowJNI());

        MoPubProxy.tryToShowRewardAdsJNI();
        // Unlike AdmobProxyTest, readiness drops to false as soon as the video is shown, before
        // any callback has run.
        assertFalse(MoPubProxy.isRewardAdsReadyToShowJNI());
        idle();

        assertEquals(Arrays.asList("mopub:nativeOnGetRewardOfVideoAds", "mopub:nativeOnRewardAdsIsClosed"), nativeCalls);
        assertTrue(MoPubProxy.isRewardAdsReadyToShowJNI());
    }
}
