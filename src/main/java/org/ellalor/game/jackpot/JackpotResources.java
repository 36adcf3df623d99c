/*
 * Maps resource names to fixed int identifiers, grouped by kind into nested classes for strings,
 * layouts, dimensions, drawables, view ids and one styleable. Nothing here runs beyond assigning
 * constants. No value is computed, and none is looked up by name. Callers pass these ints to
 * Android APIs that take resource ids, and each Javadoc tag records which kind and name the value
 * is meant to match. Every field is a static final int set from a literal, so the compiler treats
 * it as a constant and copies the value into each class that reads it. A changed value only
 * reaches code that is recompiled.
 */
package org.ellalor.game.jackpot;

/**
 * The outer class only namespaces the groups and has no fields or methods of its own; final keeps
 * it from being subclassed. Code names an entry with two qualifiers, such as
 * JackpotResources.LayoutResources.win_view, or imports a nested class to shorten that. The values
 * are compile-time constants, so they are legal as case labels in a switch over view ids or
 * resource ids.
 */
public final class JackpotResources {
    /**
     * String ids, the kind Context.getString and TextView.setText accept. A value here only
     * selects a string; any format arguments the text expects are not described by this class, so
     * check the text itself before passing arguments. Renaming a field changes only the Java name,
     * because the literal is what reaches the resource lookup. To keep a field pointing at its
     * string, its literal must stay equal to that string's id. Otherwise the lookup throws
     * Resources.NotFoundException or shows some other text.
     */
    public static final class StringResources {

        /**
        *@String lucky_loading_txt 
        */
        public static final int lucky_loading_txt = 2131493529;

        /**
        *@String no_thanks 
        */
        public static final int no_thanks = 2131493567;

        /**
        *@String slot_app_name 
        */
        public static final int slot_app_name = 2131493815;

        /**
        *@String slot_cancel 
        */
        public static final int slot_cancel = 2131493816;

        /**
        *@String slot_game_gp_policy 
        */
        public static final int slot_game_gp_policy = 2131493817;

        /**
        *@String slot_jackpot_game 
        */
        public static final int slot_jackpot_game = 2131493818;

        /**
        *@String slot_login_in 
        */
        public static final int slot_login_in = 2131493819;

        /**
        *@String slot_notice_login 
        */
        public static final int slot_notice_login = 2131493820;

        /**
        *@String slot_notice_points_run_out 
        */
        public static final int slot_notice_points_run_out = 2131493821;

        /**
        *@String slot_play_again 
        */
        public static final int slot_play_again = 2131493822;

        /**
        *@String slot_receive_all_points 
        */
        public static final int slot_receive_all_points = 2131493823;

        /**
        *@String slot_sure 
        */
        public static final int slot_sure = 2131493824;

        /**
        *@String slot_to_earn_points 
        */
        public static final int slot_to_earn_points = 2131493825;

        /**
        *@String your_cents 
        */
        public static final int your_cents = 2131494055;

    }
    /**
     * Layout ids, the kind LayoutInflater.inflate and Activity.setContentView take. findViewById
     * only finds a view after a layout that declares its id has been inflated into the hierarchy
     * being searched. Otherwise the call returns null, so the order is: inflate or set the layout
     * first, then look up its children.
     */
    public static final class LayoutResources {
        
        /**
        *@Layout big_win_view 
        */
        public static final int big_win_view = 2130903157;

        /**
        *@Layout lamp_bulb_view 
        */
        public static final int lamp_bulb_view = 2130903290;

        /**
        *@Layout lucky_layout 
        */
        public static final int lucky_layout = 2130903402;

        /**
        *@Layout lucky_loading_view 
        */
        public static final int lucky_loading_view = 2130903403;

        /**
        *@Layout new_joypad_view 
        */
        public static final int new_joypad_view = 2130903406;

        /**
        *@Layout new_lucky_activity 
        */
        public static final int new_lucky_activity = 2130903407;

        /**
        *@Layout new_slot_machine_view 
        */
        public static final int new_slot_machine_view = 2130903408;

        /**
        *@Layout slot_machine_item 
        */
        public static final int slot_machine_item = 2130903452;

        /**
        *@Layout slot_notice_view 
        */
        public static final int slot_notice_view = 2130903453;

