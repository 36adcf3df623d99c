package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.chaos.library.bridge.ChaosBridge;
import com.credit.sdk.res.R;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.activity.ActivityBrowserImp;
import org.ellalor.activity.WebActivity;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.util.CreditNavigator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardsAndWebTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CreditTestSupport.setUp(app);
        CreditTestSupport.signIn(app, "901");
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    /** The slot game, the two server activities and the "more" cell; a web activity opens in the app. */
    @Test
    public void rewardsGridOpensTheActivityPage() throws Exception {
        CreditNavigator.openActives(app);
        ActivesActivity actives = Robolectric.buildActivity(ActivesActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView grid = actives.findViewById(R.id.active_recyclerview);
        AccountTestSupport.await(() -> grid.getAdapter() != null);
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
    public void webPageAsksTheAccountPluginThroughTheBridge() {
        Intent intent = new Intent(app.getPackageName() + ".ellalor.activity.web");
        intent.putExtra("url", "http://127.0.0.1:18432/credit/page/bridge");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.lite_webview);
        assertEquals("http://127.0.0.1:18432/credit/page/bridge", shadowOf(web).getLastLoadedUrl());

        ChaosBridge.getInstance().exec("account", "isLogin", "{}", "cb-1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:") && answer.contains("\"cb-1\"") && answer.contains("\"true\""));
    }
}
