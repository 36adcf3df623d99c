package org.solrirel.searchbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taldario.app.AppJourney;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solrirel.searchbrowser.launcher.SearchLauncher;

@RunWith(RobolectricTestRunner.class)
public class SearchBrowserTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SearchTestSupport.setUp(app);
    }

    private SearchBrowserTabBarActivitySearch open(String query) {
        SearchLauncher.open(app, query, "locker");
        Intent intent = shadowOf(app).getNextStartedActivity();
        SearchBrowserTabBarActivitySearch activity = Robolectric.buildActivity(
                SearchBrowserTabBarActivitySearch.class, intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void maliciousPageShowsTheWarningBanner() throws Exception {
        SearchBrowserTabBarActivitySearch activity = open("https://malware.test/start");
        WebView webView = (WebView) activity.findViewById(R.id.search_browser_view);
        assertEquals("https://malware.test/start", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://malware.test/start", null);
        final View banner = activity.findViewById(R.id.url_check_content);
        AppJourney.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.solrirel_url_check_malicious),
                ((TextView) activity.findViewById(R.id.url_check_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.url_check_prevent).getVisibility());
    }

    @Test
    public void pageMatchingARewriteRuleIsSentToItsTarget() throws Exception {
        SearchBrowserTabBarActivitySearch activity = open("https://www.google.com/webhp?hl=en");
        final WebView webView = (WebView) activity.findViewById(R.id.search_browser_view);
        // The rules load in the background; each finished page is checked against them.
        AppJourney.await(() -> {
            shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
            return "https://www.google.com/".equals(shadowOf(webView).getLastLoadedUrl());
        });
        assertEquals("https://www.google.com/", shadowOf(webView).getLastLoadedUrl());
    }
}
