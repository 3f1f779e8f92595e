// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity). The engine and
// its GL thread are not rebuilt: tasks for the GL thread run through the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dx";
    private static Cocos2dxActivity sContext = null;
    private final Handler glThreadHandler_ = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Log.d(TAG, "onCreate: " + getClass().getName());
    }

    public void runOnGLThread(Runnable runnable) {
        glThreadHandler_.post(runnable);
    }
}
