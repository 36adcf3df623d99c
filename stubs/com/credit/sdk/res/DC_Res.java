// Stands in for the credit SDK's resource table DC_Res: each name points at the app's merged R.
package com.credit.sdk.res;

public final class DC_Res {
    public static final class ColorRes {
        public static final int dc_close_btn_yellow = R.color.dc_close_btn_yellow;
        public static final int dc_credit_item_value_color_20 = R.color.dc_credit_item_value_color_20;
        public static final int dc_credit_item_value_color_50 = R.color.dc_credit_item_value_color_50;
    }
    public static final class DrawableRes {
        public static final int dc_dialog_success_rm_ads = R.drawable.dc_dialog_success_rm_ads;
        public static final int shape_dc_dialog_item_bg_light = R.drawable.shape_dc_dialog_item_bg_light;
        public static final int shape_dc_dialog_sign_in_bg_gray = R.drawable.shape_dc_dialog_sign_in_bg_gray;
    }
    public static final class IdRes {
        public static final int btn_check = R.id.btn_check;
        public static final int btn_close_success = R.id.btn_close_success;
        public static final int btn_close_success2 = R.id.btn_close_success2;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_credit_icon = R.id.iv_credit_icon;
        public static final int iv_dc_dialog_success_coin_bg = R.id.iv_dc_dialog_success_coin_bg;
        public static final int iv_dc_dialog_success_coin_bg2 = R.id.iv_dc_dialog_success_coin_bg2;
        public static final int iv_signed_mark = R.id.iv_signed_mark;
        public static final int iv_success_image = R.id.iv_success_image;
        public static final int ll_award_list = R.id.ll_award_list;
        public static final int ll_check_result = R.id.ll_check_result;
        public static final int ll_check_result2 = R.id.ll_check_result2;
        public static final int ll_content = R.id.ll_content;
        public static final int lv_gift = R.id.lv_gift;
        public static final int pb_loading = R.id.pb_loading;
        public static final int rl_check = R.id.rl_check;
        public static final int tv_credit_value = R.id.tv_credit_value;
        public static final int tv_day_label = R.id.tv_day_label;
        public static final int tv_des = R.id.tv_des;
        public static final int tv_signed_days = R.id.tv_signed_days;
        public static final int tv_signed_days_label = R.id.tv_signed_days_label;
    }
    public static final class LayoutRes {
        public static final int dc_item_coin = R.layout.dc_item_coin;
        public static final int dc_item_gift = R.layout.dc_item_gift;
        public static final int dialog_daily_check = R.layout.dialog_daily_check;
    }
    public static final class StringRes {
        public static final int credit_dc_connect_fail = R.string.credit_dc_connect_fail;
        public static final int credit_dc_dialog_day_label = R.string.credit_dc_dialog_day_label;
        public static final int credit_dc_dialog_days_label = R.string.credit_dc_dialog_days_label;
        public static final int credit_dc_dialog_item_day_label = R.string.credit_dc_dialog_item_day_label;
        public static final int credit_dc_dialog_sign_in_label = R.string.credit_dc_dialog_sign_in_label;
        public static final int credit_dc_toast_has_signed = R.string.credit_dc_toast_has_signed;
        public static final int credit_get_some_scores = R.string.credit_get_some_scores;
        public static final int credit_score = R.string.credit_score;
        public static final int credit_score_unreceive_notice = R.string.credit_score_unreceive_notice;
    }
}
