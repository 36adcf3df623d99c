/*
 * Shows a daily check-in dialog. It is fed either a finished sign-in result or a week's check-in
 * list through the launching intent, and initData relies on parseIntent having filled one of them.
 * In list mode it draws seven day tiles. A button press either signs in over the network or passes
 * an envelope award to CreditDynamicReceiver, and the result then replaces the tiles with one of
 * two result panels. A press while logged out sets mPendingLogin and starts login, and onResume
 * carries the sign-in through once a session exists. finish hands the credits earned back to the
 * caller.
 */
package org.ellalor.credit.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.net.HttpTask;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.adapter.AwardAdapter;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.AwardInfo;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.SignInModel;
import org.ellalor.credit.entity.SignInResultModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.util.DimenUtils;
import com.credit.sdk.res.DC_Res;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

/**
 * Serves as the click listener for the close buttons and the sign-in button; onClick tells them
 * apart by view id.
 */
public class DailyCheckActivity extends BaseCreditActivity implements View.OnClickListener {
    /***************************************** View ******************************************************/
    private LinearLayout mAwardList;

    /**
     * Shows the singular or plural day label depending on how many days are already signed.
     */
    private TextView mSignedDaysLabel;
    private TextView mSignedDaysText;
    /**
     * Disabled and grayed once the day is signed, and while a sign-in is in flight.
     */
    private Button mCheckButton;
    private ProgressBar mLoadingBar;

    /**
     * Panel holding the seven day tiles and the button; both result paths hide it.
     */
    private View mCheckView;
    /**
     * Result panel for a single credit or remove-ads award.
     */
    private View mCheckResultView;
    /**
     * Result panel for any other award set, listed in mGiftList.
     */
    private View mCheckResultContainer2;
    private TextView mDescription;
    private ImageView mSuccessImage;
    private View mCoinBg;
    private View mCoinBg2;

    private ListView mGiftList;
    /***************************************** Variable ******************************************************/
    private boolean mPendingLogin;
    /**
     * Set when onCreate returns before the layout is set, so onDestroy skips the view and request
     * cleanup.
     */
    private boolean mFantasyRedirected;
    /**
     * Week list from the "check_in_list" extra; onResume only acts when it is set.
     */
    private SignInModel mCheckInList;
    /**
     * Finished result from the "check_in_result" extra; initData prefers it over the list.
     */
    private SignInResultModel mCheckInResult;

