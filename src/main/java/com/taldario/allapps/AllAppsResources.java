/*
 * Groups fixed integer constants by kind: layouts, dimensions, colours, view ids, and style
 * attribute arrays with their index constants. Nothing here computes a value. Each literal stands
 * alone, so any value that must match an identifier elsewhere has to be kept in step by hand.
 */
package com.taldario.allapps;

public final class AllAppsResources {

    /**
     * Every field here is a static final int with a literal value. Java copies such constants into
     * each class that reads them, so a changed value only reaches callers that are rebuilt.
     */
    public static final class Layout {
        public static final int activity_all_app = 2130903091;
        public static final int custom_dialog = 2130903059;
        public static final int item_app_row = 2130903268;
        public static final int item_apps = 2130903269;
        public static final int layout_app_row_char = 2130903291;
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
        public static final int wx_default_list_item = 2130903529;
        public static final int wx_default_list_item_check = 2130903530;
        public static final int wx_default_list_item_large_icon = 2130903531;
        public static final int wx_default_list_item_switch = 2130903532;
    }

    /**
     * Same pattern as Layout; three dimension constants referenced by name.
     */
    public static final class Dimen {
        public static final int cancel_button_image_alpha = 2131361795;
        public static final int recycle_grid_column = 2131361798;
        public static final int status_bar_notification_info_maxnum = 2131361799;
    }

    /**
     * Colour constants. Their order in the source is alphabetical by name and carries no meaning;
     * callers use the names only.
     */
    public static final class Color {
        public static final int arrow_tint = 2131099692;
        public static final int back_bg_pressed = 2131099693;
        public static final int btn_blue_press = 2131099710;
        public static final int btn_white_translucent = 2131099714;
        public static final int btn_white_translucent_pressed = 2131099716;
        public static final int darker_gray = 2131099806;
        public static final int dialog_bg = 2131099815;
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
        public static final int red = 2131099929;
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
        public static final int trans = 2131100043;
        public static final int translucent = 2131100044;
        public static final int white = 2131100065;
    }

    /**
     * View id constants in two blocks. The first is alphabetical and the second follows it
     * unsorted. Order does not matter because each field is read by name.
     */
    public static final class Id {
        public static final int action0 = 2131296260;
        public static final int action_container = 2131296268;
        public static final int action_divider = 2131296270;
        public static final int action_image = 2131296271;
        public static final int action_text = 2131296277;
        public static final int actions = 2131296278;
        public static final int async = 2131296328;
        public static final int blocking = 2131296379;
        public static final int btn_left = 2131296412;
        public static final int btn_right = 2131296417;
        public static final int cancel_action = 2131296433;
        public static final int center = 2131296438;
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
        public static final int iv_right_menu = 2131296826;
        public static final int left = 2131296855;
        public static final int line1 = 2131296860;
        public static final int line3 = 2131296861;
        public static final int mode_arrow = 2131297115;
        public static final int mode_none = 2131297116;
        public static final int mode_switch = 2131297117;
        public static final int normal = 2131297144;
        public static final int notification_background = 2131297147;
        public static final int notification_main_column = 2131297148;
        public static final int notification_main_column_container = 2131297149;
        public static final int right = 2131297321;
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
        public static final int wx_list_item_arrow = 2131297924;
        public static final int wx_list_item_checkable = 2131297925;
        public static final int wx_list_item_icon = 2131297926;
        public static final int wx_list_item_summary = 2131297927;
        public static final int wx_list_item_title = 2131297928;

        /**
         * Second block of ids, not merged into the alphabetical list above. Place new ids in
         * either block, but keep each value unchanged.
         */
        public static final int app_row = 2131296320;
        public static final int icon_app = 2131296693;
        public static final int ll_root = 2131296929;
        public static final int m_recycle_view = 2131297060;
        public static final int progress_bar = 2131297252;
        public static final int rl_content = 2131297346;
        public static final int side_bar = 2131297453;
        public static final int tv_char = 2131297664;
        public static final int tv_name = 2131297732;
        public static final int tv_select = 2131297763;
        public static final int item_touch_helper_previous_elevation = 2131296777;
        public static final int listview = 2131296881;
        public static final int media_actions = 2131297109;
    }

