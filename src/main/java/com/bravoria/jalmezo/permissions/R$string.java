/*
 * Maps each string-resource name to a fixed int identifier, so other code can refer to a string by
 * a checked field name instead of a bare number. Every field is a static final int set from a
 * literal, which makes it a compile-time constant: the Java compiler copies the number into each
 * class that reads it, so a changed value reaches those callers only after they are recompiled.
 * The values rise strictly from the first field to the last, in the same alphabetical order as the
 * names. They also leave gaps, so no code may treat them as a dense index or compute one from
 * another.
 */
package com.bravoria.jalmezo.permissions;

/**
 * The class is final and has only a private constructor, so it serves purely as a namespace for
 * its constants and can be neither subclassed nor instantiated.
 */
public final class R$string {
    /**
     * The first run is consecutive: from 2131886080 here to 2131886118 on
     * abc_toolbar_collapse_description, 39 fields each take the next number, since 2131886118
     * minus 2131886080 is 38.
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
    /**
     * Because these are compile-time constants they can serve as case labels in a switch over an
     * int. Two labels with equal values would not compile, and every value in this class is
     * distinct.
     */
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
     * The sequence jumps here from 2131886118 to 2131886136, skipping 17 numbers, which is why a
     * neighbouring field cannot be reached by adding one.
     */
    public static final int acb_app_icon_replace = 2131886136;
    /**
     * From this field to acb_phone_guide_app_name the numbers again run without a gap, 2131886190
     * through 2131886230, one per field across 41 fields.
     */
    public static final int acb_phone_grant_accessibility_guide_msg_1 = 2131886190;
    public static final int acb_phone_grant_accessibility_guide_msg_1_huawei = 2131886191;
    public static final int acb_phone_grant_accessibility_guide_msg_2 = 2131886192;
    public static final int acb_phone_grant_accessibility_guide_msg_2_huawei = 2131886193;
    public static final int acb_phone_grant_accessibility_guide_msg_keyword_1 = 2131886194;
    public static final int acb_phone_grant_accessibility_guide_msg_keyword_2 = 2131886195;
    public static final int acb_phone_grant_accessibility_title_huawei = 2131886196;
    public static final int acb_phone_grant_accessibility_title_miui = 2131886197;
    public static final int acb_phone_grant_accessibility_title_oppo = 2131886198;
    public static final int acb_phone_grant_accessibility_title_vivo_24 = 2131886199;
    public static final int acb_phone_grant_autostart_access_title = 2131886200;
    public static final int acb_phone_grant_autostart_access_title_huawei = 2131886201;
    public static final int acb_phone_grant_autostart_access_title_huawei_above23 = 2131886202;
    public static final int acb_phone_grant_autostart_access_title_huawei_above26 = 2131886203;
    public static final int acb_phone_grant_autostart_access_title_huawei_above28 = 2131886204;
    public static final int acb_phone_grant_autostart_access_title_miui = 2131886205;
    public static final int acb_phone_grant_autostart_access_title_oppo = 2131886206;
    public static final int acb_phone_grant_autostart_access_title_vivo = 2131886207;
    public static final int acb_phone_grant_background_popup_title_miui = 2131886208;
    /**
     * Names that differ only by a suffix still carry separate values, so choosing among them means
     * picking the field, not offsetting from another field's number.
     */
    public static final int acb_phone_grant_contact_huawei_8_title = 2131886209;
    public static final int acb_phone_grant_contact_huawei_9_title = 2131886210;
    public static final int acb_phone_grant_contact_miui_content = 2131886211;
    public static final int acb_phone_grant_contact_miui_title = 2131886212;
    public static final int acb_phone_grant_notification_access_title = 2131886213;
    public static final int acb_phone_grant_notification_access_title_huawei = 2131886214;
    public static final int acb_phone_grant_notification_access_title_miui = 2131886215;
    public static final int acb_phone_grant_notification_access_title_oppo = 2131886216;
    public static final int acb_phone_grant_notification_access_title_vivo = 2131886217;
    public static final int acb_phone_grant_notification_onlockscreen_access_title = 2131886218;
    public static final int acb_phone_grant_notification_title_vivo = 2131886219;
    public static final int acb_phone_grant_permissions_title_vivo = 2131886220;
    public static final int acb_phone_grant_phone_huawei_title = 2131886221;
    public static final int acb_phone_grant_phone_miui_title = 2131886222;
    public static final int acb_phone_grant_phone_vivo_content = 2131886223;
    public static final int acb_phone_grant_show_onlockscreen_access_title = 2131886224;
    public static final int acb_phone_grant_show_onlockscreen_access_title_huawei = 2131886225;
    public static final int acb_phone_grant_show_onlockscreen_access_title_miui = 2131886226;
    public static final int acb_phone_grant_show_onlockscreen_access_title_oppo = 2131886227;
    public static final int acb_phone_grant_show_onlockscreen_access_title_vivo = 2131886228;
    public static final int acb_phone_grant_write_settings_title = 2131886229;
    public static final int acb_phone_guide_app_name = 2131886230;
    /**
     * After acb_phone_guide_app_name at 2131886230 the next value is 2131886237, and this block
     * then runs consecutively to 2131886245.
     */
    public static final int acb_phone_oppo_autostart_permission_guide_above_24 = 2131886237;
    public static final int acb_phone_oppo_autostart_permission_guide_above_26 = 2131886238;
    public static final int acb_phone_oppo_dangerous_permission_guide = 2131886239;
    public static final int acb_phone_oppo_guide_i_know = 2131886240;
    public static final int acb_phone_oppo_na_permission_guide = 2131886241;
    public static final int acb_phone_oppo_notificationmanagement_permission_guide = 2131886242;
    public static final int acb_phone_oppo_overlay_permission_guide_above_24 = 2131886243;
    public static final int acb_phone_oppo_overlay_permission_guide_above_26 = 2131886244;
    public static final int acb_phone_oppo_phone_permission_guide = 2131886245;
    /**
     * One number is skipped before this field: 2131886245 is followed by 2131886247.
     */
    public static final int acb_phone_permission_haode = 2131886247;
    public static final int acb_phone_permission_read_call_log = 2131886248;
    public static final int acb_phone_permission_read_contact = 2131886249;
    public static final int acb_phone_permission_read_storage = 2131886250;
    public static final int acb_phone_permission_splitter = 2131886251;
    public static final int acb_phone_permission_write_contact = 2131886252;
    /**
     * This block and the next each hold four consecutive values, 2131886256 to 2131886259 and
     * 2131886261 to 2131886264, separated by a single skipped number.
     */
    public static final int acb_phone_toast_huawei_acc_8_text = 2131886256;
    public static final int acb_phone_toast_huawei_acc_text = 2131886257;
    public static final int acb_phone_toast_vivo_acc_7_text = 2131886258;
    public static final int acb_phone_toast_vivo_acc_text = 2131886259;
    public static final int acb_phone_vivo_permission_read_call_log = 2131886261;
    public static final int acb_phone_vivo_permission_read_contact = 2131886262;
    public static final int acb_phone_vivo_permission_read_storage = 2131886263;
    public static final int acb_phone_vivo_permission_write_contact = 2131886264;
    /**
     * These two fields are adjacent in value, 2131886271 and 2131886272, after a jump of seven
     * from the previous block.
     */
    public static final int acb_request_permission_bg_pop_content = 2131886271;
    public static final int acb_request_permission_bg_pop_title = 2131886272;
    /**
     * The gaps widen from here: 2131886272 to 2131886320 before this field, then 2131886325 to
     * 2131886466 after the next one. The distance between two values is therefore not a count of
     * the fields between them.
     */
    public static final int app_name = 2131886320;
    public static final int auto_start_toast_huawei = 2131886325;
    /**
     * Eight consecutive values, 2131886466 through 2131886473, cover this block.
     */
    public static final int custom_font_black = 2131886466;
    public static final int custom_font_bold = 2131886467;
    public static final int custom_font_light = 2131886468;
    public static final int custom_font_medium = 2131886469;
    public static final int custom_font_regular = 2131886470;
    public static final int custom_font_regular_condensed = 2131886471;
    public static final int custom_font_semibold = 2131886472;
    public static final int custom_font_thin = 2131886473;
    /**
     * A lone value sits between two gaps, with 2131886473 before it and 2131886530 after.
     */
    public static final int draw_overlay_window_hint = 2131886497;
    /**
     * Seven consecutive values, 2131886530 through 2131886536, run to the end of this block.
     */
    public static final int gdpr_alert_button_agree = 2131886530;
    public static final int gdpr_alert_button_continue = 2131886531;
    public static final int gdpr_alert_button_no = 2131886532;
    public static final int gdpr_alert_button_read = 2131886533;
    public static final int gdpr_alert_content_agree = 2131886534;
    public static final int gdpr_alert_content_continue = 2131886535;
    public static final int gdpr_alert_title = 2131886536;
    /**
     * The step from the previous field, 2131886536 to 2131886752, is 216, the largest jump
     * anywhere in the class.
     */
    public static final int permission_request_failed_message = 2131886752;
    public static final int phone_contact_permission_settings_guide_title = 2131886759;
    /**
     * Six consecutive values, 2131886822 through 2131886827.
     */
    public static final int roboto_black = 2131886822;
    public static final int roboto_condensed = 2131886823;
    public static final int roboto_light = 2131886824;
    public static final int roboto_medium = 2131886825;
    public static final int roboto_regular = 2131886826;
    public static final int roboto_thin = 2131886827;
    public static final int search_menu_title = 2131886841;
    public static final int setting_device_not_support_message = 2131886851;
    /**
     * This is the last and highest value in the class. Any code that treats these values as
     * ordered must allow for the final gap of 104 after 2131886851.
     */
    public static final int status_bar_notification_info_overflow = 2131886955;

    /**
     * Being private and empty, this constructor stops any instance from being created, and since
     * every member is static none is needed.
     */
    private R$string() {
    }
}
