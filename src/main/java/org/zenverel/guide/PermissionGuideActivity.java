package org.zenverel.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the permission guide over the settings screen the app sent the user to. The guide's
 * button, the back key and the home key close it.
 */
public class PermissionGuideActivity extends Activity implements View.OnClickListener, HomeKeyWatcher.HomeKeyListener {
    private static final String EXTRA_BUILDER = "extra_guide_builder";
    private HomeKeyWatcher watcher;

    static void start(Context context, PermissionGuide.Builder builder) {
        Intent intent = new Intent(context, PermissionGuideActivity.class);
        intent.putExtra(EXTRA_BUILDER, builder);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionGuide.Builder builder = getIntent().getParcelableExtra(EXTRA_BUILDER);
        if (builder == null) {
            finish();
            return;
        }
        setContentView(builder.build(this, this));
        watcher = new HomeKeyWatcher(this);
        watcher.setListener(this);
        watcher.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (watcher != null) {
            watcher.unregister();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onHomePressed() {
        finish();
    }

    @Override
    public void onRecentAppsPressed() {
        finish();
    }
}
