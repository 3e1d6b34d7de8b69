package common_logic.download;

import android.app.Activity;

import java.io.Serializable;

/**
 * Serializable, but the Activity field cannot be serialized.
 */
public class MyInputDownload implements Serializable {
	public MyInputDownload() {
	}

	// Activity khi user thấy dialog downloading
	public Activity ac;

	// Ten file download (add dialog progress download)
	public String tenfileDownload;

	// Download link uri path
	public String downloadPath;

	/**
	 * Thư mục đích, không có "/" ở cuối; đường dẫn file là desFolderPath + "/" + desFilename.
	 */
	public String desFolderPath;

	/** Chỉ cần des filenam: avatar.jpg */
	public String desFilename;

	/**
	 * desFolderPath has no trailing "/"; desFilename is just the name, e.g. avatar.jpg.
	 */
	public MyInputDownload(Activity ac, String tenfileDownload, String downloadPath, String desFolderPath, String desFilename) {
		this.ac = ac;
		this.tenfileDownload = tenfileDownload;
		this.downloadPath = downloadPath;
		this.desFolderPath = desFolderPath;
		this.desFilename = desFilename;
	}
}
