package com.zalrelin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.taldario.consent.ConsentDialog;
import com.taldario.locker.R;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.api.FeatureConsent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentGateTest {
    private Application app;
    private final String[] answer = new String[1];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Started the way LockerApplication starts the core: an old user, nothing agreed yet.
        FantasyCore.getInstance().init(app, new FantasyCore.CoreBuilder() {
            @Override public String getAppId() { return "test"; }
            @Override public void onEvent(int eventCode, Bundle bundle) { }
            @Override public void onPrivacyChanged(boolean isAllowed) { }
            @Override public boolean isOldUserFlag() { return false; }
            @Override public boolean isPrivacyAccepted() { return false; }
            @Override public FantasyCore.CoreInfo getCoreInfo() { return new FantasyCore.CoreInfo(0, "", -1); }
        });
        FantasyCore.setAppContext(app);
    }

    private FeatureCallback recorder() {
        return new FeatureCallback() {
            @Override protected void onGranted(boolean granted, ArrayList<FeatureConsent> result) { answer[0] = "granted"; }
            @Override protected void onDenied(boolean asked, ArrayList<FeatureConsent> result) { answer[0] = "denied " + asked; }
        };
    }

    @Test
    public void screenAsksConsentAndTheFeatureOpens() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FeatureManager.requestFeature(screen, "gr_app_lock", recorder());

        ConsentDialog dialog = (ConsentDialog) ShadowDialog.getLatestDialog();
        TextView agree = (TextView) dialog.findViewById(R.id.tv_concent);
        assertEquals("Agree", agree.getText().toString());
        agree.performClick();

        assertEquals("granted", answer[0]);
        assertFalse(dialog.isShowing());
        assertTrue(FeatureManager.isEnabled(app, "gr_app_lock"));
    }

    @Test
    public void cancelledConsentDeniesAndAGrantedFeatureDoesNotAskAgain() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FeatureManager.requestFeature(screen, "gr_pics_lock", recorder());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("denied true", answer[0]);
        assertFalse(FeatureManager.isEnabled(app, "gr_pics_lock"));

        FeatureManager.requestFeature(app, "gr_pics_lock", recorder());
        assertEquals("denied false", answer[0]);
    }

    @Test
    public void screenBeforeAgreementIsRoutedToConsentWithItsIntent() {
        Intent launch = new Intent(app, Activity.class).putExtra("extra_from", 3);
        Activity screen = Robolectric.buildActivity(Activity.class, launch).get();
        boolean ready = FantasyManager.isReady(app);

        assertFalse(ready);
        assertFalse(FantasyManager.checkIntent(screen, screen.getIntent(), ready, Activity.class.getName()));
        assertTrue(screen.isFinishing());
        Intent router = shadowOf(screen).getNextStartedActivity();
        assertEquals(FantasyManager.ROUTER, router.getComponent().getClassName());
        Intent target = router.getParcelableExtra("intent_key");
        assertEquals(3, target.getIntExtra("extra_from", 0));
        assertEquals(Activity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void agreedScreenPassesButAnIntentForAnotherScreenIsRefused() {
        FantasyUtils.setAgreeFlags(app, true);
        Activity screen = Robolectric.buildActivity(Activity.class).get();
        assertTrue(FantasyManager.isReady(app));
        assertTrue(FantasyManager.checkIntent(screen, screen.getIntent(), true, Activity.class.getName()));
        assertTrue(FantasyManager.checkLaunch(screen, screen.getIntent(), true, Activity.class.getName()));
        assertFalse(screen.isFinishing());

        Intent other = new Intent().setClassName(app, "com.taldario.battery.HomeActivity");
        assertFalse(FantasyManager.checkLaunch(screen, other, true, Activity.class.getName()));
        assertTrue(screen.isFinishing());
    }
}
