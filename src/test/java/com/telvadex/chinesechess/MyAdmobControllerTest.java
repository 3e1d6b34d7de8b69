/*
 * Robolectric test of the ad controller's static state, seen from SettingsActivity. The banner
 * container shows with one child while online and hides once the network is gone. The interstitial
 * is requested only after a network returns, and action callbacks still run when no full ad is
 * shown. The controller keeps its interstitial, network runnable, last network flag and helper in
 * static fields, so tearDown clears them, or one test's state would leak into the next.
 */
package com.telvadex.chinesechess;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.telvadex.chinesechess.activities.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAdmobControllerTest {

	@After
	public void tearDown() {
		MyAdmobController.releaseQc_Callbacks();
		MyAdmobController.mInterstitialAd = null;
		MyAdmobController.rCheckNetworkLoadQcFull = null;
		MyAdmobController.lastNetworkAvailble = false;
		MyAdmobController.adHelper = null;
	}

	@Test
	public void bannerFollowsNetworkAndAdsNeverBlock() {
		Activity ac = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		ViewGroup banner = ac.findViewById(R.id.rootAdBanner);
		assertEquals(VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());
		ShadowConnectivityManager cm = shadowOf(ac.getSystemService(ConnectivityManager.class));
		NetworkInfo online = ac.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		cm.setActiveNetworkInfo(null);
		// Five seconds of looper time lets the controller's network check run and react to the
		// removed network.
		looper.idleFor(Duration.ofSeconds(5));
		assertEquals(GONE, banner.getVisibility());

		List<Object> answers = new ArrayList<>();
		// No interstitial is ready yet, so the action is expected to run at once with 0; this is
		// the first entry of answers.
		MyAdmobController.showAdsFullBeforeDoAction(ac, (o, p) -> answers.add(p));
		List<Integer> loads = new ArrayList<>();
		// Failed-load calls stand for requests: none may come while offline, and exactly one
		// across the two 4-second waits after the network returns.
		MyAdmobController.mInterstitialAd.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				loads.add(errorCode);
			}
		});
		MyAdmobController.listenNetworkChangeToRequestAdsFull(ac);
		looper.idle();
		assertEquals(0, loads.size());
		cm.setActiveNetworkInfo(online);
		looper.idleFor(Duration.ofSeconds(4));
		looper.idleFor(Duration.ofSeconds(4));
		assertEquals(1, loads.size());
		MyAdmobController.showAdsFullBeforeDoAction(ac, (o, p) -> answers.add(p));

		MyAdmobController.loadQCFull(ac);
		assertEquals(MyAdmobController.keyAdmobManhinhMobile, MyAdmobController.mInterstitialAd.getAdUnitId());
		// loadQCFull is expected to switch the ad unit, leave a posted task on the main looper and
		// set flagQC to 1.
		assertFalse(looper.isIdle());
		assertEquals(1, MyAdmobController.flagQC);

		MyAdmobController.showAdmobVideoReward(ac, (o, p) -> answers.add(o + "," + p));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		looper.idle();
		// Calling onRewarded between the two closes is expected to make the last callback's second
		// value 1 instead of 0.
		MyAdmobController.getInstance().onRewardedVideoAdClosed();
		MyAdmobController.getInstance().onRewarded(null);
		MyAdmobController.getInstance().onRewardedVideoAdClosed();
		assertEquals(List.of(0, 0, "0,0", "0,0", "0,1"), answers);
	}
}
