/*
 * A BroadcastReceiver whose onReceive does nothing, so any broadcast delivered to it is ignored.
 */
package common_logic.alarm_pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
