/*
 * Builds a share request and routes it to a delivery channel chosen from the target package name.
 * A caller fills a ShareBuilder from newBuilder, then share or dispatch picks SMS, a Facebook
 * activity, or the system send intent. The chosen channel is kept in the channel field so
 * handleActivityResult can forward activity results to it later. When a channel throws, dispatch
 * retries once through the system share and ignores any second failure.
 */
package org.ellalor.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.interlaken.common.utils.PackageUtils;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.share.channel.ShareAction;
import org.ellalor.share.channel.SmsShareChannel;
import org.ellalor.share.channel.SystemShareChannel;
import org.ellalor.share.sms.ui.FBShareActivity;

public class ShareHelper {
    public ShareBuilder builder;
    public ShareAction channel;

    public ShareHelper(ShareBuilder builder) {
        this.builder = builder;
    }

    public static ShareBuilder newBuilder(Context activity) {
        return new ShareBuilder(activity);
    }

    public static void share(ShareBuilder builder) {
        new ShareHelper(builder).dispatch();
    }

    public void dispatch() {
        // A missing builder or context ends dispatch silently, with no error reported and no
        // listener called.
        if (builder == null) {
            return;
        }

        if (builder.context == null) {
            return;
        }

        // A null or empty package name skips the switch and goes straight to the system chooser.
        if (!TextUtils.isEmpty(builder.packageName)) {
            switch (builder.packageName) {
                case "sms":
                    channel = new SmsShareChannel(builder);
                    break;
                // Both Facebook packages share one body, but only com.facebook.orca is checked for
                // installation. When it is missing, the no-app message is reported and channel
                // stays null, so nothing is shared.
                case "com.facebook.katana":
                case "com.facebook.orca":
                    if (TextUtils.equals(builder.packageName, "com.facebook.orca")){
                        if(!PackageUtils.isInstalled(builder.context, "com.facebook.orca")){
                            AccountSdk.getErrorHandler().handleError(builder.context.getApplicationContext(), -4116, builder.context.getResources().getString(org.ellalor.share.ShareResources.StringRes.invite_friend_no_app));
                            break;
                        }
                    }
                    // Hands this helper to the activity and returns early, so the try block below
                    // never runs and channel stays null on this path.
                    FBShareActivity.setListener(this);
                    FBShareActivity.start(builder.context);
                    return;
                default:
                    // Any other package must be installed. Otherwise the no-app message is
                    // reported and the null channel skips sharing.
                    if(!PackageUtils.isInstalled(builder.context, builder.packageName)){
                        AccountSdk.getErrorHandler().handleError(builder.context.getApplicationContext(), -4116, builder.context.getResources().getString(org.ellalor.share.ShareResources.StringRes.invite_friend_no_app));
                        break;
                    }
                    channel = new SystemShareChannel(builder);
                    break;
            }
        } else {
            channel = new SystemShareChannel(builder);
        }
        if (channel != null) {
            try {
                channel.share();
            } catch (Exception e) {
                try {
                    // The fallback builds a fresh system channel from the same builder. A
                    // non-empty packageName is therefore still aimed directly at that package
                    // rather than at the chooser.
                    new SystemShareChannel(builder).share();

                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
    }

    /**
     * The hosting activity's result handler must call this. It does nothing when dispatch left
     * channel null.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (channel != null) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static class ShareBuilder {
        public ShareCallback listener;
        public String packageName;
        public String title;
        public String text;
        public String url;
        public String mimeType;

        public Context context;
        public Uri imageUri;

        /**
         * Private, so builders are created only through newBuilder.
         */
        private ShareBuilder(Context activity) {
            this.context = activity;
        }

        /**
         * Joins title and text with no separator and wraps the url as ( url ). For title Hi, text
         * Join and url u it yields HiJoin( u ). With all three empty it yields an empty string,
         * which makes both the SMS and system channels skip sharing.
         */
        public String buildText(){
            StringBuilder sb = new StringBuilder();
            if(!TextUtils.isEmpty(title)){
                sb.append(title);
            }
            if(!TextUtils.isEmpty(text)){
                sb.append(text);
            }
            if(!TextUtils.isEmpty(url)){
                sb.append("( ").append(url).append(" )");
            }
            return sb.toString();
        }

        /**
         * Each setter returns the builder so calls can be chained before the builder is passed to
         * share.
         */
        public ShareBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public ShareBuilder setListener(ShareCallback listener) {
            this.listener = listener;
            return this;
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public ShareBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public ShareBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
