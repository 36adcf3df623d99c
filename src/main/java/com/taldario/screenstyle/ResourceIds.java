/*
 * Holds integer resource identifiers in four nested holder classes: layouts, views, strings, and
 * styleable attribute arrays with their index constants. Nothing here computes or changes anything
 * at run time; other code reads the public static final fields directly. Most fields are constant
 * expressions fixed at compile time. A few fields in each nested class, and all the int arrays,
 * are blank finals set once in that class's static initializer, so they are read from the
 * initialized class. In StyleableIds each group of index constants gives positions in the int
 * array whose name matches the group's prefix.
 */
package com.taldario.screenstyle;

/**
 * Final, and its only members are the four nested classes, so it holds no instance state. Callers
 * name constants through the nested class, for example ResourceIds.LayoutIds.sl_title_bar.
 */
public final class ResourceIds {

    /** Layout resource ids. */
    public static final class LayoutIds {
        /**
         * Each field written with an initializer is a constant variable. Its number is copied into
         * every class that reads it when that class is compiled, so a changed value here reaches
         * existing readers only after they are recompiled too.
         */
        public static final int activity_weather_auge_detail = 2130903126;
        public static final int custom_dialog = 2130903059;
        public static final int layout_null_header = 2130903351;
        /**
         * Blank final: it is declared without a value and gets 2130903364 in the static block
         * below. Because it is not a constant expression, it cannot be used as a switch case
         * label, unlike its initialized neighbours.
         */
        public static final int layout_screen_style_date;
        /**
         * Also a blank final, assigned 2130903365 in the static block, one above
         * layout_screen_style_date. Readers fetch it from the initialized LayoutIds class at run
         * time rather than having it copied in at compile time.
         */
        public static final int layout_screen_style_date_weather;
        public static final int layout_throne_big_weather_view = 2130903382;
        public static final int layout_throne_weather_view = 2130903397;
        public static final int layout_weather_forecast_item = 2130903399;
        public static final int lw_default_weather_widget = 2130903404;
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
        /**
         * The layout fields are listed by name, not by value. sl_preference, at 2130903040, is the
         * smallest layout id here yet comes after sl_new_preference_spinner at 2130903448, so a
         * field's place in the list says nothing about its number.
         */
        public static final int sl_preference = 2130903040;
        public static final int sl_preference_spinner = 2130903449;
        public static final int sl_preference_spinner_item = 2130903450;
        public static final int sl_title_bar = 2130903451;
        public static final int uma_common_dialog = 2130903491;
        /**
         * Blank final set to 2130903079 in the static block. The first read of it from another
         * class initializes LayoutIds; a read of an initialized field such as uma_common_dialog
         * does not, because that value is already inlined.
         */
        public static final int v_clockview_l;
        public static final int weather_city_item = 2130903501;
        public static final int weather_default_detail = 2130903502;
        public static final int weather_detail_activity = 2130903503;
        public static final int weather_detail_bottom_view = 2130903504;
        public static final int weather_detail_forecast_view = 2130903505;
        public static final int weather_detail_frag_cardview = 2130903506;
        public static final int weather_detail_header_hours_view = 2130903507;
        public static final int weather_detail_hour_view = 2130903508;
        public static final int weather_detail_hv_view = 2130903509;
        public static final int weather_detail_product_view = 2130903510;
        public static final int weather_detail_sun_moon_view = 2130903511;
        public static final int weather_detail_wind_spin_view = 2130903512;
        public static final int weather_list_item = 2130903513;
        public static final int weather_list_item_last = 2130903514;
        public static final int weather_null_view = 2130903515;
        public static final int weather_search_bar = 2130903516;
        public static final int weather_search_layout = 2130903517;
        public static final int weather_setting_activity = 2130903518;
        public static final int wx_default_list_item = 2130903529;
        public static final int wx_default_list_item_check = 2130903530;
        public static final int wx_default_list_item_large_icon = 2130903531;
        public static final int wx_default_list_item_switch = 2130903532;

        static {
            // This block is the only place the three LayoutIds blank finals get values. Java
            // requires each one to be assigned exactly once here, so deleting or repeating one of
            // these assignments is a compile error rather than a silent zero.
            layout_screen_style_date = 2130903364;
            layout_screen_style_date_weather = 2130903365;
            v_clockview_l = 2130903079;
        }
    }

