/*
 * Reads and changes device toggles (airplane mode, Wi-Fi and hotspot, Bluetooth, location, mobile
 * data, ringer, auto-rotate and brightness) and opens the matching system settings screen when a
 * direct change does not take effect. A single process-wide instance from getInstance holds the
 * application context, a brightness range computed once at construction, and a list of listeners.
 * Adding the first listener registers a Wi-Fi broadcast receiver and a mobile-data settings
 * observer, and removing the last one unregisters both. Setters usually try a public or reflective
 * API first, then check or report the result, and fall back to a settings screen launched through
 * LockerLauncher.dispatchIntent.
 */
package com.taldario.quicksettings.toggle;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.taldario.common.util.FingerprintUtil;
import com.taldario.common.util.TimeUtils;
import com.taldario.locker.launch.LockerLauncher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.utils.SystemServiceUtils;

/**
 * Singleton toggle helper; sdkVersion, getIntMethod and putIntMethod used below are inherited from
 * GlobalSettingsAccess.
 */
public class ConnectivityToggles extends GlobalSettingsAccess {

	/**
	 * Guarded by the class lock in getInstance, so concurrent first calls still build only one
	 * instance.
	 */
	private static ConnectivityToggles instance;

	/**
	 * Always the application context, so the registered receiver and observer outlive any activity
	 * or service that asked for the instance.
	 */
	private Context context;
	/**
	 * Guarded by this object's lock in addListener, removeListener and snapshotListeners;
	 * duplicates are never added.
	 */
	private List<ToggleListener> listeners;
	private List<String> ssids = null;
	private IntentFilter wifiIntentFilter;
	/**
	 * Keeps the receiver and observer from being registered twice or unregistered when they were
	 * never registered.
	 */
	private boolean registered;

	public interface ToggleListener {
		void onWifiStateChanged(int newState, int oldState);

		@Deprecated
		void onWifiApStateChanged(int newState);

		void onWifiSsidChanged(String ssid);

		void onMobileDataChanged();
	}

	private ConnectivityToggles(Context context) {
		// Field initializers such as wifiReceiver and accelerometerAvailable have already run, so
		// initBrightnessRange below can overwrite accelerometerAvailable safely.
		this.context = context.getApplicationContext();
		listeners = new ArrayList<ToggleListener>(2);

		wifiIntentFilter = new IntentFilter();
		wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

		// Runs once per process because the constructor is private and only called from
		// getInstance.
		initBrightnessRange(this.context);
		registered = false;

		// From API 17 the mobile_data flag is observed in the global settings table; older
		// releases keep it in the secure table, matching where queryMobileDataSetting reads it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mobileDataUri = Uri.parse("content://settings/global/mobile_data");
		} else {
			mobileDataUri = Uri.parse("content://settings/secure/mobile_data");
		}

