/*
 * Shows a titled list of ItemCheckedModel rows from the starting Intent and returns the index of
 * the tapped row. Each row shows its name, plus a tick image when isChecked is true. onCreate
 * fills the toolbar from "title", reads the "models" extra, and binds it through the inner
 * AdapterLv. A tap adds "selected_position" to the same Intent and finishes with
 * RESULT_selected_position.
 */
package brilenex.listview_dialog_itemchecked;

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

	ArrayList<ItemCheckedModel> models;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cm_api14_listview);
		
		XulyToolbar();
		
		ListView lv = (ListView) findViewById(R.id.listview);
		// The caller must put an ArrayList of ItemCheckedModel as a Serializable extra under
		// "models". A non-ArrayList value throws ClassCastException here, while wrong element
		// types fail only when a row is drawn.
		models = (ArrayList<ItemCheckedModel>) getIntent().getSerializableExtra("models");
		
		// This row layout must contain both R.id.textview and R.id.imageview, since getView looks
		// up both.
		AdapterLv adapterLv = new AdapterLv(getApplicationContext(), R.layout.cm_item_lv_text_image, models);
		lv.setAdapter(adapterLv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reusing the starting Intent as the result keeps the caller's extras next to
				// "selected_position". The index points into the "models" list the caller sent.
				Intent resultIntent  = getIntent();
				resultIntent.putExtra("selected_position", position);
				// finish transaction
				setResult(RESULT_selected_position, resultIntent);
				finish();
			}
		});
		
	}
	/**
	 * Hides both toolbar images and shows the "title" extra in the centre text. A layout lacking
	 * these ids makes findViewById return null and this throws.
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
	 * Draws each ItemCheckedModel as its name plus a tick image that is visible only for checked
	 * items.
	 */
	private class AdapterLv extends ArrayAdapter<ItemCheckedModel>{
	
		ArrayList<ItemCheckedModel> models ;
		LayoutInflater inflater ;
		int layoutResId ;
		Context ctx ;
		public AdapterLv(Context context, int textViewResourceId,
				ArrayList<ItemCheckedModel> models) {
			super(context, textViewResourceId, models);
			this.models = models;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.layoutResId = textViewResourceId;
			ctx = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
		    // A view is inflated only when convertView is null. Both view lookups are cached in
		    // the ViewHolder tag for reuse.
		    if (convertView == null) {
		        convertView = inflater.inflate(layoutResId, parent, false);

		        holder = new ViewHolder();
		        holder.tv1 = (TextView) convertView.findViewById(R.id.textview);
		        holder.ivChecked = (ImageView) convertView.findViewById(R.id.imageview);
		        
		        convertView.setTag(holder);
		    } else {
		        holder = (ViewHolder) convertView.getTag();
		    }
		    ItemCheckedModel m = models.get(position);
		    holder.tv1.setText(m.name);
		    
		    // checked
		    if(m.isChecked == true){
		    	holder.ivChecked.setVisibility(View.VISIBLE);
		    	holder.ivChecked.setImageResource(R.drawable.cell_selected);
		    }
		    else{
		    	holder.ivChecked.setVisibility(View.GONE);
		    }
		    
			return convertView;
		}
		private class ViewHolder {
			TextView tv1;
			ImageView ivChecked;
		}
	}
}
