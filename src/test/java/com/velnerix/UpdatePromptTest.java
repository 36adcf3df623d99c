package com.velnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.nox.data.NoxInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.NeptuneConfig;
import org.neptune.NeptuneCore;
import org.neptune.bean.NeptuneUrls;
import org.neptune.stats.NeptuneStatsListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdatePromptTest {
    private Application app;
    private NoxInfo info;
    private final List<Bundle> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        info = new NoxInfo();
        info.package_name = "com.example.update";
        info.version_name = "2.0";
        info.action = "https://example.org/update";
        NeptuneCore.setup(app, new NeptuneConfig(app.getPackageName()) {
            @Override
            protected NeptuneStatsListener createListener() {
                return new NeptuneStatsListener() {
                    @Override
                    public void onEvent(int eventId, String tag, Bundle bundle) {
                        events.add(bundle);
                    }
                };
            }

            @Override
            public String getChannel() {
                return "test";
            }

            @Override
            public Map<String, Integer> getExtras() {
                return null;
            }

            @Override
            public String getVersion() {
                return "1";
            }

            @Override
            public NeptuneUrls getUrls() {
                return null;
            }
        });
    }

    /** The update dialog's button opens the notice's link; closing the dialog ends the screen. */
    @Test
    public void updateDialogOpensLinkAndFinishes() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(info.action)), browser);

        AzckActivityWrapper.start(app, info, "manual");
        Intent intent = shadowOf(app).getNextStartedActivity();
        AzckActivityWrapper activity = Robolectric.buildActivity(AzckActivityWrapper.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(info.action, opened.getDataString());
        assertTrue(activity.isFinishing());
        assertEquals("dialog_show", events.get(0).getString("name_s"));
    }

    /** The install-permission guide sends the user to the setting and closes. */
    @Test
    public void permissionGuideOpensTheSetting() {
        AzckGuideActivity.start(app, info);
        AzckGuideActivity activity = Robolectric.buildActivity(AzckGuideActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) guide.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    /** Automatic prompts come at most once a minute. */
    @Test
    public void automaticPromptsAreSpacedOut() {
        AzckActivityWrapper.start(app, info, "auto");
        shadowOf(app).getNextStartedActivity();
        AzckActivityWrapper.start(app, info, "auto");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
