/*
 * Maps names to fixed int identifiers, grouped by kind into static nested classes for colors,
 * drawables, strings, layouts, views and styleable tables. Nothing here is computed or changed at
 * run time beyond setting up the arrays. Other code reaches a value through its qualified name,
 * such as ResourceIds.StringIds.ok. The int fields are compile-time constants, so the compiler
 * copies their numbers into every class that reads them, and an edited value reaches such a class
 * only when it is recompiled. In Styleable, each int[] table is read through int constants that
 * hold zero-based positions in it, so a table and its index constants must be changed together.
 */
package com.taldario.notification.resources;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, and each nested class
 * is static, so constants are reached as ResourceIds.Kind.name without any instance. The nested
 * classes are separate scopes, so one name can appear in two of them with different values, as
 * btn_white_translucent and sl_back do below.
 */
public final class ResourceIds {
    /**
     * Color identifiers, declared in alphabetical order of name with values that also rise along
     * the list, from 2131099692 to 2131100069. Nothing here depends on either order, because every
     * lookup goes by name, so a new color can be placed anywhere in the list without changing any
     * other value.
     */
    public static final class ColorIds {
        public static final int arrow_tint = 2131099692;
        public static final int back_bg_pressed = 2131099693;
        public static final int btn_blue_press = 2131099710;
        public static final int btn_white_translucent = 2131099714;
        public static final int btn_white_translucent_pressed = 2131099716;
        public static final int cardview_dark_background = 2131099720;
        public static final int cardview_light_background = 2131099721;
        public static final int cardview_shadow_end_color = 2131099722;
        public static final int cardview_shadow_start_color = 2131099723;
        public static final int cleanAnimbg = 2131099731;
        /**
         * The nine dot colors are listed in alphabetical order of their spelled-out numbers, and
         * their values rise in that same order rather than in numeric order: eight is 2131099732,
         * five 2131099733, and so on up to two at 2131099740. Code that picks the n-th dot color
         * therefore cannot add n to a base value; it has to name each constant, for example one
         * (2131099736) followed by two (2131099740).
         */
        public static final int clean_dot_color_eight = 2131099732;
        public static final int clean_dot_color_five = 2131099733;
        public static final int clean_dot_color_four = 2131099734;
        public static final int clean_dot_color_nine = 2131099735;
        public static final int clean_dot_color_one = 2131099736;
        public static final int clean_dot_color_seven = 2131099737;
        public static final int clean_dot_color_six = 2131099738;
        public static final int clean_dot_color_three = 2131099739;
        public static final int clean_dot_color_two = 2131099740;
        /**
         * colorAccent, colorPrimary, colorPrimaryDark and colorWhite take the four consecutive
         * values 2131099741 to 2131099744, directly after the last dot color at 2131099740.
         */
        public static final int colorAccent = 2131099741;
        public static final int colorPrimary = 2131099742;
        public static final int colorPrimaryDark = 2131099743;
        public static final int colorWhite = 2131099744;
        public static final int darker_gray = 2131099806;
        public static final int dialog_bg = 2131099815;
        /**
         * The eight ksw_md_ colors occupy the unbroken run 2131099848 to 2131099855, one value per
         * name in declaration order.
         */
        public static final int ksw_md_back_color = 2131099848;
        public static final int ksw_md_ripple_checked = 2131099849;
        public static final int ksw_md_ripple_normal = 2131099850;
        public static final int ksw_md_solid_checked = 2131099851;
        public static final int ksw_md_solid_checked_disable = 2131099852;
        public static final int ksw_md_solid_disable = 2131099853;
        public static final int ksw_md_solid_normal = 2131099854;
        public static final int ksw_md_solid_shadow = 2131099855;
        public static final int locker_navigation_menu_word_color = 2131099858;
        public static final int notification_action_color_filter = 2131099883;
        public static final int notification_icon_bg_color = 2131099884;
        public static final int notification_material_background_media_default_color = 2131099885;
        public static final int preference_select_bg = 2131099908;
        public static final int primary_text_default_material_dark = 2131099916;
        public static final int purple = 2131099924;
        public static final int purple_press = 2131099925;
        public static final int red = 2131099929;
        public static final int ripple_material_light = 2131099932;
        public static final int secondary_text_default_material_dark = 2131099936;
        public static final int secondary_text_default_material_light = 2131099937;
        /**
         * The nine sl_ colors likewise run without gaps from 2131099943 for sl_black to 2131099951
         * for sl_text_dark.
         */
        public static final int sl_black = 2131099943;
        public static final int sl_blue = 2131099944;
        public static final int sl_preference_bg = 2131099945;
        public static final int sl_preference_spinner_list_item_pressed = 2131099946;
        public static final int sl_preference_summary = 2131099947;
        public static final int sl_preference_title = 2131099948;
        public static final int sl_red = 2131099949;
        public static final int sl_spinner_bg = 2131099950;
        public static final int sl_text_dark = 2131099951;
        public static final int translucent = 2131100044;
        public static final int white = 2131100065;
        public static final int xxx = 2131100069;
    }