    /**
     * Each int[] lists attribute values, and each int that follows with the same prefix is a
     * position in that array. For example, RecyclerView_android_orientation = 0 selects 16842948,
     * and RecyclerView_android_descendantFocusability = 1 selects 16842993. Every index is below
     * its array's length: 3 for FontFamilyFont, 6 for FontFamily, 15 for ListItem, 11 for
     * RecyclerView, 17 for SLPreference, 2 for SLTitleBar, 21 for SwitchButton and 6 for
     * WaveSideBar. Each array is in ascending numeric order. Inserting or removing an entry shifts
     * every later index, which must then be renumbered to match.
     */
    public static final class Styleable {
        /**
         * FontFamilyFont Style
         */
        public static final int[] FontFamilyFont = {
                2130968842,
                2130968849,
                2130968850
        };
        /**
         * FontFamilyFont_font Style attribute
         */
        public static final int FontFamilyFont_font = 0;
        /**
         * FontFamilyFont_fontStyle Style attribute
         */
        public static final int FontFamilyFont_fontStyle = 1;
        /**
         * FontFamilyFont_fontWeight Style attribute
         */
        public static final int FontFamilyFont_fontWeight = 2;


        /**
         * FontFamily Style
         * <p/>
         * FontFamily_fontProviderAuthority Style attribute
         * FontFamily_fontProviderCerts Style attribute
         * FontFamily_fontProviderFetchStrategy Style attribute
         * FontFamily_fontProviderFetchTimeout Style attribute
         * FontFamily_fontProviderPackage Style attribute
         * FontFamily_fontProviderQuery Style attribute
         */
        public static final int[] FontFamily = {
                2130968843,
                2130968844,
                2130968845,
                2130968846,
                2130968847,
                2130968848
        };
        /**
         * FontFamily_fontProviderAuthority Style attribute
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * FontFamily_fontProviderCerts Style attribute
         */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
         * FontFamily_fontProviderFetchStrategy Style attribute
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
         * FontFamily_fontProviderFetchTimeout Style attribute
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
         * FontFamily_fontProviderPackage Style attribute
         */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
         * FontFamily_fontProviderQuery Style attribute
         */
        public static final int FontFamily_fontProviderQuery = 5;


        /**
         * ListItem Style
         * <p/>
         * ListItem_li_arrow Style attribute
         * ListItem_li_arrow_visible Style attribute
         * ListItem_li_checked Style attribute
         * ListItem_li_clickable Style attribute
         * ListItem_li_divider_align_with_text_area Style attribute
         * ListItem_li_divider_color Style attribute
         * ListItem_li_divider_margin_end Style attribute
         * ListItem_li_divider_margin_start Style attribute
         * ListItem_li_divider_thickness Style attribute
         * ListItem_li_icon Style attribute
         * ListItem_li_icon_visible Style attribute
         * ListItem_li_layout Style attribute
         * ListItem_li_summary Style attribute
         * ListItem_li_summary_visible Style attribute
         * ListItem_li_title Style attribute
         */
        public static final int[] ListItem = {
                2130968917,
                2130968918,
                2130968919,
                2130968920,
                2130968921,
                2130968922,
                2130968923,
                2130968924,
                2130968925,
                2130968926,
                2130968927,
                2130968928,
                2130968929,
                2130968930,
                2130968931
        };
        /**
         * ListItem_li_arrow Style attribute
         */
        public static final int ListItem_li_arrow = 0;
        /**
         * ListItem_li_arrow_visible Style attribute
         */
        public static final int ListItem_li_arrow_visible = 1;
        /**
         * ListItem_li_checked Style attribute
         */
        public static final int ListItem_li_checked = 2;
        /**
         * ListItem_li_clickable Style attribute
         */
        public static final int ListItem_li_clickable = 3;
        /**
         * ListItem_li_divider_align_with_text_area Style attribute
         */
        public static final int ListItem_li_divider_align_with_text_area = 4;
        /**
         * ListItem_li_divider_color Style attribute
         */
        public static final int ListItem_li_divider_color = 5;
        /**
         * ListItem_li_divider_margin_end Style attribute
         */
        public static final int ListItem_li_divider_margin_end = 6;
        /**
         * ListItem_li_divider_margin_start Style attribute
         */
        public static final int ListItem_li_divider_margin_start = 7;
        /**
         * ListItem_li_divider_thickness Style attribute
         */
        public static final int ListItem_li_divider_thickness = 8;
        /**
         * ListItem_li_icon Style attribute
         */
        public static final int ListItem_li_icon = 9;
        /**
         * ListItem_li_icon_visible Style attribute
         */
        public static final int ListItem_li_icon_visible = 10;
        /**
         * ListItem_li_layout Style attribute
         */
        public static final int ListItem_li_layout = 11;
        /**
         * ListItem_li_summary Style attribute
         */
        public static final int ListItem_li_summary = 12;
        /**
         * ListItem_li_summary_visible Style attribute
         */
        public static final int ListItem_li_summary_visible = 13;
        /**
         * ListItem_li_title Style attribute
         */
        public static final int ListItem_li_title = 14;


