package com.taldario.util.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

public class TorchUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable pendingOff;

    public static boolean hasFlashlight(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                && TorchController.findFlashCamera(
                (CameraManager) context.getSystemService(Context.CAMERA_SERVICE)) != null;
    }

    /**
     * Turns the torch off after delayMillis, then runs onOff. A newer schedule replaces the older.
     */
    public static void scheduleTurnOff(final Context context, long delayMillis, final Runnable onOff) {
        if (pendingOff != null) {
            handler.removeCallbacks(pendingOff);
        }
        pendingOff = new Runnable() {
            @Override
            public void run() {
                pendingOff = null;
                TorchController controller = TorchController.getInstance(context);
                if (controller.isTorchOn()) {
                    controller.setTorchEnabled(false, null);
                }
                if (onOff != null) {
                    onOff.run();
                }
            }
        };
        handler.postDelayed(pendingOff, delayMillis);
    }
}