		// A null handler means onChange is not posted to a Looper, which is why listeners are read
		// through a locked snapshot.
		mobileDataObserver = new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				for (ToggleListener listener : snapshotListeners()) {
					listener.onMobileDataChanged();
				}
			}

			// Both overloads are overridden and this one does not call super, so on API 16 and
			// later a single change notifies each listener once rather than twice.
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				for (ToggleListener listener : snapshotListeners()) {
					listener.onMobileDataChanged();
				}
			}
		};
	}

	public static synchronized ConnectivityToggles getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectivityToggles(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Only the transition from zero to one listener registers anything; later listeners just join
	 * the list.
	 */
	public synchronized void addListener(ToggleListener listener) {

		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}

		if (listeners.size() == 1 && !registered) {
			registered = true;

			context.registerReceiver(wifiReceiver, wifiIntentFilter);

			try {
				// Registration failures are swallowed, so mobile-data callbacks may silently never
				// arrive while Wi-Fi callbacks still do.
				context.getContentResolver().registerContentObserver(mobileDataUri, false, mobileDataObserver);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Removing a listener that was never added is harmless; unregistering happens only when the
	 * list becomes empty.
	 */
	public synchronized void removeListener(ToggleListener listener) {

		listeners.remove(listener);

		if (listeners.isEmpty() && registered) {
			registered = false;
			try {
				context.unregisterReceiver(wifiReceiver);
			} catch (Exception ignored) {
			}
			try {
				context.getContentResolver().unregisterContentObserver(mobileDataObserver);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Copies the listener list under the lock so callbacks can iterate it off the main thread.
	 */
	private synchronized List<ToggleListener> snapshotListeners() {
		return new ArrayList<ToggleListener>(listeners);
	}

	// Airplane Mode.

	public boolean isAirplaneModeOn(Context context) {
		// On API 17 and later the value is read by invoking the inherited static getIntMethod with
		// resolver, key and default 0; any reflection failure drops to the System table read
		// below.
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getIntMethod != null) {
			try {
				return (Integer) getIntMethod.invoke(null, this.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

			} catch (Exception ignored) {
			}
		}
		return Settings.System.getInt(this.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Returns true at once when the mode already matches, avoiding a write and a broadcast.
	 */
	public boolean setAirplaneMode(Context context, boolean on) {
		if (on == isAirplaneModeOn(context)) return true;

		boolean changed = false;

		// changed is true only if the reflective putInt reported success; an exception leaves it
		// false so the direct write below is attempted.
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1 && putIntMethod != null) {
			try {
				changed = (Boolean) putIntMethod.invoke(null, this.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);

			} catch (Exception ignored) {
			}
		}

		// If the reflective call did not change the airplane mode, write the value to the system settings directly.
		if (!changed) {
			try {
				Settings.System.putInt(this.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
			} catch (Exception ignored) {
			}
		}

		// The mode is read back instead of trusting the write, because the platform may refuse or
		// ignore the change.
		if (on == isAirplaneModeOn(context)) {
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			// A broadcast that the system rejects is swallowed and the method still returns true,
			// because the setting itself was already confirmed.
			intent.putExtra("state", on);
			try {
				this.context.sendBroadcast(intent);
			} catch (Exception ignored) {
			}
			return true;
		} else {
			// When the value did not stick, the user is sent to a settings screen and false tells
			// the caller the toggle was not changed.
			openAirplaneModeSettings(context);
			return false;
		}
	}

	public boolean openAirplaneModeSettings(Context context) {
		Intent intent = null;

		// Devices flagged by FingerprintUtil get the top-level settings screen first; the JB MR2
		// check only applies the second flag on API 18 and later.
		if (FingerprintUtil.needsMainSettingsForAirplaneMode() || (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT && FingerprintUtil.needsMainSettingsForAirplaneModeOnJbMr2())) {
			intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				LockerLauncher.dispatchIntent(context, intent);
				return true;
			} catch (Exception ignored) {
				intent = null;
			}
		}

		// If the main-settings dispatch above failed, intent was reset to null there, so the
		// wireless screen or the airplane mode screen is tried below.
		if (FingerprintUtil.needsWirelessSettingsForAirplaneMode()) {
			// This assignment also overrides nothing on success, since a successful main-settings
			// dispatch has already returned.
			intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// For general devices.
		if (intent == null) {
			intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		try {
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}
		return false;
	}

	// Wi-Fi.

	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			String action = intent.getAction();

			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				WifiInfo wifiInfo = (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
				// A network id of -1 means the supplicant is not associated with a configured
				// network, so no SSID is reported.
				if (wifiInfo == null || wifiInfo.getNetworkId() == -1) {
					return;
				}

				String ssid = stripQuotes(wifiInfo.getSSID());
				if (!TextUtils.isEmpty(ssid)) {
					for (ToggleListener listener : listeners) {
						listener.onWifiSsidChanged(ssid);
					}
				}
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				int newState = intent.getIntExtra(WifiManager.EXTRA_NEW_STATE, WifiManager.WIFI_STATE_DISABLED);
				int oldState = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
				// Broadcasts where the old and new state are equal are dropped, so listeners only
				// see real transitions.
				if (oldState != newState) {
					for (ToggleListener listener : listeners) {
						listener.onWifiStateChanged(newState, oldState);
					}
				}
			} else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
				// 14: hotspot failed state
				int newState = intent.getIntExtra("wifi_state", 14);
				for (ToggleListener listener : listeners) {
					listener.onWifiApStateChanged(newState);
				}
			}
		}
	};

	public boolean isWifiEnabled() {
		WifiManager wifi = (WifiManager) SystemServiceUtils.getSystemService(context, Context.WIFI_SERVICE);
		if (wifi == null) return false;
		int wifiState = wifi.getWifiState();
		// ENABLING counts as on so a toggle does not flicker off while Wi-Fi is still coming up.
		return (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING);
	}

	public boolean setWifiEnabled(boolean enabled) {
		WifiManager wifi = (WifiManager) SystemServiceUtils.getSystemService(context, Context.WIFI_SERVICE);
		if (wifi == null) return false;
		// The hotspot is turned off before enabling Wi-Fi, since setWifiApEnabled is what restores
		// or saves the Wi-Fi state around the hotspot.
		if (enabled && isWifiApEnabled()) {
			setWifiApEnabled(context, false);
		}
		// Each case returns true when the requested state is already reached or in progress, and
		// otherwise the result of the change call; e.g. ENABLED with enabled=false calls
		// setWifiEnabled(false), while ENABLING with enabled=false returns false without acting;
		// any other state returns false.
		switch (wifi.getWifiState()) {
		case WifiManager.WIFI_STATE_ENABLED:
			return enabled || wifi.setWifiEnabled(false);
		case WifiManager.WIFI_STATE_ENABLING:
			return enabled;

		case WifiManager.WIFI_STATE_DISABLED:
			return !enabled || wifi.setWifiEnabled(true);
		case WifiManager.WIFI_STATE_DISABLING:
			return !enabled;
		}
		return false;
	}

	/**
	 * Reflective lookups are cached in static fields so getMethod runs at most once per process
	 * when it succeeds; a failed lookup is retried on the next call.
	 */
	private static Method setWifiApEnabledMethod;
	private static Method getWifiApStateMethod;

	public boolean isWifiApEnabled() {
		WifiManager wifi = (WifiManager) SystemServiceUtils.getSystemService(context, Context.WIFI_SERVICE);
		if (wifi == null) return false;

		if (getWifiApStateMethod == null) {
			try {
				getWifiApStateMethod = WifiManager.class.getMethod("getWifiApState");
				getWifiApStateMethod.setAccessible(true);
			} catch (Exception ignored) {
			}
		}

		if (getWifiApStateMethod != null) {
			try {
				// Any reflection failure, including a missing method, is reported as hotspot off.
				int wifiApState = (Integer) getWifiApStateMethod.invoke(wifi);
				// 12: hotspot enabling, 13: hotspot enabled
				return (wifiApState == 12 || wifiApState == 13);
			} catch (Exception ignored) {
			}
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public boolean setWifiApEnabled(Context context, boolean enabled) {
		ContentResolver cr = context.getApplicationContext().getContentResolver();

		WifiManager wifi = (WifiManager) SystemServiceUtils.getSystemService(this.context, Context.WIFI_SERVICE);
		if (wifi == null) return false;

		// Returns true without acting when the hotspot is already in the requested state.
		if (enabled == isWifiApEnabled()) return true;

		int wifiState = wifi.getWifiState();
		// Wi-Fi is switched off before starting the hotspot, and wifi_saved_state=1 records that
		// it was on so turning the hotspot off can switch it back.
		if (enabled && (wifiState == WifiManager.WIFI_STATE_ENABLING || wifiState == WifiManager.WIFI_STATE_ENABLED)) {
			try {
				wifi.setWifiEnabled(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					Settings.Global.putInt(cr, "wifi_saved_state", 1);
				} else {
					Settings.Secure.putInt(cr, "wifi_saved_state", 1);
				}
			} catch (Exception ignored) {
			}
		}

		if (setWifiApEnabledMethod == null) {
			try {
				setWifiApEnabledMethod = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
				setWifiApEnabledMethod.setAccessible(true);
			} catch (Exception ignored) {
			}
		}

		boolean changed = false;
		if (setWifiApEnabledMethod != null) {
			try {
				// Passing a null WifiConfiguration asks the framework to use its current hotspot
				// configuration.
				changed = (Boolean) setWifiApEnabledMethod.invoke(wifi, null, enabled);
			} catch (Exception ignored) {
			}
		}

		try {
			// getInt without a default throws when wifi_saved_state was never written; the outer
			// catch then skips the restore entirely.
			if (!enabled) {
				int state = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					state = Settings.Global.getInt(cr, "wifi_saved_state");
				} else {
					state = Settings.Secure.getInt(cr, "wifi_saved_state");
				}
				// The flag is reset to 0 after restoring Wi-Fi so a later hotspot-off does not
				// turn Wi-Fi on again.
				if (state == 1) {
					wifi.setWifiEnabled(true);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Settings.Global.putInt(cr, "wifi_saved_state", 0);
					} else {
						Settings.Secure.putInt(cr, "wifi_saved_state", 0);
					}
				}
			}
		} catch (Exception ignored) {
		}

		// Any failure of the reflective call, in either direction, leaves the tethering screen
		// open for the user.
		if (!changed) {
			openTetherSettings(this.context);
		}
		return changed;
	}

	public boolean openTetherSettings(Context context) {
		Intent intent = new Intent();
		// Targets the Settings app's tethering activity by explicit class name; dispatch failures
		// are reported as false.
		intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}
		return false;
	}

	// Bluetooth.

	public boolean isBluetoothEnabled() {
		// The outer catch of Error turns failures such as a missing Bluetooth class or a denied
		// permission during the state read into false.
		try {
			BluetoothAdapter adapter = null;

			try {
				adapter = BluetoothAdapter.getDefaultAdapter();
			} catch (Exception ignored) {
				return false;
			}

			if (adapter == null) return false;

			int btState = adapter.getState();
			// TURNING_ON counts as enabled, mirroring isWifiEnabled.
			return btState == BluetoothAdapter.STATE_ON || btState == BluetoothAdapter.STATE_TURNING_ON;
		} catch (Error e) {
			return false;
		}
	}

	public boolean setBluetoothEnabled(boolean enabled) {
		BluetoothAdapter adapter = null;
		try {
			adapter = BluetoothAdapter.getDefaultAdapter();
		} catch (Exception ignored) {
			return false;
		}

		if (adapter == null) return false;

		// Same decision table as setWifiEnabled: a state already reached or in progress returns
		// whether it matches the request, ON or OFF calls enable/disable only when a change is
		// needed, and any other state returns false.
		switch (adapter.getState()) {
		case BluetoothAdapter.STATE_ON:
			return enabled || setBluetoothAdapterEnabled(adapter, false);
		case BluetoothAdapter.STATE_TURNING_ON:
			return enabled;
		case BluetoothAdapter.STATE_OFF:
			return !enabled || setBluetoothAdapterEnabled(adapter, true);
		case BluetoothAdapter.STATE_TURNING_OFF:
			return !enabled;
		}
		return false;
	}

	private static boolean setBluetoothAdapterEnabled(BluetoothAdapter adapter, boolean enabled) {
		try {
			// Exceptions from enable or disable, for example a missing permission, are reported as
			// false.
			return enabled ? adapter.enable() : adapter.disable();
		} catch (Exception ignored) {
		}
		return false;
	}

	public boolean openBluetoothSettings(Context context) {
		try {
			Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}
		return false;
	}

	// Location.

	public boolean isLocationEnabled(Context context) {
		// Reads the comma-separated provider list; a null list counts as location off.
		String providersAllowed = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (providersAllowed != null) {
			// On ROMs flagged as custom-settings, the network provider alone counts as enabled;
			// elsewhere only GPS counts.
			if (FingerprintUtil.isCustomSettingsRom()) {
				return providersAllowed.contains(LocationManager.GPS_PROVIDER) || providersAllowed.contains(LocationManager.NETWORK_PROVIDER);
			} else {
				return providersAllowed.contains(LocationManager.GPS_PROVIDER);
			}
		}

		return false;
	}

	public boolean openLocationSettings(Context context) {
		// Kept as a separate entry point that delegates entirely to openLocationSourceSettings.
		return openLocationSourceSettings(context);
	}

	public boolean openLocationSourceSettings(Context context) {
		try {
			Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}
		return false;
	}

	// mobile data.
	private Uri mobileDataUri;
	private ContentObserver mobileDataObserver;

	@SuppressLint("PrivateApi")
	private static Boolean queryMobileDataEnabled(ConnectivityManager cm) {
		try {
			if (getMobileDataEnabledMethod == null) {
				Class<?> c = ConnectivityManager.class;
				// Walks up the class chain because getDeclaredMethod only finds methods declared
				// on the exact class; the loop stops at Object if none is found.
				while (c != Object.class) {
					try {
						getMobileDataEnabledMethod = c.getDeclaredMethod("getMobileDataEnabled");
						break;
					} catch (NoSuchMethodException e) {
						c = c.getSuperclass();
					}
				}
			}

			if (getMobileDataEnabledMethod != null) {
				try {
					getMobileDataEnabledMethod.setAccessible(true);
				} catch (SecurityException ignored) {
				}

				// Any Throwable, including an invocation failure or a null result cast, ends in
				// the null return below.
				return (Boolean) getMobileDataEnabledMethod.invoke(cm);
			}
		} catch (Throwable ignored) {
		}
		return null;
	}

	/**
	 * Reads the mobile data flag from the global or secure settings; null when it cannot be read.
	 */
	private static Boolean queryMobileDataSetting(Context context) {
		// -1 acts as the "not read" marker; the getInt overload without a default throws when the
		// key is missing, leaving the marker in place.
		int enabled = -1;
		ContentResolver resolver = context.getContentResolver();
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				enabled = Settings.Global.getInt(resolver, "mobile_data");
			} catch (Throwable ignored) {
			}
		}
		// The secure table is consulted both below API 17 and when the global read failed.
		if (enabled == -1) {
			try {
				enabled = Settings.Secure.getInt(resolver, "mobile_data");
			} catch (Throwable ignored) {
			}
		}

		if (enabled != -1) {
			// Only 1 means enabled; e.g. a stored 0 returns false and a missing key in both tables
			// returns null.
			return enabled == 1;
		} else {
			return null;
		}
	}

	private static Method getMobileDataEnabledMethod;

	/**
	 * Sources are tried in order: the settings flag, the reflective ConnectivityManager getter,
	 * and finally whether the active network is a connected or connecting mobile network.
	 */
	public boolean isMobileDataEnabled(Context context) {
		Boolean enabled = queryMobileDataSetting(context);
		if (enabled != null) {
			return enabled;
		}

		ConnectivityManager cm = (ConnectivityManager) SystemServiceUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;

		if (cm != null) {
			enabled = queryMobileDataEnabled(cm);
			if (enabled != null) {
				return enabled;
			}
			try {
				networkInfo = cm.getActiveNetworkInfo();
			} catch (Exception ignored) {
			}
		}

		boolean connectedOrConnecting = false;
		if (networkInfo != null) {
			connectedOrConnecting = networkInfo.isConnectedOrConnecting();
		}

		boolean isMobileNetwork = false;
		if (networkInfo != null) {
			isMobileNetwork = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
		}
		// Without an active network, or with Wi-Fi active, this fallback reports false even if
		// mobile data may be on.
		return connectedOrConnecting && isMobileNetwork;
	}

	/**
	 * Instance field rather than static; it holds whichever setter matched the API level on the
	 * first call.
	 */
	private Method setMobileDataMethod = null;

	public boolean setMobileDataEnabled(Context context, boolean enabled) {
		// Mobile data cannot be toggled while airplane mode is on, so false is returned without
		// trying.
		if (isAirplaneModeOn(context)) return false;

		if (enabled == isMobileDataEnabled(context)) return true;

		if (setMobileDataMethod == null) {
			final int version = Build.VERSION.SDK_INT;
			// Below API 21 the setter is looked up on ConnectivityManager, from API 21 on
			// TelephonyManager; the invoke below picks the matching target object by the same
			// version check.
			if (version < Build.VERSION_CODES.LOLLIPOP) {
				try {
					setMobileDataMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
					setMobileDataMethod.setAccessible(true);
				} catch (NoSuchMethodException ignored) {
				}
			} else {
				try {
					setMobileDataMethod = TelephonyManager.class.getDeclaredMethod("setDataEnabled", boolean.class);
					setMobileDataMethod.setAccessible(true);
				} catch (NoSuchMethodException ignored) {
				}
			}
		}

		if (setMobileDataMethod != null) {
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					ConnectivityManager cm = (ConnectivityManager) SystemServiceUtils.getSystemService(this.context, Context.CONNECTIVITY_SERVICE);
					setMobileDataMethod.invoke(cm, enabled);
				} else {
					// NOTE: These mobiles will throw an exception via a new thread that we can't catch it.
					boolean temp = TextUtils.isEmpty(Build.MODEL) || (Build.MODEL.startsWith("ASUS") ||
							("asus".equals(Build.BRAND) || "asus".equals(Build.MANUFACTURER))
									&& Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
									&& "moorefield".equals(Build.BOARD));
					if (temp) {
						// Throwing here routes these devices straight into the catch block, so
						// they get a settings screen instead of an uncatchable crash.
						throw new Exception("these mobiles will throw an exception via a new thread that we can't catch it, so wo can't do this");
					}

					TelephonyManager tm = (TelephonyManager) SystemServiceUtils.getSystemService(context, Context.TELEPHONY_SERVICE);
					setMobileDataMethod.invoke(tm, enabled);
				}
				return true;
			} catch (Exception e) {
				// Any failure, including the deliberate one above, records a time through
				// TimeUtils and sends the user to a data settings screen.
				TimeUtils.recordTime(context);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !FingerprintUtil.isCustomSettingsRom()) {
					// On API 21 and later on non-custom ROMs the data usage screen is tried first,
					// falling back to data roaming if it is unavailable.
					if (!openDataUsageSettings(context)) {
						openDataRoamingSettings(context);
					}
				} else {
					openDataRoamingSettings(context);
				}
			}
		}
		// Also reached when no setter method was found; in that case no settings screen is opened.
		return false;
	}

	private Method cachedMethod = null;

	public boolean openDataUsageSettings(Context context) {
		// Devices flagged by FingerprintUtil as lacking this screen return false so the caller can
		// fall back to another screen.
		if (FingerprintUtil.lacksDataUsageSettings()) {
			return false;
		}

		try {
			Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}
		return false;
	}

	/**
	 * Three screens are tried in order: the data roaming action, the phone app's settings class
	 * using the same intent, then the wireless settings screen; the first that dispatches wins.
	 */
	public boolean openDataRoamingSettings(Context context) {
		Intent intent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}

		try {
			intent.setClassName("com.android.phone", "com.android.phone.Settings");
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}

		try {
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}

		return false;
	}

	// Sound mode.

	public boolean isRingerNormal(Context context) {
		AudioManager am = (AudioManager) SystemServiceUtils.getSystemService(this.context, Context.AUDIO_SERVICE);
		// Uses the stored application context; a null AudioManager would throw here since it is
		// not checked.
		return AudioManager.RINGER_MODE_NORMAL == am.getRingerMode();
	}

	public boolean isVibrateWhenRinging(Context context) {
		AudioManager am = (AudioManager) SystemServiceUtils.getSystemService(this.context, Context.AUDIO_SERVICE);
		int ringerMode = am.getRingerMode();
		// Vibrate mode always counts; in normal mode the answer depends on the
		// vibrate-when-ringing setting, and silent mode returns false.
		if (AudioManager.RINGER_MODE_VIBRATE == ringerMode) return true;

		if (AudioManager.RINGER_MODE_NORMAL == ringerMode) {
			if (sdkVersion >= 16) {
				return Settings.System.getInt(this.context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) != 0;
			} else {
				int vibrateSetting = am.getVibrateSetting(0);
				vibrateSetting = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
				return vibrateSetting == AudioManager.VIBRATE_SETTING_ON;
			}
		}
		return false;
	}

	/**
	 * @param ringerMode : true: the ringer stays on (normal ringer mode).
	 * @param callAlert : with the ringer on, whether to also vibrate when ringing;
	 * with the ringer off, whether to use vibrate mode instead of silent mode.
	 */
	public void setSoundMode(Context context, boolean ringerMode, boolean callAlert) {
		AudioManager am = (AudioManager) SystemServiceUtils.getSystemService(this.context, Context.AUDIO_SERVICE);

		try {
			// Resulting modes: ringer on with alert gives normal plus vibrate, ringer on without
			// alert gives normal without vibrate, ringer off with alert gives vibrate, and ringer
			// off without alert gives silent.
			if (ringerMode && callAlert) {
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				setVibrateWhenRinging(context, true);
			} else if (ringerMode && !callAlert) {
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				setVibrateWhenRinging(context, false);
			} else if (!ringerMode && callAlert) {
				am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				// Exceptions from setRingerMode, such as being refused by the system, are
				// swallowed and leave the mode as it was.
				am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		} catch (Exception ignored) {
		}
	}

	public boolean openSoundSettings(Context context) {
		try {
			Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}
		return false;
	}

	public void setVibrateWhenRinging(Context context, boolean vibrate) {
		AudioManager am = (AudioManager) SystemServiceUtils.getSystemService(this.context, Context.AUDIO_SERVICE);

		// API 16 and later store a single System setting; older releases set the ringer and
		// notification vibrate settings through AudioManager, using ON or ONLY_SILENT.
		if (sdkVersion >= 16) {
			Settings.System.putInt(this.context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, vibrate ? 1 : 0);
		} else {
			int vibrateSetting = vibrate ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_ONLY_SILENT;
			am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrateSetting);
			am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, vibrateSetting);
		}
	}

	// Auto-rotate.

	public boolean isAutoRotateEnabled(Context context) {
		// Any non-zero value counts as enabled; a missing setting reads as 0, i.e. off.
		return Settings.System.getInt(this.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
	}

	/**
	 * Set once in initBrightnessRange and exposed through hasAccelerometer and
	 * isAutoBrightnessEnabled.
	 */
	private boolean accelerometerAvailable = false;

	private boolean detectAccelerometer(Context context) {
		// Any Throwable, including a null SensorManager, yields false.
		try {
			SensorManager sensorManager = (SensorManager) SystemServiceUtils.getSystemService(this.context, Context.SENSOR_SERVICE);
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_LIGHT);
			return sensors != null && sensors.size() > 0;
		} catch (Throwable ignored) {
		}
		return false;
	}

	public boolean hasAccelerometer() {
		return accelerometerAvailable;
	}

	// Brightness.

	public boolean isAutoBrightnessEnabled(Context context) {
		// When the flag is false, auto brightness is reported off without reading the setting.
		if (!accelerometerAvailable) return false;

		return Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == 1;
	}

	public void setAutoBrightness(Context context, boolean autoBrightness) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, autoBrightness ? 1 : 0);
		// Writes the brightness mode first, then a brightness level: a fixed level when enabling,
		// or the current level re-applied through the clamp when disabling.
		setBrightness(context, autoBrightness ? 82 : getBrightness(context));
	}

	/**
	 * Zero until initBrightnessRange fills both in the constructor; getBrightness and
	 * setBrightness measure levels relative to minBrightness.
	 */
	private int minBrightness = 0;
	private int maxBrightness = 0;

	@SuppressWarnings("deprecation")
	private void initBrightnessRange(Context context) {
		accelerometerAvailable = detectAccelerometer(context);

		// Below API 17 the minimum comes from a framework resource read through the Settings
		// package context, then from Power.BRIGHTNESS_DIM if still not positive, with 35 and 255
		// as fallbacks.
		if (Build.VERSION.SDK_INT < 17) {
			// Below API 17 the brightness range is reflected from the framework.
			try {
				Field minBrightnessId = Class.forName("com.android.internal.R$integer").getDeclaredField("config_screenBrightnessDim");
				minBrightnessId.setAccessible(true);
				minBrightness = this.context.createPackageContext("com.android.settings", 0).getResources().getInteger(minBrightnessId.getInt(null));
			} catch (Exception ignored) {
			}

			try {
				Class<?> powerClass = Class.forName("android.os.Power");
				// Only overrides the minimum when the resource lookup failed or gave a
				// non-positive value.
				if (minBrightness <= 0) {
					try {
						Field brightnessDimId = powerClass.getDeclaredField("BRIGHTNESS_DIM");
						minBrightness = brightnessDimId.getInt(null);
					} catch (Exception ignored) {
						minBrightness = 35;
					}
				}
				try {
					Field brightnessOnId = powerClass.getDeclaredField("BRIGHTNESS_ON");
					maxBrightness = brightnessOnId.getInt(null);
				} catch (Exception ignored) {
					maxBrightness = 255;
				}
			} catch (ClassNotFoundException ignored) {
				minBrightness = 35;
				maxBrightness = 255;
			}
		} else {
			// API 17 and later ask PowerManager's hidden getters for the bounds, each with its own
			// fallback so one failure does not affect the other.
			PowerManager powerManager = (PowerManager) SystemServiceUtils.getSystemService(this.context, Context.POWER_SERVICE);

			try {
				Method minBrightnessId = PowerManager.class.getDeclaredMethod("getMinimumScreenBrightnessSetting");
				minBrightnessId.setAccessible(true);
				minBrightness = (Integer) minBrightnessId.invoke(powerManager);
			} catch (Exception ignored) {
				minBrightness = 35;
			}

			try {
				Method maxBrightnessId = PowerManager.class.getDeclaredMethod("getMaximumScreenBrightnessSetting");
				maxBrightnessId.setAccessible(true);
				maxBrightness = (Integer) maxBrightnessId.invoke(powerManager);
			} catch (Exception ignored) {
				maxBrightness = 255;
			}
		}
	}

	public int getBrightness(Context context) {
		// Returns the stored level offset by minBrightness; e.g. with min 35 a stored 135 gives
		// 100, and a missing setting uses 40, giving 5.
		int brightnessLevel = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 40);
		return brightnessLevel - minBrightness;
	}

	public int getBrightnessRange() {
		// E.g. with bounds 35 and 255 the range is 220, the largest value setBrightness accepts
		// without clamping.
		return maxBrightness - minBrightness;
	}

	public void setBrightness(Context context, int brightness) {
		// brightness is an offset from the minimum; e.g. with bounds 35 and 255, 100 becomes 135,
		// -50 clamps to 35 and 300 clamps to 255.
		int finalBrightness = minBrightness + brightness;

		if (finalBrightness < minBrightness) finalBrightness = minBrightness;

		if (finalBrightness > maxBrightness) finalBrightness = maxBrightness;
		try {
			Settings.System.putInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, finalBrightness);
		} catch (Exception ignored) {
		}
	}

	// Wi-Fi SSID.

	private String stripQuotes(String ssid) {
		// Removes one pair of surrounding double quotes, e.g. "\"Cafe\"" becomes "Cafe"; a lone
		// quote character of length 1 is returned unchanged.
		if (ssid == null) return null;

		int length = ssid.length();
		if (length > 1 && ssid.charAt(0) == '"' && ssid.charAt(length - 1) == '\"') {
			return ssid.substring(1, length - 1);
		}
		return ssid;
	}

	public String getWifiSsid() {
		WifiManager wifi = (WifiManager) SystemServiceUtils.getSystemService(context, Context.WIFI_SERVICE);
		WifiInfo wifiInfo = null;

		try {
			// A null WifiManager makes this call throw; the catch turns that into a null result
			// below.
			wifiInfo = wifi.getConnectionInfo();
		} catch (Exception ignored) {
		}

		if (wifiInfo == null) {
			return null;
		}

		// -1 means no configured network is connected, so no SSID is reported.
		if (wifiInfo.getNetworkId() == -1) {
			return null;
		}

		return stripQuotes(wifiInfo.getSSID());
	}

	public boolean openWifiSettings(Context context) {
		try {
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}
		return false;
	}

	// advanced.

	public boolean openPowerUsageSettings() {
		// The power usage summary action is tried first; if dispatch fails, the Settings app's
		// fuel gauge activity is targeted by explicit class name.
		Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}

		intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");
		try {
			LockerLauncher.dispatchIntent(context, intent);
			return true;
		} catch (Exception ignored) {
		}
		return false;
	}

}
