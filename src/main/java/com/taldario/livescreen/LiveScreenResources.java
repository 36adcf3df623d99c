/*
 * Holds the integer identifiers that the live screen code uses to reach packaged Android
 * resources, sorted into nested classes by resource type: dimensions, drawables, colors, layouts,
 * view ids, styles, attributes, styleable attribute arrays and strings. Each id packs the package
 * byte 0x7F and a type byte above a 16-bit entry number, so the same name in two nested classes
 * gives two different values. Callers pass these values to Resources, LayoutInflater,
 * findViewById, setTheme or obtainStyledAttributes. The Styleable arrays list Attr ids, and each
 * Styleable index constant is the position of one attribute in its array, used to read the
 * matching slot of the returned TypedArray. No method is declared; the only runtime work is
 * building the Styleable arrays when that class is initialized.
 */
package com.taldario.livescreen;

/**
 * Generated resource identifiers of the live screen module.
 */
public final class LiveScreenResources {
    /**
     * Dimension ids, type byte 0x07: app_icon_size 2131165262 = 0x7F070000 (2131165184) + 78 =
     * 0x7F07004E. Resolve one with Resources.getDimension or getDimensionPixelSize, which convert
     * the stored dp or sp value into pixels for the current display. The constant is an id, not a
     * size, so using it directly as a pixel count gives a meaningless number.
     */
    public static final class Dimen {
        /**
         * Every field in these classes is a constant variable in the Java sense, a static final
         * int initialised with a literal, so javac copies the value into each class that reads it;
         * after a value here changes, those readers must be recompiled or they keep using the old
         * id.
         */
        public static final int app_icon_size = 2131165262;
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
        public static final int ksw_md_thumb_ripple_size = 2131165380;
        public static final int ksw_md_thumb_shadow_inset = 2131165382;
        public static final int ksw_md_thumb_shadow_inset_bottom = 2131165383;
        public static final int ksw_md_thumb_shadow_inset_top = 2131165384;
        public static final int ksw_md_thumb_shadow_offset = 2131165385;
        public static final int ksw_md_thumb_shadow_size = 2131165386;
        public static final int ksw_md_thumb_solid_inset = 2131165387;
        public static final int ksw_md_thumb_solid_size = 2131165388;
        /**
         * The fifteen notification_* dimensions have consecutive ids 2131165405 to 2131165419,
         * that is 0x7F0700DD to 0x7F0700EB, one per field in the order written.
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
         * Field order inside these classes carries no meaning; only the value is looked up. For
         * example, progress_inner_size, declared after this field, is 0x7F070105 (2131165445),
         * below this one's 0x7F070114 (2131165460).
         */
        public static final int sl_thumb_ripple_size_w = 2131165460;
        public static final int progress_inner_size = 2131165445;
    }

    /**
     * Drawable ids, 0x7F08xxxx, e.g. al_lock 2131230806 = 0x7F080056. Several names recur in other
     * classes with different ids (live_screen in Id and String, apply in String,
     * btn_white_translucent in Color). The enclosing class fixes the resource type, so
     * Drawable.apply is not a substitute for String.apply.
     */
    public static final class Drawable {
        /**
         * Drawable ids are resolved through ContextCompat.getDrawable or setImageResource. The
         * entry numbers here run from 0x56 for al_lock to 0x3DF for sl_tips_bg_whole.
         */
        public static final int al_lock = 2131230806;
        public static final int al_unlock = 2131230811;
        /**
         * Drawable.apply is 0x7F080065 (2131230821) and String.apply is 0x7F0C0063 (2131492963);
         * the type bytes 0x08 and 0x0C are what keep the two apart.
         */
        public static final int apply = 2131230821;
        public static final int back = 2131230829;
        /**
         * This is 0x7F080093 (2131230867); Color.btn_white_translucent is 0x7F060042 (2131099714).
         * A drawable lookup needs this id and a color lookup needs the other.
         */
        public static final int btn_white_translucent = 2131230867;
        public static final int default_banner = 2131231012;
        public static final int delete = 2131231013;
        public static final int ic_add = 2131231320;
        public static final int ic_checked = 2131231336;
        public static final int ic_delete = 2131231341;
        public static final int ic_tick = 2131231416;
        public static final int ic_un_check = 2131231417;
        public static final int ksw_md_thumb = 2131231502;
        public static final int live_screen_bg = 2131231506;
        public static final int live_screen_default = 2131231508;
        public static final int login_profile = 2131231525;
        public static final int notification_action_background = 2131231533;
        public static final int notification_bg = 2131231534;
        public static final int notification_bg_low = 2131231535;
        public static final int notification_bg_low_normal = 2131231536;
        public static final int notification_bg_low_pressed = 2131231537;
        public static final int notification_bg_normal = 2131231538;
        public static final int notification_bg_normal_pressed = 2131231539;
        public static final int notification_icon_background = 2131231540;
        public static final int notification_template_icon_bg = 2131231550;
        public static final int notification_template_icon_low_bg = 2131231551;
        public static final int notification_tile_bg = 2131231552;
        public static final int notify_panel_notification_icon_bg = 2131231556;
        public static final int plus = 2131231569;
        public static final int preview = 2131231578;
        public static final int rect_bg = 2131231582;
        public static final int selector_dialog_btn = 2131231608;
        public static final int selector_sl_back_bg = 2131231624;
        public static final int selector_sl_preference_bg = 2131231626;
        public static final int selector_sl_spinner_listselector = 2131231627;
        /**
         * The fifteen sl_* drawables from sl_back to sl_tips_bg_whole take consecutive ids
         * 2131231697 to 2131231711, which is 0x7F0803D1 to 0x7F0803DF.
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
        /**
         * The remaining drawables are out of numeric order; panorama_360_degree 0x7F08031B
         * (2131231563) sits between plus and the earlier notification entries by value, not by
         * position in this class.
         */
        public static final int panorama_360_degree = 2131231563;
        public static final int pin_progress_pinned = 2131231566;
        public static final int pin_progress_unpinned = 2131231567;
        /**
         * Drawable.live_screen is 0x7F080311. The Id and String classes hold 0x7F090273 and
         * 0x7F0C026D under the same name, three distinct resources.
         */
        public static final int live_screen = 2131231505;
    }

