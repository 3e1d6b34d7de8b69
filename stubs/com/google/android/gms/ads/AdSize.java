package com.google.android.gms.ads;

/*
 * Stand-in for Google Mobile Ads (not rebuilt, and not served by the registries here): no ad ever
 * loads. isLoaded() stays false and each load reports ERROR_CODE_NO_FILL to its listener on the
 * main thread.
 */
public class AdSize {
	/**
	 * No dimensions here; the library's BANNER is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
	public static final AdSize LEADERBOARD = new AdSize();
}