        /**
        *@Layout slot_score_view 
        */
        public static final int slot_score_view = 2130903454;

        /**
        *@Layout slot_unlogin_win_bottom 
        */
        public static final int slot_unlogin_win_bottom = 2130903455;

        /**
        *@Layout win_view 
        */
        public static final int win_view = 2130903528;

    }
    /**
     * Dimension ids; the single entry is named after the status bar height.
     * Resources.getDimensionPixelSize turns such an id into whole pixels for the current screen
     * density, and getDimension returns the unrounded float. The same id therefore gives different
     * numbers on devices with different densities.
     */
    public static final class DimenResources {
        
        /**
        *@Dimen status_bar_height 
        */
        public static final int status_bar_height = 2131165462;

    }
    /**
     * Drawable ids, the kind ImageView.setImageResource, View.setBackgroundResource and
     * Context.getDrawable accept. Some names differ only in a suffix, such as slot_button_red and
     * slot_button_red_hover, or the numbered slot_icon_1 to slot_icon_9. They are still separate
     * constants rather than an array, so code that picks one by number needs its own table from
     * number to field. The slot_icon numbers start at 1, so in a zero-based table index 0 maps to
     * slot_icon_1 and index 8 to slot_icon_9.
     */
    public static final class DrawableResources {
        
        /**
        *@Drawable ad_bg_point 
        */
        public static final int ad_bg_point = 2131230805;

        /**
        *@Drawable app_plus__translucent 
        */
        public static final int app_plus__translucent = 2131230816;

        /**
        *@Drawable arrow_dark 
        */
        public static final int arrow_dark = 2131230823;

        /**
        *@Drawable arrow_light 
        */
        public static final int arrow_light = 2131230824;

        /**
        *@Drawable jackpot 
        */
        public static final int jackpot = 2131231498;

        /**
        *@Drawable joypad_ball 
        */
        public static final int joypad_ball = 2131231499;

        /**
        *@Drawable joypad_chassis 
        */
        public static final int joypad_chassis = 2131231500;

        /**
        *@Drawable joypad_pole 
        */
        public static final int joypad_pole = 2131231501;

        /**
        *@Drawable lucky_appicon 
        */
        public static final int lucky_appicon = 2131231526;

        /**
        *@Drawable shape_big_win_bg 
        */
        public static final int shape_big_win_bg = 2131231643;

        /**
        *@Drawable shape_shadow 
        */
        public static final int shape_shadow = 2131231678;

        /**
        *@Drawable simple_lucky_bg 
        */
        public static final int simple_lucky_bg = 2131231696;

        /**
        *@Drawable slot_back 
        */
        public static final int slot_back = 2131231714;

        /**
        *@Drawable slot_button_red 
        */
        public static final int slot_button_red = 2131231715;

        /**
        *@Drawable slot_button_red_hover 
        */
        public static final int slot_button_red_hover = 2131231716;

        /**
        *@Drawable slot_button_yellow 
        */
        public static final int slot_button_yellow = 2131231717;

        /**
        *@Drawable slot_button_yellow_hover 
        */
        public static final int slot_button_yellow_hover = 2131231718;

        /**
        *@Drawable slot_gp_policy_notice_bg 
        */
        public static final int slot_gp_policy_notice_bg = 2131231719;

        /**
        *@Drawable slot_icon_1 
        */
        public static final int slot_icon_1 = 2131231720;

        /**
        *@Drawable slot_icon_2 
        */
        public static final int slot_icon_2 = 2131231721;

        /**
        *@Drawable slot_icon_3 
        */
        public static final int slot_icon_3 = 2131231722;

        /**
        *@Drawable slot_icon_4 
        */
        public static final int slot_icon_4 = 2131231723;

        /**
        *@Drawable slot_icon_5 
        */
        public static final int slot_icon_5 = 2131231724;

        /**
        *@Drawable slot_icon_6 
        */
        public static final int slot_icon_6 = 2131231725;

        /**
        *@Drawable slot_icon_7 
        */
        public static final int slot_icon_7 = 2131231726;

        /**
        *@Drawable slot_icon_8 
        */
        public static final int slot_icon_8 = 2131231727;

