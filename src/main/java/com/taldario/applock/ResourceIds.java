/*
 * Holds named integer identifiers, sorted into nested classes by kind, for use in place of raw
 * numbers for drawables, dimensions, colors, view ids, layouts, strings, styles and styleable
 * attributes. There are no methods and every field is static final, so callers reach a value
 * through its nested class, as in ResourceIds.Drawables.al_lock, with no instance or call order
 * involved. The int fields are compile-time constants that the Java compiler copies into each
 * class that reads them, while the int[] fields of Styleables are built when that class is first
 * initialized. Styleables pairs each array with index constants naming positions in it.
 */
package com.taldario.applock;

/**
 * The outer class is final and has no fields of its own, so it serves only as a namespace. Its
 * nested classes keep equal names apart, which is why Drawables.sl_back (2131231697) and
 * Strings.sl_back (2131493812) can coexist, and why code must write the nested class to choose
 * between them.
 */
public final class ResourceIds {


    /**
     * Every value in Drawables is an int constant expression, so it can serve as a switch case
     * label, and two labels with the same value in one switch are rejected at compile time. The
     * compiler copies these values into the classes that read them, so a changed number reaches
     * those classes only once they are recompiled.
     */
    public static final class Drawables {

        /**
         * Values here rise with the alphabetical order of names but leave gaps. For example,
         * al_plus is 2131230807 and al_selected is 2131230809, and 2131230808 is absent, so no
         * code may derive one drawable id from another by adding an offset.
         */
        public static final int al_lock = 2131230806;
        public static final int al_plus = 2131230807;
        public static final int al_selected = 2131230809;
        public static final int al_unlock = 2131230811;
        public static final int al_unselected = 2131230812;
        public static final int applock_photo_item_bg = 2131230820;
        /**
         * btn_white_translucent is also a field of Colors, holding 2131099714. A static import of
         * both names into one file makes the simple name ambiguous and fails to compile, so keep
         * the class prefix where both kinds are in use.
         */
        public static final int btn_white_translucent = 2131230867;
        public static final int default_banner = 2131231012;
        /**
         * The six file_lock_ani entries and file_lock_shadow take the unbroken run 2131231029 to
         * 2131231035. Inserting or removing one here does not renumber its neighbours, since each
         * value is written out literally.
         */
        public static final int file_lock_ani_decrypt = 2131231029;
        public static final int file_lock_ani_encrypt = 2131231030;
        public static final int file_lock_ani_img = 2131231031;
        public static final int file_lock_ani_ok = 2131231032;
        public static final int file_lock_ani_open = 2131231033;
        public static final int file_lock_ani_video = 2131231034;
        public static final int file_lock_shadow = 2131231035;
        public static final int ic_add = 2131231320;
        public static final int ic_checked = 2131231336;
        public static final int ic_delete = 2131231341;
        public static final int ic_file_lock_g = 2131231347;
        public static final int ic_sd_grant = 2131231394;
        public static final int ic_tick = 2131231416;
        public static final int ic_un_check = 2131231417;
        public static final int ic_video_full_screen = 2131231418;
        public static final int ic_video_small_screen = 2131231419;
        public static final int ksw_md_thumb = 2131231502;
        public static final int login_profile = 2131231525;
        /**
         * The notification entries run 2131231533 to 2131231540 without a break, then jump to
         * 2131231550, 2131231551, 2131231552 and 2131231556. The gaps are part of the stored
         * values and must be copied exactly if an entry is moved.
         */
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
        /**
         * photo_lock_arrow also exists in Ids as 2131297189. Both are plain int, so passing this
         * drawable where a view id is expected still compiles, and the nested class name is the
         * only thing that tells the two apart.
         */
        public static final int photo_lock_arrow = 2131231564;
        public static final int photo_lock_empty = 2131231565;
        public static final int seekbar_thumb = 2131231598;
        public static final int selector_action_btn_bg = 2131231602;
        public static final int selector_action_btn_red_bg = 2131231603;
        public static final int selector_checkbox = 2131231607;
        public static final int selector_dialog_btn = 2131231608;
        public static final int selector_file_lock_check = 2131231609;
        public static final int selector_photo_lock_decrypt_bt = 2131231614;
        public static final int selector_sl_back_bg = 2131231624;
        public static final int selector_sl_preference_bg = 2131231626;
        public static final int selector_sl_spinner_listselector = 2131231627;
        public static final int selector_video_land_pro = 2131231636;
        public static final int selector_video_lock_play_pause = 2131231637;
        public static final int shape_photo_lock_bg = 2131231662;
        public static final int shape_photo_lock_decrypt_cancel_bt = 2131231663;
        public static final int shape_photo_lock_decrypt_check_bt = 2131231664;
        /**
         * The fifteen sl_ drawables from sl_back to sl_tips_bg_whole occupy 2131231697 through
         * 2131231711 in name order. sl_back shares its name with a Strings constant of a different
         * value.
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
         * The video_lock entries and video_mime_type close the class with 2131231871 to
         * 2131231875, the highest values in Drawables.
         */
        public static final int video_lock_empty = 2131231871;
        public static final int video_lock_pause = 2131231872;
        public static final int video_lock_play = 2131231873;
        public static final int video_lock_play_seekbar_style = 2131231874;
        public static final int video_mime_type = 2131231875;
    }

