/*
 * Opens the PDF viewer with a file name under StaticData.FILE_NAME, then checks that it stays open
 * after setup and that the back key finishes it.
 */
package com.telvadex.chinesechess.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telvadex.chinesechess.objects.StaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YourPdfViewerTest {

	@Test
	public void opensWithFileNameAndBackCloses() {
		YourPdfViewer a = Robolectric.buildActivity(YourPdfViewer.class,
				new Intent().putExtra(StaticData.FILE_NAME, "hdChoiGame.pdf")).setup().get();
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
