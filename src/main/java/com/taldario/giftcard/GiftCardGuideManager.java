/*
 * Chooses at most one reward guide per showNextGuide call, in the order update, invite, check-in,
 * then supplement. Each guide writes a preference when shown so the next call moves on. The update
 * guide stores the app version code, invite and check-in store one-time flags, and the supplement
 * stores a timestamp limiting it to once per 24 hours. The supplement path loads user info
 * asynchronously: requesting stays true until a callback clears it, and paused is read inside the
 * callback. Context must be an Activity for that path, because the callback casts it.
 */
package com.taldario.giftcard;

import android.app.Activity;
import android.content.Context;

import com.taldario.prefs.ChargingPrefs;
import com.taldario.prefs.LockerPrefs;
import com.taldario.stats2.EventReporter;
import com.taldario.util.ViewUtils;

import org.interlaken.common.util.PackageUtils;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.entity.SignInModel;
import org.ellalor.credit.invite.ui.InviteTipDialog;
import org.ellalor.credit.ui.GiftPackDialog;
import org.ellalor.credit.util.CreditNavigator;

/**
 * 礼品卡项目提示用户领取积分的提醒引导类
 */
public class GiftCardGuideManager {

    private static final int GUIDE_TYPE_UPDATE = 1;
    private static final int GUIDE_TYPE_CHECK_IN = 2;
    private static final int GUIDE_TYPE_CHECK_IN_SUPPLEMENT = 3;
    private static final int GUIDE_TYPE_INVITE = 4;

    private Context context;
    /**
     * Set by canShow(GUIDE_TYPE_UPDATE) and read by showGuide(GUIDE_TYPE_UPDATE), so that check
     * must run first.
     */
    private int version;
    private boolean requesting;
    private GiftCardGuideDialog dialog;
    private boolean paused;

    public GiftCardGuideManager(Context context) {
        this.context = context;
    }

    /**
     * Example: on the first call after an upgrade only the gift pack shows. The next calls show
     * invite, then check-in, then each later call may try the supplement.
     */
    public void showNextGuide() {
        if (canShow(GUIDE_TYPE_UPDATE)) {
            showGuide(GUIDE_TYPE_UPDATE);
        } else if (canShow(GUIDE_TYPE_INVITE)) {
            showGuide(GUIDE_TYPE_INVITE);
        } else if (canShow(GUIDE_TYPE_CHECK_IN)) {
            showGuide(GUIDE_TYPE_CHECK_IN);
        } else if (canShow(GUIDE_TYPE_CHECK_IN_SUPPLEMENT)) {
            // Set before the request starts so callers polling isRequesting see it during the
            // async call.
            requesting = true;
            showGuide(GUIDE_TYPE_CHECK_IN_SUPPLEMENT);
        }
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void dismissDialog() {
        ViewUtils.dismissDialog(dialog);
    }

    public boolean isRequesting() {
        return requesting;
    }

    private boolean canShow(int type) {
        switch (type) {
            case GUIDE_TYPE_UPDATE: {
                // The default 0 means an install with no stored version shows the update guide if
                // the version code is positive.
                int savedVersion = ChargingPrefs.getInt(context, "sp_pe_vs_cd", 0);
                version = PackageUtils.getVersionCode(context);
                return savedVersion < version;
            }

            case GUIDE_TYPE_CHECK_IN:
                return !LockerPrefs.getBoolean(context, "key_gift_card_guide", false);

            case GUIDE_TYPE_CHECK_IN_SUPPLEMENT: {
                long lastShowTime = ChargingPrefs.getLong(context, "key_ci_s_t_i_s", 0L);
                // 24*3600*1000 = 86,400,000 ms, which still fits in an int. Math.abs makes a
                // stored time in the future count by its distance too.
                return Math.abs(System.currentTimeMillis() - lastShowTime) > 24 * 3600 * 1000;
            }

            case GUIDE_TYPE_INVITE:
                return !LockerPrefs.getBoolean(context, "key_invite_friend_guide", false);
        }
        return false;
    }

    private void showGuide(int type) {
        switch (type) {
            case GUIDE_TYPE_UPDATE:
                // The version is saved first, so this guide will not repeat until the version code
                // rises again.
                ChargingPrefs.putInt(context, "sp_pe_vs_cd", version);
                GiftPackDialog.show(context);
                break;

            case GUIDE_TYPE_CHECK_IN: {
                // One dialog instance is created lazily and reused for later check-in guides.
                if (dialog == null) {
                    dialog = new GiftCardGuideDialog(context);
                }
                LockerPrefs.putBoolean(context, "key_gift_card_guide", true);
                ViewUtils.showDialog(dialog);
                EventReporter.reportAction(GiftCardGuideDialog.ST_CATEGORY, "gift_card_guide_show");
                break;
            }

            case GUIDE_TYPE_CHECK_IN_SUPPLEMENT: {
                CreditSdk.getApi().loadUserInfo(new RequestCallback<SignInModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        requesting = false;
                    }

                    @Override
                    public void onSuccess(SignInModel model) {
                        Activity activity = (Activity) context;
                        // Opens daily check only when there is a model, signed is 0, the manager
                        // is not paused, isWeek holds and the activity is not finishing. Otherwise
                        // no timestamp is saved, so the next call can try again.
                        if (model != null && model.signed == 0 && !paused && model.isWeek() && !activity.isFinishing()) {
                            CreditNavigator.openDailyCheck(activity, 100, model, "super_locker_setting");
                            ChargingPrefs.putLong(context, "key_ci_s_t_i_s", System.currentTimeMillis());
                        }
                        // Cleared here and in onFinish and onError, so any ending of the request
                        // resets the flag.
                        requesting = false;
                    }

                    @Override
                    public void onError(int code, String message) {
                        requesting = false;
                    }
                });
                break;
            }

            case GUIDE_TYPE_INVITE: {

                InviteTipDialog.showTip(context);
                // Unlike the check-in guide, the flag is written after the tip is shown.
                LockerPrefs.putBoolean(context, "key_invite_friend_guide", true);
            }
        }
    }

}
