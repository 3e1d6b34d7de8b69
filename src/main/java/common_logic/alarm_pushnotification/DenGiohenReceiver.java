/*
 * Posts a notification titled with the app name when its broadcast arrives, such as the one-shot
 * alarm that API_Alarm.hengioPush schedules. onReceive must store the context before
 * pushNotification runs, because pushNotification reads that field. Tapping the notification opens
 * LibMainActivity. Swiping it away sends a broadcast to NotificationDismissedReceiver that carries
 * the notification id.
 */
package common_logic.alarm_pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import telvadex.benhvathuoc.LibMainActivity;
import telvadex.benhvathuoc.R;

public class DenGiohenReceiver extends BroadcastReceiver {
	/**
	 * Static, so the static cancelNotification removes the notification posted under the same id
	 * that notify used.
	 */
	public static int mNotificationId;
	Context ctx;

	@Override
	public void onReceive(Context context, Intent intent) {
		ctx = context;
		pushNotification();
	}

	private void pushNotification() {

		// notification
		int icon = R.drawable.ic_launcher;
		String title = ctx.getResources().getString(R.string.app_name);
		String content = new String();

		PendingIntent pi = PendingIntent.getActivity(ctx, 0, new Intent(ctx, LibMainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Without setAutoCancel, a tap leaves the notification in place; a swipe removes it and
		// fires the delete intent.
		NotificationCompat.Builder noti = new NotificationCompat.Builder(ctx)
				.setSmallIcon(icon).setContentTitle(title).setContentText(content)
				// sound + vibration
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId)).setOngoing(false);

		noti.setContentIntent(pi);

		// Get an instance of the NotificationManager service
		NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotifyMgr.notify(mNotificationId, noti.build());
	}

	private PendingIntent createOnDismissedIntent(Context context, int notificationId) {
		Intent intent = new Intent(context, NotificationDismissedReceiver.class);
		intent.putExtra("com.my.app.notificationId", notificationId);
		// The notification id doubles as the request code, so dismiss intents for different ids
		// stay separate PendingIntents.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent,
				0);
		return pendingIntent;
	}

	/** cancel notification by notifyid */
	public static void cancelNotification(Context ctx) {
		NotificationManager notifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMgr.cancel(mNotificationId);
	}

}
