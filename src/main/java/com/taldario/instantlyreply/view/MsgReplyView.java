/*
 * A quick-reply panel for one notification conversation. setData binds a notification: it loads
 * the owning app's icon and the title, turns each sub-notification into a received row, and opens
 * the soft keyboard. updateData later appends sub-notifications that have not been shown yet, and
 * onClick sends the typed text through NotificationReplier and, on success, adds it as an outgoing
 * row. replyCount, lastMsgReply and hasUnreplyMsg carry state between these calls, and close
 * reports hasUnreplyMsg to the OnCloseListener. setData should run before updateData, because
 * updateData can write into the notification that setData stored.
 */
package com.taldario.instantlyreply.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.instantlyreply.AppPackageFilter;
import com.taldario.instantlyreply.NotificationMerger;
import com.taldario.instantlyreply.NotificationReplier;
import com.taldario.instantlyreply.RecentNotificationCache;
import com.taldario.instantlyreply.ResourceIds;
import com.taldario.instantlyreply.adapter.ReplyListAdapter;
import com.taldario.instantlyreply.model.ReplyMessage;
import com.taldario.notification.model.NotificationInfo;

import java.util.ArrayList;

public class MsgReplyView extends LinearLayout implements View.OnClickListener {

    private ImageView appIcon;
    private TextView titleView;
    private ListView replyList;
    private EditText replyInput;
    private View sendButton;
    private View closeButton;

    private ReplyListAdapter adapter;

    private NotificationInfo notification;

    private OnCloseListener closeListener;
    private OnReplySuccessListener replySuccessListener;

    private InputMethodManager inputMethodManager;

    /**
     * Count of sub-notifications of the current notification already turned into rows; updateData
     * treats indices from this value onward as new.
     */
    private int replyCount;
    // 标记上一条消息是否为回复消息
    private boolean lastMsgReply;
    // 标记是否有未回复消息
    private boolean hasUnreplyMsg;

    public MsgReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public MsgReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MsgReplyView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children here, which lets the
        // findViewById calls below find them.
        View.inflate(getContext(), ResourceIds.LayoutIds.ir_layout_msg_reply_main, this);

        inputMethodManager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        appIcon = (ImageView) findViewById(ResourceIds.ViewIds.iv_app_icon);
        titleView = (TextView) findViewById(ResourceIds.ViewIds.tv_title);
        replyList = (ListView) findViewById(ResourceIds.ViewIds.lv_msg_reply);
        replyInput = (EditText) findViewById(ResourceIds.ViewIds.et_reply);
        sendButton = findViewById(ResourceIds.ViewIds.iv_send_btn);
        sendButton.setOnClickListener(this);
        closeButton = findViewById(ResourceIds.ViewIds.iv_close);
        closeButton.setOnClickListener(this);

