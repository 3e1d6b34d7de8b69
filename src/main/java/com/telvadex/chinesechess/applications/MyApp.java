package com.telvadex.chinesechess.applications;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.telvadex.chinesechess.MyAdmobController;

public class MyApp {

	/**
	 * Puts a banner into the container adsContainerId, below the screen's content currentViewId;
	 * it stays hidden until an ad loads.
	 */
	public static void setupAds(Activity activity, int adsContainerId, int currentViewId) {
		ViewGroup container = (ViewGroup) activity.findViewById(adsContainerId);
		final PublisherAdView adView = new PublisherAdView(activity);
		adView.setAdUnitId(MyAdmobController.keyAdmobBannerMobile);
		adView.setAdSizes(AdSize.BANNER);
		// Hidden so an empty banner takes no space until an ad loads.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
		// Cleared first so setting up twice leaves a single banner.
		container.removeAllViews();
		container.addView(adView);
		adView.loadAd(MyAdmobController.getAdRequest());
	}

	/**
	 * Screen tracking. The analytics service is not part of this build, so the name is logged.
	 */
	public static void sendTrackerScreenName(String screenName) {
		Log.i("MyApp", "screen: " + screenName);
	}
}
