/*
 * Holds int constants that name an app's colors, drawables, ids, layouts, animations, strings and
 * styleable attributes, with one nested static class per kind, so other code can refer to a
 * resource by a Java name instead of a bare number. Each scalar field is a static final int with a
 * literal initializer, which makes it a compile-time constant: the Java compiler copies the value
 * into every class that reads it, so a changed value here reaches callers only once they are
 * recompiled too. The styleable class differs, pairing int arrays with index constants whose
 * values are positions in the matching array. No method here does any work, and the only runtime
 * step is building the styleable arrays when that class is initialized.
 */
package org.solrirel.searchbrowser;

/**
 * Declares no constructor, so the compiler supplies a public no-argument one, and it has no fields
 * of its own, only the nested classes, reached as AppResources.ColorResources.x and so on. Because
 * each nested class is static, none of them needs an AppResources instance. The value ranges of
 * the scalar classes do not overlap (animations 2130771990 to 2130772006, layouts 2130903460 to
 * 2130903492, colors 2131099689 to 2131100062, drawables 2131230869 to 2131231869, ids 2131296296
 * to 2131297847, strings 2131492904 to 2131493996), so within this file a number belongs to
 * exactly one kind.
 */
public final class AppResources {
    /**
     * Color constants, listed with values rising in declaration order from 2131099689 to
     * 2131100062. A new entry needs a value not already used in this class: two names with one
     * number would be indistinguishable, and a switch using both as case labels would fail to
     * compile with a duplicate label.
     */
    public static final class ColorResources {
        /**
         * The double underscore is part of the identifier and must be spelled exactly so at every
         * use; a single-underscore spelling names no field and fails to compile.
         */
        public static final int app_plus__selector_black_based_bg_press = 2131099689;
        public static final int color_1900 = 2131099745;
        public static final int color_7f22 = 2131099747;
        public static final int color_e9 = 2131099751;
        public static final int night_mode_bg_searchbar = 2131099876;
        public static final int night_mode_black_pressed = 2131099877;
        public static final int search_picks_black = 2131099935;
        public static final int solrirel_browser_bg = 2131099971;
        public static final int tersearch_back_bg_pressed = 2131099972;
        public static final int tersearch_bar_tv_color = 2131099973;
        public static final int tersearch_battery_listview_divider = 2131099974;
        public static final int tersearch_black = 2131099975;
        public static final int tersearch_blue = 2131099976;
        public static final int tersearch_browser_head = 2131099977;
        public static final int tersearch_btn_blue_press = 2131099978;
        public static final int tersearch_channel_select_color = 2131099980;
        public static final int tersearch_channel_selector_tab_text = 2131099981;
        public static final int tersearch_click_bg = 2131099982;
        public static final int tersearch_color_7f444 = 2131099984;
        public static final int tersearch_color_80f = 2131099985;
        public static final int tersearch_dark_green = 2131099986;
        /**
         * The same simple name appears in DrawableResources with value 2131231765, while this one
         * is 2131099987. The nested class qualifier is what chooses between them, so a reference
         * through the wrong class still compiles but silently yields the other number.
         */
        public static final int tersearch_dialog_bg = 2131099987;
        public static final int tersearch_diffusion_bg_color = 2131099988;
        public static final int tersearch_divide_layout_grey = 2131099989;
        public static final int tersearch_green = 2131099990;
        public static final int tersearch_hot_point = 2131099991;
        public static final int tersearch_light_green = 2131099994;
        public static final int tersearch_menu_disabled_color = 2131099995;
        public static final int tersearch_menu_enabled_color = 2131099996;
        public static final int tersearch_menu_item_pressed = 2131099997;
        public static final int tersearch_menu_text_normal = 2131099998;
        public static final int tersearch_navigation_bar_bg = 2131099999;
        public static final int tersearch_navigation_bg = 2131100000;
        public static final int tersearch_network_connected_fail_text = 2131100001;
        public static final int tersearch_preference_bg = 2131100002;
        public static final int tersearch_preference_spinner_list_item_pressed = 2131100003;
        public static final int tersearch_preference_summary = 2131100004;
        public static final int tersearch_preference_title = 2131100005;
        public static final int tersearch_purple = 2131100006;
        public static final int tersearch_setting_divider = 2131100007;
        public static final int tersearch_status_bar_bg = 2131100008;
        public static final int tersearch_suggestion_bg = 2131100009;
        public static final int tersearch_text_black = 2131100010;
        public static final int tersearch_text_normal = 2131100011;
        public static final int tersearch_title = 2131100012;
        public static final int tersearch_title_divider = 2131100013;
        public static final int tersearch_titlebar_border = 2131100014;
        public static final int tersearch_titlebar_color = 2131100015;
        public static final int tersearch_titlebar_cursor = 2131100016;
        public static final int tersearch_titlebar_hint = 2131100017;
        public static final int tersearch_titlebar_input_color = 2131100018;
        public static final int tersearch_titlebar_safety_bg = 2131100019;
        public static final int tersearch_titlebar_tint = 2131100020;
        public static final int tersearch_translucent = 2131100021;
        public static final int tersearch_transparnet = 2131100023;
        public static final int tersearch_type_purple = 2131100024;
        public static final int tersearch_video_loading_end_color = 2131100025;
        public static final int tersearch_video_loading_start_color = 2131100026;
        public static final int tersearch_video_loading_txt_color = 2131100027;
        public static final int tersearch_white = 2131100028;
        public static final int uma_dialog_button_normal = 2131100046;
        public static final int uma_dialog_button_pressed_bg = 2131100047;
        public static final int uma_dialog_button_strong_introduce_bg = 2131100048;
        public static final int uma_dialog_button_strong_introduce_pressed_bg = 2131100049;
        public static final int uma_dialog_button_weak_introduce = 2131100050;
        public static final int uma_dialog_content = 2131100051;
        public static final int uma_dialog_title = 2131100052;
        public static final int uma_text_color = 2131100053;
        /**
         * This is the highest color value, 2131100062, and the last declaration. Appending a
         * larger value here keeps the rising order that the rest of the class follows.
         */
        public static final int weather_detail_bg = 2131100062;

