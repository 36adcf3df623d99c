package org.ellalor.account.ui;

/**
 * The account screens' resources by kind; each value is the id aapt gives the name.
 */
public final class AppResources {
    public static final class DrawableResources {
        public static final int bg_circle_white_point = R.drawable.bg_circle_white_point;
    }

    public static final class IdResources {
        public static final int account_kit_layout = R.id.account_kit_layout;
        public static final int back_tv = R.id.back_tv;
        public static final int login_slogan_layout = R.id.login_slogan_layout;
        public static final int login_with_email_btn = R.id.login_with_email_btn;
        public static final int login_with_fb_btn = R.id.login_with_fb_btn;
        public static final int login_with_gp_btn = R.id.login_with_gp_btn;
        public static final int login_with_phone_btn = R.id.login_with_phone_btn;
        public static final int region_location_tv = R.id.region_location_tv;
        public static final int region_recyclerview = R.id.region_recyclerview;
        public static final int region_selected_tv = R.id.region_selected_tv;
        public static final int save_btn = R.id.save_btn;
        public static final int selected_tv = R.id.selected_tv;
        public static final int split_layout = R.id.split_layout;
        public static final int title_bar_layout = R.id.title_bar_layout;
        public static final int title_tv = R.id.title_tv;
        public static final int tv_app = R.id.tv_app;
    }

    public static final class LayoutResources {
        public static final int aty_new_login = R.layout.aty_new_login;
        public static final int aty_select_region = R.layout.aty_select_region;
    }

    public static final class StringResources {
        public static final int account_login_slogan = R.array.account_login_slogan;
        public static final int com_accountkit_phone_country_codes = R.array.com_accountkit_phone_country_codes;
    }

    public static final class StyleableResources {
        public static final int[] ProfileStyle = R.styleable.ProfileStyle;
        public static final int ProfileStyle_profile_titleBar_textColor = R.styleable.ProfileStyle_profile_titleBar_textColor;
    }

    public static final class TextResources {
        public static final int common_network_error = R.string.common_network_error;
        public static final int common_positioning_failed = R.string.common_positioning_failed;
        public static final int common_unknown_error = R.string.common_unknown_error;
        public static final int error_authorization = R.string.error_authorization;
        public static final int facebook = R.string.facebook;
        public static final int google = R.string.google;
        public static final int positioning = R.string.positioning;
        public static final int region_no_selected = R.string.region_no_selected;
        public static final int select_region = R.string.select_region;
        public static final int sign = R.string.sign;
    }

    public static final class color {
        public static final int ellalor_blue = R.color.ellalor_blue;
        public static final int page_white_color = R.color.page_white_color;
        public static final int profile_seek_bg = R.color.profile_seek_bg;
    }

    public static final class drawable {
        public static final int focused_edittext = R.drawable.focused_edittext;
    }

    public static final class id {
        public static final int address_content_edt = R.id.address_content_edt;
        public static final int address_layout = R.id.address_layout;
        public static final int address_layout_line = R.id.address_layout_line;
        public static final int address_tv = R.id.address_tv;
        public static final int back_img = R.id.back_img;
        public static final int back_tv = R.id.back_tv;
        public static final int background_layout = R.id.background_layout;
        public static final int background_photo_img = R.id.background_photo_img;
        public static final int bind_email_layout = R.id.bind_email_layout;
        public static final int bind_email_line = R.id.bind_email_line;
        public static final int bind_facebook_layout = R.id.bind_facebook_layout;
        public static final int bind_facebook_line = R.id.bind_facebook_line;
        public static final int bind_google_layout = R.id.bind_google_layout;
        public static final int bind_google_line = R.id.bind_google_line;
        public static final int bind_phone_layout = R.id.bind_phone_layout;
        public static final int bind_phone_line = R.id.bind_phone_line;
        public static final int bind_twitter_layout = R.id.bind_twitter_layout;
        public static final int birthday_layout = R.id.birthday_layout;
        public static final int birthday_tv = R.id.birthday_tv;
        public static final int city_town_content_edt = R.id.city_town_content_edt;
        public static final int content_edt = R.id.content_edt;
        public static final int content_layout = R.id.content_layout;
        public static final int content_notice_tv = R.id.content_notice_tv;
        public static final int dialog_cancel_tv = R.id.dialog_cancel_tv;
        public static final int dialog_choose_album_tv = R.id.dialog_choose_album_tv;
        public static final int dialog_take_photo_tv = R.id.dialog_take_photo_tv;
        public static final int dialog_tips_cancel_tv = R.id.dialog_tips_cancel_tv;
        public static final int dialog_tips_content_tv = R.id.dialog_tips_content_tv;
        public static final int dialog_tips_sure_tv = R.id.dialog_tips_sure_tv;
        public static final int education_layout = R.id.education_layout;
        public static final int education_layout_line = R.id.education_layout_line;
        public static final int education_tv = R.id.education_tv;
        public static final int email_tv = R.id.email_tv;
        public static final int facebook_tv = R.id.facebook_tv;
        public static final int gender_female_rb = R.id.gender_female_rb;
        public static final int gender_layout = R.id.gender_layout;
        public static final int gender_male_rb = R.id.gender_male_rb;
        public static final int gender_rdg = R.id.gender_rdg;
        public static final int gender_secrecy_rb = R.id.gender_secrecy_rb;
        public static final int gender_tv = R.id.gender_tv;
        public static final int gold_tv = R.id.gold_tv;
        public static final int google_tv = R.id.google_tv;
        public static final int head_photo_layout = R.id.head_photo_layout;
        public static final int header_img = R.id.header_img;
        public static final int high_school_content_edt = R.id.high_school_content_edt;
        public static final int hobbies_layout = R.id.hobbies_layout;
        public static final int hobbies_layout_line = R.id.hobbies_layout_line;
        public static final int hobbies_tv = R.id.hobbies_tv;
        public static final int id_layout = R.id.id_layout;
        public static final int id_tv = R.id.id_tv;
        public static final int limit_num_tv = R.id.limit_num_tv;
        public static final int ll_gold_tip = R.id.ll_gold_tip;
        public static final int logout_btn = R.id.logout_btn;
        public static final int manage_tv = R.id.manage_tv;
        public static final int name_layout = R.id.name_layout;
        public static final int name_tv = R.id.name_tv;
        public static final int neighborhood_content_edt = R.id.neighborhood_content_edt;
        public static final int occupation_layout = R.id.occupation_layout;
        public static final int occupation_layout_line = R.id.occupation_layout_line;
        public static final int occupation_tv = R.id.occupation_tv;
        public static final int phone_tv = R.id.phone_tv;
        public static final int process_bar = R.id.process_bar;
        public static final int region_layout = R.id.region_layout;
        public static final int region_layout_line = R.id.region_layout_line;
        public static final int region_tv = R.id.region_tv;
        public static final int save_btn = R.id.save_btn;
        public static final int seek_bar_tv = R.id.seek_bar_tv;
        public static final int title_bar_layout = R.id.title_bar_layout;
        public static final int title_tv = R.id.title_tv;
        public static final int twitter_tv = R.id.twitter_tv;
        public static final int university_content_edt = R.id.university_content_edt;
        public static final int whats_up_layout = R.id.whats_up_layout;
        public static final int whats_up_layout_line = R.id.whats_up_layout_line;
        public static final int whats_up_tv = R.id.whats_up_tv;
        public static final int zip_content_edt = R.id.zip_content_edt;
    }

