/*
 * Drives AdmobProxy's JNI entry points under Robolectric and checks, through the recorded native
 * calls and the log, that interstitial and rewarded ads load, show, report to native code and load
 * again. It also checks that failed loads retry on a timer and that the banner appears only after
 * its initialization. Load results and callbacks run on the main looper, so each test idles it
 * before asserting on them.
 */
package net.quadetra.jewelblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;

public class AdmobProxyTest extends AppTestBase {
    @Test
    public void interstitialLoadsShowsAndReloadsAfterClosing() {
        AdmobProxy.initializeInterstitialJNI("admob-interstitial");
        // Loading completes only when the main looper runs, so the ad is not ready until idle().
        assertFalse(AdmobProxy.isInterstitialAdsReadyToShowJNI());
        idle();
        assertTrue(AdmobProxy.isInterstitialAdsReadyToShowJNI());

        AdmobProxy.tryToShowInterstitialAdsJNI();
        idle();

        assertEquals(Arrays.asList("admob:nativeOnInterstitialAdsDisplayed", "admob:nativeOnInterstitialAdsWasHidden"), nativeCalls);
        // Two loads: the one started by initialize and the reload after the ad was hidden.
        assertEquals(2, count("MobileAds", "[interstitial] loadAd: admob-interstitial"));
        assertTrue(AdmobProxy.isInterstitialAdsReadyToShowJNI());

        // A tap that leaves the app reaches native code on the GL thread, as the other callbacks do.
        AdListener listener = listener(AdmobProxy.class, "interstitialAds_", "adListener_");
        // Calls the listener directly to play the SDK reporting a tap.
        listener.onAdLeftApplication();
        assertFalse(nativeCalls.contains("admob:nativeOnInterstitialAdsClicked"));
        idle();
        assertTrue(nativeCalls.contains("admob:nativeOnInterstitialAdsClicked"));
    }

    @Test
    public void failedLoadsRetryAfterTheirDelays() {
        // Empty unit ids make the loads fail, which starts the retry timers.
        AdmobProxy.initializeInterstitialJNI("");
        AdmobProxy.initializeRewardVideoJNI("");
        idle();
        assertFalse(AdmobProxy.isInterstitialAdsReadyToShowJNI());

        // After 10 s the interstitial has failed twice (first load plus one retry) but the
        // rewarded ad only once, so the rewarded retry delay is longer than 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, count("AdmobProxy", "[interstitial] ads failed to load."));
        assertEquals(1, count("AdmobProxy", "[RewardVideo] ads failed to load."));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // At 50 s in total the rewarded ad has failed a second time, so its retry delay lies
        // between 10 and 50 s.
        assertEquals(2, count("AdmobProxy", "[RewardVideo] ads failed to load."));
    }

    @Test
    public void bannerShowsAtNativeProportionOnlyAfterInitialize() {
        AdmobProxy.tryToShowBannerAdsViewJNI();
        // Before initializeBannerJNI, showing adds nothing to the content view.
        assertNull(banner());

        AdmobProxy.initializeBannerJNI("admob-banner");
        AdmobProxy.tryToShowBannerAdsViewJNI();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, banner().getVisibility());
        // With the 0.25 that NativeAdmobProxy returns, the banner frame's top is expected at 0.75
        // of the decor view height.
        assertEquals(activity.getWindow().getDecorView().getHeight() * 0.75f, content.getChildAt(0).getY(), 0.01f);
        assertTrue(logged("AdmobProxy", "[banner] loaded."));

        AdmobProxy.tryToHideBannerAdsViewJNI();
        // Hiding and showing change visibility at once, with no idle().
        assertEquals(View.INVISIBLE, banner().getVisibility());
        AdmobProxy.showBannerAdsViewIfHiddenJNI();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndReloads() {
        AdmobProxy.initializeRewardVideoJNI("admob-reward");
        idle();
        assertTrue(AdmobProxy.isRewardAdsReadyToShowJNI());

        AdmobProxy.tryToShowRewardAdsJNI();
        idle();

        // The reward is reported before the close.
        assertEquals(Arrays.asList("admob:nativeOnGetRewardOfVideoAds", "admob:nativeOnRewardAdsIsClosed"), nativeCalls);
        // Again two loads: the first one and the reload after closing.
        assertEquals(2, count("MobileAds", "[rewarded] loadAd: admob-reward"));
        assertTrue(AdmobProxy.isRewardAdsReadyToShowJNI());
    }
}
