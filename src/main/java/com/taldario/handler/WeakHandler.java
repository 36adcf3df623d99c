/*
 * Handler that holds its target only weakly and drops messages once the target is gone or the
 * handler is paused. Subclasses receive the live target through onHandleMessage.
 */
package com.taldario.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {

    private final WeakReference<T> ref;
    private volatile boolean paused;


    public WeakHandler(T r, Looper looper) {

        super(looper);
        ref = new WeakReference<T>(r);
    }

    protected T getTarget() {

        return ref.get();
    }

    @Override
    public final void handleMessage(Message m) {

        T r = getTarget();

        if (r == null)
            return;

        onHandleMessage(r, m);

    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

        // Send and delayed-post calls pass through here, so a paused handler or a collected target
        // rejects them by returning false.
        if (paused)
            return false;

        if (ref.get() == null) {
            return false;
        }

        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    protected void onHandleMessage(T r, Message m) {

    }
}
