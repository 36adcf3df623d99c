/*
 * Holds integer resource identifiers as public static final ints, grouped into nested Color, Id
 * and Layout classes, so code can name a resource by field. Each is a constant expression, so it
 * can be used as an annotation argument or a switch case label, and javac copies its value into
 * the classes that use it. A changed value therefore takes effect only when those classes are
 * compiled again. No two constants in one nested class share a value, so constants of one class
 * can be used together as separate case labels in one switch.
 */
package com.taldario.wallpaper.ui;

/**
 * The class and its nested classes are final, so none of them can be extended. Code reaches the
 * values only through the nested class names.
 */
public final class R2 {

    /**
     * Color and Id both declare title. They live in separate nested classes, so the names do not
     * clash, but every use must name its class.
     */
    public static final class Color {
        public static final int arrow_tint = 2131099692;
        public static final int back_bg_pressed = 2131099693;
        public static final int btn_blue_press = 2131099710;
        public static final int btn_white_translucent = 2131099714;
        public static final int btn_white_translucent_pressed = 2131099716;
        public static final int colorAccent = 2131099741;
        public static final int colorPrimary = 2131099742;
        public static final int colorPrimaryDark = 2131099743;
        public static final int darker_gray = 2131099806;
        public static final int dialog_bg = 2131099815;
        public static final int image_bg = 2131099840;
        public static final int ksw_md_back_color = 2131099848;
        public static final int ksw_md_ripple_checked = 2131099849;
        public static final int ksw_md_ripple_normal = 2131099850;
        public static final int ksw_md_solid_checked = 2131099851;
        public static final int ksw_md_solid_checked_disable = 2131099852;
        public static final int ksw_md_solid_disable = 2131099853;
        public static final int ksw_md_solid_normal = 2131099854;
        public static final int ksw_md_solid_shadow = 2131099855;
        public static final int notification_action_color_filter = 2131099883;
        public static final int notification_icon_bg_color = 2131099884;
        public static final int notification_material_background_media_default_color = 2131099885;
        public static final int preference_bg = 2131099907;
        public static final int preference_summary = 2131099909;
        public static final int preference_title = 2131099910;
        public static final int primary_text_default_material_dark = 2131099916;
        public static final int purple = 2131099924;
        public static final int ripple_material_light = 2131099932;
        public static final int secondary_text_default_material_dark = 2131099936;
        public static final int secondary_text_default_material_light = 2131099937;
        public static final int sl_black = 2131099943;
        public static final int sl_blue = 2131099944;
        public static final int sl_preference_bg = 2131099945;
        public static final int sl_preference_spinner_list_item_pressed = 2131099946;
        public static final int sl_preference_summary = 2131099947;
        public static final int sl_preference_title = 2131099948;
        public static final int sl_red = 2131099949;
        public static final int sl_spinner_bg = 2131099950;
        public static final int sl_text_dark = 2131099951;
        public static final int title = 2131100039;
        public static final int translucent = 2131100044;
        public static final int wallpaper_empty_error_bg = 2131100056;
        public static final int wallpaper_item_bg = 2131100057;
        public static final int wallpaper_item_tint = 2131100058;
        public static final int wallpaper_title_bg = 2131100059;
        public static final int white = 2131100065;
        public static final int white_transparent = 2131100068;
        public static final int xxx = 2131100069;
    }

