/*
 * Checks that scheduling a daily-gift notification sets one exact RTC wakeup alarm, with a later
 * call replacing the earlier one. Firing the alarm must post a notification with the expected
 * title, text, channel, colour, icon and tap target, and cancelling must remove both the posted
 * notification and the alarm.
 */
package net.quadetra.jewelblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import jewel.blocks.game.BlocksMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

public class NotificationProxyTest extends AppTestBase {
    @Test
    public void dailyGiftAlarmPostsNotificationAndCancelRemovesBoth() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // The second call replaces the first, so one alarm remains and it uses the later delay.
        NotificationProxy.scheduleLocalNotificationJNI("Old gift", 60);
        NotificationProxy.scheduleLocalNotificationJNI("Your free gift is waiting!", 3600);

        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        // The delay is given in seconds: 3600 becomes 3,600,000 ms after the current time.
        assertEquals(ShadowSystem.currentTimeMillis() + 3600000, alarm.getTriggerAtMs());

        // Firing sends the alarm's broadcast; idle() delivers it, and the notification is then
        // found under id 0.
        alarms.fireAlarm(alarm);
        idle();
        Notification notification = notifications.getNotification(0);
        assertEquals("Jewel Blocks", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your free gift is waiting!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Your free gift is waiting!", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals("daily_gift_channel", notification.getChannelId());
        assertEquals(0xFFFF6600, notification.color);
        assertEquals(jewel.blocks.game.R.drawable.notification_icon_white, notification.getSmallIcon().getResId());
        // Tapping the notification opens BlocksMain.
        assertEquals(BlocksMain.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        NotificationProxy.cancelAllDailyFreeGiftNotificationsJNI();
        assertEquals(0, notifications.size());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void cancelWithNothingScheduledLeavesNoAlarm() {
        // Cancelling with nothing scheduled must not fail; it leaves no alarm and still logs.
        NotificationProxy.cancelAllDailyFreeGiftNotificationsJNI();

        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertTrue(logged("NotificationProxy", "Cancel all local notifications."));
    }
}