    /**
     * Drawable identifiers, in name order with values rising from 2131230806 to 2131231860. This
     * range lies wholly above ColorIds, whose largest value is 2131100069, so no drawable value
     * equals a color value here. Both are plain int, though, so the type system does not stop code
     * from passing one where the other is expected.
     */
    public static final class DrawableIds {
        public static final int al_lock = 2131230806;
        public static final int al_unlock = 2131230811;
        /**
         * Shares its name with ColorIds.btn_white_translucent but holds a different number,
         * 2131230867 against 2131099714, so a reference must go through the intended nested class
         * to get the intended value.
         */
        public static final int btn_white_translucent = 2131230867;
        public static final int default_banner = 2131231012;
        public static final int game_banner = 2131231294;
        public static final int ic_add = 2131231320;
        public static final int ic_btn_bg = 2131231332;
        public static final int ic_center_dot = 2131231334;
        public static final int ic_center_dot_press = 2131231335;
        public static final int ic_checked = 2131231336;
        public static final int ic_cneter_dot_normal = 2131231338;
        public static final int ic_delete = 2131231341;
        public static final int ic_tick = 2131231416;
        public static final int ic_un_check = 2131231417;
        public static final int icon_logo_nc_result = 2131231449;
        public static final int icon_n_clear_done = 2131231451;
        public static final int icon_notification_clean_setting = 2131231454;
        public static final int icon_notification_empty = 2131231455;
        public static final int icon_setting = 2131231468;
        public static final int icon_three_dots = 2131231476;
        public static final int icon_three_dots_remote_view = 2131231477;
        public static final int image_accessibity_card = 2131231481;
        public static final int image_app_lock_card = 2131231482;
        public static final int ksw_md_thumb = 2131231502;
        public static final int lock_img_chose = 2131231511;
        public static final int lock_img_un_chose = 2131231519;
        public static final int login_profile = 2131231525;
        /**
         * The notification_ drawables from notification_action_background to
         * notification_icon_background hold the consecutive values 2131231533 to 2131231540 in
         * declaration order.
         */
        public static final int notification_action_background = 2131231533;
        public static final int notification_bg = 2131231534;
        public static final int notification_bg_low = 2131231535;
        public static final int notification_bg_low_normal = 2131231536;
        public static final int notification_bg_low_pressed = 2131231537;
        public static final int notification_bg_normal = 2131231538;
        public static final int notification_bg_normal_pressed = 2131231539;
        public static final int notification_icon_background = 2131231540;
        /**
         * The five numbered intro drawables follow alphabetical order of the spelled number, so
         * their values do not rise with the number: one is 2131231544, two 2131231547, three
         * 2131231546, four 2131231542 and five 2131231541. A sequence shown in numeric order has
         * to list these constants by name instead of stepping through values.
         */
        public static final int notification_intro_five = 2131231541;
        public static final int notification_intro_four = 2131231542;
        public static final int notification_intro_gradient_bg = 2131231543;
        public static final int notification_intro_one = 2131231544;
        public static final int notification_intro_sum = 2131231545;
        public static final int notification_intro_three = 2131231546;
        public static final int notification_intro_two = 2131231547;
        public static final int notification_mobile_bg = 2131231549;
        public static final int notification_template_icon_bg = 2131231550;
        public static final int notification_template_icon_low_bg = 2131231551;
        public static final int notification_tile_bg = 2131231552;
        public static final int notify_panel_notification_icon_bg = 2131231556;
        public static final int selector_checkbox = 2131231607;
        public static final int selector_dialog_btn = 2131231608;
        public static final int selector_purple_round_btn = 2131231615;
        public static final int selector_shape_white_btn = 2131231622;
        public static final int selector_sl_back_bg = 2131231624;
        public static final int selector_sl_main_color_round_btn = 2131231625;
        public static final int selector_sl_preference_bg = 2131231626;
        public static final int selector_sl_spinner_listselector = 2131231627;
        public static final int shape_ad_install_btn_bg = 2131231639;
        public static final int shape_bg_nm_clear_all = 2131231642;
        public static final int shape_solid_white_round_corner = 2131231688;
        public static final int shape_white_gradient_line = 2131231694;
        /**
         * The sl_ drawables form one gap-free run from 2131231697 for sl_back to 2131231711 for
         * sl_tips_bg_whole.
         */
        public static final int sl_back = 2131231697;
        public static final int sl_close = 2131231698;
        public static final int sl_coming_soon = 2131231699;
        public static final int sl_divider = 2131231700;
        public static final int sl_icon_arrow = 2131231701;
        public static final int sl_menu = 2131231702;
        public static final int sl_more = 2131231703;
        public static final int sl_network_error = 2131231704;
        public static final int sl_preference_triangle = 2131231705;
        public static final int sl_red_point = 2131231706;
        public static final int sl_shape_loading = 2131231707;
        public static final int sl_shape_select_questions = 2131231708;
        public static final int sl_switch_bg = 2131231709;
        public static final int sl_switch_thumb = 2131231710;
        public static final int sl_tips_bg_whole = 2131231711;
        public static final int transparent_drawable = 2131231860;
    }

