/*
 * Builds PendingIntents for notification actions and handles the broadcasts they fire. Each
 * get*PendingIntent passes an action and request code to buildPendingIntent, which packs the
 * NoxInfo, show id and source into an intent limited to this app's package. onReceive sends the
 * four click actions to handleAction. That method notifies the SDK's listener (except for the
 * official action), runs the matching install or deep-link action and logs the result. The remove
 * action goes to handleRemove, which logs a cancel event through reportEvent. Every event goes to
 * StatsLogger under the same id.
 */
package com.velnerix;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nox.NoxListener;
import com.nox.data.NoxInfo;

import h.a.Sdk;
import h.b.DeepLinkAction;
import h.c.GpHelper;
import h.c.GpInstallAction;
import h.h.OfficialInstallAction;
import h.i.Events;

import java.io.File;

import org.interlaken.common.e.ByteDecoder;
import org.interlaken.common.e.NetUtils;
import org.neptune.e.StatsLogger;
import org.neptune.f.FileCache;

/**
 * Receiver for notification actions (install, deep link, GP and official)
 * and for notification removal; logs each of these events.
 */
public class UniversalReceiver extends BroadcastReceiver {

    // Direct Install
    private static final int REQUEST_CODE_INSTALL = 1;
    // Deep link handle
    private static final int REQUEST_CODE_DEEP_LINK = 2;
    // Startup GP
    private static final int REQUEST_CODE_GP = 3;
    // Official store
    private static final int REQUEST_CODE_OFFICIAL_SHOP = 4;
    // Notification removed
    private static final int REQUEST_CODE_REMOVE = 5;


    /**
     * onReceive compares incoming actions with these strings, and any other action is ignored.
     */
    private static final String ACTION_INSTALL
            = "action_receiver_in_nox";
    private static final String ACTION_DEEP_LINK
            = "action_receiver_deep_link_handle";
    private static final String ACTION_GP
            = "action_receiver_gp_in_nox";
    private static final String ACTION_OFFICIAL
            = "action_receiver_official_in_nox";
    private static final String ACTION_REMOVE
            = "action_receiver_remove_notification";

    /**
     * This key carries the NoxInfo in every intent built here and is read back in handleAction and
     * handleRemove.
     */
    private static final String EXTRA_INFO = "extra_info";

    /**
     * These bytes are decoded by ByteDecoder at each use. handleAction passes the result in the
     * event-id position of Events.build, and reportEvent uses it as the type for download entries.
     */
    private static final byte[] encodedText
            = {-106, -26, 55, 71, 22, -58, -58};

    public static PendingIntent getInstallPendingIntent(
            Context context, NoxInfo info,
            long showId, String source) {

        return buildPendingIntent(
                context, ACTION_INSTALL,
                REQUEST_CODE_INSTALL, info,
                showId, source
        );
    }

    public static PendingIntent getDeepLinkPendingIntent(
            Context context, NoxInfo info,
            long showId, String source) {

        return buildPendingIntent(
                context, ACTION_DEEP_LINK,
                REQUEST_CODE_DEEP_LINK, info,
                showId, source
        );
    }

    public static PendingIntent getGpPendingIntent(
            Context context, NoxInfo info,
            long showId, String source) {

        return buildPendingIntent(
                context, ACTION_GP,
                REQUEST_CODE_GP, info,
                showId, source
        );
    }

    public static PendingIntent getOfficialPendingIntent(
            Context context, NoxInfo info,
            long showId, String source) {

        return buildPendingIntent(
                context, ACTION_OFFICIAL,
                REQUEST_CODE_OFFICIAL_SHOP, info,
                showId, source);
    }

    public static PendingIntent getRemovePendingIntent(
            Context context, NoxInfo info,
            long showId, String source) {

        return buildPendingIntent(
                context, ACTION_REMOVE,
                REQUEST_CODE_REMOVE, info,
                showId, source
        );
    }

