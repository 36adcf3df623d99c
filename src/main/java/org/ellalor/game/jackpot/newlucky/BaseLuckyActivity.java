/*
 * Loads the game resources on a background task while a loading view is shown, then hands the
 * result to the subclass, which decides whether to show the slot game view or finish. Reel results
 * arrive through local broadcasts, and sounds are paused and resumed with the lifecycle. A pause
 * posts a delayed finish that a return cancels. On return the activity also finishes at once if
 * the login state differs from the one recorded in onCreate. On destroy it releases the view, the
 * task, the shared caches and the sounds, then kills its own process.
 */
package org.ellalor.game.jackpot.newlucky;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.game.jackpot.JackpotManager;
import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.newlucky.reel.ScreenMetrics;
import org.ellalor.game.jackpot.newlucky.reel.SlotReelManager;
import org.ellalor.game.jackpot.newlucky.res.ResourceCache;
import org.ellalor.game.jackpot.newlucky.res.ResourceLoadTask;
import org.ellalor.game.jackpot.newlucky.widget.LuckyLoadingView;
import org.ellalor.game.jackpot.newlucky.widget.SlotGameView;
import org.ellalor.game.jackpot.statusbar.StatusBarHelper;

public abstract class BaseLuckyActivity extends Activity {

    /**
     * Set in onPause and cleared in resumeFromBackground, so the resume work runs once per pause
     * even though onRestart and onResume both check it.
     */
    boolean wasPaused;

    protected LuckyLoadingView loadingView;
    protected SlotGameView luckyView;

    protected FrameLayout contentFrame;
    protected ResourceLoadTask resourceTask;
    /**
     * Login state captured in onCreate; resumeFromBackground compares the current state against
     * it.
     */
    boolean loggedIn;
    /**
     * 1000 ms * 60 * 5 = 300000 ms, the time the activity may stay paused before finishTask runs.
     */
    private long timeoutMillis = 1000l * 60 * 5;
    /**
     * A success broadcast disables the reel controller of the game view, but only once that view
     * and its controller exist.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case "SlotMachineWheelsController.onSuccess":
                        if (luckyView != null && luckyView.reelController != null) {
                            luckyView.reelController.setEnabled(false);
                        }
                        break;
                    case "SlotMachineWheelsController.onFailure":

                        break;
                }
            }
        }
    };
    /**
     * One handler and one runnable serve both the pause timeout and the immediate finish, so one
     * removeCallbacks call cancels either.
     */
    Handler handler = null;
    FinishRunnable finishTask = null;

    private void findViews() {
        contentFrame = (FrameLayout) findViewById(JackpotResources.IdResources.lucky_content);
        loadingView = (LuckyLoadingView) findViewById(JackpotResources.IdResources.loading_view);
    }

    protected abstract void onLoadFinished(boolean result);

    private void loadLuckyResources() {
        // A load still running has its listener detached before it is cancelled, so its result
        // cannot reach onLoadFinished.
        if (resourceTask != null && resourceTask.getStatus() == AsyncTask.Status.RUNNING) {
            resourceTask.detachListener();
            resourceTask.cancel(true);
        }

        resourceTask = new ResourceLoadTask(getApplicationContext(), isFullscreenMode());
        resourceTask.setListener(new ResourceLoadTask.ResourceLoadListener() {
            @Override
            public void onResult(boolean loadOk) {
                // No callback once the activity is finishing, for example after the pause timeout
                // fired during loading.
                if (!isFinishing()) {
                    onLoadFinished(loadOk);
                }
            }
        });

        loadingView.setVisibility(View.VISIBLE);

        // Runs on the shared thread pool instead of the default serial executor.
        resourceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called when the activity comes back after a pause: resumes sounds, cancels the
     * pending finish and finishes right away if the login state changed meanwhile.
     */
    private void resumeFromBackground() {
        wasPaused = false;

        // resume sounds
        SoundManager.getInstance().resumeSounds();

        // Cancels the pending pause timeout, so a return within five minutes keeps the activity
        // open.
        if (handler != null && finishTask != null) {
            handler.removeCallbacks(finishTask);
        }

        // If the user logged in or out while away, finish is posted instead of called, so it runs
        // after the current lifecycle callback returns.
        if (loggedIn != AccountSession.isLoggedIn(getApplicationContext())) {
            if (finishTask == null) {
                finishTask = new FinishRunnable();
            }
            if (handler == null) {
                handler = new Handler();
            }
            handler.post(finishTask);
        }
    }

    protected abstract boolean isFullscreenMode();

    protected void startFlow() {
        loadLuckyResources();
        loadingView.show();

        // onPause and resumeFromBackground reuse this handler instead of creating their own.
        handler = new Handler();
    }

    protected void showLuckyContent() {
        loadingView.hide();
        contentFrame.setVisibility(View.VISIBLE);

        // The game view exists only after a successful load, so luckyView stays null until then
        // and each use of it is null-checked.
        luckyView = new SlotGameView(BaseLuckyActivity.this, isFullscreenMode());
        contentFrame.addView(luckyView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        luckyView.restoreView();

        luckyView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(JackpotResources.LayoutResources.new_lucky_activity);

        StatusBarHelper.setImmersive(getWindow(), findViewById(JackpotResources.IdResources.root_view), 7);

        // measure screen
        ScreenMetrics.getInstance(getApplicationContext()).measureScreen(getWindowManager());

        findViews();
        // Must follow findViews, because startFlow shows loadingView.
        startFlow();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SlotMachineWheelsController.onSuccess");
        intentFilter.addAction("SlotMachineWheelsController.onFailure");
        LocalBroadcastManager.getInstance(BaseLuckyActivity.this).registerReceiver(resultReceiver, intentFilter);

        loggedIn = AccountSession.isLoggedIn(this);
        // Logs a page event tagged with the login state, only when an account object is available.
        if (JackpotManager.getAccount() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "slot_page");
            bundle.putString("flag_s", loggedIn ? "login" : "unLogin");
            JackpotManager.getAccount().logEvent(67240565, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending finish callbacks are removed so none runs against the destroyed activity.
        if (handler != null && finishTask != null) {
            handler.removeCallbacks(finishTask);
            handler = null;
            finishTask = null;
        }

        if (luckyView != null) {
            luckyView.release();
        }
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(BaseLuckyActivity.this).unregisterReceiver(resultReceiver);
        }
        // Same detach-then-cancel order as in loadLuckyResources, so a late result is not
        // delivered.
        if (resourceTask != null && resourceTask.getStatus() == AsyncTask.Status.RUNNING) {
            resourceTask.detachListener();
            resourceTask.cancel(true);
            resourceTask = null;
        }
        // The shared singletons are reset before the process ends.
        ResourceCache.getInstance().clear();
        SlotReelManager.getInstance().reset();
        SoundManager.getInstance().release();
        // Kills the whole process, so all static state, including these singletons, goes with it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;

        // pause sounds
        SoundManager.getInstance().pauseSounds();

        // Each pause posts a fresh delayed finish. Example: paused and not resumed within 300000
        // ms, the activity finishes.
        if (finishTask == null) {
            finishTask = new FinishRunnable();
        }
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(finishTask, timeoutMillis);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from stopped runs onRestart and then onResume; wasPaused lets only the first
        // of them do the resume work.
        if (wasPaused) {
            resumeFromBackground();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused) {
            resumeFromBackground();
        }
    }

    /**
     * Shared by the pause timeout and the finish that follows a login change.
     */
    class FinishRunnable implements Runnable {
        @Override
        public void run() {
            finish();
        }
    }
}
