package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/*
 * Stand-in for Google Mobile Ads (not rebuilt, and not served by the registries here): no ad ever
 * loads. isLoaded() stays false and each load reports ERROR_CODE_NO_FILL to its listener on the
 * main thread.
 */
public class MobileAds {

	/**
	 * Each call returns a new object here, unlike the library's single shared instance.
	 */
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd() {
			private RewardedVideoAdListener listener;

			public void setRewardedVideoAdListener(RewardedVideoAdListener l) {
				listener = l;
			}

			public void loadAd(String adUnitId, AdRequest request) {
				final RewardedVideoAdListener l = listener;
				if (l != null)
					new Handler(Looper.getMainLooper())
							.post(() -> l.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
			}

			public boolean isLoaded() {
				return false;
			}

			public void show() {
			}
		};
	}
}
