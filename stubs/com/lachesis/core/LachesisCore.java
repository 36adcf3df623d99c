// Stand-in for the maker's lachesis keep-alive SDK: starts the listed services in the main process and logs it.
package com.lachesis.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lachesis.common.AlexListener;
import com.lachesis.common.DaemonConfigBuilder;

public class LachesisCore {
    private static AlexListener listener;
    private static String processName;

    public static void setListener(AlexListener l) {
        listener = l;
    }

    public static void setProcessName(String name) {
        processName = name;
    }

    public static void init(Context context, DaemonConfigBuilder builder) {
        if (processName != null && !processName.equals(context.getPackageName())) {
            return;
        }
        int started = 0;
        for (String service : builder.getServices()) {
            try {
                context.startService(new Intent().setComponent(new ComponentName(context, service)));
                started++;
            } catch (Exception e) {
                Log.w("Lachesis", "cannot start " + service, e);
            }
        }
        if (listener != null) {
            Bundle b = new Bundle();
            b.putInt("services_i", started);
            b.putInt("daemons_i", builder.getDaemons().size());
            listener.log(0, b);
        }
    }
}
