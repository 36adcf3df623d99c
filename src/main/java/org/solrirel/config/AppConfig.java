package org.solrirel.config;

import android.content.Context;

/**
 * Search SDK settings, filled once from the host's Application through Builder.build.
 */
public class AppConfig {
    public static String channelId = "";
    public static String productId = "";
    public static String packageName = "";
    public static short type;
    public static boolean debug;
    public static boolean isApk;
    public static boolean urlCheckEnabled = true;
    public static UiDelegate uiDelegate;

    /** Shows the SDK's toasts through the host. */
    public interface UiDelegate {
        void showToast(CharSequence text, int duration);
    }

    public static class Builder {
        private static final Builder instance = new Builder();
        private String appId = "";
        private String channel = "";
        private String pkg = "";
        private short type;
        private boolean debug;

        public static Builder getInstance() {
            return instance;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setType(short type) {
            this.type = type;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPackage(String pkg) {
            this.pkg = pkg;
            return this;
        }

        public void build(Context context) {
            AppConfig.productId = appId == null ? "" : appId;
            AppConfig.channelId = channel == null ? "" : channel;
            AppConfig.packageName = (pkg == null || pkg.isEmpty()) ? context.getPackageName() : pkg;
            AppConfig.type = type;
            AppConfig.debug = debug;
        }
    }
}
