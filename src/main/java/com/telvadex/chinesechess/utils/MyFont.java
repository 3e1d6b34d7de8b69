/*
 * Sets a TextView's typeface to a bold or a regular font, which FontUtils loads from the given
 * path under the assets' fonts folder.
 */
package com.telvadex.chinesechess.utils;

import android.content.Context;
import android.widget.TextView;

import common_utils.FontUtils;

public class MyFont {

	public static void changeFontHeveticaNeueBold(Context context, TextView textView) {
		FontUtils.setTextViewFont(context, textView, "fonts/HelveticaNeueBold.ttf");
	}

	public static void changeFontHeveticaNeueRegular(Context context, TextView textView) {
		FontUtils.setTextViewFont(context, textView, "fonts/HelveticaNeueRegular.ttf");
	}
}
