package com.google.android.gms.ads;

import android.location.Location;

/*
 * Stand-in for Google Mobile Ads (not rebuilt, and not served by the registries here): no ad ever
 * loads. isLoaded() stays false and each load reports ERROR_CODE_NO_FILL to its listener on the
 * main thread.
 */
public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		/**
		 * The location is dropped here; the library keeps it.
		 */
		public Builder setLocation(Location location) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
