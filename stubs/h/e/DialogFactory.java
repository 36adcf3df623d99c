// Stands in for the nox update SDK's dialog (short name h.e): a plain shown dialog whose buttons run the two actions.
package h.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nox.NoxCallback;
import com.nox.data.NoxInfo;

public class DialogFactory {
    public static Dialog create(final Activity activity, NoxInfo info, String source,
                                final NoxCallback<Context> primary, final NoxCallback<Context> fallback) {
        String version = info == null || info.version_name == null ? "" : " " + info.version_name;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Update" + version)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        primary.handle(activity);
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        fallback.handle(activity);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
