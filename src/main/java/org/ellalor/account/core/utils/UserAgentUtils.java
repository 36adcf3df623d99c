package org.ellalor.account.core.utils;

import android.os.Build;

/**
 * The User-Agent sent with account requests.
 */
public class UserAgentUtils {
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (agent == null || agent.isEmpty()) {
            agent = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return agent;
    }
}
