package com.taldario.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: does what the device does. The servers' stand-ins come up on this machine, the
 * Application named in the manifest is created, then the MAIN/LAUNCHER activity is started; the
 * screen's texts and buttons are printed and a PNG of it is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void start() throws Exception {
        AppJourney.startServers();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LockerApplication);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String name = launchers.get(0).activityInfo.name;
        main.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), main).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // As a device would: the screen a finishing one starts comes up next.
        Intent next;
        while (activity.isFinishing() && (next = Shadows.shadowOf(app).getNextStartedActivity()) != null
                && next.getComponent() != null) {
            name = next.getComponent().getClassName();
            System.out.println("Started: " + name);
            activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), next).setup().get();
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + name + (activity.isFinishing() ? " (finishing)" : ""));
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // Robolectric draws no frames, so the views' drawing clock stands still: each animation is
        // moved onto it and drawn as it stands now (a finished fill-after one at its end).
        moveAnimations(root, AnimationUtils.currentAnimationTimeMillis() - root.getDrawingTime());
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            // The dialog's window over the screen, where its gravity puts it, dimmed behind.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            View over = dialog.getWindow().getDecorView();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(lp.gravity, over.getWidth(), over.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, frame);
            canvas.translate(frame.left, frame.top);
            over.draw(canvas);
        }
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void moveAnimations(View v, long shift) {
        Animation a = v.getAnimation();
        if (a != null && a.getStartTime() >= 0) {
            a.setStartTime(a.getStartTime() - shift);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                moveAnimations(((ViewGroup) v).getChildAt(i), shift);
            }
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + (v.isClickable() ? "[button] " : "") + ((TextView) v).getText());
        } else if (v.isClickable() && v.getContentDescription() != null) {
            System.out.println(indent + "[button] " + v.getContentDescription());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
