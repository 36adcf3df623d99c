/*
 * Holds hard-coded Android resource ids for the search UI, grouped into nested classes by resource
 * kind, plus styleable arrays with index constants into them. Each int field is a compile-time
 * constant, so Java copies its value into any class that reads it, and such code keeps the old
 * number until rebuilt. The numbers only work while they equal the ids the app's build assigns to
 * the same resources, and the Styleable arrays must hold the Attr ids at the positions their index
 * constants name.
 */
package org.solrirel.searchcommonui;

/**
 * Resource ids of the search UI library.
 */

public final class SearchUiRes {
    /**
     * View ids; a value that no longer matches the build makes a view lookup miss or hit another
     * view.
     */
    public static final class Id {
        public static final int btn_left = 2131296412;
        public static final int btn_right = 2131296417;
        public static final int dialog_layout = 2131296566;
        public static final int dialog_message = 2131296567;
        public static final int dialog_title = 2131296574;
        public static final int one_btn_dialog_button = 2131297165;
        public static final int one_btn_dialog_layout = 2131297166;
        public static final int one_btn_dialog_message = 2131297167;
        public static final int one_btn_dialog_title = 2131297168;
        public static final int title = 2131297622;
        public static final int back = 2131296334;
        public static final int back_icon = 2131296335;
        public static final int title_divider = 2131297629;
        public static final int right_btn_layout = 2131297324;
        public static final int right_btn_layout1 = 2131297325;
        public static final int right_btn1 = 2131297322;
        public static final int right_btn_imageview = 2131297323;
        public static final int right_btn_textview = 2131297326;
        public static final int toast_text = 2131297636;
        public static final int titlebar_layout = 2131297634;
        public static final int universal__search_clear = 2131297814;
        public static final int universal__search_edit = 2131297815;
        public static final int universal__search_left_fake = 2131297816;
        public static final int universal__search_left_icon = 2131297817;
        public static final int universal__search_middle_fake = 2131297818;
        public static final int universal__search_right_fake = 2131297819;
        public static final int universal__search_right_icon = 2131297820;
        public static final int universal__search_right_second = 2131297821;
    }

    /**
     * Animation resource ids; like the others they must be resolved through Resources, not used as
     * animation objects.
     */
    public static final class Anim {
        public static final int tersearch_window_fade_in = 2130772000;
        public static final int tersearch_window_fade_out = 2130772001;
        public static final int tersearch_window_fade_out_delay = 2130772002;
        public static final int tersearch_window_scale_in = 2130772003;
        public static final int tersearch_window_scale_in_alter = 2130772004;
        public static final int tersearch_window_translate_out_from_bottom = 2130772006;
    }

    /**
     * Drawable resource ids; each must be resolved through Resources before use, and names that
     * repeat in other nested classes, such as tersearch_dialog_bg, carry different values there.
     */
    public static final class Drawable {
        public static final int tersearch_selector_bg = 2131231822;
        public static final int tersearch_search_icon = 2131231818;
        public static final int tersearch_magnifier = 2131231792;
        public static final int tersearch_back = 2131231756;

        public static final int tersearch_local_divider = 2131231791;
        public static final int tersearch_selector_back_bg = 2131231821;
        public static final int tersearch_share = 2131231830;
        public static final int tersearch_tips_bg_whole = 2131231844;
        public static final int tersearch_guide_white_btn = 2131231767;
        public static final int tersearch_guide_white_btn_pressed = 2131231768;
        public static final int tersearch_icon_close_2 = 2131231779;
        public static final int tersearch_switch_thumb = 2131231838;
        public static final int tersearch_switch_thumb_on = 2131231840;
        public static final int tersearch_switch_thumb_off = 2131231839;
        public static final int tersearch_preference_triangle = 2131231806;
        public static final int tersearch_switch_track = 2131231841;
        public static final int tersearch_switch_track_on = 2131231843;
        public static final int tersearch_switch_track_off = 2131231842;
        public static final int tersearch_right_arrow = 2131231813;
        public static final int tersearch_bar_left = 2131231757;
        public static final int tersearch_bar_right = 2131231759;
        public static final int tersearch_bar_middle = 2131231758;
        public static final int tersearch_common__text_cursor = 2131231761;
        public static final int tersearch_icon_safety_browser = 2131231781;
        public static final int tersearch_one_btn_dialog_btn = 2131231800;
        public static final int tersearch_one_btn_dialog_btn_click = 2131231801;
        public static final int tersearch_one_btn_dialog_btn_unclick = 2131231802;
        public static final int tersearch_dialog_bg = 2131231765;
        public static final int tersearch_red_dot = 2131231811;
        public static final int tersearch_simple_toast_bg = 2131231831;
        public static final int tersearch_selector_preference_bg = 2131231825;
        public static final int tersearch_selector_preference_title = 2131231826;
        public static final int tersearch_selector_dialog_btn = 2131231823;
        public static final int tersearch_selector_spinner_listselector = 2131231828;
        public static final int tersearch_selector_white_btn = 2131231829;
    }

