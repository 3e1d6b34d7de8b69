/*
 * Spinner adapter that draws both the closed spinner and its drop-down rows through getCustomView,
 * inflating the layout resource given to the constructor on each call. Each SpinnerObject supplies
 * an icon (where -1 hides the image), a main label and an optional secondary label.
 */
package com.telvadex.chinesechess.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.objects.SpinnerObject;
import com.telvadex.chinesechess.utils.MyFont;

import java.util.ArrayList;

public class SPBanCoAdapter extends ArrayAdapter<SpinnerObject> {
	
	private int res;
	private Context context;

	public SPBanCoAdapter(Context context, int resource,
			ArrayList<SpinnerObject> listData) {
		super(context, resource, listData);
		this.res = resource;
		this.context = context;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	/**
	 * convertView is not reused: a fresh view is inflated every time, so the layout must contain
	 * R.id.image and R.id.p_string.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		SpinnerObject spinnerObject = this.getItem(position);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(res, parent, false);
		ImageView imageViewIcon = (ImageView) view.findViewById(R.id.image);
		if (spinnerObject.getIconRes() != -1) {
			imageViewIcon.setImageResource(spinnerObject.getIconRes());
		} else {
			imageViewIcon.setVisibility(View.GONE);
		}

		TextView textViewName = (TextView) view.findViewById(R.id.p_string);
		textViewName.setText(spinnerObject.getpString());
		textViewName.requestFocus();
		
		MyFont.changeFontHeveticaNeueRegular(context, textViewName);

		// s_string is looked up only when a secondary label exists, so the board and piece lists
		// can pass null with spinner_layout_two.
		if (spinnerObject.getsString() != null) {
			TextView sNameTextView = (TextView) view
					.findViewById(R.id.s_string);
			MyFont.changeFontHeveticaNeueRegular(context, sNameTextView);
			sNameTextView.setText(spinnerObject.getsString());
		}

		return view;
	}
}