    /**
     * Dimens fields hold identifiers, not measurements. app_icon_size is 2131165262, so treating
     * it as a pixel count would give a size in the billions rather than the dimension it names.
     */
    public static final class Dimens {

        public static final int app_icon_size = 2131165262;
        public static final int compat_button_inset_horizontal_material = 2131165309;
        public static final int compat_button_inset_vertical_material = 2131165310;
        public static final int compat_button_padding_horizontal_material = 2131165311;
        public static final int compat_button_padding_vertical_material = 2131165312;
        public static final int compat_control_corner_material = 2131165313;
        public static final int default_corner_radius = 2131165339;
        public static final int default_shadow_radius = 2131165340;
        public static final int fastscroll_default_thickness = 2131165355;
        public static final int fastscroll_margin = 2131165356;
        public static final int fastscroll_minimum_range = 2131165357;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165377;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165378;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165379;
        /**
         * Among the ksw_md_thumb dimensions, ripple_size is 2131165380 and shadow_inset is
         * 2131165382, so 2131165381 is skipped. Any loop that walks this block by adding one would
         * reach a value with no field here.
         */
        public static final int ksw_md_thumb_ripple_size = 2131165380;
        public static final int ksw_md_thumb_shadow_inset = 2131165382;
        public static final int ksw_md_thumb_shadow_inset_bottom = 2131165383;
        public static final int ksw_md_thumb_shadow_inset_top = 2131165384;
        public static final int ksw_md_thumb_shadow_offset = 2131165385;
        public static final int ksw_md_thumb_shadow_size = 2131165386;
        public static final int ksw_md_thumb_solid_inset = 2131165387;
        public static final int ksw_md_thumb_solid_size = 2131165388;
        /**
         * The fifteen notification_ dimensions hold the consecutive values 2131165405 to
         * 2131165419. The run is a fact of the current numbers, not a rule the code keeps, so
         * later edits may break it.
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
         * sl_thumb_ripple_size_w, at 2131165460, is the largest value in Dimens and is separate
         * from the ksw_md_thumb_ripple_size entry at 2131165380.
         */
        public static final int sl_thumb_ripple_size_w = 2131165460;
    }

    /**
     * Colors names reuse prefixes seen in other nested classes, such as al_, sl_, ksw_md_ and
     * notification_, but nothing ties a color to a drawable or dimension with the same prefix.
     * Renaming one leaves its namesakes untouched.
     */
    public static final class Colors {

