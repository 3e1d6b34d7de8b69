/*
 * Settings screen where the player picks board style, piece style, opponent, difficulty and sound.
 * Each control starts from its stored value in ChessApplication and writes back through
 * ChessApplication.setSetting, with a fixed offset per group: board 1, pieces 6, opponent 11,
 * level 13, sound 17/18. Opponent and level changes also set the shared preference setting_change
 * to 1. While the screen is open, a handler polls network state every 5 seconds to refresh the
 * banner, and processClose or onDestroy cancels that polling.
 */
package com.telvadex.chinesechess.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.adapters.SPBanCoAdapter;
import com.telvadex.chinesechess.application.ChessApplication;
import com.telvadex.chinesechess.objects.SpinnerObject;
import com.telvadex.chinesechess.utils.MyFont;

import common_activity.InfoActivity;

import common_utils.CheckInternet;

import quaviria.CustomSpinner;

import java.util.ArrayList;

public class SettingsActivity extends Activity {
	/**
	 * Board and piece style use plain Spinners, while opponent and level use CustomSpinner.
	 */
	private Spinner spBanco, spQuanco;
	CustomSpinner spLevel;
	CustomSpinner spDoithu;
	/**
	 * Holds the network state from the last check. onCreate sets it before the first poll, so that
	 * poll does not re-show the banner onCreate just showed while connectivity is unchanged.
	 */
	boolean lastNetworkAvailble = false;
	// Refreshes the ad banner whenever network availability changes, polling every 5 seconds
	Runnable rNetworkHienthiQcBanner = new Runnable() {
		
		@Override
		public void run() {
			// The banner is re-shown only when the state changes, in either direction. For
			// example, true followed by an offline check takes the second branch, while two online
			// checks in a row do nothing.
			if (lastNetworkAvailble == false && CheckInternet.isNetworkAvailable(getApplicationContext())) {
				MainActivity.HienThiQCBanner(SettingsActivity.this);
			} else if (lastNetworkAvailble == true && CheckInternet.isNetworkAvailable(getApplicationContext()) == false) {
				MainActivity.HienThiQCBanner(SettingsActivity.this);
			}
			// Records this check's result so the next run compares against it.
			if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
				lastNetworkAvailble = true;
			} else {
				lastNetworkAvailble = false;
			}
			// Reschedules itself every 5000 ms until processClose or onDestroy clears the handler's
			// queue.
			h.postDelayed(rNetworkHienthiQcBanner, 5000);
		}
	};
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it posts to the
	 * main thread's looper and the runnable can touch views.
	 */
	Handler h = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, after which the window's features are fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_activity);
		TextView tv_s_amthanh = (TextView) findViewById(R.id.tv_s_amthanh);
		TextView tv_s_bc = (TextView) findViewById(R.id.tv_s_bc);
		TextView tv_s_doithu = (TextView) findViewById(R.id.tv_s_doithu);
		TextView tv_s_gt = (TextView) findViewById(R.id.tv_s_gt);
		TextView tv_s_level = (TextView) findViewById(R.id.tv_s_level);
		TextView tv_s_quanco = (TextView) findViewById(R.id.tv_s_quanco);
		TextView tv_title_settings = (TextView) findViewById(R.id.tv_title_settings);
		Button buttonClose = (Button) findViewById(R.id.btn_close_settings);

		MyFont.changeFontHeveticaNeueBold(this, tv_s_amthanh);
		MyFont.changeFontHeveticaNeueBold(this, tv_s_bc);
		MyFont.changeFontHeveticaNeueBold(this, tv_s_doithu);
		MyFont.changeFontHeveticaNeueBold(this, tv_s_gt);
		MyFont.changeFontHeveticaNeueBold(this, tv_s_level);
		MyFont.changeFontHeveticaNeueBold(this, tv_s_quanco);
		MyFont.changeFontHeveticaNeueBold(this, tv_title_settings);
		MyFont.changeFontHeveticaNeueRegular(this, buttonClose);

		// Each init method sets the stored selection before attaching its listener, and none of
		// them depends on another.
		initBanco();
		initQuanco();
		initDoithu();
		initLevel();
		initVolumn();
		// An "in" extra equal to game_online hides the setting_offline section; any other value,
		// or no extra, leaves it visible.
		if (getIntent() != null && getIntent().getStringExtra("in") != null) {
			String in = getIntent().getStringExtra("in");
			if (in.equals("game_online")) {
				findViewById(R.id.setting_offline).setVisibility(View.GONE);
			}
		}
		// Shows the banner once now, then sets the network flag, then starts polling. post runs
		// the first check on the next looper pass rather than after 5 seconds.
		MainActivity.HienThiQCBanner(SettingsActivity.this);
		if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
			lastNetworkAvailble = true;
		}
		h.post(rNetworkHienthiQcBanner);
	}

	/**
	 * Shares the close path with the back button, so both load the full-screen ad and stop
	 * polling.
	 */
	public void closeSetting(View v) {
		processClose();
	}

	public void goToInfo(View view) {
		startActivity(new Intent(getApplicationContext(), InfoActivity.class));
	}

	/**
	 * Board styles are stored 1-based: a stored 3 selects index 2, and picking index 4 stores 5.
	 */
	private void initBanco() {
		spBanco = (Spinner) findViewById(R.id.spBanco);
		ArrayList<SpinnerObject> listData = new ArrayList<SpinnerObject>();
		listData.add(new SpinnerObject(R.drawable.thumb_board1,
				getString(R.string.string_bc_macdinh), null));
		listData.add(new SpinnerObject(R.drawable.thumb_board2,
				getString(R.string.string_bc_phuongtay), null));
		listData.add(new SpinnerObject(R.drawable.thumb_board3,
				getString(R.string.string_bc_dongian), null));
		listData.add(new SpinnerObject(R.drawable.thumb_board4,
				getString(R.string.string_bc_trangden), null));
		listData.add(new SpinnerObject(R.drawable.thumb_board5,
				getString(R.string.string_bc_go), null));
		SPBanCoAdapter mAdapter = new SPBanCoAdapter(this,
				R.layout.spinner_layout_two, listData);
		spBanco.setAdapter(mAdapter);

		int chon = ChessApplication.getConfigBanCo();

		// This spinner has no guard flag, so a selection callback during first layout just stores
		// position + 1, which is the value that was loaded.
		spBanco.setSelection(chon - 1);

		spBanco.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ChessApplication.setSetting("ban_co", position + 1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Piece styles are stored from 6: a stored 8 selects index 2, and picking index 4 stores 10.
	 * The first entry reuses the board's default label string.
	 */
	private void initQuanco() {
		spQuanco = (Spinner) findViewById(R.id.spQuanco);
		ArrayList<SpinnerObject> listData = new ArrayList<SpinnerObject>();
		listData.add(new SpinnerObject(R.drawable.qc_macdinh,
				getString(R.string.string_bc_macdinh), null));
		listData.add(new SpinnerObject(R.drawable.qc_phuongtay,
				getString(R.string.string_qc_phuongtay), null));
		listData.add(new SpinnerObject(R.drawable.qc_vietnam,
				getString(R.string.string_qc_vietnam), null));
		listData.add(new SpinnerObject(R.drawable.qc_trungquoc,
				getString(R.string.string_qc_trungquoc), null));
		listData.add(new SpinnerObject(R.drawable.qc_codai,
				getString(R.string.string_qc_codai), null));
		SPBanCoAdapter mAdapter = new SPBanCoAdapter(this,
				R.layout.spinner_layout_two, listData);
		spQuanco.setAdapter(mAdapter);

		int chon = ChessApplication.getConfigQuanCo();

		spQuanco.setSelection(chon - 6);

		spQuanco.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ChessApplication.setSetting("quan_co", position + 6);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Each flag stays true until its spinner's first onItemSelected, which is swallowed. Opening
	 * the screen therefore neither rewrites the opponent or level nor raises setting_change.
	 */
	boolean initLayoutLevel = true;
	boolean initLayoutCompetitor = true;

	/**
	 * Two opponents, stored as 11 and 12 (index + 11), each with a description line from
	 * spinner_layout.
	 */
	private void initDoithu() {
		spDoithu = (CustomSpinner) findViewById(R.id.spDoithu);
		ArrayList<SpinnerObject> listData = new ArrayList<SpinnerObject>();
		listData.add(new SpinnerObject(R.drawable.tln, getString(R.string.string_doithu_tln), getString(R.string.string_doithu_tln_des)));
		listData.add(new SpinnerObject(R.drawable.dbh, getString(R.string.string_doithu_dbh), getString(R.string.string_doithu_dbh_des)));
		SPBanCoAdapter mAdapter = new SPBanCoAdapter(this,
				R.layout.spinner_layout, listData);
		spDoithu.setAdapter(mAdapter);
		

		int chon = ChessApplication.getConfigDoiThu();

		spDoithu.setSelection(chon - 11);

		spDoithu.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Skip the selection fired while the layout is first set up
				if(initLayoutCompetitor){
					initLayoutCompetitor = false;
					return;
				}
				// Stores the opponent, then sets setting_change = 1 in the default shared
				// preferences; commit writes synchronously before returning.
				ChessApplication.setSetting("dt_co", position + 11);
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.edit()
				.putInt("setting_change", 1)
				.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Four levels, stored as 13 to 16 (index + 13); for example, picking index 3 stores 16. An
	 * icon of -1 makes SPBanCoAdapter hide the image.
	 */
	private void initLevel() {
		spLevel = (CustomSpinner) findViewById(R.id.spLevel);
		ArrayList<SpinnerObject> listData = new ArrayList<SpinnerObject>();
		listData.add(new SpinnerObject(-1, getString(R.string.string_lv_easy),
				getString(R.string.string_lv_easy_des)));
		listData.add(new SpinnerObject(-1,
				getString(R.string.string_lv_normal), getString(R.string.string_lv_normal_des)));
		listData.add(new SpinnerObject(-1, getString(R.string.string_lv_hard),
				getString(R.string.string_lv_hard_des)));
		listData.add(new SpinnerObject(-1,
				getString(R.string.string_lv_master), getString(R.string.string_lv_master_des)));

		SPBanCoAdapter mAdapter = new SPBanCoAdapter(this,
				R.layout.spinner_layout, listData);
		spLevel.setAdapter(mAdapter);

		int chon = ChessApplication.getConfigLevel();

		spLevel.setSelection(chon - 13);
		
		spLevel.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Skip the selection fired while the layout is first set up
				if(initLayoutLevel){
					// Whichever callback arrives first only clears the flag, and its position is
					// never stored.
					initLayoutLevel = false;
					return;
				}
				
				ChessApplication.setSetting("lv_co", position + 13);
				
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.edit()
				.putInt("setting_change", 1)
				.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}

	/**
	 * Sound is read as a boolean but stored as 18 for on and 17 for off. setChecked runs before
	 * the listener is attached, so loading the state writes nothing.
	 */
	private void initVolumn() {
		ToggleButton tbVolumn = (ToggleButton) findViewById(R.id.tbVolumn);
		tbVolumn.setTextOn("On");
		tbVolumn.setTextOff("Off");
		tbVolumn.setChecked(ChessApplication.getConfigSound());
		tbVolumn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ChessApplication.setSetting("vl", isChecked ? 18 : 17);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back goes through processClose instead of the default finish, so the ad load and handler
		// cleanup also run.
		processClose();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the polling runnable when the activity is destroyed without passing through
		// processClose.
		h.removeCallbacksAndMessages(null);
	}

	/**
	 * Loads the full-screen ad, stops polling, finishes, then sets the exit animation.
	 * overridePendingTransition is called right after finish so it applies to this activity's
	 * closing.
	 */
	private void processClose() {
		MainActivity.loadQCFull(this);
		h.removeCallbacksAndMessages(null);
		finish();
		overridePendingTransition(-1, R.anim.slide_out_bottom);
	}
}
