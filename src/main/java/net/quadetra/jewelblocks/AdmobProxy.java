/*
 * Connects a native Cocos2d-x game to the Google Mobile Ads SDK for interstitial, banner and
 * rewarded-video ads. The static entry points forward to the most recently constructed instance,
 * and do nothing or return false when none exists. Instance methods post ad work onto the UI
 * thread, and SDK callbacks post results back to native code on the Cocos2d-x GL thread.
 * Interstitial and reward load state is kept in flags that the readiness queries return, and both
 * ad types reload after every close and retry after every failed load. A show call has effect only
 * after the matching initialize call has run.
 */
package net.quadetra.jewelblocks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobProxy {

    private static final String DEBUG_TAG = "AdmobProxy";


    /**
     * Set by the constructor, so each new construction replaces it and every static entry point
     * then acts on the newest instance.
     */
    private  static AdmobProxy instance_;

    ///////////////////////////////////////////////////////////////////////
    // static part
    ///////////////////////////////////////////////////////////////////////
    private static native void nativeOnAdmobSDKInitialized();

    /**
     * Implemented in native code, like every native method here, and only invoked from GL-thread
     * runnables posted by the ad listeners.
     */
    private static native void nativeOnInterstitialAdsDisplayed();

    /**
     * Returns the banner's top edge as a fraction of the window height, measured up from the
     * bottom; tryToShowBannerAdsView converts it into a pixel Y offset.
     */
    private static native float nativeGetBannerAdsTopYPositionProportionInHeight();

    private static native void nativeOnInterstitialAdsWasHidden();

    /**
     * Fired from the interstitial's onAdLeftApplication, which is the only click-like signal this
     * listener receives.
     */
    private static native void nativeOnInterstitialAdsClicked();

    private static native void nativeOnGetRewardOfVideoAds();

    /**
     * Sent on every reward close, whether or not nativeOnGetRewardOfVideoAds fired first, so
     * native code can tell a finished video from an abandoned one.
     */
    private static native void nativeOnRewardAdsIsClosed();

    /**
     * Each static forwarder below is a no-op before the constructor runs, so calls made that early
     * are dropped rather than queued for later.
     */
    public static void initializeJNI(String admobID) {
        if (instance_ != null) {
             instance_.initializeSDK(admobID);
        }
    }

    public static void initializeInterstitialJNI(String interstitialID){
        if (instance_ != null) {
            instance_.initializeInterstitialAds(interstitialID);
        }
    }
    public static void initializeBannerJNI(String bannerID) {
        if (instance_ != null) {
            instance_.initializeBannerAds(bannerID);
        }
    }

    /**
     * Reads the flag on the calling thread without posting to the UI thread, so it returns
     * whatever the interstitial listener last wrote.
     */
    public static boolean isInterstitialAdsReadyToShowJNI() {
        if (instance_ != null) {
            return instance_.isInterstitialAdsReadyToShow();
        }
        return false;
    }

    public static void initializeRewardVideoJNI(String rewardVideoID) {
        if (instance_ != null) {
            instance_.initializeRewardVideo(rewardVideoID);
        }
    }

    public static boolean isRewardAdsReadyToShowJNI() {
        if (instance_ != null) {
            return instance_.isRewardAdsReadyToShow();
        }
        return false;
    }

    /**
     * Fire-and-forget: the show happens later on the UI thread, and the outcome reaches native
     * code only through the reward callbacks.
     */
    public static void tryToShowRewardAdsJNI() {
        if (instance_ != null) {
            instance_.tryToShowRewardAds();
        }
    }

    public static void tryToShowInterstitialAdsJNI() {
        if (instance_ != null) {
            instance_.tryToShowInterstitialAds();
        }
    }

    public static void tryToShowBannerAdsViewJNI() {
        if (instance_ != null) {
            instance_.tryToShowBannerAdsView();
        }
    }

    public static void tryToHideBannerAdsViewJNI() {
        if (instance_ != null) {
            instance_.tryToHideBannerAdsView();
        }
    }

    public static void showBannerAdsViewIfHiddenJNI() {
        if (instance_ != null) {
            instance_.showBannerAdsViewIfHidden();
        }
    }
    ///////////////////////////////////////////////////////////////////////
    // non-static part
    ///////////////////////////////////////////////////////////////////////

    private Context context_ = null;
    /**
     * True only between an interstitial onAdLoaded and the next loadInterstitialAds call or failed
     * load.
     */
    private boolean isInterstitialLoaded_ = false;
    private InterstitialAd interstitialAds_ = null;
    /**
     * Remembers the requested banner visibility so the banner's onAdLoaded callback can reapply it
     * when a load finishes later.
     */
    private boolean isBannerAdsViewShown_ = false;
    private AdView bannerView_ = null;
    /**
     * Null until initializeBannerAds runs; tryToShowBannerAdsView returns at once while it is
     * null.
     */
    private String bannerID_ = null;
    /**
     * Window-filling container whose Y offset places the banner; it is created together with
     * bannerView_.
     */
    private FrameLayout bannerViewFrameLayout_ = null;
    private RewardedVideoAd rewardVideoAds_ = null;
    private boolean isRewardAdsLoaded_ = false;
    /**
     * Kept so that the reloads after each close or failed load request the same ad unit.
     */
    private String rewardVideoAdsID_ = "";
    /**
     * Does no ad work itself. The context is later cast to both Activity and Cocos2dxActivity, so
     * it must be an instance of both.
     */
    public AdmobProxy(Context ctx) {
        instance_ = this;
        context_ = ctx;
    }

    /**
     * The native notification is posted only after MobileAds.initialize returns; if initialization
     * throws, the catch is reached before runOnGLThread, so native code is never told.
     */
    private void initializeSDK(final String appID) {
        Log.d(DEBUG_TAG, "initialize sdk:" + appID);

        ((Activity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MobileAds.initialize(context_, appID);

                    final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                nativeOnAdmobSDKInitialized();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * interstitialAds_ stays null until this UI-thread runnable runs, and every later load and
     * show relies on it having run.
     */
    private void initializeInterstitialAds(final String interstitialID) {
        Log.d(DEBUG_TAG, "initialize interstitial:" + interstitialID);

        ((Activity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAds_ = new InterstitialAd(context_);

                    interstitialAds_.setAdUnitId(interstitialID);
                    // Open, close and click events are forwarded to native code. Load results
                    // update isInterstitialLoaded_, and a failed load is retried after a delay.
                    interstitialAds_.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            isInterstitialLoaded_ = true;
                            Log.d(DEBUG_TAG, "[interstitial] ads is loaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            isInterstitialLoaded_ = false;
                            Log.d(DEBUG_TAG, "[interstitial] ads failed to load.");

                            // Retry loading after a delay
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    loadInterstitialAds();
                                }
                            }, 10000);
                        }

                        @Override
                        public void onAdOpened() {
                            Log.d(DEBUG_TAG, "[interstitial] ads openned.");

                            // Listener callbacks are not on the GL thread, so the native call is
                            // posted there rather than made directly.
                            final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnInterstitialAdsDisplayed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.d(DEBUG_TAG, "[interstitial] ads left application.");

                            final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnInterstitialAdsClicked();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdClosed() {
                            Log.d(DEBUG_TAG, "[interstitial] ads closed.");

                            final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnInterstitialAdsWasHidden();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // reload interstitial ads
                            loadInterstitialAds();
                        }
                    });

                    // The first load starts only after the listener is installed, so its
                    // onAdLoaded or onAdFailedToLoad is always observed.
                    loadInterstitialAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the ready flag before requesting, so readiness reads false while a load is in flight.
     * It dereferences interstitialAds_, which holds for its callers because each runs after
     * initializeInterstitialAds's runnable has created it.
     */
    private void loadInterstitialAds() {
        isInterstitialLoaded_ = false;
        AdRequest request = new AdRequest.Builder().build();
        interstitialAds_.loadAd(request);
    }

    /**
     * Only stores the ID and does no UI work; the view is built lazily on the first
     * tryToShowBannerAdsView.
     */
    private void initializeBannerAds(final String bannerID) {
        Log.d(DEBUG_TAG, "[banner] initialize:" + bannerID);

        bannerID_ = bannerID;
    }

    private boolean isInterstitialAdsReadyToShow() {
        Log.d(DEBUG_TAG, "is interstitial ads ready to show?");

        return isInterstitialLoaded_;
    }

    /**
     * Shows only if the last load succeeded; otherwise the request is dropped rather than
     * deferred. The open and close events that follow a show reach native code through the
     * listener.
     */
    private void tryToShowInterstitialAds() {
        ((Activity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(DEBUG_TAG, "try to show interstitial ads.");
                    if (isInterstitialAdsReadyToShow()) {
                        interstitialAds_.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void tryToShowBannerAdsView() {
        // Checked on the calling thread, before posting, so a show requested before
        // initializeBannerAds does nothing and is not remembered.
        if (bannerID_ == null) {
            return;
        }

        ((Activity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(DEBUG_TAG, "[banner] show ads view.");

                    // Lazy creation on the first show; later shows reuse the same view and only
                    // move and reveal it.
                    if (bannerView_ == null) {
                        createBannerAdsView();
                    }

                    bannerView_.setVisibility(View.VISIBLE);

                    // Example: with p = 0.1 and a decor height of 1920 px, bannerTopY = 1920 * 0.9
                    // = 1728, so the banner's top sits 192 px above the bottom edge. A value of 0
                    // puts it at the very bottom, just off screen.
                    float topDisplayYPositionProportion = AdmobProxy.nativeGetBannerAdsTopYPositionProportionInHeight();
                    Window window = ((Activity) context_).getWindow();
                    int screenHeight = window.getDecorView().getHeight();
                    float bannerTopY = screenHeight * (1.0f - topDisplayYPositionProportion);
                    // The offset is applied to the full-window FrameLayout, not to the AdView, so
                    // the whole container and the banner inside it move together.
                    bannerViewFrameLayout_.setY(bannerTopY);

                    bannerView_.requestLayout();
                    // The parent is the RelativeLayout built in createBannerAdsView, and relaying
                    // it out lets the new position take effect.
                    ViewGroup parent = (ViewGroup) bannerView_.getParent();
                    if (parent != null) {
                        parent.requestLayout();
                    }

                    // Recorded so that a banner load finishing later re-runs this positioning
                    // instead of hiding the view.
                    isBannerAdsViewShown_ = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only on the UI thread, from tryToShowBannerAdsView. It adds a window-filling
     * FrameLayout over the activity's content with a RelativeLayout inside that places the
     * standard-size banner using its top-alignment and centering rules.
     */
    private void createBannerAdsView() {
        bannerView_ = new AdView(context_);
        bannerView_.setAdSize(AdSize.BANNER);
        bannerView_.setAdUnitId(bannerID_);

        ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerViewFrameLayout_ = new FrameLayout(context_);
        ((Activity) context_).addContentView(bannerViewFrameLayout_, viewLayoutParams);
        RelativeLayout layout = new RelativeLayout(context_);
        bannerViewFrameLayout_.addView(layout);

        RelativeLayout.LayoutParams adViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(bannerView_, adViewParam);

        bannerView_.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(DEBUG_TAG, "[banner] loaded.");
                if (instance_ != null) {
                    // A load can finish after a hide or a show. Reapplying the remembered state
                    // keeps a hidden banner hidden and repositions a shown one using the current
                    // window height.
                    if (isBannerAdsViewShown_) {
                        instance_.tryToShowBannerAdsView();
                    } else {
                        instance_.tryToHideBannerAdsView();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(DEBUG_TAG, "[banner] ads failed to load.");
            }

            @Override
            public void onAdOpened() {
                Log.d(DEBUG_TAG, "[banner] ads opended.");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(DEBUG_TAG, "[banner] ads left application.");
            }

            @Override
            public void onAdClosed() {
                Log.d(DEBUG_TAG, "[banner] ads closed.");
            }
        });

        // Loading starts as soon as the view exists; its visibility and position are set by the
        // caller after this method returns.
        AdRequest request = new AdRequest.Builder().build();
        bannerView_.loadAd(request);
    }

    /**
     * Does nothing when the banner view still does not exist once the UI thread runs the hide, so
     * a hide that follows a pending show still applies. INVISIBLE hides the banner but keeps its
     * layout space.
     */
    private void tryToHideBannerAdsView() {
        ((Activity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView_ == null) {
                    return;
                }

                try {
                    // Cleared first so that a banner load finishing later keeps the view hidden.
                    isBannerAdsViewShown_ = false;

                    Log.d(DEBUG_TAG, "[banner] hide ads view.");
                    bannerView_.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike tryToShowBannerAdsView, it neither creates nor repositions the banner and only
     * restores visibility. The null check runs on the calling thread, so it does nothing until a
     * first show's runnable has created the view.
     */
    private void showBannerAdsViewIfHidden() {
        if (bannerView_ == null) {
            return;
        }

        ((Activity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(DEBUG_TAG, "[banner] show banner view if hidden.");
                    bannerView_.setVisibility(View.VISIBLE);
                    isBannerAdsViewShown_ = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The ID is stored for reloads after each close or failed load. The first load starts right
     * after the listener is installed.
     */
    private void initializeRewardVideo(final String rewardVideoID) {
        Log.d(DEBUG_TAG, "initialize rewardVideo:" + rewardVideoID);

        ((Activity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    rewardVideoAdsID_ = rewardVideoID;
                    rewardVideoAds_ = MobileAds.getRewardedVideoAdInstance(context_);
                    rewardVideoAds_.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            Log.d(DEBUG_TAG, "[RewardVideo] get reward.");

                            final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnGetRewardOfVideoAds();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads left application.");
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads closed.");

                            final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnRewardAdsIsClosed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // The reload follows the native close notification, so a new video
                            // begins loading as soon as the old one is dismissed.
                            loadRewardAds();
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int errorCode) {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads failed to load.");
                            isRewardAdsLoaded_ = false;

                            // Retry loading after a delay, as long as loads fail.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    loadRewardAds();
                                }
                            }, 50000);
                        }

                        @Override
                        public void onRewardedVideoAdLoaded() {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads loaded.");
                            // The only place the flag becomes true; every load request and every
                            // failure clears it.
                            isRewardAdsLoaded_ = true;
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads openned.");
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads started.");
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads completed.");
                        }
                    });

                    loadRewardAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void tryToShowRewardAds() {
        Log.d(DEBUG_TAG, "[RewardVideo] try to show ads");

        ((Activity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Readiness is taken from the SDK's own isLoaded rather than
                    // isRewardAdsLoaded_. If nothing is loaded the call does nothing and is not
                    // retried.
                    if (rewardVideoAds_.isLoaded()) {
                        rewardVideoAds_.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same pattern as the interstitial: readiness stays false until onRewardedVideoAdLoaded fires
     * for this request. The stored ID is reused on every reload after a close or failed load.
     */
    private void loadRewardAds() {
        isRewardAdsLoaded_ = false;
        AdRequest request = new AdRequest.Builder().build();
        rewardVideoAds_.loadAd(rewardVideoAdsID_, request);
    }

    /**
     * Like the interstitial query, it reads the flag on the calling thread without posting to the
     * UI thread.
     */
    private boolean isRewardAdsReadyToShow() {
        Log.d(DEBUG_TAG, "is reward ads ready to show?");

        return isRewardAdsLoaded_;
    }
}
