// Stands in for the nox update SDK's dialog tracker (short name h.d): logs shown and closed notices.
package h.d;

import android.content.Context;

import com.nox.data.NoxInfo;

import org.neptune.e.StatsLogger;

import h.i.Events;

public class Tracker {
    public static void trackShown(Context context, NoxInfo info) {
        StatsLogger.log(67305333, Events.build("dialog_show", info == null ? null : info.package_name));
    }

    public static void trackClosed(Context context, NoxInfo info) {
        StatsLogger.log(67305333, Events.build("dialog_close", info == null ? null : info.package_name));
    }
}
