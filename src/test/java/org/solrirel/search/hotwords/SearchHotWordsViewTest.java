package org.solrirel.search.hotwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.solrirel.searchprotocol.lib.service.SearchEngineService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHotWordsViewTest {

    @After
    public void tearDown() {
        SearchEngineService.setHotWordsDisabled("locker", false);
    }

    @Test
    public void hotWordsShowAsTagsAndATapReachesTheController() {
        SearchHotWordsView view = new SearchHotWordsView(RuntimeEnvironment.getApplication());
        final List<CharSequence> clicked = new ArrayList<>();
        view.setSearchTrendsController((word, jumpUrl, type, from, source) -> clicked.add(word));
        view.loadHotWords();

        assertEquals(View.VISIBLE, view.getVisibility());
        ViewGroup flow = (ViewGroup) view.findViewById(HotWordRes.Id.hot_words_flow);
        // The service's eight hot words and its one extra word.
        assertEquals(9, flow.getChildCount());
        View tag = flow.getChildAt(0);
        String word = ((TextView) tag.findViewById(HotWordRes.Id.hot_word_tv)).getText().toString();
        tag.findViewById(HotWordRes.Id.hot_word_item).performClick();
        assertEquals(1, clicked.size());
        assertEquals(word, clicked.get(0).toString());
    }

    @Test
    public void disabledPositionHidesTheView() {
        SearchEngineService.setHotWordsDisabled("locker", true);
        SearchHotWordsView view = new SearchHotWordsView(RuntimeEnvironment.getApplication());
        view.setHotWordsPosition("locker");
        view.loadHotWords();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(view.hasContent);
        view.setHotWordsPosition("homepage");
        view.loadHotWords();
        assertTrue(view.hasContent);
    }
}