    /**
     * Color ids, type byte 0x06: _bottom 2131099648 is exactly 0x7F060000, entry 0 of that type.
     * Resolve one with ContextCompat.getColor to get an ARGB int, which is a different number from
     * the id. Passing the id itself to setTextColor or setBackgroundColor would paint the id's
     * bits as a color.
     */
    public static final class Color {
        public static final int _bottom = 2131099648;
        public static final int arrow_tint = 2131099692;
        public static final int back_bg_pressed = 2131099693;
        public static final int btn_blue_press = 2131099710;
        public static final int btn_white_translucent = 2131099714;
        public static final int btn_white_translucent_pressed = 2131099716;
        public static final int darker_gray = 2131099806;
        public static final int dialog_bg = 2131099815;
        /**
         * The eight ksw_md_* colors are consecutive, 2131099848 to 2131099855, which is 0x7F0600C8
         * to 0x7F0600CF.
         */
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
        public static final int primary_text_default_material_dark = 2131099916;
        public static final int ripple_material_light = 2131099932;
        public static final int secondary_text_default_material_dark = 2131099936;
        public static final int secondary_text_default_material_light = 2131099937;
        public static final int sl_black = 2131099943;
        public static final int sl_preference_bg = 2131099945;
        public static final int sl_preference_spinner_list_item_pressed = 2131099946;
        public static final int sl_preference_summary = 2131099947;
        public static final int sl_preference_title = 2131099948;
        public static final int sl_red = 2131099949;
        public static final int sl_spinner_bg = 2131099950;
        public static final int sl_text_dark = 2131099951;
        public static final int translucent = 2131100044;
        public static final int white = 2131100065;
        /**
         * sl_blue is 0x7F060128 (2131099944), one above sl_black (2131099943) and one below
         * sl_preference_bg (2131099945), although it is declared after both.
         */
        public static final int sl_blue = 2131099944;
        /**
         * The two progress_default_* colors are adjacent ids, 2131099922 and 2131099923.
         */
        public static final int progress_default_circle_color = 2131099922;
        public static final int progress_default_progress_color = 2131099923;
    }


    /**
     * Layout ids, type byte 0x03: sl_preference 2130903040 is 0x7F030000, entry 0, and
     * activity_live_screen_preview 2130903102 is 0x7F03003E. Pass these to setContentView or
     * LayoutInflater.inflate. The view ids inside the inflated tree come from the Id class, and
     * only the layout file decides which of them it contains.
     */
    public static final class Layout {
        public static final int activity_live_screen_preview = 2130903102;
        public static final int activity_live_screen_upload = 2130903103;
        public static final int activity_panorama_preview = 2130903112;
        /**
         * custom_dialog is 0x7F030013, entry 19, well below the activity_* layouts that are
         * declared before it.
         */
        public static final int custom_dialog = 2130903059;
        public static final int layout_preview = 2130903359;
        public static final int layout_preview_bottom = 2130903360;
        public static final int notification_action = 2130903411;
        public static final int notification_action_tombstone = 2130903412;
        public static final int notification_template_custom_big = 2130903423;
        public static final int notification_template_icon_group = 2130903424;
        /**
         * Counting notification_template_big_media_custom (2130903420), which is declared further
         * down, the media and template layouts from 2130903417 to 2130903429 (0x7F030179 to
         * 0x7F030185) form one unbroken run of thirteen ids.
         */
        public static final int notification_media_action = 2130903417;
        public static final int notification_media_cancel_action = 2130903418;
        public static final int notification_template_big_media = 2130903419;
        public static final int notification_template_big_media_narrow = 2130903421;
        public static final int notification_template_big_media_narrow_custom = 2130903422;
        public static final int notification_template_lines_media = 2130903425;
        public static final int notification_template_media = 2130903426;
        public static final int notification_template_media_custom = 2130903427;
        public static final int notification_template_part_chronometer = 2130903428;
        public static final int notification_template_part_time = 2130903429;
        public static final int fragment_live_screen = 2130903251;
        public static final int item_live_screen = 2130903278;
        public static final int item_live_screen_header = 2130903279;
        /**
         * wx_default_list_item_large_icon (2130903531) lies between wx_default_list_item_check
         * (2130903530) and wx_default_list_item_switch (2130903532), which are declared at the end
         * of this class.
         */
        public static final int wx_default_list_item_large_icon = 2130903531;
        public static final int notification_template_big_media_custom = 2130903420;
        public static final int panorama_layout = 2130903435;
        /**
         * sl_preference holds entry 0 of the layout type, 0x7F030000, the lowest value in this
         * class.
         */
        public static final int sl_preference = 2130903040;
        public static final int sl_title_bar = 2130903451;
        /**
         * The declaration wraps onto the next line but is still one constant,
         * sl_new_preference_spinner = 2130903448 (0x7F030198). It sits just before
         * sl_preference_spinner and sl_preference_spinner_item.
         */
        public static final int
                sl_new_preference_spinner = 2130903448;
        public static final int sl_preference_spinner = 2130903449;
        public static final int sl_preference_spinner_item = 2130903450;
        public static final int wx_default_list_item = 2130903529;
        public static final int wx_default_list_item_check = 2130903530;
        public static final int wx_default_list_item_switch = 2130903532;
    }

