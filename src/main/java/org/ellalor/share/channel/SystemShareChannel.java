/*
 * Shares the builder's text through an ACTION_SEND intent, either via a chooser or aimed at one
 * package, and swallows any failure.
 */
package org.ellalor.share.channel;

import android.content.Intent;
import android.text.TextUtils;

import org.ellalor.share.ShareHelper;
import org.ellalor.share.ShareResources;

public class SystemShareChannel  implements ShareAction{
    ShareHelper.ShareBuilder builder;

    public SystemShareChannel(ShareHelper.ShareBuilder builder){
        this.builder = builder;
    }

    @Override
    public void share() {
        // Everything runs inside this try, so failures such as no matching activity end here and
        // dispatch's fallback never sees them.
        try {
            String text = builder.buildText();
            if(TextUtils.isEmpty(text)){
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Falls back to text/plain when no mime type is set.
            intent.setType(TextUtils.isEmpty(builder.mimeType) ? "text/plain" : builder.mimeType);
            intent.putExtra(Intent.EXTRA_SUBJECT, builder.title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (builder.imageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, builder.imageUri);
            }
            // The builder's context may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty packageName shows a chooser titled with the share string. Otherwise the
            // intent goes only to that package.
            if (TextUtils.isEmpty(builder.packageName)) {
                String title = builder.context.getString(ShareResources.StringRes.share);
                Intent chooser = Intent.createChooser(intent, title);
                builder.context.startActivity(chooser);
            } else {
                intent.setPackage(builder.packageName);
                builder.context.startActivity(intent);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
