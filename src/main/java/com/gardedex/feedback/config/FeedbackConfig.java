package com.gardedex.feedback.config;

import android.content.Context;

import org.interlaken.common.prop.PropConfig;

public class FeedbackConfig extends PropConfig {
    private FeedbackConfig(Context context) {
        super(context, "question_rc.prop");
    }

    public static FeedbackConfig create(Context c) {
        return new FeedbackConfig(c.getApplicationContext());
    }

    /**
     * @param pid pid
     * @return pid
     */
    public int identity(int pid) {
        return pid;
    }

    public String getUrl() {
        return get("url", "http://api.host.example/v2/fb/ginfo");
    }

    public String getPackageName(Context c) {
        return c.getPackageName();
    }
}