    /**
     * View ids, 0x7F09xxxx, e.g. action0 2131296260 = 0x7F090004. findViewById only finds a view
     * whose layout declares the same id. Id.live_screen (2131296883) and Drawable.live_screen
     * (2131231505) are distinct values despite the shared name.
     */
    public static final class Id {
        public static final int action0 = 2131296260;
        public static final int action_container = 2131296268;
        public static final int action_divider = 2131296270;
        public static final int action_image = 2131296271;
        public static final int action_text = 2131296277;
        public static final int actions = 2131296278;
        /**
         * async, blocking and forever are plain view ids like the rest; their value only matters
         * as a key that must match the id declared in the layout that holds the view.
         */
        public static final int async = 2131296328;
        public static final int blocking = 2131296379;
        public static final int cancel_action = 2131296433;
        public static final int chronometer = 2131296446;
        public static final int dialog_layout = 2131296566;
        public static final int dialog_message = 2131296567;
        public static final int dialog_title = 2131296574;
        public static final int end_padder = 2131296590;
        public static final int forever = 2131296627;
        public static final int icon = 2131296692;
        public static final int icon_group = 2131296694;
        public static final int info = 2131296761;
        public static final int italic = 2131296768;
        public static final int item_touch_helper_previous_elevation = 2131296777;
        public static final int line1 = 2131296860;
        public static final int line3 = 2131296861;
        public static final int listview = 2131296881;
        /**
         * Id.live_screen is 0x7F090273. String.live_screen is 2131493485 = 0x7F0C026D, a third
         * value under this name besides the drawable one.
         */
        public static final int live_screen = 2131296883;
        public static final int live_screen_view = 2131296884;
        public static final int media_actions = 2131297109;
        public static final int mode_arrow = 2131297115;
        public static final int mode_none = 2131297116;
        public static final int mode_switch = 2131297117;
        public static final int normal = 2131297144;
        public static final int notification_background = 2131297147;
        public static final int notification_main_column = 2131297148;
        public static final int notification_main_column_container = 2131297149;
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
        public static final int time = 2131297620;
        public static final int title = 2131297622;
        public static final int title_bar_back_arrow = 2131297625;
        public static final int title_bar_right_menu = 2131297627;
        public static final int title_bar_title = 2131297628;
        public static final int tv_right_text = 2131297760;
        /**
         * From here on the view ids are not in ascending order; iv_type 0x7F090247 (2131296839)
         * and iv_upload_img 0x7F090248 (2131296840) are adjacent by value though declared apart.
         */
        public static final int iv_type = 2131296839;
        public static final int view_loading = 2131297853;
        public static final int wx_list_item_icon = 2131297926;
        public static final int wx_list_item_summary = 2131297927;
        public static final int wx_list_item_title = 2131297928;
        public static final int swipe_refresh_layout = 2131297525;
        public static final int upload_tos = 2131297831;
        public static final int iv_upload_img = 2131296840;
        /**
         * btn_preview (2131296416) is one below btn_right (2131296417) although declared after it.
         * A findViewById call uses only the value, so reordering these declarations changes
         * nothing.
         */
        public static final int btn_back = 2131296398;
        public static final int btn_delete = 2131296406;
        public static final int btn_left = 2131296412;
        public static final int btn_right = 2131296417;
        public static final int btn_preview = 2131296416;
        public static final int btn_set_wallpaper = 2131296420;
        public static final int ll_root = 2131296929;
        /**
         * gl_panorama_view (2131296651) is one below gl_surface_view (2131296652); two different
         * views must carry two different ids for findViewById to tell them apart in one tree.
         */
        public static final int gl_surface_view = 2131296652;
        public static final int gl_panorama_view = 2131296651;
        public static final int iv_live_screen = 2131296820;
        public static final int date_weather_content = 2131296549;
        public static final int iv_default = 2131296808;
        public static final int iv_thumbs = 2131296836;
        public static final int iv_right_menu = 2131296826;
        public static final int wx_list_item_arrow = 2131297924;
        public static final int wx_list_item_checkable = 2131297925;
        public static final int progress_bar_bg = 2131297253;
        public static final int progress_button = 2131297254;
        /**
         * upload (2131297830) and upload_tos (2131297831) are adjacent ids but name separate
         * views.
         */
        public static final int upload = 2131297830;
        public static final int tv_title = 2131297792;
        public static final int tv_back = 2131297657;
        public static final int tv_author = 2131297656;
    }

