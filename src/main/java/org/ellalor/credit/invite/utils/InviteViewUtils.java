/*
 * Static helpers for the invite screens: dp to pixel conversion, string lookup by resource name,
 * and rounded rectangle backgrounds.
 */
package org.ellalor.credit.invite.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.credit.sdk.res.CreditRes;

public class InviteViewUtils {

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dp * scale + 0.5f);
    }

    //如果未通过string.xml资源文件指定类似字符串，则抛出异常
    public static String getStringByName(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getResources().getString(resId);
    }


    public static void setBottomRoundBackground(View view, int color) {
        if (view == null) return;
        GradientDrawable tvFirstBg = new GradientDrawable();
        tvFirstBg.setColor(color);
        float radius = view.getContext().getResources().getDimension(CreditRes.DimenRes.invite_friend_corner_radius);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom corners are rounded.
        tvFirstBg.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        tvFirstBg.setShape(GradientDrawable.RECTANGLE);
        view.setBackgroundDrawable(tvFirstBg);
    }


    /**
     * 设置指定颜色和圆角半径的背景色
     */
    public static void setRoundBackground(View view, int color, int radius) {
        // A null view is ignored.
        if (view == null) return;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(radius);
        bg.setShape(GradientDrawable.RECTANGLE);
        view.setBackgroundDrawable(bg);
    }
}