    /**
     * Color resource ids, not ARGB values: they must be resolved through Resources to get a color,
     * and using one directly as a color int would paint the id's bits.
     */
    public static final class Color {
        public static final int tersearch_title = 2131100012;
        public static final int tersearch_purple = 2131100006;

        public static final int tersearch_white = 2131100028;
        public static final int tersearch_title_divider = 2131100013;
        public static final int tersearch_text_black = 2131100010;
        public static final int tersearch_translucent = 2131100021;
        public static final int tersearch_status_bar_bg = 2131100008;
        public static final int tersearch_preference_title = 2131100005;
        public static final int tersearch_preference_summary = 2131100004;
        public static final int tersearch_preference_spinner_list_item_pressed = 2131100003;
        public static final int tersearch_menu_item_pressed = 2131099997;
        public static final int tersearch_diffusion_bg_color = 2131099988;
        /**
         * Differs in value from Drawable.tersearch_dialog_bg; the two are separate resources
         * sharing a name.
         */
        public static final int tersearch_dialog_bg = 2131099987;
        public static final int tersearch_color_80f = 2131099985;
        public static final int tersearch_btn_blue_press = 2131099978;
        public static final int tersearch_navigation_bar_bg = 2131099999;
        public static final int tersearch_back_bg_pressed = 2131099972;
    }

    /**
     * Layout resource ids; each names a whole layout rather than a view, so it cannot stand in for
     * an Id value.
     */
    public static final class Layout {
        public static final int tersearch_simple_toast_textview = 2130903476;
        public static final int tersearch_custom_dialog = 2130903465;
        public static final int tersearch_one_btn_dialog = 2130903473;
        public static final int tersearch_title_bar = 2130903483;
        public static final int tersearch_universal__search_bar = 2130903485;
    }

    /**
     * Attribute ids. The styleable arrays below repeat many of these numbers, so changing one here
     * without the matching array entry breaks the index lookups.
     */
    public static final class Attr {
        public static final int tersearch_hideDivider = 2130969137;
        public static final int civ_fill_color = 2130968743;
        /**
         * Its value sits at index 9 of Styleable.Preference, between preferenceTitle and
         * showNewGuide by value.
         */
        public static final int tersearch_rightImg = 2130969146;

        // drawable left of a preference
        public static final int tersearch_drawableLeft = 2130969134;

        // drawable right of a preference
        public static final int tersearch_drawableRight = 2130969135;

        public static final int tersearch_preferenceIcon = 2130969142;
        public static final int tersearch_showSwitch = 2130969152;
        public static final int tersearch_warning = 2130969159;
        public static final int tersearch_preferenceChecker = 2130969140;
        public static final int tersearch_showNewGuide = 2130969151;
        public static final int tersearch_tint = 2130969156;
        public static final int tersearch_preferenceSummary = 2130969143;
        public static final int tersearch_preferenceDrawableSize = 2130969141;
        public static final int tersearch_preferenceTitle = 2130969144;
        public static final int tersearch_titleColor = 2130969157;
        public static final int tersearch_preferenceBgColor = 2130969139;
        public static final int tersearch_summaryColor = 2130969153;

        // for CircleImage
        public static final int civ_border_width = 2130968742;
        /**
         * Value 2130968740 sits at index 2 of Styleable.CircleImageView, matching
         * CircleImageView_civ_border_color.
         */
        public static final int civ_border_color = 2130968740;
        public static final int _tersearch_title = 2130968585;
        public static final int tersearch_right_btn1_color = 2130969149;
        public static final int tersearch_hideBack = 2130969136;
        public static final int tersearch_back_color = 2130969125;

        public static final int tersearch_bg_drawable = 2130969128;
        public static final int civ_border_overlay = 2130968741;
        public static final int tersearch_right_btn1 = 2130969148;
        /**
         * Same name as Drawable.tersearch_back but a different value; the nested class, not the
         * field name, picks the resource.
         */
        public static final int tersearch_back = 2130969124;
        public static final int tersearch_right_btn_color = 2130969150;
        public static final int tersearch_right_btn = 2130969147;
        public static final int tersearch_title_color = 2130969158;
        public static final int tersearch_hideTitleDivider = 2130969138;
        public static final int tersearch_bg_color = 2130969127;

