package org.ellalor.game.jackpot.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.ellalor.game.jackpot.GameTestSupport;
import org.ellalor.game.jackpot.JackpotManager;
import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.newlucky.widget.LuckyLoadingView;
import org.ellalor.game.jackpot.newlucky.widget.NewJoypadView;
import org.ellalor.game.jackpot.newlucky.reel.SpinResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuckyScoreTest {

    @Test
    public void spinsCostPointsWinsAddThemAndAnEmptyPurseCannotSpin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameTestSupport.reset();
        // No credit from the provider: the stored score, first the base score (50), is used.
        JackpotManager.initWithProvider(app, context -> -1);
        Field instance = LuckyScore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LuckyScore score = LuckyScore.getInstance(app);
        assertEquals(50, score.getScore());

        assertTrue(score.applyResult(SpinResult.NO_WIN));
        assertEquals(40, score.getScore());
        SpinResult.WIN.points = 30;
        assertTrue(score.applyResult(SpinResult.WIN));
        assertEquals(70, score.getScore());

        score.setScore(5);
        assertTrue(score.isCreditLow());
        assertFalse(score.applyResult(SpinResult.NO_WIN));
        assertEquals(5, score.getScore());
        assertFalse(score.applyResult(SpinResult.NO_CHANCE));
    }

    /** A drag on the joypad ball is measured from where the finger went down: a move within the slop leaves the ball still. */
    @Test
    public void aSmallMoveOnTheJoypadBallLeavesItInPlace() {
        NewJoypadView joypad = new NewJoypadView(Robolectric.buildActivity(Activity.class).setup().get());
        joypad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        joypad.layout(0, 0, 300, 1200);
        View ball = joypad.findViewById(JackpotResources.IdResources.joypad_ball);

        long now = SystemClock.uptimeMillis();
        joypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 100, 0));
        joypad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 150, 101, 0));
        assertEquals(0f, ball.getTranslationY(), 0f);
    }

    /** The loading overlay stays a full second after show(), then fades; shown again, it can be seen. */
    @Test
    public void loadingOverlayWaitsBeforeFadingAndShowsAgain() {
        // Frames run only as the clock moves; the first one starts the fade's clock.
        ShadowChoreographer.setPaused(true);
        LuckyLoadingView loading = new LuckyLoadingView(Robolectric.buildActivity(Activity.class).setup().get());
        loading.show();
        loading.hide();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1f, loading.getAlpha(), 0f);

        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, loading.getVisibility());
        loading.show();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(1f, loading.getAlpha(), 0f);
    }
}
