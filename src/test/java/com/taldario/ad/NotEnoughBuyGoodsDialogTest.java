package com.taldario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.taldario.locker.R;
import com.zalrelin.core.FantasyCore;
import org.interlaken.common.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotEnoughBuyGoodsDialogTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefUtils.putBoolean(app, "p_k_fan_ag", true);
        FantasyCore.getInstance().init(app, new FantasyCore.CoreBuilder() {
            @Override public String getAppId() { return "test"; }
            @Override public void onEvent(int eventCode, Bundle bundle) { }
            @Override public void onPrivacyChanged(boolean isAllowed) { }
            @Override public boolean isOldUserFlag() { return false; }
            @Override public boolean isPrivacyAccepted() { return true; }
            @Override public FantasyCore.CoreInfo getCoreInfo() { return new FantasyCore.CoreInfo(0, "", -1); }
        });
    }

    @Test
    public void startShowsRewardScoreAndNoThanksCloses() {
        NotEnoughBuyGoodsDialog.start(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NotEnoughBuyGoodsDialog.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        NotEnoughBuyGoodsDialog dialog = Robolectric.buildActivity(NotEnoughBuyGoodsDialog.class, started).setup().get();
        TextView points = dialog.findViewById(R.id.points_free_tv);
        assertEquals(app.getString(R.string.points_free, 30), points.getText().toString());

        dialog.findViewById(R.id.no_thanks_tv).performClick();
        assertTrue(dialog.isFinishing());
    }
}