    /**
     * Style ids, type byte 0x0D: ListItem 2131558588 = 0x7F0D0000 (2131558400) + 188 = 0x7F0D00BC.
     * A dotted style name such as ListItem.SingleLine shows up here with underscores, because a
     * Java field name cannot contain a dot.
     */
    public static final class Style {
        /**
         * The twenty-one ListItem* styles take consecutive ids 2131558588 to 2131558608
         * (0x7F0D00BC to 0x7F0D00D0), and LiveScreenTheme follows at 0x7F0D00D1.
         */
        public static final int ListItem = 2131558588;
        public static final int ListItem_MultiLines = 2131558589;
        public static final int ListItem_MultiLines_Arrow = 2131558590;
        public static final int ListItem_MultiLines_Arrow_Divider = 2131558591;
        public static final int ListItem_MultiLines_Check = 2131558592;
        public static final int ListItem_MultiLines_Check_Divider = 2131558593;
        public static final int ListItem_MultiLines_Divider = 2131558594;
        public static final int ListItem_MultiLines_LargeIcon = 2131558595;
        public static final int ListItem_MultiLines_LargeIcon_Divider = 2131558596;
        public static final int ListItem_MultiLines_Switch = 2131558597;
        public static final int ListItem_MultiLines_Switch_Divider = 2131558598;
        public static final int ListItem_SingleLine = 2131558599;
        public static final int ListItem_SingleLine_Arrow = 2131558600;
        public static final int ListItem_SingleLine_Arrow_Divider = 2131558601;
        public static final int ListItem_SingleLine_Check = 2131558602;
        public static final int ListItem_SingleLine_Check_Divider = 2131558603;
        public static final int ListItem_SingleLine_Divider = 2131558604;
        public static final int ListItem_SingleLine_LargeIcon = 2131558605;
        public static final int ListItem_SingleLine_LargeIcon_Divider = 2131558606;
        public static final int ListItem_SingleLine_Switch = 2131558607;
        public static final int ListItem_SingleLine_Switch_Divider = 2131558608;
        /**
         * When passed to setTheme or to a ContextThemeWrapper, a theme applies only to views
         * inflated after that call, so an activity sets it before setContentView.
         */
        public static final int LiveScreenTheme = 2131558609;
        public static final int SLPreferenceTitle = 2131558661;
        public static final int SLSwitch = 2131558662;
        public static final int SwitchButtonMD = 2131558669;
        /**
         * The ten TextAppearance_Compat_Notification* styles are consecutive, 2131558727 to
         * 2131558736 (0x7F0D0147 to 0x7F0D0150).
         */
        public static final int TextAppearance_Compat_Notification = 2131558727;
        public static final int TextAppearance_Compat_Notification_Info = 2131558728;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558729;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558730;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558731;
        public static final int TextAppearance_Compat_Notification_Media = 2131558732;
        public static final int TextAppearance_Compat_Notification_Time = 2131558733;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558734;
        public static final int TextAppearance_Compat_Notification_Title = 2131558735;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558736;
        public static final int Widget_Compat_NotificationActionContainer = 2131558853;
        public static final int Widget_Compat_NotificationActionText = 2131558854;
        public static final int dialog = 2131558869;
        public static final int dialog_translate_anim = 2131558871;
        /**
         * Btn is 0x7F0D00A7 (2131558567). ProgressButton, ProgressButton_Pin and
         * ProgressButton_Pin_Compat are the consecutive ids 2131558644 to 2131558646 (0x7F0D00F4
         * to 0x7F0D00F6).
         */
        public static final int Btn = 2131558567;
        public static final int ProgressButton = 2131558644;
        public static final int ProgressButton_Pin = 2131558645;
        public static final int ProgressButton_Pin_Compat = 2131558646;
    }