    /**
     * Fields are listed in ascending value order, so a new entry placed by value keeps the order.
     */
    public static final class Id {
        public static final int action0 = 2131296260;
        public static final int action_container = 2131296268;
        public static final int action_divider = 2131296270;
        public static final int action_image = 2131296271;
        public static final int action_text = 2131296277;
        public static final int actions = 2131296278;
        public static final int ad_choice = 2131296287;
        public static final int ad_item = 2131296288;
        public static final int async = 2131296328;
        public static final int blocking = 2131296379;
        public static final int btn_left = 2131296412;
        public static final int btn_right = 2131296417;
        public static final int button_install = 2131296428;
        public static final int cancel_action = 2131296433;
        public static final int chronometer = 2131296446;
        public static final int dialog_layout = 2131296566;
        public static final int dialog_message = 2131296567;
        public static final int dialog_title = 2131296574;
        public static final int end_padder = 2131296590;
        public static final int fl_iv_wallpaper_left = 2131296618;
        public static final int fl_iv_wallpaper_right = 2131296619;
        public static final int footer_progressbar = 2131296625;
        public static final int footer_tip = 2131296626;
        public static final int forever = 2131296627;
        public static final int icon = 2131296692;
        public static final int icon_group = 2131296694;
        public static final int imageView_ad = 2131296701;
        public static final int imageView_icon = 2131296703;
        public static final int img_error_empty = 2131296719;
        public static final int info = 2131296761;
        public static final int italic = 2131296768;
        public static final int item_touch_helper_previous_elevation = 2131296777;
        public static final int iv_holder_left = 2131296814;
        public static final int iv_holder_right = 2131296815;
        public static final int iv_right_menu = 2131296826;
        public static final int iv_wallpaper_left = 2131296842;
        public static final int iv_wallpaper_right = 2131296843;
        public static final int line1 = 2131296860;
        public static final int line3 = 2131296861;
        public static final int linear_loading = 2131296871;
        public static final int listview = 2131296881;
        public static final int ll_root = 2131296929;
        public static final int loading_more_text = 2131296950;
        public static final int media_actions = 2131297109;
        public static final int mode_arrow = 2131297115;
        public static final int mode_none = 2131297116;
        public static final int mode_switch = 2131297117;
        public static final int normal = 2131297144;
        public static final int notification_background = 2131297147;
        public static final int notification_main_column = 2131297148;
        public static final int notification_main_column_container = 2131297149;
        public static final int page_content = 2131297180;
        public static final int relative_error_empty = 2131297295;
        public static final int relative_loading = 2131297297;
        public static final int right_icon = 2131297328;
        public static final int right_side = 2131297329;
        public static final int sl_preference_arrow = 2131297457;
        public static final int sl_preference_divider = 2131297458;
        public static final int sl_preference_explanation = 2131297459;
        public static final int sl_preference_icon = 2131297460;
        public static final int sl_preference_red_point = 2131297461;
        public static final int sl_preference_summary = 2131297462;
        public static final int sl_preference_switch = 2131297463;
        public static final int sl_preference_title_divider = 2131297464;
        public static final int spinner = 2131297499;
        public static final int status_bar_latest_event_content = 2131297507;
        public static final int text = 2131297553;
        public static final int text2 = 2131297554;
        public static final int text_floating_tip = 2131297565;
        public static final int textview_title = 2131297601;
        public static final int time = 2131297620;
        public static final int title = 2131297622;
        public static final int title_bar_back_arrow = 2131297625;
        public static final int title_bar_right_menu = 2131297627;
        public static final int title_bar_title = 2131297628;
        public static final int tv_right_text = 2131297760;
        public static final int view_loading = 2131297853;
        public static final int wx_list_item_arrow = 2131297924;
        public static final int wx_list_item_checkable = 2131297925;
        public static final int wx_list_item_icon = 2131297926;
        public static final int wx_list_item_summary = 2131297927;
        public static final int wx_list_item_title = 2131297928;
    }

    /**
     * Values mostly rise in field order, but sl_preference holds the lowest value in this class
     * even though it sits between sl_new_preference_spinner and sl_preference_spinner.
     */
    public static final class Layout {
        public static final int custom_dialog = 2130903059;
        public static final int fragment_wallpaper_list = 2130903253;
        public static final int item_wallpaper_list = 2130903289;
        public static final int layout_setting_banner_view = 2130903369;
        public static final int notification_action = 2130903411;
        public static final int notification_action_tombstone = 2130903412;
        public static final int notification_media_action = 2130903417;
        public static final int notification_media_cancel_action = 2130903418;
        public static final int notification_template_big_media = 2130903419;
        public static final int notification_template_big_media_custom = 2130903420;
        public static final int notification_template_big_media_narrow = 2130903421;
        public static final int notification_template_big_media_narrow_custom = 2130903422;
        public static final int notification_template_custom_big = 2130903423;
        public static final int notification_template_icon_group = 2130903424;
        public static final int notification_template_lines_media = 2130903425;
        public static final int notification_template_media = 2130903426;
        public static final int notification_template_media_custom = 2130903427;
        public static final int notification_template_part_chronometer = 2130903428;
        public static final int notification_template_part_time = 2130903429;
        public static final int sl_new_preference_spinner = 2130903448;
        public static final int sl_preference = 2130903040;
        public static final int sl_preference_spinner = 2130903449;
        public static final int sl_preference_spinner_item = 2130903450;
        public static final int sl_title_bar = 2130903451;
        public static final int widget_error_empty_loading_view = 2130903524;
        public static final int widget_footer = 2130903525;
        public static final int widget_pull_recycler_layout = 2130903526;
        public static final int wx_default_list_item = 2130903529;
        public static final int wx_default_list_item_check = 2130903530;
        public static final int wx_default_list_item_large_icon = 2130903531;
        public static final int wx_default_list_item_switch = 2130903532;
    }
}
