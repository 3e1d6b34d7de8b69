/*
 * List adapter for saved games, with an optional delete control on each row. Deleting a game
 * removes its database row through MyDatabase and, only if that succeeds, deletes the file named
 * by the game. A row leaves the list only after a successful delete. Row buttons carry their row
 * index in the view tag, and the click handlers read it back to know which game to remove.
 */
package com.telvadex.chinesechess.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.databases.MyDatabase;
import com.telvadex.chinesechess.objects.GameObject;
import com.telvadex.chinesechess.utils.FileSupport;
import com.telvadex.chinesechess.utils.MyFont;
import com.telvadex.chinesechess.utils.Utils;
import com.renvinor.frame.delegate.Idelegate;

import brilenex.API_AlertDialog;

import java.util.ArrayList;

public class AdapterListSaveGame extends BaseAdapter {

	/**
	 * Public, and replaced outright by setListGames and deleteAllGame, so a reference taken
	 * earlier stops reflecting the adapter after either call.
	 */
	public ArrayList<GameObject> listGames;
	private Activity mContext;
	private boolean showDeleteIcon = false;

	public AdapterListSaveGame(Activity mContext) {
		this.mContext = mContext;
		setListGames(new ArrayList<GameObject>());
		showDeleteIcon = false;
	}

	/**
	 * Flips the flag rather than setting it, so two calls restore the previous state.
	 */
	public void setShowDeleteIcon() {
		showDeleteIcon = !showDeleteIcon;
		notifyDataSetChanged();
	}

	/**
	 * One database connection serves the whole loop. A game's file is deleted only when its row
	 * delete returns true, and the list is emptied whatever the individual results.
	 */
	public void deleteAllGame() {
		MyDatabase myDatabase = new MyDatabase(mContext);

		for (GameObject gameObject : listGames) {
			if (myDatabase.deleteGame(gameObject.getId())) {
				FileSupport.deleteFile(mContext, gameObject.getFile_name());
			}
		}
		listGames = new ArrayList<GameObject>();
		myDatabase.close();
		notifyDataSetChanged();
	}

	/**
	 * Closes the database on both paths and returns the row delete result, so callers remove the
	 * list entry only on success.
	 */
	private boolean deleteGameObject(int position) {
		GameObject gameObject = listGames.get(position);
		MyDatabase myDatabase = new MyDatabase(mContext);
		if (myDatabase.deleteGame(gameObject.getId())) {
			myDatabase.close();
			FileSupport.deleteFile(mContext, gameObject.getFile_name());
			return true;
		}

		myDatabase.close();
		return false;
	}

	/**
	 * A null argument leaves the current list untouched. Otherwise the games are copied into a new
	 * list, so later changes to the caller's list do not reach the adapter.
	 */
	public void setListGames(ArrayList<GameObject> listGames) {
		if (listGames == null) {
			return;
		}
		this.listGames = new ArrayList<GameObject>();
		for (GameObject gameObject : listGames) {
			this.listGames.add(gameObject);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listGames.size();
	}

	@Override
	public Object getItem(int position) {
		return listGames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_save_game, parent, false);

			viewHolder = new ViewHolder(mContext, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GameObject gameObject = listGames.get(position);
		viewHolder.tvName.setText(gameObject.getName());
		// The click handlers read the row index back from these tags.
		viewHolder.btnConfirmDelete.setTag(position);
		viewHolder.btnDelete.setTag(position);

		viewHolder.btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				API_AlertDialog.showAlertDialog(mContext, "Confirm",
						"Do you want to delete this game?", "Ok", "Cancel",
						true, new Idelegate() {

							@Override
							public void callBack(Object obj, int index) {
								// Only callback index 1 goes on to delete; any other index leaves
								// the game in place.
								if (index == 1) {
									
									int pos = (Integer) v.getTag();
									if (AdapterListSaveGame.this.deleteGameObject(pos)) {
										// pos is an int, so remove(pos) uses the remove-by-index
										// overload rather than remove(Object).
										listGames.remove(pos);
										AdapterListSaveGame.this.notifyDataSetChanged();
									}
								}

							}
						});
			}
		});

		if (showDeleteIcon) {
			viewHolder.btnDelete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btnDelete.setVisibility(View.GONE);
			viewHolder.btnConfirmDelete.setVisibility(View.GONE);
		}
		viewHolder.btnConfirmDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if (AdapterListSaveGame.this.deleteGameObject(pos)) {
					listGames.remove(pos);
					AdapterListSaveGame.this.notifyDataSetChanged();
				}
			}
		});
		// Every bind ends with the confirm button hidden, whatever showDeleteIcon is.
		viewHolder.btnConfirmDelete.setVisibility(View.GONE);
		return convertView;
	}

	public class ViewHolder {
		TextView tvName;
		ImageView btnDelete;
		Button btnConfirmDelete;

		public ViewHolder(Context mContext, View view) {
			tvName = (TextView) view
					.findViewById(R.id.item_save_game_tv_name);
			btnDelete = (ImageView) view
					.findViewById(R.id.item_save_game_btn_delete);
			btnConfirmDelete = (Button) view
					.findViewById(R.id.item_save_game_btn_confirm_delete);

			MyFont.changeFontHeveticaNeueRegular(mContext, tvName);
			Utils.hilightIv(new ImageView[]{btnDelete});
		}

	}
}
