package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chaos.library.bridge.ChaosBridge;
import com.credit.sdk.res.R;
import com.taldario.app.AppJourney;

import org.ellalor.activity.ActivityBrowserImp;
import org.ellalor.activity.WebActivity;
import org.ellalor.credit.CreditTestSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On the real app: the rewards grid from the credit center's game row, and the web bridge. */
@RunWith(RobolectricTestRunner.class)
public class RewardsAndWebTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    /** The slot game, the two server activities and the "more" cell; a web activity opens in the app. */
    @Test
    public void rewardsGridOpensTheActivityPage() throws Exception {
        CreditCenterActivity center = AppJourney.follow(CreditTestSupport.signInFromPoints(0));
        ViewPager pager = center.findViewById(R.id.credit_vp_content);
        AppJourney.await(() -> AppJourney.find(pager, "Game center") != null);
        ((View) AppJourney.find(pager, "Game center").getParent()).performClick();
        ActivesActivity actives = AppJourney.follow(center);
        final RecyclerView grid = actives.findViewById(R.id.active_recyclerview);
        AppJourney.await(() -> grid.getAdapter() != null);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1200);
        assertEquals(4, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder wheel = grid.findViewHolderForAdapterPosition(1);
        assertEquals("Lucky wheel", ((TextView) wheel.itemView.findViewById(R.id.item_name_tv)).getText().toString());

        wheel.itemView.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".ellalor.activity.browserimp", page.getAction());
        ActivityBrowserImp browser = Robolectric.buildActivity(ActivityBrowserImp.class, page).setup().get();
        WebView web = browser.findViewById(R.id.lite_webview);
        assertEquals("http://127.0.0.1:18432/credit/page/wheel", shadowOf(web).getLastLoadedUrl());
    }

    /** A page's chaos call reaches the account plugin, and the answer goes back to the page. */
    @Test
    public void webPageAsksTheAccountPluginThroughTheBridge() throws Exception {
        CreditTestSupport.freshProcess();
        AppJourney.openSettings();
        CreditTestSupport.signIn(app, "901");
        Intent intent = new Intent(app.getPackageName() + ".ellalor.activity.web");
        intent.putExtra("url", "http://127.0.0.1:18432/credit/page/bridge");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.lite_webview);
        assertEquals("http://127.0.0.1:18432/credit/page/bridge", shadowOf(web).getLastLoadedUrl());

        ChaosBridge.getInstance().exec("account", "isLogin", "{}", "cb-1");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:") && answer.contains("\"cb-1\"") && answer.contains("\"true\""));
    }
}
