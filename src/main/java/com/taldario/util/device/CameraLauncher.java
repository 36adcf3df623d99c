/*
 * Picks and starts a camera app. The user's choice is stored in ChargingPrefs under
 * "sp_key_camera_s". getSelectedCamera falls back to a default found by querying the package
 * manager for still-image camera activities, then image-capture activities, preferring packages
 * accepted by PackageUtils.isPreferredPackage or containing "gallery". launchCamera starts the
 * chosen package by explicit component. With no package at all, it starts a still-camera action
 * instead. Either way it records the resolving package in SelectedAppHolder. getCameraActivities
 * merges both queries into one AppInfo per package, and these feed a CameraPopup chooser where the
 * current choice is flagged.
 */
package com.taldario.util.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.taldario.camera.CameraPopup;
import com.taldario.common.model.AppInfo;
import com.taldario.common.util.FingerprintUtil;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.util.SelectedAppHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.interlaken.common.utils.PackageUtils;

public class CameraLauncher {
    private static final String LOG_TAG = "b";

    /**
     * From API 17 the secure still-camera action is used. The catch in launchCamera falls back to
     * the plain action if starting the secure one throws.
     */
    private static String getStillCaptureAction() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE :
                MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA;
    }

    public static boolean launchCamera(Context context) {
        try {
            String cameraPkgName = getSelectedCamera(context);
            Intent intent = null;
            if (cameraPkgName != null) {
                // Packages in this list are unique, so at most one entry matches. If the chosen
                // package has no camera activity here, cameraCompName stays null and the intent is
                // left with neither component nor action.
                List<AppInfo> listCameraAppInfo = CameraLauncher.getCameraActivities(context);
                ComponentName cameraCompName = null;
                for (AppInfo info : listCameraAppInfo) {
                    if (cameraPkgName.equals(info.getPackageName())) {
                        cameraCompName = new ComponentName(info.getPackageName(), info.getClassName());
                    }
                }

                intent = new Intent();
                intent.setComponent(cameraCompName);

                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (FingerprintUtil.needsSingleTop()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                context.startActivity(intent);

            } else {
                // Reached only when getSelectedCamera found neither a saved nor a default package.
                String action = getStillCaptureAction();

                try {
                    intent = new Intent(action);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    if (FingerprintUtil.needsSingleTop()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Only the secure action gets a retry. If the plain action fails, it returns
                    // false at once.
                    if (TextUtils.equals(action, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE)) {
                        intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        if (FingerprintUtil.needsSingleTop()) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        context.startActivity(intent);
                    } else {
                        return false;
                    }
                }
            }

            // Resolves the intent that was actually started, which may be the plain-action
            // fallback. A null resolve result throws here and is swallowed, and the launch is
            // still reported as true.
            try {
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                SelectedAppHolder.selectedPackage = resolveInfo.activityInfo.packageName;
            } catch (Exception e) {
            }
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * ACTION_IMAGE_CAPTURE is merged first. For a package that answers both actions, the class
     * name kept is its capture activity.
     */
    public static List<AppInfo> getCameraActivities(Context context) {
        HashMap<String, String> uniquePackages = new HashMap<>();
        List<AppInfo> listAppInfo = new ArrayList<>();

        List<ResolveInfo> captureActivities =
                queryCameraActivities(context, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        logActivities(captureActivities, "ACTION_IMAGE_CAPTURE");
        addUniqueActivities(captureActivities, listAppInfo, uniquePackages);

        List<ResolveInfo> stillImageActivities =
                queryCameraActivities(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        logActivities(stillImageActivities, "INTENT_ACTION_STILL_IMAGE_CAMERA");
        addUniqueActivities(stillImageActivities, listAppInfo, uniquePackages);
        return listAppInfo;
    }

    /**
     * Flags the package from getSelectedCamera, which can be the computed default rather than a
     * saved choice. An empty selection flags nothing.
     */
    public static List<AppInfo> getCameraActivitiesWithSelection(Context context) {
        List<AppInfo> list = getCameraActivities(context);
        String selectedPkg = getSelectedCamera(context);
        for (AppInfo info : list) {
            if (!TextUtils.isEmpty(selectedPkg) && selectedPkg.equals(info.getPackageName())) {
                info.setSelected(true);
            }
        }

        return list;
    }

    /**
     * Example: one still-camera activity returns its package directly. Two or more trigger
     * findStillCameraPackage, which queries again and applies the preference test. None falls back
     * to the image-capture activities. Returns null if both queries are empty.
     */
    public static String getDefaultCameraPackage(Context context) {
        String fallbackCameraPkg = null;
        List<ResolveInfo> stillImageActivities =
                queryCameraActivities(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        logActivities(stillImageActivities, "INTENT_ACTION_STILL_IMAGE_CAMERA");
        if ((stillImageActivities != null) && (stillImageActivities.size() > 0)) {
            if (stillImageActivities.size() == 1) {
                return stillImageActivities.get(0).activityInfo.packageName;
            } else {
                fallbackCameraPkg = findStillCameraPackage(context);
            }
        } else {
            fallbackCameraPkg = findImageCapturePackage(context);
        }

        return fallbackCameraPkg;
    }

    /**
     * With more than one match, the first package accepted by isCameraPackage wins. Otherwise, or
     * when there is exactly one, the first entry's package is returned. Returns null for a null or
     * empty query result.
     */
    private static String findStillCameraPackage(Context context) {
        String firstPkg = null;
        List<ResolveInfo> stillImageActivities =
                queryCameraActivities(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        if ((stillImageActivities != null) && (stillImageActivities.size() > 0)) {
            if (stillImageActivities.size() > 1) {
                for (ResolveInfo info : stillImageActivities) {
                    String pkg = info.activityInfo.packageName;
                    if (!TextUtils.isEmpty(pkg)) {
                        if (isCameraPackage(context, pkg)) {
                            return pkg;
                        }
                    }
                }
            }

            firstPkg = stillImageActivities.get(0).activityInfo.packageName;
        }

        return firstPkg;
    }

    /**
     * Same selection as findStillCameraPackage, applied to ACTION_IMAGE_CAPTURE activities.
     */
    private static String findImageCapturePackage(Context context) {
        String firstPkg = null;
        List<ResolveInfo> captureActivities =
                queryCameraActivities(context, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        if ((captureActivities != null) && (captureActivities.size() > 0)) {
            if (captureActivities.size() > 1) {
                for (ResolveInfo info : captureActivities) {
                    String pkg = info.activityInfo.packageName;
                    if (!TextUtils.isEmpty(pkg)) {
                        if (isCameraPackage(context, pkg)) {
                            return pkg;
                        }
                    }
                }
            }

            firstPkg = captureActivities.get(0).activityInfo.packageName;
        }
        return firstPkg;
    }

    private static boolean isCameraPackage(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }

        if (PackageUtils.isPreferredPackage(context, pkg)) {
            return true;
        }

        // Case-insensitive substring test. For example, "x.y.MyGallery" lowercases to
        // "x.y.mygallery", which contains "gallery", so it is accepted.
        if (pkg.toLowerCase().contains("gallery")) {
            return true;
        }

        return false;
    }

    private static void logActivities(List<ResolveInfo> listActivities,
                                      String action) {
        for (ResolveInfo info : listActivities) {
            String pkg = info.activityInfo.packageName;
        }
    }

    /**
     * Returns null rather than an empty list when the package manager call throws.
     */
    public static List<ResolveInfo> queryCameraActivities(Context context, Intent intent) {
        List<ResolveInfo> listResolveInfos = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            listResolveInfos = packageManager.queryIntentActivities(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listResolveInfos;
    }

    /**
     * uniquePackages works as a set: only keys matter, and values are always null. Passing the
     * same map across calls keeps a later source from adding a package an earlier one already
     * supplied. Within a source, the first activity of each package wins. Any null argument makes
     * this a no-op.
     */
    public static void addUniqueActivities(List<ResolveInfo> source,
                                           List<AppInfo> target,
                                           Map<String, String> uniquePackages) {
        if (source == null || target == null || uniquePackages == null) {
            return;
        }

        for (ResolveInfo resolveInfo : source) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String pkg = activityInfo.packageName;
            String className = activityInfo.name;
            if (!uniquePackages.containsKey(pkg)) {
                uniquePackages.put(pkg, null);
                target.add(new AppInfo(className, null, pkg, false, false));
            }
        }
    }

    /**
     * The popup appears only when at least two camera packages exist and the anchor is attached to
     * a window, meaning it has a non-null window token. Otherwise nothing is shown.
     */
    public static void showCameraChooser(Context context, View anchor) {
        List<AppInfo> listCameraAppInfo = getCameraActivitiesWithSelection(context);

        if (listCameraAppInfo.size() > 1) {
            CameraPopup popup = new CameraPopup(context, listCameraAppInfo);
            if (anchor != null && anchor.getWindowToken() != null) {
                popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }
        }
    }

    public static void saveSelectedCamera(Context context, String packageName) {
        ChargingPrefs.putString(context, "sp_key_camera_s", packageName);
    }

    /**
     * A missing, empty or uninstalled saved package is replaced by getDefaultCameraPackage's
     * result. That result is not written back to prefs and may be null.
     */
    public static String getSelectedCamera(Context context) {
        String packageName = ChargingPrefs.getString(context, "sp_key_camera_s", null);
        if (!isPackageInstalled(context, packageName)) {
            packageName = getDefaultCameraPackage(context);
        }

        return packageName;
    }

    /**
     * Null or empty names return false without querying. NameNotFoundException also means not
     * installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
