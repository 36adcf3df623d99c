package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.credit.sdk.res.R;

import java.util.concurrent.atomic.AtomicReference;

import com.taldario.app.AppJourney;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.entity.VipModel;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.server.CreditServer;
import org.ellalor.credit.util.CreditNavigator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipRedeemTest {
    private Application app;
    private CreditServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CreditTestSupport.setUp(app);
        CreditTestSupport.signIn(app, "1001");
        server.grant("1001", 600, "Welcome");
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    /** Opens the VIP list through CreditNavigator, as the app does. */
    private VipListActivity openVipList() {
        CreditNavigator.openVipList(app);
        return Robolectric.buildActivity(VipListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pointsBuyAnAdFreeMonth() throws Exception {
        VipListActivity vip = openVipList();
        final RecyclerView list = vip.findViewById(R.id.vip_recyclerviews);
        AppJourney.await(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_list_layout).getVisibility());

        vip.findViewById(R.id.redeem_tv).performClick();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_sure_tv);
        assertEquals("500 Points", confirm.getText().toString());
        confirm.performClick();
        AppJourney.await(() -> server.balance("1001") == 100);
        AppJourney.await(() -> ShadowDialog.getLatestDialog() instanceof RedeemSuccessDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Redeemed 1 month(s) ad free",
                ((TextView) done.findViewById(R.id.redeem_vip_successfully_tv)).getText().toString());

        final AtomicReference<VipModel> info = new AtomicReference<>();
        new CreditManagerImpl(app).fetchVipInfo(new RequestCallback<VipModel>() {
            @Override
            public void onSuccess(VipModel result) {
                info.set(result);
            }
        });
        AppJourney.await(() -> info.get() != null);
        assertTrue(info.get().endTime - info.get().startTime >= 30L * 24 * 3600);
    }

    /** The card that a redeem buys, the first one at start, is the one shown as chosen. */
    @Test
    public void theChosenCardIsShownSelected() throws Exception {
        VipListActivity vip = openVipList();
        final RecyclerView list = vip.findViewById(R.id.vip_recyclerviews);
        AppJourney.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vip_img_layout).isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vip_img_layout).isSelected());
    }
}
