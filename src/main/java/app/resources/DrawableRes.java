/*
 * Defines named int identifiers as public static final fields of a final class, so other code
 * refers to each value by name instead of by its literal. Every value starts with 0x7f08, and when
 * the names are sorted by character code the values rise strictly with them, so no two fields
 * share a value. For example, abc_text_select_handle_right_mtrl_light (0x7f080056) comes before
 * abc_textfield_activated_mtrl_alpha (0x7f080057) because '_' sorts before 'f'. Fields declared
 * with a value are compile-time constants. The eight moe_rich_push fields declared without one get
 * their values from the static block at the end.
 */
package app.resources;

/**
 * Being final with only static members, the class cannot be subclassed to shadow or add names;
 * every field is read as DrawableRes.name without an instance.
 */
public final class DrawableRes {

    @SuppressWarnings("ALL")
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

    /**
     * A static final int with a literal initializer is a constant expression, so javac copies
     * 0x7f080008 into every class that reads it; changing the value here without recompiling those
     * readers leaves them holding the old number.
     */
    @SuppressWarnings("ALL")
    public static final int abc_action_bar_item_background_material = 0x7f080008;

    /**
     * As constant expressions, fields like this one can serve as switch case labels and annotation
     * element values, which the blank finals further down cannot.
     */
    @SuppressWarnings("ALL")
    public static final int abc_btn_borderless_material = 0x7f080009;

    @SuppressWarnings("ALL")
    public static final int abc_btn_check_material = 0x7f08000a;

    /**
     * The values have gaps: abc_btn_check_material is 0x7f08000a but this field is 0x7f08000c, so
     * an identifier must never be computed by adding an offset to a neighbour.
     */
    @SuppressWarnings("ALL")
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

    @SuppressWarnings("ALL")
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

    @SuppressWarnings("ALL")
    public static final int abc_btn_colored_material = 0x7f08000e;

    @SuppressWarnings("ALL")
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

    @SuppressWarnings("ALL")
    public static final int abc_btn_radio_material = 0x7f080010;

    /**
     * A second gap sits here: abc_btn_radio_material holds 0x7f080010 and this field 0x7f080012,
     * with nothing at 0x7f080011.
     */
    @SuppressWarnings("ALL")
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

    @SuppressWarnings("ALL")
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

    @SuppressWarnings("ALL")
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

    @SuppressWarnings("ALL")
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

    @SuppressWarnings("ALL")
    public static final int abc_cab_background_internal_bg = 0x7f080016;

    @SuppressWarnings("ALL")
    public static final int abc_cab_background_top_material = 0x7f080017;

    @SuppressWarnings("ALL")
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

    @SuppressWarnings("ALL")
    public static final int abc_control_background_material = 0x7f080019;

    @SuppressWarnings("ALL")
    public static final int abc_dialog_material_background = 0x7f08001a;

    @SuppressWarnings("ALL")
    public static final int abc_edit_text_material = 0x7f08001b;

    @SuppressWarnings("ALL")
    public static final int abc_ic_ab_back_material = 0x7f08001c;

    @SuppressWarnings("ALL")
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

    @SuppressWarnings("ALL")
    public static final int abc_ic_clear_material = 0x7f08001e;

    @SuppressWarnings("ALL")
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

    @SuppressWarnings("ALL")
    public static final int abc_ic_go_search_api_material = 0x7f080020;

    @SuppressWarnings("ALL")
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

    @SuppressWarnings("ALL")
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

    @SuppressWarnings("ALL")
    public static final int abc_ic_menu_overflow_material = 0x7f080023;

    @SuppressWarnings("ALL")
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

    @SuppressWarnings("ALL")
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

    @SuppressWarnings("ALL")
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

    @SuppressWarnings("ALL")
    public static final int abc_ic_search_api_material = 0x7f080027;

    @SuppressWarnings("ALL")
    public static final int abc_ic_star_black_16dp = 0x7f080028;

