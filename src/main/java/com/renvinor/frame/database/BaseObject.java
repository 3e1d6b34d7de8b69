/*
 * Wraps a ContentValues row that BaseDb reads and writes; the map is created on the first set.
 * Every set overload stores text, so set("n", 5) stores "5", and getters return null, false or 0
 * when no map exists.
 */
package com.renvinor.frame.database;

import android.content.ContentValues;
import android.os.Parcel;

import java.io.Serializable;

public class BaseObject implements Serializable{

	protected ContentValues params = null;

	public BaseObject() {

	}

	/**
	 * Reads the map that writeToParcel writes as a single Parcelable.
	 */
	public BaseObject(Parcel in) {
		params = in.readParcelable(getClass().getClassLoader());
	}

	/**
	 * Copies the entries into a new ContentValues, so adding or removing keys on the copy leaves
	 * the original untouched; the result is always a plain BaseObject.
	 */
	@Override
	public BaseObject clone() {
		BaseObject baseObject = new BaseObject();
		baseObject.params = new ContentValues();
		if (params != null)
			baseObject.params.putAll(params);
		return baseObject;
	}

	public void setParams(ContentValues newParam) {
		params = newParam;
	}

	public ContentValues getParams() {
		return params;
	}

	public void set(String key, String val) {
		if (params == null) {
			params = new ContentValues();
		}
		params.put(key, val);
	}

	public void set(String key, int val) {
		set(key, "" + val);
	}

	public void set(String key, long val) {
		set(key, "" + val);
	}

	public void set(String key, boolean val) {
		set(key, "" + val);
	}

	public String get(String key) {
		return params != null ? params.getAsString(key) : null;
	}

	public boolean getBool(String key) {
		return params != null ? Boolean.parseBoolean(params.getAsString(key))
				: false;
	}

	/**
	 * Stored text such as "5" is parsed; a missing or non-numeric value gives 0.
	 */
	public int getInt(String key) {
		return params != null && params.getAsInteger(key) != null ? params.getAsInteger(key) : 0;
	}

	public byte[] getBytes(String key) {
		return params != null ? params.getAsByteArray(key) : null;
	}

	public int describeContents() {
		return 0;
	}

	public void removeMyWord() {

		params.remove("is_myword");
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(params, flags);
	}

}
