/*
 * Opens Android date picker dialogs titled "Select a date". The first overload starts on today's
 * date, and the second starts on the year, month and dayOfMonth fields of an NgayDuongLich. In
 * both, the listener copies the picked date into a new Calendar.
 */
package brilenex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import common_logic.NgayDuongLich;

import java.util.Calendar;

public class API_DatePickerDialog {
	
	public static void showDatePickerDialog(Activity context ){
		
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// DatePicker reports month as zero-based like Calendar does, so the three values
				// pass straight into set.
				newDate.set(year, month, dayOfMonth);
				
			}
		};
		
		// Day, month and year are all read from one Calendar instance, so they describe the same
		// moment.
		Calendar date = Calendar.getInstance();
		int mDay = date.get(Calendar.DAY_OF_MONTH);
		int mMonth = date.get(Calendar.MONTH);
		int mYear = date.get(Calendar.YEAR);
		DatePickerDialog datePickerDialog = new DatePickerDialog(context,onDateSetListener,mYear,mMonth,mDay);
		datePickerDialog.setTitle("Select a date");
		datePickerDialog.show();
	}
	
	
	public static void showDatePickerDialog(Activity context,NgayDuongLich ngayDuongLich){
		
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, month, dayOfMonth);
				
			}
		};
		
		
		// The dialog reads month as zero-based (0 = January), so ngayDuongLich.month is taken in
		// that convention. A null ngayDuongLich throws NullPointerException here.
		DatePickerDialog datePickerDialog = new DatePickerDialog(context,onDateSetListener,
				ngayDuongLich.year,ngayDuongLich.month,ngayDuongLich.dayOfMonth);
		datePickerDialog.setTitle("Select a date");
		datePickerDialog.show();
	}
	
	
	

}
