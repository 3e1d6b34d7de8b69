/*
 * An ArrayAdapter for strings that draws each row from R.layout.cm_item_lv_text, with the string
 * in that row's R.id.textview. The layout id given to the constructor goes only to the superclass.
 * Row views are recycled, and their TextView is cached in a ViewHolder stored as the view's tag.
 */
package brilenex.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import telvadex.benhvathuoc.R;

import java.util.ArrayList;

public class API_AdapterLvViewHolder extends ArrayAdapter<String> {

	ArrayList<String> models ;
	LayoutInflater inflater ;
	Context ctx ;
	public API_AdapterLvViewHolder(Context context, int textViewResourceId,
			ArrayList<String> models) {
		super(context, textViewResourceId, models);
		this.models = models;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when no recycled one is offered. The tag set here is what the
		// else branch reads back on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cm_item_lv_text, parent, false);

			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position indexes the same list that was handed to the superclass, so row count and row
		// text come from one source.
		String m = models.get(position);
		holder.tv1.setText(m);
		return convertView;
	}
	/**
	 * Being static, a holder keeps no reference to its adapter.
	 */
	private static class ViewHolder {
		TextView tv1;
	}
}
