package org.solrirel.searchbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taldario.app.AppJourney;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.superman.suggestion.SuggestionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solrirel.searchbrowser.history.HistoryManager;
import org.solrirel.searchbrowser.launcher.SearchLauncher;

@RunWith(RobolectricTestRunner.class)
public class SearchInputTest {
    private Application app;
    private SearchBrowserTabBarActivitySearch activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SearchTestSupport.setUp(app);
    }

    private void openEmpty() {
        SearchLauncher.open(app, "", "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(SearchBrowserTabBarActivitySearch.class, intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        webView = (WebView) activity.findViewById(R.id.search_browser_view);
    }

    private List<String> history() {
        List<String> list = new ArrayList<>();
        HistoryManager.getInstance(app).loadHistory(list::addAll);
        return list;
    }

    @Test
    public void typingShowsSuggestionsAndATapSearchesIt() throws Exception {
        openEmpty();
        EditText input = (EditText) activity.findViewById(R.id.search_bar_edittext);
        input.requestFocus();
        input.setText("wea");
        final GridView suggestions = (GridView) activity.findViewById(R.id.suggest_classify_view);
        AppJourney.await(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.suggestion_view).getVisibility());
        assertEquals(3, suggestions.getAdapter().getCount());
        assertEquals("weather", ((SuggestionItem) suggestions.getAdapter().getItem(0)).word);

        suggestions.performItemClick(null, 0, 0);
        assertEquals("https://www.google.com/search?q=weather", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void historyListsAndOpens() throws Exception {
        HistoryManager.getInstance(app).addQuery("alpha");
        openEmpty();
        final ListView list = (ListView) activity.findViewById(R.id.search_history_view);
        AppJourney.await(() -> list.getAdapter().getCount() > 1);
        assertEquals("alpha", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        assertEquals("https://www.google.com/search?q=alpha", shadowOf(webView).getLastLoadedUrl());

    }

    @Test
    public void voiceResultIsSearched() {
        openEmpty();
        activity.findViewById(R.id.search_bar_voice_imv).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        ArrayList<String> results = new ArrayList<>(Arrays.asList("music charts", "music chart"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        assertEquals("https://www.google.com/search?q=music+charts", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void menuExitClosesTheSearchPage() {
        openEmpty();
        activity.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
    }
}