        /**
         * Public and empty. Every member of the class is static, so an instance carries no data,
         * and since the class is a static nested class, new AppResources.ColorResources() needs no
         * enclosing AppResources object.
         */
        public ColorResources() {
        }
    }

    /**
     * Drawable constants, with values rising in declaration order from 2131230869 to 2131231869, a
     * range that no other class here reaches. Being compile-time constants, they can stand as case
     * labels, and callers hold copies of the values rather than links to these fields.
     */
    public static final class DrawableResources {
        /**
         * StringResources also declares cancel, with 2131493011 instead of 2131230869. If a caller
         * imports the static members of both classes on demand, a bare cancel becomes ambiguous
         * and fails to compile at the point of use, so such callers must qualify the name.
         */
        public static final int cancel = 2131230869;
        public static final int search_hotword_bg = 2131231593;
        public static final int search_hotword_bg_night = 2131231594;
        public static final int search_hotword_theme_bg = 2131231595;
        public static final int tersearch_back = 2131231756;
        public static final int tersearch_bar_left = 2131231757;
        public static final int tersearch_bar_middle = 2131231758;
        public static final int tersearch_bar_right = 2131231759;
        public static final int tersearch_channel_selector_tab_line = 2131231760;
        public static final int tersearch_common__text_cursor = 2131231761;
        public static final int tersearch_cursor = 2131231762;
        public static final int tersearch_del = 2131231763;
        public static final int tersearch_del_history_icon = 2131231764;
        /**
         * This shares its simple name with ColorResources.tersearch_dialog_bg, but the values
         * differ (2131231765 here, 2131099987 there), so the two cannot be swapped for one
         * another.
         */
        public static final int tersearch_dialog_bg = 2131231765;
        public static final int tersearch_error_retry = 2131231766;
        public static final int tersearch_guide_white_btn = 2131231767;
        public static final int tersearch_guide_white_btn_pressed = 2131231768;
        public static final int tersearch_history_word_icon = 2131231769;
        public static final int tersearch_hot_point_bg = 2131231770;
        public static final int tersearch_ic_star_off = 2131231777;
        public static final int tersearch_ic_star_on = 2131231778;
        public static final int tersearch_icon_close_2 = 2131231779;
        public static final int tersearch_icon_retry = 2131231780;
        public static final int tersearch_icon_safety_browser = 2131231781;
        public static final int tersearch_icon_url_loading = 2131231782;
        public static final int tersearch_icon_url_malicious = 2131231783;
        public static final int tersearch_icon_url_phishing = 2131231784;
        public static final int tersearch_icon_url_safety = 2131231785;
        public static final int tersearch_intenet = 2131231786;
        /**
         * The declarations go in value order, which puts three (2131231789) between one
         * (2131231788) and two (2131231790). Code that sorts these constants numerically gets the
         * sequence one, three, two, not the order the words suggest.
         */
        public static final int tersearch_loading_one = 2131231788;
        public static final int tersearch_loading_three = 2131231789;
        public static final int tersearch_loading_two = 2131231790;
        public static final int tersearch_local_divider = 2131231791;
        public static final int tersearch_magnifier = 2131231792;
        public static final int tersearch_menu = 2131231793;
        public static final int tersearch_menu_back = 2131231794;
        public static final int tersearch_menu_cancel = 2131231795;
        public static final int tersearch_menu_close = 2131231796;
        public static final int tersearch_menu_exit = 2131231797;
        public static final int tersearch_menu_home = 2131231798;
        public static final int tersearch_menu_refresh = 2131231799;
        public static final int tersearch_one_btn_dialog_btn = 2131231800;
        public static final int tersearch_one_btn_dialog_btn_click = 2131231801;
        public static final int tersearch_one_btn_dialog_btn_unclick = 2131231802;
        public static final int tersearch_open_notification_bg = 2131231803;
        public static final int tersearch_open_notification_bg_click = 2131231804;
        public static final int tersearch_open_notification_bg_unclick = 2131231805;
        public static final int tersearch_preference_triangle = 2131231806;
        public static final int tersearch_progress_barcolor = 2131231807;
        public static final int tersearch_progress_drawable = 2131231808;
        public static final int tersearch_progress_move_item = 2131231809;
        public static final int tersearch_rating = 2131231810;
        public static final int tersearch_red_dot = 2131231811;
        public static final int tersearch_refresh = 2131231812;
        public static final int tersearch_right_arrow = 2131231813;
        public static final int tersearch_safety_setting = 2131231814;
        public static final int tersearch_se_select = 2131231815;
        public static final int tersearch_search_icon = 2131231818;
        public static final int tersearch_search_progress_barcolor = 2131231820;
        public static final int tersearch_selector_back_bg = 2131231821;
        public static final int tersearch_selector_bg = 2131231822;
        public static final int tersearch_selector_dialog_btn = 2131231823;
        public static final int tersearch_selector_menu_bg = 2131231824;
        public static final int tersearch_selector_preference_bg = 2131231825;
        public static final int tersearch_selector_preference_title = 2131231826;
        public static final int tersearch_selector_search_bar_icon_bg = 2131231827;
        public static final int tersearch_selector_spinner_listselector = 2131231828;
        public static final int tersearch_selector_white_btn = 2131231829;
        public static final int tersearch_share = 2131231830;
        public static final int tersearch_simple_toast_bg = 2131231831;
        public static final int tersearch_suggest_arrow_icon = 2131231832;
        public static final int tersearch_suggest_corrent = 2131231833;
        public static final int tersearch_suggest_facebook = 2131231834;
        public static final int tersearch_suggest_icon = 2131231835;
        public static final int tersearch_suggest_website = 2131231836;
        public static final int tersearch_supa_error = 2131231837;
        public static final int tersearch_switch_thumb = 2131231838;
        public static final int tersearch_switch_thumb_off = 2131231839;
        public static final int tersearch_switch_thumb_on = 2131231840;
        public static final int tersearch_switch_track = 2131231841;
        public static final int tersearch_switch_track_off = 2131231842;
        public static final int tersearch_switch_track_on = 2131231843;
        public static final int tersearch_tips_bg_whole = 2131231844;
        public static final int tersearch_titlebar_bg = 2131231845;
        public static final int tersearch_url_check_btn = 2131231846;
        public static final int tersearch_voice_new = 2131231847;
        public static final int tersearch_webpermission_dialog_bg = 2131231848;
        public static final int uma_common_dialog_bg = 2131231861;
        public static final int uma_common_dialog_bottom_bg = 2131231862;
        public static final int uma_common_dialog_button_bg = 2131231863;
        public static final int uma_selector_common_dialog_item = 2131231864;
        public static final int uma_selector_common_dialog_strong_introduce_button = 2131231865;
        public static final int url_security_loading_anim = 2131231869;

