/*
 * Opens a time picker dialog titled "Select time" on the hour and minute of an NgayDuongLich. Its
 * listener turns the picked time into an "h:m AM/PM" string.
 */
package brilenex;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import common_logic.NgayDuongLich;

public class API_TimePickerDialog {
	
	
	public static void showTimePickerDialog(Activity activity, NgayDuongLich ngayDuongLich  ){
		TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker picker, int hour, int minute) {
				String am_pm = "";
				int hourOfDay = hour;
				// Hours 13–23 lose 12 and get " PM" (15 becomes "3:… PM"). Hours 0–12 keep their
				// value and get " AM".
				if (hour > 12) {
					hourOfDay = hour - 12;
					am_pm = " PM";
				} else {
					hourOfDay=hour;
					am_pm = " AM";
				}
				@SuppressWarnings("unused")
				String sd_hms = hourOfDay + ":" + minute + am_pm;
			}

		};
		// The final true asks for a 24-hour clock view.
		TimePickerDialog timePickerDialog = new TimePickerDialog(activity, onTimeSetListener,
				ngayDuongLich.hour,ngayDuongLich.minute,true);
		timePickerDialog.setTitle("Select time");
		timePickerDialog.show(); 

	}
	
	

}
