// Stand-in for the maker's common init SDK: one-time start-up of the shared SDKs for a screen opened from outside.
package org.common.init;

import android.app.Application;

import com.rommel.rx.Rx;

import org.homeplanet.prefs.CrossProcessPrefs;

public class AppInitializer {
    private static boolean done;

    public static synchronized void init(Application app) {
        if (done) {
            return;
        }
        done = true;
        Rx.init(app);
        CrossProcessPrefs.init(app);
    }
}