    /** View resource ids. */
    public static final class ViewIds {
        /**
         * View id values rise in the same order as the names. action0 is 2131296260 and
         * wx_list_item_title, the last field, is 2131297928, and every field in between, including
         * the blank finals set in the static block, fits that ascending run.
         */
        public static final int action0 = 2131296260;
        public static final int action_container = 2131296268;
        public static final int action_divider = 2131296270;
        public static final int action_image = 2131296271;
        public static final int action_text = 2131296277;
        public static final int actions = 2131296278;
        public static final int ad = 2131296286;
        public static final int async = 2131296328;
        public static final int blocking = 2131296379;
        public static final int bottom_layout = 2131296389;
        public static final int btn_delete = 2131296406;
        public static final int btn_drag = 2131296408;
        public static final int btn_left = 2131296412;
        public static final int btn_right = 2131296417;
        public static final int cancel_action = 2131296433;
        public static final int celsius = 2131296436;
        public static final int celsius_layout = 2131296437;
        public static final int chronometer = 2131296446;
        public static final int city = 2131296448;
        /**
         * Blank final assigned 2131296456 in the static block. That value falls between city
         * (2131296448) and common_dialog_button_container (2131296468), so it keeps the ascending
         * order of the listing.
         */
        public static final int clock_view_big;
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
        public static final int current_weather_code_text = 2131296534;
        public static final int current_weather_range = 2131296535;
        public static final int current_weather_temperature = 2131296536;
        public static final int current_weather_temperature_unit = 2131296537;
        /**
         * Blank final set to 2131296548, which lies between current_weather_temperature_unit
         * (2131296537) and dialog_layout (2131296566).
         */
        public static final int date_txt_view;
        public static final int dialog_layout = 2131296566;
        public static final int dialog_message = 2131296567;
        public static final int dialog_title = 2131296574;
        public static final int end_padder = 2131296590;
        public static final int erv_weather = 2131296593;
        public static final int fahrenheit = 2131296605;
        public static final int fahrenheit_layout = 2131296606;
        public static final int forever = 2131296627;
        public static final int frame_detail_bg = 2131296635;
        public static final int hour = 2131296691;
        public static final int icon = 2131296692;
        public static final int icon_group = 2131296694;
        /**
         * Blank final set to 2131296708, between icon_group (2131296694) and img_back
         * (2131296715).
         */
        public static final int img_alarm;
        public static final int img_back = 2131296715;
        public static final int img_forecast_icon = 2131296721;
        public static final int img_product = 2131296731;
        public static final int img_throne_icon = 2131296751;
        public static final int img_throne_loading = 2131296752;
        public static final int img_throne_source = 2131296753;
        public static final int img_weather_arrow = 2131296760;
        public static final int info = 2131296761;
        public static final int italic = 2131296768;
        public static final int item_touch_helper_previous_elevation = 2131296777;
        public static final int iv_humidity = 2131296816;
        public static final int iv_right_menu = 2131296826;
        public static final int iv_source_icon = 2131296832;
        public static final int iv_sunrise = 2131296834;
        public static final int iv_sunset = 2131296835;
        public static final int iv_visibility = 2131296841;
        public static final int iv_wind = 2131296844;
        public static final int left = 2131296855;
        public static final int line1 = 2131296860;
        public static final int line3 = 2131296861;
        public static final int line_wind = 2131296864;
        /**
         * Blank final set to 2131296867, directly below linear_forecast (2131296868) and above
         * line_wind (2131296864).
         */
        public static final int linear_date;
        public static final int linear_forecast = 2131296868;
        public static final int linear_header = 2131296869;
        public static final int linear_hour_root = 2131296870;
        public static final int linear_temperature_unit = 2131296875;
        public static final int linear_vh = 2131296876;
        public static final int list_item_text_city = 2131296880;
        public static final int listview = 2131296881;
        public static final int ll_root = 2131296929;
        public static final int lv_weather_cities = 2131296995;
        public static final int lw_img_loading = 2131296996;
        public static final int lw_pref_daily_forecast = 2131296997;
        public static final int lw_pref_reminder = 2131296998;
        public static final int lw_text_city = 2131296999;
        public static final int lw_text_temperature = 2131297000;
        public static final int lw_text_temperature_symbol = 2131297001;
        public static final int lw_text_temperature_unit = 2131297002;
        public static final int lw_text_weather_desc = 2131297003;
        public static final int lw_weather_icon = 2131297004;
        public static final int media_actions = 2131297109;
        public static final int mode_arrow = 2131297115;
        public static final int mode_none = 2131297116;
        public static final int mode_switch = 2131297117;
        public static final int normal = 2131297144;
        public static final int not_locate = 2131297145;
        public static final int notification_background = 2131297147;
        public static final int notification_main_column = 2131297148;
        public static final int notification_main_column_container = 2131297149;
        public static final int parent_layout = 2131297183;
        public static final int prec = 2131297202;
        public static final int preference_weather_city = 2131297246;
        public static final int progress_bar = 2131297252;
        public static final int query_layout = 2131297261;
        public static final int querying = 2131297262;
        public static final int relative_location = 2131297298;
        public static final int relative_temperature = 2131297305;
        public static final int relative_weather_icon = 2131297306;
        public static final int result_summary = 2131297315;
        public static final int right = 2131297321;
        public static final int right_btn_imageview = 2131297323;
        public static final int right_icon = 2131297328;
        public static final int right_side = 2131297329;
        public static final int rl_header = 2131297355;
        public static final int rl_humidity = 2131297356;
        public static final int rl_visibility = 2131297368;
        public static final int rl_weather_animation = 2131297369;
        public static final int rl_weather_more_city = 2131297370;
        public static final int rl_wind = 2131297371;
        public static final int rv_forecast = 2131297376;
        public static final int rv_hours = 2131297377;
        public static final int search = 2131297386;
        public static final int search_cancel_btn = 2131297399;
        public static final int search_edit = 2131297402;
        public static final int search_layout = 2131297412;
        public static final int setting_layout = 2131297439;
        public static final int sfl_refresh = 2131297440;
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
        public static final int temp = 2131297540;
        public static final int text = 2131297553;
        public static final int text2 = 2131297554;
        public static final int text_forecast_week = 2131297566;
        public static final int text_high_temperature = 2131297567;
        public static final int text_location = 2131297574;
        public static final int text_low_temperature = 2131297575;
        public static final int text_symbol = 2131297587;
        public static final int text_throne_city = 2131297588;
        public static final int text_throne_desc = 2131297589;
        public static final int text_throne_humidity = 2131297590;
        public static final int text_throne_temp = 2131297591;
        public static final int text_throne_temp_region = 2131297592;
        public static final int throne_recycle_view = 2131297607;
        public static final int time = 2131297620;
        public static final int title = 2131297622;
        public static final int title_bar_back_arrow = 2131297625;
        public static final int title_bar_right_menu = 2131297627;
        public static final int title_bar_title = 2131297628;
        public static final int translation_container = 2131297641;
        public static final int tv_humidity = 2131297709;
        public static final int tv_product_title = 2131297753;
        public static final int tv_right_text = 2131297760;
        public static final int tv_sunrise_time = 2131297775;
        public static final int tv_sunset_time = 2131297776;
        public static final int tv_title = 2131297792;
        public static final int tv_visibility = 2131297795;
        public static final int tv_wind_direction = 2131297805;
        public static final int tv_wind_from = 2131297806;
        public static final int tv_wind_speed = 2131297807;
        public static final int tv_wind_title = 2131297808;
        public static final int uma_key_bitmap = 2131297812;
        public static final int uma_task_id_for_loading_image = 2131297813;
        public static final int update_summary = 2131297829;
        /**
         * Blank final set to 2131297842, between update_summary (2131297829) and view_sun_moon
         * (2131297873).
         */
        public static final int v_clockview_textclock;
        public static final int view_sun_moon = 2131297873;
        public static final int view_top_space = 2131297874;
        public static final int view_wind_spin = 2131297875;
        public static final int weather_city_layout = 2131297897;
        public static final int weather_city_list = 2131297898;
        public static final int weather_container = 2131297899;
        public static final int weather_fgt = 2131297900;
        /**
         * Blank final set to 2131297902, between weather_fgt (2131297900) and weatherinfo
         * (2131297903).
         */
        public static final int weather_view;
        public static final int weatherinfo = 2131297903;
        public static final int wx_list_item_arrow = 2131297924;
        public static final int wx_list_item_checkable = 2131297925;
        public static final int wx_list_item_icon = 2131297926;
        public static final int wx_list_item_summary = 2131297927;
        public static final int wx_list_item_title = 2131297928;

