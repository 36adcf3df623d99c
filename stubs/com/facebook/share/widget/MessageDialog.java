// Stand-in for the Facebook SDK's MessageDialog (Messenger): behaves as the share stand-in.
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends ShareDialog {
    public MessageDialog(Activity activity) {
        super(activity);
    }
}
