/*
 * Callback keyed by package name: binds a PickModel per package, then reports error-coded results,
 * optionally with a bitmap.
 */
package org.solrirel.searchbrowserbase.listeners;

import android.graphics.Bitmap;

import org.solrirel.searchbrowserbase.model.PickModel;

public interface PickLoadCallback {
    void setCallback(String pkg, PickModel model);
    void onResult(String errorCode, String pkg);
    void onBitmapResult(String errorCode, String pkg, Bitmap bitmap);
}
