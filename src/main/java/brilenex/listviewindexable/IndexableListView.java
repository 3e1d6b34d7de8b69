package brilenex.listviewindexable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for layouts whose fast scroll jumps by the adapter's sections (see
 * AdapterIndexableLv).
 */
public class IndexableListView extends ListView {

	/**
	 * This two-argument constructor is the one layout inflation calls.
	 */
	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
