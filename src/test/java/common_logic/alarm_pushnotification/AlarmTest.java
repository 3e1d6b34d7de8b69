/*
 * Checks the scheduling helpers in API_Alarm against Robolectric's shadow AlarmManager. only()
 * asserts that exactly one RTC_WAKEUP alarm is pending, for the expected receiver and interval.
 * For repeating alarms it also asserts that the trigger is the next occurrence of the given hour
 * and minute at zero seconds. Repeated scheduling with the same receiver replaces the pending
 * alarm rather than adding one, and the cancel calls leave nothing scheduled. Two further tests
 * fire the alarm and idle the main looper so the receiver runs, then read the notification it
 * posted.
 */
package common_logic.alarm_pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow is taken from the application's own AlarmManager, the same one API_Alarm
     * schedules on through app.
     */
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** The one alarm: for receiver r, every interval ms, a repeating one at the next hour:minute:00. */
    ScheduledAlarm only(Class<?> r, long interval, int hour, int minute) {
        // Exactly one alarm, so scheduling twice, or switching from weekly to daily, has replaced
        // the earlier alarm rather than queued a second.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm a = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
        // The receiver is identified by the component class of the intent saved inside the alarm's
        // PendingIntent.
        assertEquals(r.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(interval, a.getIntervalMs());
        // An interval of 0 marks the one-shot appointment alarm, whose exact trigger time the
        // caller checks itself.
        if (interval > 0) {
            long now = System.currentTimeMillis();
            // The trigger may lie at most a minute in the past, so a time of day that has already
            // passed must have moved to tomorrow.
            assertTrue(a.getTriggerAtMs() > now - 60000);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.getTriggerAtMs());
            // The trigger is compared in minutes since midnight. For example, 20:00 gives 20 * 60
            // + 0 = 1200.
            assertEquals(hour * 60 + minute, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
            assertEquals(0, c.get(Calendar.SECOND));
            c.add(Calendar.DAY_OF_YEAR, -1);
            // Going back one day must land at or before now; this shows the trigger is the next
            // occurrence, not one a day further on.
            assertTrue(c.getTimeInMillis() <= now);
        }
        return a;
    }

    @Test
    public void alarmsAreSetForTheNextTimeAndCancelled() {
        long at = System.currentTimeMillis() + 3600000;
        API_Alarm.hengioPush(at, app);
        // Scheduling the same moment twice still leaves a single alarm, which fires at exactly the
        // requested millisecond.
        API_Alarm.hengioPush(at, app);
        assertEquals(at, only(DenGiohenReceiver.class, 0, 0, 0).getTriggerAtMs());
        API_Alarm.huyHengiopush(app);

        API_Alarm.hengioPushHangtuan(app);
        // The weekly reminder repeats every 7 * INTERVAL_DAY and fires at 20:00.
        only(NotificationHangtuanReceiver.class, 7 * AlarmManager.INTERVAL_DAY, 20, 0);
        Calendar now = Calendar.getInstance();
        // Shifts of -61 and -1 minutes give times already past today, which must roll over to
        // tomorrow. A shift of +2 minutes gives a time later today, which must stay today.
        for (int shift : new int[]{-61, -1, 2}) {
            Calendar c = (Calendar) now.clone();
            c.add(Calendar.MINUTE, shift);
            API_Alarm.hengioPushHangngay(app, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            only(NotificationHangtuanReceiver.class, AlarmManager.INTERVAL_DAY, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }
        API_Alarm.huyhengioPushHangngay(app);
        // The daily and weekly alarms use the same receiver and replace each other, so cancelling
        // the daily one empties the schedule.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void appointmentAlarmPostsItsNotification() {
        API_Alarm.hengioPush(System.currentTimeMillis() + 1000, app);
        // fireAlarm only sends the broadcast; the looper idle that follows lets the receiver run
        // and post its notification.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The appointment receiver posts its notification with id 0 and the app title.
        assertEquals("Chinese Chess", shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void weeklyReceiverPostsItsNotificationAndMarksTheDay() {
        API_Alarm.hengioPushHangtuan(app);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Chinese Chess", n.extras.getString(Notification.EXTRA_TITLE));
        Calendar c = Calendar.getInstance();
        // The key has the form "dayOfYear_year", so the weekly receiver records at most one mark
        // per calendar day.
        String today = c.get(Calendar.DAY_OF_YEAR) + "_" + c.get(Calendar.YEAR);
        assertEquals("1", app.getSharedPreferences("nhacnho_pushnotification", 0).getString(today, null));
    }
}
