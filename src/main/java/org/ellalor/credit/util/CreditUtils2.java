package org.ellalor.credit.util;

import android.content.Context;
import android.content.Intent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.manager.CreditPreferences;

public class CreditUtils2 {

    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675 at precision 2 gives 2.67, not
     * 2.68. NaN or infinity make the constructor throw, and the value comes back unrounded.
     */
    public static float roundToFloat(double value, int precision) {
        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            return bigDecimal.setScale(precision, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            return (float) value;
        }
    }

    /**
     * Takes seconds, not milliseconds, and formats in the device time zone; Locale.US keeps the
     * digits ASCII.
     */
    public static String formatTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        Date time = calendar.getTime();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return fmt.format(time);
    }

    public static void sendCreditToast(Context context, Boolean what, long add, long left) {
        // The action is prefixed with the package name. "completed" is left out entirely when what
        // is null.
        Intent intent = new Intent(context.getPackageName() + ".ellalor.credit.toast");
        if (what != null) {
            intent.putExtra("completed", what);
        }
        intent.putExtra("credit", add);
        intent.putExtra("currentCredit", left);

        AccountHelper.sendBroadcast(context, intent, true);
    }

    public static boolean isCreditEnabled(Context context) {
        return RedpackConfig.getInstance(context).loadAsset()
                && CreditPreferences.isBnEnabled(context);
    }
}
