package org.solrirel.searchbrowser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.solrirel.searchbrowser.util.ChannelHelper;
import org.solrirel.searchbrowser.util.UrlHelper;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.solrirel.searchprotocol.lib.service.SearchEngineService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRulesTest {

    @Test
    public void typedTextIsAnAddressOrASearchWord() {
        assertEquals("http://example.com/a", UrlHelper.parseUrl("example.com/a"));
        assertEquals("https://example.com", UrlHelper.parseUrl("https://example.com"));
        assertEquals("", UrlHelper.parseUrl("cheap flights"));
        assertEquals("", UrlHelper.parseUrl("weather"));
        assertEquals("example.com", UrlHelper.getTopDomain("https://www.example.com/x"));
    }

    @Test
    public void searchUrlFollowsTheSavedEngineAndFallsBackToTheFirst() {
        Application app = RuntimeEnvironment.getApplication();
        List<SEInfo> engines = SearchEngineService.getEngines();
        SEInfo gone = new SEInfo();
        gone.key = "gone";
        ChannelHelper.saveSelectedEngine(app, gone);
        ChannelHelper.getChannels(app, engines);
        // A saved engine no longer listed gives the first engine; an unknown channel its first channel.
        assertEquals("https://www.google.com/search?tbm=isch&q=a%26b", ChannelHelper.buildSearchUrl(app, "image", "a&b"));
        assertEquals("https://www.google.com/search?q=x", ChannelHelper.buildSearchUrl(app, "news", "x"));
        ChannelHelper.saveSelectedEngine(app, engines.get(1));
        assertEquals("https://www.bing.com/search?q=x", ChannelHelper.buildSearchUrl(app, "web", "x"));
    }
}
