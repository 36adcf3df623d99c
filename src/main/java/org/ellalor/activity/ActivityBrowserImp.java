package org.ellalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The activity page (action {package}.ellalor.activity.browserimp): a web page of the rewards
 * grid, shown in the app.
 */
public class ActivityBrowserImp extends BaseBrowser {

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, ActivityBrowserImp.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (browserView == null || !browserView.tryWebGoBack()) {
            super.onBackPressed();
        }
    }
}
