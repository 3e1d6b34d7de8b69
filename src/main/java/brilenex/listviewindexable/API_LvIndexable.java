/*
 * Builds an AdapterIndexableLv from the given strings and row layout, attaches it to the list
 * view, then turns on fast scrolling.
 */
package brilenex.listviewindexable;

import android.content.Context;

import java.util.ArrayList;

public class API_LvIndexable {
	public static void setListViewWithAdapterIndexable(
			IndexableListView listview, ArrayList<String> listDatas,
			int layoutId, Context ctx) {
		AdapterIndexableLv adapter = new AdapterIndexableLv(ctx, layoutId,
				listDatas);
		listview.setAdapter(adapter);
		listview.setFastScrollEnabled(true);
	}
}
