package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for Google Mobile Ads (not rebuilt, and not served by the registries here): no ad ever
 * loads. isLoaded() stays false and each load reports ERROR_CODE_NO_FILL to its listener on the
 * main thread.
 */
public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is dropped here; the library keeps it.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		final AdListener l = listener;
		if (l != null)
			new Handler(Looper.getMainLooper()).post(() -> l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
