/*
 * Shows a dialog for a NoxInfo entry inside an otherwise bare activity, and the activity finishes
 * when the dialog is dismissed. startWithCallbacks lets at most one non-manual launch through per
 * minute, stores the caller's callbacks in static fields and starts the activity with the info and
 * source as extras. showDialog then fills in a missing primary callback with an install or
 * deep-link action chosen from the info, plus a default fallback that logs the close. It builds
 * the dialog through DialogFactory and logs that it was shown. The static callbacks link the
 * launcher to the running instance and are cleared in onDestroy.
 */
package com.velnerix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nox.NoxCallback;
import com.nox.data.NoxInfo;

import h.a.Sdk;
import h.b.DeepLinkAction;
import h.c.GpHelper;
import h.c.GpInstallAction;
import h.d.Tracker;
import h.e.DialogFactory;
import h.h.OfficialInstallAction;

public class AzckActivityWrapper extends Activity {

    /**
     * Min interval between two automatically launched dialogs.
     */
    private static final long MIN_INTERVAL = 1000 * 60;

    /**
     * These are static so start can hand them to the instance the system creates. Only one pair
     * exists at a time, so a later launch overwrites an earlier one.
     */
    private static NoxCallback<Context> primaryCallback;
    private static NoxCallback<Context> fallbackCallback;

    /**
     * This is the time of the last launch that passed the throttle. Manual launches neither check
     * nor update it.
     */
    private static long lastLaunchTime;

    public static void start(Context context, NoxInfo info, String source) {
        startWithCallbacks(context, info, source, null, null);
    }

    /**
     * synchronized makes the interval check and the update of lastLaunchTime one step, so two
     * concurrent callers cannot both pass.
     */
    public static synchronized void startWithCallbacks(
            Context context, NoxInfo info, String source,
            NoxCallback<Context> primary,
            NoxCallback<Context> fallback) {

        if (!"manual".equals(source)) {
            long currentTime = System.currentTimeMillis();
            // Example: after a launch at t=0, a call at t=30,000 returns early and one at t=61,000
            // goes ahead. The very first call passes because lastLaunchTime starts at 0.
            if (currentTime - lastLaunchTime > MIN_INTERVAL) {
                lastLaunchTime = currentTime;
            } else {
                // A dialog has launched less than MIN_INTERVAL ago.
                return;
            }
        }

        Intent intent = new Intent(context, AzckActivityWrapper.class);
        intent.putExtra("extra_data", info);
        intent.putExtra("extra_source", source);
        // A context that is not an activity needs NEW_TASK to start one. CLEAR_TOP removes any
        // activities above an existing instance.
        intent.setFlags(
                context instanceof Activity ?
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION :
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION
        );
        // The callbacks are set before startActivity, so they are in place by the time the new
        // instance calls showDialog.
        primaryCallback = primary;
        fallbackCallback = fallback;
        context.startActivity(intent);
    }

    private NoxInfo noxInfo;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onNewIntent does not call setIntent, so later reads of the source from getIntent() still
        // see the launching intent.
        noxInfo = getIntent().getParcelableExtra("extra_data");

        // System restored the cached Activity, but extra was lost, just close them.
        if (savedInstanceState != null && noxInfo == null) {
            finish();
            return;
        }

        showDialog();
    }

    @Override
    protected void onDestroy() {
        // Clearing these stops a later launch from reusing this dialog's callbacks. showDialog
        // rebuilds defaults whenever they are null.
        primaryCallback = null;
        fallbackCallback = null;

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // An intent without info is ignored. One with info replaces the current info and shows
            // a new dialog.
            NoxInfo info = intent.getParcelableExtra("extra_data");
            if (info != null) {
                noxInfo = info;
                showDialog();
            }
        }
    }

    private void showDialog() {

        final NoxInfo info = noxInfo;

        // A primary action is chosen only when the caller supplied none. If GP can install the
        // app, the official store is used when its package is configured and enabled, and plain GP
        // otherwise. Failing that, an info with a deep link tries the SDK's handler first, and
        // anything else falls back to DeepLinkAction with true.
        if (null == primaryCallback) {
            final String source = getIntent().getStringExtra("extra_source");

            if (GpHelper.isGpInstallable(this, info)) {

                final String officialPackage = Sdk.getInstance().getConfig().getOfficialPackage();
                if (!TextUtils.isEmpty(officialPackage)
                        && GpHelper.isOfficialEnabled(this)) {
                    primaryCallback = new OfficialInstallAction(officialPackage, info, source);
                } else {
                    primaryCallback = new GpInstallAction(info, source);
                }

            } else if (info.hasDeepLink()) {
                primaryCallback = new NoxCallback<Context>() {
                    @Override
                    public boolean handle(Context context) {
                        // DeepLinkAction runs only when the SDK did not handle the link, and the
                        // callback reports true in both cases.
                        if (!Sdk.getInstance().handleDeepLink(context, info)) {
                            new DeepLinkAction(info, false, source).handle(context);
                        }
                        return true;
                    }
                };
            } else {
                primaryCallback = new DeepLinkAction(info, true, source);
            }
        }

        // The old dialog's dismiss listener is removed before it is dismissed, so replacing it
        // does not finish the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }

        if (fallbackCallback == null) {
            fallbackCallback = new NoxCallback<Context>() {
                @Override
                public boolean handle(Context context) {
                    // The close is logged with noxInfo as it is when the callback runs, which is
                    // the latest info after any onNewIntent.
                    Tracker.trackClosed(context, noxInfo);
                    return true;
                }
            };
        }

        String source = getIntent().getStringExtra("extra_source");
        dialog = DialogFactory.create(this, noxInfo, source, primaryCallback, fallbackCallback);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        // The show is logged with the info captured at the start of this call.
        Tracker.trackShown(this, info);
    }
}