        static {
            // Assigns the six ViewIds blank finals. The first read of any of them from another
            // class initializes ViewIds and runs this block once; reads of the initialized
            // constants elsewhere in ViewIds never trigger it.
            clock_view_big = 2131296456;
            date_txt_view = 2131296548;
            img_alarm = 2131296708;
            linear_date = 2131296867;
            v_clockview_textclock = 2131297842;
            weather_view = 2131297902;
        }
    }

    /** String resource ids. */
    public static final class StringIds {
        /**
         * String id values also rise with the names, from ad_mark at 2131492907 to west at
         * 2131494053, and the one blank final keeps that order.
         */
        public static final int ad_mark = 2131492907;
        public static final int add_new_location = 2131492916;
        public static final int al_enable_now = 2131492926;
        public static final int al_later = 2131492927;
        public static final int app_build = 2131492935;
        public static final int app_name = 2131492948;
        public static final int app_plus__download = 2131492950;
        public static final int cancel = 2131493011;
        /**
         * Blank final set in the static block to 2131493052. That value lies between cancel
         * (2131493011) and date_range (2131493201).
         */
        public static final int clock_date_format;
        public static final int date_range = 2131493201;
        public static final int device_i_know = 2131493238;
        public static final int distance_km = 2131493252;
        public static final int distance_mi = 2131493253;
        public static final int east = 2131493266;
        public static final int forecast_unit = 2131493326;
        public static final int loading = 2131493489;
        public static final int locker_weather_refresh = 2131493514;
        public static final int lw_sun_moon_title = 2131493530;
        public static final int lw_wind_from = 2131493531;
        public static final int lw_wind_speed = 2131493532;
        public static final int lw_wind_spin_title = 2131493533;
        public static final int no_city_temperature = 2131493561;
        public static final int no_temperature = 2131493565;
        public static final int no_temperature_range = 2131493566;
        public static final int north = 2131493569;
        public static final int northeast = 2131493570;
        public static final int northwest = 2131493571;
        public static final int ok = 2131493611;
        public static final int pass_delete = 2131493618;
        public static final int product_summary = 2131493666;
        public static final int product_title = 2131493667;
        public static final int query_city = 2131493672;
        public static final int query_city_empty = 2131493673;
        public static final int query_hint = 2131493674;
        public static final int retry_tip = 2131493695;
        public static final int sl_back = 2131493812;
        public static final int south = 2131493827;
        public static final int southeast = 2131493828;
        public static final int southwest = 2131493829;
        public static final int speed_kph = 2131493830;
        public static final int speed_mph = 2131493831;
        public static final int status_bar_notification_info_overflow = 2131493838;
        public static final int temperature_range = 2131493874;
        public static final int temperature_unit_celsius = 2131493875;
        public static final int temperature_unit_fahrenheit = 2131493876;
        public static final int temperature_unit_symbol = 2131493877;
        public static final int throne_weather_title = 2131493943;
        public static final int time_ago_just_now = 2131493944;
        public static final int wallpaper_load_more_data_no_network = 2131494024;
        public static final int weather_current_city = 2131494030;
        public static final int weather_daily_forecast = 2131494031;
        public static final int weather_daily_forecast_desc = 2131494032;
        public static final int weather_detail_city = 2131494033;
        public static final int weather_detail_humidity = 2131494034;
        public static final int weather_detail_sunrise = 2131494035;
        public static final int weather_detail_sunset = 2131494036;
        public static final int weather_detail_visibility = 2131494037;
        public static final int weather_edit_city = 2131494038;
        public static final int weather_nil = 2131494039;
        public static final int weather_notify_desc = 2131494040;
        public static final int weather_notify_title_tmr = 2131494041;
        public static final int weather_notify_title_today = 2131494042;
        public static final int weather_remind = 2131494043;
        public static final int weather_remind_desc = 2131494044;
        public static final int weather_setting = 2131494045;
        public static final int weather_setting_ani = 2131494046;
        public static final int weather_temperature_unit = 2131494047;
        public static final int weather_unkown = 2131494048;
        public static final int weather_update_fail = 2131494049;
        public static final int weather_update_time = 2131494050;
        public static final int west = 2131494053;

