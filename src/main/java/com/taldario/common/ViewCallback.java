/*
 * Callback through which a view reports an action on an item, together with a target object.
 */
package com.taldario.common;

import android.view.View;

public interface ViewCallback {
    public void onItemAction(View item, int action, Object target);
}