        /**
        *@Drawable slot_icon_9 
        */
        public static final int slot_icon_9 = 2131231728;

        /**
        *@Drawable slot_machine_bonus 
        */
        public static final int slot_machine_bonus = 2131231730;

        /**
        *@Drawable slot_machine_bottom_bg 
        */
        public static final int slot_machine_bottom_bg = 2131231731;

        /**
        *@Drawable slot_machine_city_light 
        */
        public static final int slot_machine_city_light = 2131231732;

        /**
        *@Drawable slot_machine_hold_light 
        */
        public static final int slot_machine_hold_light = 2131231733;

        /**
        *@Drawable slot_machine_light 
        */
        public static final int slot_machine_light = 2131231734;

        /**
        *@Drawable slot_machine_score_bg 
        */
        public static final int slot_machine_score_bg = 2131231735;

        /**
        *@Drawable slot_machine_splash 
        */
        public static final int slot_machine_splash = 2131231736;

        /**
        *@Drawable slot_machine_splash2 
        */
        public static final int slot_machine_splash2 = 2131231737;

        /**
        *@Drawable slot_machine_star 
        */
        public static final int slot_machine_star = 2131231738;

        /**
        *@Drawable slot_machine_ticket 
        */
        public static final int slot_machine_ticket = 2131231739;

        /**
        *@Drawable slot_machine_ticket_export 
        */
        public static final int slot_machine_ticket_export = 2131231740;

        /**
        *@Drawable slot_machine_ticket_sep 
        */
        public static final int slot_machine_ticket_sep = 2131231741;

        /**
        *@Drawable slot_machine_ticket_shadow 
        */
        public static final int slot_machine_ticket_shadow = 2131231742;

        /**
        *@Drawable slot_machine_top_bg 
        */
        public static final int slot_machine_top_bg = 2131231743;

        /**
        *@Drawable slot_machine_wheel_bg 
        */
        public static final int slot_machine_wheel_bg = 2131231744;

        /**
        *@Drawable slot_machine_wheel_cover 
        */
        public static final int slot_machine_wheel_cover = 2131231745;

        /**
        *@Drawable slot_notice 
        */
        public static final int slot_notice = 2131231746;

        /**
        *@Drawable slot_red_btn_click 
        */
        public static final int slot_red_btn_click = 2131231747;

        /**
        *@Drawable slot_wheel_bg 
        */
        public static final int slot_wheel_bg = 2131231748;

        /**
        *@Drawable slot_wheel_shadow 
        */
        public static final int slot_wheel_shadow = 2131231749;

        /**
        *@Drawable slot_yellow_btn_click 
        */
        public static final int slot_yellow_btn_click = 2131231750;

        /**
        *@Drawable wheel_bg 
        */
        public static final int wheel_bg = 2131231899;

        /**
        *@Drawable wheel_val 
        */
        public static final int wheel_val = 2131231900;

    }
    /**
     * View ids, matched against the android:id of views inside inflated layouts and passed to
     * findViewById. An id is only a key. The same value can appear in more than one layout, so the
     * view found depends on which hierarchy is searched. The cast the caller applies must fit the
     * view type that layout declares there, or a ClassCastException follows. Several names come in
     * numbered sets, such as slot_wheel1 to slot_wheel3 and slot_hold_light1 to slot_hold_light3;
     * like the drawables, they are separate constants, not arrays.
     */
    public static final class IdResources {
        
        /**
        *@Id back_img 
        */
        public static final int back_img = 2131296336;

        /**
        *@Id bg_light_left 
        */
        public static final int bg_light_left = 2131296350;

        /**
        *@Id bg_light_middle 
        */
        public static final int bg_light_middle = 2131296351;

        /**
        *@Id bg_light_right 
        */
        public static final int bg_light_right = 2131296352;

        /**
        *@Id big_win_shadow 
        */
        public static final int big_win_shadow = 2131296353;

        /**
        *@Id bigwin_light 
        */
        public static final int bigwin_light = 2131296354;

        /**
        *@Id bigwin_score 
        */
        public static final int bigwin_score = 2131296355;

        /**
        *@Id bigwin_star_left 
        */
        public static final int bigwin_star_left = 2131296356;

