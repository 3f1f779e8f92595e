/*
 * Schedules and cancels a daily gift notification for native code. The constructor captures the
 * alarm service and, on Android O and later, registers the high-importance channel that every
 * notification is posted to. Scheduling builds the notification at once, packs it into a broadcast
 * intent for the NotificationPublisher receiver, and sets an alarm to deliver it later. Cancelling
 * clears the notifications already shown and removes that alarm. Both run on the UI thread, so the
 * stored context must be an Activity.
 */
package net.quadetra.jewelblocks;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import jewel.blocks.game.BlocksMain;
import jewel.blocks.game.R;

public class NotificationProxy 
{
	private static NotificationProxy instance_ 				=  	null;
	private static final String DEBUG_TAG 					= 	"NotificationProxy";
	private static final String DAILY_GIFT_CHANNEL_ID 		= 	"daily_gift_channel";
	private Context context_								= 	null;
	private AlarmManager alarmManager_						=   null;
	/**
	 * Notifications refer to the channel by its id, not through this object.
	 */
	NotificationChannel notificationChannel_				=   null;

	public NotificationProxy(Context context)
	{
		context_ = context;
		instance_ = this;
		alarmManager_ = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		//-----------------------------------------------------------------------------------------
		// In android 8 or newer version, you MUST put your notifications into a notification channel
		//-----------------------------------------------------------------------------------------
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			int importance = NotificationManager.IMPORTANCE_HIGH;
			notificationChannel_ = new NotificationChannel(DAILY_GIFT_CHANNEL_ID, "Daily Free Gift Notification", importance);
			notificationChannel_.enableVibration(true);
			notificationChannel_.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(notificationChannel_);
		}
	}

	/**
	 * seconds is a delay from now. Calls made before construction are dropped.
	 */
	public static void scheduleLocalNotificationJNI(String text, long seconds)
	{
		if (instance_ != null)
		{
			instance_.scheduleLocalNotification(text, seconds);
		}
	}

	public static void cancelAllDailyFreeGiftNotificationsJNI()
	{
		if (instance_ != null)
		{
			instance_.cancelAllDailyFreeGiftNotifications();
		}
	}

	private void scheduleLocalNotification(final String text, final long seconds)
	{
		((Activity)context_).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Tapping the notification brings the existing game activity forward:
					// CLEAR_TOP together with SINGLE_TOP reuses the top instance instead of
					// starting another one on top of it.
					Intent notificationIntent = new Intent(context_, BlocksMain.class);
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					PendingIntent pendingIntent = PendingIntent.getActivity(context_, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context_, DAILY_GIFT_CHANNEL_ID);
					// The later setDefaults call replaces the earlier one, so sound and vibration
					// are the defaults in effect.
					notificationBuilder
							.setDefaults(Notification.DEFAULT_ALL)
							.setWhen(System.currentTimeMillis())
							.setTicker(text)
							.setContentTitle(context_.getResources().getString(R.string.app_name))
							.setContentText(text)
							.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
							.setDefaults(NotificationCompat.DEFAULT_SOUND|NotificationCompat.DEFAULT_VIBRATE)
							.setContentIntent(pendingIntent)
							.setPriority(5)
							.setAutoCancel(true);

					// From Lollipop on, a white silhouette icon tinted with the accent color is
					// used; older versions get the full-color icon.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						notificationBuilder.setSmallIcon(R.drawable.notification_icon_white);

						notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context_.getResources(),R.mipmap.ic_launcher));

						//---------------------------------------------------------------------------
						// Set Background color: ARGB format 0xFFFF6600 (0xAARRGGBB), an orange color.
						//---------------------------------------------------------------------------
						notificationBuilder.setColor(0xFFFF6600);
					} else
						notificationBuilder.setSmallIcon(R.drawable.notification_icon_color);

					// The action and target class give the intent its identity. With request code
					// 0 and FLAG_UPDATE_CURRENT, each new schedule reuses the same PendingIntent,
					// so the alarm set below replaces any earlier one instead of adding another.
					Intent scheduledIntent = new Intent("DAILY_GIFT_NOTIFICATION");
					scheduledIntent.setClass(context_, NotificationPublisher.class);
					scheduledIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 0);
					// The built notification travels as a Parcelable extra, and the receiver reads
					// it back under these keys.
					scheduledIntent.putExtra(NotificationPublisher.NOTIFICATION, notificationBuilder.build());

					scheduledIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					PendingIntent scheduledPendingIntent = PendingIntent.getBroadcast(context_, 0, scheduledIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					// Example: seconds = 3600 gives a trigger time 3,600,000 ms after now. This is
					// wall-clock time, which is what RTC_WAKEUP expects.
					long triggerTime = System.currentTimeMillis() + (seconds * 1000);

					//-------------------------------------------------------------------
					// Use precise scheduling mode starting from Android KitKat version.
					//-------------------------------------------------------------------
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						// setExact avoids the batching that set applies from KitKat on, so the
						// reminder fires at the requested time.
						alarmManager_.setExact(AlarmManager.RTC_WAKEUP, triggerTime, scheduledPendingIntent);
					} else
						alarmManager_.set(AlarmManager.RTC_WAKEUP, triggerTime, scheduledPendingIntent);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void cancelAllDailyFreeGiftNotifications()
	{
		((Activity)context_).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Log.d(DEBUG_TAG, "Cancel all local notifications.");
					NotificationManager notificationManager = (NotificationManager) context_.getSystemService(Context.NOTIFICATION_SERVICE);
					// cancelAll removes every notification this app is showing, not only the gift
					// ones.
					notificationManager.cancelAll();

					//---------------------------------
					// Cancel any scheduled broadcast.
					//---------------------------------
					Intent intent = new Intent("DAILY_GIFT_NOTIFICATION");
					intent.setClass(context_, NotificationPublisher.class);
					// FLAG_NO_CREATE returns null when no matching PendingIntent exists, so
					// nothing is cancelled if no alarm was scheduled. Matching uses the same
					// action and class as the scheduling intent; extras are ignored.
					PendingIntent scheduledPendingIntent = PendingIntent.getBroadcast(context_, 0, intent, PendingIntent.FLAG_NO_CREATE);

					if (scheduledPendingIntent != null) {
						alarmManager_.cancel(scheduledPendingIntent);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
}
