package common_logic.json_usersetting;

import android.content.Context;

import com.google.gson.Gson;

import galvono.LibMyGlobal;
import galvono.LibUserSettingModel;

public class API_JsonUserSetting {
	/**
	 * Dung de lay ra usersetting da duoc save tren database
	 */
	public static LibUserSettingModel getSaveUserSetting(Context context) {
		// With no saved row this returns the sentinel "0", which Gson parses as a bare number, not
		// a settings object; callers should check checkIsHasRecord first.
		String sJson_models = SQLiteSaveUserSetting.getSaveModels(context);
		return new Gson().fromJson(sJson_models, LibUserSettingModel.class);
	}
	/**
	 * Luu usersetting hien tai duoi dang Json vao database
	 */
	public static void saveUserSettings(Context context) {
		// Serializes whatever LibMyGlobal.userSettingModel holds right now, so it must be set
		// before saving.
		String sJson_models = new Gson().toJson(LibMyGlobal.userSettingModel);
		SQLiteSaveUserSetting.save(context, sJson_models);
	}
}
