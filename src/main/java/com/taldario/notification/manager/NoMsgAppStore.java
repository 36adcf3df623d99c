/*
 * Holds a set of package names in memory, backed by a string set saved under the key
 * "no_msg_apps". The set is loaded on first use. addApp and removeApp change only the in-memory
 * set until save writes it back. removeAppAndRefresh also saves and then rebuilds AppListManager's
 * lists.
 */
package com.taldario.notification.manager;

import android.content.Context;

import com.taldario.common.prefs.SharedPrefsHelper;

import java.util.HashSet;
import java.util.Set;

public class NoMsgAppStore {

	private static Set<String> noMsgApps;

	private static void loadIfNeeded(Context context) {
		if (noMsgApps == null) {
			Set<String> noApps = readSet(context, "no_msg_apps");
			// Copies into a new HashSet, so later edits never touch the set returned from
			// preferences. A missing entry yields an empty set.
			noMsgApps = new HashSet<>();
			if (noApps != null) {
				noMsgApps.addAll(noApps);
			}
		}
	}

	private static void saveSet(Context context, Set<String> noApps) {
		writeSet(context, "no_msg_apps", noApps);
	}

	public static void save(Context context) {
		// Does nothing if the set was never loaded, so it cannot overwrite stored data with an
		// empty set.
		if (noMsgApps != null) {
			saveSet(context, noMsgApps);
		}
	}

	public static void addApp(Context context, String pkg) {
		loadIfNeeded(context);

		noMsgApps.add(pkg);
	}

	public static void removeApp(Context context, String pkg) {
		loadIfNeeded(context);

		noMsgApps.remove(pkg);
	}
	
	public static void removeAppAndRefresh(Context context, String pkg) {
		loadIfNeeded(context);

		noMsgApps.remove(pkg);
		// Saved before the reload. loadApps reads this same in-memory set, so the rebuilt lists
		// already exclude the package.
		save(context);
		
		//reload list of all apps and selected apps
		AppListManager.loadApps(context);
	}

	public static boolean containsApp(Context context, String pkg) {
		loadIfNeeded(context);

		return noMsgApps.contains(pkg);
	}

	/**
	 * Counts the in-memory set, including changes not yet saved.
	 */
	public static int getCount(Context context) {
		loadIfNeeded(context);

		return noMsgApps.size();
	}

	public static void writeSet(Context context, String key, Set<String> value) {
		SharedPrefsHelper.putStringSet("no_msg_app_sp", context, key, value);
	}

	public static Set<String> readSet(Context context, String key) {
		return SharedPrefsHelper.getStringSet("no_msg_app_sp", context, key);
	}

}
