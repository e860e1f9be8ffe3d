/*
 * Maps each resource name to a fixed int ID, stored as public static final fields, so other code
 * can refer to a resource by name instead of by its raw number. Nothing is computed at run time.
 * Each field is a compile-time constant, and the class has no instances and no methods to call, so
 * there is no shared mutable state and no call order to respect. Values rise strictly from top to
 * bottom and all share the high half 0x7f08, so any two names differ in their low 16 bits.
 */
package com.priteren.zxing;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * and serves purely as a namespace for constants. A reference such as R$drawable.ic_scan is a
 * constant variable, so using it does not trigger initialization of this class.
 */
public final class R$drawable {
    /**
     * Each initializer is a constant expression, so the number is copied into every class that
     * uses the field when that class is compiled. After a value changes here, every dependent
     * class must be recompiled, or it keeps the old number. For example, code that reads
     * abc_ab_share_pack_mtrl_alpha holds the literal 0x7f080007, which is 2131230727 in decimal.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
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
    public static final int abc_ic_voice_search_api_material = 0x7f080028;
    public static final int abc_item_background_holo_dark = 0x7f080029;
    public static final int abc_item_background_holo_light = 0x7f08002a;
    public static final int abc_list_divider_material = 0x7f08002b;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
    public static final int abc_list_focused_holo = 0x7f08002d;
    public static final int abc_list_longpressed_holo = 0x7f08002e;
    public static final int abc_list_pressed_holo_dark = 0x7f08002f;
    public static final int abc_list_pressed_holo_light = 0x7f080030;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
    public static final int abc_list_selector_holo_dark = 0x7f080035;
    public static final int abc_list_selector_holo_light = 0x7f080036;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
    public static final int abc_popup_background_mtrl_mult = 0x7f080038;
    public static final int abc_ratingbar_indicator_material = 0x7f080039;
    public static final int abc_ratingbar_material = 0x7f08003a;
    public static final int abc_ratingbar_small_material = 0x7f08003b;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
    public static final int abc_seekbar_thumb_material = 0x7f080041;
    public static final int abc_seekbar_tick_mark_material = 0x7f080042;
    public static final int abc_seekbar_track_material = 0x7f080043;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
    public static final int abc_spinner_textfield_background_material = 0x7f080045;
    public static final int abc_star_black_48dp = 0x7f080046;
    public static final int abc_star_half_black_48dp = 0x7f080047;
    public static final int abc_switch_thumb_material = 0x7f080048;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
    public static final int abc_tab_indicator_material = 0x7f08004a;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
    public static final int abc_text_cursor_material = 0x7f08004c;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_material = 0x7f080054;
    public static final int abc_vector_test = 0x7f080055;
    public static final int avd_hide_password = 0x7f080056;
    public static final int avd_show_password = 0x7f080057;
    /**
     * The step from avd_show_password (0x7f080057) to this entry (0x7f080067) is 16, not 1.
     * Similar jumps occur further down, for example from 0x7f080098 to 0x7f0800c9. An ID therefore
     * cannot be derived from a neighbour by adding an offset, or used directly as an index into a
     * dense array.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080067;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080068;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080069;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08006a;
    public static final int btn_radio_off_mtrl = 0x7f08006b;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08006c;
    public static final int btn_radio_on_mtrl = 0x7f08006d;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08006e;
    public static final int design_bottom_navigation_item_background = 0x7f080093;
    public static final int design_fab_background = 0x7f080094;
    public static final int design_ic_visibility = 0x7f080095;
    public static final int design_ic_visibility_off = 0x7f080096;
    public static final int design_password_eye = 0x7f080097;
    public static final int design_snackbar_background = 0x7f080098;
    /**
     * These fields are compile-time constants and no two of them share a value, so they may appear
     * together as case labels in one switch. If two fields ever held the same number, such a
     * switch would fail to compile with a duplicate label.
     */
    public static final int ic_back = 0x7f0800c9;
    public static final int ic_mtrl_checked_circle = 0x7f0800e1;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800e2;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800e3;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800e4;
    public static final int ic_qrcode = 0x7f0800e8;
    public static final int ic_scan = 0x7f0800ea;
    public static final int ic_scan_border = 0x7f0800eb;
    public static final int ic_scan_line = 0x7f0800ec;
    public static final int ic_scan_mask = 0x7f0800ed;
    public static final int ic_vin = 0x7f0800f2;
    public static final int material_ic_calendar_black_24dp = 0x7f0800f6;
    public static final int material_ic_clear_black_24dp = 0x7f0800f7;
    public static final int material_ic_edit_black_24dp = 0x7f0800f8;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0800f9;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0800fa;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0800fb;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0800fc;
    /**
     * Every field is final, so assigning to any of them elsewhere is a compile error, and no name
     * can be repointed to another ID while the program runs.
     */
    public static final int mtrl_dialog_background = 0x7f08010b;
    public static final int mtrl_dropdown_arrow = 0x7f08010c;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08010d;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08010e;
    public static final int mtrl_ic_cancel = 0x7f08010f;
    public static final int mtrl_ic_error = 0x7f080110;
    public static final int mtrl_popupmenu_background = 0x7f080111;
    public static final int mtrl_popupmenu_background_dark = 0x7f080112;
    public static final int mtrl_tabs_default_indicator = 0x7f080113;
    public static final int navigation_empty_icon = 0x7f080114;
    public static final int notification_action_background = 0x7f080115;
    public static final int notification_bg = 0x7f080116;
    public static final int notification_bg_low = 0x7f080117;
    public static final int notification_bg_low_normal = 0x7f080118;
    public static final int notification_bg_low_pressed = 0x7f080119;
    public static final int notification_bg_normal = 0x7f08011a;
    public static final int notification_bg_normal_pressed = 0x7f08011b;
    public static final int notification_icon_background = 0x7f08011c;
    public static final int notification_template_icon_bg = 0x7f08011d;
    public static final int notification_template_icon_low_bg = 0x7f08011e;
    public static final int notification_tile_bg = 0x7f08011f;
    public static final int notify_panel_notification_icon_bg = 0x7f080120;
    /**
     * All values lie between 0x7f080007 and 0x7f08017b, below Integer.MAX_VALUE (0x7fffffff). They
     * are therefore positive ints, none of them equals 0, and signed comparisons with < or > order
     * them the same way unsigned ones would.
     */
    public static final int qmui_divider = 0x7f080127;
    public static final int qmui_divider_bottom_bitmap = 0x7f080128;
    public static final int qmui_divider_top_bitmap = 0x7f080129;
    public static final int qmui_icon_checkbox_checked = 0x7f08012a;
    public static final int qmui_icon_checkbox_normal = 0x7f08012b;
    public static final int qmui_icon_checkmark = 0x7f08012c;
    public static final int qmui_icon_chevron = 0x7f08012d;
    public static final int qmui_icon_notify_done = 0x7f08012e;
    public static final int qmui_icon_notify_error = 0x7f08012f;
    public static final int qmui_icon_notify_info = 0x7f080130;
    public static final int qmui_icon_popup_close = 0x7f080131;
    public static final int qmui_icon_popup_close_with_bg = 0x7f080132;
    public static final int qmui_icon_pull_down = 0x7f080133;
    public static final int qmui_icon_quick_action_more_arrow_left = 0x7f080134;
    public static final int qmui_icon_quick_action_more_arrow_right = 0x7f080135;
    public static final int qmui_icon_scroll_bar = 0x7f080136;
    public static final int qmui_icon_switch_checked = 0x7f080137;
    public static final int qmui_icon_switch_normal = 0x7f080138;
    public static final int qmui_icon_tip_new = 0x7f080139;
    public static final int qmui_icon_topbar_back = 0x7f08013a;
    public static final int qmui_popup_arrow_down = 0x7f08013b;
    public static final int qmui_popup_bg = 0x7f08013c;
    public static final int qmui_s_checkbox = 0x7f08013d;
    public static final int qmui_s_icon_switch = 0x7f08013e;
    public static final int qmui_s_list_item_bg_1 = 0x7f08013f;
    public static final int qmui_s_list_item_bg_2 = 0x7f080140;
    public static final int qmui_s_switch_thumb = 0x7f080141;
    public static final int qmui_s_switch_track = 0x7f080142;
    public static final int qmui_switch_thumb = 0x7f080143;
    public static final int qmui_switch_thumb_checked = 0x7f080144;
    public static final int qmui_switch_track = 0x7f080145;
    public static final int qmui_switch_track_checked = 0x7f080146;
    public static final int qmui_tips_point = 0x7f080147;
    /**
     * Subtracting the shared high half gives the low part. Here shape_gradient_nav is 0x7f080158 -
     * 0x7f080000 = 0x158, or 344. The next entry, test_custom_background, is 0x178, or 376,
     * another jump of 32 rather than 1.
     */
    public static final int shape_gradient_nav = 0x7f080158;
    public static final int test_custom_background = 0x7f080178;
    public static final int test_level_drawable = 0x7f080179;
    public static final int tooltip_frame_dark = 0x7f08017a;
    /**
     * This field holds the highest value in the list, 0x7f08017b. Any field added later must keep
     * every value distinct, or switch statements that use these constants as case labels stop
     * compiling.
     */
    public static final int tooltip_frame_light = 0x7f08017b;

    /**
     * Private and empty, so no object of this type is created from outside the class. All access
     * goes through the static fields, and without reflection nothing outside the class can call
     * this constructor.
     */
    private R$drawable() {
    }
}
