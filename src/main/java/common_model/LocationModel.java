/*
 * Holds a latitude/longitude pair plus address and city text derived from it by reverse geocoding
 * with the platform Geocoder. Each lookup asks for one result, collects its address lines in order
 * until getAddressLine returns null (at most 100), and builds its text from the last one or two
 * lines. getAddress and getCityName store the text in fields, while getStringAddress only returns
 * it; on any exception, such as an empty result list, the text falls back to "Not Found".
 * updateByNewLatLong sets the coordinates and then refreshes the address, so it runs the blocking
 * geocoder lookup on the calling thread.
 */
package common_model;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationModel implements Serializable{

	/**
	 * A latitude of exactly 0 is what isGettedLocationAndCity reads as not located.
	 */
	public double lattitude = 0;
	public double longitude = 0;
	/**
	 * Empty until getAddress, updateByNewLatLong or update fills it.
	 */
	public String address =new String();
	public String cityName =new String();

	public LocationModel() {
	}
	public LocationModel(double lattitude,double longitude) {
		this.lattitude = lattitude;
		this.longitude = longitude;
	}
	/**
	 * Copies all four fields from the argument, which must be non-null.
	 */
	public void update(LocationModel locationModel){
		this.lattitude = locationModel.lattitude ;
		this.longitude = locationModel.longitude; 
		this.cityName = locationModel.cityName;
		this.address = locationModel.address;
	}
	public void updateByNewLatLong(double lattitude, double longitude,Context context) {
		this.lattitude = lattitude;
		this.longitude = longitude;
		// Only address is refreshed here; cityName keeps its old value until getCityName is
		// called.
		getAddress(context);
	}

	/**
	 * Get city name
	 * @param context
	 */
	public void getCityName(Context context){
		String cityLine = "";
		// Uses an English locale, unlike the address lookups, which use the device default.
		Geocoder geocoder= new Geocoder(context, Locale.ENGLISH);
		String cityName = "Not Found";
		try {
			List<Address> addresses = geocoder.getFromLocation(lattitude, longitude, 1);
			Address returnedAddress = addresses.get(0);
			List<String> strReturnedAddress = new ArrayList<String>();
			// Caps the scan at 100 lines; the loop normally ends earlier at the first null line.
			for (int i = 0; i < 100; i++) {
				String addressNode = returnedAddress.getAddressLine(i);
				if (addressNode != null) {
					strReturnedAddress.add(addressNode);
				} else {
					break;
				}
			}
			if (strReturnedAddress.size() >= 2) {
				// The second-to-last line is taken as the city with all spaces removed, e.g. lines
				// ending in "New York" and "USA" give "NewYork".
				cityLine = strReturnedAddress.get(strReturnedAddress.size() - 2).replace(" ", "").trim();
				cityName= cityLine;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With fewer than two lines, or after an exception, the field is set to "Not Found".
		this.cityName = cityName;
		}
	public void getAddress(Context context){
		Geocoder geocoder;
		String fullAddress = "Not Found";
		geocoder = new Geocoder(context, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(lattitude, longitude, 1);

			Address returnedAddress = addresses.get(0);
			List<String> strReturnedAddress = new ArrayList<String>();
			for (int i = 0; i < 100; i++) {
				String addressNode = returnedAddress.getAddressLine(i);
				if (addressNode != null) {
					strReturnedAddress.add(addressNode);
				} else {
					break;
				}
			}
			// With zero or one line the text is "Unkown country", spelled exactly as stored.
			if (strReturnedAddress.size() < 2) {
				fullAddress = "Unkown country";
			} else {
				String state = strReturnedAddress.get(strReturnedAddress.size() - 2);
				String country = strReturnedAddress.get(strReturnedAddress.size() - 1);

				// Example: lines ending in "California" and "USA" give "California, USA".
				fullAddress = state + ", " + country;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		this.address = fullAddress;
	}
	/**
	 * Same lookup and result as getAddress, but the text is returned and the address field is left
	 * unchanged.
	 */
	public String getStringAddress(Context context){
		Geocoder geocoder;
		String fullAddress = "Not Found";
		geocoder = new Geocoder(context, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(lattitude, longitude, 1);

			Address returnedAddress = addresses.get(0);
			List<String> strReturnedAddress = new ArrayList<String>();
			for (int i = 0; i < 100; i++) {
				String addressNode = returnedAddress.getAddressLine(i);
				if (addressNode != null) {
					strReturnedAddress.add(addressNode);
				} else {
					break;
				}
			}
			if (strReturnedAddress.size() < 2) {
				fullAddress = "Unkown country";
			} else {
				String state = strReturnedAddress.get(strReturnedAddress.size() - 2);
				String country = strReturnedAddress.get(strReturnedAddress.size() - 1);

				fullAddress = state + ", " + country;
			}
			return fullAddress;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fullAddress;
	}

	public double getLattitude() {
		return lattitude;
	}
	public void setLattitude(double lattitude) {
		this.lattitude = lattitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public boolean isGettedLocationAndCity() {
		// Only latitude is tested: any location with latitude exactly 0 returns false, and
		// cityName is not consulted.
		if(lattitude != 0 )
			return true;
		return false;
	}
}
