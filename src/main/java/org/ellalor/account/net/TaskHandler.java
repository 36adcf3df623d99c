/*
 * Main-looper Handler that decodes AsyncCallback's message codes and passes each one to an
 * abstract method. The callback is held in a WeakReference. Only the progress case resolves it
 * here and passes it on; the other methods leave that to the subclass. Codes other than 1 to 5 are
 * ignored.
 */
package org.ellalor.account.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class TaskHandler extends Handler {
    protected final WeakReference<AsyncCallback> listenerRef;

    public TaskHandler(AsyncCallback listener) {
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AsyncCallback listener = listenerRef.get();
                if (listener != null) {
                    // For code 1, obj must be a ProgressInfo, as AsyncCallback.onProgress sends
                    // it.
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    onProgress(
                        listener,
                        progressInfo.getBytesRead(),
                        progressInfo.getTotalBytes(),
                        progressInfo.isDone()
                    );
                }
                break;
            case 2:
                onStart();
                break;
            case 3:
                onFinish();
                break;
            case 4:
                onResult(msg.obj);
                break;
            case 5:
                // The error code travels in arg1 and the text in obj.
                onError(msg.arg1, (String) msg.obj);
                break;
        }
    }

    public abstract void onStart();
    public abstract void onError(int errorCode, String errorMessage);
    public abstract void onResult(Object result);
    public abstract void onFinish();
    public abstract void onProgress(AsyncCallback listener, long bytesRead, long contentLength, boolean done);
}
