// Stand-in for the maker's neptune SDK: activation callbacks.
package org.neptune.activation;

import android.util.Log;

import org.neptune.bean.ActivationBean;

public class ActivationManager {
    public static class ActivationListener {
        public void onActivateSuccess(ActivationBean bean) {
            Log.i("Neptune", "activated: " + bean.reason);
        }

        public void onFileUpdate(String url, String downloadedPath) {
        }
    }
}
