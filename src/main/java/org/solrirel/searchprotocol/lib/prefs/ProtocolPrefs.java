package org.solrirel.searchprotocol.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtocolPrefs {

	private static SharedPreferences getPrefs(Context paramContext) {
		// Mode 4 is Context.MODE_MULTI_PROCESS, so every call here reopens the file by name
		// instead of reusing one cached instance.
		return paramContext.getSharedPreferences("search_protocol_default", 4);
	}

	public static boolean getBoolean(Context paramContext, String paramString, boolean paramBoolean) {
		return getPrefs(paramContext).getBoolean(paramString, paramBoolean);
	}

	public static long getLong(Context paramContext, String paramString, long paramLong) {
		return getPrefs(paramContext).getLong(paramString, paramLong);
	}

	public static void putBoolean(Context paramContext, String paramString, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = getPrefs(paramContext).edit();
		localEditor.putBoolean(paramString, paramBoolean);
		// commit() writes synchronously on the calling thread, so the value is on disk before this
		// method returns.
		localEditor.commit();
	}

	public static void putLong(Context paramContext, String paramString, long paramLong) {
		SharedPreferences.Editor localEditor = getPrefs(paramContext).edit();
		localEditor.putLong(paramString, paramLong);
		localEditor.commit();
	}

	public static void putString(Context paramContext, String paramString1, String paramString2) {
		SharedPreferences.Editor localEditor = getPrefs(paramContext).edit();
		localEditor.putString(paramString1, paramString2);
		localEditor.commit();
	}
}
