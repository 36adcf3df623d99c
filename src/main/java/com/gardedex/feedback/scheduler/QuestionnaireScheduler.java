package com.gardedex.feedback.scheduler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.homeplanet.client.ClientInfo;

import com.gardedex.feedback.FeedbackClient;
import com.gardedex.feedback.NotificationHelper;
import com.gardedex.feedback.prefs.PrefsHelper;

public class QuestionnaireScheduler {
    private int iconOverride = 0;
    private int pid = -1;

    public static SchedulerBuilder newBuilder() {
        return new SchedulerBuilder();
    }
    private LongValueProvider valueProvider;

    private String clientId = "";
    private String channel = "";

    public static class SchedulerBuilder {
        private QuestionnaireScheduler scheduler = null;

        public SchedulerBuilder() {
            scheduler = new QuestionnaireScheduler();
        }

        private boolean isReady() {
            return scheduler != null
                    && !TextUtils.isEmpty(scheduler.getClientId())
                    && !TextUtils.isEmpty(scheduler.getChannel());
        }

        public SchedulerBuilder setIconOverride(int iconOverride) {
            scheduler.setIconOverride(iconOverride);
            return this;
        }

        public SchedulerBuilder setValueProvider(LongValueProvider provider) {
            scheduler.setValueProvider(provider);
            return this;
        }

        public SchedulerBuilder setPid(int pid) {
            scheduler.setPid(pid);
            return this;
        }

        public void submit(Context context, boolean enable) {
            if (!enable) {
                return;
            }
            scheduler.clientId = ClientInfo.getClientId(context);
            String channel = ClientInfo.getChannel(context);
            if (TextUtils.isEmpty(channel)) {
                channel = ClientInfo.getDefaultChannel(context);
            }
            scheduler.channel = channel;

            if (isReady()) {
                scheduler.start(context);
            }
        }
    }

    private long getDelayMinutes() {
        if (valueProvider != null) {
            long v = valueProvider.getLongValue("DPAcLEU", 1);
            if (v > 15) {
                v = 15; // max 15 minutes
            }
            return v;
        }
        return 1;
    }

    public int getPid() {
        return pid;
    }

    public void setIconOverride(int iconOverride) {
        this.iconOverride = iconOverride;
    }

    public void start(final Context context) {
        if (PrefsHelper.getBoolean(context, "show_questionnaire_before", false)) {
            // show only once
            return;
        }

        PrefsHelper.putBoolean(context, "show_questionnaire_before", true);

        final FeedbackClient.ResultCallback callback = new FeedbackClient.ResultCallback() {
            @Override
            public void onResult(FeedbackClient.FeedbackResult result) {
                if (result == null) {

                } else if (result.failed) {

                } else if (result.success) {
                    ApplicationInfo info = context == null ? null : context.getApplicationInfo();
                    int iconRes = info == null ? 0 : info.icon;
                    if (QuestionnaireScheduler.this.iconOverride != 0) {
                        iconRes = iconOverride;
                    }
                    NotificationHelper.showNotification(context, iconRes, result.title, result.url);
                }
            }
        };

        final FeedbackClient.RequestParams params = new FeedbackClient.RequestParams();

        params.clientId = getClientId();
        params.channel = getChannel();

        params.pid = getPid();

        final Timer timer = new Timer();
        long delayed = getDelayMinutes();
        timer.schedule(new DelayedTask(delayed, timer, new Runnable() {
            @Override
            public void run() {
                FeedbackClient.send(context, callback, params);
            }
        }), TimeUnit.MINUTES.toMillis(delayed));
    }

    private class DelayedTask extends TimerTask {
        private final long minutes;
        private final Timer timer;
        private final Runnable action;

        private DelayedTask(long minutes, Timer timer, Runnable action) {
            this.minutes = minutes;
            this.timer = timer;
            this.action = action;
        }

        @Override
        public void run() {
            long next = getDelayMinutes();
            if (next > minutes) {
                // reschedule the new delay
                timer.schedule(new DelayedTask(next, timer, action),
                        TimeUnit.MINUTES.toMillis(next - minutes));
            } else {
                action.run();
            }
        }
    }

    public void setValueProvider(LongValueProvider valueProvider) {
        this.valueProvider = valueProvider;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getChannel() {
        return channel;
    }
}
