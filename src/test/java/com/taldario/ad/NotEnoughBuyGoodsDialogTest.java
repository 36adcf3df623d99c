package com.taldario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;
import com.facebook.AccessToken;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;

import org.ellalor.account.ui.AppResources;
import org.ellalor.account.ui.view.LoginActivity;
import org.ellalor.credit.ui.CreditCenterActivity;
import org.ellalor.credit.ui.GoodsDetailActivity;
import org.ellalor.credit.ui.StoreListActivity;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.widget.PullRecyclerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotEnoughBuyGoodsDialogTest {

    /** The next screen of that type the app started. */
    private static <T extends Activity> T next(Application app, Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A new user taps the points on the settings hub, signs in, and tries to redeem goods the points don't cover. */
    @Test
    public void redeemingWithoutEnoughPointsOffersTheRewardVideo() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-ann", "ann"));
        settings.findViewById(R.id.iv_point_coin).performClick();
        LoginActivity login = next(app, LoginActivity.class);
        login.findViewById(AppResources.IdResources.login_with_fb_btn).performClick();
        AppJourney.await(login::isFinishing);
        next(app, CreditCenterActivity.class);

        // The center's store entry.
        CreditNavigator.openStoreList(app);
        StoreListActivity store = next(app, StoreListActivity.class);
        PullRecyclerLayout list = store.findViewById(CreditRes.IdRes.credit_page_layout);
        AppJourney.await(() -> list.getAdapter().getData() != null);
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        GoodsDetailActivity detail = next(app, GoodsDetailActivity.class);
        TextView name = detail.findViewById(CreditRes.IdRes.good_name_tv);
        AppJourney.await(() -> name.getText().length() > 0);
        detail.findViewById(CreditRes.IdRes.exchanged_btn).performClick();
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // what the hub opened on the way in
        }
        ShadowDialog.getLatestDialog().findViewById(CreditRes.IdRes.dialog_tips_sure_tv).performClick();
        AppJourney.await(() -> shadowOf(settings).peekNextStartedActivity() != null);

        // The hub, still open behind the store, hears the store's not-enough answer.
        NotEnoughBuyGoodsDialog dialog = AppJourney.follow(settings);
        TextView points = dialog.findViewById(R.id.points_free_tv);
        assertEquals(app.getString(R.string.points_free, 30), points.getText().toString());
        dialog.findViewById(R.id.watch_reward_layout).performClick();
        assertEquals(app.getString(R.string.toast_no_reward_ad), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
    }
}