        public static final int al_black_translucency = 2131099679;
        public static final int al_green = 2131099680;
        public static final int al_preference_summary = 2131099681;
        public static final int al_preference_title = 2131099682;
        public static final int al_red = 2131099683;
        public static final int al_red_translucence = 2131099684;
        public static final int al_text = 2131099686;
        public static final int al_white = 2131099687;
        public static final int app_lock_item_bg = 2131099688;
        public static final int arrow_tint = 2131099692;
        public static final int back_bg_pressed = 2131099693;
        public static final int btn_blue_press = 2131099710;
        public static final int btn_white_translucent = 2131099714;
        public static final int btn_white_translucent_pressed = 2131099716;
        public static final int darker_gray = 2131099806;
        public static final int default_shadow_color = 2131099813;
        public static final int dialog_bg = 2131099815;
        public static final int file_lock_bg = 2131099829;
        public static final int file_lock_img_tint = 2131099830;
        public static final int file_lock_preview_bg = 2131099831;
        /**
         * The eight ksw_md_ colors take 2131099848 to 2131099855 in name order, from
         * ksw_md_back_color to ksw_md_solid_shadow.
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
        public static final int photo_lock_decrypt_bt_bg = 2131099899;
        public static final int photo_lock_dialog_bg = 2131099901;
        public static final int photo_lock_press_color = 2131099902;
        public static final int primary_text_default_material_dark = 2131099916;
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
        /**
         * translucent (2131100044) and transparent (2131100045) differ by a few letters and by one
         * in value. A slip between them still compiles, so the name must be checked by eye when
         * editing.
         */
        public static final int translucent = 2131100044;
        public static final int transparent = 2131100045;
        public static final int video_preview_title_bar = 2131100055;
        /**
         * white, at 2131100065, is the largest color value and is separate from al_white at
         * 2131099687.
         */
        public static final int white = 2131100065;
    }

    /**
     * Ids values ascend with name order, with upper-case names first because they sort before
     * lower-case ones. They leave wide gaps, such as action0 at 2131296260 followed by
     * action_container at 2131296268, so no id can be derived from another.
     */
    public static final class Ids {

