package com.taldario.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.taldario.locker.R;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.util.device.CameraLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraPopupTest {

    private static void installCamera(Activity activity, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Camera";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info.activityInfo.applicationInfo;
        shadowOf(activity.getPackageManager()).installPackage(packageInfo);
    }

    @Test
    public void theCameraPickedInTheChooserIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installCamera(activity, "com.example.snap");
        installCamera(activity, "com.example.lens");
        View anchor = new View(activity);
        activity.setContentView(anchor);
        ShadowLooper.idleMainLooper();

        // As the charging screen's camera button long press opens it.
        CameraLauncher.showCameraChooser(activity, anchor);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        RecyclerView grid = (RecyclerView) popup.getContentView().findViewById(R.id.camera_recycle);
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 600);
        assertEquals(2, grid.getChildCount());

        View lens = grid.getChildAt(1);
        lens.performClick();
        assertEquals("com.example.lens", ChargingPrefs.getString(activity, "sp_key_camera_s", null));
        assertEquals("com.example.lens", CameraLauncher.getSelectedCamera(activity));
        assertFalse(popup.isShowing());
    }

    @Test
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