        static {
            // clock_date_format is the only blank final in StringIds. This block therefore exists
            // only to set it, and it runs when StringIds is first initialized.
            clock_date_format = 2131493052;
        }
    }

    /** Styleable attribute arrays and their indices. */
    public static final class StyleableIds {
        /**
         * Indices 0 to 9 name the ten positions of the EnhancedTextView array. For example,
         * EnhancedTextView_drawableTint = 7 selects EnhancedTextView[7], which is 2130968808.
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
         * Indices 0 to 2 cover the three elements of FontFamilyFont. FontFamilyFont_fontWeight = 2
         * picks 2130968850, the last element.
         */
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * Indices 0 to 5 match the six elements of FontFamily. FontFamily_fontProviderQuery = 5
         * picks 2130968848.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Indices 0 to 6 match the seven elements of IconicView. IconicView_iconSize = 6 picks
         * 2130968877.
         */
        public static final int IconicView_iconChar = 0;
        public static final int IconicView_iconColor = 1;
        public static final int IconicView_iconShadowColor = 2;
        public static final int IconicView_iconShadowDx = 3;
        public static final int IconicView_iconShadowDy = 4;
        public static final int IconicView_iconShadowRadius = 5;
        public static final int IconicView_iconSize = 6;
        /**
         * Indices 0 to 14 match the fifteen ListItem elements. ListItem_li_title = 14 selects the
         * last element, 2130968931.
         */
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
         * The field order here does not give the position. descendantFocusability is listed first
         * but is index 1, and orientation is index 0. RecyclerView[0] is 16842948 and
         * RecyclerView[1] is 16842993, the two values far below the rest of that array.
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
         * Indices 0 to 16 match the seventeen SLPreference elements.
         * SLPreference_prefer_summary_color = 16 selects 2130969027.
         */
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
         * Two indices for the two-element SLTitleBar array. SLTitleBar_sl_bar_title = 1 selects
         * 2130969089.
         */
        public static final int SLTitleBar_sl_bar_back_visible = 0;
        public static final int SLTitleBar_sl_bar_title = 1;
        /**
         * Indices 0 to 20 match the twenty-one SwitchButton elements. SwitchButton_kswTintColor =
         * 20 selects 2130968913.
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
         * The three TextClock indices are blank finals, set to 0, 1 and 2 in the static block.
         * Unlike the other index groups, they are not compile-time constants, so they cannot be
         * switch labels, and reading one initializes StyleableIds.
         */
        public static final int TextClock_format12Hour;
        public static final int TextClock_format24Hour;
        public static final int TextClock_timeZone;
        /**
         * Same ten positions and suffix order as the EnhancedTextView group, but these point into
         * a different array. WeatherEnhancedTextView_weather_drawableTint = 7 selects 2130969205,
         * whereas EnhancedTextView_drawableTint = 7 gives 2130968808.
         */
        public static final int WeatherEnhancedTextView_weather_autoMarquee = 0;
        public static final int WeatherEnhancedTextView_weather_drawableBottomHeight = 1;
        public static final int WeatherEnhancedTextView_weather_drawableBottomWidth = 2;
        public static final int WeatherEnhancedTextView_weather_drawableLeftHeight = 3;
        public static final int WeatherEnhancedTextView_weather_drawableLeftWidth = 4;
        public static final int WeatherEnhancedTextView_weather_drawableRightHeight = 5;
        public static final int WeatherEnhancedTextView_weather_drawableRightWidth = 6;
        public static final int WeatherEnhancedTextView_weather_drawableTint = 7;
        public static final int WeatherEnhancedTextView_weather_drawableTopHeight = 8;
        public static final int WeatherEnhancedTextView_weather_drawableTopWidth = 9;
        /**
         * Indices 0 to 22 match the twenty-three WeatherWidgetView elements.
         * WeatherWidgetView_lw_weather_icon_size = 22 selects the last element, 2130968968.
         */
        public static final int WeatherWidgetView_lw_city_gps_left_right = 0;
        public static final int WeatherWidgetView_lw_img_loading = 1;
        public static final int WeatherWidgetView_lw_img_loading_size = 2;
        public static final int WeatherWidgetView_lw_layout = 3;
        public static final int WeatherWidgetView_lw_text_city = 4;
        public static final int WeatherWidgetView_lw_text_city_color = 5;
        public static final int WeatherWidgetView_lw_text_city_drawablePadding = 6;
        public static final int WeatherWidgetView_lw_text_city_maxWidth = 7;
        public static final int WeatherWidgetView_lw_text_city_size = 8;
        public static final int WeatherWidgetView_lw_text_temperature = 9;
        public static final int WeatherWidgetView_lw_text_temperature_color = 10;
        public static final int WeatherWidgetView_lw_text_temperature_size = 11;
        public static final int WeatherWidgetView_lw_text_temperature_symbol = 12;
        public static final int WeatherWidgetView_lw_text_temperature_symbol_color = 13;
        public static final int WeatherWidgetView_lw_text_temperature_symbol_size = 14;
        public static final int WeatherWidgetView_lw_text_temperature_unit = 15;
        public static final int WeatherWidgetView_lw_text_temperature_unit_color = 16;
        public static final int WeatherWidgetView_lw_text_temperature_unit_size = 17;
        public static final int WeatherWidgetView_lw_text_weather_desc = 18;
        public static final int WeatherWidgetView_lw_text_weather_desc_color = 19;
        public static final int WeatherWidgetView_lw_text_weather_desc_size = 20;
        public static final int WeatherWidgetView_lw_weather_icon = 21;
        public static final int WeatherWidgetView_lw_weather_icon_size = 22;
        /**
         * The arrays are assigned only in the static block below. final fixes the reference and
         * not the contents, so every reader shares one array object, and a write to any element is
         * seen by all of them.
         */
        public static final int[] EnhancedTextView;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] IconicView;
        public static final int[] ListItem;
        public static final int[] RecyclerView;
        public static final int[] SLPreference;
        public static final int[] SLTitleBar;
        public static final int[] SwitchButton;
        public static final int[] TextClock;
        public static final int[] WeatherEnhancedTextView;
        public static final int[] WeatherWidgetView;

