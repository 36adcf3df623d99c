// Stands in for the nox update SDK's core (short name h.a): its settings and the deep-link opener.
package h.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nox.NoxListener;
import com.nox.data.NoxInfo;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    private final Config config = new Config();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    /** Opens the notice's link; false when no app can open it. */
    public boolean handleDeepLink(Context context, NoxInfo info) {
        if (!info.hasDeepLink()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.action)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static class Config {
        private String officialPackage;
        private NoxListener listener;

        public String getOfficialPackage() {
            return officialPackage;
        }

        public NoxListener getListener() {
            return listener;
        }
    }
}
