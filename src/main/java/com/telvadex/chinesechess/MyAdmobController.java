/*
 * Drives the app's AdMob ads: full-screen interstitials, a bottom banner and rewarded videos.
 * Interstitial and video state is static and shared, and all timing runs on one static Handler.
 * After any full-screen ad or video is shown, flagQC drops to 0 and rQuangcao raises it back to 1
 * five minutes later, so interstitials are spaced out. A poller started by
 * listenNetworkChangeToRequestAdsFull reloads the interstitial and the video whenever the network
 * comes back. releaseQc_Callbacks cancels every pending post and reopens the gate.
 */
package com.telvadex.chinesechess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.renvinor.frame.delegate.Idelegate;
import com.renvinor.frame.utils.RootSupport;
import com.renvinor.frame.utils.ScreenUtils;

import common_utils.CheckInternet;

public class MyAdmobController implements RewardedVideoAdListener {

	/**
	 * Starts the network poller on the shared handler. It keeps running until releaseQc_Callbacks
	 * clears the handler.
	 */
	public static void listenNetworkChangeToRequestAdsFull(Activity ac) {
		if (h == null)
			h = new Handler();
		if (rCheckNetworkLoadQcFull == null)
			rCheckNetworkLoadQcFull = new RCheckNetworkLoadQcFull(ac);
		// One poll, on the latest activity, however often this is called.
		rCheckNetworkLoadQcFull.ac = ac;
		h.removeCallbacks(rCheckNetworkLoadQcFull);
		h.post(rCheckNetworkLoadQcFull);
	}

	/**
	 * Starts false, so the poller's first tick already loads the ads if the device is online.
	 */
	static boolean lastNetworkAvailble = false;
	
		// Re-enables full screen ads every 5 minutes
		public static Runnable rQuangcao = new Runnable() {
	        @Override
	        public void run() {
	            flagQC = 1;
	            h.postDelayed(rQuangcao, 300000);
	        }
	    };
	    /**
	     * Holds the single poller instance, so removeCallbacks can find the pending post and
	     * cancel it.
	     */
	    static RCheckNetworkLoadQcFull rCheckNetworkLoadQcFull;

		/**
		 * Gate for interstitials: 1 means one may be shown, 0 means the five-minute cooldown is
		 * running.
		 */
		public static int flagQC = 1;
		/**
		 * A no-argument Handler binds to the looper of the thread that loads this class, so every
		 * post made through it runs on that thread.
		 */
		public static Handler h = new Handler();
		public static PublisherInterstitialAd mInterstitialAd;
		static   class RCheckNetworkLoadQcFull implements Runnable {

			Activity ac;

			public RCheckNetworkLoadQcFull(Activity ac) {
				this.ac = ac;
			}

			@Override
			public void run() {
				// Reload the ads once the network comes back
				if (lastNetworkAvailble == false) {
					if (CheckInternet.isNetworkAvailable(ac)) {
						requestNewInterstitial();
						getInstance().initAdmobVideoRewards(ac);
					}
				}

				// Records the current state, so a reload happens only when the network goes from
				// unavailable to available. Example: ticks that see off, off, on, on reload only
				// on the third tick.
				if (CheckInternet.isNetworkAvailable(ac)) {
					lastNetworkAvailble = true;
				} else {
					lastNetworkAvailble = false;
				}
				// Polls every 4 seconds on the shared handler until releaseQc_Callbacks clears it.
				h.postDelayed(this, 4000); // moi 4s kiem tra lai
			}
		}

