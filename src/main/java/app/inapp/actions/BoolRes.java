/*
 * Groups int constants in a final class; moeIsLand and moeIsTablet are blank finals set in the
 * static initializer, so unlike the first three fields they are not inlined as compile-time
 * constants.
 */
package app.inapp.actions;

public final class BoolRes {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int moeIsLand;
    public static final int moeIsTablet;

    static {
        moeIsLand = 2131034126;
        moeIsTablet = 2131034127;
    }

    public BoolRes() {
    }
}
