// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib). The real client sends events to
// AppsFlyer's servers, which can't be reached from here; this one logs them.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance_ = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance_;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent: " + eventName + " " + eventValues + " context=" + context);
    }
}
