/*
 * Shares a link through a Facebook share dialog for a given activity and relays the dialog's
 * result to the builder's listener. share builds link content from the builder's title, text and
 * url, registers the callback on a new CallbackManager under request code 101, and shows the
 * dialog. The host must later forward activity results through onActivityResult so the callback
 * fires. Any failure, including a null activity, leaves share as an exception.
 */
package org.ellalor.share.channel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.ellalor.share.ShareHelper;

public class FacebookShareChannel implements ShareAction{
    ShareHelper.ShareBuilder builder;
    Activity activity;
    CallbackManager callbackManager;
    /**
     * Success reports the package as com.facebook.katana, while cancel and error both report
     * onFailure. Nothing is reported when there is no builder or no listener.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback() {
        @Override
        public void onSuccess(Object result) {
            handleSuccess((Sharer.Result)result);
        }
        public void handleSuccess(Sharer.Result result) {
            if(builder != null&&builder.listener != null){
                builder.listener.onSuccess(builder.context, "com.facebook.katana");
            }
        }

        @Override
        public void onCancel() {
            if(builder != null&&builder.listener != null){
                builder.listener.onFailure(builder.context, "com.facebook.katana");
            }
        }

        @Override
        public void onError(FacebookException error) {
            if(builder != null&&builder.listener != null){
                builder.listener.onFailure(builder.context, "com.facebook.katana");
            }
        }
    };

    public FacebookShareChannel(Activity activity, ShareHelper.ShareBuilder builder){
        this.builder = builder;
        this.activity = activity;
    }
    @Override
    public void share() {
        try {
            if(activity == null){
                throw new Exception("Facebook can not share");
            }
            // A new manager is made on every share call, replacing the one that onActivityResult
            // forwards to.
            callbackManager = CallbackManager.Factory.create();
            ShareLinkContent.Builder shareLinkContent = new ShareLinkContent.Builder();
            shareLinkContent.b(builder.title);
            shareLinkContent.a(builder.text);
            shareLinkContent.a(Uri.parse(builder.url));
            ShareDialog shareDialog = new ShareDialog(activity);
            ShareLinkContent linkContent = shareLinkContent.a();
            if (shareDialog.a(linkContent)) {
                // The callback is tied to this share's manager, so it only fires if results reach
                // onActivityResult after this call.
                shareDialog.registerCallback(this.callbackManager, this.callback, 101);
                shareDialog.b(linkContent);
            } else {
                throw new Exception("Facebook can not share");
            }
        } catch (Throwable t) {
            // The checked exceptions thrown above are rethrown unchanged. The leading throw never
            // runs because sneakyThrow always throws; it only lets the method compile without
            // declaring them.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager is null until share has run, so results that arrive earlier are ignored.
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Rethrows a checked exception without declaring it, so the caller can fall back to the system share.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the same throwable object propagates without wrapping.
        throw (T) thrown;
    }
}
