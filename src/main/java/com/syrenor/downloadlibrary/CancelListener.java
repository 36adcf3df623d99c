package com.syrenor.downloadlibrary;

/** Told when a running download is cancelled because its row went away. */
public interface CancelListener {
    void onCancel(long id);
}
