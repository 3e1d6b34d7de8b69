package common_logic.alarm_pushnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Hướng dẫn sử dụng: set quyên BOOT_COMPLETED and <receiver>
 */
public class API_Alarm {
	public static int FLAG_hangtuan_push = 101;
	public static int FLAG_hengio_push = 102;

	/**
	 * triggerAtMillis is an absolute wall-clock time in milliseconds for RTC_WAKEUP, not a
	 * delay.
	 */
	public static void hengioPush(long triggerAtMillis, Context ctx) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ctx, DenGiohenReceiver.class);
		// Request code FLAG_hengio_push plus the receiver class identify this alarm; cancel and
		// re-set must build the same PendingIntent to match it.
		PendingIntent pIntent = PendingIntent.getBroadcast(ctx, FLAG_hengio_push, intent, 0);
		am.cancel(pIntent);// huy bao thuc truoc do- neu co.
		am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pIntent);
	}

	static void huyHengiopush(Context ctx) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ctx, DenGiohenReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(ctx, FLAG_hengio_push, intent, 0);
		am.cancel(pIntent);// huy bao thuc truoc do- neu co.
	}

	/**
	 * Schedules a weekly repeat at 20:00, starting today if 20:00 has not passed, otherwise
	 * tomorrow.
	 */
	public static void hengioPushHangtuan(Context ctx) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ctx, NotificationHangtuanReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(ctx, FLAG_hangtuan_push, intent, 0);
		am.cancel(pIntent);// huy bao thuc truoc do- neu co.

		Calendar calendar = Calendar.getInstance();
		// At exactly 20:00 the minute is 0, so the first firing stays today; from 20:01 on it
		// moves to the next day.
		if (calendar.get(Calendar.HOUR_OF_DAY) > 20
				|| (calendar.get(Calendar.HOUR_OF_DAY) == 20 && calendar.get(Calendar.MINUTE) > 0))
			calendar.add(Calendar.DAY_OF_YEAR, 1);// next day
		calendar.set(Calendar.HOUR_OF_DAY, 20); // 8 pm
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);

		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pIntent);
	}

	/**
	 * Shares request code and receiver with the weekly alarm, so scheduling either one cancels and
	 * replaces the other.
	 */
	public static void hengioPushHangngay(Context ctx, int hour, int minute) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ctx, NotificationHangtuanReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(ctx, FLAG_hangtuan_push, intent, 0);
		am.cancel(pIntent);// huy bao thuc truoc do- neu co.

		Calendar calendar = Calendar.getInstance();
		// Example: at 07:30 with hour=7, minute=15 the minute check moves the first firing to
		// 07:15 tomorrow.
		if (calendar.get(Calendar.HOUR_OF_DAY) > hour
				|| (calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar.get(Calendar.MINUTE) > minute))
			calendar.add(Calendar.DAY_OF_YEAR, 1);// next day
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		// Milliseconds are left as they are, so the first firing may be up to a second after the
		// exact minute.
		calendar.set(Calendar.SECOND, 00);

		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 1, pIntent);
	}

	/**
	 * Cancels whichever of the daily or weekly alarms is set, since both match this PendingIntent.
	 */
	public static void huyhengioPushHangngay(Context ctx) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ctx, NotificationHangtuanReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(ctx, FLAG_hangtuan_push, intent, 0);
		am.cancel(pIntent);// huy bao thuc truoc do.
	}

}
