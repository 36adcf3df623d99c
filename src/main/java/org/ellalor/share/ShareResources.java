/*
 * Holds fixed integer Android resource identifiers for the share and SMS code, grouped by resource
 * kind in nested classes. Calls such as getString receive these values directly, as ShareHelper
 * and SystemShareChannel do with StringRes. Each value must therefore equal the identifier the
 * packaged app assigns to that resource, or the lookup returns the wrong item or fails.
 */
package org.ellalor.share;

public final class ShareResources {
    public static final class ArrayRes {
        public static final int all_char_index_array = 2130837505;
    }

    public static final class ColorRes {
        public static final int fb_share_page = 2131099828;
        public static final int invite_float_line_item = 2131099843;
        public static final int sms_bg_color = 2131099952;
        public static final int white = 2131100065;
    }

    public static final class IdRes {
        public static final int btn_send = 2131296419;
        public static final int cb_sms_select = 2131296435;
        public static final int center = 2131296438;
        public static final int img_back = 2131296715;
        public static final int img_sms_header = 2131296745;
        public static final int left = 2131296855;
        public static final int ll_btn_send= 2131296896;
        public static final int platform_tv = 2131297192;
        public static final int recycle_view_sms = 2131297270;
        public static final int right = 2131297321;
        public static final int rl_sms_root= 2131297365;
        public static final int rl_title = 2131297366;
        public static final int side_bar = 2131297453;
        public static final int tv_pinyin = 2131297746;
        public static final int tv_sms_name= 2131297769;
        public static final int tv_sms_number= 2131297770;
    }

    public static final class LayoutRes {
        public static final int aty_fb_share = 2130903143;
        public static final int aty_sms_select_contact= 2130903151;
        public static final int layout_sms_contact_item= 2130903373;
        public static final int layout_sms_pinyin_item= 2130903374;
    }

    public static final class StringRes {
        /**
         * ShareHelper reports this message when a target app is missing. The share string below
         * titles the system chooser.
         */
        public static final int invite_friend_no_app = 2131493465;
        public static final int invite_sms_send = 2131493472;
        public static final int invite_sms_title = 2131493473;
        public static final int share = 2131493801;
        public static final int share_with = 2131493805;
        public static final int sms_no_select_contact = 2131493826;
    }

    public static final class StyleableRes {
        /**
         * These scalar constants are positions into the matching attribute arrays below.
         * WaveSideBar_sidebar_text_size = 5 selects the sixth entry of WaveSideBar, and
         * SmsSelectBgStyle_sms_main_color = 0 selects the only entry of SmsSelectBgStyle.
         */
        public static final int SmsSelectBgStyle_sms_main_color = 0;
        public static final int WaveSideBar_sidebar_lazy_respond = 0;
        public static final int WaveSideBar_sidebar_max_offset = 1;
        public static final int WaveSideBar_sidebar_position = 2;
        public static final int WaveSideBar_sidebar_text_alignment = 3;
        public static final int WaveSideBar_sidebar_text_color = 4;
        public static final int WaveSideBar_sidebar_text_size = 5;
        /**
         * Array order must stay in step with the index constants above, because reordering entries
         * makes each index read a different attribute.
         */
        public static final int[] SmsSelectBgStyle = new int[]{2130969098};
        public static final int[] WaveSideBar = new int[]{2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086};
    }
}
