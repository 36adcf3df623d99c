package com.taldario.shortapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldario.allapps.AllAppsResources;
import com.taldario.allapps.config.AllAppsConfig;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.core.apps.PackageQueries;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShortAppListViewTest {
    private static final String[] APPS = {"Zoom", "Atlas", "Maps"};

    private static RecyclerView layout(ShortAppListView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return (RecyclerView) view.findViewById(R.id.app_list_view);
    }

    private static View firstApp(RecyclerView list, int section) {
        View row = list.getChildAt(section);
        return ((RecyclerView) row.findViewById(AllAppsResources.Id.rl_content)).getChildAt(0);
    }

    private static String section(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(AllAppsResources.Id.tv_char)).getText().toString();
    }

    @Test
    public void aPickedAppFillsTheSlotAndOpensFromIt() throws Exception {
        AppJourney.openSettings();
        for (String label : APPS) {
            AppJourney.install("com.example." + label.toLowerCase(), label);
        }
        LockerActivity locker = AppJourney.openLocker();
        // An empty slot of the shortcut bar's app row opens the list for that slot.
        locker.findViewById(R.id.img_short_app2).performClick();
        ShortAppListView listView = (ShortAppListView) locker.findViewById(R.id.app_select_view);
        RecyclerView list = layout(listView);
        assertEquals("A", section(list, 0));

        firstApp(list, 0).performClick();
        assertEquals("com.example.atlas", ShortAppPrefs.getInstance().getSlotApp(locker, 2));
        assertEquals(View.VISIBLE, locker.findViewById(R.id.img_tick).getVisibility());

        // The tick closes the list; the slot now opens the app.
        locker.findViewById(R.id.img_tick).performClick();
        assertEquals(View.GONE, listView.getVisibility());
        assertEquals("com.example.atlas", locker.findViewById(R.id.img_short_app2).getTag());
        locker.findViewById(R.id.img_short_app2).performClick();
        Intent started = shadowOf(locker).getNextStartedActivity();
        assertEquals("com.example.atlas", started.getComponent().getPackageName());
    }

    private static RecyclerView openList(Activity activity, int slot, String... labels) {
        // As LockerApplication.initAllApps configures the list.
        AllAppsConfig.Builder.getInstance()
                .setDispatcherClass(ShortAppStats.class)
                .setLogger(new ShortAppLogger())
                .setAdapterClass(ShortAppRowGridAdapter.class)
                .build();
        InstalledAppCache.clearCache();
        for (String label : labels.length > 0 ? labels : APPS) {
            ResolveInfo info = new ResolveInfo();
            info.nonLocalizedLabel = label;
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example." + label.toLowerCase();
            info.activityInfo.name = info.activityInfo.packageName + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(PackageQueries.createLauncherIntent(), info);
        }
        ShortAppListView view = new ShortAppListView(activity);
        activity.setContentView(view);
        view.setListVisible(true, slot);
        return layout(view);
    }

    @Test
    @Config(application = Application.class)
    public void aChosenAppLeadsTheListAndATapTakesItOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortAppPrefs.putSlotValue(activity, "short_app2", "com.example.atlas");
        RecyclerView list = openList(activity, 3);
        assertEquals("*", section(list, 0));
        firstApp(list, 0).performClick();
        assertNull(ShortAppPrefs.getInstance().getSlotApp(activity, 2));
    }

    @Test
    @Config(application = Application.class)
    public void aSixthAppIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int slot = 1; slot <= 5; slot++) {
            ShortAppPrefs.putSlotValue(activity, "short_app" + slot, "com.example.app" + slot);
        }
        firstApp(openList(activity, 1), 0).performClick();
        assertEquals("You can choose up to 5 apps", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ShortAppPrefs.getInstance().countSelected(activity));
        assertEquals("com.example.app1", ShortAppPrefs.getInstance().getSlotApp(activity, 1));
    }

    @Test
    @Config(application = Application.class)
    public void sectionsFollowTheAlphabetPastTheNinthLetter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = openList(activity, 1, "Maps", "Dune");
        assertEquals("D", section(list, 0));
        assertEquals("M", section(list, 1));
    }
}
