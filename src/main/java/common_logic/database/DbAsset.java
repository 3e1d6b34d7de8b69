package common_logic.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt SQLite file copied from assets into getFilesDir(), not the helper's default
 * database folder.
 */
public class DbAsset extends SQLiteOpenHelper {
	private static String DATABASE_NAME = "TinhThanhTau.sqlite";
	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase myDataBase;
	private String TABLE_NAME = "TinhThanh";
	String PHAT_AM = "title", TITLE = "title", CONTENT = "content";

	private final Context myContext;

	/**
	 * First run copies the asset; later runs open the existing copy read-write.
	 */
	public DbAsset(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		if (checkdatabase()) {
			openDatabase();
		} else {
			System.out.println("Database doesn't exist");
			try {
				// IOException is only logged, so the object exists even if the database could not
				// be set up.
				createDatabase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the database from the assets folder into the app's files
	 * folder, from where it can be accessed and handled. This is done by
	 * transfering bytestream.
	 * */
	private void copyDatabase() {
		AssetManager assetManager = myContext.getAssets();
		File outFile = new File(myContext.getFilesDir(), DATABASE_NAME);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(DATABASE_NAME);
			// Overwrites any existing file with the same name.
			out = new FileOutputStream(outFile);
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + DATABASE_NAME, e);
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException ignored) {
			}
			// A partial copy would pass checkdatabase() later, so it is removed.
			outFile.delete();
		}
	}

	/**
	 * Copies until end of stream in 1 KB chunks; the caller closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public void createDatabase() throws IOException {
		boolean dbExist = checkdatabase();
		if (!dbExist) {
			// Creates the helper's own empty database elsewhere; the copy below goes to
			// getFilesDir().
			this.getReadableDatabase();
			copyDatabase();
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkdatabase() {
		// Only checks that the file exists, not that it is a valid or complete database.
		boolean checkdb = false;
		try {
			File dbfile = new File(myContext.getFilesDir(), DATABASE_NAME);
			checkdb = dbfile.exists();
		} catch (SQLiteException e) {
		}
		return checkdb;
	}

	public void openDatabase() throws SQLException {
		File dbfile = new File(myContext.getFilesDir(), DATABASE_NAME);
		myDataBase = SQLiteDatabase.openDatabase(dbfile.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Closes both the direct handle and any database opened through the helper.
	 */
	public synchronized void closeDataBase() throws SQLException {
		if (myDataBase != null)
			myDataBase.close();

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