    /**
     * String identifiers, again in name order with values rising from 2131492926 to 2131493953.
     */
    public static final class StringIds {
        public static final int al_enable_now = 2131492926;
        public static final int al_later = 2131492927;
        public static final int app_name = 2131492948;
        public static final int app_plus__download = 2131492950;
        public static final int cancel = 2131493011;
        public static final int clean = 2131493046;
        public static final int clean_all = 2131493047;
        public static final int clean_now = 2131493048;
        public static final int cleaning_completed = 2131493049;
        public static final int close = 2131493053;
        public static final int device_i_know = 2131493238;
        public static final int get_started = 2131493354;
        public static final int interlakentest = 2131493446;
        public static final int label_manage_ur_app_notifications = 2131493481;
        public static final int noti_clear_result_accessibility_card_des = 2131493574;
        public static final int noti_clear_result_accessibility_card_title = 2131493575;
        public static final int noti_clear_result_applock_card_des = 2131493576;
        public static final int noti_clear_result_applock_card_title = 2131493577;
        public static final int notification_clean_up = 2131493587;
        public static final int notification_cleaner_des = 2131493588;
        public static final int ok = 2131493611;
        public static final int open = 2131493613;
        public static final int pass_delete = 2131493618;
        /**
         * Same name as DrawableIds.sl_back with a different value, 2131493812 against 2131231697;
         * which one a reference gets depends only on the nested class it is written through.
         */
        public static final int sl_back = 2131493812;
        public static final int status_bar_notification_info_overflow = 2131493838;
        public static final int title_nm_remote_view = 2131493952;
        public static final int title_notification_cleaner = 2131493953;
    }

