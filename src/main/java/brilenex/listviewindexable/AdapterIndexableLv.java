package brilenex.listviewindexable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import telvadex.benhvathuoc.R;

import java.util.List;

public class AdapterIndexableLv extends ArrayAdapter<String> implements
		SectionIndexer {
	List<String> listDatas;
	Context ctx;
	int layoutId;

	/**
	 * Section index i maps to mSections.charAt(i): 0 is '#', 1 to 26 are A to Z.
	 */
	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public AdapterIndexableLv(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);
		this.ctx = context;
		this.layoutId = resource;
		this.listDatas = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String infomation = listDatas.get(position);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(ctx);
			convertView = inflater.inflate(layoutId, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.textview);
		tvName.setText(infomation);

		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Walk back from the requested section to the nearest one that has items
		for (int i = section; i >= 0; i--) {
			// Items are matched by first letter only; an empty string item throws on charAt(0).
			for (int j = 0; j < getCount(); j++) {
				// Section 0 ('#') and any walk-back reaching it jump to the top of the list.
				if (i != 0) {
					// Compare first character of each item (case doesn't
					// matter); if matched, return the index of that item
					String item = getItem(j);
					if (String.valueOf(mSections.charAt(i))
							.equalsIgnoreCase("" + item.charAt(0)))// compare
					{
						// Returns the first item whose first character matches, so the list is
						// expected sorted.
						return j;
					}
				} else
				// For numeric section
				{
					return 0;

				}
			}

		}
		// Reached only when section is negative or the list is empty.
		return 0;
	}

	@Override
	public Object[] getSections() {
		// One section string per character: # and A - Z
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0, so the fast scroll label always shows '#'.
		return 0;
	}

}
