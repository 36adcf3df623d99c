/*
 * Runs a Facebook or Messenger share driven by a ShareHelper held in a static field. setListener
 * must be called before start, because onCreate reads that helper's builder to pick the channel
 * and shares through it at once. If the chosen channel throws, a system share is tried instead.
 * The share result comes back through onActivityResult, which passes it to the helper and closes
 * the screen, and onDestroy clears the static helper.
 */
package org.ellalor.share.sms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import org.ellalor.share.R;
import org.ellalor.share.ShareHelper;
import org.ellalor.share.channel.FacebookShareChannel;
import org.ellalor.share.channel.MessengerShareChannel;
import org.ellalor.share.channel.SystemShareChannel;

public class FBShareActivity extends Activity {

    /**
     * Static so the caller can hand the helper over before the activity exists; only one helper is
     * held at a time.
     */
    static ShareHelper listener;
    /**
     * Set when onCreate stopped early, so onDestroy leaves the static helper untouched.
     */
    private boolean skipped;

    /**
     * From an Activity it starts for a result with request code 1000, so the result returns to the
     * caller. Otherwise it needs a new task and no result comes back. Launch failures are only
     * logged.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, FBShareActivity.class);
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1000);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("FBShareActivity", "start: ", e);
        }
    }

    public static void setListener(final ShareHelper shareListener) {
        listener = shareListener;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listener != null) {
            listener.handleActivityResult(requestCode, resultCode, data);
        }
        FBShareActivity.this.finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        boolean skipCreate = true;
        do {
            Context context = getApplicationContext();
            boolean isReady = FantasyManager.isReady(context);
            // Both launch checks must pass; otherwise the activity only calls super.onCreate and
            // shows nothing.
            if (!FantasyManager.checkLaunch(this, this.getIntent(), isReady, getClass().getName())) {
                break;
            }
            if (!FantasyManager.checkIntent(this, this.getIntent(), isReady, getClass().getName())) {
                break;
            }
            skipCreate = false;
        } while (false);
        if (skipCreate) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        int status = FantasyUtils.getPrivacyStatus(this);
        // Any privacy status other than 0 closes the screen without sharing.
        if (status != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_fb_share);

        boolean hasListener = (listener != null);

        // Without a helper there is nothing to share, so the screen closes.
        if (!hasListener) {
            finish();
            return;
        }
        TextView platformText = (TextView) findViewById(R.id.platform_tv);
        String platform = null;
        // Package names other than these two leave platform null in the label and leave any
        // channel already on the helper in place.
        if (TextUtils.equals(listener.builder.packageName, "com.facebook.katana")) {
            platform = "Facebook";
        } else if (TextUtils.equals(listener.builder.packageName, "com.facebook.orca")) {
            platform = "Messenger";
        }

        platformText.setText(getString(R.string.share_with, platform));

        switch (listener.builder.packageName) {
        case "com.facebook.katana":
            listener.channel = new FacebookShareChannel(this, listener.builder);
            break;
        case "com.facebook.orca":
            listener.channel = new MessengerShareChannel(this, listener.builder);
            break;
        default:
            break;
        }
        boolean sharedAppFailed = false;
        try {
            listener.channel.share();
        } catch (Exception e) {
            sharedAppFailed = true;
        }
        // When the platform channel throws, SystemShareChannel is tried with the same builder and
        // the screen closes. If that fails too, the screen stays open.
        if (sharedAppFailed) {
            try {
                SystemShareChannel channel = new SystemShareChannel(listener.builder);
                channel.share();
                FBShareActivity.this.finish();
            } catch (Exception f) {
                // nothing
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (skipped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        listener = null;
    }
}