    /**
     * Layout identifiers. Unlike the classes above, values here do not rise along the declaration
     * order: battery_locker_ad_view at 2130903042 comes after the activity_ entries at 2130903106
     * to 2130903111. Only the pairing of name and value matters, so reordering the lines changes
     * no value.
     */
    public static final class LayoutIds {
        public static final int activity_nm_apps_select = 2130903106;
        public static final int activity_notification_manage = 2130903108;
        public static final int activity_open_noti_manage = 2130903111;
        public static final int battery_locker_ad_view = 2130903042;
        public static final int custom_dialog = 2130903059;
        public static final int head_view_result_notification_clear = 2130903265;
        public static final int header_notification_clean_list = 2130903266;
        public static final int item_notification_manage = 2130903282;
        public static final int item_notify_app = 2130903283;
        public static final int notification_action = 2130903411;
        public static final int notification_action_tombstone = 2130903412;
        public static final int notification_clean_ad_view = 2130903413;
        public static final int notification_clean_list_ad_view = 2130903414;
        public static final int notification_clean_result_common_card = 2130903415;
        public static final int notification_media_action = 2130903417;
        public static final int notification_media_cancel_action = 2130903418;
        /**
         * The eleven notification_template_ layouts hold the consecutive values 2130903419 to
         * 2130903429 in declaration order.
         */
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
        public static final int remote_view_manage_notification2 = 2130903442;
        public static final int single_image_card = 2130903446;
        public static final int sl_new_preference_spinner = 2130903448;
        /**
         * The lowest layout value, 2130903040, sits between sl_new_preference_spinner and
         * sl_preference_spinner, whose values are 2130903448 and 2130903449; despite the shared
         * prefix it is a separate identifier from both.
         */
        public static final int sl_preference = 2130903040;
        public static final int sl_preference_spinner = 2130903449;
        public static final int sl_preference_spinner_item = 2130903450;
        public static final int sl_title_bar = 2130903451;
        public static final int view_notify_clean_intro = 2130903496;
        public static final int view_result_notification_clear = 2130903498;
        /**
         * The four wx_default_list_item variants and wx_notify_list_item hold the consecutive
         * values 2130903529 to 2130903533.
         */
        public static final int wx_default_list_item = 2130903529;
        public static final int wx_default_list_item_check = 2130903530;
        public static final int wx_default_list_item_large_icon = 2130903531;
        public static final int wx_default_list_item_switch = 2130903532;
        public static final int wx_notify_list_item = 2130903533;
    }

