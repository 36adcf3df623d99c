package org.solrirel.searchbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.solrirel.config.AppConfig;
import org.solrirel.config.SearchDelegate;
import org.solrirel.searchbrowser.channel.ChannelManager;
import org.solrirel.searchbrowser.launcher.SearchLauncher;
import org.solrirel.searchcommonui.widget.HorizontalListView;
import org.solrirel.searchcommon.sdk.SearchSdkHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnginePickerTest {
    private Application app;
    private final List<Integer> widgetCodes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SearchTestSupport.setUp(app);
        // Set up as LockerApplication.initSolrirelSearch does.
        AppConfig.Builder.getInstance().setAppId("test").setType((short) 250).setChannel("")
                .setDebug(false).setPackage(app.getPackageName()).build(app);
        SearchSdkHolder.getInstance(app).setDelegate(new SearchDelegate() {
            @Override public void onReport(String tag, String action, String category, Bundle extra) { }
            @Override public void onEvent(int eventId, Bundle bundle) { }
            @Override public void onResult(Context context, int state, int index) {
                widgetCodes.add(state);
            }
        });
    }

    @Test
    public void pickedEngineIsSavedAndUsedForTheNextSearch() {
        SearchLauncher.open(app, "news", "");
        SearchBrowserTabBarActivitySearch browser = Robolectric.buildActivity(SearchBrowserTabBarActivitySearch.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(browser.getMainLooper()).idle();

        browser.findViewById(R.id.search_bar_engine_btn).performClick();
        Intent pick = shadowOf(browser).getNextStartedActivity();
        ActivityController<SearchPorcessEngineActivitySearch> picker =
                Robolectric.buildActivity(SearchPorcessEngineActivitySearch.class, pick).setup();
        shadowOf(browser.getMainLooper()).idle();
        ListView list = (ListView) picker.get().findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        assertTrue(picker.get().isFinishing());
        picker.pause().stop();
        // 1168 on the pick, then the picked engine's code (bing) when the picker stops.
        assertEquals(Arrays.asList(1168, 2904), widgetCodes);

        browser.submitQuery("news");
        WebView webView = (WebView) browser.findViewById(R.id.search_browser_view);
        assertEquals("https://www.bing.com/search?q=news", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pickingAnEngineWithFewerChannelsKeepsTheSearchPageOpen() throws Exception {
        // The channel manager keeps the context it was first given; this test's app gives it.
        Field instance = ChannelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SearchLauncher.open(app, "news", "");
        ActivityController<SearchBrowserTabBarActivitySearch> browserController = Robolectric.buildActivity(
                SearchBrowserTabBarActivitySearch.class, shadowOf(app).getNextStartedActivity()).setup();
        SearchBrowserTabBarActivitySearch browser = browserController.get();
        shadowOf(browser.getMainLooper()).idle();
        // Google's third channel, Videos.
        HorizontalListView channels = (HorizontalListView) browser.findViewById(R.id.channel_list_view);
        assertEquals(3, channels.getAdapter().getCount());
        channels.performItemClick(null, 2, 2);

        browser.findViewById(R.id.search_bar_engine_btn).performClick();
        ActivityController<SearchPorcessEngineActivitySearch> picker = Robolectric.buildActivity(
                SearchPorcessEngineActivitySearch.class, shadowOf(browser).getNextStartedActivity()).setup();
        shadowOf(browser.getMainLooper()).idle();
        // DuckDuckGo has only Web and Images.
        ((ListView) picker.get().findViewById(R.id.listview)).performItemClick(null, 2, 2);
        picker.pause().stop();
        browserController.pause().resume();
        shadowOf(browser.getMainLooper()).idle();

        assertEquals(2, channels.getAdapter().getCount());
        browser.submitQuery("news");
        WebView webView = (WebView) browser.findViewById(R.id.search_browser_view);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://duckduckgo.com/"));
    }
}
