/*
 * Robolectric test that drives the library's dialog helpers from a bare Activity and inspects the
 * latest shown dialog after each call. It checks that the date picker defaults to today or takes
 * an NgayDuongLich, and that the time picker takes its hour and minute in 24-hour mode. It checks
 * that a keypad dialog appends tapped labels to an EditText, and that the alert helper reports the
 * pressed button through its callback.
 */
package brilenex;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.telvadex.chinesechess.R;

import common_logic.NgayDuongLich;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void pickersCalculatorAndAlert() {
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		API_DatePickerDialog.showDatePickerDialog(ac);
		DatePicker today = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), today.getDayOfMonth());
		NgayDuongLich n = new NgayDuongLich();
		n.year = 2020;
		n.month = 1;
		n.dayOfMonth = 29;
		n.hour = 20;
		n.minute = 5;
		API_DatePickerDialog.showDatePickerDialog(ac, n);
		DatePicker p = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		// DatePicker.getMonth counts from 0, so the helper is expected to hand n.month to the
		// picker unchanged; 1 here shows as February.
		assertEquals("2020-1-29", p.getYear() + "-" + p.getMonth() + "-" + p.getDayOfMonth());
		API_TimePickerDialog.showTimePickerDialog(ac, n);
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals("20:5 true", shadowOf(t).getHourOfDay() + ":" + shadowOf(t).getMinute() + " " + shadowOf(t).getIs24HourView());

		EditText et = new EditText(ac);
		// The helper hooks the EditText so a click opens the given layout as a keypad. Tapping
		// share_email and then share_twitter is expected to append their labels in order, giving
		// "EmailTwitter".
		API_Dialog_Calculator.XulyEdittextNhapBanphimCalculator(et, ac, R.layout.cm_layout_dialog_share);
		et.performClick();
		Dialog keypad = ShadowDialog.getLatestDialog();
		assertTrue(keypad.isShowing());
		keypad.findViewById(R.id.share_email).performClick();
		keypad.findViewById(R.id.share_twitter).performClick();
		assertEquals("EmailTwitter", et.getText().toString());
		assertEquals(Gravity.TOP, keypad.getWindow().getAttributes().gravity);

		List<Integer> answers = new ArrayList<>();
		// Each loop pass opens a fresh dialog and presses one button; positive is expected to
		// report 1 and negative 2, in that order.
		for (int button : new int[] { BUTTON_POSITIVE, BUTTON_NEGATIVE }) {
			API_AlertDialog.showAlertDialog(ac, "Confirm", "Delete all?", "Ok", "Cancel", true,
					(o, param) -> answers.add(param));
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			// The callback runs only after the main looper is drained, so answers fill in before
			// the next dialog replaces this one.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(List.of(1, 2), answers);
		// An empty title and empty negative text are expected to give no title and a hidden
		// negative button, leaving a single-button message.
		API_AlertDialog.showAlertDialog(ac, "", "You win", "Ok", "", false, (o, param) -> answers.add(param));
		AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You win", shadowOf(one).getMessage().toString());
		assertEquals(View.GONE, one.getButton(BUTTON_NEGATIVE).getVisibility());
		assertEquals("", String.valueOf(shadowOf(one).getTitle()));
	}
}
