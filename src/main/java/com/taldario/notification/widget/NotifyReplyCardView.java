/*
 * Reply card for a grouped notification. setData looks up the app icon and label from data.key,
 * then picks one of two layouts. In privacy mode (NotifyHelper.isRemotePopupEnabled), the message
 * list and reply button are hidden and a generic message naming the app is shown. Otherwise, one
 * row is built per sub-notification and a reply button is wired up to post EventBus events. The
 * time shown is taken from the last sub-notification.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.DensityUtils;
import com.taldario.core.apps.AppCatalog;
import com.taldario.instantlyreply.AppPackageFilter;
import com.taldario.instantlyreply.NotificationMerger;
import com.taldario.locker.R;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.manager.NotifyHelper;
import com.taldario.util.TimeFormatter;

public class NotifyReplyCardView extends RelativeLayout{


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
    @BindView(R.id.ll_multi_msg_container)
    LinearLayout mMultiMsgContainer;
    @BindView(R.id.tv_reply)
    TextView mReplyBtn;

    public NotifyReplyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NotifyReplyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotifyReplyCardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notify_reply_card_view,this);
        ButterKnife.bind(this ,view);
    }

    public void setData(NotificationInfo data){
        if(data == null) return;
        this.data = data;
        Drawable icon = null;
        String label = null;

        // Unlike NotifyCardView, any exception is swallowed here, so a failed lookup leaves the
        // icon null and the label falling back to the package name.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(data.key, 0);
            icon = appInfo.loadIcon(packageManager);
            label = AppCatalog.getAppLabel(data.key, appInfo, packageManager);
        } catch (Exception ignored) {
        }
        if (label == null) {
            label = data.key;
        }
        // For this one package the icon is forced to 16 dp square, and the change stays for later
        // calls on the same card.
        if ("com.tencent.mm".equals(data.key)) {
            ViewGroup.LayoutParams vpg = mNotifyIcon.getLayoutParams();
            vpg.height = DensityUtils.dpToPx(getContext(), 16);
            vpg.width = DensityUtils.dpToPx(getContext(), 16);
            mNotifyIcon.setLayoutParams(vpg);
        }
        mNotifyIcon.setAlpha(0.8f);
        if (icon != null) {
            mNotifyIcon.setImageDrawable(icon);
        }

        // Each branch sets the visibility of the container, the button and the single-message
        // view, so a reused card never shows a mix of both layouts.
        if (NotifyHelper.isRemotePopupEnabled(context)) {
            mMultiMsgContainer.setVisibility(View.GONE);
            mReplyBtn.setVisibility(View.GONE);
            mNotifyMsg.setVisibility(View.VISIBLE);
            mNotifyMsg.setText(context.getResources().getString(R.string.notify_privacy_msg, label));
            mNotifyTitle.setText(label);
            // Only the two packages matched by AppPackageFilter record an event; any other app
            // records none.
            if (AppPackageFilter.isWhatsApp(data.key)) {
                EventReporter.recordEvent(1568);
            } else if (AppPackageFilter.isMessenger(data.key)) {
                EventReporter.recordEvent(1569);
            }
        } else {
            mMultiMsgContainer.setVisibility(View.VISIBLE);
            mReplyBtn.setVisibility(View.VISIBLE);
            mNotifyMsg.setVisibility(View.GONE);

            // The title comes from NotificationMerger here, instead of the label used in privacy
            // mode.
            String textKey = NotificationMerger.getTextKey(data);
            mNotifyTitle.setText(textKey);
            // Cleared first so that repeated setData calls don't stack old rows.
            mMultiMsgContainer.removeAllViews();
            if (data.subNotifications != null) {
                for (NotificationInfo subNotification : data.subNotifications) {
                    // One row per sub-notification, in list order; each shows only contentSubText,
                    // and its time view is hidden.
                    View item = View.inflate(getContext(), R.layout.item_reply_msg_chargingview, null);
                    TextView tvReceiveMsg = (TextView) item.findViewById(R.id.tv_receive_msg);
                    TextView tvReceiveTime = (TextView) item.findViewById(R.id.tv_receive_time);
                    tvReceiveMsg.setText(subNotification.contentSubText);
                    tvReceiveTime.setVisibility(GONE);
                    // Each row gets a 2dp bottom margin.
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    p.setMargins(0, 0, 0, DensityUtils.dpToPx(getContext(), 2));
                    mMultiMsgContainer.addView(item, p);
                }
            }
            // Replaces any earlier listener, and captures the data passed to this call. Each click
            // posts events 366 (carrying data) and 369. Event 852 is posted only on the first
            // click, because ongoing is set to true before it is sent.
            mReplyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new BusEvent(366, data));
                    EventBus.getDefault().post(new BusEvent(369));
                    if (!data.ongoing) {
                        data.ongoing = true;
                        EventBus.getDefault().post(new BusEvent(852));
                    }
                    if (AppPackageFilter.isWhatsApp(data.key)) {
                        EventReporter.recordEvent(1572);
                    } else if (AppPackageFilter.isMessenger(data.key)) {
                        EventReporter.recordEvent(1573);
                    }
                }
            });
            if (AppPackageFilter.isWhatsApp(data.key)) {
                EventReporter.recordEvent(1570);
            } else if (AppPackageFilter.isMessenger(data.key)) {
                EventReporter.recordEvent(1571);
            }
        }
        // With no sub-notifications, the time text keeps whatever an earlier call set. With three,
        // the timestamp at index 2 is formatted.
        if (data.subNotifications != null && data.subNotifications.size() > 0) {
            mNotifyTime.setText(TimeFormatter.formatElapsed(context, data.subNotifications.get(data.subNotifications.size() - 1).timestamp));
        }
    }
}