        /**
         * Public and empty like the other nested constructors. Creating an instance neither adds
         * nor changes data, since every constant in the class is static and final.
         */
        public DrawableResources() {
        }
    }

    /**
     * Int id constants with values rising in declaration order from 2131296296 to 2131297847. As
     * compile-time constants they can serve as case labels in a switch over an int id, and no two
     * of them may share a value there, because a duplicated case label is a compile error.
     */
    public static final class IdResources {
        public static final int after_click_shortcut_menu = 2131296296;
        public static final int back = 2131296334;
        public static final int back_icon = 2131296335;
        public static final int back_layout = 2131296337;
        public static final int before_input_view = 2131296347;
        public static final int black_foreground = 2131296378;
        public static final int btn_left = 2131296412;
        public static final int btn_right = 2131296417;
        public static final int channel_layout = 2131296439;
        public static final int channel_list_view = 2131296440;
        public static final int channel_name = 2131296441;
        public static final int close = 2131296457;
        public static final int common_dialog_button_container = 2131296468;
        public static final int common_dialog_close_button = 2131296469;
        public static final int common_dialog_content = 2131296470;
        public static final int common_dialog_negative_button = 2131296471;
        public static final int common_dialog_positive_button = 2131296472;
        public static final int common_dialog_strong_introduce_button = 2131296473;
        public static final int common_dialog_title = 2131296474;
        public static final int common_dialog_title_content_container = 2131296475;
        public static final int common_dialog_top_close_button = 2131296476;
        public static final int common_dialog_top_image = 2131296477;
        public static final int common_dialog_view_top_container = 2131296478;
        public static final int dialog_layout = 2131296566;
        public static final int dialog_message = 2131296567;
        public static final int dialog_title = 2131296574;
        public static final int error_retry_view = 2131296592;
        public static final int exit = 2131296600;
        public static final int fly_star = 2131296624;
        public static final int forward = 2131296631;
        public static final int forward_layout = 2131296632;
        public static final int fragment_container_menu = 2131296634;
        public static final int home = 2131296679;
        public static final int home_layout = 2131296682;
        public static final int home_red_dot = 2131296683;
        public static final int hot_point = 2131296684;
        public static final int item_bg = 2131296769;
        public static final int item_imageView = 2131296771;
        public static final int item_textView = 2131296776;
        public static final int item_touch_helper_previous_elevation = 2131296777;
        public static final int keyword = 2131296848;
        public static final int listview = 2131296881;
        public static final int lite_webview = 2131296882;
        public static final int menu = 2131297110;
        public static final int menu_clear_data = 2131297111;
        public static final int menu_layout = 2131297112;
        public static final int network_error_view = 2131297137;
        public static final int network_link_error_view = 2131297138;
        public static final int one_btn_dialog_button = 2131297165;
        public static final int one_btn_dialog_layout = 2131297166;
        public static final int one_btn_dialog_message = 2131297167;
        public static final int one_btn_dialog_title = 2131297168;
        public static final int picksView_container = 2131297191;
        public static final int progress = 2131297251;
        public static final int progress_bar = 2131297252;
        public static final int progress_indicator = 2131297257;
        public static final int right_btn1 = 2131297322;
        public static final int right_btn_imageview = 2131297323;
        public static final int right_btn_layout = 2131297324;
        public static final int right_btn_layout1 = 2131297325;
        public static final int right_btn_textview = 2131297326;
        public static final int search_bar_clear_imv = 2131297389;
        public static final int search_bar_edittext = 2131297390;
        public static final int search_bar_engine_btn = 2131297391;
        public static final int search_bar_layout = 2131297392;
        public static final int search_bar_refresh_imv = 2131297393;
        public static final int search_bar_url_check = 2131297394;
        public static final int search_bar_voice_imv = 2131297395;
        public static final int search_browser_rootview = 2131297396;
        public static final int search_browser_view = 2131297397;
        public static final int search_cancel_tv = 2131297400;
        public static final int search_engine = 2131297404;
        public static final int search_engine_color = 2131297405;
        public static final int search_engine_layout = 2131297406;
        public static final int search_history_del_layout = 2131297409;
        public static final int search_history_view = 2131297410;
        public static final int search_hot_word_content = 2131297411;
        public static final int search_market_imgview = 2131297416;
        public static final int search_progress_bar = 2131297418;
        public static final int search_search_tv = 2131297419;
        public static final int search_tab_activity_title_bar = 2131297421;
        public static final int search_voice_img = 2131297426;
        public static final int search_web_layout = 2131297427;
        public static final int search_web_permission_cancel = 2131297428;
        public static final int search_web_permission_confirm = 2131297429;
        public static final int search_web_permission_desc = 2131297430;
        public static final int search_web_permission_layout = 2131297431;
        public static final int search_web_permission_title = 2131297432;
        public static final int select = 2131297435;
        public static final int shortcut_menu = 2131297449;
        public static final int stop = 2131297508;
        public static final int stop_layout = 2131297509;
        public static final int suggest_classify_view = 2131297513;
        public static final int suggest_word_arrow_imv = 2131297514;
        public static final int suggest_word_search_icon_imv = 2131297515;
        public static final int suggestion_view = 2131297516;
        /**
         * The block of names beginning with solrirel continues the rising value order from
         * suggestion_view (2131297516) onward. The declarations are ordered by value, not
         * alphabetically, which is why these names sit between suggestion_view and
         * tersearch_suggest_recycler_view.
         */
        public static final int solrirel_open_notification = 2131297541;
        public static final int solrirel_open_notification_content = 2131297542;
        public static final int solrirel_suggest_item_address_tv = 2131297543;
        public static final int solrirel_suggest_item_corrent_url = 2131297544;
        public static final int solrirel_suggest_item_distance_tv = 2131297545;
        public static final int solrirel_suggest_item_icon_imv = 2131297546;
        public static final int solrirel_suggest_item_name_layout = 2131297547;
        public static final int solrirel_suggest_item_name_tv = 2131297548;
        public static final int solrirel_suggest_item_rating_bar = 2131297549;
        public static final int solrirel_suggest_item_tv = 2131297550;
        public static final int solrirel_suggest_item_website_imv = 2131297551;
        public static final int tersearch_suggest_recycler_view = 2131297552;
        public static final int title = 2131297622;
        public static final int title_divider = 2131297629;
        public static final int titlebar = 2131297633;
        public static final int titlebar_layout = 2131297634;
        public static final int toast_text = 2131297636;
        public static final int type_line = 2131297810;
        public static final int type_text = 2131297811;
        public static final int uma_key_bitmap = 2131297812;
        public static final int uma_task_id_for_loading_image = 2131297813;
        public static final int universal__search_clear = 2131297814;
        public static final int universal__search_edit = 2131297815;
        public static final int universal__search_left_fake = 2131297816;
        public static final int universal__search_left_icon = 2131297817;
        public static final int universal__search_middle_fake = 2131297818;
        public static final int universal__search_right_fake = 2131297819;
        public static final int universal__search_right_icon = 2131297820;
        public static final int universal__search_right_second = 2131297821;
        public static final int url_check_content = 2131297832;
        public static final int url_check_prevent = 2131297833;
        public static final int url_check_text = 2131297834;
        /**
         * The highest id value, 2131297847, closes the class. Any id added later must avoid every
         * value above, because identical ints cannot be told apart by whoever reads them.
         */
        public static final int video_container = 2131297847;