    /**
     * Identifiers for individual views. Nothing in this class ties a view identifier to a
     * particular LayoutIds entry, and values mostly rise along the list, with the exceptions noted
     * below.
     */
    public static final class ViewIds {
        public static final int action0 = 2131296260;
        public static final int action_container = 2131296268;
        public static final int action_divider = 2131296270;
        public static final int action_image = 2131296271;
        public static final int action_text = 2131296277;
        public static final int actions = 2131296278;
        public static final int ad_choice = 2131296287;
        public static final int ad_item = 2131296288;
        public static final int app_item = 2131296317;
        public static final int async = 2131296328;
        public static final int blocking = 2131296379;
        public static final int bottom_fl = 2131296388;
        public static final int btn_left = 2131296412;
        public static final int btn_right = 2131296417;
        public static final int button_install = 2131296428;
        public static final int cancel_action = 2131296433;
        public static final int chronometer = 2131296446;
        public static final int dialog_layout = 2131296566;
        public static final int dialog_message = 2131296567;
        public static final int dialog_title = 2131296574;
        public static final int end_padder = 2131296590;
        public static final int forever = 2131296627;
        public static final int icon = 2131296692;
        public static final int icon_group = 2131296694;
        public static final int iv_app_icon = 2131296781;
        /**
         * The eight numbered app-icon views come right after iv_app_icon at 2131296781 and, like
         * the dot colors, follow alphabetical order of the spelled number: eight is 2131296782,
         * one 2131296785, two 2131296789. Filling slots one to eight in order means naming each
         * constant, since adding the slot number to iv_app_icon gives a different view's value.
         */
        public static final int iv_app_icon_eight = 2131296782;
        public static final int iv_app_icon_five = 2131296783;
        public static final int iv_app_icon_four = 2131296784;
        public static final int iv_app_icon_one = 2131296785;
        public static final int iv_app_icon_seven = 2131296786;
        public static final int iv_app_icon_six = 2131296787;
        public static final int iv_app_icon_three = 2131296788;
        public static final int iv_app_icon_two = 2131296789;
        /**
         * Same pattern for the four background icons: four 2131296791, one 2131296792, three
         * 2131296793, two 2131296794.
         */
        public static final int iv_bg_icon_four = 2131296791;
        public static final int iv_bg_icon_one = 2131296792;
        public static final int iv_bg_icon_three = 2131296793;
        public static final int iv_bg_icon_two = 2131296794;
        public static final int iv_func_image = 2131296812;
        public static final int iv_image = 2131296819;
        /**
         * Declared after iv_image yet holds the smaller value, 2131296817 against 2131296819. The
         * imageView_ entries below, at 2131296701 to 2131296703, are lower than every iv_ value
         * above them, so position in this list says nothing about relative value.
         */
        public static final int iv_ic_result = 2131296817;
        public static final int iv_right_menu = 2131296826;
        public static final int imageView_ad = 2131296701;
        public static final int imageView_banner = 2131296702;
        public static final int imageView_icon = 2131296703;
        public static final int info = 2131296761;
        public static final int italic = 2131296768;
        public static final int item_touch_helper_previous_elevation = 2131296777;
        public static final int line1 = 2131296860;
        public static final int line3 = 2131296861;
        public static final int listview = 2131296881;
        public static final int ll_app_icons = 2131296890;
        public static final int ll_clean_result = 2131296899;
        public static final int ll_empty_view = 2131296904;
        public static final int ll_movingView = 2131296918;
        public static final int ll_root = 2131296929;
        public static final int ll_title_des = 2131296942;
        public static final int ll_top = 2131296943;
        public static final int lv_card = 2131296992;
        public static final int m_notify_progress = 2131297040;
        public static final int m_recycle_view = 2131297060;
        public static final int media_actions = 2131297109;
        public static final int mode_arrow = 2131297115;
        public static final int mode_none = 2131297116;
        public static final int mode_switch = 2131297117;
        public static final int movingView = 2131297120;
        public static final int nc_intro_fl_cards = 2131297128;
        /**
         * The numbered intro cards repeat the alphabetical-number pattern: five is 2131297129,
         * four 2131297130, one 2131297131, three 2131297132 and two 2131297133.
         */
        public static final int nc_intro_iv_card_five = 2131297129;
        public static final int nc_intro_iv_card_four = 2131297130;
        public static final int nc_intro_iv_card_one = 2131297131;
        public static final int nc_intro_iv_card_three = 2131297132;
        public static final int nc_intro_iv_card_two = 2131297133;
        public static final int nc_intro_iv_close = 2131297134;
        public static final int nc_intro_sum_card = 2131297135;
        public static final int normal = 2131297144;
        public static final int notification_background = 2131297147;
        public static final int notification_main_column = 2131297148;
        public static final int notification_main_column_container = 2131297149;
        public static final int notify_clean_intro_view = 2131297151;
        public static final int preference_notify_manage = 2131297221;
        public static final int recyclerView = 2131297271;
        public static final int resultView = 2131297311;
        public static final int right_icon = 2131297328;
        public static final int right_side = 2131297329;
        public static final int rl_bottom = 2131297341;
        /**
         * The eight sl_preference_ view identifiers hold the consecutive values 2131297457 to
         * 2131297464 in declaration order.
         */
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
        public static final int superlock_title_bar = 2131297522;
        public static final int text = 2131297553;
        public static final int text2 = 2131297554;
        public static final int textview_summary = 2131297600;
        public static final int textview_title = 2131297601;
        public static final int time = 2131297620;
        public static final int title = 2131297622;
        public static final int title_bar_back_arrow = 2131297625;
        public static final int title_bar_right_menu = 2131297627;
        public static final int title_bar_title = 2131297628;
        public static final int tv_app_icon_more = 2131297653;
        public static final int tv_app_name = 2131297654;
        public static final int tv_clean_btn = 2131297670;
        public static final int tv_clean_up = 2131297671;
        public static final int tv_clear_all = 2131297672;
        public static final int tv_des = 2131297684;
        public static final int tv_func_des = 2131297700;
        public static final int tv_func_title = 2131297701;
        public static final int tv_open = 2131297737;
        public static final int tv_right_text = 2131297760;
        public static final int tv_time = 2131297790;
        public static final int tv_title = 2131297792;
        public static final int tv_title_nm_remote_view = 2131297793;
        public static final int v_empty_top = 2131297843;
        public static final int view_bottom_line = 2131297851;
        /**
         * The five wx_list_item_ view identifiers run without gaps from 2131297924 to 2131297928.
         */
        public static final int wx_list_item_arrow = 2131297924;
        public static final int wx_list_item_checkable = 2131297925;
        public static final int wx_list_item_icon = 2131297926;
        public static final int wx_list_item_summary = 2131297927;
        public static final int wx_list_item_title = 2131297928;
    }