    public static final class layout {
        public static final int aty_edit_content = R.layout.aty_edit_content;
        public static final int aty_profie = R.layout.aty_profie;
        public static final int dialog_choose_photo = R.layout.dialog_choose_photo;
        public static final int dialog_set_gender = R.layout.dialog_set_gender;
        public static final int dialog_tips = R.layout.dialog_tips;
        public static final int item_edit_address = R.layout.item_edit_address;
        public static final int item_edit_education = R.layout.item_edit_education;
    }

    public static final class string {
        public static final int account_bind_error = R.string.account_bind_error;
        public static final int account_unbind_error = R.string.account_unbind_error;
        public static final int bind = R.string.bind;
        public static final int bind_not_set = R.string.bind_not_set;
        public static final int common_exceed_error = R.string.common_exceed_error;
        public static final int common_network_error = R.string.common_network_error;
        public static final int common_success = R.string.common_success;
        public static final int common_unknown_error = R.string.common_unknown_error;
        public static final int default_address = R.string.default_address;
        public static final int default_education = R.string.default_education;
        public static final int default_email = R.string.default_email;
        public static final int default_exit = R.string.default_exit;
        public static final int default_hobbies = R.string.default_hobbies;
        public static final int default_id = R.string.default_id;
        public static final int default_occupation = R.string.default_occupation;
        public static final int default_phone = R.string.default_phone;
        public static final int default_sure = R.string.default_sure;
        public static final int default_what_s_up = R.string.default_what_s_up;
        public static final int edit_name = R.string.edit_name;
        public static final int exit_login = R.string.exit_login;
        public static final int facebook = R.string.facebook;
        public static final int gender_female = R.string.gender_female;
        public static final int gender_male = R.string.gender_male;
        public static final int gender_secrecy = R.string.gender_secrecy;
        public static final int google = R.string.google;
        public static final int image_format_not_support = R.string.image_format_not_support;
        public static final int notice_edit_hobbies = R.string.notice_edit_hobbies;
        public static final int notice_edit_id = R.string.notice_edit_id;
        public static final int notice_edit_name = R.string.notice_edit_name;
        public static final int notice_edit_occupation = R.string.notice_edit_occupation;
        public static final int notice_special_character_semicolons = R.string.notice_special_character_semicolons;
        public static final int notice_special_character_underscore = R.string.notice_special_character_underscore;
        public static final int notice_unbind = R.string.notice_unbind;
        public static final int profile_top_tip = R.string.profile_top_tip;
        public static final int save = R.string.save;
        public static final int unbind = R.string.unbind;
    }

    public static final class style {
        public static final int Dialog_Center = R.style.Dialog_Center;
    }

    public static final class styleable {
        public static final int[] ProfileStyle = R.styleable.ProfileStyle;
        public static final int ProfileStyle_profile_logout_textColor = R.styleable.ProfileStyle_profile_logout_textColor;
        public static final int ProfileStyle_profile_show_back_icon = R.styleable.ProfileStyle_profile_show_back_icon;
        public static final int ProfileStyle_profile_show_logout = R.styleable.ProfileStyle_profile_show_logout;
        public static final int ProfileStyle_profile_titleBar_background = R.styleable.ProfileStyle_profile_titleBar_background;
        public static final int ProfileStyle_profile_titleBar_textColor = R.styleable.ProfileStyle_profile_titleBar_textColor;
    }
}
