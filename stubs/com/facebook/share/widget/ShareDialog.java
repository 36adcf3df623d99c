// Stand-in for the Facebook SDK's ShareDialog: no Facebook app here; showing a link reports success.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    protected final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.callback = callback;
    }

    /** canShow: a link is needed. */
    public boolean a(ShareLinkContent content) {
        return content != null && content.link != null && content.link.getScheme() != null;
    }

    /** show. */
    public void b(ShareLinkContent content) {
        if (callback != null) {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
