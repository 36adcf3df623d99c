/*
 * Full-screen popup asking the user to rate the app, with a star card that can flip over to a
 * feedback form. bindViews wires the buttons and touch listeners, fills the tag cloud from
 * SystemInfo and reports the page as shown. The wish button flips to the form, and submit joins
 * the typed text and selected tags and hands them to FeedbackSender. FeedbackSender's result comes
 * back through onResult, which is handled on the Handler created in bindViews. Opening Google Play
 * successfully or a successful submit turns off the rate prompt preference.
 */
package com.taldario.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.lock.feedback.FeedbackSender;
import com.taldario.lock.feedback.SystemInfo;
import com.taldario.lock.widget.TagCloudLinkView;
import com.taldario.locker.R;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.util.LockerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.interlaken.common.utils.MarketUtils;

public class RateDialog extends PopupWindow implements View.OnClickListener, View.OnTouchListener, FeedbackSender.ResultCallback {

    private Context context;

    private ScrollView scrollView;
    private EditText feedbackInput;
    private TagCloudLinkView tagsView;
    private View starLayout;
    private int scene;

    //feed back
    private FeedbackSender feedbackSubmitter;
    private Handler handler;

    public RateDialog(Context context,int scene) {
        super(context);
        // Prefs, toasts and reports use the application context, while the layout is still
        // inflated from the passed context.
        this.context = context.getApplicationContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.superlock_rate_dialog, null);
        setContentView(view);
        this.scene = scene;
        bindViews(view);

        // The background is fully transparent and the popup fills the screen, so the rate_root
        // backdrop takes touches outside the card.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the feedback EditText can receive keyboard input.
        setFocusable(true);
    }

    private void bindViews(View view) {
        feedbackSubmitter = new FeedbackSender(context, this);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView_rate);
        starLayout = view.findViewById(R.id.linear_rate_5_star);
        tagsView = (TagCloudLinkView) view.findViewById(R.id.rate_tagsView);
        feedbackInput = (EditText) view.findViewById(R.id.edit_rate_feedback);
        View wishBtn = view.findViewById(R.id.text_rate_wish);
        wishBtn.setOnClickListener(this);
        View star5Btn = view.findViewById(R.id.text_rate_5_star);
        star5Btn.setOnClickListener(this);
        View feedbackSubmitBtn = view.findViewById(R.id.text_rate_feed_submit);
        feedbackSubmitBtn.setOnClickListener(this);
        View feedbackCancelBtn = view.findViewById(R.id.text_rate_feed_cancel);
        feedbackCancelBtn.setOnClickListener(this);
        View rootView = view.findViewById(R.id.rate_root);
        rootView.setOnTouchListener(this);
        starLayout.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);
        List<String> tipList = SystemInfo.getTagList(context);
        List<String> tagInputList = new ArrayList<>(tipList);
        tagsView.setTags(tagInputList);

        handler = new Handler();
        EventReporter.report(context, 1224);
        com.taldario.stats2.EventReporter.reportEvent("star_page_show");

        // Only scene 1 stores the time the star page was shown, under sp_key_l_r_star_show.
        if (this.scene == 1){
            ChargingPrefs.putLong(context,"sp_key_l_r_star_show" , System.currentTimeMillis());
        }
    }

    private void disableRatePrompt() {
        // Stores false under sp_key_rate_star; called after Google Play opens or after a
        // successful feedback send.
        ChargingPrefs.putBoolean(context, "sp_key_rate_star", false);
    }

    private void submitFeedback() {
        String feedback = feedbackInput.getText().toString();
        Set<String> set = null;
        // For typed text "slow" and one selected tag "Crash" the text is "slow|Crash"; with no
        // typed text it starts with "|", and when both are empty nothing is sent.
        final StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(feedback)) {
            builder.append(feedback);
        }
        if (tagsView != null) {
            set = tagsView.getSelectedTags();
        }
        if (set != null && !set.isEmpty()) {
            for (String tag : set) {
                if (!TextUtils.isEmpty(tag)) {
                    builder.append("|").append(tag);
                }
            }
        }
        String text = builder.toString();
        if (!TextUtils.isEmpty(text)) {
            feedbackSubmitter.submit("", "", text);
        }
    }


    private void animateOut() {

        // Flips from the star layout to the scroll view holding the form over 400 ms; 0.8f is
        // passed to ViewAnimator as is.
        ViewAnimator.flipTransition(starLayout, scrollView, 400, 0.8f, null);

    }

    private void rateOnGooglePlay() {
        // The prompt is disabled only when Google Play opened; otherwise a toast reports the
        // failure and the prompt stays on.
        if (MarketUtils.openInGooglePlay(context, context.getPackageName(), true)) {
            EventReporter.report(context, 1228);
            com.taldario.stats2.EventReporter.reportName("star_go_google_play");
            disableRatePrompt();
        } else {
            Toast.makeText(context, R.string.open_gp_failed_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_rate_wish) {
            animateOut();
            EventReporter.report(context, 1225);
            com.taldario.stats2.EventReporter.reportName("star_wish_by_card");
        } else if (id == R.id.text_rate_5_star) {
            if (LockerUtils.shouldReport()) {
                EventBus.getDefault().post(new BusEvent(332));
            }
            rateOnGooglePlay();
            EventReporter.report(context, 1226);
            com.taldario.stats2.EventReporter.reportName("star_by_card");
            // Each closing button records event 1508 before dismiss, which records 1509 itself.
            EventReporter.recordEvent(1508);
            dismiss();
        } else if (id == R.id.text_rate_feed_cancel) {
            EventReporter.recordEvent(1508);
            dismiss();
        } else if (id == R.id.text_rate_feed_submit) {
            // The popup closes at once; the send result arrives later through onResult.
            submitFeedback();
            EventReporter.recordEvent(1508);
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventReporter.recordEvent(1509);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void onResult(final boolean success) {
        // The result is handled through the Handler made in bindViews, so the toast and dismiss
        // run on the thread that built the dialog.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    if (feedbackSubmitter != null) {
                        feedbackSubmitter.clearDraft();
                    }
                    disableRatePrompt();

                    Toast.makeText(context, R.string.fb_send_ok, Toast.LENGTH_SHORT).show();
                    EventReporter.report(context, 1227);
                    com.taldario.stats2.EventReporter.reportName("star_submit_by_card");
                    dismiss();
                } else {
                    Toast.makeText(context, R.string.fb_send_err, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int id = v.getId();
        // Touching the backdrop closes the dialog, touches on the card or form are consumed with
        // true, and touches on any other view return false.
        if (id == R.id.rate_root) {
            dismiss();
            EventReporter.recordEvent(1495);
            EventReporter.recordEvent(1508);
        } else if (id == R.id.scrollView_rate||id == R.id.linear_rate_5_star) {
            return true;
        }
        return false;
    }
}
