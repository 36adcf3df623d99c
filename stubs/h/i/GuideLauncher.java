// Stands in for the nox update SDK's post-guide step (short name h.i): goes on with the install of the notice.
package h.i;

import android.content.Context;

import com.nox.data.NoxInfo;

import h.b.DeepLinkAction;

public class GuideLauncher {
    public static boolean show(Context context, NoxInfo info, boolean auto) {
        return new DeepLinkAction(info, true, auto ? "auto" : "guide").handle(context);
    }
}
