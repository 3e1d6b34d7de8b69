/*
 * Drives the info, share and list screens under Robolectric and checks the intents their buttons
 * start. Fake handler apps are installed in the shadow package manager so that mail, browser and
 * market intents resolve. The click helper performs a click and pops the next started activity,
 * which is null when nothing was started. Turning the network off then checks that every button
 * shows a no-connection toast and starts nothing. The tests rely on a fixed order: handlers are
 * installed first, then the activity is started, then buttons are clicked, and the network goes
 * offline last.
 */
package common_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import common_utils.deviceinfo.MyDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import telvadex.benhvathuoc.R;

@RunWith(RobolectricTestRunner.class)
public class CommonActivitiesTest {
    /**
     * The store page address that every share and rate text ends with; the rate button's market
     * and http forms are derived from it below.
     */
    static final String LINK = "https://play.google.com/store/apps/details?id=com.telvadex.chinesechess";
    final Application app = RuntimeEnvironment.getApplication();

    /** Installs an app whose activity handles the action on these schemes. */
    void handles(String pkg, String action, String... schemes) throws Exception {
        // The component name is the package name plus ".A". It only has to be unique per package
        // so that the intent filter added below can attach to it.
        ComponentName cn = new ComponentName(pkg, pkg + ".A");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        for (String s : schemes) f.addDataScheme(s);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    <T extends Activity> T start(Class<T> c, Intent i) {
        // setClass points the given intent at the activity under test, keeping any extras the
        // caller put on it. setup() runs the lifecycle up to resumed, so views exist before the
        // caller looks them up.
        return Robolectric.buildActivity(c, i.setClass(app, c)).setup().get();
    }

    Intent click(Activity a, int id) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to click
        // sees only the intent started by its own click.
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** The mail inside the chooser that was started. */
    static Intent chosen(Intent chooser) {
        // The mail buttons wrap their intent in a chooser, so the mail intent itself is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    void offline() {
        // A null active network is what the no-connection branches below depend on; after this
        // call the shadow connectivity manager reports no connection for the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void infoActivityMailsSharesRatesAndGoesBack() throws Exception {
        // A mailto handler and an http/https browser are installed so the mail chooser and the web
        // share links can resolve.
        handles("com.mail", Intent.ACTION_SENDTO, "mailto");
        handles("com.browser", Intent.ACTION_VIEW, "http", "https");
        InfoActivity a = start(InfoActivity.class, new Intent());

        Intent mail = chosen(click(a, R.id.info_email1));
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(MyDeviceInfo.getAllDeviceInfo(a)));
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + LINK, click(a, R.id.info_fb).getDataString());
        // No app handles the info_twitter intent, so the screen falls back to a web link whose
        // text parameter ends with a space, a newline, a space and the store link, and it shows
        // the toast checked next.
        assertTrue(click(a, R.id.info_twitter).getData().getQueryParameter("text").endsWith(" \n " + LINK));
        assertEquals("No Twitter app found...", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(true);
        assertEquals("http" + LINK.substring(5), click(a, R.id.info_rate).getDataString());
        handles("com.android.vending", Intent.ACTION_VIEW, "market");
        // Once a market handler is installed, the same button opens the market details URI
        // instead.
        assertEquals("market://details?id=com.telvadex.chinesechess", click(a, R.id.info_rate).getDataString());
        shadowOf(app).checkActivities(false);
        mail = chosen(click(a, R.id.info_email));
        assertEquals("Android app Chinese Chess", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));

        offline();
        // Offline, each of the five buttons starts no activity and shows the same toast, so the
        // connectivity check runs before any intent is built.
        for (int id : new int[]{R.id.info_email1, R.id.info_fb, R.id.info_twitter, R.id.info_rate, R.id.info_email}) {
            assertNull(click(a, id));
            assertEquals("No internet connection available ...", ShadowToast.getTextOfLatestToast());
        }
        a.findViewById(R.id.left_img).performClick();
        // The left_img toolbar image finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareActivitySharesContentOrUri() throws Exception {
        handles("com.mail", Intent.ACTION_SENDTO, "mailto");
        ShareActivity a = start(ShareActivity.class, new Intent());
        // With no extras, the share_twitter text is the default sentence plus the store link, and
        // the same text is also put in the URI's text query parameter.
        Intent tweet = click(a, R.id.share_twitter);
        assertEquals("Chinese Chess. Download it here: \n" + LINK, tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(tweet.getStringExtra(Intent.EXTRA_TEXT), tweet.getData().getQueryParameter("text"));
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + LINK, click(a, R.id.share_fb).getDataString());

        Uri uri = Uri.parse("content://x/pic.png");
        // share_content and uriMH switch the screen to sharing that text and URI: the mail
        // attaches the URI as EXTRA_STREAM, and the body becomes the content, a newline, "Download
        // link: ", a newline and the store link.
        a = start(ShareActivity.class, new Intent().putExtra("share_content", "Flu").putExtra("uriMH", uri));
        Intent mail = chosen(click(a, R.id.share_email));
        assertEquals(uri, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Flu\nDownload link: \n" + LINK, mail.getStringExtra(Intent.EXTRA_TEXT));
        tweet = click(a, R.id.share_twitter);
        assertEquals("Flu\nDownload link: \n" + LINK, tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(tweet.getStringExtra(Intent.EXTRA_TEXT), tweet.getData().getQueryParameter("text"));

        // The rating variant builds the same content text and sends the market URI straight away,
        // with no market handler installed and checkActivities off.
        ShareAndRatingActivity r = start(ShareAndRatingActivity.class, new Intent().putExtra("share_content", "Flu"));
        assertEquals("market://details?id=com.telvadex.chinesechess", click(r, R.id.share_rate).getDataString());
        assertEquals("Flu\nDownload link: \n" + LINK, click(r, R.id.share_twitter).getData().getQueryParameter("text"));
        mail = chosen(click(r, R.id.share_email));
        assertEquals("Chinese Chess", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Flu\nDownload link: \n" + LINK, mail.getStringExtra(Intent.EXTRA_TEXT));
        offline();
        // Offline, share_rate and share_fb both start nothing. The toast text here has no trailing
        // dots, unlike InfoActivity's.
        assertNull(click(r, R.id.share_rate));
        assertNull(click(a, R.id.share_fb));
        assertEquals("No internet connection available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listviewActivityShowsItsThreeRows() {
        ListviewActivity a = start(ListviewActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.listview);
        // The adapter has exactly three rows, and row index 2 is inflated with a null convertView
        // to read its label.
        assertEquals(3, lv.getAdapter().getCount());
        TextView row = lv.getAdapter().getView(2, null, lv).findViewById(R.id.textview);
        assertEquals("Chia tiền", row.getText().toString());
    }
}