        /**
         * FILL and STROKE are the only upper-case names in Ids and hold its two lowest values,
         * 2131296256 and 2131296257.
         */
        public static final int FILL = 2131296256;
        public static final int STROKE = 2131296257;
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
        public static final int chronometer = 2131296446;
        public static final int ckb_image_select = 2131296453;
        public static final int ckb_select_layout = 2131296454;
        public static final int dialog_layout = 2131296566;
        public static final int dialog_message = 2131296567;
        public static final int dialog_title = 2131296574;
        public static final int empty = 2131296587;
        public static final int end_padder = 2131296590;
        public static final int file_bar_img_select = 2131296611;
        public static final int file_bar_select = 2131296612;
        public static final int file_bar_text_select = 2131296613;
        public static final int fl_container = 2131296616;
        public static final int floating_action_icon = 2131296623;
        public static final int forever = 2131296627;
        public static final int gallery_viewpager = 2131296638;
        public static final int icon = 2131296692;
        public static final int icon_group = 2131296694;
        public static final int info = 2131296761;
        public static final int italic = 2131296768;
        public static final int item_touch_helper_previous_elevation = 2131296777;
        public static final int iv_add_photo = 2131296778;
        public static final int iv_album_cover = 2131296779;
        public static final int iv_album_item = 2131296780;
        public static final int iv_file_icon = 2131296811;
        public static final int iv_right_menu = 2131296826;
        public static final int iv_show_image = 2131296830;
        /**
         * line1 (2131296860) and line3 (2131296861) are adjacent values even though the names skip
         * a number; there is no line2 field in Ids.
         */
        public static final int line1 = 2131296860;
        public static final int line3 = 2131296861;
        public static final int list_file = 2131296878;
        public static final int listview = 2131296881;
        public static final int ll_root = 2131296929;
        /**
         * The m_ block from m_file_add_tip (2131297018) to m_text_summary (2131297103) is sorted
         * by name but has gaps. For example, m_play_total_time at 2131297054 is followed by
         * m_relative_box at 2131297061.
         */
        public static final int m_file_add_tip = 2131297018;
        public static final int m_file_message = 2131297019;
        public static final int m_file_type_icon = 2131297020;
        public static final int m_img_vault_box = 2131297027;
        public static final int m_img_vault_ok = 2131297028;
        public static final int m_img_vault_shadow = 2131297029;
        public static final int m_land_or_pro = 2131297030;
        public static final int m_play_or_pause = 2131297051;
        public static final int m_play_process_time = 2131297052;
        public static final int m_play_seek_bar = 2131297053;
        public static final int m_play_total_time = 2131297054;
        public static final int m_relative_box = 2131297061;
        public static final int m_relative_control = 2131297063;
        public static final int m_relative_drop = 2131297064;
        public static final int m_relative_play_pause = 2131297077;
        public static final int m_relative_play_root = 2131297078;
        public static final int m_relative_play_title = 2131297079;
        public static final int m_relative_root = 2131297080;
        public static final int m_text_cancel_check = 2131297086;
        public static final int m_text_kb = 2131297093;
        public static final int m_text_summary = 2131297103;
        public static final int media_actions = 2131297109;
        public static final int mode_arrow = 2131297115;
        public static final int mode_none = 2131297116;
        public static final int mode_switch = 2131297117;
        public static final int normal = 2131297144;
        public static final int notification_background = 2131297147;
        public static final int notification_main_column = 2131297148;
        public static final int notification_main_column_container = 2131297149;
        public static final int operate_btn = 2131297170;
        public static final int pb_loading = 2131297185;
        /**
         * photo_lock_arrow here (2131297189) is a view id and differs from the Drawables constant
         * of the same name (2131231564). photo_lock_img_arrow follows at 2131297190.
         */
        public static final int photo_lock_arrow = 2131297189;
        public static final int photo_lock_img_arrow = 2131297190;
        public static final int relative_decrypt_body = 2131297292;
        public static final int right_icon = 2131297328;
        public static final int right_side = 2131297329;
        public static final int rv_file = 2131297375;
        /**
         * The eight sl_preference_ ids, from sl_preference_arrow to sl_preference_title_divider,
         * run without gaps from 2131297457 to 2131297464.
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
        /**
         * text (2131297553) and text2 (2131297554) are adjacent values; there is no text1 field.
         */
        public static final int text = 2131297553;
        public static final int text2 = 2131297554;
        public static final int time = 2131297620;
        public static final int title = 2131297622;
        public static final int title_bar = 2131297624;
        public static final int title_bar_back_arrow = 2131297625;
        public static final int title_bar_right_menu = 2131297627;
        public static final int title_bar_title = 2131297628;
        public static final int tv_child_count = 2131297669;
        public static final int tv_directory_name = 2131297686;
        public static final int tv_right_text = 2131297760;
        public static final int tv_summary = 2131297774;
        public static final int tv_title = 2131297792;
        public static final int video_view = 2131297848;
    }

    /**
     * Layout values do not follow name order. custom_dialog is 2130903059 and sl_preference is
     * 2130903040, both below applock_file_directory_item at 2130903129, so code scanning this
     * class must not assume sorted or contiguous values.
     */
    public static final class Layouts {

