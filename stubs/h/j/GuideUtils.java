// Stands in for the nox update SDK's guide helpers (short name h.j): the install permission and banner text layout.
package h.j;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class GuideUtils {
    @SuppressWarnings("deprecation")
    public static boolean isPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    public static Layout buildLayout(CharSequence text, TextPaint paint, int width) {
        return new StaticLayout(text, paint, Math.max(width, 0), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }
}
