package com.zalrelin.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.guide.activity.FantasyRouter;
import com.zalrelin.guide.activity.dialog.PrivacyDialog;
import com.zalrelin.guide.lifecycle.ActivityGuardInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentGuideTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GuideTestSupport.initCore(app);
        FantasyCore.getInstance().getConfigStore().setAgreed(false);
    }

    /** A screen opened before consent goes through the router; agreeing opens it and goes on. */
    @Test
    public void screenBeforeConsentIsRoutedAndAgreeingOpensIt() {
        ActivityGuardInstaller.install(app);
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        assertTrue(screen.isFinishing());
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(FantasyRouter.class.getName(), routed.getComponent().getClassName());

        ActivityController<FantasyRouter> router = Robolectric.buildActivity(FantasyRouter.class, routed).setup();
        router.windowFocusChanged(true);
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(FantasyUtils.isFanAgreed());
        boolean told = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            told |= "action.fantasy.agree".equals(i.getAction());
        }
        assertTrue(told);
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(router.get().isFinishing());
    }

    /** The router itself, opened before consent under the guard, is not rerouted. */
    @Test
    public void routerBeforeConsentStaysOpenUnderTheGuard() {
        ActivityGuardInstaller.install(app);
        FantasyRouter router = Robolectric.buildActivity(FantasyRouter.class,
                new Intent(app, FantasyRouter.class).putExtra("intent_key", new Intent(app, Activity.class))).create().get();
        assertFalse(router.isFinishing());
    }

    /** An agreed user passes the router at once, and no guide is shown. */
    @Test
    public void agreedUserSkipsTheGuide() {
        FantasyCore.getInstance().getConfigStore().setAgreed(true);
        FantasyCore.getInstance().getConfigStore().setVersion(FantasyUtils.getConfigVersion());
        Intent target = new Intent(app, Activity.class);
        FantasyRouter router = Robolectric.buildActivity(FantasyRouter.class,
                new Intent(app, FantasyRouter.class).putExtra("intent_key", target)).setup().get();
        assertTrue(router.isFinishing());
        assertEquals(Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A screen opened directly (like home) stays open for an agreed user. */
    @Test
    public void directlyOpenedScreenStaysOpenWhenAgreed() {
        FantasyCore.getInstance().getConfigStore().setAgreed(true);
        FantasyCore.getInstance().getConfigStore().setVersion(FantasyUtils.getConfigVersion());
        FantasyRouter screen = Robolectric.buildActivity(FantasyRouter.class).setup().get();
        assertFalse(screen.isFinishing());
    }

    /** Closing the guide with back leaves the user unagreed and the screen unopened. */
    @Test
    public void backOnTheGuideDoesNotAgree() {
        Intent target = new Intent(app, Activity.class);
        ActivityController<FantasyRouter> router = Robolectric.buildActivity(FantasyRouter.class,
                new Intent(app, FantasyRouter.class).putExtra("intent_key", target)).setup();
        router.windowFocusChanged(true);
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(FantasyUtils.isFanAgreed());
        assertNull(shadowOf(app).getNextStartedActivity());
        // back keeps the process-wide "a guide is showing" flag through that dismiss; the next
        // dismiss clears it for the other tests
        dialog.show();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
