/*
 * Reports share success or failure with the context and target package.
 */
package org.ellalor.share;

import android.content.Context;

public interface ShareCallback {
    void onSuccess(Context activity, String packageName);
    void onFailure(Context activity, String packageName);
}
