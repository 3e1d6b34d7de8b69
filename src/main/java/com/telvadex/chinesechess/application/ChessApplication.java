package com.telvadex.chinesechess.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvadex.chinesechess.objects.StateGame;

/**
 * The app's Application. Holds the game in progress and the settings that SettingsActivity writes
 * as codes: board ban_co 1..5, pieces quan_co 6..10, opponent dt_co 11..12, level lv_co 13..16 and
 * sound vl, 18 on and 17 off.
 */
public class ChessApplication extends Application {

	public static StateGame stateGame;

	private static SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any activity starts; the static getters fail if used before this ran.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	public static void setSetting(String key, int value) {
		// commit writes at once and returns whether it saved; the result is ignored.
		preferences.edit().putInt(key, value).commit();
	}

	public static int getConfigBanCo() {
		return preferences.getInt("ban_co", 1);
	}

	public static int getConfigQuanCo() {
		return preferences.getInt("quan_co", 6);
	}

	public static int getConfigDoiThu() {
		return preferences.getInt("dt_co", 11);
	}

	public static int getConfigLevel() {
		return preferences.getInt("lv_co", 13);
	}

	public static boolean getConfigSound() {
		// Any stored value but 18 means off; a missing key reads as on.
		return preferences.getInt("vl", 18) == 18;
	}
}
