package common_logic.getuserlocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import telvadex.benhvathuoc.LibMainActivity;

/**
 * Finds the user's location for ad requests.
 */
public class API_GetUserLocationChayQuangCao {
	public static int REQUEST_enable_locationprovider = 1201;

	/**
	 * Puts the last known location of an enabled provider into LibMainActivity.userLocation. With
	 * no provider on, it opens the location settings for REQUEST_enable_locationprovider, and
	 * LibMainActivity asks again when the user comes back.
	 */
	public static void GetUserLocation(Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		boolean anyEnabled = false;
		// GPS is tried before network; the first location that is not null wins.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (!lm.isProviderEnabled(provider))
				continue;
			anyEnabled = true;
			try {
				Location location = lm.getLastKnownLocation(provider);
				// A provider can be on yet have no last known location; the next one is tried
				// then.
				if (location != null) {
					LibMainActivity.userLocation = location;
					return;
				}
			} catch (SecurityException e) {
				// Without location permission, this stops without opening the settings.
				return;
			}
		}
		// Settings open only when no provider is on. With a provider on but no location found,
		// userLocation stays as it was.
		if (!anyEnabled)
			activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
					REQUEST_enable_locationprovider);
	}
}
