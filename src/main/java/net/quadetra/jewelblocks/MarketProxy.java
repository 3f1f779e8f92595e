/*
 * Opens this app's store page when native code asks for it. The constructor records the instance
 * and its context. That context must be an Activity, because the work is posted with
 * runOnUiThread. The static entry point does nothing before construction.
 */
package net.quadetra.jewelblocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class MarketProxy 
{
	private static MarketProxy instance_ 	=  	null;
	private static String DEBUG_TAG 		= 	"MarketProxy";
	private Context context_				= 	null;
	
	public MarketProxy(Context context)
	{
		instance_ = this;
		context_ = context;
	}
	
	public static void openAppPageInMarketJNI() 
	{
		if (instance_ != null)
		{
			instance_.openAppPageInMarket();
		}
    }	
		
	private void openAppPageInMarket()
	{
        ((Activity)context_).runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
    	    	try
    	    	{
    	    		Intent intent = new Intent(Intent.ACTION_VIEW);
    	    		
    	    		//------------------------------------------------
    	    		// First try to find market on current device
    	    		//------------------------------------------------
    	    		intent.setData(Uri.parse("market://details?id=" + context_.getPackageName()));
    	    		// resolveActivity returns null when no installed app handles the market
    	    		// scheme. In that case the same intent is retried with the web URL, and the
    	    		// toast is shown only when neither URL resolves.
    	    		if (intent.resolveActivity(context_.getPackageManager()) != null) 
   	    			{
    	    			context_.startActivity(intent);
   	    			}
   	    			else
   	    			{
   	    				//---------------------------------------
       	    			// try it from a browser using Google play
       	    			//---------------------------------------
   	    				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context_.getPackageName()));
   	    				if (intent.resolveActivity(context_.getPackageManager()) != null) 
   	    				{
       	    				context_.startActivity(intent);   	    					
   	    				}
   	    				else
   	    				{
			 		   	    Toast.makeText(context_, "You don't have an app market installed, not even a browser!", Toast.LENGTH_SHORT).show();   		
   	    				}
   	    			}    	    		
    	    	}
    			catch (Exception e)
    	    	{
    				// Any failure while starting the activity is printed and swallowed on the UI
    				// thread.
    				e.printStackTrace();
    	    	}             			
			}
		});    		
	}	
}
