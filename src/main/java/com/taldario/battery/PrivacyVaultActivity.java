/*
 * Hub screen for the app lock, photo vault and video vault. Each row asks FeatureManager for a
 * named feature and starts the matching screen only in the granted callback; a denial does
 * nothing. Bus events 801 and 802 are routed either to password setup or to the gallery or video
 * picker, depending on whether a vault is set. initData registers the activity on the EventBus and
 * onDestroy unregisters it, except when onCreate closed the screen early because the privacy
 * status was not 0.
 */
package com.taldario.battery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;

import butterknife.OnClick;

import com.taldario.applock.activity.AppLockMainActivity;
import com.taldario.applock.activity.RecommendAppActivity;
import com.taldario.common.base.BaseActivity;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.filelock.zphoto.activity.GalleryFolderActivity;
import com.taldario.filelock.zphoto.activity.PhotoVaultFolderActivity;
import com.taldario.filelock.zvideo.activity.SystemVideoFolderActivity;
import com.taldario.filelock.zvideo.activity.VaultVideoFolderActivity;
import com.taldario.lock.activity.PassGuideActivity;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.stats.EventReporter;
import com.taldario.prefs.ChargingPrefs;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FeatureCallback;
import com.zalrelin.manager.FeatureManager;
import com.zalrelin.manager.api.FeatureConsent;

import java.util.ArrayList;

public class PrivacyVaultActivity extends BaseActivity
{
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Registers the activity so that onEventMainThread receives bus events. onDestroy undoes
        // this.
        EventBus.getDefault().register(this, 0);
    }

    @OnClick
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.preference_app_lock:
            {
                FeatureManager.requestFeature(this, "gr_app_lock", new FeatureCallback()
                {
                    @Override
                    protected void onGranted(boolean force, ArrayList<FeatureConsent> result)
                    {
                        Intent intent;
                        // The preference defaults to true when it has never been written.
                        boolean reSkip = ChargingPrefs.getBoolean(PrivacyVaultActivity.this, "key_re_app_skip", true);
                        // Trace: with no vault set and reSkip true, the recommend screen opens. If
                        // a vault is set, or reSkip is false, the app lock main screen opens.
                        if (!(LockNavigator.isVaultSet(PrivacyVaultActivity.this)) && reSkip)
                        {
                            intent = new Intent(PrivacyVaultActivity.this, RecommendAppActivity.class);
                        }
                        else
                        {
                            intent = new Intent(PrivacyVaultActivity.this, AppLockMainActivity.class);
                        }
                        startActivity(intent);
                    }

                    @Override
                    protected void onDenied(boolean finalShow, ArrayList<FeatureConsent> finalResult)
                    {

                    }
                });

                // The events are recorded outside the callback, so they count the tap whatever the
                // grant outcome.
                EventReporter.recordEvent(4001);
                com.taldario.stats2.EventReporter.reportName("setting_app_lock");
                break;
            }
            case R.id.preference_privacy_video:
            {
                // Unlike the app lock row, the video and photo rows record their event before
                // requesting the feature.
                EventReporter.recordEvent(1594);
                FeatureManager.requestFeature(this, "gr_videos_lock", new FeatureCallback()
                {
                    @Override
                    protected void onGranted(boolean force, ArrayList<FeatureConsent> result)
                    {
                        Intent intent = new Intent(PrivacyVaultActivity.this, VaultVideoFolderActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    protected void onDenied(boolean finalShow, ArrayList<FeatureConsent> finalResult)
                    {

                    }
                });
                break;
            }
            case R.id.preference_privacy_photo:
            {
                EventReporter.recordEvent(1593);
                FeatureManager.requestFeature(this, "gr_pics_lock", new FeatureCallback()
                {
                    @Override
                    protected void onGranted(boolean force, ArrayList<FeatureConsent> result)
                    {
                        Intent intent = new Intent(PrivacyVaultActivity.this, PhotoVaultFolderActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    protected void onDenied(boolean finalShow, ArrayList<FeatureConsent> finalResult)
                    {

                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Keep
    public void onEventMainThread(BusEvent event)
    {
        // Without a password the user is sent to set one up first
        if (event.type == 801)
        {
            if (!LockNavigator.isVaultSet(this))
            {
                Intent intent = new Intent(this, PassGuideActivity.class);
                // The two bus events pass different modes to the password guide: 4 here and 5 for
                // event 802.
                intent.putExtra("extra_pass_mode", 4);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(this, GalleryFolderActivity.class);
                startActivity(intent);
            }
        }
        else if (event.type == 802)
        {
            if (!LockNavigator.isVaultSet(this))
            {
                Intent intent = new Intent(this, PassGuideActivity.class);
                intent.putExtra("extra_pass_mode", 5);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(this, SystemVideoFolderActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // When onCreate finished early, only super.onDestroy runs and the unregister call is
        // skipped.
        if (finishRequested)
        {
            super.onDestroy();
            return;
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_privacy_vault;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Close right away unless the privacy status is 0
        if (FantasyUtils.getPrivacyStatus(this) != 0)
        {
            // The flag is set before super.onCreate, so onDestroy can see it. super.onCreate is
            // still called because Android requires it.
            finishRequested = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Set only by onCreate's early exit, and read by onDestroy.
     */
    private boolean finishRequested;
}
