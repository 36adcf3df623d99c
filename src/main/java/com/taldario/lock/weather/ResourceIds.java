/*
 * Holds named integer constants for the app's resources, grouped by kind into nested holder
 * classes: attribute tables with their position indexes, strings, dimensions, drawables, colors, a
 * single condition entry, layouts and view identifiers. Nothing here has behaviour or mutable
 * state, and no constant refers to another, so the holders can be read in any order. Every scalar
 * member is a static final int set from a literal, which makes it a compile-time constant: the
 * Java compiler copies its value into each class that reads it, so a changed value only reaches
 * callers that are recompiled. The int arrays in StyleableIds are not compile-time constants; they
 * are built when that class is initialised and are read through the field at run time.
 */
package com.taldario.lock.weather;

/**
 * The outer class holds no fields of its own and serves only as a namespace. Some simple names
 * appear in more than one holder: cancel is both a string and a drawable, sl_back is both a string
 * and a drawable, btn_white_translucent is both a drawable and a color, and title is both a color
 * and a view id. If two holders are static-imported on demand, a bare use of such a name fails to
 * compile as ambiguous, so keep those references qualified, for example StringIds.cancel rather
 * than cancel.
 */
public final class ResourceIds {

    /**
     * Pairs an int array per component with index constants named Component_attribute, where each
     * index is a position in the array of the same prefix. For every array below, the indexes of
     * its prefix cover 0 up to length minus one exactly once, so a value read from a lookup built
     * on an array is found by its index. For example, EnhancedTextView_drawableTint is 7 and
     * selects the eighth element of EnhancedTextView, which is 2130968808. If an element is
     * inserted, removed or moved, every index after it must shift with it, or reads return the
     * wrong attribute without any error.
     */
    public static final class StyleableIds {
        /**
         * Ten indexes, 0 through 9, for the ten-element EnhancedTextView array. The suffixes are
         * listed in alphabetical order, and that order matches the positions: drawableTint (7)
         * sorts before drawableTopHeight (8) because "Ti" comes before "To".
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
         * These three indexes belong to the three-element FontFamilyFont array, not to FontFamily,
         * even though they are declared first. Because each prefix has its own array,
         * FontFamilyFont_font and FontFamily_fontProviderAuthority are both 0 but select different
         * values: 2130968842 and 2130968843.
         */
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * Six indexes, 0 through 5, for the six-element FontFamily array. fontProviderQuery, at 5,
         * is the last element, 2130968848.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Seven indexes, 0 through 6, for IconicView. The shadow settings use positions 2 to 5,
         * and iconSize at 6 selects the last element, 2130968877.
         */
        public static final int IconicView_iconChar = 0;
        public static final int IconicView_iconColor = 1;
        public static final int IconicView_iconShadowColor = 2;
        public static final int IconicView_iconShadowDx = 3;
        public static final int IconicView_iconShadowDy = 4;
        public static final int IconicView_iconShadowRadius = 5;
        public static final int IconicView_iconSize = 6;
        /**
         * Fifteen indexes, 0 through 14, for ListItem. The li_ prefix is part of each attribute's
         * name and is kept here unchanged. li_title at 14 selects the final element, 2130968931.
         * li_icon at 9 selects 2130968926.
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
         * These two are declared out of numeric order, with descendantFocusability (1) listed
         * before orientation (0). Only the assigned value matters, so orientation reads element 0,
         * 16842948, and descendantFocusability reads element 1, 16842993. These two android_
         * entries hold the two smallest values in the array, which is why they take the first two
         * places in its ascending order.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        /**
         * The remaining RecyclerView indexes run from 2 to 10 and cover the rest of the
         * eleven-element array. For example, spanCount at 9 selects 2130969099, and stackFromEnd
         * at 10 selects the last element, 2130969106.
         */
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
         * Seventeen indexes, 0 through 16, for SLPreference, each named with the prefer_ prefix as
         * it appears in the attribute name. prefer_mode at 8 selects 2130969019, and
         * prefer_summary_color at 16 selects the last element, 2130969027.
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
         * Two indexes for the two-element SLTitleBar array: sl_bar_back_visible reads 2130969088
         * and sl_bar_title reads 2130969089.
         */
        public static final int SLTitleBar_sl_bar_back_visible = 0;
        public static final int SLTitleBar_sl_bar_title = 1;
        /**
         * Twenty-one indexes, 0 through 20, for SwitchButton, all with the ksw prefix. The five
         * thumb-margin entries sit next to each other at positions 13 to 17. kswTintColor at 20
         * selects the last element, 2130968913.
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
         * These have the same ten suffixes and the same positions, 0 to 9, as the EnhancedTextView
         * indexes, with weather_ added to each name. Their array holds different values, though,
         * so always pair each index with the array of its own prefix. Mixing the two sets selects
         * the same position only as long as both lists keep the same order.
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
         * Twenty-three indexes, 0 through 22, for WeatherWidgetView, grouped by the text they
         * style. The city entries are 4 to 8, temperature 9 to 11, temperature symbol 12 to 14,
         * temperature unit 15 to 17, weather description 18 to 20, and the icon 21 to 22. Adding
         * an attribute in the middle shifts every index after it.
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
         * The values rise, but they are not consecutive: no element is 2130968807. So a position
         * can't be found by subtracting the first value. 2130968808 minus 2130968683 is 125, yet
         * 2130968808 sits at position 7.
         */
        public static final int[] EnhancedTextView = new int[]{2130968683, 2130968801, 2130968802, 2130968803,
                2130968804, 2130968805, 2130968806, 2130968808, 2130968809, 2130968810};
        /**
         * The six FontFamily values are consecutive, 2130968843 to 2130968848. FontFamilyFont's
         * three values, 2130968842, 2130968849 and 2130968850, fall on both sides of that run, so
         * one component's elements need not form a contiguous block.
         */
        public static final int[] FontFamily = new int[]{2130968843, 2130968844, 2130968845, 2130968846, 2130968847,
                2130968848};
        public static final int[] FontFamilyFont = new int[]{2130968842, 2130968849, 2130968850};
        /**
         * Seven consecutive values, 2130968871 to 2130968877, in the order of the IconicView
         * indexes: iconChar first and iconSize last.
         */
        public static final int[] IconicView = new int[]{2130968871, 2130968872, 2130968873, 2130968874, 2130968875,
                2130968876, 2130968877};
        /**
         * Fifteen consecutive values, 2130968917 to 2130968931, with position i holding 2130968917
         * plus i. For example, li_icon at 9 holds 2130968926.
         */
        public static final int[] ListItem = new int[]{2130968917, 2130968918, 2130968919, 2130968920, 2130968921,
                2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929,
                2130968930, 2130968931};
        /**
         * The first two elements are far smaller than the rest. After them the values still rise,
         * but with large jumps, for example from 2130968833 to 2130968915 and then to 2130969058.
         * Keep the ascending order when editing, and keep the indexes in step with it.
         */
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130968829, 2130968830, 2130968831,
                2130968832, 2130968833, 2130968915, 2130969058, 2130969099, 2130969106};
        /**
         * Seventeen consecutive values, 2130969011 to 2130969027, so prefer_showRedPoint at 13
         * holds 2130969024.
         */
        public static final int[] SLPreference = new int[]{2130969011, 2130969012, 2130969013, 2130969014,
                2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022,
                2130969023, 2130969024, 2130969025, 2130969026, 2130969027};
        /**
         * The smallest array: two consecutive values, read through the SLTitleBar indexes 0 and 1.
         */
        public static final int[] SLTitleBar = new int[]{2130969088, 2130969089};
        /**
         * Twenty-one consecutive values, 2130968893 to 2130968913. kswThumbWidth at 19 holds
         * 2130968912.
         */
        public static final int[] SwitchButton = new int[]{2130968893, 2130968894, 2130968895, 2130968896,
                2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904,
                2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912,
                2130968913};
        /**
         * Ten consecutive values, 2130969198 to 2130969207. Unlike EnhancedTextView, this array
         * has no gap, so weather_drawableTint at 7 holds 2130969205.
         */
        public static final int[] WeatherEnhancedTextView = new int[]{2130969198, 2130969199, 2130969200,
                2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207};
        /**
         * Twenty-three consecutive values, 2130968946 to 2130968968, so lw_weather_icon_size at 22
         * holds the last one.
         */
        public static final int[] WeatherWidgetView = new int[]{2130968946, 2130968947, 2130968948, 2130968949,
                2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957,
                2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965,
                2130968966, 2130968967, 2130968968};
    }

    /**
     * String resource ids. The declaration order does not follow the numeric order: ok,
     * 2131493611, is followed by no_temperature_range, 2131493566. A new constant can go anywhere
     * in this class, and a value should be looked up by its name, never by its place in the list.
     */
    public static final class StringIds {
        public static final int ad_mark = 2131492907;
        public static final int al_enable_now = 2131492926;
        public static final int al_later = 2131492927;
        public static final int app_build = 2131492935;
        public static final int app_name = 2131492948;
        public static final int app_plus__download = 2131492950;
        public static final int cancel = 2131493011;
        public static final int device_i_know = 2131493238;
        public static final int loading = 2131493489;
        /**
         * The eight direction strings are split across the class: north, northeast and northwest
         * here, south, southeast and southwest further down, and east and west after those. Look
         * for all eight by name when changing them together.
         */
        public static final int north = 2131493569;
        public static final int northeast = 2131493570;
        public static final int northwest = 2131493571;
        public static final int ok = 2131493611;
        /**
         * This sits apart from the related temperature_range, no_temperature and
         * no_city_temperature strings declared lower down. Their values are not adjacent either,
         * so nothing ties these constants together except their names.
         */
        public static final int no_temperature_range = 2131493566;
        public static final int pass_delete = 2131493618;
        public static final int product_summary = 2131493666;
        public static final int product_title = 2131493667;
        public static final int sl_back = 2131493812;
        public static final int south = 2131493827;
        public static final int southeast = 2131493828;
        public static final int southwest = 2131493829;
        public static final int east = 2131493266;
        public static final int west = 2131494053;
        public static final int status_bar_notification_info_overflow = 2131493838;
        public static final int lw_sun_moon_title = 2131493530;
        public static final int lw_wind_spin_title = 2131493533;
        /**
         * Three temperature-unit strings with consecutive values, 2131493875 to 2131493877.
         * weather_temperature_unit, declared further down, is a separate string with its own
         * value.
         */
        public static final int temperature_unit_celsius = 2131493875;
        public static final int temperature_unit_fahrenheit = 2131493876;
        public static final int temperature_unit_symbol = 2131493877;


        public static final int throne_weather_title = 2131493943;
        public static final int time_ago_just_now = 2131493944;

        /**
         * weather_current_city through weather_setting_ani hold 2131494030 to 2131494032 and then
         * 2131494043 to 2131494046. The values in between belong to the weather_detail_ and
         * weather_notify_ strings declared further down.
         */
        public static final int weather_current_city = 2131494030;
        public static final int weather_daily_forecast = 2131494031;
        public static final int weather_daily_forecast_desc = 2131494032;
        public static final int weather_remind = 2131494043;
        public static final int weather_remind_desc = 2131494044;
        public static final int weather_setting = 2131494045;
        public static final int weather_setting_ani = 2131494046;
        public static final int query_hint = 2131493674;
        public static final int query_city = 2131493672;
        public static final int retry_tip = 2131493695;
        public static final int query_city_empty = 2131493673;

        public static final int locker_weather_refresh = 2131493514;
        public static final int weather_edit_city = 2131494038;
        /**
         * speed_mph is listed first, but its value is one higher than speed_kph. The pair is
         * matched by name, not by order.
         */
        public static final int speed_mph = 2131493831;
        public static final int speed_kph = 2131493830;
        public static final int weather_temperature_unit = 2131494047;
        public static final int weather_update_time = 2131494050;
        /**
         * weather_unkown, weather_nil and weather_update_fail hold 2131494048, 2131494039 and
         * 2131494049, scattered among the other weather_ strings. The names are used here exactly
         * as declared.
         */
        public static final int weather_unkown = 2131494048;
        public static final int weather_nil = 2131494039;
        public static final int weather_update_fail = 2131494049;
        /**
         * The three notification strings are declared in descending value order, from 2131494042
         * down to 2131494040.
         */
        public static final int weather_notify_title_today = 2131494042;
        public static final int weather_notify_title_tmr = 2131494041;
        public static final int weather_notify_desc = 2131494040;
        /**
         * Five detail-label strings with consecutive values, 2131494033 to 2131494037: city,
         * humidity, sunrise, sunset and visibility, in alphabetical order.
         */
        public static final int weather_detail_city = 2131494033;
        public static final int weather_detail_humidity = 2131494034;
        public static final int weather_detail_sunrise = 2131494035;
        public static final int weather_detail_sunset = 2131494036;
        public static final int weather_detail_visibility = 2131494037;

        public static final int forecast_unit = 2131493326;
        public static final int date_range = 2131493201;
        public static final int temperature_range = 2131493874;
        public static final int add_new_location = 2131492916;
        public static final int lw_wind_from = 2131493531;
        public static final int lw_wind_speed = 2131493532;
        public static final int wallpaper_load_more_data_no_network = 2131494024;
        public static final int no_temperature = 2131493565;
        public static final int no_city_temperature = 2131493561;

        /**
         * Two consecutive distance-unit strings, km at 2131493252 and mi at 2131493253.
         */
        public static final int distance_km = 2131493252;
        public static final int distance_mi = 2131493253;
    }

    /**
     * Dimension resource ids. The first four text-size names are declared in the order 12, 16, 20,
     * 14, but the values follow a different order: uma_sp14, at 2131165490, lies between uma_sp12
     * at 2131165489 and uma_sp16 at 2131165491.
     */
    public static final class DimenIds {
        public static final int app_icon_size = 2131165262;
        public static final int common__title_bar_height = 2131165307;
        public static final int uma_sp12 = 2131165489;
        public static final int uma_sp16 = 2131165491;
        public static final int uma_sp20 = 2131165492;
        public static final int uma_sp14 = 2131165490;
        public static final int uma_card_button_height = 2131165477;
        public static final int uma_system_status_bar_height = 2131165493;
        /**
         * A pair with consecutive values, 2131165392 and 2131165393. The 2 suffix names a separate
         * constant and has no numeric relation to the first.
         */
        public static final int lw_dynamic_sunny_size = 2131165392;
        public static final int lw_dynamic_sunny_size2 = 2131165393;
        public static final int throne_rl_margin_l = 2131165474;
        public static final int throne_temp_margin_t = 2131165475;
        public static final int lw_default_l_margin_t = 2131165391;
        public static final int lw_main_icon_city_margin_t = 2131165394;
        public static final int lw_main_temperature_desc_margin_t = 2131165395;
        public static final int lw_no_desc_loading_margin_b = 2131165396;
        public static final int throne_city_hd_max_length = 2131165473;
        /**
         * The compat_ material dimensions hold consecutive values, 2131165309 to 2131165313, right
         * after common_corner_radius at 2131165308.
         */
        public static final int common_corner_radius = 2131165308;
        public static final int compat_button_inset_horizontal_material = 2131165309;
        public static final int compat_button_inset_vertical_material = 2131165310;
        public static final int compat_button_padding_horizontal_material = 2131165311;
        public static final int compat_button_padding_vertical_material = 2131165312;
        public static final int compat_control_corner_material = 2131165313;
        public static final int fastscroll_default_thickness = 2131165355;
        public static final int fastscroll_margin = 2131165356;
        public static final int fastscroll_minimum_range = 2131165357;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165377;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165378;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165379;
        /**
         * Nine ksw_md_thumb dimensions with consecutive values, 2131165380 to 2131165388, in
         * alphabetical order. They share the ksw prefix with the SwitchButton attribute indexes,
         * but they are separate ids from a different holder.
         */
        public static final int ksw_md_thumb_ripple_size = 2131165380;
        public static final int ksw_md_thumb_ripple_size_w = 2131165381;
        public static final int ksw_md_thumb_shadow_inset = 2131165382;
        public static final int ksw_md_thumb_shadow_inset_bottom = 2131165383;
        public static final int ksw_md_thumb_shadow_inset_top = 2131165384;
        public static final int ksw_md_thumb_shadow_offset = 2131165385;
        public static final int ksw_md_thumb_shadow_size = 2131165386;
        public static final int ksw_md_thumb_solid_inset = 2131165387;
        public static final int ksw_md_thumb_solid_size = 2131165388;
        /**
         * Fifteen notification dimensions with consecutive values, 2131165405 to 2131165419,
         * declared in value order.
         */
        public static final int notification_action_icon_size = 2131165405;
        public static final int notification_action_text_size = 2131165406;
        public static final int notification_big_circle_margin = 2131165407;
        public static final int notification_content_margin_start = 2131165408;
        public static final int notification_large_icon_height = 2131165409;
        public static final int notification_large_icon_width = 2131165410;
        public static final int notification_main_column_padding_top = 2131165411;
        public static final int notification_media_narrow_margin = 2131165412;
        public static final int notification_right_icon_size = 2131165413;
        public static final int notification_right_side_padding_top = 2131165414;
        public static final int notification_small_icon_background_padding = 2131165415;
        public static final int notification_small_icon_size_as_large = 2131165416;
        public static final int notification_subtext_size = 2131165417;
        public static final int notification_top_pad = 2131165418;
        public static final int notification_top_pad_large_text = 2131165419;
        /**
         * This is a different id from ksw_md_thumb_ripple_size_w, even though the names differ
         * only by prefix. It is 2131165460, against 2131165381.
         */
        public static final int sl_thumb_ripple_size_w = 2131165460;
        /**
         * The remaining uma_ dimensions, 2131165476 to 2131165499, surround the four uma_sp
         * entries declared at the top of this class, 2131165489 to 2131165492.
         */
        public static final int uma_button_text_size = 2131165476;
        public static final int uma_depth_z_1 = 2131165478;
        public static final int uma_depth_z_2 = 2131165479;
        public static final int uma_depth_z_3 = 2131165480;
        public static final int uma_dialog_btn_height_min = 2131165481;
        public static final int uma_dialog_btn_width_min = 2131165482;
        public static final int uma_dialog_shadow_size_max = 2131165483;
        public static final int uma_list_item_height_single_line_min = 2131165484;
        public static final int uma_padding = 2131165485;
        public static final int uma_padding_big = 2131165486;
        public static final int uma_padding_extra_small = 2131165487;
        public static final int uma_padding_small = 2131165488;
        public static final int uma_text_size_group = 2131165494;
        public static final int uma_text_size_list = 2131165495;
        public static final int uma_text_size_primary = 2131165496;
        public static final int uma_text_size_secondary = 2131165497;
        public static final int uma_text_size_tip = 2131165498;
        public static final int uma_text_size_title = 2131165499;

    }

    /**
     * Drawable resource ids, declared in no fixed order. al_unlock, at 2131230811, comes before
     * al_lock, at 2131230806.
     */
    public static final class DrawableIds {
        public static final int al_unlock = 2131230811;
        public static final int al_lock = 2131230806;
        public static final int ic_add = 2131231320;
        public static final int icon_gps_open = 2131231441;
        public static final int icon_gps_close = 2131231440;
        public static final int ic_delete = 2131231341;
        public static final int ic_checked = 2131231336;
        public static final int ic_un_check = 2131231417;
        /**
         * Seventeen weather_ drawables whose numeric suffixes are part of their names. The values
         * rise in the text order of the names, not in the order of the suffixes: weather_11 is
         * 2131231877, below weather_3 at 2131231886, and weather_3200 is 2131231888. No arithmetic
         * turns a suffix into its id, so any mapping has to name each constant.
         */
        public static final int weather_0 = 2131231876;
        public static final int weather_3 = 2131231886;
        public static final int weather_5 = 2131231890;
        public static final int weather_6 = 2131231891;
        public static final int weather_9 = 2131231892;
        public static final int weather_11 = 2131231877;
        public static final int weather_13 = 2131231878;
        public static final int weather_17 = 2131231879;
        public static final int weather_18 = 2131231880;
        public static final int weather_20 = 2131231881;
        public static final int weather_25 = 2131231882;
        public static final int weather_26 = 2131231883;
        public static final int weather_27 = 2131231884;
        public static final int weather_28 = 2131231885;
        public static final int weather_31 = 2131231887;
        public static final int weather_34 = 2131231889;
        public static final int weather_3200 = 2131231888;
        /**
         * The six detail icons, humidity through wind, hold the consecutive values 2131231893 to
         * 2131231898 in alphabetical order. weather_not_loctate, at 2131231894, sits among them,
         * and its name is used as declared.
         */
        public static final int weather_not_loctate = 2131231894;
        public static final int weather_wind = 2131231898;
        public static final int weather_sunset = 2131231896;
        public static final int weather_sunrise = 2131231895;
        public static final int weather_humidity = 2131231893;
        public static final int weather_visibility = 2131231897;
        public static final int ic_weather_product = 2131231421;
        /**
         * Three background drawables with consecutive values, 2131230825 to 2131230827.
         */
        public static final int auge_weather_cloud_bg = 2131230825;
        public static final int auge_weather_default_bg = 2131230826;
        public static final int auge_weather_sunny_bg = 2131230827;
        public static final int btn_white_translucent = 2131230867;
        public static final int default_banner = 2131231012;
        public static final int sl_switch_bg = 2131231709;
        public static final int sl_switch_thumb = 2131231710;
        public static final int sl_shape_loading = 2131231707;
        public static final int sl_shape_select_questions = 2131231708;
        public static final int login_profile = 2131231525;
        public static final int icon_weather_update = 2131231480;
        public static final int sl_tips_bg_whole = 2131231711;
        public static final int icon_hv_city = 2131231446;
        public static final int guide_white_btn = 2131231310;
        public static final int guide_white_btn_pressed = 2131231311;
        public static final int notification_action_background = 2131231533;
        public static final int notification_icon_background = 2131231540;
        public static final int yahoo = 2131231902;
        public static final int theweatherchannel = 2131231849;
        public static final int shape_instead_card_bg = 2131231657;
        public static final int sl_coming_soon = 2131231699;
        public static final int sl_back = 2131231697;
        public static final int sl_menu = 2131231702;
        /**
         * This drawable shares the ksw_md_thumb prefix with the dimensions and colors of that
         * name, but it lives in a different holder and has its own value, 2131231502.
         */
        public static final int ksw_md_thumb = 2131231502;
        public static final int icon_add = 2131231424;
        public static final int search_magnifier = 2131231596;
        public static final int sl_more = 2131231703;
        public static final int sl_network_error = 2131231704;
        public static final int sl_divider = 2131231700;
        public static final int sl_icon_arrow = 2131231701;
        public static final int sl_red_point = 2131231706;
        public static final int sl_preference_triangle = 2131231705;
        /**
         * Six notification background drawables with consecutive values, 2131231534 to 2131231539.
         * The template and tile drawables, 2131231550 to 2131231552, and the panel icon
         * background, 2131231556, follow.
         */
        public static final int notification_bg = 2131231534;
        public static final int notification_bg_low = 2131231535;
        public static final int notification_bg_low_normal = 2131231536;
        public static final int notification_bg_low_pressed = 2131231537;
        public static final int notification_bg_normal = 2131231538;
        public static final int notification_bg_normal_pressed = 2131231539;
        public static final int notification_template_icon_bg = 2131231550;
        public static final int notification_template_icon_low_bg = 2131231551;
        public static final int notification_tile_bg = 2131231552;
        public static final int notify_panel_notification_icon_bg = 2131231556;
        public static final int ic_auto_location = 2131231325;
        /**
         * Shares its simple name with StringIds.cancel, but it is a separate drawable constant
         * with a different value, 2131230869, so qualify it when both holders are in scope.
         */
        public static final int cancel = 2131230869;
        public static final int drag_shadow_s = 2131231015;
        public static final int selector_sl_spinner_listselector = 2131231627;
        public static final int sl_close = 2131231698;
        /**
         * The five uma_ dialog drawables hold 2131231861 to 2131231865. The first of them,
         * uma_common_dialog_bg, is declared a few lines below the others.
         */
        public static final int uma_common_dialog_bottom_bg = 2131231862;
        public static final int uma_common_dialog_button_bg = 2131231863;
        public static final int uma_selector_common_dialog_item = 2131231864;
        public static final int selector_white_btn = 2131231638;
        public static final int selector_purple_round_btn = 2131231615;
        public static final int selector_sl_back_bg = 2131231624;
        public static final int uma_common_dialog_bg = 2131231861;
        public static final int uma_selector_common_dialog_strong_introduce_button = 2131231865;
        public static final int ic_tick = 2131231416;
        public static final int selector_dialog_btn = 2131231608;
        public static final int selector_sl_preference_bg = 2131231626;
        public static final int selector_temperature_unit = 2131231632;
    }

    /**
     * Color resource ids. The names title and btn_white_translucent are also used in ViewIds and
     * DrawableIds, so a bare reference depends on which holder is imported.
     */
    public static final class ColorIds {
        public static final int title = 2131100039;
        public static final int text_dark = 2131100032;
        public static final int translucent = 2131100044;
        public static final int btn_blue_press = 2131099710;
        public static final int primary_text_default_material_dark = 2131099916;
        public static final int secondary_text_default_material_dark = 2131099936;
        public static final int darker_gray = 2131099806;
        public static final int btn_white_translucent = 2131099714;
        public static final int btn_white_translucent_pressed = 2131099716;
        public static final int back_bg_pressed = 2131099693;
        public static final int sl_preference_bg = 2131099945;
        public static final int sl_preference_spinner_list_item_pressed = 2131099946;
        public static final int sl_black = 2131099943;
        public static final int sl_blue = 2131099944;
        public static final int yellow = 2131100070;
        public static final int secondary_text_default_material_light = 2131099937;
        public static final int sl_preference_title = 2131099948;
        public static final int sl_preference_summary = 2131099947;
        public static final int white = 2131100065;
        public static final int weather_hour_text_y = 2131100063;
        public static final int sl_red = 2131099949;
        public static final int weather_card_bg = 2131100061;
        public static final int purple = 2131099924;
        public static final int purple_press = 2131099925;
        public static final int sl_text_dark = 2131099951;
        public static final int title_divider = 2131100040;
        public static final int weather_blue = 2131100060;
        /**
         * Eight ksw_md_ colors with values from 2131099848 to 2131099855. They are declared out of
         * value order, with ripple_normal, 2131099850, listed before back_color, 2131099848.
         */
        public static final int ksw_md_ripple_normal = 2131099850;
        public static final int ksw_md_back_color = 2131099848;
        public static final int ksw_md_ripple_checked = 2131099849;
        public static final int ksw_md_solid_checked = 2131099851;
        public static final int ksw_md_solid_normal = 2131099854;
        public static final int ksw_md_solid_checked_disable = 2131099852;
        public static final int ksw_md_solid_disable = 2131099853;
        public static final int ksw_md_solid_shadow = 2131099855;
        public static final int sl_spinner_bg = 2131099950;
        public static final int ripple_material_light = 2131099932;
        /**
         * Three notification colors with consecutive values, 2131099883 to 2131099885, declared in
         * a different order from their values.
         */
        public static final int notification_icon_bg_color = 2131099884;
        public static final int notification_material_background_media_default_color = 2131099885;
        public static final int notification_action_color_filter = 2131099883;
        public static final int dialog_bg = 2131099815;
        public static final int lw_auto_ic_tint = 2131099859;
        public static final int lw_preference_bg = 2131099860;
        public static final int lw_sun_wind_line_bg = 2131099861;
        public static final int arrow_tint = 2131099692;
        public static final int menu_text_normal = 2131099874;
        /**
         * The uma_dialog_ colors run from 2131100046 to 2131100052. uma_text_color, declared a few
         * lines below them, holds the next value, 2131100053.
         */
        public static final int uma_dialog_title = 2131100052;
        public static final int uma_dialog_content = 2131100051;
        public static final int uma_dialog_button_normal = 2131100046;
        public static final int uma_dialog_button_strong_introduce_bg = 2131100048;
        public static final int uma_dialog_button_pressed_bg = 2131100047;
        public static final int uma_dialog_button_strong_introduce_pressed_bg = 2131100049;

        public static final int uma_dialog_button_weak_introduce = 2131100050;
        public static final int preference_summary = 2131099909;
        public static final int preference_title = 2131099910;
        public static final int uma_text_color = 2131100053;

    }

    /**
     * A holder with exactly one constant. Its value, 2130837514, lies outside the ranges used by
     * the other holders, so it should not be confused with any of them.
     */
    public static final class ConditionIds {
        public static final int weather_condition = 2130837514;
    }

    /**
     * Layout resource ids, declared in no fixed order. sl_preference, at 2130903040, holds the
     * lowest value in this holder.
     */
    public static final class LayoutIds {
        public static final int sl_preference = 2130903040;
        public static final int activity_weather_auge_detail = 2130903126;
        public static final int weather_city_item = 2130903501;
        public static final int layout_null_header = 2130903351;

        public static final int layout_throne_weather_view = 2130903397;
        public static final int custom_dialog = 2130903059;
        public static final int layout_throne_big_weather_view = 2130903382;
        public static final int layout_weather_forecast_item = 2130903399;
        /**
         * Ten weather_detail_ layouts with consecutive values, 2130903503 to 2130903512, in
         * alphabetical order from activity to wind_spin.
         */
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
        /**
         * The following weather_ layouts hold 2130903513 to 2130903518, but they are declared out
         * of order. weather_setting_activity, at 2130903518, comes before the search bar and
         * search layout at 2130903516 and 2130903517, and weather_null_view, at 2130903515, is
         * declared much lower down.
         */
        public static final int weather_list_item = 2130903513;
        public static final int weather_list_item_last = 2130903514;
        public static final int weather_setting_activity = 2130903518;
        public static final int weather_search_bar = 2130903516;
        public static final int weather_search_layout = 2130903517;
        /**
         * The notification templates and actions hold values from 2130903411 to 2130903429. They
         * are not in value order; for example, the big-media custom layout, 2130903420, is
         * declared after the plain media layout, 2130903426.
         */
        public static final int notification_media_action = 2130903417;
        public static final int notification_media_cancel_action = 2130903418;
        public static final int notification_template_big_media = 2130903419;
        public static final int notification_template_big_media_narrow = 2130903421;
        public static final int notification_template_lines_media = 2130903425;
        public static final int notification_template_media = 2130903426;
        public static final int notification_template_big_media_custom = 2130903420;
        public static final int notification_template_big_media_narrow_custom = 2130903422;
        public static final int notification_template_media_custom = 2130903427;
        public static final int notification_template_icon_group = 2130903424;
        public static final int notification_template_part_chronometer = 2130903428;
        public static final int notification_template_part_time = 2130903429;
        public static final int notification_action = 2130903411;
        public static final int notification_action_tombstone = 2130903412;
        public static final int notification_template_custom_big = 2130903423;
        /**
         * Three sl_ preference spinner layouts with consecutive values, 2130903448 to 2130903450.
         * sl_title_bar, declared a few lines below, holds the next value, 2130903451.
         */
        public static final int sl_new_preference_spinner = 2130903448;
        public static final int sl_preference_spinner = 2130903449;
        public static final int sl_preference_spinner_item = 2130903450;
        public static final int weather_null_view = 2130903515;
        public static final int lw_default_weather_widget = 2130903404;
        public static final int sl_title_bar = 2130903451;
        /**
         * Four wx_default_list_item layouts with values from 2130903529 to 2130903532. They are
         * declared as item, switch, check, large_icon, which is not their value order.
         */
        public static final int wx_default_list_item = 2130903529;
        public static final int wx_default_list_item_switch = 2130903532;
        public static final int wx_default_list_item_check = 2130903530;
        public static final int wx_default_list_item_large_icon = 2130903531;
        public static final int weather_default_detail = 2130903502;
        public static final int uma_common_dialog = 2130903491;
    }

    /**
     * View identifiers. Java rejects a repeated field name within one class, so each name here is
     * unique in ViewIds even though some, such as title, reappear in other holders.
     */
    public static final class ViewIds {
        public static final int city = 2131296448;
        public static final int temp = 2131297540;
        public static final int prec = 2131297202;
        public static final int linear_vh = 2131296876;
        public static final int view_sun_moon = 2131297873;
        public static final int view_wind_spin = 2131297875;
        public static final int text_location = 2131297574;
        public static final int not_locate = 2131297145;
        public static final int querying = 2131297262;
        public static final int forever = 2131296627;
        public static final int query_layout = 2131297261;
        public static final int progress_bar = 2131297252;
        public static final int lw_img_loading = 2131296996;
        public static final int erv_weather = 2131296593;
        public static final int text = 2131297553;
        public static final int icon = 2131296692;
        public static final int right_icon = 2131297328;
        public static final int weather_fgt = 2131297900;
        public static final int tv_title = 2131297792;
        public static final int img_back = 2131296715;
        public static final int right_btn_imageview = 2131297323;
        public static final int rl_wind = 2131297371;
        public static final int tv_wind_direction = 2131297805;
        public static final int tv_wind_speed = 2131297807;
        public static final int tv_wind_from = 2131297806;
        public static final int tv_wind_title = 2131297808;
        public static final int line_wind = 2131296864;
        public static final int linear_hour_root = 2131296870;
        public static final int dialog_title = 2131296574;
        public static final int dialog_message = 2131296567;
        public static final int weatherinfo = 2131297903;      // 天气信息
        public static final int bottom_layout = 2131296389;
        public static final int text_high_temperature = 2131297567;
        public static final int text_low_temperature = 2131297575;
        public static final int text_forecast_week = 2131297566;
        public static final int tv_humidity = 2131297709;
        public static final int tv_sunset_time = 2131297776;
        public static final int tv_sunrise_time = 2131297775;
        public static final int tv_visibility = 2131297795;

        public static final int rl_humidity = 2131297356;
        public static final int rl_visibility = 2131297368;
        public static final int end_padder = 2131296590;

        public static final int weather_container = 2131297899;
        public static final int linear_forecast = 2131296868;
        public static final int current_weather_temperature = 2131296536;
        public static final int current_weather_temperature_unit = 2131296537;
        public static final int current_weather_code_text = 2131296534;
        public static final int current_weather_range = 2131296535;
        public static final int translation_container = 2131297641;
        /**
         * The celsius and fahrenheit view ids come in pairs with consecutive values: celsius at
         * 2131296436 with celsius_layout at 2131296437, and fahrenheit at 2131296605 with
         * fahrenheit_layout at 2131296606. Here they are declared in the order fahrenheit,
         * fahrenheit_layout, celsius_layout, celsius.
         */
        public static final int fahrenheit = 2131296605;
        public static final int fahrenheit_layout = 2131296606;
        public static final int celsius_layout = 2131296437;
        public static final int celsius = 2131296436;
        public static final int weather_city_list = 2131297898;
        public static final int btn_left = 2131296412;
        public static final int btn_right = 2131296417;
        public static final int tv_product_title = 2131297753;
        public static final int ll_root = 2131296929;
        public static final int lw_pref_daily_forecast = 2131296997;
        public static final int lw_pref_reminder = 2131296998;
        /**
         * Together with lw_img_loading, declared above, the lw_ view ids hold the consecutive
         * values 2131296996 to 2131297004. The text ids share suffixes with the WeatherWidgetView
         * attribute indexes, but these are separate view ids.
         */
        public static final int lw_weather_icon = 2131297004;
        public static final int lw_text_city = 2131296999;
        public static final int lw_text_temperature = 2131297000;
        public static final int lw_text_temperature_symbol = 2131297001;
        public static final int lw_text_temperature_unit = 2131297002;
        public static final int lw_text_weather_desc = 2131297003;
        public static final int parent_layout = 2131297183;
        public static final int text2 = 2131297554;
        public static final int time = 2131297620;
        public static final int iv_wind = 2131296844;
        public static final int iv_humidity = 2131296816;
        public static final int iv_sunset = 2131296835;
        public static final int iv_sunrise = 2131296834;
        public static final int iv_visibility = 2131296841;
        public static final int weather_city_layout = 2131297897;
        public static final int rl_header = 2131297355;
        public static final int linear_header = 2131296869;
        public static final int result_summary = 2131297315;
        public static final int update_summary = 2131297829;
        public static final int btn_delete = 2131296406;
        public static final int btn_drag = 2131296408;
        public static final int spinner = 2131297499;
        public static final int list_item_text_city = 2131296880;
        public static final int tv_right_text = 2131297760;
        public static final int uma_key_bitmap = 2131297812;
        public static final int search_edit = 2131297402;
        public static final int search_cancel_btn = 2131297399;
        public static final int uma_task_id_for_loading_image = 2131297813;
        public static final int ad = 2131296286;
        public static final int superlock_title_bar = 2131297522;
        public static final int view_top_space = 2131297874;
        public static final int iv_right_menu = 2131296826;
        public static final int img_forecast_icon = 2131296721;
        public static final int img_weather_arrow = 2131296760;
        public static final int rv_forecast = 2131297376;
        public static final int item_touch_helper_previous_elevation = 2131296777;
        public static final int rl_weather_more_city = 2131297370;
        public static final int text_symbol = 2131297587;
        /**
         * Three mode_ ids with consecutive values, 2131297115 to 2131297117, declared in the order
         * none, switch, arrow, while the values run arrow, none, switch.
         */
        public static final int mode_none = 2131297116;
        public static final int mode_switch = 2131297117;
        public static final int mode_arrow = 2131297115;
        public static final int relative_temperature = 2131297305;
        public static final int relative_location = 2131297298;
        public static final int relative_weather_icon = 2131297306;
        public static final int lv_weather_cities = 2131296995;
        public static final int rv_hours = 2131297377;
        public static final int linear_temperature_unit = 2131296875;
        public static final int throne_recycle_view = 2131297607;
        public static final int frame_detail_bg = 2131296635;
        public static final int preference_weather_city = 2131297246;
        public static final int normal = 2131297144;
        public static final int search_layout = 2131297412;
        public static final int rl_weather_animation = 2131297369;
        public static final int info = 2131296761;
        public static final int img_product = 2131296731;
        public static final int hour = 2131296691;
        public static final int img_throne_loading = 2131296752;
        public static final int sfl_refresh = 2131297440;
        /**
         * Five text_throne_ ids with values from 2131297588 to 2131297592. They are not declared
         * in value order: city comes before region in the value order but after it in the list.
         */
        public static final int text_throne_temp_region = 2131297592;
        public static final int text_throne_city = 2131297588;
        public static final int text_throne_temp = 2131297591;
        public static final int text_throne_desc = 2131297589;
        public static final int img_throne_source = 2131296753;
        public static final int iv_source_icon = 2131296832;
        public static final int text_throne_humidity = 2131297590;
        public static final int setting_layout = 2131297439;

        /**
         * The notification view ids, from here to status_bar_latest_event_content, are mixed in
         * with the dialog and list ids. They are not grouped by value.
         */
        public static final int icon_group = 2131296694;
        public static final int action_container = 2131296268;
        public static final int action_divider = 2131296270;
        public static final int line1 = 2131296860;
        public static final int title_bar_back_arrow = 2131297625;
        public static final int title_bar_title = 2131297628;
        public static final int title_bar_right_menu = 2131297627;
        /**
         * Eight sl_preference_ view ids with values from 2131297457 to 2131297464. Seven are
         * declared here; sl_preference_divider, at 2131297458, appears further down.
         */
        public static final int sl_preference_switch = 2131297463;
        public static final int sl_preference_icon = 2131297460;
        public static final int sl_preference_explanation = 2131297459;
        public static final int sl_preference_title_divider = 2131297464;
        public static final int sl_preference_red_point = 2131297461;
        public static final int sl_preference_arrow = 2131297457;
        public static final int sl_preference_summary = 2131297462;
        public static final int title = 2131297622;
        /**
         * The common_dialog_ view ids hold eleven consecutive values, 2131296468 to 2131296478.
         * Ten are declared here, and common_dialog_title, at 2131296474, appears further down
         * among the notification ids.
         */
        public static final int common_dialog_top_close_button = 2131296476;
        public static final int common_dialog_top_image = 2131296477;
        public static final int common_dialog_content = 2131296470;
        public static final int common_dialog_button_container = 2131296468;
        public static final int common_dialog_title_content_container = 2131296475;
        public static final int common_dialog_negative_button = 2131296471;
        public static final int common_dialog_positive_button = 2131296472;
        public static final int common_dialog_strong_introduce_button = 2131296473;
        public static final int common_dialog_close_button = 2131296469;
        public static final int common_dialog_view_top_container = 2131296478;
        public static final int action0 = 2131296260;
        public static final int action_image = 2131296271;
        public static final int action_text = 2131296277;
        public static final int actions = 2131296278;
        public static final int async = 2131296328;
        public static final int blocking = 2131296379;
        public static final int cancel_action = 2131296433;
        public static final int chronometer = 2131296446;
        public static final int common_dialog_title = 2131296474;
        public static final int dialog_layout = 2131296566;
        public static final int img_throne_icon = 2131296751;
        public static final int italic = 2131296768;
        public static final int left = 2131296855;
        public static final int line3 = 2131296861;
        public static final int listview = 2131296881;
        public static final int media_actions = 2131297109;
        public static final int notification_background = 2131297147;
        public static final int notification_main_column = 2131297148;
        public static final int notification_main_column_container = 2131297149;
        public static final int right = 2131297321;
        public static final int right_side = 2131297329;
        public static final int search = 2131297386;
        public static final int sl_preference_divider = 2131297458;
        public static final int status_bar_latest_event_content = 2131297507;
        /**
         * Five wx_list_item_ view ids with consecutive values, 2131297924 to 2131297928, in
         * alphabetical order. They are the last entries in this holder.
         */
        public static final int wx_list_item_arrow = 2131297924;
        public static final int wx_list_item_checkable = 2131297925;
        public static final int wx_list_item_icon = 2131297926;
        public static final int wx_list_item_summary = 2131297927;
        public static final int wx_list_item_title = 2131297928;
    }
}
