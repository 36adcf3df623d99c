package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;
import com.credit.sdk.res.R;
import com.taldario.app.AppJourney;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.entity.CreditExchangeModel;
import org.ellalor.credit.server.CreditServer;
import org.ellalor.credit.widget.PullRecyclerLayout;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The store on the real app: the credit center's store row, reached from the settings hub's points icon. */
@RunWith(RobolectricTestRunner.class)
public class StoreRedeemTest {
    private Application app;
    private CreditServer server;
    private String uid;
    private CreditCenterActivity center;

    @Before
    public void setUp() throws Exception {
        center = AppJourney.follow(CreditTestSupport.signInFromPoints(1000));
        app = RuntimeEnvironment.getApplication();
        server = CreditServer.start();
        uid = AccountSession.getAccount(app).uid;
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    private GoodsDetailActivity openGoods(int row) throws Exception {
        ViewPager pager = center.findViewById(R.id.credit_vp_content);
        AppJourney.await(() -> AppJourney.find(pager, "Store") != null);
        ((View) AppJourney.find(pager, "Store").getParent()).performClick();
        StoreListActivity store = AppJourney.follow(center);
        final PullRecyclerLayout list = store.findViewById(CreditRes.IdRes.credit_page_layout);
        AppJourney.await(() -> list.getAdapter().getData() != null);
        assertEquals(3, ((List) list.getData()).size());
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final TextView name = detail.findViewById(CreditRes.IdRes.good_name_tv);
        AppJourney.await(() -> name.getText().length() > 0);
        return detail;
    }

    @Test
    public void redeemingSpendsPointsAndShowsTheOrder() throws Exception {
        GoodsDetailActivity detail = openGoods(1);
        assertEquals("Coffee voucher", ((TextView) detail.findViewById(CreditRes.IdRes.good_name_tv)).getText().toString());

        detail.findViewById(CreditRes.IdRes.exchanged_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(CreditRes.IdRes.dialog_tips_sure_tv).performClick();
        AppJourney.await(() -> server.balance(uid) == 700 && shadowOf(app).peekNextStartedActivity() != null);

        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(RedeemResultActivity.class.getName(), result.getComponent().getClassName());
        RedeemResultActivity redeem = Robolectric.buildActivity(RedeemResultActivity.class, result).setup().get();
        String number = orderNumber(redeem);
        assertTrue(number.startsWith("O"));

        // The order again from the center's list of redeemed items: its details show the number.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        center.findViewById(R.id.points_more_img).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.my_claims_tv).performClick();
        OwnExchangedActivity orders = AppJourney.follow(center);
        final PullRecyclerLayout list = orders.findViewById(CreditRes.IdRes.credit_page_layout);
        AppJourney.await(() -> list.getAdapter().getData() != null);
        list.getRecyclerView().measure(0, 0);
        list.getRecyclerView().layout(0, 0, 480, 2000);
        list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(number, orderNumber(AppJourney.follow(orders)));
    }

    /** The order number row as drawn: labelled in words, its value given room on the screen. */
    private static String orderNumber(Activity page) {
        AppJourney.idle(1);
        TableRow row = (TableRow) ((TableLayout) page.findViewById(CreditRes.IdRes.order_ext_layout)).getChildAt(0);
        assertEquals("Order number", ((TextView) row.getChildAt(0)).getText().toString());
        assertTrue("the order number is not drawn", row.getChildAt(1).getWidth() > 0);
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    @Test
    public void soldOutGoodsCannotBeRedeemed() throws Exception {
        GoodsDetailActivity detail = openGoods(3);
        assertFalse(detail.findViewById(CreditRes.IdRes.exchanged_btn).isEnabled());
        assertEquals(1000, server.balance(uid));
    }

    @Test
    public void aCardOrderWithoutDetailsStillOpens() throws Exception {
        CreditExchangeModel order = CreditExchangeModel.parse(new JSONObject().put("order_id", "O10001")
                .put("goods_id", 2).put("type", 5).put("name", "Gift card").put("credit", 300));
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(app, OrderDetailActivity.class).putExtra("exchanged_model", order)).setup().get();
        AppJourney.idle(1);
        assertTrue(page.findViewById(CreditRes.IdRes.goods_pwd_tv).isShown());
    }
}
