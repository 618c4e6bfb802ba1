/*
 * Maps drawable resource names to fixed int IDs for the com.bravoria.call package, so code can
 * pass a name such as acb_phone_call_answer wherever an Android API expects a drawable resource
 * ID. Every value shares the 0x7f08 high half, and the values rise strictly from top to bottom, so
 * no two names share an ID. The class holds no state and no logic: callers only read the
 * constants, in any order, with nothing to call first. Each field is a compile-time constant, so
 * its number is copied into every class that uses it when that class is compiled.
 */
package com.bravoria.call;

/**
 * Final, with a private constructor, so it can be neither subclassed nor instantiated and serves
 * only as a namespace read as R$drawable.name. Because javac inlines static final int constants,
 * changing a value here does not change callers already compiled against the old number; they must
 * be rebuilt with this class.
 */
public final class R$drawable {
    /**
     * The abc_ entries form one unbroken run, each one above the last: 0x7f080008 plus 84 steps
     * gives 0x7f08005c at abc_vector_test.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material = 0x7f08000a;
    public static final int abc_btn_check_material = 0x7f08000b;
    /**
     * Names that differ only by a numeric suffix, like _000 and _015 here, are distinct IDs
     * (0x7f08000c and 0x7f08000d); referring to one never selects the other.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;
    /**
     * The suffixes of these two switch entries differ by eleven, but their IDs differ by one
     * (0x7f080013 and 0x7f080014), so a suffix is not an offset.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080014;
    public static final int abc_cab_background_internal_bg = 0x7f080015;
    public static final int abc_cab_background_top_material = 0x7f080016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080017;
    public static final int abc_control_background_material = 0x7f080018;
    public static final int abc_dialog_material_background = 0x7f080019;
    public static final int abc_edit_text_material = 0x7f08001a;
    public static final int abc_ic_ab_back_material = 0x7f08001b;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    public static final int abc_vector_test = 0x7f08005c;
    /**
     * The run breaks here: abc_vector_test ends at 0x7f08005c and this entry starts at 0x7f080079,
     * a step of 29. Later steps vary too, so an ID must be read by name, not computed from a
     * neighbour.
     */
    public static final int acb_blue_button_selector = 0x7f080079;
    /**
     * Two above acb_blue_button_selector (0x7f08007b against 0x7f080079), even though the two
     * fields sit next to each other.
     */
    public static final int acb_blue_round_button_selector = 0x7f08007b;
    public static final int acb_phone_action_button_flash = 0x7f08008c;
    public static final int acb_phone_alert_call_close = 0x7f08008d;
    public static final int acb_phone_apply_ok = 0x7f080093;
    public static final int acb_phone_btn_bg_round_dark = 0x7f080094;
    public static final int acb_phone_call_answer = 0x7f080095;
    /**
     * Two above acb_phone_call_answer at 0x7f080095; the default caller avatar that follows takes
     * 0x7f080098.
     */
    public static final int acb_phone_call_refuse = 0x7f080097;
    /**
     * 默认联系人头像
     */
    public static final int acb_phone_default_caller_avatar = 0x7f080098;

    /**
     * The six flash_ball entries are consecutive, from 0x7f08009a for _1 to 0x7f08009f for _6.
     * Within this run only, 0x7f08009a + (n - 1) matches suffix n: n = 4 gives 0x7f08009d, the
     * value of acb_phone_flash_ball_4.
     */
    public static final int acb_phone_flash_ball_1 = 0x7f08009a;
    public static final int acb_phone_flash_ball_2 = 0x7f08009b;
    public static final int acb_phone_flash_ball_3 = 0x7f08009c;
    public static final int acb_phone_flash_ball_4 = 0x7f08009d;
    public static final int acb_phone_flash_ball_5 = 0x7f08009e;
    public static final int acb_phone_flash_ball_6 = 0x7f08009f;
    public static final int acb_phone_idle_alert_close = 0x7f0800a1;
    public static final int acb_phone_notification_access_lock_icon = 0x7f0800a6;
    public static final int acb_phone_notification_arrow_right = 0x7f0800a7;
    public static final int acb_phone_request_permission_bg = 0x7f0800ad;
    public static final int acb_phone_theme_default_technological_caller_avatar = 0x7f0800b5;
    public static final int acb_phone_theme_download_tag = 0x7f0800b6;
    public static final int acb_phone_theme_gif_download_bg = 0x7f0800b7;
    public static final int acb_phone_theme_icon_aperture_half = 0x7f0800b8;
    public static final int acb_phone_theme_icon_aperture_piece = 0x7f0800b9;
    public static final int acb_phone_theme_icon_aperture_whole = 0x7f0800ba;
    /**
     * The theme_item_ entries, selected_mark included, take seven consecutive IDs from 0x7f0800bb
     * to 0x7f0800c1 in name order, which places selected_mark between none and stars.
     */
    public static final int acb_phone_theme_item_hud = 0x7f0800bb;
    public static final int acb_phone_theme_item_moving = 0x7f0800bc;
    public static final int acb_phone_theme_item_neon = 0x7f0800bd;
    public static final int acb_phone_theme_item_none = 0x7f0800be;
    /**
     * 标识当前选中的项
     */
    public static final int acb_phone_theme_item_selected_mark = 0x7f0800bf;
    public static final int acb_phone_theme_item_stars = 0x7f0800c0;
    public static final int acb_phone_theme_item_sun = 0x7f0800c1;
    public static final int acb_phone_theme_new_tag = 0x7f0800c2;
    public static final int acb_phone_theme_none_default = 0x7f0800c3;
    public static final int acb_phone_theme_scrollbar_thumb = 0x7f0800c4;
    public static final int acb_phone_theme_scrollbar_track_bg = 0x7f0800c5;
    public static final int acb_phone_theme_technological_bg = 0x7f0800c6;
    public static final int acb_phone_theme_technological_bottom = 0x7f0800c7;
    /**
     * Corners 0 to 3 take 0x7f0800c8 to 0x7f0800cb, and light corners 0 to 3 follow at 0x7f0800cc
     * to 0x7f0800cf. The light version of corner n is therefore four above the plain one: corner_2
     * at 0x7f0800ca plus 4 gives corner_light_2 at 0x7f0800ce.
     */
    public static final int acb_phone_theme_technological_corner_0 = 0x7f0800c8;
    public static final int acb_phone_theme_technological_corner_1 = 0x7f0800c9;
    public static final int acb_phone_theme_technological_corner_2 = 0x7f0800ca;
    public static final int acb_phone_theme_technological_corner_3 = 0x7f0800cb;
    public static final int acb_phone_theme_technological_corner_light_0 = 0x7f0800cc;
    public static final int acb_phone_theme_technological_corner_light_1 = 0x7f0800cd;
    public static final int acb_phone_theme_technological_corner_light_2 = 0x7f0800ce;
    public static final int acb_phone_theme_technological_corner_light_3 = 0x7f0800cf;
    public static final int acb_phone_theme_technological_icon_holo = 0x7f0800d0;
    public static final int acb_phone_theme_tool_bar_bg = 0x7f0800d1;

