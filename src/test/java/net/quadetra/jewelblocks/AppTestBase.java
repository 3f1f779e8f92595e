/*
 * Base for the Robolectric tests: before each test it takes BlocksMain through create, start and
 * resume, makes it visible, gives it window focus, and empties the shared list of native calls.
 * Robolectric runs the three nested @Implements classes in place of the native methods of
 * JewelBlocks, AdmobProxy and MoPubProxy, so each such call appends its name to nativeCalls,
 * prefixed admob: or mopub: for the proxies. Helpers count log lines by tag, read an ad object's
 * listener by reflection, and find the banner view.
 */
package net.quadetra.jewelblocks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jewel.blocks.game.BlocksMain;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts BlocksMain as Android does, and records the native calls that the game's C++ side would
 * receive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.NativeJewelBlocks.class, AppTestBase.NativeAdmobProxy.class, AppTestBase.NativeMoPubProxy.class})
public abstract class AppTestBase {
    // Static, so one list serves every test class; its order is the order of the native calls.
    static final List<String> nativeCalls = new ArrayList<>();
    protected ActivityController<BlocksMain> controller;
    protected BlocksMain activity;

    @Before
    public void startApp() {
        // setup() runs create, start, postCreate, resume and visible; the focus gain follows as a
        // real window's would.
        controller = Robolectric.buildActivity(BlocksMain.class).setup().windowFocusChanged(true);
        activity = controller.get();
        // Emptied after setup, so calls made while starting, such as the focus gain, are not seen
        // by the assertions; BlocksMainTest's focus test expects exactly two calls and relies on
        // this.
        nativeCalls.clear();
    }

    /** Runs what is posted to the main looper, where the stand-ins' callbacks and GL thread run. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Counts the log entries under tag whose message contains text anywhere, not only whole
    // messages.
    protected static int count(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    protected static boolean logged(String tag, String text) {
        return count(tag, text) > 0;
    }

    /** The listener that the proxy's current instance set on its ad object, to play the SDK's clicks. */
    protected static <T> T listener(Class<?> proxy, String adField, String listenerField) {
        // Goes through the proxy's static instance_, so it reads the ad object of the instance
        // that exists now.
        Object ad = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(proxy, "instance_"), adField);
        // The cast to T is unchecked, so asking for the wrong listener type fails only at the
        // caller's assignment, with a ClassCastException.
        return ReflectionHelpers.getField(ad, listenerField);
    }

    /** The view that a proxy's banner frame holds: frame, then RelativeLayout, then the banner. */
    protected View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Null when the content view has no child, that is, when no banner frame has been added;
        // otherwise its first child is taken as the banner frame.
        return content.getChildCount() == 0 ? null : ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    @Implements(JewelBlocks.class)
    public static class NativeJewelBlocks {
        @Implementation
        protected static boolean nativeOnBackKeyPressed() {
            // Returns List.add's result, which an ArrayList always makes true.
            return nativeCalls.add("nativeOnBackKeyPressed");
        }

        @Implementation
        protected static boolean nativeOnWindowGetFocus() {
            return nativeCalls.add("nativeOnWindowGetFocus");
        }

        @Implementation
        protected static boolean nativeOnWindowLoseFocus() {
            return nativeCalls.add("nativeOnWindowLoseFocus");
        }
    }

    @Implements(AdmobProxy.class)
    public static class NativeAdmobProxy {
        @Implementation
        protected static void nativeOnAdmobSDKInitialized() {
            nativeCalls.add("admob:nativeOnAdmobSDKInitialized");
        }

        @Implementation
        protected static void nativeOnInterstitialAdsDisplayed() {
            nativeCalls.add("admob:nativeOnInterstitialAdsDisplayed");
        }

        @Implementation
        protected static void nativeOnInterstitialAdsWasHidden() {
            nativeCalls.add("admob:nativeOnInterstitialAdsWasHidden");
        }

        @Implementation
        protected static void nativeOnInterstitialAdsClicked() {
            nativeCalls.add("admob:nativeOnInterstitialAdsClicked");
        }

        @Implementation
        protected static float nativeGetBannerAdsTopYPositionProportionInHeight() {
            // A fixed proportion; AdmobProxyTest expects the banner frame's top at 1 − 0.25 = 0.75
            // of the window height.
            return 0.25f;
        }

        @Implementation
        protected static void nativeOnGetRewardOfVideoAds() {
            nativeCalls.add("admob:nativeOnGetRewardOfVideoAds");
        }

        @Implementation
        protected static void nativeOnRewardAdsIsClosed() {
            nativeCalls.add("admob:nativeOnRewardAdsIsClosed");
        }
    }

    @Implements(MoPubProxy.class)
    public static class NativeMoPubProxy {
        @Implementation
        protected static void nativeOnMopubSDKInitialized() {
            // Names carry the mopub: prefix so tests can tell them from the AdmobProxy callbacks
            // of the same name.
            nativeCalls.add("mopub:nativeOnMopubSDKInitialized");
        }

        @Implementation
        protected static void nativeOnInterstitialAdsDisplayed() {
            nativeCalls.add("mopub:nativeOnInterstitialAdsDisplayed");
        }

        @Implementation
        protected static void nativeOnInterstitialAdsWasHidden() {
            nativeCalls.add("mopub:nativeOnInterstitialAdsWasHidden");
        }

        @Implementation
        protected static void nativeOnInterstitialAdsClicked() {
            nativeCalls.add("mopub:nativeOnInterstitialAdsClicked");
        }

        @Implementation
        protected static void nativeOnWarmStartUpInterstitialAdsDisplayed() {
            nativeCalls.add("mopub:nativeOnWarmStartUpInterstitialAdsDisplayed");
        }

        @Implementation
        protected static void nativeOnWarmStartUpInterstitialAdsClicked() {
            nativeCalls.add("mopub:nativeOnWarmStartUpInterstitialAdsClicked");
        }

        @Implementation
        protected static void nativeOnGetRewardOfVideoAds() {
            nativeCalls.add("mopub:nativeOnGetRewardOfVideoAds");
        }

        @Implementation
        protected static void nativeOnRewardAdsIsClosed() {
            nativeCalls.add("mopub:nativeOnRewardAdsIsClosed");
        }

        @Implementation
        protected static void nativeOnBannerAdsIsLoaded() {
            nativeCalls.add("mopub:nativeOnBannerAdsIsLoaded");
        }

        @Implementation
        protected static void nativeOnBannerAdsClicked() {
            nativeCalls.add("mopub:nativeOnBannerAdsClicked");
        }
    }
}