    /**
     * Attribute ids, type byte 0x04: _max 2130968580 = 0x7F040004 and li_arrow 2130968917 =
     * 0x7F040155. These are the keys the Styleable arrays collect. Code usually reads an attribute
     * through its Styleable index; a bare Attr id is what Theme.resolveAttribute takes when
     * looking up a themed value.
     */
    public static final class Attr {
        /**
         * The fifteen li_* attributes are consecutive, 2130968917 to 2130968931, and
         * Styleable.ListItem lists them in that same order.
         */
        public static final int li_arrow = 2130968917;
        public static final int li_arrow_visible = 2130968918;
        public static final int li_checked = 2130968919;
        public static final int li_clickable = 2130968920;
        public static final int li_divider_align_with_text_area = 2130968921;
        public static final int li_divider_color = 2130968922;
        public static final int li_divider_margin_end = 2130968923;
        public static final int li_divider_margin_start = 2130968924;
        public static final int li_divider_thickness = 2130968925;
        public static final int li_icon = 2130968926;
        public static final int li_icon_visible = 2130968927;
        public static final int li_layout = 2130968928;
        public static final int li_summary = 2130968929;
        public static final int li_summary_visible = 2130968930;
        public static final int li_title = 2130968931;
        public static final int sl_bar_back_visible = 2130969088;
        public static final int sl_bar_title = 2130969089;
        /**
         * prefer_showDivider is declared last in this group, but its id 2130969023 falls between
         * prefer_right_text_drawable_padding (2130969022) and prefer_showRedPoint (2130969024).
         * Styleable.SLPreference places it at that position by id.
         */
        public static final int prefer_arrow = 2130969011;
        public static final int prefer_checked = 2130969012;
        public static final int prefer_divider_title = 2130969013;
        public static final int prefer_explanation = 2130969014;
        public static final int prefer_explanation_color = 2130969015;
        public static final int prefer_icon = 2130969016;
        public static final int prefer_icon_tint = 2130969017;
        public static final int prefer_item_change = 2130969018;
        public static final int prefer_mode = 2130969019;
        public static final int prefer_right_text_color = 2130969020;
        public static final int prefer_right_text_drawable_left = 2130969021;
        public static final int prefer_right_text_drawable_padding = 2130969022;
        public static final int prefer_showRedPoint = 2130969024;
        public static final int prefer_show_right_text = 2130969025;
        public static final int prefer_summary = 2130969026;
        public static final int prefer_summary_color = 2130969027;
        public static final int prefer_showDivider = 2130969023;
        /**
         * The twenty-one ksw* attributes run from 2130968893 to 2130968913 without a gap, which
         * lets each SwitchButton index be computed as id minus 2130968893.
         */
        public static final int kswAnimationDuration = 2130968893;
        public static final int kswAutoAdjustTextPosition = 2130968894;
        public static final int kswBackColor = 2130968895;
        public static final int kswBackDrawable = 2130968896;
        public static final int kswBackMeasureRatio = 2130968897;
        public static final int kswBackRadius = 2130968898;
        public static final int kswFadeBack = 2130968899;
        public static final int kswTextMarginH = 2130968900;
        public static final int kswTextOff = 2130968901;
        public static final int kswTextOn = 2130968902;
        public static final int kswThumbColor = 2130968903;
        public static final int kswThumbDrawable = 2130968904;
        public static final int kswThumbHeight = 2130968905;
        public static final int kswThumbMargin = 2130968906;
        public static final int kswThumbMarginBottom = 2130968907;
        public static final int kswThumbMarginLeft = 2130968908;
        public static final int kswThumbMarginRight = 2130968909;
        public static final int kswThumbMarginTop = 2130968910;
        public static final int kswThumbRadius = 2130968911;
        public static final int kswThumbWidth = 2130968912;
        public static final int kswTintColor = 2130968913;
        /**
         * The five fastScroll* attributes are consecutive, 2130968829 to 2130968833, and fill
         * RecyclerView slots 2 to 6.
         */
        public static final int fastScrollEnabled = 2130968829;
        public static final int fastScrollHorizontalThumbDrawable = 2130968830;
        public static final int fastScrollHorizontalTrackDrawable = 2130968831;
        public static final int fastScrollVerticalThumbDrawable = 2130968832;
        public static final int fastScrollVerticalTrackDrawable = 2130968833;
        /**
         * layoutManager (2130968915), reverseLayout (2130969058), spanCount (2130969099) and
         * stackFromEnd (2130969106) sort by id in that order. That is the order of RecyclerView
         * slots 7 to 10, not the order written here.
         */
        public static final int layoutManager = 2130968915;
        public static final int spanCount = 2130969099;
        public static final int reverseLayout = 2130969058;
        public static final int stackFromEnd = 2130969106;
        /**
         * These names begin with an underscore, so joining the group name and the attribute name
         * with one more underscore yields the double underscore in ProgressButton__progress and
         * ProgressButton__max.
         */
        public static final int _progress = 2130968581;
        public static final int _progressColor = 2130968582;
        public static final int _max = 2130968580;
        public static final int animating = 2130968651;
        public static final int animationDelay = 2130968652;
        public static final int animationSpeed = 2130968653;
        public static final int animationStripWidth = 2130968654;
        public static final int circleColor = 2130968738;
        public static final int pinned = 2130969002;
        public static final int pinnedDrawable = 2130969003;
        public static final int unpinnedDrawable = 2130969196;
        public static final int innerSize = 2130968885;
        public static final int progressButtonStyle = 2130969040;
        public static final int shadowDrawable = 2130969074;
        /**
         * The six fontProvider* attributes are consecutive, 2130968843 to 2130968848. font
         * (2130968842) sits just below them and fontStyle, fontWeight just above.
         */
        public static final int fontProviderAuthority = 2130968843;
        public static final int fontProviderCerts = 2130968844;
        public static final int fontProviderFetchStrategy = 2130968845;
        public static final int fontProviderFetchTimeout = 2130968846;
        public static final int fontProviderPackage = 2130968847;
        public static final int fontProviderQuery = 2130968848;
        public static final int font = 2130968842;
        public static final int fontStyle = 2130968849;
        public static final int fontWeight = 2130968850;
    }

