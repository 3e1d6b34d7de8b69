/*
 * Lets an EditText be filled from an on-screen keypad. Tapping the field opens a title-less dialog
 * with a transparent background at the top of the screen, showing the given keypad layout. Every
 * Button found in that layout edits the field according to its own label: "c" clears the text,
 * "del" drops the last character, and other labels are appended.
 */
package brilenex;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class API_Dialog_Calculator {


	public static void XulyEdittextNhapBanphimCalculator( final EditText etNhap , final Activity activity
			,final int layoutBanphimId){
		etNhap.setOnClickListener(new View.OnClickListener() {
			String phaycham;
			void changeTextTraloi(String x){
				if (x.equals("c")) {
					etNhap.setText(new String());
				} else if (x.equals("del")) {
					String origi = etNhap.getText().toString();
					// Pressing "del" on an empty field does nothing.
					if (origi.equals(new String())) {
						return;
					}
					// Copies every character but the last, so "12.5" becomes "12.".
					char[] charcArray = origi.toCharArray();
					String newt = new String();
					for (int i = 0; i < charcArray.length - 1; i++) {
						newt = newt + charcArray[i];
					}
					etNhap.setText(newt);
				}

				else if (x.equals(phaycham)) {// add , 
					String origi = etNhap.getText().toString();
					if(origi.contains(phaycham)){
						return;
					}
					String newt = origi+phaycham;
					etNhap.setText(newt);
				}
				else {
					String origi = etNhap.getText().toString();
					String newt = origi + x;
					etNhap.setText(newt);
				}
			}
			// Every Button of the keypad layout sends its own text to changeTextTraloi.
			void listenKeys(View v) {
				// Walks the view tree depth first, so Buttons nested at any level of the keypad
				// layout get a listener.
				if (v instanceof ViewGroup) {
					for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
						listenKeys(((ViewGroup) v).getChildAt(i));
					}
				} else if (v instanceof Button) {
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View key) {
							changeTextTraloi(((Button) key).getText().toString());
						}
					});
				}
			}
			@Override
			public void onClick(View v) {

				// A new Dialog, with new key listeners, is built on every tap of the field.
				Dialog dialog = new Dialog(activity);
				//use a custom layout for the dialog
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(layoutBanphimId);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				dialog.getWindow().setGravity(Gravity.TOP);
				// Starting from the decor view covers the whole inflated layout. This call must
				// come after setContentView, or the keypad's Buttons are not in the tree yet.
				listenKeys(dialog.getWindow().getDecorView());
				dialog.show();
			}
		});
	}
}
