/*
 * Singleton that sets up the Wasp push client each time initPush is called. It supplies app,
 * client, device and channel identity through a WaspConfig. It then registers one handler on each
 * of two channel ids and forwards push statistics to the analytics logger.
 */
package com.taldario.push;

import android.content.Context;
import android.os.Bundle;

import com.taldario.locker.R;
import com.wasp.sdk.push.PushClient;
import com.wasp.sdk.push.PushStatsListener;
import com.wasp.sdk.push.WaspConfig;

import org.alex.analytics.AnalyticsClient;
import org.alex.analytics.biz.logger.core.EventLogger;
import org.homeplanet.util.DeviceInfoUtils;
import org.interlaken.common.utils.ClientIdHelper;
import org.ellalor.push.message.PushHandler;

public class PushManager {
    private static PushManager instance;

    /**
     * The two channel ids below are the keys under which initPush registers its handlers.
     */
    private final String appId = "YOUR_APP_ID";
    private final String pushChannelId = "112";
    private final String noticeChannelId = "143";

    private PushManager() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initPush(final Context context) {
        // The result is not kept here; the config's getClientId fetches it again on each request.
        ClientIdHelper.getClientId(context, "");
        PushClient pushClient = PushClient.getInstance();
        WaspConfig config = new WaspConfig() {

            @Override
            public String getAppId() {
                return appId;
            }

            @Override
            public String getAppVersion() {
                return "1.6.7.1023";
            }

            @Override
            public String getClientId() {
                return ClientIdHelper.getClientId(context, "");
            }

            @Override
            public String getDeviceId() {
                // If reading the device id fails, null is returned instead of letting the
                // exception reach the push SDK.
                try {
                    return DeviceInfoUtils.getDeviceId(context);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public String getSiteCode() {
                return "250";
            }

            @Override
            public String getInstallChannel() {
                return DeviceInfoUtils.getInstallChannel(context);
            }
        };
        pushClient.init(context, config);
        // Pushes on the first channel go to LockerPushHandler; the second channel uses the generic
        // PushHandler with the app icon.
        pushClient.registerHandler(pushChannelId, new LockerPushHandler(1));
        pushClient.setStatsListener(new PushStatsListener() {
            // Each stats event and its bundle are passed unchanged to the logger named push.
            private EventLogger tracker = AnalyticsClient.getLogger("push");

            @Override
            public void onStatsEvent(int event, Bundle params) {
                tracker.log(event, params);
            }
        });
        pushClient.registerHandler(noticeChannelId, new PushHandler(R.drawable.app_icon));
    }



}
