/*
 * Integer identifiers that code passes to Android resource lookups, such as Context.getString or
 * Resources.getString, to fetch text by field name. The class stores only these numbers; the
 * platform picks the text behind each one at run time for the device's locale and configuration.
 * Values rise with the field order, from 2131886080 up to 2131887029, with no repeats but with
 * gaps, so each identifier has to be read from its own field and never worked out from a
 * neighbour.
 */
package com.calbefen;

/**
 * The class is final and has only a private constructor, so it serves purely as a namespace:
 * nothing can extend it or create an instance, and every member is read statically. Each field is
 * a static final int set to a literal, which makes it a compile-time constant. The Java compiler
 * copies such values into the classes that read them, so changing a number here leaves
 * already-compiled callers with the old value until they are rebuilt as well.
 */
public final class R$string {
    /**
     * The first run is contiguous: the 39 fields down to abc_toolbar_collapse_description take
     * 2131886080 through 2131886118 in steps of one, so abc_search_hint at 2131886110 lies exactly
     * 30 above this first field. Every field is a constant expression and no two share a value, so
     * any of them can serve as a case label in a single switch statement without a duplicate-label
     * compile error.
     */
    public static final int abc_action_bar_home_description = 2131886080;
    public static final int abc_action_bar_up_description = 2131886081;
    public static final int abc_action_menu_overflow_description = 2131886082;
    public static final int abc_action_mode_done = 2131886083;
    public static final int abc_activity_chooser_view_see_all = 2131886084;
    public static final int abc_activitychooserview_choose_application = 2131886085;
    public static final int abc_capital_off = 2131886086;
    public static final int abc_capital_on = 2131886087;
    public static final int abc_font_family_body_1_material = 2131886088;
    public static final int abc_font_family_body_2_material = 2131886089;
    public static final int abc_font_family_button_material = 2131886090;
    public static final int abc_font_family_caption_material = 2131886091;
    public static final int abc_font_family_display_1_material = 2131886092;
    public static final int abc_font_family_display_2_material = 2131886093;
    public static final int abc_font_family_display_3_material = 2131886094;
    public static final int abc_font_family_display_4_material = 2131886095;
    public static final int abc_font_family_headline_material = 2131886096;
    public static final int abc_font_family_menu_material = 2131886097;
    public static final int abc_font_family_subhead_material = 2131886098;
    public static final int abc_font_family_title_material = 2131886099;
    public static final int abc_menu_alt_shortcut_label = 2131886100;
    public static final int abc_menu_ctrl_shortcut_label = 2131886101;
    public static final int abc_menu_delete_shortcut_label = 2131886102;
    public static final int abc_menu_enter_shortcut_label = 2131886103;
    public static final int abc_menu_function_shortcut_label = 2131886104;
    public static final int abc_menu_meta_shortcut_label = 2131886105;
    public static final int abc_menu_shift_shortcut_label = 2131886106;
    public static final int abc_menu_space_shortcut_label = 2131886107;
    public static final int abc_menu_sym_shortcut_label = 2131886108;
    public static final int abc_prepend_shortcut_label = 2131886109;
    public static final int abc_search_hint = 2131886110;
    public static final int abc_searchview_description_clear = 2131886111;
    public static final int abc_searchview_description_query = 2131886112;
    public static final int abc_searchview_description_search = 2131886113;
    public static final int abc_searchview_description_submit = 2131886114;
    public static final int abc_searchview_description_voice = 2131886115;
    public static final int abc_shareactionprovider_share_with = 2131886116;
    public static final int abc_shareactionprovider_share_with_application = 2131886117;
    public static final int abc_toolbar_collapse_description = 2131886118;
    /**
     * A gap starts here: 2131886118 is followed by 2131886128. Inside this block the values keep
     * jumping, from 2131886128 to 2131886132 and from 2131886134 to 2131886164, so code that steps
     * through identifiers by adding one would reach numbers that no field of this class names.
     */
    public static final int acb_alert_disable_call_alert = 2131886128;
    public static final int acb_alert_disable_message_alert_message = 2131886132;
    public static final int acb_alert_disable_message_alert_title = 2131886133;
    public static final int acb_alert_disable_message_successfully = 2131886134;
    public static final int acb_device_not_support_message = 2131886164;
    /**
     * From acb_guide_ok through acb_message_view the 15 fields run without a gap, 2131886165 to
     * 2131886179. That spacing is a feature of this listing, not a rule callers may build on.
     */
    public static final int acb_guide_ok = 2131886165;
    public static final int acb_message_app_gmail = 2131886166;
    public static final int acb_message_app_messenger = 2131886167;
    public static final int acb_message_app_sms = 2131886168;
    public static final int acb_message_app_wechat = 2131886169;
    public static final int acb_message_app_whatsapp = 2131886170;
    public static final int acb_message_guide_content = 2131886171;
    public static final int acb_message_guide_title = 2131886172;
    public static final int acb_message_msg_suffix = 2131886173;
    public static final int acb_message_next = 2131886174;
    public static final int acb_message_next_num = 2131886175;
    public static final int acb_message_no_next = 2131886176;
    public static final int acb_message_reply = 2131886177;
    public static final int acb_message_time_ago = 2131886178;
    public static final int acb_message_view = 2131886179;
    public static final int acb_phone_alert_close_dialog_negative_action = 2131886184;
    public static final int acb_phone_alert_close_dialog_positive_action = 2131886185;
    /**
     * The previous field holds 2131886185 and this one holds 2131886253, a step of 68. Further
     * jumps follow at 2131886306 and 2131886316.
     */
    public static final int acb_phone_reply = 2131886253;
    public static final int acb_phone_sms_send_successfully_toast = 2131886254;
    public static final int acb_wechat_private_message = 2131886306;
    public static final int acb_wechat_red_package = 2131886307;
    public static final int acb_wechat_time_last = 2131886308;
    /**
     * The type of these fields does not set them apart from any other int, so the compiler accepts
     * any of them wherever an int is expected. Passing one to the wrong kind of lookup is caught
     * only when the call runs, not at build time.
     */
    public static final int akrobat_light = 2131886316;
    public static final int app_name = 2131886320;
    public static final int appbar_scrolling_view_behavior = 2131886322;
    public static final int bottom_sheet_behavior = 2131886346;
    public static final int character_counter_content_description = 2131886365;
    public static final int character_counter_pattern = 2131886366;
    /**
     * Eight consecutive values follow, 2131886466 to 2131886473, after the jump from 2131886366 on
     * character_counter_pattern.
     */
    public static final int custom_font_black = 2131886466;
    public static final int custom_font_bold = 2131886467;
    public static final int custom_font_light = 2131886468;
    public static final int custom_font_medium = 2131886469;
    public static final int custom_font_regular = 2131886470;
    public static final int custom_font_regular_condensed = 2131886471;
    public static final int custom_font_semibold = 2131886472;
    public static final int custom_font_thin = 2131886473;
    public static final int ds_digib = 2131886499;
    public static final int fab_transformation_scrim_behavior = 2131886508;
    public static final int fab_transformation_sheet_behavior = 2131886509;
    /**
     * The seven fields with the gdpr_alert prefix sit together at 2131886530 through 2131886536.
     */
    public static final int gdpr_alert_button_agree = 2131886530;
    public static final int gdpr_alert_button_continue = 2131886531;
    public static final int gdpr_alert_button_no = 2131886532;
    public static final int gdpr_alert_button_read = 2131886533;
    public static final int gdpr_alert_content_agree = 2131886534;
    public static final int gdpr_alert_content_continue = 2131886535;
    public static final int gdpr_alert_title = 2131886536;
    /**
     * Nine gkeyboard fields follow at 2131886545 through 2131886553, and no field here names the
     * eight numbers between 2131886536 and this block.
     */
    public static final int gkeyboard_ally_complaining = 2131886545;
    public static final int gkeyboard_commit_typed = 2131886546;
    public static final int gkeyboard_enemy_irony = 2131886547;
    public static final int gkeyboard_fuck_the_idiot = 2131886548;
    public static final int gkeyboard_most_freq = 2131886549;
    public static final int gkeyboard_offer_your_kneels = 2131886550;
    public static final int gkeyboard_raise_up_gamemaster = 2131886551;
    public static final int gkeyboard_seduce_beauty = 2131886552;
    public static final int gkeyboard_switch_input_method = 2131886553;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886565;
    /**
     * The longest unbroken run in the class starts here: the 62 fields with the ksad prefix take
     * every value from 2131886584 to 2131886645, so the last one, ksad_watch_next_video, is 61
     * above this first one.
     */
    public static final int ksad_ad_default_adDescription_normal = 2131886584;
    public static final int ksad_ad_default_author = 2131886585;
    public static final int ksad_ad_default_username = 2131886586;
    public static final int ksad_ad_default_username_normal = 2131886587;
    public static final int ksad_ad_function_disable = 2131886588;
    public static final int ksad_click_to_next_video = 2131886589;
    public static final int ksad_data_error_toast = 2131886590;
    public static final int ksad_deep_link_dialog_content = 2131886591;
    public static final int ksad_default_no_more_tip_or_toast_txt = 2131886592;
    public static final int ksad_download_kwai_waiting = 2131886593;
    public static final int ksad_entry_tab_like_format = 2131886594;
    public static final int ksad_half_page_loading_error_tip = 2131886595;
    public static final int ksad_half_page_loading_no_comment_tip = 2131886596;
    public static final int ksad_half_page_loading_no_related_tip = 2131886597;
    public static final int ksad_has_joined_blacklist = 2131886598;
    public static final int ksad_has_removed_blacklist = 2131886599;
    public static final int ksad_in_blacklist = 2131886600;
    public static final int ksad_install_tips = 2131886601;
    public static final int ksad_launch_tips = 2131886602;
    public static final int ksad_look_related_button = 2131886603;
    public static final int ksad_look_related_title = 2131886604;
    public static final int ksad_network_dataFlow_tip = 2131886605;
    public static final int ksad_network_error_toast = 2131886606;
    public static final int ksad_no_title_common_dialog_negativebtn_title = 2131886607;
    public static final int ksad_no_title_common_dialog_positivebtn_title = 2131886608;
    public static final int ksad_operation_failed_tips = 2131886609;
    public static final int ksad_out_blacklist = 2131886610;
    public static final int ksad_page_load_more_tip = 2131886611;
    public static final int ksad_page_load_no_more_tip = 2131886612;
    public static final int ksad_page_loading_data_error_sub_title = 2131886613;
    public static final int ksad_page_loading_data_error_title = 2131886614;
    public static final int ksad_page_loading_data_limit_error_title = 2131886615;
    public static final int ksad_page_loading_error_retry = 2131886616;
    public static final int ksad_page_loading_network_error_sub_title = 2131886617;
    public static final int ksad_page_loading_network_error_title = 2131886618;
    public static final int ksad_photo_hot_enter_label_text = 2131886619;
    public static final int ksad_photo_hot_enter_watch_count_format = 2131886620;
    public static final int ksad_photo_hot_scroll_more_hot_label = 2131886621;
    public static final int ksad_request_install_content = 2131886622;
    public static final int ksad_request_install_nagative = 2131886623;
    public static final int ksad_request_install_positive = 2131886624;
    public static final int ksad_request_install_title = 2131886625;
    public static final int ksad_return_back = 2131886626;
    public static final int ksad_reward_default_tip = 2131886627;
    public static final int ksad_reward_success_tip = 2131886628;
    public static final int ksad_slide_left_tips = 2131886629;
    public static final int ksad_slide_up_tips = 2131886630;
    public static final int ksad_text_placeholder = 2131886631;
    public static final int ksad_trend_is_no_valid = 2131886632;
    public static final int ksad_trend_list_item_photo_count_format = 2131886633;
    public static final int ksad_trend_list_panel_title = 2131886634;
    public static final int ksad_trend_title_info_format = 2131886635;
    public static final int ksad_tube_author_name_label_text = 2131886636;
    public static final int ksad_tube_enter_paly_count = 2131886637;
    public static final int ksad_tube_episode_index = 2131886638;
    public static final int ksad_tube_hot_list_label_string = 2131886639;
    public static final int ksad_tube_more_episode = 2131886640;
    public static final int ksad_tube_update_default = 2131886641;
    public static final int ksad_tube_update_finished_format_text = 2131886642;
    public static final int ksad_tube_update_unfinished_format_text = 2131886643;
    public static final int ksad_video_no_found = 2131886644;
    public static final int ksad_watch_next_video = 2131886645;
    /**
     * The listing turns sparse again: 2131886684 here is followed by 2131886742 on the next field,
     * a step of 58, and four more values in a row then run up to 2131886746.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131886684;
    public static final int password_toggle_content_description = 2131886742;
    public static final int path_password_eye = 2131886743;
    public static final int path_password_eye_mask_strike_through = 2131886744;
    public static final int path_password_eye_mask_visible = 2131886745;
    public static final int path_password_strike_through = 2131886746;
    /**
     * Two runs of six follow: 2131886796 to 2131886801, then 2131886822 to 2131886827.
     */
    public static final int proxima_nova_bold = 2131886796;
    public static final int proxima_nova_light = 2131886797;
    public static final int proxima_nova_regular = 2131886798;
    public static final int proxima_nova_regular_condensed = 2131886799;
    public static final int proxima_nova_semibold = 2131886800;
    public static final int proxima_nova_thin = 2131886801;
    public static final int roboto_black = 2131886822;
    public static final int roboto_condensed = 2131886823;
    public static final int roboto_light = 2131886824;
    public static final int roboto_medium = 2131886825;
    public static final int roboto_regular = 2131886826;
    public static final int roboto_thin = 2131886827;
    public static final int search_menu_title = 2131886841;
    public static final int setting_device_not_support_message = 2131886851;
    /**
     * This field, at 2131886955, is 26 below the next one, 2131886981, which opens the final
     * block.
     */
    public static final int status_bar_notification_info_overflow = 2131886955;
    /**
     * The last 49 fields run without a gap from 2131886981 to 2131887029, the highest value in the
     * class. That top value lies below the lowest value in R$xml, 2132082689, so an identifier
     * from this class can never equal one from that class, and one map keyed by identifier can
     * hold entries from both without collisions.
     */
    public static final int tt_appdownloader_button_cancel_download = 2131886981;
    public static final int tt_appdownloader_button_queue_for_wifi = 2131886982;
    public static final int tt_appdownloader_button_start_now = 2131886983;
    public static final int tt_appdownloader_download_percent = 2131886984;
    public static final int tt_appdownloader_download_remaining = 2131886985;
    public static final int tt_appdownloader_download_unknown_title = 2131886986;
    public static final int tt_appdownloader_duration_hours = 2131886987;
    public static final int tt_appdownloader_duration_minutes = 2131886988;
    public static final int tt_appdownloader_duration_seconds = 2131886989;
    public static final int tt_appdownloader_jump_unknown_source = 2131886990;
    public static final int tt_appdownloader_label_cancel = 2131886991;
    public static final int tt_appdownloader_label_cancel_directly = 2131886992;
    public static final int tt_appdownloader_label_ok = 2131886993;
    public static final int tt_appdownloader_label_reserve_wifi = 2131886994;
    public static final int tt_appdownloader_notification_download = 2131886995;
    public static final int tt_appdownloader_notification_download_complete_open = 2131886996;
    public static final int tt_appdownloader_notification_download_complete_with_install = 2131886997;
    public static final int tt_appdownloader_notification_download_complete_without_install = 2131886998;
    public static final int tt_appdownloader_notification_download_continue = 2131886999;
    public static final int tt_appdownloader_notification_download_delete = 2131887000;
    public static final int tt_appdownloader_notification_download_failed = 2131887001;
    public static final int tt_appdownloader_notification_download_install = 2131887002;
    public static final int tt_appdownloader_notification_download_open = 2131887003;
    public static final int tt_appdownloader_notification_download_pause = 2131887004;
    public static final int tt_appdownloader_notification_download_restart = 2131887005;
    public static final int tt_appdownloader_notification_download_resume = 2131887006;
    public static final int tt_appdownloader_notification_download_space_failed = 2131887007;
    public static final int tt_appdownloader_notification_download_waiting_net = 2131887008;
    public static final int tt_appdownloader_notification_download_waiting_wifi = 2131887009;
    public static final int tt_appdownloader_notification_downloading = 2131887010;
    public static final int tt_appdownloader_notification_install_finished_open = 2131887011;
    public static final int tt_appdownloader_notification_insufficient_space_error = 2131887012;
    public static final int tt_appdownloader_notification_need_wifi_for_size = 2131887013;
    public static final int tt_appdownloader_notification_no_internet_error = 2131887014;
    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 2131887015;
    public static final int tt_appdownloader_notification_paused_in_background = 2131887016;
    public static final int tt_appdownloader_notification_pausing = 2131887017;
    public static final int tt_appdownloader_notification_prepare = 2131887018;
    public static final int tt_appdownloader_notification_request_btn_no = 2131887019;
    public static final int tt_appdownloader_notification_request_btn_yes = 2131887020;
    public static final int tt_appdownloader_notification_request_message = 2131887021;
    public static final int tt_appdownloader_notification_request_title = 2131887022;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 2131887023;
    public static final int tt_appdownloader_resume_in_wifi = 2131887024;
    public static final int tt_appdownloader_tip = 2131887025;
    public static final int tt_appdownloader_wifi_recommended_body = 2131887026;
    public static final int tt_appdownloader_wifi_recommended_title = 2131887027;
    public static final int tt_appdownloader_wifi_required_body = 2131887028;
    public static final int tt_appdownloader_wifi_required_title = 2131887029;

    /**
     * Nothing in the class calls this constructor. Its only job is to stop other code from
     * creating an instance, since the type carries no state and all its fields are static.
     */
    private R$string() {
    }
}
