/*
 * Holds Android resource identifiers for layouts and views as plain int constants. Each value
 * works only while it equals the id the packaged app assigns to that resource, so a change to the
 * app's resources needs these numbers updated to match. Most fields are compile-time constants;
 * the ones set in static blocks are not.
 */
package com.taldario.instantlyreply;

public final class ResourceIds {

    /**
     * Ids of layout resources. A field here must not be passed where a view id is expected: both
     * are plain ints, so the compiler cannot tell them apart.
     */
    public static final class LayoutIds {
        /**
         * Literal-initialized static finals are constant expressions, so javac copies their values
         * into the classes that use them; changing one means recompiling those classes as well.
         */
        public static final int custom_dialog = 0x7f030013;
        // notification layout start
        public static final int notification_action = 0x7f030173;
        public static final int notification_action_tombstone = 0x7f030174;
        public static final int notification_media_action = 0x7f030179;
        public static final int notification_media_cancel_action = 0x7f03017a;
        public static final int notification_template_big_media = 0x7f03017b;
        public static final int notification_template_big_media_custom = 0x7f03017c;
        public static final int notification_template_big_media_narrow = 0x7f03017d;
        public static final int notification_template_big_media_narrow_custom = 0x7f03017e;
        public static final int notification_template_custom_big = 0x7f03017f;
        public static final int notification_template_icon_group = 0x7f030180;
        public static final int notification_template_lines_media = 0x7f030181;
        public static final int notification_template_media = 0x7f030182;
        public static final int notification_template_media_custom = 0x7f030183;
        public static final int notification_template_part_chronometer = 0x7f030184;
        public static final int notification_template_part_time = 0x7f030185;
        // notification layout end
        // sl views start
        public static final int sl_new_preference_spinner = 0x7f030198;
        /**
         * Values need not ascend or follow source order, as this entry among the sl views shows.
         */
        public static final int sl_preference = 0x7f030000;
        public static final int sl_preference_spinner = 0x7f030199;
        public static final int sl_preference_spinner_item = 0x7f03019a;
        public static final int sl_title_bar = 0x7f03019b;
        public static final int wx_default_list_item = 0x7f0301e9;
        public static final int wx_default_list_item_check = 0x7f0301ea;
        public static final int wx_default_list_item_large_icon = 0x7f0301eb;
        public static final int wx_default_list_item_switch = 0x7f0301ec;
        // sl views end
        // ir views start
        public static final int ir_layout_msg_reply_main;
        public static final int item_received_msg_reply_list;
        public static final int item_reply_msg_reply_list;
        // ir views end

        static {
            // Runs once during class initialization, which completes before another class can read
            // these fields.
            ir_layout_msg_reply_main = 0x7f0300e3;
            item_received_msg_reply_list = 0x7f0300f4;
            item_reply_msg_reply_list = 0x7f0300f6;
        }
    }

    /**
     * View ids; a lookup with one of these finds a view only if the inflated layout declares a
     * view with that id.
     */
    public static final class ViewIds {
        public static final int action_container = 0x7f09000c;
        public static final int action0 = 0x7f090004;
        public static final int action_image = 0x7f09000f;
        public static final int action_text = 0x7f090015;
        public static final int actions = 0x7f090016;
        public static final int dialog_message = 0x7f090137;
        public static final int dialog_title = 0x7f09013e;
        public static final int forever = 0x7f090173;
        public static final int italic = 0x7f090200;
        public static final int listview = 0x7f090271;
        public static final int normal = 0x7f090378;
        public static final int chronometer = 0x7f0900be;
        public static final int title = 0x7f090556;
        public static final int time = 0x7f090554;
        public static final int text = 0x7f090511;
        // Notification start
        public static final int notification_background = 0x7f09037b;
        public static final int media_actions = 0x7f090355;
        public static final int cancel_action = 0x7f0900b1;
        public static final int notification_main_column = 0x7f09037c;
        public static final int notification_main_column_container = 0x7f09037d;
        public static final int right_icon = 0x7f090430;
        public static final int right_side = 0x7f090431;
        public static final int action_divider = 0x7f09000e;
        public static final int icon_group = 0x7f0901b6;
        public static final int icon = 0x7f0901b4;
        public static final int info = 0x7f0901f9;
        public static final int line1 = 0x7f09025c;
        public static final int line3 = 0x7f09025d;
        public static final int text2 = 0x7f090512;
        // Notification end

        // sl view start
        public static final int sl_preference_arrow = 0x7f0904b1;
        public static final int sl_preference_divider = 0x7f0904b2;
        public static final int sl_preference_explanation = 0x7f0904b3;
        public static final int sl_preference_icon = 0x7f0904b4;
        public static final int sl_preference_red_point = 0x7f0904b5;
        public static final int sl_preference_summary = 0x7f0904b6;
        public static final int sl_preference_switch = 0x7f0904b7;
        public static final int sl_preference_title_divider = 0x7f0904b8;
        public static final int spinner = 0x7f0904db;
        public static final int end_padder = 0x7f09014e;
        public static final int mode_arrow = 0x7f09035b;
        public static final int mode_none = 0x7f09035c;
        public static final int mode_switch = 0x7f09035d;
        public static final int wx_list_item_arrow = 0x7f090684;
        public static final int wx_list_item_checkable = 0x7f090685;
        public static final int wx_list_item_icon = 0x7f090686;
        public static final int wx_list_item_summary = 0x7f090687;
        public static final int wx_list_item_title = 0x7f090688;
        // sl view end

        // ir view start
        public static final int lv_msg_reply;
        public static final int tv_receive_msg;
        public static final int tv_receive_time;
        public static final int iv_app_icon;
        public static final int tv_title;
        public static final int tv_right_text = 0x7f0905e0;
        public static final int iv_right_menu = 0x7f09023a;
        public static final int ll_root = 0x7f0902a1;
        public static final int title_bar_title = 0x7f09055c;

        public static final int ll_msg = 0x7f090297;
        public static final int et_reply;
        public static final int iv_send_btn;
        public static final int iv_close;
        public static final int title_bar_back_arrow = 0x7f090559;
        public static final int title_bar_right_menu = 0x7f09055b;

        // ir view end
        public static final int async = 0x7f090048;
        public static final int blocking = 0x7f09007b;
        public static final int item_touch_helper_previous_elevation = 0x7f090209;
        public static final int status_bar_latest_event_content = 0x7f0904e3;
        public static final int btn_left = 0x7f09009c;
        public static final int btn_right = 0x7f0900a1;
        public static final int dialog_layout = 0x7f090136;

        static {
            et_reply = 0x7f090154;
            iv_app_icon = 0x7f09020d;
            iv_close = 0x7f090220;
            iv_send_btn = 0x7f09023b;
            lv_msg_reply = 0x7f0902e2;
            tv_receive_msg = 0x7f0905db;
            tv_receive_time = 0x7f0905dc;
            tv_title = 0x7f090600;
        }
    }
}