        /**
         * The compiler would supply an identical no-argument constructor if this one were absent;
         * written out, it keeps the class instantiable from any package.
         */
        public IdResources() {
        }
    }

    /**
     * Layout constants, which occupy the narrow range 2130903460 to 2130903492 and rise in
     * declaration order. Callers compiled against these values embed them directly, so a
     * renumbering here does not reach those callers until they are rebuilt.
     */
    public static final class LayoutResources {
        public static final int tersearch_before_input_view = 2130903460;
        public static final int tersearch_before_input_view_footer = 2130903461;
        public static final int tersearch_browser_progress_bar = 2130903462;
        public static final int tersearch_browser_tabbar_activity = 2130903463;
        public static final int tersearch_channel_item = 2130903464;
        public static final int tersearch_custom_dialog = 2130903465;
        public static final int tersearch_dialog_web_permission = 2130903466;
        public static final int tersearch_engine_slip = 2130903467;
        public static final int tersearch_error_view = 2130903468;
        public static final int tersearch_faster_progress_bar = 2130903469;
        public static final int tersearch_grid_item = 2130903470;
        public static final int tersearch_history_word_list_item = 2130903471;
        public static final int tersearch_network_link_error = 2130903472;
        public static final int tersearch_one_btn_dialog = 2130903473;
        public static final int tersearch_process_gridview = 2130903474;
        public static final int tersearch_shotcut_menu_bar = 2130903475;
        public static final int tersearch_simple_toast_textview = 2130903476;
        public static final int tersearch_suggest_item_corrent = 2130903477;
        public static final int tersearch_suggest_item_facebook = 2130903478;
        public static final int tersearch_suggest_item_text = 2130903479;
        public static final int tersearch_suggest_view = 2130903480;
        public static final int tersearch_suggestion_view = 2130903481;
        public static final int tersearch_supa_network_link_error = 2130903482;
        public static final int tersearch_title_bar = 2130903483;
        public static final int tersearch_type_input_item = 2130903484;
        public static final int tersearch_universal__search_bar = 2130903485;
        public static final int tersearch_video_loading_progress = 2130903486;
        public static final int tersearch_webview_component = 2130903487;
        public static final int tersearch_widget_search_title_bar = 2130903488;
        public static final int tersearch_word_list_item = 2130903489;
        public static final int uma_common_dialog = 2130903491;
        public static final int video_loading_progress = 2130903492;

