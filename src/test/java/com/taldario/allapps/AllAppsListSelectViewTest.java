package com.taldario.allapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taldario.allapps.adapter.AppsGridAdapter;
import com.taldario.allapps.config.AllAppsConfig;
import com.taldario.allapps.index.AlphabetIndexer;
import com.taldario.allapps.index.DefaultAlphabetIndexer;
import com.taldario.allapps.model.AppSection;
import com.taldario.allapps.view.AllAppsListSelectView;
import com.taldario.common.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllAppsListSelectViewTest {

    private static AppSection section(String title, AppInfo... apps) {
        AppSection section = new AppSection();
        section.title = title;
        section.apps = Arrays.asList(apps);
        return section;
    }

    @Test
    public void sectionsShowInKeyOrderUnderTheirLetter() {
        AllAppsConfig.Builder.getInstance().setAdapterClass(AppsGridAdapter.class).build();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllAppsListSelectView list = new AllAppsListSelectView(activity);
        final ArrayMap<String, AppSection> groups = new ArrayMap<>();
        groups.put("10", section("10", new AppInfo("Main", "Atlas", "com.a.atlas", false, false),
                new AppInfo("Main", "Alarm", "com.a.alarm", false, false)));
        groups.put("*", section("*", new AppInfo("Main", "Mail", "com.a.mail", false, true)));
        list.setOnAppListSelectViewListener(new AllAppsListSelectView.SelectViewListener() {
            @Override
            public void onSelectionChanged() {
            }

            @Override
            public ArrayMap<String, AppSection> loadGroups(Context context) {
                return groups;
            }

            @Override
            public List<String> getSectionKeys() {
                return Arrays.asList("*", "10");
            }
        });
        activity.setContentView(list);
        list.refresh();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("*", ((TextView) list.getChildAt(0).findViewById(AllAppsResources.Id.tv_char)).getText().toString());
        assertEquals("A", ((TextView) list.getChildAt(1).findViewById(AllAppsResources.Id.tv_char)).getText().toString());
        RecyclerView grid = (RecyclerView) list.getChildAt(1).findViewById(AllAppsResources.Id.rl_content);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void titlesFallIntoAlphabetBuckets() {
        AlphabetIndexer indexer = new DefaultAlphabetIndexer(RuntimeEnvironment.getApplication());
        assertEquals(35, indexer.bucketIndexOf("zoom"));
        assertEquals(9, indexer.bucketIndexOf("9gag"));
        assertEquals(36, indexer.bucketIndexOf(""));
        assertEquals(36, indexer.bucketIndexOf("\u00e9clair"));
        // Leading white space, no-break space included, is dropped before the bucket is chosen.
        assertEquals("Z", indexer.getSectionName("\u00a0 zoom"));
        assertEquals("-", indexer.getSectionName("\u00e9clair"));
        assertEquals("Z", AlphabetIndexer.create(RuntimeEnvironment.getApplication()).getSectionName("Zoom"));
    }
}
