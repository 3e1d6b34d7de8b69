/*
 * Shows the layout_pdf_view screen; on back press it asks MainActivity to load the full-screen ad,
 * then lets the default back handling close the activity.
 */
package com.telvadex.chinesechess.activities;

import android.app.Activity;
import android.os.Bundle;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.objects.StaticData;

public class YourPdfViewer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pdf_view);
		getIntent().getExtras().getString(StaticData.FILE_NAME);
	}
	
	@Override
	public void onBackPressed() {
		MainActivity.loadQCFull(YourPdfViewer.this);
		super.onBackPressed();
	}
}
