package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.credit.sdk.res.R;
import com.taldario.app.AppJourney;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.ui.view.LoginActivity;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.widget.PullRecyclerLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On the real app: points history from the credit center's menu, and the credit deep links. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndLinksTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    @Test
    public void historyListsEarnedPoints() throws Exception {
        CreditCenterActivity center = AppJourney.follow(CreditTestSupport.signInFromPoints(40));
        ViewPager pager = center.findViewById(R.id.credit_vp_content);
        AppJourney.await(() -> AppJourney.find(pager, "40") != null);
        View more = ((View) AppJourney.find(pager, "40").getParent()).findViewById(R.id.points_more_img);
        more.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.points_detail_tv).performClick();
        CreditHistoryActivity history = AppJourney.follow(center);
        final PullRecyclerLayout list = history.findViewById(R.id.credit_page_layout);
        AppJourney.await(() -> list.getAdapter().getData() != null);
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        assertEquals("Welcome", ((TextView) row.itemView.findViewById(R.id.text_title_tv)).getText().toString());
        assertEquals("+40", ((TextView) row.itemView.findViewById(R.id.score_tv)).getText().toString());
        // Choosing an entry closed the menu; the next tap on the icon opens it again.
        more.performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** The history page opened signed in: after signing out, its sign-in prompt's link opens sign-in. */
    @Test
    public void historySignInLinkWorksAfterSigningOut() throws Exception {
        CreditTestSupport.freshProcess();
        AppJourney.openSettings();
        CreditTestSupport.signIn(app, "802");
        CreditHistoryActivity history = Robolectric.buildActivity(CreditHistoryActivity.class).setup().get();
        AccountSession.clearAccount(app);
        history.logsFragment.refreshSilently();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // started before the press
        }
        history.findViewById(R.id.credit_login_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** xapplink deep links open the credit screens they name; other paths open nothing. */
    @Test
    public void creditDeepLinksRouteToTheirScreens() throws Exception {
        CreditTestSupport.freshProcess();
        AppJourney.openSettings();
        CreditTestSupport.signIn(app, "801");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // started before the links came
        }
        assertEquals(StoreListActivity.class.getName(), route("xapplink://app/credit/store"));
        assertEquals(GoodsDetailActivity.class.getName(), route("xapplink://app/credit/goods?goods_id=101"));
        assertEquals(CreditCenterActivity.class.getName(), route("xapplink://app/credit/home"));
        assertEquals(null, route("xapplink://app/other/store"));
        // The browser link opens only pages on the app's own web hosts.
        assertEquals(null, route("xapplink://app/credit/browser?url=http://example.com/page"));
        assertEquals(app.getPackageName() + ".ellalor.activity.browserimp", route("xapplink://app/credit/browser?url=http://127.0.0.1:18432/credit/page/wheel"));
    }

    private String route(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(SchemaControllerActivity.class, intent).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        return started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
    }
}
