/*
 * Shares a link through a Messenger message dialog for a given activity and reports the result to
 * the builder's listener under the package com.facebook.orca. share fills link content from the
 * builder's title, text and url, registers the callback under request code 102, and shows the
 * dialog. Results reach the callback only if the host forwards them through onActivityResult.
 * Failures, including a null activity, leave share as exceptions.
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
import com.facebook.share.widget.MessageDialog;

import org.ellalor.share.ShareHelper;

public class MessengerShareChannel implements ShareAction {
    ShareHelper.ShareBuilder builder;
    Activity activity;
    CallbackManager callbackManager;

    public MessengerShareChannel(Activity activity, ShareHelper.ShareBuilder builder){
        this.builder = builder;
        this.activity = activity;
    }
    @Override
    public void share() {
        try {
            if(activity == null){
                throw new Exception("Messenger can not share");
            }
            // The manager is created once and reused, so repeated share calls on this channel
            // register on the same manager that onActivityResult forwards to.
            if(callbackManager == null){
                callbackManager = CallbackManager.Factory.create();
            }
            ShareLinkContent.Builder shareLinkContent = new ShareLinkContent.Builder();
            shareLinkContent.b(builder.title);
            shareLinkContent.a(builder.text);
            shareLinkContent.a(Uri.parse(builder.url));
            MessageDialog dialog = new MessageDialog(activity);
            ShareLinkContent linkContent = shareLinkContent.a();
            if (dialog.a(linkContent)) {
                dialog.registerCallback(this.callbackManager, this.callback, 102);
                dialog.b(linkContent);
            } else {
                throw new Exception("Messenger can not share");
            }
        } catch (Throwable t) {
            // Rethrows whatever was caught, checked or not, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored until share has created the manager.
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Rethrows a checked exception without declaring it, so the caller can fall back to the system share.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Declared after the methods but initialized as a field, so it is set before the constructor
     * body runs and is non-null whenever share registers it. Cancel and error both map to
     * onFailure.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback() {
        @Override
        public void onSuccess(Object result) {
            handleSuccess((Sharer.Result)result);
        }
        public void handleSuccess(Sharer.Result result) {
            if(builder != null&&builder.listener != null){
                builder.listener.onSuccess(builder.context, "com.facebook.orca");
            }
        }

        @Override
        public void onCancel() {
            if(builder != null&&builder.listener != null){
                builder.listener.onFailure(builder.context, "com.facebook.orca");
            }
        }

        @Override
        public void onError(FacebookException error) {
            if(builder != null&&builder.listener != null){
                builder.listener.onFailure(builder.context, "com.facebook.orca");
            }
        }
    };
}
