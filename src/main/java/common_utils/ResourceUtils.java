/*
 * Looks up a resource id by name and type folder, e.g. ("icon", "drawable"), in the app's own
 * package; 0 means not found.
 */
package common_utils;

import android.content.Context;

public class ResourceUtils {

    public static int getResIdFromName(String nameID, String nameFolder, Context context) {
        return context.getResources().getIdentifier(nameID, nameFolder, context.getPackageName());
    }
}