        /**
         * RecyclerView Style
         * <p/>
         * RecyclerView_android_descendantFocusability Style attribute
         * RecyclerView_android_orientation Style attribute
         * RecyclerView_fastScrollEnabled Style attribute
         * RecyclerView_fastScrollHorizontalThumbDrawable Style attribute
         * RecyclerView_fastScrollHorizontalTrackDrawable Style attribute
         * RecyclerView_fastScrollVerticalThumbDrawable Style attribute
         * RecyclerView_fastScrollVerticalTrackDrawable Style attribute
         * RecyclerView_layoutManager Style attribute
         * RecyclerView_reverseLayout Style attribute
         * RecyclerView_spanCount Style attribute
         * RecyclerView_stackFromEnd Style attribute
         */
        public static final int[] RecyclerView = {
                16842948,
                16842993,
                2130968829,
                2130968830,
                2130968831,
                2130968832,
                2130968833,
                2130968915,
                2130969058,
                2130969099,
                2130969106
        };
        /**
         * RecyclerView_android_descendantFocusability Style attribute
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        /**
         * RecyclerView_android_orientation Style attribute
         */
        public static final int RecyclerView_android_orientation = 0;
        /**
         * RecyclerView_fastScrollEnabled Style attribute
         */
        public static final int RecyclerView_fastScrollEnabled = 2;
        /**
         * RecyclerView_fastScrollHorizontalThumbDrawable Style attribute
         */
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        /**
         * RecyclerView_fastScrollHorizontalTrackDrawable Style attribute
         */
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        /**
         * RecyclerView_fastScrollVerticalThumbDrawable Style attribute
         */
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        /**
         * RecyclerView_fastScrollVerticalTrackDrawable Style attribute
         */
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        /**
         * RecyclerView_layoutManager Style attribute
         */
        public static final int RecyclerView_layoutManager = 7;
        /**
         * RecyclerView_reverseLayout Style attribute
         */
        public static final int RecyclerView_reverseLayout = 8;
        /**
         * RecyclerView_spanCount Style attribute
         */
        public static final int RecyclerView_spanCount = 9;
        /**
         * RecyclerView_stackFromEnd Style attribute
         */
        public static final int RecyclerView_stackFromEnd = 10;


