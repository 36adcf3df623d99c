/*
 * Moves events from background threads onto the main thread. onProgress and the post* methods each
 * put a Message with a code (1 progress, 2 start, 3 finish, 4 result, 5 error) on a
 * ListenerHandler created in the constructor. That handler runs on the main looper through
 * TaskHandler and calls the matching method on this callback. The handler holds the callback only
 * weakly, so a message that arrives after the callback is gone is dropped.
 */
package org.ellalor.account.net;

import android.os.Handler;
import android.os.Message;

public abstract class AsyncCallback<T> implements ProgressListener {
    private final Handler handler;
    private boolean cancelled;

    @Override
    public void onProgress(long bytesRead, long totalBytes, boolean done) {
        Message message = Message.obtain();
        message.obj = new ProgressInfo(bytesRead, totalBytes, done);
        message.what = 1;
        // Sent as message 1 carrying a ProgressInfo. Subclasses receive it on the main thread
        // through onMainThreadProgress.
        handler.sendMessage(message);
    }

    /**
     * Empty by default. Override it to get progress on the main thread.
     */
    public void onMainThreadProgress(long bytesRead, long totalBytes, boolean done) {

    }

    public abstract void onStart();

    public abstract void onError(int errorCode, String errorText);

    public abstract void onResult(T result);

    public abstract void onFinish();

    protected void postStart() {
        handler.sendEmptyMessage(2);
    }

    protected void postResult(T result) {
        Message message = Message.obtain();
        message.what = 4;
        message.obj = result;
        handler.sendMessage(message);
    }

    protected void postFinish() {
        handler.sendEmptyMessage(3);
    }

    /**
     * The code travels in arg1 and the text in obj, which is where TaskHandler reads them for code
     * 5.
     */
    protected void postError(int error, String errorText) {
        Message message = Message.obtain();
        message.what = 5;
        message.obj = errorText;
        message.arg1 = error;
        handler.sendMessage(message);
    }

    public AsyncCallback() {
        cancelled = false;
        // Created here so that every post* call has a main-looper target as soon as the object
        // exists.
        handler = new ListenerHandler(this);
    }

    private static class ListenerHandler extends TaskHandler {
        public ListenerHandler(AsyncCallback listener) {
            super(listener);
        }

        @Override
        public void onStart() {
            AsyncCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onStart();
            }
        }

        /**
         * The listener was already resolved from the weak reference by handleMessage, so this
         * checks the argument rather than listenerRef.
         */
        @Override
        public void onProgress(AsyncCallback listener, long bytesRead, long contentLength, boolean done) {
            if (listener != null) {
                listener.onMainThreadProgress(bytesRead, contentLength, done);
            }
        }

        @Override
        public void onFinish() {
            AsyncCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onError(int errorCode, String errorText) {
            AsyncCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onError(errorCode, errorText);
            }
        }

        @Override
        public void onResult(Object result) {
            AsyncCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(result);
            }
        }
    }
}