        /**
         * Not part of Styleable.Switch; it is the only entry of Styleable.SwitchTheme.
         */
        public static final int tersearch_customSwitchStyle = 2130969131;
        public static final int tersearch_customSwitchThumbTextPadding = 2130969132;
        public static final int tersearch_customSwitchPadding = 2130969130;
        public static final int tersearch_customSwitchTrack = 2130969133;
        public static final int tersearch_customSwitchMinWidth = 2130969129;
        public static final int tersearch_thumb = 2130969155;
    }

    /**
     * Each int array lists attribute ids in ascending order, as obtainStyledAttributes expects,
     * and each index constant gives the position of one id in its array, which is where the
     * returned TypedArray holds that attribute's value.
     */
    public static final class Styleable {

        /**
         * Positions 0 to 15 hold the Attr ids for drawableLeft, drawableRight, hideDivider,
         * preferenceBgColor, preferenceChecker, preferenceDrawableSize, preferenceIcon,
         * preferenceSummary, preferenceTitle, rightImg, showNewGuide, showSwitch, summaryColor,
         * tint, titleColor and warning, in that order.
         */
        public static final int[] Preference = { 2130969134, 2130969135, 2130969137, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969146, 2130969151, 2130969152, 2130969153, 2130969156, 2130969157, 2130969159 };
        /**
         * Element 3 is 2130969139, the value of Attr.tersearch_preferenceBgColor, so this index
         * reads that attribute.
         */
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
         * These three are declared after index 15 but cover positions 0 to 2; declaration order is
         * free as long as each value matches its array position.
         */
        public static final int Preference_tersearch_drawableRight = 1;
        public static final int Preference_tersearch_drawableLeft = 0;
        public static final int Preference_tersearch_hideDivider = 2;

        /**
         * Positions 2 to 5 hold Attr.civ_border_color, civ_border_overlay, civ_border_width and
         * civ_fill_color; positions 0 and 1 hold ids with no field in Attr.
         */
        public static final int[] CircleImageView = { 2130968701, 2130968702, 2130968740, 2130968741, 2130968742, 2130968743 };
        /**
         * border_color and border_width point at those two leading ids, separate from the civ_
         * variants at 2 and 4.
         */
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_width = 1;
        public static final int CircleImageView_civ_border_width = 4;
        public static final int CircleImageView_civ_fill_color = 5;
        public static final int CircleImageView_civ_border_overlay = 3;
        public static final int CircleImageView_civ_border_color = 2;

        /**
         * Element 0 of Titlebar equals Attr._tersearch_title, so this index reads the title
         * attribute.
         */
        public static final int Titlebar__tersearch_title = 0;
        /**
         * Twelve ascending ids: _tersearch_title, back, back_color, bg_color, bg_drawable,
         * hideBack, hideTitleDivider, right_btn, right_btn1, right_btn1_color, right_btn_color and
         * title_color, at positions 0 to 11.
         */
        public static final int[] Titlebar = { 2130968585, 2130969124, 2130969125, 2130969127, 2130969128, 2130969136, 2130969138, 2130969147, 2130969148, 2130969149, 2130969150, 2130969158 };
        public static final int Titlebar_tersearch_hideTitleDivider = 6;
        public static final int Titlebar_tersearch_bg_color = 3;
        /**
         * right_btn_color sorts after right_btn1_color because its id is larger, so its index is
         * 10 while right_btn1_color is 9.
         */
        public static final int Titlebar_tersearch_right_btn_color = 10;
        public static final int Titlebar_tersearch_right_btn = 7;
        public static final int Titlebar_tersearch_back_color = 2;
        public static final int Titlebar_tersearch_right_btn1_color = 9;
        public static final int Titlebar_tersearch_title_color = 11;
        public static final int Titlebar_tersearch_right_btn1 = 8;
        public static final int Titlebar_tersearch_back = 1;
        public static final int Titlebar_tersearch_hideBack = 5;
        public static final int Titlebar_tersearch_bg_drawable = 4;

        /**
         * Positions 0 to 4 hold customSwitchMinWidth, customSwitchPadding,
         * customSwitchThumbTextPadding, customSwitchTrack and thumb, matching the Attr values in
         * ascending order.
         */
        public static final int[] Switch = { 2130969129, 2130969130, 2130969132, 2130969133, 2130969155 };
        public static final int Switch_tersearch_customSwitchThumbTextPadding = 2;

        public static final int Switch_tersearch_customSwitchTrack = 3;
        public static final int Switch_tersearch_customSwitchMinWidth = 0;
        public static final int Switch_tersearch_customSwitchPadding = 1;
        public static final int Switch_tersearch_thumb = 4;

        /**
         * A one-element array, so its only valid index is 0.
         */
        public static final int[] SwitchTheme = { 2130969131 };
        public static final int SwitchTheme_tersearch_customSwitchStyle = 0;
    }
}
