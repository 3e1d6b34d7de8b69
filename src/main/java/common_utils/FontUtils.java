/*
 * Loads a Typeface from the app's assets, with fontName as a path relative to the assets folder,
 * and applies it to the TextView.
 */
package common_utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    public static void setTextViewFont(Context context, TextView textView, String fontName) {
        Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), fontName);
        textView.setTypeface(myTypeFace);
    }
}
