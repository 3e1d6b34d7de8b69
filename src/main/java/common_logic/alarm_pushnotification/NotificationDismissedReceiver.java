package common_logic.alarm_pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the delete intent built in DenGiohenReceiver.createOnDismissedIntent.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// The key must match the one put in createOnDismissedIntent; extras is null if the intent
		// carries none.
		int notificationId = extras.getInt("com.my.app.notificationId");
		// You can use notificationId to find out which notification was
		// dismissed
		// and only do some work if the desired nofitication was dismissed
	}

}