        /**
         * Public and empty; an instance holds nothing, since every field is a static compile-time
         * constant shared by the class, not by any object.
         */
        public LayoutResources() {
        }
    }

    /**
     * Animation constants, all between 2130771990 and 2130772006, the lowest range among the
     * scalar classes. The gaps between some values, such as 2130771990 to 2130771996, leave no
     * constant for the skipped numbers.
     */
    public static final class AnimResources {
        public static final int slide_in_bottom = 2130771990;
        public static final int tersearch_option_menu_in = 2130771996;
        public static final int tersearch_option_menu_out = 2130771997;
        public static final int tersearch_window_enter_anim = 2130771998;
        public static final int tersearch_window_exit_anim = 2130771999;
        public static final int tersearch_window_fade_in = 2130772000;
        public static final int tersearch_window_fade_out = 2130772001;
        public static final int tersearch_window_fade_out_delay = 2130772002;
        public static final int tersearch_window_scale_in = 2130772003;
        public static final int tersearch_window_scale_in_alter = 2130772004;
        public static final int tersearch_window_translate_in_from_bottom = 2130772005;
        public static final int tersearch_window_translate_out_from_bottom = 2130772006;

        /**
         * Public and empty; reading a constant of this class does not even run class
         * initialization, because the compiler inlines each value, so the constructor is the only
         * thing that would cause it.
         */
        public AnimResources() {
        }
    }

