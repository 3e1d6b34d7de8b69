package galvono;

import android.content.Context;

import common_logic.json_usersetting.API_JsonUserSetting;
import common_logic.json_usersetting.SQLiteSaveUserSetting;

import common_utils.Constant;

import java.io.File;

/**
 * Process-wide static state; khoitao must run before any of these fields are read.
 */
public class LibMyGlobal {	
	
	public static LibUserSettingModel userSettingModel;
	
	public static String ALBUM_khuon_path = new String();
	public static String DOWNLOAD_path = new String();
	
	
	public static void khoitao(Context context){
		
		File f = new File(Constant.PUBLIC_IMAGE_STORAGE_DIRECTORY, "BenhVaThuoc");
		// mkdir returns false without error if the folder exists; the parent directory must
		// already exist.
		f.mkdir();
		
		// Path template with a literal "{}" placeholder for the file name.
		ALBUM_khuon_path = f.getPath()  + "/{}.jpg" ;

				
		DOWNLOAD_path = context.getExternalFilesDir(null).getAbsolutePath();
		
		// đọc setting từ CSDL nếu đã có, nếu chưa thì tạo setting mặc định
		if (SQLiteSaveUserSetting.checkIsHasRecord(context) == false){
			khoitaoUserSettingMacdinh(context);
		}
		else{
			// Works on a clone so edits do not change the object held by API_JsonUserSetting until
			// it is saved.
			userSettingModel = (LibUserSettingModel) API_JsonUserSetting.getSaveUserSetting(context).clone();
		}
	}
	
	/** Khởi tạo setting mặc định và lưu lại		*/			
	static void khoitaoUserSettingMacdinh(Context context){
		userSettingModel = new LibUserSettingModel();
		API_JsonUserSetting.saveUserSettings(context);
	}
}
