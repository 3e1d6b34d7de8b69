package com.telvadex.chinesechess.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class Utils {

	/**
	 * Dims each image while it is pressed; the touch goes on, so clicks still reach it.
	 */
	public static void hilightIv(ImageView[] imageViews) {
		View.OnTouchListener listener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getActionMasked strips pointer index bits from the action.
				int action = event.getActionMasked();
				// CANCEL also restores the image, else a touch taken over by a scrolling parent
				// leaves it dim.
				if (action == MotionEvent.ACTION_DOWN)
					v.setAlpha(0.5f);
				else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
					v.setAlpha(1f);
				return false;
			}
		};
		// One listener shared by all the images.
		for (ImageView imageView : imageViews)
			imageView.setOnTouchListener(listener);
	}
}