        public static final int applock_file_directory_item = 2130903129;
        public static final int applock_file_grid_item = 2130903130;
        public static final int custom_dialog = 2130903059;
        /**
         * file_lock_folder_activity through fragment_applock_file_directory hold the consecutive
         * values 2130903243 to 2130903248. applock_file_directory_item and applock_file_grid_item
         * sit far lower, at 2130903129 and 2130903130.
         */
        public static final int file_lock_folder_activity = 2130903243;
        public static final int file_lock_grid_activity = 2130903244;
        public static final int file_lock_grid_fragment = 2130903245;
        public static final int file_lock_vault_dialog = 2130903246;
        public static final int file_title_bar = 2130903247;
        public static final int fragment_applock_file_directory = 2130903248;
        public static final int layout_sd_grant_dialog = 2130903366;
        /**
         * The notification_ layouts take 2130903411 and 2130903412, then run 2130903417 through
         * 2130903429 without a break.
         */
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
        public static final int photo_lock_preview_activity = 2130903437;
        public static final int photo_lock_preview_item = 2130903438;
        public static final int sl_new_preference_spinner = 2130903448;
        /**
         * sl_preference holds 2130903040, the lowest value in Layouts, even though it is listed
         * near the end among the sl_ names.
         */
        public static final int sl_preference = 2130903040;
        public static final int sl_preference_spinner = 2130903449;
        public static final int sl_preference_spinner_item = 2130903450;
        public static final int sl_title_bar = 2130903451;
        public static final int video_lock_preview_activity = 2130903493;
        /**
         * The four wx_default_list_item layouts close the class with 2130903529 to 2130903532, the
         * highest layout values.
         */
        public static final int wx_default_list_item = 2130903529;
        public static final int wx_default_list_item_check = 2130903530;
        public static final int wx_default_list_item_large_icon = 2130903531;
        public static final int wx_default_list_item_switch = 2130903532;
    }

    /**
     * Strings has several separate cancel entries: cancel (2131493011), al_cancel (2131492925) and
     * dialog_sd_grant_cancel (2131493243). Switching a caller from one to another changes only
     * what that caller reads, since none of them refers to another.
     */
    public static final class Strings {

        public static final int al_cancel = 2131492925;
        public static final int al_enable_now = 2131492926;
        public static final int al_later = 2131492927;
        public static final int al_select = 2131492928;
        public static final int app_plus__download = 2131492950;
        public static final int cancel = 2131493011;
        public static final int device_i_know = 2131493238;
        /**
         * The four dialog_sd_grant_ strings take 2131493243 to 2131493246 in name order: cancel,
         * ok, summary, title.
         */
        public static final int dialog_sd_grant_cancel = 2131493243;
        public static final int dialog_sd_grant_ok = 2131493244;
        public static final int dialog_sd_grant_summary = 2131493245;
        public static final int dialog_sd_grant_title = 2131493246;
        /**
         * The file_lock_ strings run 2131493297 to 2131493300 and give both decrypt and encrypt an
         * -ing form and a finish form.
         */
        public static final int file_lock_decrypt_finish = 2131493297;
        public static final int file_lock_decrypting = 2131493298;
        public static final int file_lock_encrypt_finish = 2131493299;
        public static final int file_lock_encrypting = 2131493300;
        public static final int gallery_empty = 2131493335;
        public static final int ok = 2131493611;
        public static final int pass_delete = 2131493618;
        public static final int permission_explanation_summary = 2131493629;
        public static final int photo_lock_check = 2131493646;
        /**
         * photo_vault, photo_vault_album, photo_vault_empty and photo_vault_tip follow
         * photo_lock_check as one run from 2131493646 to 2131493650.
         */
        public static final int photo_vault = 2131493647;
        public static final int photo_vault_album = 2131493648;
        public static final int photo_vault_empty = 2131493649;
        public static final int photo_vault_tip = 2131493650;
        public static final int sl_back = 2131493812;
        public static final int status_bar_notification_info_overflow = 2131493838;
        /**
         * The five video_ strings from video_add_vault to video_vault_tip end the class with
         * 2131494013 to 2131494017.
         */
        public static final int video_add_vault = 2131494013;
        public static final int video_empty = 2131494014;
        public static final int video_system = 2131494015;
        public static final int video_vault = 2131494016;
        public static final int video_vault_tip = 2131494017;
    }

    /**
     * Styles.ListItem (2131558588) shares its name with the int[] Styleables.ListItem. Because one
     * is an int and the other an array, using the wrong one where a type is fixed fails to compile
     * rather than misbehaving.
     */
    public static final class Styles {

