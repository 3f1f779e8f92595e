/*
 * Bridges the activity lifecycle and native game code to platform services. onCreate must run
 * first: it stores the activity, sets the static instance that the JNI entry points go through,
 * creates the ad, market, notification and attribution proxies, and starts the crash and analytics
 * kits. On Android P and later it also installs an insets listener that records the cutout rects.
 * Later lifecycle calls forward to those proxies or to native callbacks. The JNI methods hand URL
 * requests to the URLLoader held by that instance.
 */
package net.quadetra.jewelblocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JewelBlocks 
{
	private URLLoader urlLoader_ 						=	null;
	private AdmobProxy admobProxy_ 						= 	null;
	private MoPubProxy mopubProxy_						= 	null;
	private AppsFlyerProxy appsFlyerProxy_ 				= 	null;
	private MarketProxy marketProxy_					= 	null;
	private NotificationProxy notificationProxy_		=	null;
	private Activity mainActivity_						=	null;
	private static JewelBlocks instance_ 				= 	null;
	private static final String DEBUG_TAG 				= 	"JewelBlocks";
	/**
	 * Four factors (left, top, right, bottom), each a fraction of the real screen width or height.
	 * All stay zero until a cutout touching the top edge is seen.
	 */
	private float[] topCutoutRectFactors_				=	new float[4];
	/**
	 * Same layout, for a cutout reaching the bottom edge.
	 */
	private float[] botCutoutRectFactors_				=	new float[4];

	public void onCreate(Activity activity)
	{
		mainActivity_ = activity;

		initializeFlurry();

		urlLoader_ = new URLLoader();
		instance_ = this;

		admobProxy_ = new AdmobProxy(mainActivity_);
		mopubProxy_ = new MoPubProxy(mainActivity_);
		appsFlyerProxy_ = new AppsFlyerProxy(mainActivity_);
		marketProxy_ = new MarketProxy(mainActivity_);
		notificationProxy_ = new NotificationProxy(mainActivity_);

		Fabric fabric = new Fabric.Builder(mainActivity_)
				.kits(new Answers(), new Crashlytics(), new CrashlyticsNdk())
				.debuggable(false)
				.build();
		Fabric.with(fabric);

		//------------------------------------------------------------------------------------------
		// Record the cutout rects touching the top or bottom screen edge, normalized to the
		// real screen size.
		//------------------------------------------------------------------------------------------
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
			View decorView = mainActivity_.getWindow().getDecorView();
			// The listener runs whenever the window's insets are dispatched, so the factors are
			// refreshed on later layout passes and not read just once here. The insets are
			// returned unchanged, so normal layout is not altered.
			decorView.setOnApplyWindowInsetsListener( new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					Window window = mainActivity_.getWindow();

					Display mdisp = mainActivity_.getWindowManager().getDefaultDisplay();
					Point mdispSize = new Point();
					// getRealSize includes the system bar areas, so the divisors are the full
					// panel size rather than the area left to the app.
					mdisp.getRealSize(mdispSize);
					int width = mdispSize.x;  //screen resolution width
					int height = mdispSize.y;  //screen resolution height

					// This is null on a device without a cutout, and then both arrays keep
					// whatever values they already held.
					DisplayCutout displayCutout = window.getDecorView().getRootWindowInsets().getDisplayCutout();
					if (displayCutout != null) {
						for (Rect rect : displayCutout.getBoundingRects()) {
							//------------------------------------------------------------------------------------------
							// Cutout touching the top edge.
							//------------------------------------------------------------------------------------------
							if ((height > 0) && (rect.top == 0)) {
								// For a 1080 by 2340 screen and a notch rect (400, 0, 680, 90),
								// this stores about 0.370, 0, 0.630, 0.038. If several rects touch
								// the top edge, the last one in the list wins.
								topCutoutRectFactors_[0] = rect.left / (float) width;
								topCutoutRectFactors_[1] = rect.top / (float) height;
								topCutoutRectFactors_[2] = rect.right / (float) width;
								topCutoutRectFactors_[3] = rect.bottom / (float) height;
							}

							//------------------------------------------------------------------------------------------
							// Cutout touching the bottom edge.
							//------------------------------------------------------------------------------------------
							if ((height > 0) && (rect.bottom >= height)) {
								// A rect that spans the full height passes both tests and fills
								// both arrays.
								botCutoutRectFactors_[0] = rect.left / (float) width;
								botCutoutRectFactors_[1] = rect.top / (float) height;
								botCutoutRectFactors_[2] = rect.right / (float) width;
								botCutoutRectFactors_[3] = rect.bottom / (float) height;
							}
						}
					}

					return insets;
				}
			});
		}
	}

	/**
	 * Returns the live top array itself, so callers see later updates from the insets listener.
	 * Before onCreate it returns a new array of zeros.
	 */
	public static float[] getTopCutoutAreaRectFactor()
	{
		if ( instance_ != null ) {
			return instance_.topCutoutRectFactors_;
		}
		else {
			return new float[4];
		}
	}

	private void initializeFlurry() 
	{
		// A session continues if the app comes back within 10000 ms, and uncaught exceptions are
		// captured as well.
		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.withContinueSessionMillis(10000)
				.build(Cocos2dxActivity.getContext(), "YOUR_FLURRY_API_KEY");		
	}

	/**
	 * Paired with onStop, which ends the analytics session opened here.
	 */
	public void onStart() 
	{
		FlurryAgent.onStartSession(Cocos2dxActivity.getContext());
	}
	
	/**
	 * Exceptions from the ad proxy are printed instead of propagating into the activity callback.
	 */
	public void onResume()
	{
		try
		{
			Log.d(DEBUG_TAG, "On resume.");

			if (mopubProxy_ != null)
			{
				mopubProxy_.onResume();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void onPause()
	{
		try
		{
			Log.d(DEBUG_TAG, "On pause.");

			if (mopubProxy_ != null)
			{
				mopubProxy_.onPause();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void onStop()
	{
		FlurryAgent.onEndSession(Cocos2dxActivity.getContext());		
		
		if (mopubProxy_ != null)
		{
			mopubProxy_.onStop();
		}
	}
	
	public void onDestroy()
	{
		if (mopubProxy_ != null)
		{
			mopubProxy_.onDestroy();
		}
	}
	
	/**
	 * Always returns false, so callers treat the key as not consumed.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		return false;
	}	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
	}	
	
	/**
	 * The native handler is queued on the GL thread, where the engine's native code runs, instead
	 * of being called on the thread that delivers the back press. Its boolean result is ignored.
	 */
	public void onBackPressed() 
	{	
		((Cocos2dxActivity)(mainActivity_)).runOnGLThread(new Runnable() 
		{
			public void run() 
			{  
				try
				{
					nativeOnBackKeyPressed();					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});    			
	}	

	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Native code is told about the focus change before the window flags are adjusted.
		if (hasFocus == false)
		{
			nativeOnWindowLoseFocus();
		}
		else
		{
			nativeOnWindowGetFocus();

			//-------------------------------------------------------------------------------------
			// Hide the status and navigation bars in sticky immersive mode.
			//-------------------------------------------------------------------------------------
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				View decorView = mainActivity_.getWindow().getDecorView();
				// Sticky immersive mode keeps the bars hidden and lets a swipe show them for a
				// moment. The layout flags keep the content sized to the full screen. The flags
				// are applied again on every focus gain, so the bars hide again after the window
				// has been away.
				int uiVisibilityMask = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

				decorView.setSystemUiVisibility(uiVisibilityMask);
			}

			//------------------------------------------------------------------------------------------------------------------------------
			// LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES lets the activity content be laid out into the cutout area on the short edges.
			//------------------------------------------------------------------------------------------------------------------------------
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowManager.LayoutParams windowLayoutParams = mainActivity_.getWindow().getAttributes();
				windowLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				mainActivity_.getWindow().setAttributes(windowLayoutParams);
			}
		}
	}

	/**
	 * Implemented in the native library. The back handler is called from the GL thread; the focus
	 * handlers are called directly from onWindowFocusChanged.
	 */
	private native static boolean nativeOnBackKeyPressed();
    private native static boolean nativeOnWindowGetFocus();
    private native static boolean nativeOnWindowLoseFocus();
	
	//--------------------------------------------------------------------------------------------
	//--------------------------------------- JNI methods ----------------------------------------
	//--------------------------------------------------------------------------------------------	
    public static void processURLLoaderRequestJNI(String sUrl, HashMap<String,String> hashMap, ByteArrayOutputStream byteArrayOutputStream) 
    {
        // Needs onCreate to have set instance_. The loader writes the body into the caller's
        // stream and the status keys into the map.
        instance_.processURLLoaderRequest(sUrl, hashMap, byteArrayOutputStream);
    }    
    
    public static void processURLLoaderPostRequestJNI(String sUrl, String params, HashMap<String,String> hashMap, ByteArrayOutputStream byteArrayOutputStream) 
    {
        instance_.processURLLoaderPostRequest(sUrl, params, hashMap, byteArrayOutputStream);
    }       
    
    /**
     * Exceptions from the loader are printed and dropped, so native code can detect failure only
     * by the missing success key in the map.
     */
    private void processURLLoaderRequest(String sUrl, HashMap<String,String> hashMap, ByteArrayOutputStream byteArrayOutputStream)
    {
    	try
    	{
    		urlLoader_.processRequest(sUrl, hashMap, byteArrayOutputStream);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
  
    private void processURLLoaderPostRequest(String sUrl, String params, HashMap<String,String> hashMap, ByteArrayOutputStream byteArrayOutputStream)
    {
    	try
    	{
    		urlLoader_.processPostRequest(sUrl, params, hashMap, byteArrayOutputStream);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}    	
    }   
    
	public static String getAppVersionJNI() 
	{
		// Goes through instance_, so onCreate must have run before this is called.
		return JewelBlocks.instance_.getAppVersion();
	}
	    
	private String getAppVersion()
	{
		// If the package lookup fails, this method returns the empty string.
		String version = "";
		
		try
		{
			Context context = Cocos2dxActivity.getContext();
			String pkgName = context.getPackageName();
			version = context.getPackageManager().getPackageInfo(pkgName, 0).versionName; 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return version;
	}	
	
	public static String getRemoteConfigFileBaseNameJNI()
	{
		// A fixed base name for the remote config file, independent of the installed package name.
		return "googleplay.jewelblocks";
	}
}
