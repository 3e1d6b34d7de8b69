package com.renvinor.frame.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XulyFile {

	/**
	 * Copies the named asset to dest, creating its folder first.
	 */
	public static void copyFileFromAsset(Context context, String assetName, File dest) throws IOException {
		// dest must have a parent folder: getParentFile is null for a bare name.
		dest.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(assetName);
				OutputStream out = new FileOutputStream(dest)) {
			byte[] buffer = new byte[1024];
			int read;
			// read returns -1 at the end and may fill less than 1024 bytes.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// A partial copy would be taken for the database next time, so it is removed.
			dest.delete();
			// Rethrown after the cleanup so the caller still sees the failure.
			throw e;
		}
	}
}
