/*
 * Supplies device, app and platform identity values to the account library through the
 * AccountDataSource contract. It also holds two nested handlers. One forwards account events and
 * state changes to an analytics logger. The other reacts to account error codes by clearing the
 * session and reopening login, or by showing a toast. Each identity getter reads through the
 * stored context on every call. Failures while reading the IMEI or the device extra become empty
 * strings instead of propagating.
 */
package com.taldario.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.taldario.app.LockerApplication;

import org.alex.analytics.Analytics;
import org.alex.analytics.biz.logger.api.EventLogger;
import org.homeplanet.device.DeviceIdentity;
import org.interlaken.common.utils.DeviceUtils;
import org.ellalor.account.core.contract.AccountDataSource;
import org.ellalor.account.core.contract.AccountErrorCallback;
import org.ellalor.account.core.contract.AccountHandler;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.ui.view.LoginNavigator;

public class AccountDataProvider implements AccountDataSource {
    /**
     * Context given to the constructor; the device id, IMEI and device extra getters read through
     * it.
     */
    Context context;
    public AccountDataProvider(Context context) {
        this.context = context;
    }

    @Override
    public int[] getSupportedTypes() {
        // Type codes reported to the account library as supported; a new array is built on every
        // call, so a caller changing it affects no other caller.
        return new int[]{
                3,
                2,
                -4899,
                5,
                6
        };
    }

    @Override
    public String getDeviceId() {
        return DeviceIdentity.getDeviceId(context);
    }

    @Override
    public String getImei() {
        String imei;
        // Any exception thrown while reading the IMEI is swallowed and reported as an empty
        // string, so callers never see a failure from this getter.
        try {
            imei = DeviceUtils.getImei(context, "");
        } catch (Exception e) {
            imei = "";
        }

        return imei;
    }

    @Override
    public String getDeviceExtra() {
        // Same rule as the IMEI: any exception becomes an empty string.
        try {
            return DeviceIdentity.getDeviceExtra(context);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    @Override
    public Bundle getDnaBundle() {
        // Reads through the application-wide context, not the stored one, from a private
        // preferences file named after the package plus "_dna"; a missing key yields "".
        String shumengId = LockerApplication.appContext
                .getSharedPreferences(LockerApplication.appContext.getPackageName() + "_dna", Context.MODE_PRIVATE)
                .getString("device_id", "");
        // A null bundle, not an empty one, is returned when no id is stored, so callers must
        // handle null.
        Bundle bundle = null;
        if (!TextUtils.isEmpty(shumengId)) {
            bundle = new Bundle();
            bundle.putString("shumeng_id", shumengId);
        }
        return bundle;
    }

    @Override
    public Bundle getExtraData() {
        return null;
    }

    public static class AnalyticsReporter implements AccountHandler {
        EventLogger tracker;
        public AnalyticsReporter(String tag) {
            tracker = Analytics.getLogger(tag);
        }

        @Override
        public void recordEvent(int eventId, Bundle params) {
            tracker.logEvent(eventId, params);
        }

        @Override
        public void recordStateChange(Bundle params) {
            // The old value sits under "f_sta_s", the new one under "t_sta_s" and the name under
            // "name_s". The old value's type picks the logStateChange overload, and the new value
            // is cast to that same type, so both must share one type. Any other type, including a
            // missing old value, logs nothing.
            Object fromState = params.get("f_sta_s");
            Object toState = params.get("t_sta_s");
            String name = params.getString("name_s");
            if (fromState instanceof String) {
                tracker.logStateChange(name, (String) fromState, (String) toState);
            } else if (fromState instanceof Integer) {
                tracker.logStateChange(name, (int) fromState, (int) toState);
            } else if (fromState instanceof Boolean) {
                tracker.logStateChange(name, (boolean) fromState, (boolean) toState);
            }
        }
    }

    /**
     * Codes handed to the login screen when an error forces the user to sign in again.
     */
    public static final int[] fallbackCodes = new int[] {
            1,
            2,
            3,
            4,
    };

    public static class AccountErrorHandler implements AccountErrorCallback {

        @Override
        public void onError(Context context, int error, String errorMessage) {
            // The four codes in the first group clear the stored account and restart login with
            // fallbackCodes. Code -4116 only shows the given message as a short toast. Any other
            // code is ignored.
            switch (error) {
                case 40005:
                case 40012:
                case 40602:
                case 40603:
                    AccountSession.clearAccount(context);
                    LoginNavigator.startLogin(context, fallbackCodes);
                    // Only an Activity can be finished; with any other context, login starts and
                    // nothing is closed.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    break;
                case -4116:
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onClosed() {
        }
    }
}
