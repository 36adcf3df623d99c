/*
 * Callback the adapter invokes once a camera app has been chosen and saved.
 */
package com.taldario.camera;

public interface CameraSelectListener {
    void onCameraSelected();
}