        /**
        *@Id bigwin_star_middle 
        */
        public static final int bigwin_star_middle = 2131296357;

        /**
        *@Id bigwin_star_right 
        */
        public static final int bigwin_star_right = 2131296358;

        /**
        *@Id bigwin_title 
        */
        public static final int bigwin_title = 2131296359;

        /**
        *@Id bigwin_title_frame 
        */
        public static final int bigwin_title_frame = 2131296360;

        /**
        *@Id bigwin_title_star_left 
        */
        public static final int bigwin_title_star_left = 2131296361;

        /**
        *@Id bigwin_title_star_middle 
        */
        public static final int bigwin_title_star_middle = 2131296362;

        /**
        *@Id bigwin_title_star_right 
        */
        public static final int bigwin_title_star_right = 2131296363;

        /**
        *@Id bigwin_triple7 
        */
        public static final int bigwin_triple7 = 2131296364;

        /**
        *@Id bigwin_triple7_frame 
        */
        public static final int bigwin_triple7_frame = 2131296365;

        /**
        *@Id icon_root 
        */
        public static final int icon_root = 2131296696;

        /**
        *@Id imageView_icon 
        */
        public static final int imageView_icon = 2131296703;

        /**
        *@Id joypad_ball 
        */
        public static final int joypad_ball = 2131296845;

        /**
        *@Id joypad_pole 
        */
        public static final int joypad_pole = 2131296846;

        /**
        *@Id loading_view 
        */
        public static final int loading_view = 2131296951;

        /**
        *@Id lucky_content 
        */
        public static final int lucky_content = 2131296984;

        /**
        *@Id lucky_curr_score 
        */
        public static final int lucky_curr_score = 2131296985;

        /**
        *@Id lucky_icon 
        */
        public static final int lucky_icon = 2131296986;

        /**
        *@Id lucky_layout_bg 
        */
        public static final int lucky_layout_bg = 2131296987;

        /**
        *@Id lucky_loading_text 
        */
        public static final int lucky_loading_text = 2131296988;

        /**
        *@Id lucky_result_root 
        */
        public static final int lucky_result_root = 2131296989;

        /**
        *@Id lucky_result_root_shadow 
        */
        public static final int lucky_result_root_shadow = 2131296990;

        /**
        *@Id lucky_star 
        */
        public static final int lucky_star = 2131296991;

        /**
        *@Id root_view 
        */
        public static final int root_view = 2131297372;

        /**
        *@Id round_light 
        */
        public static final int round_light = 2131297373;

        /**
        *@Id slot_add_score_text 
        */
        public static final int slot_add_score_text = 2131297465;

        /**
        *@Id slot_bottom_btn 
        */
        public static final int slot_bottom_btn = 2131297466;

        /**
        *@Id slot_bottom_layout 
        */
        public static final int slot_bottom_layout = 2131297467;

        /**
        *@Id slot_city_light_line 
        */
        public static final int slot_city_light_line = 2131297468;

        /**
        *@Id slot_des_tv 
        */
        public static final int slot_des_tv = 2131297469;

        /**
        *@Id slot_hold_light1 
        */
        public static final int slot_hold_light1 = 2131297470;

        /**
        *@Id slot_hold_light2 
        */
        public static final int slot_hold_light2 = 2131297471;

        /**
        *@Id slot_hold_light3 
        */
        public static final int slot_hold_light3 = 2131297472;

        /**
        *@Id slot_joypad_view 
        */
        public static final int slot_joypad_view = 2131297473;

        /**
        *@Id slot_left_btn 
        */
        public static final int slot_left_btn = 2131297475;

        /**
        *@Id slot_login_bottom_layout 
        */
        public static final int slot_login_bottom_layout = 2131297476;

        /**
        *@Id slot_machine_light_layout 
        */
        public static final int slot_machine_light_layout = 2131297477;

        /**
        *@Id slot_no_thanks 
        */
        public static final int slot_no_thanks = 2131297478;

        /**
        *@Id slot_notice_tv 
        */
        public static final int slot_notice_tv = 2131297479;

        /**
        *@Id slot_reduce_score_text 
        */
        public static final int slot_reduce_score_text = 2131297480;

