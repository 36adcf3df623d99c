/*
 * Shows a guide dialog at full screen width. When the dialog is dismissed, the activity finishes
 * and starts polling once a second for a permission through GuideUtils. Once the permission is
 * granted, it launches the guide for the NoxInfo from the "u_i" extra and logs a success event.
 * The handler is a field of this activity, so polling goes on after finish().
 */
package com.velnerix;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.nox.data.NoxInfo;

import h.i.Events;
import h.i.GuideLauncher;
import h.j.GuideDialog;
import h.j.GuideUtils;

import org.neptune.e.StatsLogger;

public class AzckGuideActivity extends Activity {

    private static final int MSG_SHOW_NI_PERMISSION = 1;

    private NoxInfo noxInfo;

    public static void start(Context context, NoxInfo info) {
        Intent intent = new Intent(context, AzckGuideActivity.class);
        // Starting an activity from a context that is not an activity requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("u_i", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // noxInfo stays null if the extra is missing. Polling still runs, but then shows
            // nothing.
            noxInfo = intent.getParcelableExtra("u_i");
        }
        GuideDialog guideDialog = new GuideDialog(this);
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
                // The first check is sent at once with a budget of 30 in arg1.
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_NI_PERMISSION, 30, 0));
            }
        });
        guideDialog.show();

        Window dialogWindow = guideDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            WindowManager windowManager = getWindowManager();
            Display d = windowManager.getDefaultDisplay();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog window is widened to the full display width, and its height wraps its
            // content.
            lp.width = d.getWidth();
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every check runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_NI_PERMISSION:
                    // Once granted, no further message is sent, so polling stops whether or not
                    // noxInfo is present.
                    if (GuideUtils.isPermissionGranted(AzckGuideActivity.this)) {
                        if (noxInfo != null) {
                            GuideLauncher.show(AzckGuideActivity.this, noxInfo, false);
                            StatsLogger.log(67305333,
                                    Events.build("guide_ni_succ", noxInfo.package_name));
                        }
                    } else {
                        // Poll again every second until the remaining count runs out.
                        int count = msg.arg1 - 1;
                        // Example: budgets run 30, 29, ..., 1. The check carrying 1 computes 0 and
                        // stops, which gives 30 checks over about 29 seconds.
                        if (count > 0) {
                            this.sendMessageDelayed(this.obtainMessage(MSG_SHOW_NI_PERMISSION, count, 0), 1000);
                        }
                    }
                    break;
            }
        }
    };
}
