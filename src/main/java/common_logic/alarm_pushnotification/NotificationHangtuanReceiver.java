/*
 * Posts a high-priority notification titled with the app name when its broadcast fires, such as
 * the weekly or daily repeating alarm set in API_Alarm. It then records in the private preferences
 * file "nhacnho_pushnotification" that a notification was shown today. onReceive must set ctx and
 * pref before pushNotification runs, since pushNotification reads both.
 */
package common_logic.alarm_pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import telvadex.benhvathuoc.LibMainActivity;
import telvadex.benhvathuoc.R;

import java.util.Calendar;

public class NotificationHangtuanReceiver extends BroadcastReceiver {
	Context ctx;
	SharedPreferences pref;
	/**
	 * An instance field, so cancelNotification called on any new instance uses 0, the same id that
	 * notify posts under; each push replaces the previous one.
	 */
	int mNotificationId = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		ctx = context;
		pref = ctx.getSharedPreferences("nhacnho_pushnotification", Context.MODE_PRIVATE);
		pushNotification();
	}

	String getNgayHienTai() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The key is DAY_OF_YEAR and YEAR joined by an underscore, with no padding, so day 5 gives
		// "5_" followed by the year and each calendar day maps to one key.
		return calendar.get(Calendar.DAY_OF_YEAR) + "_" + calendar.get(Calendar.YEAR);
	}

	/**
	 * Shows the notification, then marks today (getNgayHienTai()) with "1" in the preferences.
	 */
	private void pushNotification() {

		// notification
		int icon = R.drawable.ic_launcher;
		String title = ctx.getResources().getString(R.string.app_name);
		String content = new String();

		PendingIntent pi = PendingIntent.getActivity(ctx, 0, new Intent(ctx, LibMainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder noti = new NotificationCompat.Builder(ctx)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(content)
				// sound + vibration
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setOngoing(false)
				// onclick auto cancel.
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_MAX);

		noti.setContentIntent(pi);

		// Get an instance of the NotificationManager service
		NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotifyMgr.notify(mNotificationId, noti.build());

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(getNgayHienTai(), "1");
		// commit writes synchronously before onReceive returns, and its boolean result is not
		// checked.
		editor.commit();

	}

	/**
	 * cancel notification by notifyid
	 */
	public void cancelNotification(Context ctx) {
		NotificationManager notifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMgr.cancel(mNotificationId);
	}

}
