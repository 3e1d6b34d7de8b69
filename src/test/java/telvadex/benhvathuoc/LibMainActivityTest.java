/*
 * Robolectric tests check screens through their views and through the shadows' records of started
 * activities, toasts and dialogs. One test relaunches LibMainActivity after clearing the static
 * LibMyGlobal.userSettingModel, then tries the info button and the double back press. One calls
 * its static ad helpers from a plain Activity, with a network and without one. One works the
 * pickers and search of TimNhaThuocActivity.
 */
package telvadex.benhvathuoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import common_activity.InfoActivity;
import common_logic.json_usersetting.SQLiteSaveUserSetting;
import galvono.LibMyGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LibMainActivityTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Returns a String so that assertEquals compares the text itself; a CharSequence such as a
     * Spanned would not equal a String with the same characters.
     */
    static String text(TextView t) {
        return t.getText().toString();
    }

    @Test
    public void startsWithSettingsOpensInfoAndExitsOnSecondBack() {
        LibMainActivity a = Robolectric.buildActivity(LibMainActivity.class, new Intent(ctx, LibMainActivity.class)).setup().get();
        assertTrue(SQLiteSaveUserSetting.checkIsHasRecord(ctx));
        // Clearing the static model and launching again checks that startup fills it in when the
        // stored record already exists.
        LibMyGlobal.userSettingModel = null;
        Robolectric.buildActivity(LibMainActivity.class, new Intent(ctx, LibMainActivity.class)).setup();
        assertNotNull(LibMyGlobal.userSettingModel);

        a.findViewById(R.id.left_img).performClick();
        // getNextStartedActivity hands back the Intent recorded for the click and takes it off the
        // shadow's queue.
        assertEquals(InfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onBackPressed();
        assertEquals("Pressed again to exit", ShadowToast.getTextOfLatestToast());
        // After 2001 ms on the paused main looper, the next press counts as a first press again
        // and leaves the activity running; the press right after it, with no time passed, finishes
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void interstitialHelpersOnTheStandInStillStartTheIntent() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LibMainActivity.flagQC = 1;
        LibMainActivity.KhoitaoQuangCaoFull(a);
        LibMainActivity.loadQCFull(a);
        // Runs the tasks the loads posted to the main looper, such as listener callbacks, before
        // the next helper call.
        shadowOf(Looper.getMainLooper()).idle();
        LibMainActivity.loadQCFullSaudoMoActivitymoi(a, new Intent(a, InfoActivity.class));
        assertEquals(InfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With no active network reported, the helper must still start the Intent it is given.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LibMainActivity.loadQCFullSaudoMoActivitymoi(a, new Intent(a, TimNhaThuocActivity.class));
        assertEquals(TimNhaThuocActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a picker and taps its row pos; returns the dialog's list. */
    static ListView pick(Activity a, int spinner, String title, int pos) {
        a.findViewById(spinner).performClick();
        // The spinner click must show the dialog first, because getLatestDialog returns the dialog
        // shown most recently.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, text(d.findViewById(R.id.center_tv)));
        ListView lv = d.findViewById(R.id.listview);
        // A tap on row pos, whose id is also pos, must both pick the value and dismiss the dialog.
        lv.performItemClick(null, pos, pos);
        assertFalse(d.isShowing());
        return lv;
    }

    @Test
    public void pickersMarkAndShowTheChoiceAndSearchFilters() {
        Intent i = new Intent(ctx, TimNhaThuocActivity.class).putExtra("giaodien", TimNhaThuocActivity.GIAODIEN_timnhathuoc);
        TimNhaThuocActivity a = Robolectric.buildActivity(TimNhaThuocActivity.class, i).setup().get();
        assertEquals("Quản Lý Nhà Thuốc", text(a.findViewById(R.id.center_tv)));

        ListView lv = pick(a, R.id.spin_chontinhthanh, "Chọn Tỉnh Thành", 1);
        assertEquals("Hải Phòng", text(a.findViewById(R.id.spin_chontinhthanh_txt)));
        // After the pick, row 0 has its right image hidden while row 4 shows it.
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.imageview_right).getVisibility());
        assertEquals(View.VISIBLE, lv.getAdapter().getView(4, null, lv).findViewById(R.id.imageview_right).getVisibility());
        // The lower-case query still keeps Hải Phòng, so matching ignores letter case; the list
        // from the closed dialog shows the filtered rows: 10, with Hải Phòng last.
        a.doSearch("hải", a.TYPE_tinhthanh);
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals("Hải Phòng", lv.getAdapter().getItem(9));

        lv = pick(a, R.id.spin_chonquanhuyen, "Chọn Quận Huyện", 2);
        assertEquals("Thanh Xuân", text(a.findViewById(R.id.spin_chonquanhuyen_txt)));
        // An upper-case query filters the district list the same way, down to 10 rows.
        a.doSearch("BA", a.TYPE_quanhuyen);
        assertEquals(10, lv.getAdapter().getCount());
    }
}
