/*
 * Card that shows one notification: the source app's icon and label, looked up from the package
 * name in data.key, along with a title, a message and an elapsed-time string. Construction
 * inflates the card layout into this view, binds the four fields through ButterKnife and records
 * two show events. setData writes to the bound views, so it relies on that binding. When
 * NotifyHelper.isRemotePopupEnabled is true, the card shows the app label and a privacy message in
 * place of the notification text.
 */
package com.taldario.notification.widget;

import com.taldario.stats.EventReporter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldario.common.util.DensityUtils;
import com.taldario.core.apps.AppCatalog;
import com.taldario.locker.R;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.manager.NotifyHelper;
import com.taldario.util.TimeFormatter;

public class NotifyCardView extends RelativeLayout{


    /**
     * Kept from the constructor; setData uses it for the package manager, string resources and the
     * time formatter.
     */
    private Context context;
    private NotificationInfo data;
    @BindView(R.id.m_notify_icon)
    ImageView mNotifyIcon;
    @BindView(R.id.m_notify_title)
    TextView mNotifyTitle;
    @BindView(R.id.m_notify_time)
    TextView mNotifyTime;
    @BindView(R.id.m_notify_msg)
    TextView mNotifyMsg;

    public NotifyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NotifyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotifyCardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Passing this as root attaches the inflated views as children of the card.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notify_card_view,this);
        ButterKnife.bind(this ,view);
        // Both events are recorded each time a card is constructed, not each time setData runs.
        EventReporter.recordEvent(1241);
        com.taldario.stats2.EventReporter.reportEvent("notify_card_show");
    }

    public void setData(NotificationInfo data){
        // A null argument leaves the card showing whatever it showed before.
        if(data == null) return;
        this.data = data;

        Drawable icon = null;
        String label = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // data.key is used as a package name. If it is not installed, icon stays null and
            // the package name stands in for the label.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(data.key, 0);
            icon = appInfo.loadIcon(packageManager);
            label = AppCatalog.getAppLabel(data.key, appInfo, packageManager);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Also covers an app lookup that returns no label.
        if (label == null) label = data.key;
        // For this one package the icon is forced to 16 dp square. The changed layout params stay
        // in place for any later setData on the same card.
        if ("com.tencent.mm".equals(data.key)) {
            ViewGroup.LayoutParams vpg = mNotifyIcon.getLayoutParams();
            vpg.height = DensityUtils.dpToPx(getContext(), 16);
            vpg.width = DensityUtils.dpToPx(getContext(), 16);
            mNotifyIcon.setLayoutParams(vpg);
        }
        mNotifyIcon.setAlpha(0.8f);
        if (icon != null)
            mNotifyIcon.setImageDrawable(icon);
        // Priority 1 or 2 replaces the app icon with a fixed drawable, even when the app icon was
        // found.
        if (data.priority == 1) {
            mNotifyIcon.setImageResource(R.drawable.img_miss_call);
        } else if (data.priority == 2) {
            mNotifyIcon.setImageResource(R.drawable.img_miss_sms);
        }
        if (NotifyHelper.isRemotePopupEnabled(context)) {
            mNotifyMsg.setText(context.getResources().getString(R.string.notify_privacy_msg, label));
            mNotifyTitle.setText(label);
        } else {
            mNotifyMsg.setText(data.contentSubText);
            mNotifyTitle.setText(data.contentText);
        }
        // Every path shows the elapsed time from data.timestamp.
        mNotifyTime.setText(TimeFormatter.formatElapsed(context, data.timestamp));
    }
}