        /**
         * SLPreference Style
         * <p/>
         * SLPreference_prefer_arrow Style attribute
         * SLPreference_prefer_checked Style attribute
         * SLPreference_prefer_divider_title Style attribute
         * SLPreference_prefer_explanation Style attribute
         * SLPreference_prefer_explanation_color Style attribute
         * SLPreference_prefer_icon Style attribute
         * SLPreference_prefer_icon_tint Style attribute
         * SLPreference_prefer_item_change Style attribute
         * SLPreference_prefer_mode Style attribute
         * SLPreference_prefer_right_text_color Style attribute
         * SLPreference_prefer_right_text_drawable_left Style attribute
         * SLPreference_prefer_right_text_drawable_padding Style attribute
         * SLPreference_prefer_showDivider Style attribute
         * SLPreference_prefer_showRedPoint Style attribute
         * SLPreference_prefer_show_right_text Style attribute
         * SLPreference_prefer_summary Style attribute
         * SLPreference_prefer_summary_color Style attribute
         */
        public static final int[] SLPreference = {
                2130969011,
                2130969012,
                2130969013,
                2130969014,
                2130969015,
                2130969016,
                2130969017,
                2130969018,
                2130969019,
                2130969020,
                2130969021,
                2130969022,
                2130969023,
                2130969024,
                2130969025,
                2130969026,
                2130969027
        };
        /**
         * SLPreference_prefer_arrow Style attribute
         */
        public static final int SLPreference_prefer_arrow = 0;
        /**
         * SLPreference_prefer_checked Style attribute
         */
        public static final int SLPreference_prefer_checked = 1;
        /**
         * SLPreference_prefer_divider_title Style attribute
         */
        public static final int SLPreference_prefer_divider_title = 2;
        /**
         * SLPreference_prefer_explanation Style attribute
         */
        public static final int SLPreference_prefer_explanation = 3;
        /**
         * SLPreference_prefer_explanation_color Style attribute
         */
        public static final int SLPreference_prefer_explanation_color = 4;
        /**
         * SLPreference_prefer_icon Style attribute
         */
        public static final int SLPreference_prefer_icon = 5;
        /**
         * SLPreference_prefer_icon_tint Style attribute
         */
        public static final int SLPreference_prefer_icon_tint = 6;
        /**
         * SLPreference_prefer_item_change Style attribute
         */
        public static final int SLPreference_prefer_item_change = 7;
        /**
         * SLPreference_prefer_mode Style attribute
         */
        public static final int SLPreference_prefer_mode = 8;
        /**
         * SLPreference_prefer_right_text_color Style attribute
         */
        public static final int SLPreference_prefer_right_text_color = 9;
        /**
         * SLPreference_prefer_right_text_drawable_left Style attribute
         */
        public static final int SLPreference_prefer_right_text_drawable_left = 10;
        /**
         * SLPreference_prefer_right_text_drawable_padding Style attribute
         */
        public static final int SLPreference_prefer_right_text_drawable_padding = 11;
        /**
         * SLPreference_prefer_showDivider Style attribute
         */
        public static final int SLPreference_prefer_showDivider = 12;
        /**
         * SLPreference_prefer_showRedPoint Style attribute
         */
        public static final int SLPreference_prefer_showRedPoint = 13;
        /**
         * SLPreference_prefer_show_right_text Style attribute
         */
        public static final int SLPreference_prefer_show_right_text = 14;
        /**
         * SLPreference_prefer_summary Style attribute
         */
        public static final int SLPreference_prefer_summary = 15;
        /**
         * SLPreference_prefer_summary_color Style attribute
         */
        public static final int SLPreference_prefer_summary_color = 16;


        /**
         * SLTitleBar Style
         * <p/>
         * SLTitleBar_sl_bar_back_visible Style attribute
         * SLTitleBar_sl_bar_title Style attribute
         */
        public static final int[] SLTitleBar = {
                2130969088,
                2130969089
        };
        /**
         * SLTitleBar_sl_bar_back_visible Style attribute
         */
        public static final int SLTitleBar_sl_bar_back_visible = 0;
        /**
         * SLTitleBar_sl_bar_title Style attribute
         */
        public static final int SLTitleBar_sl_bar_title = 1;


