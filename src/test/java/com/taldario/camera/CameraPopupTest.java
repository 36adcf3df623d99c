package com.taldario.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.fview.ChargingView;
import com.taldario.locker.R;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.util.device.CameraLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CameraPopupTest {

    private static void installCamera(Context context, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Camera";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info.activityInfo.applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
    }

    @Test
    public void theCameraPickedFromTheLockScreenIsKept() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        installCamera(app, "com.example.snap");
        installCamera(app, "com.example.lens");
        LockerActivity locker = AppJourney.openLocker();

        // A long press on the charging screen's camera button offers the camera apps.
        ChargingView charging = AppJourney.find(locker.getWindow().getDecorView(), ChargingView.class);
        charging.findViewById(R.id.camera).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        RecyclerView grid = (RecyclerView) popup.getContentView().findViewById(R.id.camera_recycle);
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 600);
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(1).performClick();
        assertEquals("com.example.lens", ChargingPrefs.getString(locker, "sp_key_camera_s", null));
        assertEquals("com.example.lens", CameraLauncher.getSelectedCamera(locker));
        assertFalse(popup.isShowing());
    }

    @Test
    @Config(application = Application.class)
    public void oneCameraNeedsNoChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installCamera(activity, "com.example.snap");
        View anchor = new View(activity);
        activity.setContentView(anchor);
        ShadowLooper.idleMainLooper();
        CameraLauncher.showCameraChooser(activity, anchor);
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
    }
}