    /**
     * PendingIntents are matched by action and request code, not by extras. With
     * FLAG_UPDATE_CURRENT, a newer intent of the same kind replaces the extras of an earlier one,
     * so two notifications of one kind both carry the latest info, show id and source. The
     * distinct request codes keep the five kinds apart.
     */
    private static PendingIntent buildPendingIntent(
            Context context, String action, int requestCode,
            NoxInfo info, long showId, String source) {

        Intent intent = new Intent(action).putExtra(EXTRA_INFO, info);
        intent.putExtra("extra_show_id", showId);
        intent.putExtra("extra_source", source);
        // Deliver only to this app.
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(
                context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action returns without logging anything.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (ACTION_INSTALL.equals(action)
                || ACTION_DEEP_LINK.equals(action)
                || ACTION_GP.equals(action)
                || ACTION_OFFICIAL.equals(action)) {
            // Install, deeplink, gp and official
            handleAction(context, intent);
        } else if (ACTION_REMOVE.equals(action)) {
            // Notification removed
            handleRemove(context, intent);
        }
    }

    /**
     * Handles install, deep link, gp and official actions.
     */
    private void handleAction(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing info makes the whole click a no-op, with no listener call and no event.
        NoxInfo info = intent.getParcelableExtra(EXTRA_INFO);

        if (info != null) {

            Sdk sdk = Sdk.getInstance();
            NoxListener listener = sdk.getConfig().getListener();

            String source = intent.getStringExtra("extra_source");
            // The show id is -1 when the extra is absent.
            long showId = intent.getLongExtra("extra_show_id", -1);

            boolean success;
            if (ACTION_INSTALL.equals(action)) {

                if (listener != null) {
                    listener.onInstallClicked();
                }

                // An install click runs DeepLinkAction with false. Its result goes to reportEvent
                // as an "install" event, so the type and content there come from the info rather
                // than from this branch.
                success = new DeepLinkAction(info, false, source).handle(context);
                reportEvent(context, intent, "notify", "install", success ? 1 : 0, info);

            } else if (ACTION_DEEP_LINK.equals(action)) {

                if (listener != null) {
                    listener.onDeepLinkClicked();
                }

                // The SDK's deep-link result is not checked, so this event always logs a result of
                // 1. The type is "webview" for WebView links and "dp" otherwise.
                sdk.handleDeepLink(context, info);
                success = true;
                String linkType = info.isGWebViewLink() ? "webview" : "dp";
                String content = info.action;
                StatsLogger.log(67305333, Events.build(
                        showId, source, linkType, "notify",
                        ByteDecoder.decode(encodedText),
                        success ? 1 : 0, content,
                        info.version_code, info.version_name,
                        info.getInstallType(context)));

            } else if (ACTION_GP.equals(action)) {

                if (listener != null) {
                    listener.onGpClicked();
                }

                // The GP action's own result decides the logged result, and the content is the
                // info's action.
                success = new GpInstallAction(info, source).handle(context);
                String content = info.action;
                StatsLogger.log(67305333, Events.build(
                        showId, source, "gp", "notify",
                        ByteDecoder.decode(encodedText),
                        success ? 1 : 0, content,
                        info.version_code, info.version_name,
                        info.getInstallType(context)));

            } else if (ACTION_OFFICIAL.equals(action)) {

                // This branch does not notify the listener. It logs the official package as
                // content instead of the info's action.
                String officialPackage = sdk.getConfig().getOfficialPackage();
                success = new OfficialInstallAction(officialPackage, info, source).handle(context);
                StatsLogger.log(67305333, Events.build(
                        showId, source, "official", "notify",
                        ByteDecoder.decode(encodedText),
                        success ? 1 : 0,
                        officialPackage,
                        info.version_code, info.version_name,
                        info.getInstallType(context)));
            }
        }
    }

    private void handleRemove(Context context, Intent intent) {
        NoxInfo info = intent.getParcelableExtra(EXTRA_INFO);
        if (info != null) {
            // A removal is always logged with a result of 1.
            reportEvent(context, intent,
                    "notify", "cancel", 1, info
            );
        }
    }

    private void reportEvent(Context context, Intent intent,
                             String channel, String eventId,
                             int result, NoxInfo info) {
        // Look up the cached file for the package, if any.
        File file;
        // Any failure in the cache lookup counts as no file, so content falls back to the info's
        // action below.
        try {
            file = FileCache.getInstance(context).getFile(info.package_name);
        } catch (Exception e) {
            file = null;
        }

        String content;
        String type;
        // The type is chosen in this order: a GP deep link ("official" when the official store is
        // enabled, else "gp"), a WebView link, another deep link, a download entry, then
        // "unknown". An info that is both a GP deep link and a deep link therefore logs as
        // official or gp.
        if (info.isGPDeepLink()) {
            type = GpHelper.isOfficialEnabled(context)
                    ? "official" : "gp";
            content = info.action;
        } else if (info.isGWebViewLink()) {
            type = "webview";
            content = info.action;
        } else if (info.hasDeepLink()) {
            type = "dp";
            content = info.action;
        } else if (info.shouldDownloadNow() || info.shouldManualDownload()) {
            // Download types get a "non_" prefix when no network is available at the moment of
            // logging.
            type = NetUtils.isNetworkAvailable(context)
                    ? ByteDecoder.decode(encodedText)
                    : "non_" + ByteDecoder.decode(encodedText);
            // For downloads and unknown types, the content is the cached file's path when one
            // exists, and the info's action otherwise.
            content = file == null ? info.action : file.getAbsolutePath();
        } else {
            type = "unknown";
            content = file == null ? info.action : file.getAbsolutePath();
        }

        String source = intent.getStringExtra("extra_source");
        long showId = intent.getLongExtra("extra_show_id", -1);
        StatsLogger.log(67305333, Events.build(
                showId, source,
                type, channel, eventId,
                result, content,
                info.version_code, info.version_name,
                info.getInstallType(context)));
    }
}
