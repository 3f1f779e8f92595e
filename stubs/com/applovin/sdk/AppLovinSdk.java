// Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdk), an ad network that MoPub mediates.
// Its servers can't be reached from here; this one logs the call.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovin";

    public static void initializeSdk(Context context) {
        Log.d(TAG, "initializeSdk: " + context);
    }
}
