/*
 * Gives drawable resources fixed int identifiers under readable names. Every field is a public
 * static final int whose value is the identifier, and no method reads or combines them. Nearly all
 * values are constant expressions written on the declaring line; acb_alert_miss_call_image alone
 * is left blank and filled in by the static initializer at the end of the class. The JVM runs that
 * initializer on first use of the class, so a read of that field always sees 0x7f080072. Nothing
 * is created or changed after class initialization.
 */
package com.eltaria.assistant;

/**
 * Acts only as a namespace of constants: it is final and has a private constructor, so it can be
 * neither subclassed nor created. Every field except acb_alert_miss_call_image is a Java constant
 * variable. Code that uses one keeps the value it saw when that code was compiled. So changing a
 * value here has no effect on such code until it is recompiled too. Because the class name holds a
 * '$', Java source must spell it R$drawable in full.
 */
public final class R$drawable {
    /**
     * Values follow the Android resource identifier layout of package, type and entry packed into
     * one int. Every value in the class shares the upper half 0x7f08, and only the low 16 bits
     * tell entries apart. Here the low half is 0x0008. Across the listing the values rise from top
     * to bottom, in step with the names' alphabetical order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material = 0x7f08000a;
    public static final int abc_btn_check_material = 0x7f08000b;
    /**
     * The trailing digits belong to the names and say nothing about the values. The _000 name is
     * 0x7f08000c and the _015 name below is 0x7f08000d, so they differ by one, not fifteen. Code
     * must fetch each frame by its field, not by adding a number to another field.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;
    /**
     * As with the check and radio pairs above, _00001 and _00012 map to 0x7f080013 and 0x7f080014.
     * The values are adjacent even though the suffixes are eleven apart.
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
    /**
     * Last abc_ name, at 0x7f08005c. The first acb_ name on the next line is 0x7f08005d, so the
     * two prefixes do not own separate value ranges. A test such as "value below some limit means
     * abc_" has no basis in this class.
     */
    public static final int abc_vector_test = 0x7f08005c;
    public static final int acb_adadapter_settings = 0x7f08005d;
    public static final int acb_alert_ad_card_button_bg = 0x7f08005e;
    public static final int acb_alert_ad_card_button_bg_pressed = 0x7f08005f;
    public static final int acb_alert_ad_card_button_bg_selector = 0x7f080060;
    public static final int acb_alert_add_to_contacts_selector = 0x7f080061;
    public static final int acb_alert_block_icon = 0x7f080062;
    public static final int acb_alert_box_ad_bg = 0x7f080063;
    public static final int acb_alert_call_back_round_side_selector = 0x7f080064;
    public static final int acb_alert_call_back_selector = 0x7f080065;
    public static final int acb_alert_call_dialog_normal_bg = 0x7f080066;
    /**
     * Gaps begin here. This name is 0x7f080067 and the next is 0x7f08006a, which skips two low
     * values. The numbering is not contiguous, so the distance between two fields says nothing
     * about how many names lie between them.
     */
    public static final int acb_alert_call_small_icon = 0x7f080067;
    public static final int acb_alert_marked_as_spam_selector = 0x7f08006a;
    public static final int acb_alert_message = 0x7f08006b;
    /**
     * Another jump, from 0x7f08006b on the line above to 0x7f080070 here. Code must not assume
     * that the name before or after in this listing sits one value away.
     */
    public static final int acb_alert_message_icon = 0x7f080070;
    /**
     * A blank final with no initializer, unlike every other field. The static initializer at the
     * bottom gives it its one value, 0x7f080072, which fits in order between 0x7f080070 above and
     * 0x7f080073 below. Because it is not a constant variable, it cannot serve as a switch case
     * label or an annotation value. Code that uses it reads the field when it runs, which first
     * makes the JVM initialize this class.
     */
    public static final int acb_alert_miss_call_image;
    /**
     * At 0x7f080073, one above the blank field's 0x7f080072. Ordering by value across the listing
     * still holds only once the static initializer has run.
     */
    public static final int acb_alert_phone_icon = 0x7f080073;
    public static final int acb_alert_round_selector = 0x7f080076;
    public static final int acb_expressad_native_ad_button = 0x7f08007e;
    public static final int acb_expressad_native_white_background = 0x7f08007f;
    public static final int acb_idle_alert_call = 0x7f080080;
    public static final int acb_interstitialads_adratingbar = 0x7f080081;
    public static final int acb_interstitialads_shape_action_button_bg = 0x7f080082;
    public static final int acb_interstitialads_svg_image_rim = 0x7f080083;
    /**
     * Jumps from 0x7f080083 to 0x7f080089, and the next two lines skip again, to 0x7f08008d and
     * 0x7f08008f. Any lookup table built from these fields should key on the exact values rather
     * than on positions.
     */
    public static final int acb_native_interstitial_closebutton = 0x7f080089;
    public static final int acb_phone_alert_call_close = 0x7f08008d;
    public static final int acb_phone_alert_messaging_icon = 0x7f08008f;
    public static final int acb_phone_alert_outgoing_image = 0x7f080090;
    public static final int acb_phone_alert_spam = 0x7f080091;
    public static final int acb_phone_apply_ok = 0x7f080093;
    public static final int acb_phone_btn_bg_round_dark = 0x7f080094;
    public static final int acb_phone_call_idle_popview_bg = 0x7f080096;
    public static final int acb_phone_mark_as_spam_cursor = 0x7f0800a2;
    public static final int acb_phone_mark_as_spam_edit_text_bg = 0x7f0800a3;
    /**
     * The gap here is large, from 0x7f0800a3 to 0x7f0800d6. After the acb_ names end at
     * 0x7f0800dd, the ad_ names go on upward from 0x7f0800e1.
     */
    public static final int acb_rect_btn_pressed = 0x7f0800d6;
    public static final int acb_selector_rect_btn = 0x7f0800d8;
    public static final int acb_selector_title_round_btn = 0x7f0800d9;
    public static final int acb_title_round_btn_pressed = 0x7f0800dd;
    public static final int ad_choice_icon = 0x7f0800e1;
    public static final int ad_dislike = 0x7f0800e2;
    public static final int ad_icon = 0x7f0800e3;
    public static final int adb_alert_menu_btn = 0x7f0800e4;
    public static final int adcorner = 0x7f0800e6;
    /**
     * The hide and show pair sit next to each other, at 0x7f0800ec and 0x7f0800ed. Swapping the
     * two fields where they are used swaps which image is shown, because nothing here ties a name
     * to a role.
     */
    public static final int avd_hide_password = 0x7f0800ec;
    public static final int avd_show_password = 0x7f0800ed;
    public static final int bd_bg_square_round_corner_blue = 0x7f080104;
    public static final int bd_progress_bar_horizontal_blue = 0x7f080105;
    public static final int button_flash = 0x7f080122;
    public static final int button_flash_effect7 = 0x7f080123;
    public static final int close_button = 0x7f080169;
    public static final int custom_toast_layout_bg = 0x7f080173;
    /**
     * Six design_ names hold the run 0x7f080178 to 0x7f08017d without gaps. The next value,
     * gdpr_agree_button_normal at 0x7f0801a4, is well above that.
     */
    public static final int design_bottom_navigation_item_background = 0x7f080178;
    public static final int design_fab_background = 0x7f080179;
    public static final int design_ic_visibility = 0x7f08017a;
    public static final int design_ic_visibility_off = 0x7f08017b;
    public static final int design_password_eye = 0x7f08017c;
    public static final int design_snackbar_background = 0x7f08017d;
    /**
     * The _normal, _pressed and _selector names are three separate identifiers, 0x7f0801a4 to
     * 0x7f0801a6. This class records no link between them, so each must be referenced on its own.
     */
    public static final int gdpr_agree_button_normal = 0x7f0801a4;
    public static final int gdpr_agree_button_pressed = 0x7f0801a5;
    public static final int gdpr_agree_button_selector = 0x7f0801a6;
    /**
     * The gdt_ names run from 0x7f0801a7 to 0x7f0801c3 in steps of one. That is 29 values for the
     * 29 names through gdt_ic_volume_on.
     */
    public static final int gdt_choice_ic = 0x7f0801a7;
    public static final int gdt_ic_back = 0x7f0801a8;
    public static final int gdt_ic_browse = 0x7f0801a9;
    public static final int gdt_ic_download = 0x7f0801aa;
    public static final int gdt_ic_enter_fullscreen = 0x7f0801ab;
    public static final int gdt_ic_exit_fullscreen = 0x7f0801ac;
    public static final int gdt_ic_express_back_to_port = 0x7f0801ad;
    public static final int gdt_ic_express_close = 0x7f0801ae;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f0801af;
    public static final int gdt_ic_express_pause = 0x7f0801b0;
    public static final int gdt_ic_express_play = 0x7f0801b1;
    public static final int gdt_ic_express_volume_off = 0x7f0801b2;
    public static final int gdt_ic_express_volume_on = 0x7f0801b3;
    public static final int gdt_ic_gesture_arrow_down = 0x7f0801b4;
    public static final int gdt_ic_gesture_arrow_right = 0x7f0801b5;
    public static final int gdt_ic_gesture_hand = 0x7f0801b6;
    public static final int gdt_ic_native_back = 0x7f0801b7;
    public static final int gdt_ic_native_download = 0x7f0801b8;
    public static final int gdt_ic_native_volume_off = 0x7f0801b9;
    public static final int gdt_ic_native_volume_on = 0x7f0801ba;
    public static final int gdt_ic_pause = 0x7f0801bb;
    public static final int gdt_ic_play = 0x7f0801bc;
    public static final int gdt_ic_progress_thumb_normal = 0x7f0801bd;
    public static final int gdt_ic_replay = 0x7f0801be;
    public static final int gdt_ic_seekbar_background = 0x7f0801bf;
    public static final int gdt_ic_seekbar_progress = 0x7f0801c0;
    public static final int gdt_ic_video_detail_close = 0x7f0801c1;
    public static final int gdt_ic_volume_off = 0x7f0801c2;
    public static final int gdt_ic_volume_on = 0x7f0801c3;
    /**
     * The gkeyboard_ names follow straight on from gdt_ic_volume_on's 0x7f0801c3, starting at
     * 0x7f0801c4 and ending at 0x7f0801ce.
     */
    public static final int gkeyboard_key_bg = 0x7f0801c4;
    public static final int gkeyboard_key_bg_normal = 0x7f0801c5;
    public static final int gkeyboard_key_bg_pressed = 0x7f0801c6;
    public static final int gkeyboard_key_lead_bg_pressed = 0x7f0801c7;
    public static final int gkeyboard_lead_key_bg = 0x7f0801c8;
    public static final int gkeyboard_most_freq = 0x7f0801c9;
    public static final int gkeyboard_most_freq_normal = 0x7f0801ca;
    public static final int gkeyboard_most_freq_pressed = 0x7f0801cb;
    public static final int gkeyboard_switch_input_method = 0x7f0801cc;
    public static final int gkeyboard_switch_input_method_normal = 0x7f0801cd;
    public static final int gkeyboard_switch_input_method_pressed = 0x7f0801ce;
    public static final int goldeneye_test_ad_icon = 0x7f0801cf;
    public static final int goldeneye_test_ad_image = 0x7f0801d0;
    /**
     * The ic_ names are spread out: 0x7f0801db, 0x7f0801dc, then 0x7f0801ec, then 0x7f0801fd to
     * 0x7f0801ff, and 0x7f080215. So even names with a shared prefix do not share a dense range.
     */
    public static final int ic_arrow_left = 0x7f0801db;
    public static final int ic_arrow_right = 0x7f0801dc;
    public static final int ic_close = 0x7f0801ec;
    public static final int ic_mtrl_chip_checked_black = 0x7f0801fd;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801fe;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801ff;
    public static final int ic_stat_bd_notif_download = 0x7f080215;
    public static final int image_bound_bg = 0x7f08022c;
    public static final int interstitial_ad_img = 0x7f08023a;
    /**
     * Opens the ksad_ names. There are 325 of them, from 0x7f08023b here to
     * ksad_web_tip_bar_close_button at 0x7f08037f. The difference, 0x144, is 324, so that run has
     * no gaps.
     */
    public static final int ksad_ad_dislike_bottom = 0x7f08023b;
    public static final int ksad_ad_dislike_gray = 0x7f08023c;
    public static final int ksad_ad_dislike_white = 0x7f08023d;
    public static final int ksad_app_score_gray = 0x7f08023e;
    public static final int ksad_app_score_half = 0x7f08023f;
    public static final int ksad_app_score_yellow = 0x7f080240;
    public static final int ksad_arrow_left = 0x7f080241;
    public static final int ksad_author_icon_bg = 0x7f080242;
    public static final int ksad_compliance_view_bg = 0x7f080243;
    public static final int ksad_content_logo_bg = 0x7f080244;
    public static final int ksad_coupon_dialog_action_btn_bg = 0x7f080245;
    public static final int ksad_coupon_dialog_bg = 0x7f080246;
    public static final int ksad_default_app_icon = 0x7f080247;
    public static final int ksad_download_progress_mask_bg = 0x7f080248;
    public static final int ksad_draw_bottom_bg = 0x7f080249;
    public static final int ksad_draw_card_close = 0x7f08024a;
    public static final int ksad_draw_card_white_bg = 0x7f08024b;
    public static final int ksad_draw_concert_light_bg = 0x7f08024c;
    public static final int ksad_draw_convert_light_press = 0x7f08024d;
    public static final int ksad_draw_convert_light_unpress = 0x7f08024e;
    public static final int ksad_draw_convert_normal_bg = 0x7f08024f;
    public static final int ksad_draw_download_progress = 0x7f080250;
    public static final int ksad_draw_float_white_bg = 0x7f080251;
    public static final int ksad_draw_force_look_bg = 0x7f080252;
    public static final int ksad_ec_new_good_left_icon = 0x7f080253;
    public static final int ksad_ec_new_good_right_icon = 0x7f080254;
    public static final int ksad_entry_video_countdown_bg = 0x7f080255;
    public static final int ksad_feed_app_download_before_bg = 0x7f080256;
    public static final int ksad_feed_download_progress = 0x7f080257;
    public static final int ksad_feed_immerse_image_bg = 0x7f080258;
    public static final int ksad_ic_arrow_right = 0x7f080259;
    public static final int ksad_ic_fire = 0x7f08025a;
    public static final int ksad_ic_reflux_recommend = 0x7f08025b;
    public static final int ksad_ic_shake_hand = 0x7f08025c;
    public static final int ksad_ic_shake_phone = 0x7f08025d;
    public static final int ksad_icon_auto_close = 0x7f08025e;
    public static final int ksad_install_tips_bg = 0x7f08025f;
    public static final int ksad_install_tips_btn_install_bg = 0x7f080260;
    public static final int ksad_install_tips_ic_close = 0x7f080261;
    public static final int ksad_interstitial_actionbar_app_progress = 0x7f080262;
    public static final int ksad_interstitial_btn_bg = 0x7f080263;
    public static final int ksad_interstitial_btn_voice = 0x7f080264;
    public static final int ksad_interstitial_close = 0x7f080265;
    public static final int ksad_interstitial_mute = 0x7f080266;
    public static final int ksad_interstitial_playable_timer_bg = 0x7f080267;
    public static final int ksad_interstitial_toast_bg = 0x7f080268;
    public static final int ksad_interstitial_toast_logo = 0x7f080269;
    public static final int ksad_interstitial_unmute = 0x7f08026a;
    public static final int ksad_interstitial_video_play = 0x7f08026b;
    /**
     * The doubled ksad_ at the start is part of the field name. Any reference must use this exact
     * spelling, or it will fail to compile.
     */
    public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f08026c;
    public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f08026d;
    public static final int ksad_kwai_loading_view_gradient = 0x7f08026e;
    public static final int ksad_kwai_loading_view_gray = 0x7f08026f;
    public static final int ksad_kwai_loading_view_live = 0x7f080270;
    public static final int ksad_kwai_loading_view_white = 0x7f080271;
    public static final int ksad_live_current_introduce_goods_left_icon = 0x7f080272;
    public static final int ksad_live_goods_cover_bg = 0x7f080273;
    public static final int ksad_live_kwai_logo = 0x7f080274;
    public static final int ksad_live_new_goods_discount_bg = 0x7f080275;
    public static final int ksad_live_shop_yellow_car = 0x7f080276;
    public static final int ksad_live_top_back = 0x7f080277;
    public static final int ksad_loading_entry = 0x7f080278;
    public static final int ksad_logo_gray = 0x7f080279;
    public static final int ksad_logo_white = 0x7f08027a;
    public static final int ksad_message_toast_2_bg = 0x7f08027b;
    public static final int ksad_message_toast_bg = 0x7f08027c;
    public static final int ksad_native_video_duration_bg = 0x7f08027d;
    public static final int ksad_navi_back_selector = 0x7f08027e;
    public static final int ksad_navi_close_selector = 0x7f08027f;
    public static final int ksad_navigation_back = 0x7f080280;
    public static final int ksad_navigation_back_pressed = 0x7f080281;
    public static final int ksad_navigation_close = 0x7f080282;
    public static final int ksad_navigation_close_pressed = 0x7f080283;
    /**
     * The double underscore before icon is part of the name. As with every field here, the
     * identifier has to be matched exactly.
     */
    public static final int ksad_new_goods_up_buy__icon = 0x7f080284;
    public static final int ksad_notification_control_btn_bg_checked = 0x7f080285;
    public static final int ksad_notification_control_btn_bg_unchecked = 0x7f080286;
    public static final int ksad_notification_default_icon = 0x7f080287;
    public static final int ksad_notification_install_bg = 0x7f080288;
    public static final int ksad_notification_progress = 0x7f080289;
    public static final int ksad_notification_small_icon = 0x7f08028a;
    public static final int ksad_page_close = 0x7f08028b;
    public static final int ksad_photo_default_author_icon = 0x7f08028c;
    public static final int ksad_realted_video_cover_bg = 0x7f08028d;
    public static final int ksad_reflux_actionbar_bg = 0x7f08028e;
    public static final int ksad_reflux_card_cover = 0x7f08028f;
    public static final int ksad_reflux_card_divider = 0x7f080290;
    public static final int ksad_reflux_left_app_download_before_bg = 0x7f080291;
    public static final int ksad_reflux_left_download_progress = 0x7f080292;
    public static final int ksad_reflux_title_bg = 0x7f080293;
    public static final int ksad_reflux_top_app_download_before_bg = 0x7f080294;
    public static final int ksad_reflux_top_download_progress = 0x7f080295;
    /**
     * Forty frames, _000 to _039, take 0x7f080296 to 0x7f0802bd. The class only guarantees each
     * named value, not the run, so looping by offset from _000 depends on values this class does
     * not promise to keep.
     */
    public static final int ksad_refresh_gradient_000 = 0x7f080296;
    public static final int ksad_refresh_gradient_001 = 0x7f080297;
    public static final int ksad_refresh_gradient_002 = 0x7f080298;
    public static final int ksad_refresh_gradient_003 = 0x7f080299;
    public static final int ksad_refresh_gradient_004 = 0x7f08029a;
    public static final int ksad_refresh_gradient_005 = 0x7f08029b;
    public static final int ksad_refresh_gradient_006 = 0x7f08029c;
    public static final int ksad_refresh_gradient_007 = 0x7f08029d;
    public static final int ksad_refresh_gradient_008 = 0x7f08029e;
    public static final int ksad_refresh_gradient_009 = 0x7f08029f;
    public static final int ksad_refresh_gradient_010 = 0x7f0802a0;
    public static final int ksad_refresh_gradient_011 = 0x7f0802a1;
    public static final int ksad_refresh_gradient_012 = 0x7f0802a2;
    public static final int ksad_refresh_gradient_013 = 0x7f0802a3;
    public static final int ksad_refresh_gradient_014 = 0x7f0802a4;
    public static final int ksad_refresh_gradient_015 = 0x7f0802a5;
    public static final int ksad_refresh_gradient_016 = 0x7f0802a6;
    public static final int ksad_refresh_gradient_017 = 0x7f0802a7;
    public static final int ksad_refresh_gradient_018 = 0x7f0802a8;
    public static final int ksad_refresh_gradient_019 = 0x7f0802a9;
    public static final int ksad_refresh_gradient_020 = 0x7f0802aa;
    public static final int ksad_refresh_gradient_021 = 0x7f0802ab;
    public static final int ksad_refresh_gradient_022 = 0x7f0802ac;
    public static final int ksad_refresh_gradient_023 = 0x7f0802ad;
    public static final int ksad_refresh_gradient_024 = 0x7f0802ae;
    public static final int ksad_refresh_gradient_025 = 0x7f0802af;
    public static final int ksad_refresh_gradient_026 = 0x7f0802b0;
    public static final int ksad_refresh_gradient_027 = 0x7f0802b1;
    public static final int ksad_refresh_gradient_028 = 0x7f0802b2;
    public static final int ksad_refresh_gradient_029 = 0x7f0802b3;
    public static final int ksad_refresh_gradient_030 = 0x7f0802b4;
    public static final int ksad_refresh_gradient_031 = 0x7f0802b5;
    public static final int ksad_refresh_gradient_032 = 0x7f0802b6;
    public static final int ksad_refresh_gradient_033 = 0x7f0802b7;
    public static final int ksad_refresh_gradient_034 = 0x7f0802b8;
    public static final int ksad_refresh_gradient_035 = 0x7f0802b9;
    public static final int ksad_refresh_gradient_036 = 0x7f0802ba;
    public static final int ksad_refresh_gradient_037 = 0x7f0802bb;
    public static final int ksad_refresh_gradient_038 = 0x7f0802bc;
    public static final int ksad_refresh_gradient_039 = 0x7f0802bd;
    /**
     * The grey frames start at 0x7f0802be, one past ksad_refresh_gradient_039. Adding 40 to a
     * gradient frame's value therefore lands on a grey frame, not on any later gradient frame.
     */
    public static final int ksad_refresh_grey_000 = 0x7f0802be;
    public static final int ksad_refresh_grey_001 = 0x7f0802bf;
    public static final int ksad_refresh_grey_002 = 0x7f0802c0;
    public static final int ksad_refresh_grey_003 = 0x7f0802c1;
    public static final int ksad_refresh_grey_004 = 0x7f0802c2;
    public static final int ksad_refresh_grey_005 = 0x7f0802c3;
    public static final int ksad_refresh_grey_006 = 0x7f0802c4;
    public static final int ksad_refresh_grey_007 = 0x7f0802c5;
    public static final int ksad_refresh_grey_008 = 0x7f0802c6;
    public static final int ksad_refresh_grey_009 = 0x7f0802c7;
    public static final int ksad_refresh_grey_010 = 0x7f0802c8;
    public static final int ksad_refresh_grey_011 = 0x7f0802c9;
    public static final int ksad_refresh_grey_012 = 0x7f0802ca;
    public static final int ksad_refresh_grey_013 = 0x7f0802cb;
    public static final int ksad_refresh_grey_014 = 0x7f0802cc;
    public static final int ksad_refresh_grey_015 = 0x7f0802cd;
    public static final int ksad_refresh_grey_016 = 0x7f0802ce;
    public static final int ksad_refresh_grey_017 = 0x7f0802cf;
    public static final int ksad_refresh_grey_018 = 0x7f0802d0;
    public static final int ksad_refresh_grey_019 = 0x7f0802d1;
    public static final int ksad_refresh_grey_020 = 0x7f0802d2;
    public static final int ksad_refresh_grey_021 = 0x7f0802d3;
    public static final int ksad_refresh_grey_022 = 0x7f0802d4;
    public static final int ksad_refresh_grey_023 = 0x7f0802d5;
    public static final int ksad_refresh_grey_024 = 0x7f0802d6;
    public static final int ksad_refresh_grey_025 = 0x7f0802d7;
    public static final int ksad_refresh_grey_026 = 0x7f0802d8;
    public static final int ksad_refresh_grey_027 = 0x7f0802d9;
    public static final int ksad_refresh_grey_028 = 0x7f0802da;
    public static final int ksad_refresh_grey_029 = 0x7f0802db;
    public static final int ksad_refresh_grey_030 = 0x7f0802dc;
    public static final int ksad_refresh_grey_031 = 0x7f0802dd;
    public static final int ksad_refresh_grey_032 = 0x7f0802de;
    public static final int ksad_refresh_grey_033 = 0x7f0802df;
    public static final int ksad_refresh_grey_034 = 0x7f0802e0;
    public static final int ksad_refresh_grey_035 = 0x7f0802e1;
    public static final int ksad_refresh_grey_036 = 0x7f0802e2;
    public static final int ksad_refresh_grey_037 = 0x7f0802e3;
    public static final int ksad_refresh_grey_038 = 0x7f0802e4;
    public static final int ksad_refresh_grey_039 = 0x7f0802e5;
    /**
     * Live frames take 0x7f0802e6 to 0x7f08030d. Example: ksad_refresh_live_010 is 0x7f0802f0,
     * which is 0x7f0802e6 plus ten. That holds here only because this run has no gaps.
     */
    public static final int ksad_refresh_live_000 = 0x7f0802e6;
    public static final int ksad_refresh_live_001 = 0x7f0802e7;
    public static final int ksad_refresh_live_002 = 0x7f0802e8;
    public static final int ksad_refresh_live_003 = 0x7f0802e9;
    public static final int ksad_refresh_live_004 = 0x7f0802ea;
    public static final int ksad_refresh_live_005 = 0x7f0802eb;
    public static final int ksad_refresh_live_006 = 0x7f0802ec;
    public static final int ksad_refresh_live_007 = 0x7f0802ed;
    public static final int ksad_refresh_live_008 = 0x7f0802ee;
    public static final int ksad_refresh_live_009 = 0x7f0802ef;
    public static final int ksad_refresh_live_010 = 0x7f0802f0;
    public static final int ksad_refresh_live_011 = 0x7f0802f1;
    public static final int ksad_refresh_live_012 = 0x7f0802f2;
    public static final int ksad_refresh_live_013 = 0x7f0802f3;
    public static final int ksad_refresh_live_014 = 0x7f0802f4;
    public static final int ksad_refresh_live_015 = 0x7f0802f5;
    public static final int ksad_refresh_live_016 = 0x7f0802f6;
    public static final int ksad_refresh_live_017 = 0x7f0802f7;
    public static final int ksad_refresh_live_018 = 0x7f0802f8;
    public static final int ksad_refresh_live_019 = 0x7f0802f9;
    public static final int ksad_refresh_live_020 = 0x7f0802fa;
    public static final int ksad_refresh_live_021 = 0x7f0802fb;
    public static final int ksad_refresh_live_022 = 0x7f0802fc;
    public static final int ksad_refresh_live_023 = 0x7f0802fd;
    public static final int ksad_refresh_live_024 = 0x7f0802fe;
    public static final int ksad_refresh_live_025 = 0x7f0802ff;
    public static final int ksad_refresh_live_026 = 0x7f080300;
    public static final int ksad_refresh_live_027 = 0x7f080301;
    public static final int ksad_refresh_live_028 = 0x7f080302;
    public static final int ksad_refresh_live_029 = 0x7f080303;
    public static final int ksad_refresh_live_030 = 0x7f080304;
    public static final int ksad_refresh_live_031 = 0x7f080305;
    public static final int ksad_refresh_live_032 = 0x7f080306;
    public static final int ksad_refresh_live_033 = 0x7f080307;
    public static final int ksad_refresh_live_034 = 0x7f080308;
    public static final int ksad_refresh_live_035 = 0x7f080309;
    public static final int ksad_refresh_live_036 = 0x7f08030a;
    public static final int ksad_refresh_live_037 = 0x7f08030b;
    public static final int ksad_refresh_live_038 = 0x7f08030c;
    public static final int ksad_refresh_live_039 = 0x7f08030d;
    /**
     * The white frames end the four refresh runs at 0x7f080335. The four runs hold 160 names in
     * all: 0x7f080335 minus 0x7f080296 is 159, so all 160 values are in sequence.
     */
    public static final int ksad_refresh_white_000 = 0x7f08030e;
    public static final int ksad_refresh_white_001 = 0x7f08030f;
    public static final int ksad_refresh_white_002 = 0x7f080310;
    public static final int ksad_refresh_white_003 = 0x7f080311;
    public static final int ksad_refresh_white_004 = 0x7f080312;
    public static final int ksad_refresh_white_005 = 0x7f080313;
    public static final int ksad_refresh_white_006 = 0x7f080314;
    public static final int ksad_refresh_white_007 = 0x7f080315;
    public static final int ksad_refresh_white_008 = 0x7f080316;
    public static final int ksad_refresh_white_009 = 0x7f080317;
    public static final int ksad_refresh_white_010 = 0x7f080318;
    public static final int ksad_refresh_white_011 = 0x7f080319;
    public static final int ksad_refresh_white_012 = 0x7f08031a;
    public static final int ksad_refresh_white_013 = 0x7f08031b;
    public static final int ksad_refresh_white_014 = 0x7f08031c;
    public static final int ksad_refresh_white_015 = 0x7f08031d;
    public static final int ksad_refresh_white_016 = 0x7f08031e;
    public static final int ksad_refresh_white_017 = 0x7f08031f;
    public static final int ksad_refresh_white_018 = 0x7f080320;
    public static final int ksad_refresh_white_019 = 0x7f080321;
    public static final int ksad_refresh_white_020 = 0x7f080322;
    public static final int ksad_refresh_white_021 = 0x7f080323;
    public static final int ksad_refresh_white_022 = 0x7f080324;
    public static final int ksad_refresh_white_023 = 0x7f080325;
    public static final int ksad_refresh_white_024 = 0x7f080326;
    public static final int ksad_refresh_white_025 = 0x7f080327;
    public static final int ksad_refresh_white_026 = 0x7f080328;
    public static final int ksad_refresh_white_027 = 0x7f080329;
    public static final int ksad_refresh_white_028 = 0x7f08032a;
    public static final int ksad_refresh_white_029 = 0x7f08032b;
    public static final int ksad_refresh_white_030 = 0x7f08032c;
    public static final int ksad_refresh_white_031 = 0x7f08032d;
    public static final int ksad_refresh_white_032 = 0x7f08032e;
    public static final int ksad_refresh_white_033 = 0x7f08032f;
    public static final int ksad_refresh_white_034 = 0x7f080330;
    public static final int ksad_refresh_white_035 = 0x7f080331;
    public static final int ksad_refresh_white_036 = 0x7f080332;
    public static final int ksad_refresh_white_037 = 0x7f080333;
    public static final int ksad_refresh_white_038 = 0x7f080334;
    public static final int ksad_refresh_white_039 = 0x7f080335;
    /**
     * After the refresh frames, the ksad_reward_ names resume the single run at 0x7f080336, right
     * after ksad_refresh_white_039.
     */
    public static final int ksad_reward_apk_rating_bar = 0x7f080336;
    public static final int ksad_reward_apk_stars_divider = 0x7f080337;
    public static final int ksad_reward_apk_tags_divider = 0x7f080338;
    public static final int ksad_reward_call_bg = 0x7f080339;
    public static final int ksad_reward_card_bg = 0x7f08033a;
    public static final int ksad_reward_card_close = 0x7f08033b;
    public static final int ksad_reward_card_tag_bg = 0x7f08033c;
    public static final int ksad_reward_end_replay = 0x7f08033d;
    public static final int ksad_reward_follow_add = 0x7f08033e;
    public static final int ksad_reward_follow_arrow_down = 0x7f08033f;
    public static final int ksad_reward_follow_arrow_down_orange = 0x7f080340;
    public static final int ksad_reward_icon_detail = 0x7f080341;
    public static final int ksad_reward_icon_end = 0x7f080342;
    public static final int ksad_reward_install_btn_bg = 0x7f080343;
    public static final int ksad_reward_open_land_page_time_bg = 0x7f080344;
    public static final int ksad_reward_order_card_coupon_divider = 0x7f080345;
    public static final int ksad_reward_reflux_recommand = 0x7f080346;
    public static final int ksad_reward_reflux_title_close = 0x7f080347;
    public static final int ksad_reward_step_big_icon_forground = 0x7f080348;
    public static final int ksad_reward_step_icon_bg_unchecked = 0x7f080349;
    public static final int ksad_reward_step_icon_checked = 0x7f08034a;
    public static final int ksad_reward_task_dialog_bg = 0x7f08034b;
    public static final int ksad_sdk_logo = 0x7f08034c;
    public static final int ksad_seekbar_btn_slider = 0x7f08034d;
    public static final int ksad_seekbar_btn_slider_gray = 0x7f08034e;
    public static final int ksad_shake_bg = 0x7f08034f;
    public static final int ksad_shake_layout_bg = 0x7f080350;
    public static final int ksad_skip_view_bg = 0x7f080351;
    public static final int ksad_splash_actionbar_bg = 0x7f080352;
    public static final int ksad_splash_logo = 0x7f080353;
    public static final int ksad_splash_logo_bg = 0x7f080354;
    public static final int ksad_splash_mute = 0x7f080355;
    public static final int ksad_splash_mute_pressed = 0x7f080356;
    public static final int ksad_splash_preload = 0x7f080357;
    public static final int ksad_splash_sound_selector = 0x7f080358;
    public static final int ksad_splash_unmute = 0x7f080359;
    public static final int ksad_splash_unmute_pressed = 0x7f08035a;
    public static final int ksad_splash_vplus_close = 0x7f08035b;
    public static final int ksad_star_checked = 0x7f08035c;
    public static final int ksad_star_unchecked = 0x7f08035d;
    public static final int ksad_toast_text = 0x7f08035e;
    public static final int ksad_trend_panel_item_cover_bg = 0x7f08035f;
    public static final int ksad_tube_episode_cover_bg = 0x7f080360;
    public static final int ksad_video_actionbar_app_progress = 0x7f080361;
    public static final int ksad_video_actionbar_cover_bg = 0x7f080362;
    public static final int ksad_video_actionbar_cover_normal = 0x7f080363;
    public static final int ksad_video_actionbar_cover_pressed = 0x7f080364;
    public static final int ksad_video_actionbar_h5_bg = 0x7f080365;
    /**
     * The 12, 16 and 20 in these names do not show in the values, which are 0x7f080366, 0x7f080367
     * and 0x7f080368, one apart. Picking a variant from a number must go through an explicit
     * mapping to the three fields.
     */
    public static final int ksad_video_app_12_bg = 0x7f080366;
    public static final int ksad_video_app_16_bg = 0x7f080367;
    public static final int ksad_video_app_20_bg = 0x7f080368;
    public static final int ksad_video_btn_bg = 0x7f080369;
    public static final int ksad_video_closedialog_bg = 0x7f08036a;
    public static final int ksad_video_install_bg = 0x7f08036b;
    public static final int ksad_video_play = 0x7f08036c;
    public static final int ksad_video_player_back_btn = 0x7f08036d;
    public static final int ksad_video_player_exit_fullscreen_btn = 0x7f08036e;
    public static final int ksad_video_player_fullscreen_btn = 0x7f08036f;
    public static final int ksad_video_player_pause_btn = 0x7f080370;
    public static final int ksad_video_player_pause_center = 0x7f080371;
    public static final int ksad_video_player_play_btn = 0x7f080372;
    public static final int ksad_video_player_play_center = 0x7f080373;
    /**
     * Two progress names follow each other at 0x7f080374 and 0x7f080375. The _normal variant is a
     * separate identifier, not a flag on the first.
     */
    public static final int ksad_video_progress = 0x7f080374;
    public static final int ksad_video_progress_normal = 0x7f080375;
    public static final int ksad_video_reward_icon = 0x7f080376;
    public static final int ksad_video_skip_icon = 0x7f080377;
    public static final int ksad_video_sound_close = 0x7f080378;
    public static final int ksad_video_sound_open = 0x7f080379;
    public static final int ksad_video_sound_selector = 0x7f08037a;
    public static final int ksad_wallpaper_icon = 0x7f08037b;
    public static final int ksad_web_exit_intercept_dialog_bg = 0x7f08037c;
    public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f08037d;
    public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f08037e;
    public static final int ksad_web_tip_bar_close_button = 0x7f08037f;
    /**
     * The lib_ names take over straight after ksad_web_tip_bar_close_button, from 0x7f080380 to
     * 0x7f08038a with no gaps.
     */
    public static final int lib_adcorner_leftbottom = 0x7f080380;
    public static final int lib_adcorner_lefttop = 0x7f080381;
    public static final int lib_native_ad_arrow = 0x7f080382;
    public static final int lib_native_fullad_arrow = 0x7f080383;
    public static final int lib_native_fullad_button = 0x7f080384;
    public static final int lib_native_fullad_button_normal = 0x7f080385;
    public static final int lib_native_fullad_button_pressed = 0x7f080386;
    public static final int lib_native_fullad_close = 0x7f080387;
    public static final int lib_native_fullad_close_normal = 0x7f080388;
    public static final int lib_native_fullad_close_pressed = 0x7f080389;
    public static final int lib_native_fullad_image = 0x7f08038a;
    /**
     * Jumps from 0x7f08038a to 0x7f080392. The next name, loading, is 0x7f080393, and then
     * mtrl_snackbar_background leaps to 0x7f0803ba.
     */
    public static final int light = 0x7f080392;
    public static final int loading = 0x7f080393;
    public static final int mtrl_snackbar_background = 0x7f0803ba;
    public static final int mtrl_tabs_default_indicator = 0x7f0803bb;
    public static final int native_express_high_bg_b = 0x7f0803bc;
    public static final int native_express_high_button = 0x7f0803bd;
    public static final int native_express_high_img = 0x7f0803be;
    public static final int navigation_empty_icon = 0x7f0803bf;
    /**
     * The notification_ names have holes: 0x7f0803ce, then 0x7f0803d0 to 0x7f0803d5, then
     * 0x7f0803d7, then 0x7f0803db to 0x7f0803dd. Related names still are not one dense block.
     */
    public static final int notification_action_background = 0x7f0803ce;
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
    public static final int notify_panel_notification_icon_bg = 0x7f0803e2;
    /**
     * Far above its neighbours, at 0x7f080415. The next two names jump again, to 0x7f080446 and
     * 0x7f08048f.
     */
    public static final int right_white = 0x7f080415;
    public static final int shape = 0x7f080446;
    /**
     * style4_ and style5_ come before style_1_ because the digit '4' sorts below '_'. The values
     * agree: 0x7f08048f to 0x7f080492 for the digit names, then 0x7f080493 upward.
     */
    public static final int style4_image_bound_bg = 0x7f08048f;
    public static final int style5_ad_corner = 0x7f080490;
    public static final int style5_button_bg = 0x7f080491;
    public static final int style5_image_bound_bg = 0x7f080492;
    public static final int style_1_bg = 0x7f080493;
    public static final int style_1_close = 0x7f080494;
    public static final int style_1_rope = 0x7f080495;
    public static final int style_2_bg = 0x7f080496;
    public static final int style_2_close = 0x7f080497;
    /**
     * The dark and light frames are adjacent, at 0x7f0804a8 and 0x7f0804a9. The tt_ names begin
     * two values later, at 0x7f0804aa.
     */
    public static final int tooltip_frame_dark = 0x7f0804a8;
    public static final int tooltip_frame_light = 0x7f0804a9;
    /**
     * tt_ names take 0x7f0804aa to 0x7f0804b1. They come before the ttdownloader_ names because
     * '_' sorts below 'd', and the values keep that order.
     */
    public static final int tt_appdownloader_action_bg = 0x7f0804aa;
    public static final int tt_appdownloader_action_new_bg = 0x7f0804ab;
    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0804ac;
    public static final int tt_appdownloader_detail_download_success_bg = 0x7f0804ad;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0804ae;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0804af;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0804b0;
    public static final int tt_choice_ic = 0x7f0804b1;
    /**
     * ttdownloader_ names run from 0x7f0804b2 to 0x7f0804bc, straight after tt_choice_ic at
     * 0x7f0804b1.
     */
    public static final int ttdownloader_bg_appinfo_btn = 0x7f0804b2;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f0804b3;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f0804b4;
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f0804b5;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f0804b6;
    public static final int ttdownloader_bg_transparent = 0x7f0804b7;
    public static final int ttdownloader_bg_white_corner = 0x7f0804b8;
    public static final int ttdownloader_dash_line = 0x7f0804b9;
    public static final int ttdownloader_icon_back_arrow = 0x7f0804ba;
    public static final int ttdownloader_icon_download = 0x7f0804bb;
    public static final int ttdownloader_icon_yes = 0x7f0804bc;
    /**
     * Holds the largest value in the listing, 0x7f0804c7, after a gap from 0x7f0804bc. No field
     * sets an upper bound, so range checks on these values cannot rely on this one being last.
     */
    public static final int wallpaper_detail_loading = 0x7f0804c7;

    static {
        // The only statement that assigns the blank final declared without a value. Java requires
        // a static final field with no initializer to be definitely assigned exactly once in a
        // static initializer. Without this line the class would not compile, and a second
        // assignment would be rejected too. The JVM runs this block once, when the class is first
        // initialized. A reader from another class therefore sees 0x7f080072, never 0.
        acb_alert_miss_call_image = 0x7f080072;
    }

    /**
     * Private so that no instance can be made. All members are static, so an instance would carry
     * no state, and the class is used only through its fields.
     */
    private R$drawable() {}
}
