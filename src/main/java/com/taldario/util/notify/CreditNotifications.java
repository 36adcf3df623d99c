/*
 * Posts four kinds of credit notifications, ids 101 to 104, each only when its own conditions
 * hold, and records an event through EventReporter after each post. Three of them store the time
 * they were last shown in NotifyPrefs and skip any call made on the same calendar day. All four go
 * through showCreditNotification, which attaches a broadcast to NotifyBroadcastReceiver carrying
 * the id, so a tap can be traced back to its kind.
 */
package com.taldario.util.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.format.DateUtils;

import com.taldario.locker.R;
import com.taldario.stats.EventReporter;

import java.util.Calendar;
import java.util.List;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.entity.GoodsModel;

public class CreditNotifications {
    public static void notifyCreditLogin(Context context) {
        // Only signed-out users get the login prompt.
        if (AccountSession.isLoggedIn(context)) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The window is Wednesday or Saturday from 20:00 to 21:59 local time: Saturday 21:45
        // passes, Saturday 22:00 and Friday 20:30 return.
        if (!(day == Calendar.WEDNESDAY || day == Calendar.SATURDAY)) {
            return;
        }
        if (!(hour == 20 || hour == 21)) {
            return;
        }

        // The default of -1 means never shown, and isToday compares against the device's current
        // local day, so this check together with the stamp written after posting allows one post
        // per day.
        long lastShownTime = NotifyPrefs.getLongPreference(context, "key_notify_credit_login_time", -1);
        if (lastShownTime > 0 && DateUtils.isToday(lastShownTime)) {
            return;
        }

        String title = context.getString(R.string.credit_login_title);
        String summary = context.getString(R.string.credit_login_summary);
        showCreditNotification(context, 101, title, summary);

        // The stamp is written only after a post, so calls that were rejected by a gate leave the
        // daily limit untouched.
        NotifyPrefs.putLongPreference(context, "key_notify_credit_login_time", System.currentTimeMillis());
        EventReporter.recordEvent(1534);
    }

    public static void notifyCreditTask(Context context) {
        long lastShownTime = NotifyPrefs.getLongPreference(context, "key_notify_credit_task_time", -1);
        if (lastShownTime > 0 && DateUtils.isToday(lastShownTime)) {
            return;
        }

        // Accounts whose type is 1 or lower get no task reminder.
        if (CreditSdk.getApi().getAccountType() <= 1) {
            return;
        }

        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Accepts 11:30 through 12:30 inclusive: 11:29 and 12:31 return, while 12:30 passes.
        if (!((hour == 11  && minute >= 30) || (hour == 12 && minute <= 30))) {
            return;
        }

        long taskNum = CreditSdk.getApi().getTaskCount();
        String title = context.getString(R.string.credit_task_title);
        String summary = context.getString(R.string.credit_task_summary, taskNum);
        showCreditNotification(context, 102, title, summary);

        NotifyPrefs.putLongPreference(context, "key_notify_credit_task_time", System.currentTimeMillis());
        EventReporter.recordEvent(1536);
    }

    public static void notifyCreditExchange(Context context) {
        long lastShownTime = NotifyPrefs.getLongPreference(context, "key_notify_credit_exchange_time", -1);
        if (lastShownTime > 0 && DateUtils.isToday(lastShownTime)) {
            return;
        }

        List<GoodsModel> exchangeGoods = CreditSdk.getApi().getGoods();
        // A null or empty goods list means there is nothing to advertise, so no notification and
        // no timestamp.
        if (exchangeGoods == null || exchangeGoods.size() <= 0) {
            return;
        }

        String title = context.getString(R.string.credit_exchange_title);
        String summary = context.getString(R.string.credit_exchange_summary);
        showCreditNotification(context, 103, title, summary);

        NotifyPrefs.putLongPreference(context, "key_notify_credit_exchange_time", System.currentTimeMillis());
        EventReporter.recordEvent(1538);
    }

    /**
     * This one has no daily limit; each call posts again under id 104, replacing any earlier one
     * with that id.
     */
    public static void notifyCreditReceived(Context context, long num) {
        String title = context.getString(R.string.credit_receive_hand_title, num);
        String summary = context.getString(R.string.credit_receive_hand_summary, num);
        showCreditNotification(context, 104, title, summary);

        EventReporter.recordEvent(1540);
    }

    private static void showCreditNotification(Context context, int notifyId, String title, String summary) {
        Resources resources = context.getResources();

        Bitmap bigIcon = null;
        // The large icon is decoded only up to KitKat; on later versions it stays null and no
        // large icon is set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            bigIcon = BitmapFactory.decodeResource(resources, R.drawable.app_icon);
        }

        Intent intent = new Intent(context, NotifyBroadcastReceiver.class);
        intent.setAction("com.taldario.action.NOTIFY_CLICKED");
        intent.putExtra("extra_id", notifyId);

        int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // On KitKat alone any existing matching PendingIntent is cancelled and recreated instead
        // of having its extras updated.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intentFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        }
        // Each credit notification uses its notifyId as the request code, so each resolves to its
        // own PendingIntent carrying its own extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, notifyId, intent, intentFlags);

        // The title serves as both content title and content info, and the summary goes in as the
        // ticker, because contentText is null; autoCancel removes the notification when tapped.
        NotificationHelper.postSimpleNotification(notifyId, R.drawable.icon_push_app, bigIcon,
                title, null, title, summary, true, pi, null, NotificationHelper.CHANNEL_CREDIT);
    }
}
