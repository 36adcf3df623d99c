/*
 * Looping video preview of one live screen, built on BasePreviewActivity, with FantasyManager
 * launch checks run before any setup. When a check redirects the launch, only the base onCreate
 * runs, and redirected makes onDestroy skip releasing the player. Otherwise the video comes from
 * the inherited previewUri if it is set, else from the item's videoUrl, and the thumbnail fades
 * out once playback is prepared.
 */
package com.taldario.livescreen.ui;

import android.os.Bundle;
import android.view.View;

import com.taldario.BasePreviewActivity;
import com.taldario.livescreen.LiveScreenResources;
import com.taldario.livescreen.LiveScreenView;
import com.taldario.livescreen.tracking.AnalyticsEvents;
import com.taldario.livescreen.tracking.ScreenEvents;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class LiveScreenPreviewActivity extends BasePreviewActivity implements View.OnClickListener {

    private LiveScreenView liveScreenView;

    private boolean redirected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Three outcomes: a failed intent check, a failed launch check or a nonzero privacy status
        // sets redirected and returns right after the base onCreate, and the privacy case also
        // finishes the activity. Setup continues below only when all checks pass.
        boolean inASenseChannel = FantasyManager.isReady(getApplicationContext());
        if (FantasyManager.checkIntent(this, getIntent(), inASenseChannel, this.getClass().getName())) {
            if (FantasyManager.checkLaunch(this, getIntent(), inASenseChannel, this.getClass().getName())) {
                if (FantasyUtils.getPrivacyStatus(this) != 0) {
                    redirected = true;
                    super.onCreate(savedInstanceState);
                    super.finish();
                    return;
                }
                super.onCreate(savedInstanceState);
            } else {
                redirected = true;
                super.onCreate(savedInstanceState);
                return;
            }
        } else {
            redirected = true;
            super.onCreate(savedInstanceState);
            return;
        }
        liveScreenView = (LiveScreenView) findViewById(LiveScreenResources.Id.live_screen_view);
        if (previewUri != null) { // local Uri
            liveScreenView.setVideoURI(previewUri);
        } else { // net Uri
            liveScreenView.setVideoPath(liveScreenInfo.videoUrl);
        }
        // Playback itself starts in onResume, which also restarts it when the user returns to the
        // screen.
        liveScreenView.setLooping(true);
        liveScreenView.setOnPreparedListener(new LiveScreenView.OnPreparedCallback() {
            @Override
            public void onPrepared() {
                fadeOutThumbs(800L);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // liveScreenView is null on redirected launches, so this guard skips playback there.
        if (liveScreenView != null) {
            liveScreenView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (redirected) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (null != liveScreenView) {
            liveScreenView.release(true);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return LiveScreenResources.Layout.activity_live_screen_preview;
    }

    @Override
    protected void showLoadingState() {
        // Both hooks are called by the base activity. Each sends a ScreenEvents code and logs an
        // analytics event, and the apply event carries the item id only when an item is present.
        ScreenEvents.report(this, 8005);
        if (liveScreenInfo != null){
            AnalyticsEvents.logEvent("live_screen_apply",liveScreenInfo.id);
        }
    }

    @Override
    protected void prepareDownloadUi() {
        ScreenEvents.report(this, 8004);
        AnalyticsEvents.logEvent("live_screen_download");
    }
}
