/*
 * Hosts the main screen and a set of static helpers that show a full-screen interstitial ad at
 * most once per five-minute window. One static InterstitialAd, one static Handler and the flagQC
 * switch are shared by every caller. KhoitaoQuangCaoFull or XulyQCFull must create the ad before
 * loadQCFull or loadQCFullSaudoMoActivitymoi can use it. Showing an ad sets flagQC to 0, and the
 * self-reposting rQuangcao runnable sets it back to 1. Every ad close triggers
 * requestNewInterstitial, so a fresh ad is loading for the next window.
 */
package telvadex.benhvathuoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import common_activity.InfoActivity;

import galvono.LibMyGlobal;

import common_logic.getuserlocation.API_GetUserLocationChayQuangCao;

import common_utils.CheckInternet;
import common_utils.Common;
import common_utils.MyEffect;

public class LibMainActivity extends AppCompatActivity {

 
    /**
     * Shared by all static helpers and replaced each time KhoitaoQuangCaoFull or XulyQCFull runs;
     * loadQCFull and loadQCFullSaudoMoActivitymoi dereference it, so one of those two must have
     * run first.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Starts with latitude 0, which requestNewInterstitial reads as "no location known" and so
     * sends no location with the ad request.
     */
    public static Location userLocation = new Location("");
 
    //quangcao Full se xuat hien sau moi 5 phut
    public static int flagQC = 1;

    /**
     * One handler carries both the five-minute re-enable timer and nothing else, which is why
     * onBackPressed can clear it completely without side effects elsewhere.
     */
    static Handler h = new Handler();
    static Runnable rQuangcao = new Runnable() {
        public void run() {
            flagQC = 1;

            // Reposts itself, so after the first post it keeps setting flagQC to 1 every 300000
            // ms, which is 5 minutes.
            h.postDelayed(rQuangcao, 300000);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the location-provider settings request retries the location lookup;
        // other request codes are ignored.
        if (requestCode == API_GetUserLocationChayQuangCao.REQUEST_enable_locationprovider)
        {
            API_GetUserLocationChayQuangCao.GetUserLocation(this );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_layout_main);

        // Runs before the toolbar setup so that global state is ready before any button can be
        // pressed.
        LibMyGlobal.khoitao(this.getApplicationContext());

        XulyToolbar();
     }


 
    void XulyToolbar() {
 
        ImageView btnTrangthai = (ImageView) findViewById(R.id.left_img);
        ImageView btn_addLogin = (ImageView) findViewById(R.id.right_img);


        btnTrangthai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);

                Intent intent;

                // Uses the application context, so InfoActivity is started from outside this
                // activity's task stack entry.
                intent = new Intent(getApplicationContext(), InfoActivity.class);


                startActivity(intent);

            }
        });

        btn_addLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);

            }
        });

    }
 



    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press within the 2-second window exits; the first press only arms the flag and
        // shows the toast.
        if (doubleBackToExitPressedOnce) {
            // Stops the repeating ad timer before the activity closes, so rQuangcao does not keep
            // running on the static handler.
            releaseQuangCao_Callbacks();
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Pressed again to exit", Toast.LENGTH_SHORT).show();

        // Disarms the flag after 2000 ms; a second press after that counts as a new first press.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


 
    void releaseQuangCao_Callbacks() {

        // Passing null drops every pending runnable and message on h, including rQuangcao.
        h.removeCallbacksAndMessages(null);
        // Resetting to 1 lets the next full-screen ad show immediately, since no timer remains to
        // re-enable it.
        flagQC = 1;
    }
 


    public static void KhoitaoQuangCaoFull(Context context) {
 
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(Common.AD_MANHINH_PHONE);
 
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each close starts loading a replacement, so the next window has an ad ready.
                LibMainActivity.requestNewInterstitial();


            }
        });
 
        requestNewInterstitial();

    }

    public static void HienThiQCBanner(Activity activity) {

    }



    public void XulyQCFull(Context context) {
        // Create the interstitial.
 

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(Common.AD_MANHINH_PHONE);
 
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LibMainActivity.requestNewInterstitial();

            }
        });

        requestNewInterstitial();

        // Starts the repeating five-minute timer; this is the only place that posts rQuangcao
        // without delay.
        h.post(rQuangcao);
    }

    private static void requestNewInterstitial() {
        AdRequest adRequest;
        // Latitude exactly 0 means no fix; for example a latitude of 21.0 attaches userLocation to
        // the request, while 0 sends a plain request.
        if(userLocation.getLatitude() != 0)
            adRequest = new AdRequest.Builder().setLocation(userLocation).build();
        else
            adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

 
    }

    public static void loadQCFull(Context context) {

        // With flagQC 0 the call does nothing until rQuangcao sets it back to 1.
        if (flagQC == 1) {
            // Replaces any listener set by loadQCFullSaudoMoActivitymoi, so a close here never
            // starts a pending intent.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    LibMainActivity.requestNewInterstitial();

 
                }
            });

 
            // If no ad has finished loading, a new ad object is created and loaded instead, and
            // nothing is shown this time.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

                flagQC = 0;
                // Removing before reposting leaves exactly one pending rQuangcao, so the
                // five-minute window restarts from this show.
                h.removeCallbacks(rQuangcao);
                h.postDelayed(rQuangcao, 300000);


            } else {

                LibMainActivity.KhoitaoQuangCaoFull(context);
            }

        }

    }



    public static void loadQCFullSaudoMoActivitymoi(final Context context, final Intent intent) {
        //quangcao interstitial xuat hien sau moi 5 phut, sau do mo moi activity moi
        if( !  CheckInternet.isNetworkAvailable(context)) {
            context.startActivity(intent);
            return;
        }

        if (flagQC == 1 ) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

                // The listener set right after show holds the intent, so the target activity opens
                // only when the user closes the ad.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        LibMainActivity.requestNewInterstitial();

                        context.startActivity(intent);
                    }
                });

                flagQC = 0;
                h.removeCallbacks(rQuangcao);
                h.postDelayed(rQuangcao, 300000);
            } else {
                // No ad ready: a new one starts loading for later, and the activity opens now
                // without waiting.
                KhoitaoQuangCaoFull(context);

                context.startActivity(intent);
            }

        } else
            context.startActivity(intent);
    }

}
