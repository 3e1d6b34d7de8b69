package com.telvadex.chinesechess.utils;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Objects kept as Java serialization in the app's private files.
 */
public class FileSupport {

	public static boolean writeToFile(Object object, Context context, String name) {
		// MODE_PRIVATE replaces any earlier file of the same name.
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
			out.writeObject(object);
			return true;
		} catch (Exception e) {
			// Any failure, such as an object that is not serializable, only gives false.
			return false;
		}
	}

	/**
	 * Null when the file is missing or can't be read.
	 */
	public static Object readFromFile(Context context, String name) {
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(name))) {
			// The caller casts the result to what was written under this name.
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean deleteFile(Context context, String name) {
		return context.deleteFile(name);
	}
}
