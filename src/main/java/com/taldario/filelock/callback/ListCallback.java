/*
 * Callback with a start notice and a delivery of a loaded list.
 */
package com.taldario.filelock.callback;

import java.util.List;

public interface ListCallback<T> {
    public void onStart();
    public void onLoaded(List<T> list);
}
