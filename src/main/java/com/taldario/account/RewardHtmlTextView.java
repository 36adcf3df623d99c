/*
 * A TextView that, at construction, fills the login reward string with the stored reward score and
 * shows it as HTML; the score is read once, so later changes do not update it.
 */
package com.taldario.account;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldario.ad.reward.RewardAdPrefs;
import com.taldario.locker.R;

/**
 * 显示奖励积分的Html TextView
 */
public class RewardHtmlTextView extends TextView {
    public RewardHtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardHtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int reward = RewardAdPrefs.getInstance(context).getRewardScore();
        String text = context.getResources().getString(R.string.login_receive_reward_points, reward);
        setText(Html.fromHtml(text));
    }
}
