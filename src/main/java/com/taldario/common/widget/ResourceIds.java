/*
 * Gathers Android resource ids into nested holders by resource kind, so other code such as
 * ListPopup reads them through one class rather than the generated R classes. Each field is a
 * static final int copied from a generated R class, except Styleable's arrays, which list
 * attribute ids. Most values come from com.taldario.locker.R; app_icon_size, darker_gray, sl_blue
 * and white come from com.taldario.lock.locker.R, and two attribute ids come from the platform's
 * android.R.attr. Styleable pairs each array with index constants that give each attribute's
 * position in it, so the two must change together. Nothing here keeps state or needs any order of
 * calls.
 */
package com.taldario.common.widget;

import com.taldario.locker.R;

/**
 * Every nested holder is a static class with static fields only, so ids are read as
 * ResourceIds.Kind.name without creating an instance.
 */
public final class ResourceIds {
    /**
     * Attribute tables. Each group has index constants named Array_attr and one int[] named Array.
     * An index is the position of that attribute in its array. It is meant to be used with a
     * TypedArray obtained from the same array, where getX(index) reads the attribute at that
     * position. Inserting or removing an attribute in an array shifts the position of every later
     * entry, so all following index constants have to be renumbered with it.
     */
    public static final class Styleable {
        /**
         * Positions 0 to 2 in FontFamilyFont, in the same order as that array below: font,
         * fontStyle, fontWeight.
         */
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * Positions 0 to 5 in the six-entry FontFamily array below. For example, index 3
         * (fontProviderFetchTimeout) reads FontFamily[3], which is
         * R.attr.fontProviderFetchTimeout.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Positions 0 to 14 in the fifteen-entry ListItem array. For example, ListItem_li_icon is
         * 9, and counting li_arrow as 0 through li_divider_thickness as 8 puts R.attr.li_icon at
         * ListItem[9].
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
         * Positions 0 to 10 in the RecyclerView array. The first two names carry an android_
         * prefix because their array entries are platform attributes, not app ones. For example,
         * spanCount is 9: orientation 0, descendantFocusability 1, the five fastScroll entries 2
         * to 6, layoutManager 7, reverseLayout 8, spanCount 9.
         */
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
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
         * Positions 0 to 16 in the seventeen-entry SLPreference array. For example,
         * SLPreference_prefer_mode is 8, and SLPreference[8] is R.attr.prefer_mode, after
         * prefer_arrow through prefer_item_change at 0 to 7.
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
         * Positions in the two-entry SLTitleBar array: back visibility at 0, title at 1.
         */
        public static final int SLTitleBar_sl_bar_back_visible = 0;
        public static final int SLTitleBar_sl_bar_title = 1;
        /**
         * Positions 0 to 20 in the twenty-one-entry SwitchButton array. For example,
         * kswThumbMargin is 13, and SwitchButton[13] is R.attr.kswThumbMargin, right after
         * kswThumbHeight at 12.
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
         * Six attribute ids in the order the FontFamily_ indices expect, all from the app R class.
         * The array is mutable, so writing into it would change what every later lookup through
         * these indices reads.
         */
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        /**
         * Three ids matched to FontFamilyFont_font, _fontStyle and _fontWeight at 0, 1 and 2.
         */
        public static final int[] FontFamilyFont = new int[]{R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        /**
         * Fifteen ids in the order of the ListItem_ indices; li_title is last at 14, the highest
         * ListItem index.
         */
        public static final int[] ListItem = new int[]{R.attr.li_arrow, R.attr.li_arrow_visible, R.attr.li_checked, R.attr.li_clickable, R.attr.li_divider_align_with_text_area, R.attr.li_divider_color, R.attr.li_divider_margin_end, R.attr.li_divider_margin_start, R.attr.li_divider_thickness, R.attr.li_icon, R.attr.li_icon_visible, R.attr.li_layout, R.attr.li_summary, R.attr.li_summary_visible, R.attr.li_title};
        /**
         * The only array that mixes sources: entries 0 and 1 are android.R.attr.orientation and
         * android.R.attr.descendantFocusability, and the other nine are app attributes. The
         * RecyclerView_android_ indices depend on those two staying first.
         */
        public static final int[] RecyclerView = new int[]{android.R.attr.orientation, android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        /**
         * Seventeen ids in the order of the SLPreference_ indices, ending with
         * prefer_summary_color at 16.
         */
        public static final int[] SLPreference = new int[]{R.attr.prefer_arrow, R.attr.prefer_checked, R.attr.prefer_divider_title, R.attr.prefer_explanation, R.attr.prefer_explanation_color, R.attr.prefer_icon, R.attr.prefer_icon_tint, R.attr.prefer_item_change, R.attr.prefer_mode, R.attr.prefer_right_text_color, R.attr.prefer_right_text_drawable_left, R.attr.prefer_right_text_drawable_padding, R.attr.prefer_showDivider, R.attr.prefer_showRedPoint, R.attr.prefer_show_right_text, R.attr.prefer_summary, R.attr.prefer_summary_color};
        /**
         * Two ids, matching SLTitleBar_sl_bar_back_visible at 0 and SLTitleBar_sl_bar_title at 1.
         */
        public static final int[] SLTitleBar = new int[]{R.attr.sl_bar_back_visible, R.attr.sl_bar_title};
        /**
         * Twenty-one ids in the order of the SwitchButton_ indices, ending with kswTintColor at
         * 20.
         */
        public static final int[] SwitchButton = new int[]{R.attr.kswAnimationDuration, R.attr.kswAutoAdjustTextPosition, R.attr.kswBackColor, R.attr.kswBackDrawable, R.attr.kswBackMeasureRatio, R.attr.kswBackRadius, R.attr.kswFadeBack, R.attr.kswTextMarginH, R.attr.kswTextOff, R.attr.kswTextOn, R.attr.kswThumbColor, R.attr.kswThumbDrawable, R.attr.kswThumbHeight, R.attr.kswThumbMargin, R.attr.kswThumbMarginBottom, R.attr.kswThumbMarginLeft, R.attr.kswThumbMarginRight, R.attr.kswThumbMarginTop, R.attr.kswThumbRadius, R.attr.kswThumbWidth, R.attr.kswTintColor};
    }

    /**
     * Style ids, all from the app R class. R field names use underscores where style names in
     * resources use dots, so ListItem_SingleLine_Arrow_Divider corresponds to the style
     * ListItem.SingleLine.Arrow.Divider.
     */
    public static final class Style {
        public static final int Btn = R.style.Btn;
        public static final int ListItem = R.style.ListItem;
        /**
         * MultiLines variants: a base plus Arrow, Check, LargeIcon and Switch forms, each with a
         * _Divider counterpart.
         */
        public static final int ListItem_MultiLines = R.style.ListItem_MultiLines;
        public static final int ListItem_MultiLines_Arrow = R.style.ListItem_MultiLines_Arrow;
        public static final int ListItem_MultiLines_Arrow_Divider = R.style.ListItem_MultiLines_Arrow_Divider;
        public static final int ListItem_MultiLines_Check = R.style.ListItem_MultiLines_Check;
        public static final int ListItem_MultiLines_Check_Divider = R.style.ListItem_MultiLines_Check_Divider;
        public static final int ListItem_MultiLines_Divider = R.style.ListItem_MultiLines_Divider;
        public static final int ListItem_MultiLines_LargeIcon = R.style.ListItem_MultiLines_LargeIcon;
        public static final int ListItem_MultiLines_LargeIcon_Divider = R.style.ListItem_MultiLines_LargeIcon_Divider;
        public static final int ListItem_MultiLines_Switch = R.style.ListItem_MultiLines_Switch;
        public static final int ListItem_MultiLines_Switch_Divider = R.style.ListItem_MultiLines_Switch_Divider;
        /**
         * SingleLine variants with the same Arrow, Check, LargeIcon and Switch forms and _Divider
         * counterparts as the MultiLines set above.
         */
        public static final int ListItem_SingleLine = R.style.ListItem_SingleLine;
        public static final int ListItem_SingleLine_Arrow = R.style.ListItem_SingleLine_Arrow;
        public static final int ListItem_SingleLine_Arrow_Divider = R.style.ListItem_SingleLine_Arrow_Divider;
        public static final int ListItem_SingleLine_Check = R.style.ListItem_SingleLine_Check;
        public static final int ListItem_SingleLine_Check_Divider = R.style.ListItem_SingleLine_Check_Divider;
        public static final int ListItem_SingleLine_Divider = R.style.ListItem_SingleLine_Divider;
        public static final int ListItem_SingleLine_LargeIcon = R.style.ListItem_SingleLine_LargeIcon;
        public static final int ListItem_SingleLine_LargeIcon_Divider = R.style.ListItem_SingleLine_LargeIcon_Divider;
        public static final int ListItem_SingleLine_Switch = R.style.ListItem_SingleLine_Switch;
        public static final int ListItem_SingleLine_Switch_Divider = R.style.ListItem_SingleLine_Switch_Divider;
        public static final int SLPreferenceTitle = R.style.SLPreferenceTitle;
        public static final int SLSwitch = R.style.SLSwitch;
        public static final int SwitchButtonMD = R.style.SwitchButtonMD;
        /**
         * Text appearance ids for notification text; the _Media forms sit beside their plain
         * counterparts.
         */
        public static final int TextAppearance_Compat_Notification = R.style.TextAppearance_Compat_Notification;
        public static final int TextAppearance_Compat_Notification_Info = R.style.TextAppearance_Compat_Notification_Info;
        public static final int TextAppearance_Compat_Notification_Info_Media = R.style.TextAppearance_Compat_Notification_Info_Media;
        public static final int TextAppearance_Compat_Notification_Line2 = R.style.TextAppearance_Compat_Notification_Line2;
        public static final int TextAppearance_Compat_Notification_Line2_Media = R.style.TextAppearance_Compat_Notification_Line2_Media;
        public static final int TextAppearance_Compat_Notification_Media = R.style.TextAppearance_Compat_Notification_Media;
        public static final int TextAppearance_Compat_Notification_Time = R.style.TextAppearance_Compat_Notification_Time;
        public static final int TextAppearance_Compat_Notification_Time_Media = R.style.TextAppearance_Compat_Notification_Time_Media;
        public static final int TextAppearance_Compat_Notification_Title = R.style.TextAppearance_Compat_Notification_Title;
        public static final int TextAppearance_Compat_Notification_Title_Media = R.style.TextAppearance_Compat_Notification_Title_Media;
        public static final int Widget_Compat_NotificationActionContainer = R.style.Widget_Compat_NotificationActionContainer;
        public static final int Widget_Compat_NotificationActionText = R.style.Widget_Compat_NotificationActionText;
        /**
         * The only lowercase style names here; both come from the app R class like the rest.
         */
        public static final int dialog = R.style.dialog;
        public static final int dialog_translate_anim = R.style.dialog_translate_anim;
    }

    /**
     * Dimension ids. Most are taken from R.dimen, but app_icon_size comes from
     * com.taldario.lock.locker.R.dimen. A new entry must be read from whichever of those classes
     * declares the field.
     */
    public static final class Dimen {
        /**
         * Taken from com.taldario.lock.locker.R rather than R, so it carries that class's value
         * for app_icon_size.
         */
        public static final int app_icon_size = com.taldario.lock.locker.R.dimen.app_icon_size;
        /**
         * From here to the end of Dimen, every entry comes from the app R class.
         */
        public static final int compat_button_inset_horizontal_material = R.dimen.compat_button_inset_horizontal_material;
        public static final int compat_button_inset_vertical_material = R.dimen.compat_button_inset_vertical_material;
        public static final int compat_button_padding_horizontal_material = R.dimen.compat_button_padding_horizontal_material;
        public static final int compat_button_padding_vertical_material = R.dimen.compat_button_padding_vertical_material;
        public static final int compat_control_corner_material = R.dimen.compat_control_corner_material;
        public static final int fastscroll_default_thickness = R.dimen.fastscroll_default_thickness;
        public static final int fastscroll_margin = R.dimen.fastscroll_margin;
        public static final int fastscroll_minimum_range = R.dimen.fastscroll_minimum_range;
        public static final int item_touch_helper_max_drag_scroll_per_frame = R.dimen.item_touch_helper_max_drag_scroll_per_frame;
        public static final int item_touch_helper_swipe_escape_max_velocity = R.dimen.item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity = R.dimen.item_touch_helper_swipe_escape_velocity;
        /**
         * Dimensions whose names share the ksw_md_thumb prefix with Drawable.ksw_md_thumb and
         * Style.SwitchButtonMD.
         */
        public static final int ksw_md_thumb_ripple_size = R.dimen.ksw_md_thumb_ripple_size;
        public static final int ksw_md_thumb_shadow_inset = R.dimen.ksw_md_thumb_shadow_inset;
        public static final int ksw_md_thumb_shadow_inset_bottom = R.dimen.ksw_md_thumb_shadow_inset_bottom;
        public static final int ksw_md_thumb_shadow_inset_top = R.dimen.ksw_md_thumb_shadow_inset_top;
        public static final int ksw_md_thumb_shadow_offset = R.dimen.ksw_md_thumb_shadow_offset;
        public static final int ksw_md_thumb_shadow_size = R.dimen.ksw_md_thumb_shadow_size;
        public static final int ksw_md_thumb_solid_inset = R.dimen.ksw_md_thumb_solid_inset;
        public static final int ksw_md_thumb_solid_size = R.dimen.ksw_md_thumb_solid_size;
        /**
         * Notification dimension ids, kept in the same alphabetical run as the other Dimen fields.
         */
        public static final int notification_action_icon_size = R.dimen.notification_action_icon_size;
        public static final int notification_action_text_size = R.dimen.notification_action_text_size;
        public static final int notification_big_circle_margin = R.dimen.notification_big_circle_margin;
        public static final int notification_content_margin_start = R.dimen.notification_content_margin_start;
        public static final int notification_large_icon_height = R.dimen.notification_large_icon_height;
        public static final int notification_large_icon_width = R.dimen.notification_large_icon_width;
        public static final int notification_main_column_padding_top = R.dimen.notification_main_column_padding_top;
        public static final int notification_media_narrow_margin = R.dimen.notification_media_narrow_margin;
        public static final int notification_right_icon_size = R.dimen.notification_right_icon_size;
        public static final int notification_right_side_padding_top = R.dimen.notification_right_side_padding_top;
        public static final int notification_small_icon_background_padding = R.dimen.notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large = R.dimen.notification_small_icon_size_as_large;
        public static final int notification_subtext_size = R.dimen.notification_subtext_size;
        public static final int notification_top_pad = R.dimen.notification_top_pad;
        public static final int notification_top_pad_large_text = R.dimen.notification_top_pad_large_text;
        /**
         * Last Dimen entry; its sl_ prefix sorts after the notification group, keeping the block
         * alphabetical.
         */
        public static final int sl_thumb_ripple_size_w = R.dimen.sl_thumb_ripple_size_w;
    }

    /**
     * Drawable ids, all from the app R class, listed alphabetically. Each name is the resource's
     * file name without its extension.
     */
    public static final class Drawable {
        public static final int al_lock = R.drawable.al_lock;
        public static final int al_unlock = R.drawable.al_unlock;
        public static final int btn_white_translucent = R.drawable.btn_white_translucent;
        public static final int default_banner = R.drawable.default_banner;
        public static final int ic_add = R.drawable.ic_add;
        public static final int ic_checked = R.drawable.ic_checked;
        public static final int ic_delete = R.drawable.ic_delete;
        public static final int ic_tick = R.drawable.ic_tick;
        public static final int ic_un_check = R.drawable.ic_un_check;
        public static final int ksw_md_thumb = R.drawable.ksw_md_thumb;
        public static final int login_profile = R.drawable.login_profile;
        /**
         * Notification background drawables; the _normal, _low and _pressed names are separate
         * resources with ids of their own.
         */
        public static final int notification_action_background = R.drawable.notification_action_background;
        public static final int notification_bg = R.drawable.notification_bg;
        public static final int notification_bg_low = R.drawable.notification_bg_low;
        public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;
        public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;
        public static final int notification_bg_normal = R.drawable.notification_bg_normal;
        public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;
        public static final int notification_icon_background = R.drawable.notification_icon_background;
        public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
        public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;
        public static final int notification_tile_bg = R.drawable.notification_tile_bg;
        public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;
        public static final int selector_dialog_btn = R.drawable.selector_dialog_btn;
        public static final int selector_sl_back_bg = R.drawable.selector_sl_back_bg;
        public static final int selector_sl_preference_bg = R.drawable.selector_sl_preference_bg;
        /**
         * Spinner list selector drawable; ListPopup does not use it, because its list takes its
         * look from the inflated layout.
         */
        public static final int selector_sl_spinner_listselector = R.drawable.selector_sl_spinner_listselector;
        public static final int sl_back = R.drawable.sl_back;
        public static final int sl_close = R.drawable.sl_close;
        public static final int sl_coming_soon = R.drawable.sl_coming_soon;
        public static final int sl_divider = R.drawable.sl_divider;
        public static final int sl_icon_arrow = R.drawable.sl_icon_arrow;
        public static final int sl_menu = R.drawable.sl_menu;
        public static final int sl_more = R.drawable.sl_more;
        public static final int sl_network_error = R.drawable.sl_network_error;
        public static final int sl_preference_triangle = R.drawable.sl_preference_triangle;
        public static final int sl_red_point = R.drawable.sl_red_point;
        public static final int sl_shape_loading = R.drawable.sl_shape_loading;
        public static final int sl_shape_select_questions = R.drawable.sl_shape_select_questions;
        public static final int sl_switch_bg = R.drawable.sl_switch_bg;
        public static final int sl_switch_thumb = R.drawable.sl_switch_thumb;
        public static final int sl_tips_bg_whole = R.drawable.sl_tips_bg_whole;
    }

    /**
     * View ids, all from the app R class. An id names a view inside a layout and is found at
     * runtime with findViewById on an inflated view.
     */
    public static final class Id {
        public static final int action0 = R.id.action0;
        public static final int action_container = R.id.action_container;
        public static final int action_divider = R.id.action_divider;
        public static final int action_image = R.id.action_image;
        public static final int action_text = R.id.action_text;
        public static final int actions = R.id.actions;
        public static final int async = R.id.async;
        public static final int blocking = R.id.blocking;
        public static final int btn_left = R.id.btn_left;
        public static final int btn_right = R.id.btn_right;
        public static final int cancel_action = R.id.cancel_action;
        public static final int chronometer = R.id.chronometer;
        public static final int dialog_layout = R.id.dialog_layout;
        public static final int dialog_message = R.id.dialog_message;
        public static final int dialog_title = R.id.dialog_title;
        public static final int end_padder = R.id.end_padder;
        public static final int forever = R.id.forever;
        public static final int icon = R.id.icon;
        public static final int icon_group = R.id.icon_group;
        public static final int info = R.id.info;
        public static final int italic = R.id.italic;
        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static final int iv_right_menu = R.id.iv_right_menu;
        public static final int line1 = R.id.line1;
        public static final int line3 = R.id.line3;
        /**
         * ListPopup calls findViewById with this id on the view inflated from
         * Layout.sl_preference_spinner and casts the result to ListView. That layout must
         * therefore contain a ListView with this id, or the lookup returns null and the setAdapter
         * call in ListPopup fails.
         */
        public static final int listview = R.id.listview;
        public static final int ll_root = R.id.ll_root;
        public static final int media_actions = R.id.media_actions;
        public static final int mode_arrow = R.id.mode_arrow;
        public static final int mode_none = R.id.mode_none;
        public static final int mode_switch = R.id.mode_switch;
        public static final int normal = R.id.normal;
        public static final int notification_background = R.id.notification_background;
        public static final int notification_main_column = R.id.notification_main_column;
        public static final int notification_main_column_container = R.id.notification_main_column_container;
        public static final int right_icon = R.id.right_icon;
        public static final int right_side = R.id.right_side;
        /**
         * sl_preference_ ids name views by the same prefix as Layout.sl_preference and the
         * SLPreference attribute table.
         */
        public static final int sl_preference_arrow = R.id.sl_preference_arrow;
        public static final int sl_preference_divider = R.id.sl_preference_divider;
        public static final int sl_preference_explanation = R.id.sl_preference_explanation;
        public static final int sl_preference_icon = R.id.sl_preference_icon;
        public static final int sl_preference_red_point = R.id.sl_preference_red_point;
        public static final int sl_preference_summary = R.id.sl_preference_summary;
        public static final int sl_preference_switch = R.id.sl_preference_switch;
        public static final int sl_preference_title_divider = R.id.sl_preference_title_divider;
        public static final int spinner = R.id.spinner;
        public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static final int text = R.id.text;
        public static final int text2 = R.id.text2;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int title_bar_back_arrow = R.id.title_bar_back_arrow;
        public static final int title_bar_right_menu = R.id.title_bar_right_menu;
        public static final int title_bar_title = R.id.title_bar_title;
        public static final int tv_right_text = R.id.tv_right_text;
        /**
         * wx_list_item_ ids share their prefix with the wx_default_list_item layouts below.
         */
        public static final int wx_list_item_arrow = R.id.wx_list_item_arrow;
        public static final int wx_list_item_checkable = R.id.wx_list_item_checkable;
        public static final int wx_list_item_icon = R.id.wx_list_item_icon;
        public static final int wx_list_item_summary = R.id.wx_list_item_summary;
        public static final int wx_list_item_title = R.id.wx_list_item_title;
    }

    /**
     * Layout ids, all from the app R class; each is a layout resource's file name.
     */
    public static final class Layout {
        public static final int custom_dialog = R.layout.custom_dialog;
        public static final int notification_action = R.layout.notification_action;
        public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
        public static final int notification_media_action = R.layout.notification_media_action;
        public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static final int notification_template_big_media = R.layout.notification_template_big_media;
        public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
        public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
        public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
        public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
        public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
        public static final int notification_template_media = R.layout.notification_template_media;
        public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
        public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = R.layout.notification_template_part_time;
        /**
         * A separate resource with its own id; ListPopup inflates sl_preference_spinner, not this
         * one.
         */
        public static final int sl_new_preference_spinner = R.layout.sl_new_preference_spinner;
        public static final int sl_preference = R.layout.sl_preference;
        /**
         * Inflated by ListPopup as the popup's whole content view, with no parent; it must hold
         * the ListView found through Id.listview.
         */
        public static final int sl_preference_spinner = R.layout.sl_preference_spinner;
        /**
         * Inflated by PopupAdapter for each row that has no recycled view. Its root must be a
         * TextView, since getView casts the inflated view straight to TextView before setting text
         * and color.
         */
        public static final int sl_preference_spinner_item = R.layout.sl_preference_spinner_item;
        public static final int sl_title_bar = R.layout.sl_title_bar;
        public static final int wx_default_list_item = R.layout.wx_default_list_item;
        public static final int wx_default_list_item_check = R.layout.wx_default_list_item_check;
        public static final int wx_default_list_item_large_icon = R.layout.wx_default_list_item_large_icon;
        public static final int wx_default_list_item_switch = R.layout.wx_default_list_item_switch;
    }

    /**
     * Color ids. darker_gray, sl_blue and white come from com.taldario.lock.locker.R.color; every
     * other entry comes from R.color.
     */
    public static final class Color {
        /**
         * Entries are alphabetical, so the three ids from the other R class appear at their sorted
         * places rather than in a group of their own.
         */
        public static final int arrow_tint = R.color.arrow_tint;
        public static final int back_bg_pressed = R.color.back_bg_pressed;
        public static final int btn_blue_press = R.color.btn_blue_press;
        public static final int btn_white_translucent = R.color.btn_white_translucent;
        public static final int btn_white_translucent_pressed = R.color.btn_white_translucent_pressed;
        /**
         * The first of the three entries read from the other R class; its neighbours come from the
         * app R class.
         */
        public static final int darker_gray = com.taldario.lock.locker.R.color.darker_gray;
        public static final int dialog_bg = R.color.dialog_bg;
        public static final int ksw_md_back_color = R.color.ksw_md_back_color;
        public static final int ksw_md_ripple_checked = R.color.ksw_md_ripple_checked;
        public static final int ksw_md_ripple_normal = R.color.ksw_md_ripple_normal;
        public static final int ksw_md_solid_checked = R.color.ksw_md_solid_checked;
        public static final int ksw_md_solid_checked_disable = R.color.ksw_md_solid_checked_disable;
        public static final int ksw_md_solid_disable = R.color.ksw_md_solid_disable;
        public static final int ksw_md_solid_normal = R.color.ksw_md_solid_normal;
        public static final int ksw_md_solid_shadow = R.color.ksw_md_solid_shadow;
        public static final int notification_action_color_filter = R.color.notification_action_color_filter;
        public static final int notification_icon_bg_color = R.color.notification_icon_bg_color;
        public static final int notification_material_background_media_default_color = R.color.notification_material_background_media_default_color;
        public static final int primary_text_default_material_dark = R.color.primary_text_default_material_dark;
        public static final int ripple_material_light = R.color.ripple_material_light;
        public static final int secondary_text_default_material_dark = R.color.secondary_text_default_material_dark;
        public static final int secondary_text_default_material_light = R.color.secondary_text_default_material_light;
        public static final int sl_black = R.color.sl_black;
        /**
         * ListPopup resolves this id to a color with getColor for the row whose position equals
         * the adapter's selected position. Because it comes from the other R class, the color must
         * be defined where that class gets its resources.
         */
        public static final int sl_blue = com.taldario.lock.locker.R.color.sl_blue;
        public static final int sl_preference_bg = R.color.sl_preference_bg;
        public static final int sl_preference_spinner_list_item_pressed = R.color.sl_preference_spinner_list_item_pressed;
        public static final int sl_preference_summary = R.color.sl_preference_summary;
        /**
         * ListPopup uses this color for every row except the selected one, so rows that were
         * recycled from a highlighted row get reset to it.
         */
        public static final int sl_preference_title = R.color.sl_preference_title;
        public static final int sl_red = R.color.sl_red;
        public static final int sl_spinner_bg = R.color.sl_spinner_bg;
        public static final int sl_text_dark = R.color.sl_text_dark;
        public static final int translucent = R.color.translucent;
        /**
         * Last entry; like sl_blue and darker_gray it is read from the other R class, not from the
         * app R class.
         */
        public static final int white = com.taldario.lock.locker.R.color.white;
    }
}
