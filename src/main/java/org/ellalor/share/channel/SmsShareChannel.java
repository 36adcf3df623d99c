/*
 * Sends the builder's combined text by SMS through SmsUtils, and does nothing when that text is
 * empty.
 */
package org.ellalor.share.channel;

import android.content.Intent;
import android.text.TextUtils;

import org.ellalor.share.ShareHelper;
import org.ellalor.share.sms.send.SmsUtils;

public class SmsShareChannel implements ShareAction{
    ShareHelper.ShareBuilder builder;

    public SmsShareChannel(ShareHelper.ShareBuilder builder){
        this.builder = builder;
    }
    @Override
    public void share() {
        String text = builder.buildText();
        // Empty text returns without calling the listener.
        if(TextUtils.isEmpty(text)){
            return;
        }
        SmsUtils.shareBySms(builder.context, text);
    }

    /**
     * No activity result is expected here, so this is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