        public static final int Btn = 2131558567;
        public static final int ListItem = 2131558588;
        /**
         * The twenty ListItem_ variants from ListItem_MultiLines to
         * ListItem_SingleLine_Switch_Divider take the unbroken run 2131558589 to 2131558608,
         * sorted by name. Their underscores are part of the names only and create no link between
         * the constants.
         */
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
        public static final int SLPreferenceTitle = 2131558661;
        public static final int SLSwitch = 2131558662;
        public static final int SwitchButtonMD = 2131558669;
        /**
         * The ten TextAppearance_Compat_Notification entries run 2131558727 to 2131558736, and the
         * two Widget_Compat_Notification entries follow at 2131558853 and 2131558854.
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
        /**
         * dialog (2131558869) and dialog_translate_anim (2131558871) end the class; lower-case
         * names sort after the upper-case ones, which places them last.
         */
        public static final int dialog = 2131558869;
        public static final int dialog_translate_anim = 2131558871;
    }

    /**
     * Each int[] here lists its values in ascending order, and each int named Array_attr is a
     * zero-based position in the array with the prefix Array, so Array[Array_attr] yields the
     * value for that attribute. The positions follow the array's value order, not the alphabetical
     * order in which the index constants are written.
     */
    public static final class Styleables {

        /**
         * ALTitleBar has two entries, so ALTitleBar_finish_on_back_click (0) reads 2130968839 and
         * ALTitleBar_title_bar_title (1) reads 2130969190. Any index of 2 or more throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int[] ALTitleBar = new int[]{2130968839, 2130969190};
        public static final int ALTitleBar_finish_on_back_click = 0;
        public static final int ALTitleBar_title_bar_title = 1;
        /**
         * AlPreference has eight entries at positions 0 to 7 and skips 2130968641, so
         * AlPreference_al_titleColor (7) reads 2130968642. Inserting a value into the middle of an
         * array shifts every later position by one, so each later index constant would have to
         * rise by one as well.
         */
        public static final int[] AlPreference = new int[]{2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968642};
        public static final int AlPreference_al_hideDivider = 0;
        public static final int AlPreference_al_preferenceIcon = 1;
        public static final int AlPreference_al_preferenceSummary = 2;
        public static final int AlPreference_al_preferenceTitle = 3;
        public static final int AlPreference_al_rightImg = 4;
        public static final int AlPreference_al_showSwitch = 5;
        public static final int AlPreference_al_summaryColor = 6;
        public static final int AlPreference_al_titleColor = 7;
        /**
         * AlSwitch has five entries, and AlSwitch_al_thumb (4) reads its last value, 2130968641,
         * the one missing from AlPreference.
         */
        public static final int[] AlSwitch = new int[]{2130968629, 2130968630, 2130968632, 2130968633, 2130968641};
        /**
         * AlSwitchTheme holds one value, 2130968631, so AlSwitchTheme_al_customSwitchStyle (0) is
         * its only valid index. Its constants sit among the AlSwitch lines because of name order;
         * source position has no effect, and only the name prefix says which array an index
         * belongs to.
         */
        public static final int[] AlSwitchTheme = new int[]{2130968631};
        public static final int AlSwitchTheme_al_customSwitchStyle = 0;
        public static final int AlSwitch_al_customSwitchMinWidth = 0;
        public static final int AlSwitch_al_customSwitchPadding = 1;
        public static final int AlSwitch_al_customSwitchThumbTextPadding = 2;
        public static final int AlSwitch_al_customSwitchTrack = 3;
        public static final int AlSwitch_al_thumb = 4;
        /**
         * FileTitleBar has three entries indexed 0 to 2 in name order, so
         * FileTitleBar_file_bar_title (2) reads 2130968836.
         */
        public static final int[] FileTitleBar = new int[]{2130968834, 2130968835, 2130968836};
        public static final int FileTitleBar_file_bar_finish_back = 0;
        public static final int FileTitleBar_file_bar_select_visible = 1;
        public static final int FileTitleBar_file_bar_title = 2;
        /**
         * FontFamily has six entries, and FontFamily_fontProviderQuery (5) reads its last value,
         * 2130968848.
         */
        public static final int[] FontFamily = new int[]{2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848};
        /**
         * These three indices belong to the FontFamilyFont array declared just after them, not to
         * FontFamily. FontFamilyFont_fontWeight (2) reads 2130968850, whereas FontFamily[2] would
         * give 2130968845. The indices are plain literals, so their place before the array does
         * not matter.
         */
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = new int[]{2130968842, 2130968849, 2130968850};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * ListItem has fifteen entries indexed 0 to 14, and here name order and position agree, so
         * ListItem_li_title (14) reads the last value, 2130968931.
         */
        public static final int[] ListItem = new int[]{2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931};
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
         * RecyclerView has eleven entries, and its first two values, 16842948 and 16842993, lie
         * far below the rest. The index lines list android_descendantFocusability (1) before
         * android_orientation (0) by name, so the number, not the line order, gives the position:
         * RecyclerView[0] is 16842948.
         */
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968915, 2130969058, 2130969099, 2130969106};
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
         * RoundProgressBar has eight entries indexed 0 to 7, so RoundProgressBar_roundWidth (7)
         * reads 2130969066.
         */
        public static final int[] RoundProgressBar = new int[]{2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066};
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundMax = 1;
        public static final int RoundProgressBar_roundProgressColor = 2;
        public static final int RoundProgressBar_roundStyle = 3;
        public static final int RoundProgressBar_roundTextColor = 4;
        public static final int RoundProgressBar_roundTextSize = 5;
        public static final int RoundProgressBar_roundTextVisible = 6;
        public static final int RoundProgressBar_roundWidth = 7;
        /**
         * SLPreference has seventeen consecutive values, 2130969011 to 2130969027, so the value at
         * index i is 2130969011 plus i. For example, SLPreference_prefer_summary (15) reads
         * 2130969026. This holds only while the run stays unbroken.
         */
        public static final int[] SLPreference = new int[]{2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027};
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
         * SLTitleBar has two entries: SLTitleBar_sl_bar_back_visible (0) reads 2130969088 and
         * SLTitleBar_sl_bar_title (1) reads 2130969089.
         */
        public static final int[] SLTitleBar = new int[]{2130969088, 2130969089};
        public static final int SLTitleBar_sl_bar_back_visible = 0;
        public static final int SLTitleBar_sl_bar_title = 1;
        /**
         * ShadowLayout holds ten values in two sets of five with matching suffixes: cd_ at 0 to 4
         * and sl_ at 5 to 9. ShadowLayout_cd_dx (1) reads 2130968730 while ShadowLayout_sl_dx (6)
         * reads 2130969091, so mixing up the prefixes picks the other set's value.
         */
        public static final int[] ShadowLayout = new int[]{2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094};
        public static final int ShadowLayout_cd_cornerRadius = 0;
        public static final int ShadowLayout_cd_dx = 1;
        public static final int ShadowLayout_cd_dy = 2;
        public static final int ShadowLayout_cd_shadowColor = 3;
        public static final int ShadowLayout_cd_shadowRadius = 4;
        public static final int ShadowLayout_sl_cornerRadius = 5;
        public static final int ShadowLayout_sl_dx = 6;
        public static final int ShadowLayout_sl_dy = 7;
        public static final int ShadowLayout_sl_shadowColor = 8;
        public static final int ShadowLayout_sl_shadowRadius = 9;
        /**
         * SwitchButton has twenty-one consecutive values from 2130968893 to 2130968913.
         * SwitchButton_kswAnimationDuration (0) reads the first one and SwitchButton_kswTintColor
         * (20) reads the last, 2130968913.
         */
        public static final int[] SwitchButton = new int[]{2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913};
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
    }

}
