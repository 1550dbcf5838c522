/*
 * Gives fixed int identifiers to string entries as public static final fields. Some are inline
 * constants and the rest are set in the static block, with values ascending in declaration order.
 */
package app.resources2;

public final class StringIds {
    public static final int abc_action_bar_home_description = 2131820606;
    /**
     * Declared bare, and its value 2131820607, set below, lies between the inline 2131820606 and
     * 2131820608. Filling it from the static block keeps the sequence unbroken.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131820608;
    public static final int abc_action_mode_done = 2131820609;
    public static final int abc_activity_chooser_view_see_all = 2131820610;
    public static final int abc_activitychooserview_choose_application = 2131820611;
    public static final int abc_capital_off = 2131820612;
    public static final int abc_capital_on = 2131820613;
    /**
     * The shortcut label fields, 2131820614 to 2131820623, are all set in the static block rather
     * than inline.
     */
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131820624;
    public static final int abc_searchview_description_clear = 2131820625;
    public static final int abc_searchview_description_query = 2131820626;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131820628;
    public static final int abc_searchview_description_voice = 2131820629;
    public static final int abc_shareactionprovider_share_with = 2131820630;
    public static final int abc_shareactionprovider_share_with_application = 2131820631;
    public static final int abc_toolbar_collapse_description = 2131820632;
    /**
     * The last two values leave the tight run, jumping from 2131820632 to 2131821685 and then to
     * 2131821756.
     */
    public static final int search_menu_title = 2131821685;
    public static final int status_bar_notification_info_overflow = 2131821756;

    static {
        // Runs once at class initialization. Because these fields are not constants, code that
        // reads them sees whatever this block assigns without being recompiled.
        abc_action_bar_up_description = 2131820607;
        abc_menu_alt_shortcut_label = 2131820614;
        abc_menu_ctrl_shortcut_label = 2131820615;
        abc_menu_delete_shortcut_label = 2131820616;
        abc_menu_enter_shortcut_label = 2131820617;
        abc_menu_function_shortcut_label = 2131820618;
        abc_menu_meta_shortcut_label = 2131820619;
        abc_menu_shift_shortcut_label = 2131820620;
        abc_menu_space_shortcut_label = 2131820621;
        abc_menu_sym_shortcut_label = 2131820622;
        abc_prepend_shortcut_label = 2131820623;
        abc_searchview_description_search = 2131820627;
    }
}