        static {
            // Nothing in this block reads another field, so the order of its assignments has no
            // effect on the results. Each blank final still has to be assigned exactly once here.
            TextClock_format12Hour = 0;
            TextClock_format24Hour = 1;
            TextClock_timeZone = 2;
            // Ten elements for indices 0 to 9. The values are not contiguous: 2130968683 is
            // followed by 2130968801, and 2130968807 is absent between positions 6 and 7.
            // Positions must therefore come from the index constants, not from arithmetic on the
            // first value.
            EnhancedTextView = new int[]{2130968683, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805,
                    2130968806, 2130968808, 2130968809, 2130968810};
            // Six consecutive values, 2130968843 through 2130968848, for FontFamily indices 0 to
            // 5.
            FontFamily = new int[]{2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848};
            // Three elements: 2130968842 at index 0, which is one below FontFamily's first value,
            // then a jump to 2130968849 and 2130968850 for indices 1 and 2.
            FontFamilyFont = new int[]{2130968842, 2130968849, 2130968850};
            // Seven consecutive values, 2130968871 through 2130968877, for IconicView indices 0 to
            // 6.
            IconicView = new int[]{2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877};
            // Fifteen consecutive values, 2130968917 through 2130968931, for ListItem indices 0 to
            // 14.
            ListItem = new int[]{2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923,
                    2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931};
            // Eleven elements. The two small values sit at indices 0 and 1, then come values from
            // 2130968829 upward with gaps. For example, index 7, RecyclerView_layoutManager, holds
            // 2130968915 after 2130968833 at index 6.
            RecyclerView = new int[]{16842948, 16842993, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833,
                    2130968915, 2130969058, 2130969099, 2130969106};
            // Seventeen consecutive values, 2130969011 through 2130969027, for SLPreference
            // indices 0 to 16.
            SLPreference = new int[]{2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
                    2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025,
                    2130969026, 2130969027};
            // Two consecutive values for SLTitleBar indices 0 and 1.
            SLTitleBar = new int[]{2130969088, 2130969089};
            // Twenty-one consecutive values, 2130968893 through 2130968913, for SwitchButton
            // indices 0 to 20.
            SwitchButton = new int[]{2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899,
                    2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907,
                    2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913};
            // Three elements: 2130968851 and 2130968852 at indices 0 and 1, then 2130969179 at
            // index 2, the position given by TextClock_timeZone.
            TextClock = new int[]{2130968851, 2130968852, 2130969179};
            // Ten consecutive values, 2130969198 through 2130969207, for WeatherEnhancedTextView
            // indices 0 to 9.
            WeatherEnhancedTextView = new int[]{2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
                    2130969204, 2130969205, 2130969206, 2130969207};
            // Twenty-three consecutive values, 2130968946 through 2130968968. For example,
            // WeatherWidgetView_lw_text_weather_desc = 18 selects 2130968964.
            WeatherWidgetView = new int[]{2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951,
                    2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959,
                    2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967,
                    2130968968};
        }
    }

}
