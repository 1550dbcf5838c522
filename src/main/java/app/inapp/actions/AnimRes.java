/*
 * Groups int constants with animation-style names in a final class that has no methods or instance
 * state, so callers read the static fields directly. Most fields get their value in the
 * declaration, while ten are blank finals set once in the static initializer when the class is
 * first loaded.
 */
package app.inapp.actions;

public final class AnimRes {
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771989;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771990;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771991;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771992;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771993;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771994;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771995;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771996;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771997;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771998;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771999;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772000;
    /**
     * Declared without a value, so this is not a compile-time constant: it is read from this class
     * at run time instead of being inlined into callers, and it cannot serve as a switch case
     * label.
     */
    public static final int fade_in;
    public static final int fade_out;
    /**
     * flip_in and flip_out keep their initializers, so unlike the blank finals around them they
     * are compile-time constants copied into callers' class files.
     */
    public static final int flip_in = 2130772016;
    public static final int flip_out = 2130772017;
    public static final int slide_down_in;
    public static final int slide_down_out;
    public static final int slide_left_in;
    public static final int slide_left_out;
    public static final int slide_right_in;
    public static final int slide_right_out;
    public static final int slide_up_in;
    public static final int slide_up_out;

    static {
        // Each blank final must be assigned exactly once in this block or compilation fails; the
        // order of the assignments has no effect because none reads another.
        fade_in = 2130772012;
        fade_out = 2130772013;
        slide_down_in = 2130772033;
        slide_down_out = 2130772034;
        slide_left_in = 2130772037;
        slide_left_out = 2130772038;
        slide_right_in = 2130772039;
        slide_right_out = 2130772040;
        slide_up_in = 2130772043;
        slide_up_out = 2130772044;
    }

    /**
     * The constructor is empty; an instance carries nothing, since every field is static.
     */
    public AnimRes() {
    }
}
