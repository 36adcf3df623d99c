package com.taldario.util.tools;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Switches the camera flash as a torch and tracks its state through the camera service callback.
 */
public class TorchController {

    public interface TorchStateListener {
        void onTorchError();
    }

    private static TorchController instance;

    private final CameraManager cameraManager;
    private String cameraId;
    private boolean torchOn;
    private final CameraManager.TorchCallback callback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String id, boolean enabled) {
            if (id.equals(cameraId)) {
                torchOn = enabled;
            }
        }
    };
    private boolean registered;

    private TorchController(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraId = findFlashCamera(cameraManager);
    }

    public static synchronized TorchController getInstance(Context context) {
        if (instance == null) {
            instance = new TorchController(context.getApplicationContext());
        }
        instance.register();
        return instance;
    }

    static String findFlashCamera(CameraManager manager) {
        if (manager == null) {
            return null;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private void register() {
        if (!registered && cameraManager != null && cameraId != null) {
            cameraManager.registerTorchCallback(callback, new Handler(Looper.getMainLooper()));
            registered = true;
        }
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorchEnabled(boolean enabled, TorchStateListener listener) {
        try {
            cameraManager.setTorchMode(cameraId, enabled);
            torchOn = enabled;
        } catch (Exception e) {
            torchOn = false;
            if (listener != null) {
                listener.onTorchError();
            }
        }
    }

    public void release() {
        if (registered) {
            cameraManager.unregisterTorchCallback(callback);
            registered = false;
        }
    }
}