        /**
        *@Id slot_right_btn 
        */
        public static final int slot_right_btn = 2131297481;

        /**
        *@Id slot_score_board_textview 
        */
        public static final int slot_score_board_textview = 2131297482;

        /**
        *@Id slot_score_cent_textview 
        */
        public static final int slot_score_cent_textview = 2131297483;

        /**
        *@Id slot_score_title 
        */
        public static final int slot_score_title = 2131297484;

        /**
        *@Id slot_score_view 
        */
        public static final int slot_score_view = 2131297485;

        /**
        *@Id slot_wheel1 
        */
        public static final int slot_wheel1 = 2131297486;

        /**
        *@Id slot_wheel2 
        */
        public static final int slot_wheel2 = 2131297487;

        /**
        *@Id slot_wheel3 
        */
        public static final int slot_wheel3 = 2131297488;

        /**
        *@Id slot_wheel_arrows1 
        */
        public static final int slot_wheel_arrows1 = 2131297489;

        /**
        *@Id slot_wheel_arrows2 
        */
        public static final int slot_wheel_arrows2 = 2131297490;

        /**
        *@Id slot_wheel_root1 
        */
        public static final int slot_wheel_root1 = 2131297491;

        /**
        *@Id slot_wheel_root2 
        */
        public static final int slot_wheel_root2 = 2131297492;

        /**
        *@Id slot_wheel_root3 
        */
        public static final int slot_wheel_root3 = 2131297493;

        /**
        *@Id small_win_score 
        */
        public static final int small_win_score = 2131297495;

        /**
        *@Id sound_switch 
        */
        public static final int sound_switch = 2131297497;

        /**
        *@Id wheel_item_left 
        */
        public static final int wheel_item_left = 2131297912;

        /**
        *@Id wheel_item_middle 
        */
        public static final int wheel_item_middle = 2131297913;

        /**
        *@Id wheel_item_right 
        */
        public static final int wheel_item_right = 2131297914;

        /**
        *@Id wheel_layout_left 
        */
        public static final int wheel_layout_left = 2131297915;

        /**
        *@Id wheel_layout_middle 
        */
        public static final int wheel_layout_middle = 2131297916;

        /**
        *@Id wheel_layout_right 
        */
        public static final int wheel_layout_right = 2131297917;

        /**
        *@Id win_light_line 
        */
        public static final int win_light_line = 2131297920;

        /**
        *@Id winview_shadow 
        */
        public static final int winview_shadow = 2131297921;

        /**
        *@Id you_win 
        */
        public static final int you_win = 2131297929;

        /**
        *@Id you_win_layout 
        */
        public static final int you_win_layout = 2131297930;

    }
    /**
     * Attribute table for a custom view named StrokeTextView, laid out the way Android's
     * obtainStyledAttributes expects: an int array of attribute ids plus one index constant per
     * attribute. The index constants are positions in that array, not attribute ids. They go to
     * TypedArray getters such as getColor or getDimension, while the array itself goes to
     * obtainStyledAttributes. The field names follow the Android pattern of the styleable name, an
     * underscore, then the attribute name.
     */
    public static final class StrokeTextViewStyleable {
        /**
         * Holds the attribute ids in the order the index constants assume: position 0 pairs with
         * StrokeTextView_slot_innnerColor, 1 with StrokeTextView_slot_outerColor and 2 with
         * StrokeTextView_slot_strokeWidth. Reordering, inserting or removing an element shifts
         * every later position. The index constants must change with it, or reads return another
         * attribute's value. For example, getColor(StrokeTextView_slot_outerColor, fallback) on
         * the TypedArray reads position 1. final fixes only the array reference; every reader of
         * the field shares the same elements.
         */
        public static final int[] StrokeTextView = {
              2130969095
            , 2130969096
            , 2130969097
        };
        /**
        *@Styleable StrokeTextView slot_innnerColor 
        */
        public static final int StrokeTextView_slot_innnerColor = 0;

        /**
        *@Styleable StrokeTextView slot_outerColor 
        */
        public static final int StrokeTextView_slot_outerColor = 1;

        /**
        *@Styleable StrokeTextView slot_strokeWidth 
        */
        public static final int StrokeTextView_slot_strokeWidth = 2;

    }
}
