package org.solrirel.searchbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.locker.LockerLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solrirel.search.hotwords.HotWordRes;
import org.solrirel.searchbrowser.history.HistoryManager;
import org.solrirel.searchprotocol.lib.service.SearchEngineService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The lock screen's search bar: a hot word opens the search page; its history lists and clears. */
@RunWith(RobolectricTestRunner.class)
public class SearchJourneyTest {

    private static List<String> history(Application app) {
        List<String> list = new ArrayList<>();
        HistoryManager.getInstance(app).loadHistory(list::addAll);
        return list;
    }

    @Test
    public void hotWordOnTheLockScreenSearchesAndItsHistoryClears() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        // The platform's part: a bind to the engine service reaches the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SearchEngineService.class),
                new SearchEngineService().onBind(null));
        LockerLauncher.launchLocker(app, 1);
        LockerActivity locker = Robolectric.buildActivity(LockerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppJourney.idle(2);

        locker.findViewById(com.taldario.locker.R.id.ll_search_input).performClick();
        AppJourney.idle(1);
        ViewGroup flow = (ViewGroup) locker.findViewById(com.taldario.locker.R.id.throne_search_hotword).findViewById(HotWordRes.Id.hot_words_flow);
        assertTrue(flow.getChildCount() > 0);
        View tag = flow.getChildAt(0);
        String word = ((TextView) tag.findViewById(HotWordRes.Id.hot_word_tv)).getText().toString();
        tag.findViewById(HotWordRes.Id.hot_word_item).performClick();

        // No screen lock is set: the pending search runs at once and opens the search page.
        SearchBrowserTabBarActivitySearch browser = Robolectric.buildActivity(SearchBrowserTabBarActivitySearch.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AppJourney.idle(1);
        WebView webView = (WebView) browser.findViewById(R.id.search_browser_view);
        assertEquals("https://www.google.com/search?q=" + URLEncoder.encode(word, "UTF-8"), shadowOf(webView).getLastLoadedUrl());

        // Back in the empty address bar, the word is listed; clearing empties the list and the store.
        AppJourney.await(() -> history(app).contains(word));
        EditText input = (EditText) browser.findViewById(R.id.search_bar_edittext);
        input.requestFocus();
        input.setText("");
        final ListView list = (ListView) browser.findViewById(R.id.search_history_view);
        AppJourney.await(() -> list.getAdapter().getCount() > 1);
        assertEquals(word, list.getAdapter().getItem(0));
        browser.findViewById(R.id.search_history_clear).performClick();
        AppJourney.await(() -> history(app).isEmpty());
        assertTrue(history(app).isEmpty());
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
