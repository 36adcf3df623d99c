/*
 * Rating screen shown over the lock screen that either sends the user to a store rating or
 * collects written feedback with selectable tags. onCreate sets the window flags, builds the views
 * and reads the extra_r_us_full mode; mode 1 also writes false to sp_key_rate_star. Submit and
 * cancel both close the screen, and submit first hands a combined message to FeedbackSender. The
 * sender's result callback is posted through handler before a toast is shown. onStop finishes the
 * activity, so leaving the screen closes it.
 */
package com.taldario.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.taldario.launcher.prefs.LauncherPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.lock.feedback.FeedbackSender;
import com.taldario.lock.feedback.TagRepository;
import com.taldario.lock.util.EditTextShaker;
import com.taldario.lock.util.ToastHelper;
import com.taldario.lock.widget.TagCloudLinkView;
import com.taldario.locker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.interlaken.common.d.l;

/**
 * Super Lock评价界面。用于引导用户五星好评，或者进行反馈。
 */
public class SuperLockRateUsActivity extends Activity implements View.OnClickListener,
        FeedbackSender.FeedbackCallback {

    private ScrollView scrollView;
    private View fiveStarView;
    private TagCloudLinkView tagsView;
    private EditText feedbackEdit;
    private FeedbackSender feedbackSender;
    /**
     * Read from extra_r_us_full. Any non-zero value makes the window fullscreen, and the value 1
     * also clears sp_key_rate_star.
     */
    private int fullMode;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window appear above the keyguard and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(getLayoutId());
        initViews();
        init(savedInstanceState);
    }

    protected int getLayoutId() {
        return R.layout.superlock_rate_dialog;
    }

    protected void initViews() {
        feedbackSender = new FeedbackSender(this, this);
        scrollView = (ScrollView) findViewById(R.id.scrollView_rate);
        fiveStarView = findViewById(R.id.linear_rate_5_star);
        tagsView = (TagCloudLinkView) findViewById(R.id.rate_tagsView);
        feedbackEdit = (EditText) findViewById(R.id.edit_rate_feedback);

        findViewById(R.id.text_rate_wish).setOnClickListener(this);
        findViewById(R.id.text_rate_5_star).setOnClickListener(this);
        findViewById(R.id.text_rate_feed_submit).setOnClickListener(this);
        findViewById(R.id.text_rate_feed_cancel).setOnClickListener(this);

        List<String> tags = TagRepository.getTags(getApplicationContext());
        // The view gets its own list rather than the one returned by TagRepository.getTags.
        List<String> tips = new ArrayList<>(tags);
        tagsView.setTags(tips);
    }

    protected void init(Bundle savedInstanceState) {
        Intent i = getIntent();
        this.fullMode = i.getIntExtra("extra_r_us_full", 0);
        if (this.fullMode != 0) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Created on the thread running onCreate, so the Runnable posted from onFeedbackResult
        // runs on that thread.
        this.handler = new Handler();
        markRated();
        EventReporter.report(getApplicationContext(), 1224);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_rate_wish) {
            // Only scrolls to the five-star section; the screen stays open.
            animateWish();
            EventReporter.report(getApplicationContext(), 1225);
            return;
        }
        if (id == R.id.text_rate_5_star) {
            openStoreRating();
            EventReporter.report(getApplicationContext(), 1226);
            finish();
            return;
        }
        if (id == R.id.text_rate_feed_cancel) {
            finish();
            return;
        }
        if (id == R.id.text_rate_feed_submit) {
            submitFeedback();
            finish();
        }
    }

    private void openStoreRating() {
        // The event is reported only when this call returns true; otherwise a toast reports that
        // the store could not be opened.
        if (l.a(this, false, false)) {
            EventReporter.report(getApplicationContext(), 1228);
        } else {
            Toast.makeText(this, R.string.open_gp_failed_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void markRated() {
        if (this.fullMode == 1) {
            LauncherPrefs.putBoolean(this, "sp_key_rate_star", false);
        }
    }

    /**
     * Builds the typed text followed by "|" and each non-empty selected tag. Example: text "slow"
     * with tags ads and crash gives "slow|ads|crash", with the tags in the set's iteration order.
     * No text with tag ads gives "|ads". If there is neither text nor a tag, nothing is sent.
     */
    private void submitFeedback() {
        String content = feedbackEdit.getText().toString();
        StringBuilder messageSB = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            messageSB.append(content);
        }

        Set<String> selectedTags = null;
        if (tagsView != null) {
            selectedTags = tagsView.getSelectedTags();
        }

        if (selectedTags != null && !selectedTags.isEmpty()) {
            for (String t : selectedTags) {
                if (!TextUtils.isEmpty(t)) {
                    messageSB.append("|");
                    messageSB.append(t);
                }
            }
        }

        String message = messageSB.toString();
        if (!TextUtils.isEmpty(message)) {
            // Empty strings go in the first two arguments; only the message carries content.
            feedbackSender.send("", "", message);
        }
    }

    private void animateWish() {
        EditTextShaker.scrollToView(fiveStarView, scrollView, 400, 0.8f, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Posted to handler because the work touches toasts and finishes the activity. On success the
     * sender is released and the screen finished; on failure only an error toast is shown.
     */
    @Override
    public void onFeedbackResult(final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    if (feedbackSender != null) {
                        feedbackSender.release();
                    }
                    ToastHelper.getInstance(getApplicationContext()).show(R.string.fb_send_ok);
                    EventReporter.report(getApplicationContext(), 1227);
                    finish();
                } else {
                    ToastHelper.getInstance(getApplicationContext()).show(R.string.fb_send_err);
                }
            }
        });
    }

}