        adapter = new ReplyListAdapter(getContext());
        replyList.setAdapter(adapter);
    }

    public void setData(NotificationInfo nInfo) {
        this.notification = nInfo;

        Drawable icon = null;
        try {
            PackageManager packageManager = getContext().getPackageManager();
            // nInfo.key is used as a package name; if no such package is installed, the exception
            // is swallowed and the icon from the previous binding stays.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(nInfo.key, 0);
            icon = applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (icon != null) {
            appIcon.setImageDrawable(icon);
        }

        String title = NotificationMerger.getTextKey(nInfo);
        titleView.setText(title);
        replyInput.setText("");

        // Each sub-notification becomes one received row, since isOutgoing defaults to false; for
        // example, 3 sub-notifications give 3 rows and set replyCount to 3.
        if (nInfo.subNotifications != null && nInfo.subNotifications.size() > 0) {
            ArrayList<ReplyMessage> messages = new ArrayList<ReplyMessage>();
            for (NotificationInfo chat : nInfo.subNotifications) {
                ReplyMessage msg = new ReplyMessage();
                msg.text = chat.contentSubText;
                msg.timestamp = chat.timestamp;
                messages.add(msg);
            }
            replyCount = messages.size();
            adapter.replaceMessages(messages);
        } else {
            adapter.clearMessages();
            replyCount = 0;
        }
        // Nothing has been sent for a freshly bound notification, so the next update appends by
        // index and the conversation counts as unanswered.
        lastMsgReply = false;
        hasUnreplyMsg = true;
        replyInput.requestFocus();
        inputMethodManager.showSoftInput(replyInput, 0);
    }

    public void updateData(NotificationInfo nInfo) {
        Log.i("MsgReplyView", "====updateData====isLastMsgReply=" + lastMsgReply +
                "====hasUnReplyMsg=" + hasUnreplyMsg);

        // An update with no sub-notifications changes nothing, not even hasUnreplyMsg.
        if (nInfo.subNotifications != null && nInfo.subNotifications.size() > 0) {
            ArrayList<ReplyMessage> messages = new ArrayList<ReplyMessage>();
            // After a reply was sent, every sub-notification in the update is appended, and
            // replyCount restarts at their count rather than adding to it.
            if (lastMsgReply) {
                for (int i = 0; i < nInfo.subNotifications.size(); i++) {
                    NotificationInfo chat = nInfo.subNotifications.get(i);
                    ReplyMessage msg = new ReplyMessage();
                    msg.text = chat.contentSubText;
                    msg.timestamp = chat.timestamp;
                    messages.add(msg);
                }
                replyCount = messages.size();
                lastMsgReply = false;
            } else {
                // Otherwise only entries past replyCount are new: with replyCount 3 and 5
                // sub-notifications, indices 3 and 4 are added and replyCount becomes 5; if the
                // count did not grow, messages stays empty.
                if (replyCount < nInfo.subNotifications.size()) {
                    for (int i = replyCount; i < nInfo.subNotifications.size(); i++) {
                        NotificationInfo chat = nInfo.subNotifications.get(i);
                        ReplyMessage msg = new ReplyMessage();
                        msg.text = chat.contentSubText;
                        msg.timestamp = chat.timestamp;
                        messages.add(msg);
                    }
                    replyCount += messages.size();
                    lastMsgReply = false;
                }
            }
            // For these packages the stored payload is replaced, so the next sendReply in onClick
            // uses the newest one.
            if (AppPackageFilter.isVkontakte(nInfo.key)) {
                this.notification.payload = nInfo.payload;
            }
            // An empty list still triggers a refresh and still marks the conversation as having
            // unanswered messages.
            adapter.appendMessages(messages);
            hasUnreplyMsg = true;
        }
    }

    public boolean isSameNotification(NotificationInfo nInfo) {
        if (nInfo == null || notification == null) {
            return false;
        }
        // Returns false when either side is null; otherwise NotificationMerger.isSameEntry decides
        // whether the two notifications match.
        return NotificationMerger.isSameEntry(nInfo, notification);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String reply = replyInput.getEditableText().toString();
            // Empty input or a view with no bound notification does nothing; if sendReply fails,
            // the text stays in the box and no row is added.
            if (!TextUtils.isEmpty(reply) && notification != null) {
                boolean success = NotificationReplier.
                        sendReply(getContext(), notification.payload, reply);
                if (success) {
                    // The merger entry and cached replies are cleared before the listener is told,
                    // so the listener sees the state after the send.
                    NotificationMerger.removeEntry(notification);
                    RecentNotificationCache.clearReplies(notification);
                    if (replySuccessListener != null) {
                        replySuccessListener.onReplySuccess(notification);
                    }
                    replyInput.setText("");
                    if (adapter != null) {
                        // The reply becomes an outgoing row stamped with the current time, and
                        // lastMsgReply makes the next updateData append the full sub-notification
                        // list.
                        ReplyMessage message = new ReplyMessage();
                        message.isOutgoing = true;
                        message.text = reply;
                        message.timestamp = System.currentTimeMillis();
                        adapter.addMessage(message);
                        lastMsgReply = true;
                    }
                    // The conversation now counts as answered until updateData or setData runs
                    // again.
                    hasUnreplyMsg = false;
                }
            }
        } else if (v == closeButton) {
            close();
        }
    }

    public void close() {
        if (this.closeListener != null) {
            // The listener receives the bound notification (null if setData never ran) and whether
            // messages arrived since the last successful reply.
            this.closeListener.onClose(notification, hasUnreplyMsg);
        }
        if (replyInput != null) {
            // Hides the keyboard that setData opened, using the input field's window token.
            inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
        }
    }

    public interface OnCloseListener {
        void onClose(NotificationInfo info, boolean hasUnreplyMsg);
    }

    public interface OnReplySuccessListener {
        void onReplySuccess(NotificationInfo info);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnReplySuccessListener(OnReplySuccessListener listener) {
        this.replySuccessListener = listener;
    }

}
