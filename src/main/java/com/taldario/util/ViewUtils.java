/*
 * Static UI helpers with no shared state apart from two number formats built once in the static
 * initializer. Dialogs are shown or dismissed only when the owning Activity is not finishing, with
 * errors swallowed. Other methods check a stored install version code, measure and tint views,
 * read screen size and open the Play Store.
 */
package com.taldario.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import com.taldario.prefs.ChargingPrefs;

import org.interlaken.common.utils.AppVersionUtils;

public class ViewUtils {

    private static NumberFormat numberFormat = NumberFormat.getInstance();

    private static DecimalFormat decimalFormat;

    static {
        // numberFormat uses the default locale with at most two fraction digits. decimalFormat is
        // pinned to the US locale, so its grouping separator is always a comma.
        numberFormat.setMaximumFractionDigits(2);
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern(",###");
    }

    /**
     * Does nothing when the dialog's context is a finishing Activity or the dialog is already
     * showing. Any Throwable from show is discarded.
     */
    public static void showDialog(final Dialog dialog) {
        if (null == dialog) {
            return;
        }
        try {
            final Context context = dialog.getContext();
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            if (null != dialog && dialog.isShowing()) {
                return;
            }
            dialog.show();
        } catch (Throwable t) {}
    }

    /**
     * Dismisses only a showing dialog whose Activity is not finishing. Any error is discarded.
     */
    public static void dismissDialog(final Dialog dialog) {
        if (null == dialog) {
            return;
        }
        try {
            final Context context = dialog.getContext();
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable t) {}
    }

    /**
     * Returns true when no version code is stored (0) or the stored one equals the running
     * version. For example, stored 12 with running 12 gives true, and stored 12 with running 15
     * gives false.
     */
    public static boolean isFreshInstall(Context context) {
        int varFromSp = 0;
        varFromSp = ChargingPrefs.getInt(context.getApplicationContext(),
                "sp_fist_ins_vc", 0);
        if (varFromSp == 0
                || varFromSp == AppVersionUtils.getVersionCode(context.getApplicationContext())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null view drops the action silently instead of throwing.
     */
    public static void postRunnable(final View v, Runnable action) {
        if (v != null) {
            v.post(action);
        }
    }

    /**
     * Measures the view from its layout params; without params it is measured
     * as match_parent width and wrap_content height.
     */
    public static void measureWrapContent(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Passing 0 as the parent spec makes it UNSPECIFIED, so a fixed lp.width is measured
        // EXACTLY and match or wrap widths are left unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int childHeightSpec;
        // Only a positive fixed height is exact. A height of 0, MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2) is measured UNSPECIFIED, so the view reports its full desired height.
        if (lp.height > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public static void setBackgroundTint(View view, int color) {
        // API 21 and later use a tint list. Older versions mutate the background so the color
        // filter does not reach other views sharing its drawable state, and SRC_ATOP keeps the
        // drawable's alpha. A view with no background is left unchanged there.
        if (Build.VERSION.SDK_INT >= 21) {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        } else {
            final Drawable original = view.getBackground();
            if (original != null) {
                final Drawable drawable = original.mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * 获取屏幕的长宽数组,宽在前,高在后
     * @param context Context
     * @return int[]
     */
    public static int[] getScreenSize(Context context) {
        final WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        w.getDefaultDisplay().getMetrics(metrics);
        // Width comes first and height second, both in pixels from the default display's metrics.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static void openInPlayStore(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // The intent is restricted to the Play Store package, so if that app is missing
            // startActivity throws and nothing opens. NEW_TASK lets a non-Activity context start
            // it.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {}
    }
}
