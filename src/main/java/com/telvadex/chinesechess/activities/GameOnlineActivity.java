package com.telvadex.chinesechess.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Online play. SKELETON: the online issue fills this in.
 */
public class GameOnlineActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