    /**
     * Tables of identifiers. Each int[] lists its values in ascending numeric order, and each int
     * constant named Table_suffix is the zero-based index of one element of the array named Table,
     * so Table[Table_suffix] yields that element. Inserting or removing an element shifts every
     * later position, and every index constant past that point must be renumbered to match. final
     * fixes only each array reference, so the elements themselves can still be written, and any
     * such write is seen by every reader of the array.
     */
    public static final class Styleable {
        /**
         * Thirteen entries, indices 0 to 12. The first two values, 16843071 and 16843072, are far
         * smaller than the rest and come first because of the ascending order; the other eleven
         * form two runs, 2130968723 to 2130968728 and 2130968778 to 2130968782. For example
         * CardView_contentPadding is 8, and CardView[8] is 2130968778, the first value of the
         * second run.
         */
        public static final int[] CardView = {16843071, 16843072, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782};
        /**
         * minHeight is 1 while minWidth, declared after it, is 0: the constants are listed by name
         * but numbered by array position, so CardView[0] is 16843071 for minWidth and CardView[1]
         * is 16843072 for minHeight.
         */
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        /**
         * Six consecutive entries, 2130968843 to 2130968848. Its index constants appear further
         * down, after the FontFamilyFont array, and run 0 to 5 in the same order, so
         * FontFamily_fontProviderQuery at 5 reads 2130968848.
         */
        public static final int[] FontFamily = {2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848};
        /**
         * These indices come before the array they index. They are compile-time constants that
         * never read the array, so the order of declaration has no effect; font is 0, so
         * FontFamilyFont[0] is 2130968842.
         */
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * Three entries whose values straddle FontFamily's: 2130968842 lies just below
         * FontFamily's first element, and 2130968849 and 2130968850 just above its last, so the
         * two tables share no value.
         */
        public static final int[] FontFamilyFont = {2130968842, 2130968849, 2130968850};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Fifteen consecutive values, 2130968917 to 2130968931, with indices 0 to 14 in name
         * order, so name order, array order and value order coincide here: ListItem_li_title is 14
         * and ListItem[14] is 2130968931.
         */
        public static final int[] ListItem = {2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931};
        public static final int ListItem_li_arrow = 0;
        public static final int ListItem_li_arrow_visible = 1;
        public static final int ListItem_li_checked = 2;
        public static final int ListItem_li_clickable = 3;
        public static final int ListItem_li_divider_align_with_text_area = 4;
        public static final int ListItem_li_divider_color = 5;
        public static final int ListItem_li_divider_margin_end = 6;
        public static final int ListItem_li_divider_margin_start = 7;
        public static final int ListItem_li_divider_thickness = 8;
        public static final int ListItem_li_icon = 9;
        public static final int ListItem_li_icon_visible = 10;
        public static final int ListItem_li_layout = 11;
        public static final int ListItem_li_summary = 12;
        public static final int ListItem_li_summary_visible = 13;
        public static final int ListItem_li_title = 14;
        /**
         * Indices 0 to 11 are declared before the array they index; md_dot_count at 5 reads
         * MovingDotView[5], which is 2130968977.
         */
        public static final int MovingDotView_md_animator_duration = 0;
        public static final int MovingDotView_md_btn_text_color = 1;
        public static final int MovingDotView_md_center_dot_back = 2;
        public static final int MovingDotView_md_center_dot_radius = 3;
        public static final int MovingDotView_md_dot_color = 4;
        public static final int MovingDotView_md_dot_count = 5;
        public static final int MovingDotView_md_dot_max_radius = 6;
        public static final int MovingDotView_md_dot_max_speed = 7;
        public static final int MovingDotView_md_dot_min_radius = 8;
        public static final int MovingDotView_md_dot_min_speed = 9;
        public static final int MovingDotView_md_text_color = 10;
        public static final int MovingDotView_md_text_size = 11;
        /**
         * Twelve consecutive values, 2130968972 to 2130968983, matching the twelve index constants
         * above. The array length must stay equal to the highest index plus one, or that last
         * index would fall outside the array.
         */
        public static final int[] MovingDotView = {2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983};
        /**
         * Eleven entries. orientation sits at 0 and descendantFocusability at 1 because their
         * values, 16842948 and 16842993, are the two smallest. The rest are not contiguous:
         * layoutManager at 7 reads 2130968915, reverseLayout at 8 reads 2130969058, spanCount at 9
         * reads 2130969099 and stackFromEnd at 10 reads 2130969106.
         */
        public static final int[] RecyclerView = {16842948, 16842993, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968915, 2130969058, 2130969099, 2130969106};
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
         * Seventeen consecutive values, 2130969011 to 2130969027, at indices 0 to 16;
         * prefer_summary_color, the last index 16, reads 2130969027.
         */
        public static final int[] SLPreference = {2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027};
        public static final int SLPreference_prefer_arrow = 0;
        public static final int SLPreference_prefer_checked = 1;
        public static final int SLPreference_prefer_divider_title = 2;
        public static final int SLPreference_prefer_explanation = 3;
        public static final int SLPreference_prefer_explanation_color = 4;
        public static final int SLPreference_prefer_icon = 5;
        public static final int SLPreference_prefer_icon_tint = 6;
        public static final int SLPreference_prefer_item_change = 7;
        public static final int SLPreference_prefer_mode = 8;
        public static final int SLPreference_prefer_right_text_color = 9;
        public static final int SLPreference_prefer_right_text_drawable_left = 10;
        public static final int SLPreference_prefer_right_text_drawable_padding = 11;
        public static final int SLPreference_prefer_showDivider = 12;
        public static final int SLPreference_prefer_showRedPoint = 13;
        public static final int SLPreference_prefer_show_right_text = 14;
        public static final int SLPreference_prefer_summary = 15;
        public static final int SLPreference_prefer_summary_color = 16;
        /**
         * Two entries: sl_bar_back_visible at 0 reads 2130969088 and sl_bar_title at 1 reads
         * 2130969089.
         */
        public static final int[] SLTitleBar = {2130969088, 2130969089};
        public static final int SLTitleBar_sl_bar_back_visible = 0;
        public static final int SLTitleBar_sl_bar_title = 1;
        /**
         * The 21 SwitchButton indices, 0 to 20, come before the array at the end of the class and
         * follow its element order; for example kswThumbWidth is 19.
         */
        public static final int SwitchButton_kswAnimationDuration = 0;
        public static final int SwitchButton_kswAutoAdjustTextPosition = 1;
        public static final int SwitchButton_kswBackColor = 2;
        public static final int SwitchButton_kswBackDrawable = 3;
        public static final int SwitchButton_kswBackMeasureRatio = 4;
        public static final int SwitchButton_kswBackRadius = 5;
        public static final int SwitchButton_kswFadeBack = 6;
        public static final int SwitchButton_kswTextMarginH = 7;
        public static final int SwitchButton_kswTextOff = 8;
        public static final int SwitchButton_kswTextOn = 9;
        public static final int SwitchButton_kswThumbColor = 10;
        public static final int SwitchButton_kswThumbDrawable = 11;
        public static final int SwitchButton_kswThumbHeight = 12;
        public static final int SwitchButton_kswThumbMargin = 13;
        public static final int SwitchButton_kswThumbMarginBottom = 14;
        public static final int SwitchButton_kswThumbMarginLeft = 15;
        public static final int SwitchButton_kswThumbMarginRight = 16;
        public static final int SwitchButton_kswThumbMarginTop = 17;
        public static final int SwitchButton_kswThumbRadius = 18;
        public static final int SwitchButton_kswThumbWidth = 19;
        public static final int SwitchButton_kswTintColor = 20;
        /**
         * Twenty-one consecutive values from 2130968893 to 2130968913, so SwitchButton[19] for
         * kswThumbWidth is 2130968912 and SwitchButton[20] for kswTintColor is 2130968913. Adding
         * an attribute needs both a new element and a new index constant equal to that element's
         * position.
         */
        public static final int[] SwitchButton = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913};
    }
}
