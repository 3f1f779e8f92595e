/*
 * Forwards event names from native code to the analytics SDK. The constructor stores itself in a
 * static slot, and logEventJni drops events until that has run, then sends each event with an
 * empty value map.
 */
package net.quadetra.jewelblocks;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

public class AppsFlyerProxy 
{
	private static AppsFlyerProxy instance_ 	=  	null;
	private static final String DEBUG_TAG 		= 	"AppsFlyerProxy";
	private Context context_					= 	null;
	
	public AppsFlyerProxy(Context context)
	{
		instance_ = this;
		context_ = context;
	}
	
	public static void logEventJni(String eventName) 
	{
		if (instance_ != null)
		{
			instance_.logEvent(eventName);
		}
    }	
		
	private void logEvent(String eventName)
	{
		Log.d(DEBUG_TAG, "log event:" + eventName);
		HashMap<String, Object> eventValues = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(context_.getApplicationContext(), eventName, eventValues);
	}
}
