package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/*
 * Stand-in for Google Mobile Ads (not rebuilt, and not served by the registries here): no ad ever
 * loads. isLoaded() stays false and each load reports ERROR_CODE_NO_FILL to its listener on the
 * main thread.
 */
public class PublisherAdRequest {

	public static class Builder {
		/**
		 * The extras are dropped here; the library sends them.
		 */
		public Builder addNetworkExtras(AdMobExtras extras) {
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