		/**
		 * Creates the interstitial if needed and starts loading it. It returns at once if an ad is
		 * already loaded.
		 */
		public static void KhoitaoQuangCaoFull(final Activity ac) {
			if (mInterstitialAd == null)
				mInterstitialAd = new PublisherInterstitialAd(ac);
			
			if (mInterstitialAd.isLoaded())
				return;

			String idAdFull = mInterstitialAd.getAdUnitId();
			// The unit id is set only while it is still empty, so later calls keep the first
			// choice.
			if (idAdFull == null || idAdFull.equals("")) {
				// Picks the tablet unit when the window is at least 728 density-scaled units wide,
				// the leaderboard width. For example, at density 2.0 the threshold is 1456, so a
				// 1080-wide window gets the mobile unit.
				if (ScreenUtils.getWindowsWidth(ac) >= (728 * ac.getResources()
						.getDisplayMetrics().density)) 
					mInterstitialAd.setAdUnitId(keyAdmobManhinhTablet);
				else
					mInterstitialAd.setAdUnitId(keyAdmobManhinhMobile);			
			}

			// Preloads the next interstitial each time one is closed.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
				}

			});
			requestNewInterstitial();
		}
		
		/**
		 * Works like KhoitaoQuangCaoFull without the early return, and it also starts the
		 * rQuangcao loop.
		 */
		public static void XulyQCFull(final Activity ac) {
			if (mInterstitialAd == null)
				mInterstitialAd = new PublisherInterstitialAd(ac);		

			String idAdFull = mInterstitialAd.getAdUnitId();
			if (idAdFull == null || idAdFull.equals("")) {
				if (ScreenUtils.getWindowsWidth(ac) >= (728 * ac.getResources()
						.getDisplayMetrics().density)) {
					mInterstitialAd.setAdUnitId(keyAdmobManhinhTablet);
				} else {
					mInterstitialAd.setAdUnitId(keyAdmobManhinhMobile);
				}
			}

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
				}

			});
			
			requestNewInterstitial();
			// Runs rQuangcao now, setting flagQC to 1, and it then reposts itself every five
			// minutes.
			h.post(rQuangcao);
		}

		/**
		 * Does nothing until the interstitial has been created.
		 */
		public static void requestNewInterstitial() {
			PublisherAdRequest adRequest = getAdRequest();
			if (mInterstitialAd != null) {
				mInterstitialAd.loadAd(adRequest);
			}

		}
		
		
		/**
		 * Builds the request used by the interstitial and the banner. It attaches app name,
		 * category, position and the root check, the last as the string "true" or "false".
		 */
		public static PublisherAdRequest getAdRequest(){
			Bundle extras = new Bundle();
			extras.putString("appname", appname);
			extras.putString("appcat", appcat);
			extras.putString("adposition", adposition);
			boolean isJailbroken = RootSupport.isDeviceRooted();
			extras.putString("jb", isJailbroken + "");
			AdMobExtras adextra = new AdMobExtras(extras);
			
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
					.addNetworkExtras(adextra).build();
			
			return adRequest;
			
		}

		/**
		 * Replaces the banner inside rootAdBanner with a fresh ad view. Layouts without that
		 * container are skipped.
		 */
		public static void HienThiQCBanner(final Activity ac){
			
			if (ac.findViewById(R.id.rootAdBanner) == null)
				return;

			if (CheckInternet.isNetworkAvailable(ac)) {
				ac.findViewById(R.id.rootAdBanner).setVisibility(View.VISIBLE);
			} else
				ac.findViewById(R.id.rootAdBanner).setVisibility(View.GONE);

			final PublisherAdView adView = new PublisherAdView(ac);
			

			if (ScreenUtils.getWindowsWidth(ac) >= (728 * ac.getResources()
					.getDisplayMetrics().density)) {
				adView.setAdUnitId(keyAdmobBannerTablet);
				adView.setAdSizes(AdSize.LEADERBOARD);
			} else {
				adView.setAdUnitId(keyAdmobBannerMobile);
				adView.setAdSizes(AdSize.BANNER);
			}
			
			// Stays hidden until onAdLoaded, so a failed load leaves only the padded container.
			adView.setVisibility(View.GONE);

			final RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			final RelativeLayout rootAdBanner = (RelativeLayout) ac
					.findViewById(R.id.rootAdBanner);
			// Destroys and clears any earlier banner so repeated calls don't stack views.
			for (int i = 0; i < rootAdBanner.getChildCount(); i++)
				if (rootAdBanner.getChildAt(i) instanceof PublisherAdView)
					((PublisherAdView) rootAdBanner.getChildAt(i)).destroy();
			rootAdBanner.removeAllViews();
			rootAdBanner.setPadding(0, 5, 0, 5);
			rootAdBanner.addView(adView, layoutparam);

			AdListener adListener = new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

			};

			PublisherAdRequest adRequest = getAdRequest();
			adView.setAdListener(adListener);
			adView.loadAd(adRequest);

		}


	/**
	 * Creates and loads the interstitial on first use. After that it requests a new ad only when
	 * none is loaded or loading and the network is up, so loads don't overlap.
	 */
	public static void checkAndKhoitaoQuangcaoFull(Activity ac){
			if(mInterstitialAd==null){
				KhoitaoQuangCaoFull(ac);
			}else{
				if(!mInterstitialAd.isLoaded()&&!mInterstitialAd.isLoading()&&CheckInternet.isNetworkAvailable(ac))
				requestNewInterstitial();
			}
		}

	    /**
	     * Invokes callback once, either right away or 500 ms after the shown interstitial closes.
	     * The ad is shown only when online, loaded and outside the cooldown.
	     */
	    public static void showAdsFullBeforeDoAction(final Activity ac, final Idelegate callback){


	    	checkAndKhoitaoQuangcaoFull(ac);
	    	if (CheckInternet.isNetworkAvailable(ac) && mInterstitialAd != null
					&& mInterstitialAd.isLoaded()) {

				if (flagQC == 1) {
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
						// Replaces the earlier close listener, and this one still reloads the next
						// ad before resuming the caller.
						mInterstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								requestNewInterstitial();
								// A new Handler binds to the calling thread's looper, so the
								// callback runs there after the delay.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										callback.callBack(0, 0);
									}
								}, 500);
							}
						});
						flagQC = 0;
						// Removing before reposting restarts the five-minute cooldown from this
						// show and keeps a single timer pending.
						h.removeCallbacks(rQuangcao);
						h.postDelayed(rQuangcao, 300000);

					} else{
						callback.callBack(0, 0);
					}
				} else {
					callback.callBack(0, 0);
				}
			} else {
				callback.callBack(0, 0);
			}

	    }
	    /**
	     * Shows an interstitial without a callback when the gate is open. Otherwise it does
	     * nothing.
	     */
	    public static void loadQCFull(final Activity ac){
	    	if (flagQC == 1) {
				checkAndKhoitaoQuangcaoFull(ac);
				// Overwrites any listener set by showAdsFullBeforeDoAction, so a callback waiting
				// on that ad's close is not run.
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						requestNewInterstitial();
					}
				});
				if(mInterstitialAd.isLoaded()){
					mInterstitialAd.show();
					flagQC = 0;
					h.removeCallbacks(rQuangcao);
					h.postDelayed(rQuangcao, 300000);
				}else{
					// Not loaded, so this reinstalls the listener and requests a new ad.
					KhoitaoQuangCaoFull(ac);
				}
			} 
	    }

	/**
	 * Stops the poller and the cooldown timer, and resets the gate so the next interstitial isn't
	 * blocked.
	 */
	public static void releaseQc_Callbacks() {
		if (h != null)
			h.removeCallbacksAndMessages(null);			
		flagQC=1;
	}

	public static final String appname = "android_co_tuong_tieng_anh";
	public static final String appcat = "productivity";
	public static final String adposition = "bottom";

	public static String keyAdmobBannerMobile = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static String keyAdmobBannerTablet = "YOUR_ADMOB_BANNER_AD_UNIT_ID";

	public static String keyAdmobManhinhMobile = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	public static String keyAdmobManhinhTablet = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * Filled from a string resource by initAdmobVideoRewards and used by every later video load.
	 */
	private static String ADMOB_VIDEO_REWARD_ID = "";

	public static MyAdmobController adHelper = null;

	private RewardedVideoAd mAdmobVideo;

	/**
	 * Created on first call and reused after that, so every video call shares one listener and one
	 * RewardedVideoAd.
	 */
	public static MyAdmobController getInstance() {
		if (adHelper == null) {
			adHelper = new MyAdmobController();
		}
		return adHelper;
	}

	/**
	 * Initialize an object able to create and display some view of Admob Video
	 */
	public void initAdmobVideoRewards(Context context) {
		// The RewardedVideoAd and its listener are set up only once. Later calls only refresh the
		// id and reload.
		if (mAdmobVideo == null) {
			mAdmobVideo = MobileAds.getRewardedVideoAdInstance(context);
			mAdmobVideo.setRewardedVideoAdListener(this);
		}
		ADMOB_VIDEO_REWARD_ID = context.getString(R.string.ADMOB_VIDEO_REWARD_ID);
		if(!mAdmobVideo.isLoaded() ){
			mAdmobVideo.loadAd(ADMOB_VIDEO_REWARD_ID, new AdRequest.Builder().build());
		}
	}

	/**
	 * The most recent callback passed to showAdmobVideoReward. The close event and the error
	 * dialog both report to it.
	 */
	private  Idelegate videoRewardDelegate;

	/**
	 * Set when the reward is earned, then read and cleared when the video closes.
	 */
	boolean isRewarded = false;

	/**
	 * Show Admob Video Ads, or reload it and show an error dialog if it is not loaded yet
	 */
	public static boolean showAdmobVideoReward(final Activity ac,Idelegate showAdmobVideRewardsCallback) {
		// Expects initAdmobVideoRewards to have run, since mAdmobVideo is used without a null
		// check. Returns true whether or not a video was shown.
		getInstance().videoRewardDelegate = showAdmobVideRewardsCallback;
		ac.runOnUiThread(new Runnable() {
			public void run() {
				if (getInstance().mAdmobVideo.isLoaded()) {
					getInstance().mAdmobVideo.show();
					// Showing a video also starts the interstitial cooldown.
					MyAdmobController.flagQC = 0;
					h.removeCallbacks(MyAdmobController.rQuangcao);
					h.postDelayed(MyAdmobController.rQuangcao, 300000);

				} else {
					getInstance().mAdmobVideo.loadAd(ADMOB_VIDEO_REWARD_ID, new AdRequest.Builder().build());
					AlertDialog.Builder builder = new AlertDialog.Builder(ac);
					builder.setTitle("Error");
					builder.setMessage("No internet connection or the video ads has not been loaded yet.");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// Declining or failing reports 0 in the second argument, as does a video
							// closed before its reward; an earned reward reports 1.
							getInstance().videoRewardDelegate.callBack(0,0);
						}
					});
					builder.show();
				}
			}
		});
		return true;
	}

	/**
	 * Informs the video reward delegate that the video ad was closed and preloads the next one
	 */
	@Override
	public void onRewardedVideoAdClosed() {
		// Reports 1 only when the reward was earned, 0 as for a declined video otherwise.
		if (isRewarded) {
			videoRewardDelegate.callBack(0,1);
		} else {
			videoRewardDelegate.callBack(0,0);
		}
		// Cleared so the next video starts unrewarded.
		isRewarded = false;
		// Preloads the next video once this one has closed.
		if(mAdmobVideo!=null && !mAdmobVideo.isLoaded()){
			mAdmobVideo.loadAd(ADMOB_VIDEO_REWARD_ID, new AdRequest.Builder().build());
		}
	}

	@Override
	public void onRewarded(RewardItem item) {
		isRewarded = true;
	}

	/**
	 * Failures are not handled here, since the poller or the next showAdmobVideoReward call issues
	 * a new load.
	 */
	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {

	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdLoaded() {

	}

	@Override
	public void onRewardedVideoAdOpened() {
	}

	@Override
	public void onRewardedVideoStarted() {

	}
}