    /**
     * Each int[] lists the attribute ids of one group, and each int constant beside it is an index
     * into that array, not a resource id. context.obtainStyledAttributes(set, Styleable.X) returns
     * a TypedArray whose slot k holds the value for X[k], read with a.getX(Styleable.X_attr,
     * fallback), and the TypedArray should be recycled afterwards. Each array lists its app
     * attribute ids in ascending numeric order, after any android.R.attr entries, and each index
     * constant equals its attribute's position. Adding or reordering an element without
     * renumbering the constants makes reads return another attribute's value.
     */
    public static final class Styleable {
        /**
         * SLTitleBar has two slots: index 0 is sl_bar_back_visible (2130969088) and index 1 is
         * sl_bar_title (2130969089). The constants are written title first, but the array order is
         * what the TypedArray follows.
         */
        public static final int SLTitleBar_sl_bar_title = 0x00000001;
        public static final int SLTitleBar_sl_bar_back_visible = 0x00000000;
        public static final int[] SLTitleBar = new int[]{
                Attr.sl_bar_back_visible, Attr.sl_bar_title
        };
        /**
         * SwitchButton has twenty-one slots, 0x00 to 0x14, and index = Attr id − 2130968893.
         * Worked examples: kswTintColor 2130968913 − 2130968893 = 20 = 0x14; kswThumbMarginTop
         * 2130968910 − 2130968893 = 17 = 0x11.
         */
        public static final int SwitchButton_kswTintColor = 0x00000014;
        public static final int SwitchButton_kswThumbMarginTop = 0x00000011;
        public static final int SwitchButton_kswThumbMarginRight = 0x00000010;
        public static final int SwitchButton_kswThumbMarginLeft = 0x0000000F;
        public static final int SwitchButton_kswThumbMarginBottom = 0x0000000E;
        public static final int SwitchButton_kswThumbMargin = 0x0000000D;
        public static final int SwitchButton_kswThumbHeight = 0x0000000C;
        public static final int SwitchButton_kswThumbDrawable = 0x0000000B;
        public static final int SwitchButton_kswThumbColor = 0x0000000A;
        public static final int SwitchButton_kswThumbWidth = 0x00000013;
        public static final int SwitchButton_kswThumbRadius = 0x00000012;
        public static final int SwitchButton_kswTextOn = 0x00000009;
        public static final int SwitchButton_kswTextOff = 0x00000008;
        public static final int SwitchButton_kswTextMarginH = 0x00000007;
        public static final int SwitchButton_kswFadeBack = 0x00000006;
        public static final int SwitchButton_kswBackRadius = 0x00000005;
        public static final int SwitchButton_kswBackMeasureRatio = 0x00000004;
        public static final int SwitchButton_kswBackDrawable = 0x00000003;
        public static final int SwitchButton_kswBackColor = 0x00000002;
        public static final int SwitchButton_kswAutoAdjustTextPosition = 0x00000001;
        public static final int SwitchButton_kswAnimationDuration = 0x00000000;
        /**
         * The array order is kswAnimationDuration first and kswTintColor last, matching the index
         * constants above one for one.
         */
        public static final int[] SwitchButton = new int[]{
                Attr.kswAnimationDuration, Attr.kswAutoAdjustTextPosition,
                Attr.kswBackColor, Attr.kswBackDrawable, Attr.kswBackMeasureRatio, Attr.kswBackRadius, Attr.kswFadeBack,
                Attr.kswTextMarginH, Attr.kswTextOff, Attr.kswTextOn, Attr.kswThumbColor, Attr.kswThumbDrawable,
                Attr.kswThumbHeight, Attr.kswThumbMargin, Attr.kswThumbMarginBottom, Attr.kswThumbMarginLeft,
                Attr.kswThumbMarginRight, Attr.kswThumbMarginTop, Attr.kswThumbRadius, Attr.kswThumbWidth,
                Attr.kswTintColor
        };
        /**
         * SLPreference has seventeen slots, 0x00 to 0x10, with ids 2130969011 to 2130969027 in
         * order. For example, prefer_showDivider is slot 12 (0xC) because its id is the
         * thirteenth, and prefer_summary_color is slot 16 (0x10).
         */
        public static final int SLPreference_prefer_divider_title = 0x00000002;
        public static final int SLPreference_prefer_checked = 0x00000001;
        public static final int SLPreference_prefer_arrow = 0x00000000;
        public static final int SLPreference_prefer_explanation_color = 0x00000004;
        public static final int SLPreference_prefer_explanation = 0x00000003;
        public static final int SLPreference_prefer_right_text_drawable_padding = 0x0000000B;
        public static final int SLPreference_prefer_right_text_drawable_left = 0x0000000A;
        public static final int SLPreference_prefer_right_text_color = 0x00000009;
        public static final int SLPreference_prefer_icon_tint = 0x00000006;
        public static final int SLPreference_prefer_icon = 0x00000005;
        public static final int SLPreference_prefer_mode = 0x00000008;
        public static final int SLPreference_prefer_item_change = 0x00000007;
        public static final int SLPreference_prefer_showDivider = 0x0000000C;
        public static final int SLPreference_prefer_showRedPoint = 0x0000000D;
        public static final int SLPreference_prefer_show_right_text = 0x0000000E;
        public static final int SLPreference_prefer_summary = 0x0000000F;
        public static final int SLPreference_prefer_summary_color = 0x00000010;
        /**
         * Reading index 16 from a TypedArray obtained with this seventeen-element array gives
         * prefer_summary_color; an index of 17 or more lies outside it.
         */
        public static final int[] SLPreference = new int[]{
                Attr.prefer_arrow, Attr.prefer_checked, Attr.prefer_divider_title, Attr.prefer_explanation,
                Attr.prefer_explanation_color, Attr.prefer_icon, Attr.prefer_icon_tint, Attr.prefer_item_change,
                Attr.prefer_mode, Attr.prefer_right_text_color, Attr.prefer_right_text_drawable_left,
                Attr.prefer_right_text_drawable_padding, Attr.prefer_showDivider, Attr.prefer_showRedPoint,
                Attr.prefer_show_right_text, Attr.prefer_summary, Attr.prefer_summary_color
        };
        /**
         * RecyclerView has eleven slots, written in decimal. Slots 0 and 1 hold the framework
         * attributes android.R.attr.orientation and descendantFocusability, which is why their
         * index names carry an android_ prefix; the app attributes follow from slot 2 in id order.
         */
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        /**
         * The framework ids come from android.R.attr, so their values belong to the platform; only
         * the app entries use the 0x7F package byte.
         */
        public static final int[] RecyclerView = new int[]{
                android.R.attr.orientation, android.R.attr.descendantFocusability,
                Attr.fastScrollEnabled, Attr.fastScrollHorizontalThumbDrawable, Attr.fastScrollHorizontalTrackDrawable,
                Attr.fastScrollVerticalThumbDrawable, Attr.fastScrollVerticalTrackDrawable, Attr.layoutManager,
                Attr.reverseLayout, Attr.spanCount, Attr.stackFromEnd
        };
        /**
         * ProgressButton has sixteen slots. The framework background, focusable and clickable are
         * 0 to 2, then the app attributes follow by id: _max 2130968580 at 3, _progress 2130968581
         * at 4, _progressColor 2130968582 at 5, on up to unpinnedDrawable 2130969196 at 15.
         */
        public static final int ProgressButton__max = 3;
        public static final int ProgressButton__progress = 4;
        public static final int ProgressButton__progressColor = 5;
        public static final int ProgressButton_android_background = 0;
        public static final int ProgressButton_android_clickable = 2;
        public static final int ProgressButton_android_focusable = 1;
        public static final int ProgressButton_animating = 6;
        public static final int ProgressButton_animationDelay = 7;
        public static final int ProgressButton_animationSpeed = 8;
        public static final int ProgressButton_animationStripWidth = 9;
        public static final int ProgressButton_circleColor = 10;
        public static final int ProgressButton_innerSize = 11;
        public static final int ProgressButton_pinned = 12;
        public static final int ProgressButton_pinnedDrawable = 13;
        public static final int ProgressButton_shadowDrawable = 14;
        public static final int ProgressButton_unpinnedDrawable = 15;
        /**
         * pinnedDrawable (2130969003, slot 13) comes before shadowDrawable (2130969074, slot 14)
         * and unpinnedDrawable (2130969196, slot 15) because the ids grow in that order.
         */
        public static final int[] ProgressButton = new int[]{
                android.R.attr.background, android.R.attr.focusable, android.R.attr.clickable, Attr._max,
                Attr._progress, Attr._progressColor, Attr.animating, Attr.animationDelay, Attr.animationSpeed,
                Attr.animationStripWidth, Attr.circleColor, Attr.innerSize, Attr.pinned, Attr.pinnedDrawable,
                Attr.shadowDrawable, Attr.unpinnedDrawable
        };
        /**
         * ListItem has fifteen slots, 0x0 to 0xE, and index = id − 2130968917 because the li_* ids
         * are consecutive: li_title 2130968931 − 2130968917 = 14 = 0xE; li_divider_margin_end
         * 2130968923 − 2130968917 = 6.
         */
        public static final int ListItem_li_title = 0x0000000E;
        public static final int ListItem_li_summary_visible = 0x0000000D;
        public static final int ListItem_li_summary = 0x0000000C;
        public static final int ListItem_li_layout = 0x0000000B;
        public static final int ListItem_li_icon_visible = 0x0000000A;
        public static final int ListItem_li_icon = 0x00000009;
        public static final int ListItem_li_divider_thickness = 0x00000008;
        public static final int ListItem_li_divider_margin_start = 0x00000007;
        public static final int ListItem_li_divider_margin_end = 0x00000006;
        public static final int ListItem_li_divider_color = 0x00000005;
        public static final int ListItem_li_divider_align_with_text_area = 0x00000004;
        public static final int ListItem_li_clickable = 0x00000003;
        public static final int ListItem_li_checked = 0x00000002;
        public static final int ListItem_li_arrow_visible = 0x00000001;
        public static final int ListItem_li_arrow = 0x00000000;
        public static final int[] ListItem = new int[]{
                Attr.li_arrow, Attr.li_arrow_visible,
                Attr.li_checked, Attr.li_clickable, Attr.li_divider_align_with_text_area, Attr.li_divider_color,
                Attr.li_divider_margin_end, Attr.li_divider_margin_start, Attr.li_divider_thickness, Attr.li_icon,
                Attr.li_icon_visible, Attr.li_layout, Attr.li_summary, Attr.li_summary_visible, Attr.li_title
        };
        /**
         * FontFamilyFont has three slots: font (2130968842) at 0, fontStyle (2130968849) at 1 and
         * fontWeight (2130968850) at 2.
         */
        public static final int FontFamilyFont_fontWeight = 0x00000002;
        public static final int FontFamilyFont_fontStyle = 0x00000001;
        public static final int FontFamilyFont_font = 0x00000000;
        public static final int[] FontFamilyFont = new int[]{
                Attr.font, Attr.fontStyle, Attr.fontWeight
        };
        /**
         * FontFamily has six slots, index = id − 2130968843: fontProviderQuery 2130968848 −
         * 2130968843 = 5, fontProviderAuthority = 0.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{
                Attr.fontProviderAuthority, Attr.fontProviderCerts, Attr.fontProviderFetchStrategy,
                Attr.fontProviderFetchTimeout, Attr.fontProviderPackage, Attr.fontProviderQuery
        };

    }

    /**
     * String ids, type byte 0x0C: al_enable_now 2131492926 = 0x7F0C0000 (2131492864) + 62 =
     * 0x7F0C003E. Resolve one with Context.getString. An id absent from the packaged table makes
     * getString throw Resources.NotFoundException, so every value here must match the resource
     * table of the same build.
     */
    public static final class String {
        public static final int al_enable_now = 2131492926;
        public static final int al_later = 2131492927;
        public static final int app_plus__download = 2131492950;
        /**
         * String.apply is 0x7F0C0063. getString needs this id, not Drawable.apply (0x7F080065).
         */
        public static final int apply = 2131492963;
        public static final int cancel = 2131493011;
        public static final int device_i_know = 2131493238;
        public static final int downloading = 2131493265;
        /**
         * The four live_screen* strings are consecutive, 2131493485 to 2131493488 (0x7F0C026D to
         * 0x7F0C0270): live_screen, live_screen_delete, live_screen_download_failure and
         * live_screen_preview, in that numeric order despite being declared in three places.
         */
        public static final int live_screen = 2131493485;
        public static final int live_screen_preview = 2131493488;
        public static final int ok = 2131493611;
        public static final int pass_delete = 2131493618;
        public static final int retry = 2131493694;
        public static final int share_photo_btn = 2131493804;
        public static final int sl_back = 2131493812;
        public static final int status_bar_notification_info_overflow = 2131493838;
        /**
         * ugc_upload, ugc_upload_summary, ugc_upload_tos and ugc_uploading hold 2131493976 to
         * 2131493979 in that order, though ugc_upload_tos is declared further down.
         */
        public static final int ugc_upload = 2131493976;
        public static final int ugc_upload_summary = 2131493977;
        public static final int live_screen_delete = 2131493486;
        public static final int ugc_upload_tos = 2131493978;
        public static final int ugc_uploading = 2131493979;
        public static final int live_screen_download_failure = 2131493487;
        public static final int terms_of_service = 2131493905;
        /**
         * not_support_gyroscope_sensor (2131493573) and set_live_screen_success (2131493770) are
         * ordinary string ids; like the rest, they differ from the resource ids of other types
         * only through the type byte 0x0C.
         */
        public static final int not_support_gyroscope_sensor = 2131493573;
        public static final int set_live_screen_success = 2131493770;
    }

}
