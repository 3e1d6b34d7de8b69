/*
 * Shows a titled list of strings passed in the starting Intent and returns the index of the tapped
 * row. onCreate fills the toolbar from the "title" extra, reads the "models" string list, and
 * binds it through the inner AdapterLv. A tap adds "selected_position" to the Intent and finishes
 * with result code RESULT_selected_position. The request and result codes are public static fields
 * for callers to use.
 */
package brilenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import telvadex.benhvathuoc.R;

import java.util.ArrayList;

public class ListviewDialogActivity extends Activity{
	
	/** request and result codes*/
	static public int REQUEST_todialogchecked = 167;
	/**
	 * This value is passed to setResult in place of RESULT_OK, so callers must test the result
	 * code against 199.
	 */
	static public int RESULT_selected_position = 199;

	ArrayList<String> models;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cm_api14_listview);
		
		XulyToolbar();
		
		ListView lv = (ListView) findViewById(R.id.listview);
		// The caller must put the list with putStringArrayListExtra under the key "models". The
		// returned position indexes into this list.
		models = getIntent().getStringArrayListExtra("models");
		
		AdapterLv adapterLv = new AdapterLv(getApplicationContext(), R.layout.cm_item_lv_text, models);
		lv.setAdapter(adapterLv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reusing the starting Intent as the result keeps every extra the caller sent,
				// such as "models" and "title", alongside "selected_position".
				Intent resultIntent  = getIntent();
				resultIntent.putExtra("selected_position", position);
				// finish transaction
				setResult(RESULT_selected_position, resultIntent);
				finish();
			}
		});
		
	}
	/**
	 * Hides both toolbar images and shows the "title" extra in the centre text. The layout must
	 * contain left_img, right_img and center_tv, or findViewById returns null and this throws.
	 */
	void XulyToolbar(){
		ImageView img1 = (ImageView) findViewById(R.id.left_img);
		ImageView img2 = (ImageView) findViewById(R.id.right_img);
		TextView tv3 = (TextView) findViewById(R.id.center_tv);
		img2.setVisibility(View.GONE);
		img1.setVisibility(View.GONE);
		tv3.setText(getIntent().getStringExtra("title"));
	}
	
	
	/**
	 * Inflates rows from the layout id given at construction and writes the string at each
	 * position into that row's R.id.textview.
	 */
	private class AdapterLv extends ArrayAdapter<String>{
	
		ArrayList<String> models ;
		LayoutInflater inflater ;
		int layoutResId ;
		Context ctx ;
		public AdapterLv(Context context, int textViewResourceId,
				ArrayList<String> models) {
			super(context, textViewResourceId, models);
			this.models = models;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.layoutResId = textViewResourceId;
			ctx = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
		    // Rows are recycled: a view is inflated only when convertView is null. Its TextView
		    // lookup is cached in a ViewHolder tag, so reused rows skip findViewById.
		    if (convertView == null) {
		        convertView = inflater.inflate(layoutResId, parent, false);

		        holder = new ViewHolder();
		        holder.tv1 = (TextView) convertView.findViewById(R.id.textview);
		        
		        convertView.setTag(holder);
		    } else {
		        holder = (ViewHolder) convertView.getTag();
		    }
		    String m = models.get(position);
		    holder.tv1.setText(m);
			return convertView;
		}
		private class ViewHolder {
			TextView tv1;
		}
	}
}