        /**
         * SwitchButton Style
         * <p/>
         * SwitchButton_kswAnimationDuration Style attribute
         * SwitchButton_kswAutoAdjustTextPosition Style attribute
         * SwitchButton_kswBackColor Style attribute
         * SwitchButton_kswBackDrawable Style attribute
         * SwitchButton_kswBackMeasureRatio Style attribute
         * SwitchButton_kswBackRadius Style attribute
         * SwitchButton_kswFadeBack Style attribute
         * SwitchButton_kswTextMarginH Style attribute
         * SwitchButton_kswTextOff Style attribute
         * SwitchButton_kswTextOn Style attribute
         * SwitchButton_kswThumbColor Style attribute
         * SwitchButton_kswThumbDrawable Style attribute
         * SwitchButton_kswThumbHeight Style attribute
         * SwitchButton_kswThumbMargin Style attribute
         * SwitchButton_kswThumbMarginBottom Style attribute
         * SwitchButton_kswThumbMarginLeft Style attribute
         * SwitchButton_kswThumbMarginRight Style attribute
         * SwitchButton_kswThumbMarginTop Style attribute
         * SwitchButton_kswThumbRadius Style attribute
         * SwitchButton_kswThumbWidth Style attribute
         * SwitchButton_kswTintColor Style attribute
         */
        public static final int[] SwitchButton = {
                2130968893,
                2130968894,
                2130968895,
                2130968896,
                2130968897,
                2130968898,
                2130968899,
                2130968900,
                2130968901,
                2130968902,
                2130968903,
                2130968904,
                2130968905,
                2130968906,
                2130968907,
                2130968908,
                2130968909,
                2130968910,
                2130968911,
                2130968912,
                2130968913
        };
        /**
         * SwitchButton_kswAnimationDuration Style attribute
         */
        public static final int SwitchButton_kswAnimationDuration = 0;
        /**
         * SwitchButton_kswAutoAdjustTextPosition Style attribute
         */
        public static final int SwitchButton_kswAutoAdjustTextPosition = 1;
        /**
         * SwitchButton_kswBackColor Style attribute
         */
        public static final int SwitchButton_kswBackColor = 2;
        /**
         * SwitchButton_kswBackDrawable Style attribute
         */
        public static final int SwitchButton_kswBackDrawable = 3;
        /**
         * SwitchButton_kswBackMeasureRatio Style attribute
         */
        public static final int SwitchButton_kswBackMeasureRatio = 4;
        /**
         * SwitchButton_kswBackRadius Style attribute
         */
        public static final int SwitchButton_kswBackRadius = 5;
        /**
         * SwitchButton_kswFadeBack Style attribute
         */
        public static final int SwitchButton_kswFadeBack = 6;
        /**
         * SwitchButton_kswTextMarginH Style attribute
         */
        public static final int SwitchButton_kswTextMarginH = 7;
        /**
         * SwitchButton_kswTextOff Style attribute
         */
        public static final int SwitchButton_kswTextOff = 8;
        /**
         * SwitchButton_kswTextOn Style attribute
         */
        public static final int SwitchButton_kswTextOn = 9;
        /**
         * SwitchButton_kswThumbColor Style attribute
         */
        public static final int SwitchButton_kswThumbColor = 10;
        /**
         * SwitchButton_kswThumbDrawable Style attribute
         */
        public static final int SwitchButton_kswThumbDrawable = 11;
        /**
         * SwitchButton_kswThumbHeight Style attribute
         */
        public static final int SwitchButton_kswThumbHeight = 12;
        /**
         * SwitchButton_kswThumbMargin Style attribute
         */
        public static final int SwitchButton_kswThumbMargin = 13;
        /**
         * SwitchButton_kswThumbMarginBottom Style attribute
         */
        public static final int SwitchButton_kswThumbMarginBottom = 14;
        /**
         * SwitchButton_kswThumbMarginLeft Style attribute
         */
        public static final int SwitchButton_kswThumbMarginLeft = 15;
        /**
         * SwitchButton_kswThumbMarginRight Style attribute
         */
        public static final int SwitchButton_kswThumbMarginRight = 16;
        /**
         * SwitchButton_kswThumbMarginTop Style attribute
         */
        public static final int SwitchButton_kswThumbMarginTop = 17;
        /**
         * SwitchButton_kswThumbRadius Style attribute
         */
        public static final int SwitchButton_kswThumbRadius = 18;
        /**
         * SwitchButton_kswThumbWidth Style attribute
         */
        public static final int SwitchButton_kswThumbWidth = 19;
        /**
         * SwitchButton_kswTintColor Style attribute
         */
        public static final int SwitchButton_kswTintColor = 20;


        /**
         * WaveSideBar Style
         * <p/>
         * WaveSideBar_sidebar_lazy_respond Style attribute
         * WaveSideBar_sidebar_max_offset Style attribute
         * WaveSideBar_sidebar_position Style attribute
         * WaveSideBar_sidebar_text_alignment Style attribute
         * WaveSideBar_sidebar_text_color Style attribute
         * WaveSideBar_sidebar_text_size Style attribute
         */
        public static final int[] WaveSideBar = {
                2130969081,
                2130969082,
                2130969083,
                2130969084,
                2130969085,
                2130969086
        };
        /**
         * WaveSideBar_sidebar_lazy_respond Style attribute
         */
        public static final int WaveSideBar_sidebar_lazy_respond = 0;
        /**
         * WaveSideBar_sidebar_max_offset Style attribute
         */
        public static final int WaveSideBar_sidebar_max_offset = 1;
        /**
         * WaveSideBar_sidebar_position Style attribute
         */
        public static final int WaveSideBar_sidebar_position = 2;
        /**
         * WaveSideBar_sidebar_text_alignment Style attribute
         */
        public static final int WaveSideBar_sidebar_text_alignment = 3;
        /**
         * WaveSideBar_sidebar_text_color Style attribute
         */
        public static final int WaveSideBar_sidebar_text_color = 4;
        /**
         * WaveSideBar_sidebar_text_size Style attribute
         */
        public static final int WaveSideBar_sidebar_text_size = 5;
    }
}
