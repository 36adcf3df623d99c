// Stand-in for the maker's hercules SDK: result of a runtime-permission request.
package org.hercules.prm;

public interface PermissionCallback {
    void onGranted(String[] permissions);

    void onDenied(String[] permissions);
}
