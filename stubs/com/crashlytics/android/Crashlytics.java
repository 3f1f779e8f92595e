// Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics), whose crash reports go to
// servers that can't be reached from here. It is only registered with Fabric.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