    /**
     * String constants with values rising in declaration order from 2131492904 to 2131493996. Each
     * is an int, not text, and the text it names is not part of this class.
     */
    public static final class StringResources {
        public static final int activity_not_found = 2131492904;
        public static final int add_to_bookmark = 2131492917;
        public static final int add_to_bookmark_toast = 2131492918;
        public static final int app_build = 2131492935;
        public static final int app_name = 2131492948;
        public static final int app_plus__apps = 2131492949;
        public static final int app_version = 2131492958;
        public static final int bookmark_select_num = 2131492991;
        public static final int browser_clear_data_title = 2131493000;
        public static final int cancel = 2131493011;
        public static final int cannot_download = 2131493012;
        public static final int choose_upload_toast = 2131493044;
        public static final int clear_all_history = 2131493050;
        public static final int common_accept = 2131493079;
        public static final int common_decline = 2131493080;
        public static final int common_no = 2131493099;
        public static final int common_yes = 2131493106;
        public static final int confirm = 2131493107;
        public static final int delete = 2131493234;
        public static final int download_dialog_title = 2131493256;
        public static final int download_file_delete_finish = 2131493257;
        public static final int download_file_dialog_msg = 2131493258;
        public static final int download_no_file = 2131493260;
        public static final int download_size_dialog_msg = 2131493262;
        public static final int download_started = 2131493263;
        public static final int err_net_poor = 2131493271;
        public static final int err_net_tips = 2131493272;
        public static final int err_refresh = 2131493273;
        public static final int form_and_password = 2131493328;
        public static final int geolocation_permissions_prompt_dont_share = 2131493344;
        public static final int geolocation_permissions_prompt_message = 2131493345;
        public static final int geolocation_permissions_prompt_share = 2131493346;
        public static final int interlakentest = 2131493446;
        public static final int interval_day_muti = 2131493447;
        public static final int interval_day_single = 2131493448;
        public static final int interval_hour_muti = 2131493449;
        public static final int interval_hour_single = 2131493450;
        public static final int interval_minute_muti = 2131493451;
        public static final int interval_minute_single = 2131493452;
        public static final int just = 2131493480;
        public static final int loading = 2131493489;
        public static final int menu_bookmark = 2131493543;
        public static final int menu_browser_not_install = 2131493544;
        public static final int menu_download = 2131493545;
        public static final int menu_share = 2131493546;
        /**
         * The identifier nil holds the int 2131493560, not a null reference; comparing it with
         * null is impossible, since a primitive int can never be null.
         */
        public static final int nil = 2131493560;
        public static final int no_download_app = 2131493563;
        public static final int ok = 2131493611;
        public static final int one_week = 2131493612;
        public static final int remove_from_bookmark = 2131493687;
        public static final int remove_from_bookmark_toast = 2131493688;
        public static final int resource_audio_capture = 2131493691;
        public static final int resource_protected_media_id = 2131493692;
        public static final int resource_video_capture = 2131493693;
        public static final int retry_tip = 2131493695;
        public static final int sdcard_error_no_enough_space = 2131493710;
        public static final int sdcard_error_no_sdcard = 2131493711;
        public static final int sdcard_error_title = 2131493712;
        public static final int sdcard_error_unavailable = 2131493713;
        public static final int search_add_bookmark = 2131493714;
        public static final int search_engine_title = 2131493721;
        public static final int search_menu_exit = 2131493727;
        public static final int search_poll_readme = 2131493729;
        public static final int search_remove_bookmark = 2131493733;
        public static final int search_settings = 2131493734;
        public static final int search_tip = 2131493741;
        public static final int search_toast_disabled_function = 2131493742;
        public static final int search_type_image = 2131493743;
        public static final int search_type_image_search = 2131493744;
        public static final int search_type_video = 2131493745;
        public static final int search_type_video_search = 2131493746;
        public static final int search_type_web = 2131493747;
        public static final int search_type_web_search = 2131493748;
        public static final int setting_clear_cache = 2131493780;
        public static final int setting_clear_cookies = 2131493781;
        public static final int setting_clear_data_finish = 2131493782;
        public static final int setting_clear_location = 2131493783;
        public static final int setting_no_clear_data_seleted = 2131493792;
        public static final int share_content = 2131493802;
        public static final int ssl_dialog_error_message = 2131493832;
        public static final int ssl_dialog_error_title = 2131493833;
        public static final int str_bookmark_has_add = 2131493840;
        public static final int str_search_clear_history = 2131493845;
        public static final int str_search_locker_gdpr_toast = 2131493846;
        public static final int string_battery_access_desc_one = 2131493847;
        public static final int string_battery_access_desc_two = 2131493848;
        public static final int string_battery_empty_text = 2131493849;
        public static final int string_charger_unplug_notification = 2131493850;
        public static final int solrirel_add_icon_on_desktop = 2131493878;
        public static final int solrirel_add_icon_success = 2131493879;
        public static final int solrirel_add_sucessfully = 2131493880;
        public static final int solrirel_addressbar_hint = 2131493881;
        public static final int solrirel_app_name = 2131493882;
        public static final int solrirel_browser = 2131493883;
        public static final int solrirel_browser_intent = 2131493884;
        public static final int solrirel_cat_name_game = 2131493885;
        public static final int solrirel_check_website_safety = 2131493886;
        public static final int solrirel_clear_data_when_exist = 2131493887;
        public static final int solrirel_clear_search_data_success = 2131493888;
        public static final int solrirel_cope_address = 2131493889;
        public static final int solrirel_do_not_save_data = 2131493890;
        public static final int solrirel_ever_security = 2131493891;
        public static final int solrirel_exit_safety_browser_toast = 2131493892;
        public static final int solrirel_has_copy = 2131493893;
        public static final int solrirel_open = 2131493894;
        public static final int solrirel_open_notification_search = 2131493895;
        public static final int solrirel_open_notification_success = 2131493896;
        public static final int solrirel_prevent = 2131493898;
        public static final int solrirel_setting = 2131493899;
        public static final int solrirel_skip = 2131493900;
        public static final int solrirel_start_use = 2131493901;
        public static final int solrirel_url_check_malicious = 2131493902;
        public static final int solrirel_url_check_safety = 2131493903;
        public static final int tip_no_bookmark = 2131493945;
        public static final int uploads_disabled_toast = 2131493996;

