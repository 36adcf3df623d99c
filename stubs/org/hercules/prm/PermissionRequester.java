// Stand-in for the maker's hercules SDK: checks runtime permissions; missing ones are asked from an Activity and reported denied.
package org.hercules.prm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {
    private final Context context;
    private String[] permissions = new String[0];
    private PermissionCallback callback;

    private PermissionRequester(Context context) {
        this.context = context;
    }

    public static PermissionRequester with(Context context) {
        return new PermissionRequester(context);
    }

    public PermissionRequester permissions(String[] perms) {
        permissions = perms;
        return this;
    }

    public PermissionRequester callback(PermissionCallback cb) {
        callback = cb;
        return this;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!hasPermission(p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted(permissions);
            }
            return;
        }
        String[] denied = missing.toArray(new String[0]);
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied, 0);
        }
        if (callback != null) {
            callback.onDenied(denied);
        }
    }
}
