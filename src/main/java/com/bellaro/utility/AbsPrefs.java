/*
 * Wraps the app's default SharedPreferences for subclasses, giving typed get and set calls keyed
 * by string. Each setter writes with commit(), which saves synchronously before it returns, and
 * each call looks the preferences up again from the stored context. Longs and doubles are kept as
 * strings and parsed back when read, so a key should be used with one type only.
 */
package com.bellaro.utility;

import android.content.Context;
import android.preference.PreferenceManager;

public class AbsPrefs {
	/**
	 * Used only to reach the default preferences, so every getter and setter needs it to be
	 * non-null.
	 */
	protected Context mContext;

	protected AbsPrefs(Context context) {
		mContext = context;
	}

	protected void setString(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putString(key, value).commit();
	}

	protected String getString(String key, String defVal) {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getString(key, defVal);
	}

	protected void setBoolean(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putBoolean(key, value).commit();
	}

	protected boolean getBoolean(String key, boolean defVal) {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getBoolean(key, defVal);
	}

	protected void setInt(String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putInt(key, value).commit();
	}

	protected int getInt(String key, int defVal) {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(
				key, defVal);
	}

	// Longs are stored as strings
	protected void setLong(String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putString(key, String.valueOf(value)).commit();
	}

	/**
	 * A missing key falls back to defVal turned into a string, which parses back unchanged; a
	 * stored value that is not a whole number makes Long.parseLong throw NumberFormatException.
	 */
	protected long getLong(String key, long defVal) {
		return Long
				.parseLong(PreferenceManager.getDefaultSharedPreferences(
						mContext).getString(key, String.valueOf(defVal)));
	}

	// Doubles are stored as strings
	protected void setDouble(String key, double value) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putString(key, String.valueOf(value)).commit();
	}

	/**
	 * Same string round trip as getLong: 2.5 is stored as "2.5" and read back as 2.5, and
	 * non-numeric text makes parseDouble throw.
	 */
	protected double getDouble(String key, double defVal) {
		return Double
				.parseDouble(PreferenceManager.getDefaultSharedPreferences(
						mContext).getString(key, String.valueOf(defVal)));
	}

}
