/*
 * Tests LocationModel's geocoder-based address and city and API_GetUserLocationChayQuangCao's
 * provider checks. A custom Geocoder shadow returns one static list for every instance, so the
 * list can be changed between calls. The second test first has both providers disabled, which
 * sends the user to location settings. It then enables the network provider with a last known
 * location and checks the static userLocation it is copied to.
 */
package common_model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import common_logic.getuserlocation.API_GetUserLocationChayQuangCao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import telvadex.benhvathuoc.LibMainActivity;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	/** ShadowGeocoder keeps its answer per instance; LocationModel makes a Geocoder per call. */
	@Implements(Geocoder.class)
	public static class AnyGeocoder {
		/**
		 * Static, so a list set by the test is seen by every Geocoder the model creates; it has to
		 * be set before each lookup.
		 */
		static List<Address> found;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			return found;
		}
	}

	@Test
	@Config(shadows = AnyGeocoder.class)
	public void addressAndCityFromGeocoder() {
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		Address a = new Address(Locale.US);
		a.setAddressLine(0, "1 Le Loi");
		a.setAddressLine(1, "Ho Chi Minh");
		a.setAddressLine(2, "Vietnam");
		AnyGeocoder.found = Arrays.asList(a);
		LocationModel m = new LocationModel();
		m.updateByNewLatLong(10.77, 106.7, ac);
		m.getCityName(ac);
		assertEquals("Ho Chi Minh, Vietnam", m.address);
		assertEquals("HoChiMinh", m.cityName);
		assertEquals("Ho Chi Minh, Vietnam", m.getStringAddress(ac));

		a.setAddressLine(1, null);
		m.getAddress(ac);
		m.getCityName(ac);
		assertEquals("Unkown country", m.address);
		assertEquals("Not Found", m.cityName);

		// An empty geocoder result gives "Not Found" for the address, the city and
		// getStringAddress alike.
		AnyGeocoder.found = Collections.emptyList();
		m.getAddress(ac);
		m.getCityName(ac);
		assertEquals("Not Found", m.address);
		assertEquals("Not Found", m.cityName);
		assertEquals("Not Found", m.getStringAddress(ac));
	}

	@Test
	public void userLocationFromEnabledProviderElseSettings() {
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowLocationManager lm = shadowOf((LocationManager) ac.getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		API_GetUserLocationChayQuangCao.GetUserLocation(ac);
		// With GPS and network both disabled, the call starts the location-source settings screen
		// for a result.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(ac).getNextStartedActivityForResult().intent.getAction());

		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(21.03);
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Only the network provider is enabled, and its last known location is what lands in
		// LibMainActivity.userLocation.
		lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		API_GetUserLocationChayQuangCao.GetUserLocation(ac);
		assertEquals(21.03, LibMainActivity.userLocation.getLatitude(), 0);
		// userLocation is static, so it is reset to keep other tests from seeing this value.
		LibMainActivity.userLocation = new Location("");
	}
}
