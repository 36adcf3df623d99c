package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.credit.sdk.res.R;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.server.CreditServer;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.widget.PullRecyclerLayout;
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
public class HistoryAndLinksTest {
    private Application app;
    private CreditServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CreditTestSupport.setUp(app);
        CreditTestSupport.signIn(app, "801");
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    @Test
    public void historyListsEarnedPoints() throws Exception {
        server.grant("801", 40, "Welcome gift");
        CreditNavigator.openCreditHistory(app, false);
        CreditHistoryActivity history = Robolectric.buildActivity(CreditHistoryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final PullRecyclerLayout list = history.findViewById(R.id.credit_page_layout);
        AccountTestSupport.await(() -> list.getAdapter().getData() != null);
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        assertEquals("Welcome gift", ((TextView) row.itemView.findViewById(R.id.text_title_tv)).getText().toString());
        assertEquals("+40", ((TextView) row.itemView.findViewById(R.id.score_tv)).getText().toString());
    }

    /** xapplink deep links open the credit screens they name; other paths open nothing. */
    @Test
    public void creditDeepLinksRouteToTheirScreens() {
        assertEquals(StoreListActivity.class.getName(), route("xapplink://app/credit/store"));
        assertEquals(GoodsDetailActivity.class.getName(), route("xapplink://app/credit/goods?goods_id=101"));
        assertEquals(CreditCenterActivity.class.getName(), route("xapplink://app/credit/home"));
        assertEquals(null, route("xapplink://app/other/store"));
    }

    private String route(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(SchemaControllerActivity.class, intent).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }
}