    @SuppressWarnings("ALL")
    public static final int abc_ic_star_black_36dp = 0x7f080029;

    @SuppressWarnings("ALL")
    public static final int abc_ic_star_black_48dp = 0x7f08002a;

    @SuppressWarnings("ALL")
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;

    @SuppressWarnings("ALL")
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;

    @SuppressWarnings("ALL")
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;

    @SuppressWarnings("ALL")
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;

    @SuppressWarnings("ALL")
    public static final int abc_item_background_holo_dark = 0x7f08002f;

    @SuppressWarnings("ALL")
    public static final int abc_item_background_holo_light = 0x7f080030;

    @SuppressWarnings("ALL")
    public static final int abc_list_divider_material = 0x7f080031;

    @SuppressWarnings("ALL")
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;

    @SuppressWarnings("ALL")
    public static final int abc_list_focused_holo = 0x7f080033;

    @SuppressWarnings("ALL")
    public static final int abc_list_longpressed_holo = 0x7f080034;

    @SuppressWarnings("ALL")
    public static final int abc_list_pressed_holo_dark = 0x7f080035;

    @SuppressWarnings("ALL")
    public static final int abc_list_pressed_holo_light = 0x7f080036;

    @SuppressWarnings("ALL")
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;

    @SuppressWarnings("ALL")
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;

    @SuppressWarnings("ALL")
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;

    @SuppressWarnings("ALL")
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;

    @SuppressWarnings("ALL")
    public static final int abc_list_selector_holo_dark = 0x7f08003b;

    @SuppressWarnings("ALL")
    public static final int abc_list_selector_holo_light = 0x7f08003c;

    @SuppressWarnings("ALL")
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;

    @SuppressWarnings("ALL")
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;

    @SuppressWarnings("ALL")
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;

    @SuppressWarnings("ALL")
    public static final int abc_ratingbar_material = 0x7f080040;

    @SuppressWarnings("ALL")
    public static final int abc_ratingbar_small_material = 0x7f080041;

    @SuppressWarnings("ALL")
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;

    @SuppressWarnings("ALL")
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;

    @SuppressWarnings("ALL")
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;

    @SuppressWarnings("ALL")
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;

    @SuppressWarnings("ALL")
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;

    @SuppressWarnings("ALL")
    public static final int abc_seekbar_thumb_material = 0x7f080047;

    @SuppressWarnings("ALL")
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;

    @SuppressWarnings("ALL")
    public static final int abc_seekbar_track_material = 0x7f080049;

    @SuppressWarnings("ALL")
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;

    @SuppressWarnings("ALL")
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;

    @SuppressWarnings("ALL")
    public static final int abc_switch_thumb_material = 0x7f08004c;

    @SuppressWarnings("ALL")
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;

    @SuppressWarnings("ALL")
    public static final int abc_tab_indicator_material = 0x7f08004e;

    @SuppressWarnings("ALL")
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;

    @SuppressWarnings("ALL")
    public static final int abc_text_cursor_material = 0x7f080050;

    @SuppressWarnings("ALL")
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;

    @SuppressWarnings("ALL")
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;

    @SuppressWarnings("ALL")
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

    @SuppressWarnings("ALL")
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;

    @SuppressWarnings("ALL")
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;

    @SuppressWarnings("ALL")
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;

    @SuppressWarnings("ALL")
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;

    @SuppressWarnings("ALL")
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;

    @SuppressWarnings("ALL")
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

    @SuppressWarnings("ALL")
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

    @SuppressWarnings("ALL")
    public static final int abc_textfield_search_material = 0x7f08005b;

    /**
     * The abc_ run ends at 0x7f08005c and the next field jumps to 0x7f0801a1, yet value order
     * still matches name order across the jump.
     */
    @SuppressWarnings("ALL")
    public static final int abc_vector_test = 0x7f08005c;

