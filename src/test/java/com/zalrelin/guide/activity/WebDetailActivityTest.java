package com.zalrelin.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.zalrelin.guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebDetailActivityTest {

    /** The detail screen loads its page; a web link on it opens in another detail screen. */
    @Test
    public void pageLoadsAndItsLinksOpenInDetailScreen() {
        Activity guidePage = Robolectric.buildActivity(Activity.class).setup().get();
        WebDetailActivity.start(guidePage, "http://127.0.0.1:18453/policy");
        Intent intent = shadowOf(guidePage).getNextStartedActivity();
        WebDetailActivity activity = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.feature_info_web_view);
        assertEquals("http://127.0.0.1:18453/policy", shadowOf(webView).getLastLoadedUrl());

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/terms"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org/terms", next.getStringExtra("extra_feature_info_page"));
    }
}
