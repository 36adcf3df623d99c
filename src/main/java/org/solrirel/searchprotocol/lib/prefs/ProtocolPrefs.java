/*
 * Reads and writes boolean, long and string values in one shared preferences file, which getPrefs
 * opens again on every call. Each put method opens its own editor and commits it at once, so the
 * value is stored before the method returns.
 */
package org.solrirel.searchprotocol.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtocolPrefs {

	private static SharedPreferences getPrefs(Context context) {
		// MODE_MULTI_PROCESS: every call here reopens the file by name
		// instead of reusing one cached instance.
		return context.getSharedPreferences("search_protocol_default", Context.MODE_MULTI_PROCESS);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		return getPrefs(context).getLong(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean(key, value);
		// commit writes synchronously and returns whether it succeeded; that result is discarded
		// here, as in the other put methods.
		editor.commit();
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