    /**
     * Resumes at 0x7f0800d4 after 0x7f0800d1 for the tool bar background;
     * acb_screen_flash_guide_alpha at 0x7f0800d7 then skips one past acb_progress_bar at
     * 0x7f0800d5.
     */
    public static final int acb_privacy_policy_text_color = 0x7f0800d4;
    public static final int acb_progress_bar = 0x7f0800d5;
    public static final int acb_screen_flash_guide_alpha = 0x7f0800d7;
    /**
     * A consecutive pair, 0x7f0800ec and 0x7f0800ed.
     */
    public static final int avd_hide_password = 0x7f0800ec;
    public static final int avd_show_password = 0x7f0800ed;
    /**
     * Jumps from 0x7f0800ed to 0x7f080173, a step of 134; values follow name order but are not
     * packed.
     */
    public static final int custom_toast_layout_bg = 0x7f080173;
    public static final int design_bottom_navigation_item_background = 0x7f080178;
    public static final int design_fab_background = 0x7f080179;
    public static final int design_ic_visibility = 0x7f08017a;
    public static final int design_ic_visibility_off = 0x7f08017b;
    public static final int design_password_eye = 0x7f08017c;
    public static final int design_snackbar_background = 0x7f08017d;
    public static final int draw_over_apps_cell_image = 0x7f080186;
    /**
     * The three gdpr_agree_button entries are consecutive, 0x7f0801a4 to 0x7f0801a6, with the
     * selector last in name order.
     */
    public static final int gdpr_agree_button_normal = 0x7f0801a4;
    public static final int gdpr_agree_button_pressed = 0x7f0801a5;
    public static final int gdpr_agree_button_selector = 0x7f0801a6;
    public static final int ic_mtrl_chip_checked_black = 0x7f0801fd;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801fe;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801ff;
    /**
     * The largest step in the table falls here: from 0x7f0801ff to 0x7f0803b9, a difference of
     * 442.
     */
    public static final int miui_autostart_cell_image = 0x7f0803b9;
    public static final int mtrl_snackbar_background = 0x7f0803ba;
    public static final int mtrl_tabs_default_indicator = 0x7f0803bb;
    public static final int navigation_empty_icon = 0x7f0803bf;
    public static final int notification_access_cell_image = 0x7f0803cb;
    public static final int notification_action_background = 0x7f0803ce;
    /**
     * The six notification_bg variants run consecutively from 0x7f0803d0 to 0x7f0803d5, between
     * notification_action_background at 0x7f0803ce and notification_icon_background at 0x7f0803d7.
     */
    public static final int notification_bg = 0x7f0803d0;
    public static final int notification_bg_low = 0x7f0803d1;
    public static final int notification_bg_low_normal = 0x7f0803d2;
    public static final int notification_bg_low_pressed = 0x7f0803d3;
    public static final int notification_bg_normal = 0x7f0803d4;
    public static final int notification_bg_normal_pressed = 0x7f0803d5;
    public static final int notification_icon_background = 0x7f0803d7;
    public static final int notification_template_icon_bg = 0x7f0803db;
    public static final int notification_template_icon_low_bg = 0x7f0803dc;
    public static final int notification_tile_bg = 0x7f0803dd;
    public static final int notification_toast_top = 0x7f0803de;
    public static final int notify_panel_notification_icon_bg = 0x7f0803e2;
    public static final int outside_permission_image = 0x7f0803e7;
    public static final int phone_contacts_cell_image = 0x7f0803f4;
    public static final int tooltip_frame_dark = 0x7f0804a8;
    public static final int tooltip_frame_light = 0x7f0804a9;
    /**
     * Last and highest ID, 0x7f0804d0, which is 39 above tooltip_frame_light at 0x7f0804a9.
     */
    public static final int we_chat_in_call_icon = 0x7f0804d0;

    /**
     * Private, so other classes cannot write new R$drawable(); the constants are read statically
     * and no instance is needed.
     */
    private R$drawable() {
    }
}
