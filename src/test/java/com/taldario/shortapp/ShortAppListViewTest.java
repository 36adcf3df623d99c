package com.taldario.shortapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldario.allapps.AllAppsResources;
import com.taldario.allapps.config.AllAppsConfig;
import com.taldario.core.apps.PackageQueries;
import com.taldario.locker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortAppListViewTest {
    private Activity activity;
    private ShortAppListView listView;

    @Before
    public void setUp() {
        // As LockerApplication.initAllApps configures the list.
        AllAppsConfig.Builder.getInstance()
                .setDispatcherClass(ShortAppStats.class)
                .setLogger(new ShortAppLogger())
                .setAdapterClass(ShortAppRowGridAdapter.class)
                .build();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InstalledAppCache.clearCache();
        for (String label : new String[]{"Zoom", "Atlas", "Maps"}) {
            ResolveInfo info = new ResolveInfo();
            info.nonLocalizedLabel = label;
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example." + label.toLowerCase();
            info.activityInfo.name = info.activityInfo.packageName + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(PackageQueries.createLauncherIntent(), info);
        }
    }

    private RecyclerView openList(int slot) {
        ShortAppListView view = new ShortAppListView(activity);
        listView = view;
        activity.setContentView(view);
        view.setListVisible(true, slot);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return (RecyclerView) view.findViewById(R.id.app_list_view);
    }

    private static View firstApp(RecyclerView list, int section) {
        View row = list.getChildAt(section);
        return ((RecyclerView) row.findViewById(AllAppsResources.Id.rl_content)).getChildAt(0);
    }

    @Test
    public void pickedAppFillsTheChosenSlot() {
        RecyclerView list = openList(2);
        assertEquals(3, list.getChildCount());
        assertEquals("A", ((TextView) list.getChildAt(0).findViewById(AllAppsResources.Id.tv_char)).getText().toString());

        firstApp(list, 0).performClick();
        assertEquals("com.example.atlas", ShortAppPrefs.getInstance().getSlotApp(activity, 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_tick).getVisibility());

        // The tick closes the list; opened again, the chosen app leads in the "*" section and a tap
        // removes it.
        activity.findViewById(R.id.img_tick).performClick();
        assertEquals(View.GONE, listView.getVisibility());
        list = openList(2);
        assertEquals("*", ((TextView) list.getChildAt(0).findViewById(AllAppsResources.Id.tv_char)).getText().toString());
        firstApp(list, 0).performClick();
        assertNull(ShortAppPrefs.getInstance().getSlotApp(activity, 2));
    }

    @Test
    public void aSixthAppIsRefused() {
        for (int slot = 1; slot <= 5; slot++) {
            ShortAppPrefs.putSlotValue(activity, "short_app" + slot, "com.example.app" + slot);
        }
        firstApp(openList(1), 0).performClick();
        assertEquals("You can choose up to 5 apps", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ShortAppPrefs.getInstance().countSelected(activity));
        assertEquals("com.example.app1", ShortAppPrefs.getInstance().getSlotApp(activity, 1));
    }
}