    /**
     * Award for the next unsigned day, chosen in showCheckInList; an envelope award takes the
     * CreditDynamicReceiver path instead of requestSignIn.
     */
    AwardInfo mAwardInfo;
    /**
     * Credits granted in this dialog; finish reports it, and any value above zero makes the result
     * code -1.
     */
    private int mCreditValue = 0;
    /**
     * Endless coin spin started by startRotation; cancelRotation stops it and clears it.
     */
    private ObjectAnimator mObtainAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isFantasy = FantasyManager.isReady(getApplicationContext());
        // If either check returns false, only super.onCreate runs and no layout is set.
        if (!FantasyManager.checkLaunch(this, getIntent(), isFantasy, getClass().getName())
                || !FantasyManager.checkIntent(this, getIntent(), isFantasy, getClass().getName())) {
            mFantasyRedirected = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // A nonzero privacy status closes the dialog through super.finish, which skips this
        // class's finish override, so no result extra is set.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            mFantasyRedirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(DC_Res.LayoutRes.dialog_daily_check);
        // The page-view event is logged only when an account handler is registered; the "from"
        // extra may be null.
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            String from = getIntent().getStringExtra("from");
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "CD_check_in_list_page");
            bundle.putString("from_source_s", from);
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67240565, bundle);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mCheckView = findViewById(DC_Res.IdRes.rl_check);
        mLoadingBar = (ProgressBar) findViewById(DC_Res.IdRes.pb_loading);
        mSignedDaysText = (TextView) findViewById(DC_Res.IdRes.tv_signed_days);
        mSignedDaysLabel = (TextView) findViewById(DC_Res.IdRes.tv_signed_days_label);
        mAwardList = (LinearLayout) findViewById(DC_Res.IdRes.ll_award_list);

        ImageView closeBtn = (ImageView) findViewById(DC_Res.IdRes.iv_close);
        // Tints the close icon with SRC_ATOP, keeping the icon's shape but replacing its colours.
        closeBtn.setColorFilter(ContextCompat.getColor(this, DC_Res.ColorRes.dc_close_btn_yellow),
                PorterDuff.Mode.SRC_ATOP);
        closeBtn.setOnClickListener(this);

        mCheckButton = (Button) findViewById(DC_Res.IdRes.btn_check);
        mCheckButton.setOnClickListener(this);

        mCheckResultView = findViewById(DC_Res.IdRes.ll_check_result);
        mSuccessImage = (ImageView) findViewById(DC_Res.IdRes.iv_success_image);
        mDescription = (TextView) findViewById(DC_Res.IdRes.tv_des);
        mCoinBg = findViewById(DC_Res.IdRes.iv_dc_dialog_success_coin_bg);
        findViewById(DC_Res.IdRes.btn_close_success).setOnClickListener(this);

        this.mCheckResultContainer2 = findViewById(DC_Res.IdRes.ll_check_result2);
        this.mCoinBg2 = findViewById(DC_Res.IdRes.iv_dc_dialog_success_coin_bg2);
        this.mGiftList = (ListView) findViewById(DC_Res.IdRes.lv_gift);
        findViewById(DC_Res.IdRes.btn_close_success2).setOnClickListener(this);

    }


    /**
     * Reads both extras; result and list may both be present.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            mCheckInResult = intent.getParcelableExtra("check_in_result");
            mCheckInList = (SignInModel) intent.getSerializableExtra("check_in_list");
        }
        // With neither extra there is nothing to show, so the dialog closes at once with result
        // code 0, because mCreditValue is still 0.
        if (mCheckInResult == null && mCheckInList == null) {
            finish();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A result goes straight to a result panel; a list that is not a weekly one leaves the
        // dialog without tiles.
        if (mCheckInResult != null) {
            handleSignInResult(mCheckInResult);
        } else if (mCheckInList != null && mCheckInList.isWeek()) {
            showCheckInList(mCheckInList);
        }
    }

    /**
     * Fills mAwardList with one tile per day and picks mAwardInfo for the next sign-in.
     */
    public void showCheckInList(SignInModel checkInList) {
        if (checkInList == null) {
            return;
        }
        if (checkInList.isWeek()) {
            int signedDays = 0;
            // A null days list counts as zero signed days and shows "0" with the singular label.
            if (checkInList.days != null) {
                signedDays = checkInList.days.size();
                // Only counts above one take the plural label, so 0 and 1 both use the singular
                // one.
                if (signedDays > 1) {
                    mSignedDaysLabel.setText(DC_Res.StringRes.credit_dc_dialog_days_label);
                } else {
                    mSignedDaysLabel.setText(DC_Res.StringRes.credit_dc_dialog_day_label);
                }
                mSignedDaysText.setText(String.valueOf(checkInList.days.size()));
            } else {
                mSignedDaysText.setText("0");
                mSignedDaysLabel.setText(DC_Res.StringRes.credit_dc_dialog_day_label);
            }

            ArrayList<AwardInfo> awardInfos = new ArrayList<AwardInfo>();
            // Days 1 to 7 are looked up in the awards map by the keys "1" to "7"; a missing key
            // falls back to defaultAward.
            for (int j = 1; j < 8; ++j) {
                AwardInfo info = checkInList.awards.get(String.valueOf(j));
                if (info == null) {
                    info = checkInList.defaultAward;
                }
                // The award is added even when null, so index j - 1 always matches day j and the
                // list always holds seven entries.
                awardInfos.add(info);
                if (info != null) {
                    // Credit awards use the coin tile with a value text; every other award uses
                    // the gift tile with only an icon.
                    if (info.isCreditReward()) {
                        View child = View.inflate(this, DC_Res.LayoutRes.dc_item_coin, null);
                        TextView creditValue = (TextView) child.findViewById(DC_Res.IdRes.tv_credit_value);
                        ImageView creditIcon = (ImageView) child.findViewById(DC_Res.IdRes.iv_credit_icon);
                        TextView dayText = (TextView) child.findViewById(DC_Res.IdRes.tv_day_label);
                        View checkSign = child.findViewById(DC_Res.IdRes.iv_signed_mark);
                        View container = child.findViewById(DC_Res.IdRes.ll_content);

                        creditValue.setText(String.valueOf(info.value));
                        dayText.setText(getResources().getString(DC_Res.StringRes.credit_dc_dialog_item_day_label) + j);
                        loadImage(creditIcon, info.iconUrl);
                        // Days up to the signed count get the check mark and the lighter style;
                        // with 3 signed, days 1 to 3 are marked.
                        if (j <= signedDays) {
                            checkSign.setVisibility(View.VISIBLE);
                            creditValue.setTextColor(ContextCompat.getColor(this,
                                    DC_Res.ColorRes.dc_credit_item_value_color_50));
                            dayText.setTextColor(ContextCompat.getColor(this,
                                    DC_Res.ColorRes.dc_credit_item_value_color_20));
                            container.setBackgroundResource(DC_Res.DrawableRes.shape_dc_dialog_item_bg_light);
                        }
                        // The detached tile is measured first so that it can be added at its
                        // natural width.
                        measureView(child);
                        mAwardList.addView(child, new LinearLayout.LayoutParams(
                                child.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else {
                        View child = View.inflate(this, DC_Res.LayoutRes.dc_item_gift, null);
                        ImageView creditIcon = (ImageView) child.findViewById(DC_Res.IdRes.iv_credit_icon);
                        TextView dayText = (TextView) child.findViewById(DC_Res.IdRes.tv_day_label);
                        View checkSign = child.findViewById(DC_Res.IdRes.iv_signed_mark);
                        View container = child.findViewById(DC_Res.IdRes.ll_content);

                        dayText.setText(getResources().getString(DC_Res.StringRes.credit_dc_dialog_item_day_label) + j);
                        loadImage(creditIcon, info.iconUrl);
                        if (j <= signedDays) {
                            checkSign.setVisibility(View.VISIBLE);
                            dayText.setTextColor(ContextCompat.getColor(this,
                                    DC_Res.ColorRes.dc_credit_item_value_color_20));
                            container.setBackgroundResource(DC_Res.DrawableRes.shape_dc_dialog_item_bg_light);
                        }
                        measureView(child);
                        mAwardList.addView(child, new LinearLayout.LayoutParams(
                                child.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }

            }
            // Index signedDays is the first unsigned day: 3 signed picks index 3, which is day 4.
            // With 7 or more signed, mAwardInfo is left unchanged.
            if (signedDays < awardInfos.size()) {
                this.mAwardInfo = awardInfos.get(signedDays);
            }
            // A list that is already signed for today turns the button off before any press.
            if (checkInList.signed == 1) {
                mCheckButton.setClickable(false);
                mCheckButton.setBackgroundResource(DC_Res.DrawableRes.shape_dc_dialog_sign_in_bg_gray);
            }
        }

    }

    @Override
    public String getPageName() {
        return DailyCheckActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DC_Res.IdRes.btn_close_success
                || v.getId() == DC_Res.IdRes.btn_close_success2
                || v.getId() == DC_Res.IdRes.iv_close) {
            // Any of the three close buttons ends the dialog through finish, which sets the
            // result.
            finish();
        } else if (v.getId() == DC_Res.IdRes.btn_check) {
            // When logged in, the button is disabled first to block repeat presses. An envelope
            // award is broadcast instead of requesting a sign-in.
            if (AccountSession.isLogin(this)) {
                mCheckButton.setClickable(false);
                if (mAwardInfo != null && mAwardInfo.isEnvelope()) {
                    CreditDynamicReceiver.sendShowRedpacks(this, CreditTaskModel.fromCheckInModel(mAwardInfo));
                } else {
                    requestSignIn();
                }
            } else {
                // When logged out, the press is remembered and login is started; onResume finishes
                // the job on return.
                mPendingLogin = true;
                BaseLoginActivity.startLogin(this);
            }
            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "CD_click_daily_check_in");
                // The source is read after the branch above, so it reports the login state at the
                // end of the click handling.
                bundle.putString("from_source_s", AccountSession.isLogin(DailyCheckActivity.this) ? "login" : "unlogin");
                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
            }
        }
    }

    /**
     * Does nothing when there is no loader or the url is empty. Any exception from displayImage is
     * swallowed, so a bad icon leaves the tile without an image.
     */
    private void loadImage(ImageView imageView, String url) {
        // Load image
        if (AccountSdk.getImageLoader() != null) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    AccountSdk.getImageLoader().displayImage(this, imageView, url);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the list path can have a pending login, so the result path does nothing here.
        if (mCheckInList != null) {
            if (AccountSession.isLogin(this)) {
                // Repeats the button's logged-in branch once after a successful login, clearing
                // the flag first so later resumes don't sign in again.
                if (mPendingLogin) {
                    mPendingLogin = false;
                    mCheckButton.setClickable(false);

                    if (mAwardInfo != null && mAwardInfo.isEnvelope()) {
                        CreditDynamicReceiver.sendShowRedpacks(this, CreditTaskModel.fromCheckInModel(mAwardInfo));
                    } else {
                        requestSignIn();
                    }
                }
            } else {
                // Returning without a session drops the pending press; the button stays clickable
                // for another try.
                mPendingLogin = false;
            }
        }
    }

    private void requestSignIn() {
        CreditManagerImpl.getInstance(getApplicationContext()).signIn(new RequestCallback<SignInResultModel>() {
            @Override
            public void onStart() {
                // Clears the label so that the loading bar shows alone inside the button.
                mCheckButton.setText("");
                mLoadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, String msg) {
                int stringId;
                // Code 2 closes the dialog and shows the credit_dc_toast_has_signed toast.
                if (code == 2) {
                    finish();
                    stringId = DC_Res.StringRes.credit_dc_toast_has_signed;
                } else {
                    // Other errors re-enable the button and restore its label. A "Canceled"
                    // message, in any case, ends there without a toast.
                    mCheckButton.setClickable(true);
                    mCheckButton.setText(DC_Res.StringRes.credit_dc_dialog_sign_in_label);
                    if ("Canceled".equalsIgnoreCase(msg)) {
                        return;
                    }
                    stringId = DC_Res.StringRes.credit_dc_connect_fail;
                }
                Toast.makeText(DailyCheckActivity.this, stringId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(SignInResultModel signInResult) {
                onSignInSuccess(signInResult);
            }

            // Grays the button for good and shows the awards through the same handler as the
            // intent result.
            public void onSignInSuccess(SignInResultModel signInResult) {
                mCheckButton.setClickable(false);
                mCheckButton.setBackgroundResource(DC_Res.DrawableRes.shape_dc_dialog_sign_in_bg_gray);
                handleSignInResult(signInResult);
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the loading bar is always hidden at the
                // end.
                mLoadingBar.setVisibility(View.GONE);
            }
        });
    }

    private void handleSignInResult(SignInResultModel signInResult) {
        // A null or empty award list shows nothing, and the dialog stays as it is.
        if (signInResult != null && signInResult.awards != null && signInResult.awards.size() > 0) {
            AwardInfo info = signInResult.awards.get(0);
            // Only a single credit or remove-ads award gets the single panel. One gift award, or
            // two credit awards, goes to the list panel.
            if (signInResult.awards.size() == 1 && (info.isCreditReward() || info.isRemoveAdReward())) {
                showAwardResult(info);
            } else {
                showAwardList(signInResult);
            }
        }
    }


    private void showAwardResult(AwardInfo info) {
        this.mCheckView.setVisibility(View.GONE);
        this.mCheckResultView.setVisibility(View.VISIBLE);
        // A credit award records its value for finish, formats it with Locale.US, and passes 2 and
        // the value to sendRaiseCredit. Any other award shows the remove-ads image and the award's
        // own description.
        if (info.isCreditReward()) {
            this.mCreditValue = info.value;
            mDescription.setText(String.format(Locale.US,
                    getResources().getString(DC_Res.StringRes.credit_get_some_scores), info.value));

            CreditDynamicReceiver.sendRaiseCredit(this, 2, info.value);
        } else {
            mSuccessImage.setImageResource(DC_Res.DrawableRes.dc_dialog_success_rm_ads);
            mDescription.setText(info.description);
        }
        startRotation(this.mCoinBg);
    }


    /**
     * Spins the view one full turn every 10 seconds at constant speed; a repeat count of -1 means
     * it never stops on its own.
     */
    private void startRotation(View view) {
        this.mObtainAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f);
        this.mObtainAnimator.setInterpolator(new LinearInterpolator());
        this.mObtainAnimator.setRepeatCount(-1);
        this.mObtainAnimator.setDuration(10000);
        this.mObtainAnimator.start();
    }

    /**
     * Safe to call more than once, because the field is nulled after the cancel.
     */
    public void cancelRotation() {
        if (mObtainAnimator != null){
            this.mObtainAnimator.cancel();
            this.mObtainAnimator = null;
        }
    }

    /**
     * Measures a view that has no parent so that its getMeasuredWidth can be read. A view without
     * layout params is treated as MATCH_PARENT by WRAP_CONTENT.
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With a parent spec of 0 (UNSPECIFIED, size 0), a fixed width gives EXACTLY that width,
        // while MATCH_PARENT and WRAP_CONTENT give an unbounded spec, so the view takes its
        // content width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive height is exact; zero, MATCH_PARENT or WRAP_CONTENT give an unbounded height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    private void showAwardList(SignInResultModel result) {
        this.mCheckView.setVisibility(View.GONE);
        this.mCheckResultContainer2.setVisibility(View.VISIBLE);

        // The list shows at most four 40dp rows: 2 awards give 80dp, and 6 awards give 160dp, with
        // the rest reached by scrolling.
        int realCount = result.awards.size() <= 4 ? result.awards.size() : 4;
        this.mGiftList.getLayoutParams().height = (int) (DimenUtils.dp2px(40.0f) * realCount);
        if (result.awards != null && result.awards.size() > 0) {
            int integral = 0;
            // Only credit awards are summed, and one total is broadcast: 10 credits, a gift and 20
            // credits give 30. A total of zero broadcasts nothing and leaves mCreditValue
            // unchanged.
            for (int i = 0; i < result.awards.size(); ++i) {
                AwardInfo info = result.awards.get(i);
                if (info.isCreditReward()) {
                    integral += info.value;
                }
            }
            if (integral > 0) {
                this.mCreditValue = integral;
                CreditDynamicReceiver.sendRaiseCredit(this, 2, integral);
            }
        }
        // The adapter is attached before its awards are set.
        AwardAdapter adapter = new AwardAdapter(this);
        this.mGiftList.setAdapter(adapter);
        adapter.setAwards(result.awards);
        startRotation(mCoinBg2);
    }

    @Override
    protected void onDestroy() {
        // When onCreate bailed out, no views or request exist, so only the base cleanup runs.
        if (mFantasyRedirected) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        // Stops the endless spin and cancels any request still pending on the sign-in path.
        cancelRotation();
        HttpTask.cancelByPath("creditsignin/signin");
    }

    @Override
    public void finish() {
        // Every finish through this override returns "credit_value". The result code is -1
        // (RESULT_OK) when credits were granted and 0 (RESULT_CANCELED) otherwise.
        Intent data = new Intent();
        data.putExtra("credit_value", this.mCreditValue);
        setResult(this.mCreditValue > 0 ? -1 : 0, data);
        super.finish();
    }
}