        /**
         * Public and empty; the class has only static constants, so any number of instances all
         * see the same values.
         */
        public StringResources() {
        }
    }

    /**
     * Attribute arrays, each paired with index constants that name its positions: the constant
     * Foo_bar equals the index of its attribute within the array Foo. Each array here lists its
     * values in ascending order, and each index follows that order, not the order of declaration
     * or of names. Adding a value means inserting it at its sorted position and then raising every
     * later index constant of that array by one; otherwise a constant reads the wrong element. The
     * arrays are built when this class is initialized, which happens on first access to an array
     * field or on construction.
     */
    public static final class StyleableResources {
        /**
         * CircleImageView has six elements, so valid indices run from 0 to 5. For example,
         * CircleImageView[CircleImageView_civ_fill_color] is CircleImageView[5], which is
         * 2130968743. border_color (index 0, value 2130968701) and civ_border_color (index 2,
         * value 2130968740) are separate entries with different values.
         */
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_width = 1;
        public static final int CircleImageView_civ_border_color = 2;
        public static final int CircleImageView_civ_border_overlay = 3;
        public static final int CircleImageView_civ_border_width = 4;
        public static final int CircleImageView_civ_fill_color = 5;
        /**
         * The six values rise strictly, and the index constants above match their positions one to
         * one, from border_color at 0 to civ_fill_color at 5.
         */
        public static final int[] CircleImageView = new int[]{2130968701, 2130968702, 2130968740, 2130968741, 2130968742, 2130968743};
        /**
         * EnhancedTextView has ten elements, indices 0 to 9. The values are not consecutive: index
         * 6 holds 2130968806 and index 7 (drawableTint) holds 2130968808, skipping 2130968807. An
         * index therefore cannot be worked out by subtracting from a value, and the named constant
         * must be used.
         */
        public static final int EnhancedTextView_autoMarquee = 0;
        public static final int EnhancedTextView_drawableBottomHeight = 1;
        public static final int EnhancedTextView_drawableBottomWidth = 2;
        public static final int EnhancedTextView_drawableLeftHeight = 3;
        public static final int EnhancedTextView_drawableLeftWidth = 4;
        public static final int EnhancedTextView_drawableRightHeight = 5;
        public static final int EnhancedTextView_drawableRightWidth = 6;
        public static final int EnhancedTextView_drawableTint = 7;
        public static final int EnhancedTextView_drawableTopHeight = 8;
        public static final int EnhancedTextView_drawableTopWidth = 9;
        /**
         * The first element, 2130968683, lies well below the rest (2130968801 upward), yet it
         * still sits at index 0 because the array is in ascending order; autoMarquee is that
         * index.
         */
        public static final int[] EnhancedTextView = new int[]{2130968683, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968808, 2130968809, 2130968810};
        /**
         * IconicView's seven values happen to be consecutive, 2130968871 to 2130968877, so here
         * index i holds 2130968871 plus i; for example, iconSize at 6 gives 2130968877. Other
         * arrays in this class break that pattern, so only the named constants are reliable.
         */
        public static final int IconicView_iconChar = 0;
        public static final int IconicView_iconColor = 1;
        public static final int IconicView_iconShadowColor = 2;
        public static final int IconicView_iconShadowDx = 3;
        public static final int IconicView_iconShadowDy = 4;
        public static final int IconicView_iconShadowRadius = 5;
        public static final int IconicView_iconSize = 6;
        public static final int[] IconicView = new int[]{2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877};
        /**
         * Preference has sixteen elements, indices 0 to 15, the longest array here. The last one,
         * Preference_tersearch_warning at 15, reads 2130969159; an index of 16 or more throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int Preference_tersearch_drawableLeft = 0;
        public static final int Preference_tersearch_drawableRight = 1;
        public static final int Preference_tersearch_hideDivider = 2;
        public static final int Preference_tersearch_preferenceBgColor = 3;
        public static final int Preference_tersearch_preferenceChecker = 4;
        public static final int Preference_tersearch_preferenceDrawableSize = 5;
        public static final int Preference_tersearch_preferenceIcon = 6;
        public static final int Preference_tersearch_preferenceSummary = 7;
        public static final int Preference_tersearch_preferenceTitle = 8;
        public static final int Preference_tersearch_rightImg = 9;
        public static final int Preference_tersearch_showNewGuide = 10;
        public static final int Preference_tersearch_showSwitch = 11;
        public static final int Preference_tersearch_summaryColor = 12;
        public static final int Preference_tersearch_tint = 13;
        public static final int Preference_tersearch_titleColor = 14;
        public static final int Preference_tersearch_warning = 15;
        /**
         * Across the Titlebar, Switch, SwitchTheme, Preference and SupaNetworkLinkErrorView
         * arrays, each value from 2130969124 to 2130969159 appears exactly once, so these five
         * arrays share no element. This array takes sixteen of those numbers.
         */
        public static final int[] Preference = new int[]{2130969134, 2130969135, 2130969137, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969146, 2130969151, 2130969152, 2130969153, 2130969156, 2130969157, 2130969159};
        /**
         * The declaration order is not the array order: descendantFocusability is 1 and
         * orientation is 0. Tracing it, RecyclerView[0] is 16842948 for orientation and
         * RecyclerView[1] is 16842993 for descendantFocusability. Only the index value matters, so
         * these lines can be reordered freely as long as the numbers stay.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        /**
         * Eleven elements, indices 0 to 10. The first two come from a far lower numeric range than
         * the other nine, and ascending order is what places them first, at indices 0 and 1, ahead
         * of 2130968829 at index 2.
         */
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968915, 2130969058, 2130969099, 2130969106};
        /**
         * Three elements, indices 0 to 2. For example,
         * SupaNetworkLinkErrorView[SupaNetworkLinkErrorView_tersearch_textColor] is element 2,
         * which is 2130969154. These values fall between Titlebar and Preference values in number,
         * but they are still distinct from both.
         */
        public static final int SupaNetworkLinkErrorView_tersearch_bgView = 0;
        public static final int SupaNetworkLinkErrorView_tersearch_pressColor = 1;
        public static final int SupaNetworkLinkErrorView_tersearch_textColor = 2;
        public static final int[] SupaNetworkLinkErrorView = new int[]{2130969126, 2130969145, 2130969154};
        /**
         * The double underscore is part of both index names here. pressColor at 0 reads 2130968583
         * and textColor at 1 reads 2130968584, the two lowest values in this class, one below
         * Titlebar's first element, 2130968585.
         */
        public static final int SupaRefreshTextView__tersearch_pressColor = 0;
        public static final int SupaRefreshTextView__tersearch_textColor = 1;
        public static final int[] SupaRefreshTextView = new int[]{2130968583, 2130968584};
        /**
         * Five elements, indices 0 to 4. Switch_tersearch_thumb at 4 reads 2130969155, the largest
         * value in the array, and customSwitchTrack at 3 reads 2130969133. The value 2130969131
         * that falls between positions 1 and 2 belongs to SwitchTheme, not to this array.
         */
        public static final int Switch_tersearch_customSwitchMinWidth = 0;
        public static final int Switch_tersearch_customSwitchPadding = 1;
        public static final int Switch_tersearch_customSwitchThumbTextPadding = 2;
        public static final int Switch_tersearch_customSwitchTrack = 3;
        public static final int Switch_tersearch_thumb = 4;
        public static final int[] Switch = new int[]{2130969129, 2130969130, 2130969132, 2130969133, 2130969155};
        /**
         * A one-element array, so 0 is its only valid index, and SwitchTheme[0] is 2130969131. Any
         * other index throws ArrayIndexOutOfBoundsException.
         */
        public static final int SwitchTheme_tersearch_customSwitchStyle = 0;
        public static final int[] SwitchTheme = new int[]{2130969131};
        /**
         * Twelve elements, indices 0 to 11. Titlebar__tersearch_title at 0 reads 2130968585, far
         * below the next value, 2130969124 at index 1. Further on, right_btn_color at 10 reads
         * 2130969150 and title_color at 11 reads 2130969158, the array's largest value.
         */
        public static final int Titlebar__tersearch_title = 0;
        public static final int Titlebar_tersearch_back = 1;
        public static final int Titlebar_tersearch_back_color = 2;
        public static final int Titlebar_tersearch_bg_color = 3;
        public static final int Titlebar_tersearch_bg_drawable = 4;
        public static final int Titlebar_tersearch_hideBack = 5;
        public static final int Titlebar_tersearch_hideTitleDivider = 6;
        public static final int Titlebar_tersearch_right_btn = 7;
        public static final int Titlebar_tersearch_right_btn1 = 8;
        public static final int Titlebar_tersearch_right_btn1_color = 9;
        public static final int Titlebar_tersearch_right_btn_color = 10;
        public static final int Titlebar_tersearch_title_color = 11;
        /**
         * The twelve values rise strictly, and the index constants follow them: the
         * double-underscore title name comes first and title_color comes last, at 11.
         */
        public static final int[] Titlebar = new int[]{2130968585, 2130969124, 2130969125, 2130969127, 2130969128, 2130969136, 2130969138, 2130969147, 2130969148, 2130969149, 2130969150, 2130969158};

        /**
         * Calling this constructor initializes the class, which builds all ten arrays once for the
         * life of the class. Later instances reuse those same array objects, and reading an index
         * constant alone starts nothing, since the compiler inlines it.
         */
        public StyleableResources() {
        }
    }
}
