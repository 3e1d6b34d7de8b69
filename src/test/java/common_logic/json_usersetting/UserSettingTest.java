/*
 * Checks the global user settings that LibMyGlobal keeps in a one-row SQLite store. The first
 * khoitao call on a fresh store saves a default model as "{}" and sets the album and download
 * paths. A second call builds a new model instance from the stored row. The second test saves and
 * overwrites that row, then deletes it and checks the "no data" marker.
 */
package common_logic.json_usersetting;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galvono.LibMyGlobal;
import galvono.LibUserSettingModel;

@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {

	@Test
	public void khoitaoSavesDefaultsThenReadsThem() {
		Context c = RuntimeEnvironment.getApplication();
		// A fresh application has no settings row yet.
		assertFalse(SQLiteSaveUserSetting.checkIsHasRecord(c));
		LibMyGlobal.khoitao(c);
		LibUserSettingModel made = LibMyGlobal.userSettingModel;
		assertNotNull(made);
		// The default model is saved as the JSON "{}".
		assertEquals("{}", SQLiteSaveUserSetting.getSaveModels(c));
		assertTrue(LibMyGlobal.ALBUM_khuon_path.endsWith("BenhVaThuoc/{}.jpg"));
		// DOWNLOAD_path is the app-specific external files directory.
		assertEquals(c.getExternalFilesDir(null).getAbsolutePath(), LibMyGlobal.DOWNLOAD_path);

		LibMyGlobal.khoitao(c);
		// The second call reads the saved row and replaces the global with a new instance.
		assertNotSame(made, LibMyGlobal.userSettingModel);
		assertNotNull(API_JsonUserSetting.getSaveUserSetting(c));
	}

	@Test
	public void saveUpdatesTheOneRowAndDeleteClearsIt() {
		Context c = RuntimeEnvironment.getApplication();
		LibMyGlobal.userSettingModel = new LibUserSettingModel();
		API_JsonUserSetting.saveUserSettings(c);
		assertEquals("{}", SQLiteSaveUserSetting.getSaveModels(c));
		// save overwrites the single row with the raw JSON string; an apostrophe in a value
		// survives the round trip.
		SQLiteSaveUserSetting.save(c, "{\"name\":\"it's\"}");
		assertEquals("{\"name\":\"it's\"}", SQLiteSaveUserSetting.getSaveModels(c));
		SQLiteSaveUserSetting.deleteSaveModel(c);
		assertFalse(SQLiteSaveUserSetting.checkIsHasRecord(c));
		// After deletion, getSaveModels returns the KHONGCO_dulieu_savemodels constant instead of
		// JSON.
		assertEquals(SQLiteSaveUserSetting.KHONGCO_dulieu_savemodels, SQLiteSaveUserSetting.getSaveModels(c));
	}
}