    /**
     * The moe_rich_push fields fill thirteen consecutive values, 0x7f0801a1 to 0x7f0801ad; five
     * are set inline and eight in the static block, e.g. arrow_right 0x7f0801a3 is followed by
     * current_position, assigned 0x7f0801a4 below.
     */
    public static final int moe_rich_push_arrow_background = 0x7f0801a1;

    public static final int moe_rich_push_arrow_left = 0x7f0801a2;

    public static final int moe_rich_push_arrow_right = 0x7f0801a3;

    /**
     * Blank final: the compiler demands exactly one assignment in a static initializer, and the
     * field is not a constant expression, so code that reads it during a circular class
     * initialization, before the static block has run, sees 0.
     */
    @SuppressWarnings("ALL")
    public static final int moe_rich_push_current_position;

    @SuppressWarnings("ALL")
    public static final int moe_rich_push_dark_cross;

    @SuppressWarnings("ALL")
    public static final int moe_rich_push_dark_indicator;

    @SuppressWarnings("ALL")
    public static final int moe_rich_push_dark_separator;

    /**
     * expand_indicator (0x7f0801a8) and indicator_background (0x7f0801a9) keep inline values
     * between blank-final neighbours; moving either into the static block would stop it being
     * inlined into readers and bar it from case labels.
     */
    public static final int moe_rich_push_expand_indicator = 0x7f0801a8;

    public static final int moe_rich_push_indicator_background = 0x7f0801a9;

    @SuppressWarnings("ALL")
    public static final int moe_rich_push_light_cross;

    @SuppressWarnings("ALL")
    public static final int moe_rich_push_light_indicator;

    @SuppressWarnings("ALL")
    public static final int moe_rich_push_light_separator;

    @SuppressWarnings("ALL")
    public static final int moe_rich_push_other_items;

    /**
     * notification_action_background is 0x7f0801b8 and notification_bg 0x7f0801ba; from there to
     * notify_panel_notification_icon_bg the values run without a gap up to 0x7f0801c4.
     */
    public static final int notification_action_background = 0x7f0801b8;

    public static final int notification_bg = 0x7f0801ba;

    public static final int notification_bg_low = 0x7f0801bb;

    public static final int notification_bg_low_normal = 0x7f0801bc;

    public static final int notification_bg_low_pressed = 0x7f0801bd;

    public static final int notification_bg_normal = 0x7f0801be;

    public static final int notification_bg_normal_pressed = 0x7f0801bf;

    public static final int notification_icon_background = 0x7f0801c0;

    public static final int notification_template_icon_bg = 0x7f0801c1;

    public static final int notification_template_icon_low_bg = 0x7f0801c2;

    public static final int notification_tile_bg = 0x7f0801c3;

    public static final int notify_panel_notification_icon_bg = 0x7f0801c4;

    /**
     * tooltip_frame_dark and tooltip_frame_light hold the two highest values, 0x7f080221 and
     * 0x7f080222, keeping the ascending order to the last field.
     */
    public static final int tooltip_frame_dark = 0x7f080221;

    public static final int tooltip_frame_light = 0x7f080222;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Each statement assigns a literal and reads no other field, so their order has no effect;
        // they follow ascending value from 0x7f0801a4.
        moe_rich_push_current_position = 0x7f0801a4;
        moe_rich_push_dark_cross = 0x7f0801a5;
        moe_rich_push_dark_indicator = 0x7f0801a6;
        moe_rich_push_dark_separator = 0x7f0801a7;
        // The step from 0x7f0801a7 to 0x7f0801aa here leaves room for the two inline moe_rich_push
        // fields holding 0x7f0801a8 and 0x7f0801a9.
        moe_rich_push_light_cross = 0x7f0801aa;
        moe_rich_push_light_indicator = 0x7f0801ab;
        moe_rich_push_light_separator = 0x7f0801ac;
        // Deleting any line in this block is a compile error, because a blank final must be
        // definitely assigned when the static initializer completes.
        moe_rich_push_other_items = 0x7f0801ad;
    }
}
