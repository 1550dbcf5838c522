/*
 * Groups named int constants in one final class so other code can refer to each number by name
 * through the class. Every field is public static final with a literal value, so each is a
 * compile-time constant. The number is copied into the code that reads it when that code is built,
 * and changing a value here takes effect only after every user is recompiled. Names are listed in
 * character-code order, where digits and capitals sort before underscores and underscores before
 * lowercase letters. The values rise strictly in the same order, so no two constants share a
 * number.
 */
package app.animation;

/**
 * Holds no state; members are read only through the class name.
 */
public final class ViewIds {

    /**
     * The first and smallest value; each later declaration has a larger number than the one before
     * it.
     */
    public static final int action0 = 2131361867;
    public static final int action_bar = 2131361870;
    public static final int action_bar_activity_content = 2131361871;
    public static final int action_bar_container = 2131361872;
    public static final int action_bar_root = 2131361873;
    public static final int action_bar_spinner = 2131361874;
    public static final int action_bar_subtitle = 2131361875;
    public static final int action_bar_title = 2131361876;
    public static final int action_container = 2131361879;
    public static final int action_context_bar = 2131361880;
    public static final int action_divider = 2131361881;
    public static final int action_image = 2131361883;
    public static final int action_menu_divider = 2131361884;
    public static final int action_menu_presenter = 2131361885;
    public static final int action_mode_bar = 2131361886;
    public static final int action_mode_bar_stub = 2131361887;
    public static final int action_mode_close_button = 2131361888;
    public static final int action_text = 2131361889;
    public static final int actions = 2131361890;
    public static final int activity_chooser_view_content = 2131361891;
    public static final int add = 2131361893;
    public static final int alertTitle = 2131361909;
    public static final int async = 2131361949;
    public static final int auto = 2131361950;
    public static final int blocking = 2131361983;
    public static final int bottom = 2131361990;
    public static final int buttonPanel = 2131362048;
    public static final int cancel_action = 2131362069;
    public static final int center = 2131362104;
    public static final int checkbox = 2131362111;
    public static final int chronometer = 2131362120;
    public static final int container = 2131362143;
    public static final int contentPanel = 2131362146;
    public static final int coordinator = 2131362152;
    public static final int custom = 2131362170;
    public static final int customPanel = 2131362171;
    public static final int decor_content_parent = 2131362187;
    public static final int default_activity_button = 2131362190;
    public static final int design_bottom_sheet = 2131362195;
    public static final int design_menu_item_action_area = 2131362196;
    public static final int design_menu_item_action_area_stub = 2131362197;
    public static final int design_menu_item_text = 2131362198;
    public static final int design_navigation_view = 2131362199;
    public static final int edit_query = 2131362252;
    public static final int end = 2131362276;
    public static final int end_padder = 2131362277;
    public static final int expand_activities_button = 2131362307;
    public static final int expanded_menu = 2131362316;
    public static final int fill = 2131362326;
    public static final int fixed = 2131362331;
    public static final int forever = 2131362333;
    public static final int ghost_view = 2131362343;
    public static final int home = 2131362383;
    public static final int icon = 2131362434;
    public static final int icon_group = 2131362436;
    public static final int image = 2131362445;
    public static final int info = 2131362470;
    public static final int italic = 2131362480;
    public static final int item_touch_helper_previous_elevation = 2131362484;
    public static final int largeLabel = 2131362509;
    public static final int left = 2131362533;
    public static final int line1 = 2131362538;
    public static final int line3 = 2131362539;
    public static final int listMode = 2131362549;
    public static final int list_item = 2131362550;
    public static final int masked = 2131362625;
    public static final int media_actions = 2131362631;
    public static final int message = 2131362632;
    public static final int mini = 2131362636;
    public static final int multiply = 2131362695;
    public static final int navigation_header_container = 2131362700;
    public static final int none = 2131362713;
    public static final int normal = 2131362714;
    public static final int notification_background = 2131362716;
    public static final int notification_main_column = 2131362717;
    public static final int notification_main_column_container = 2131362718;
    public static final int parallax = 2131362786;
    public static final int parentPanel = 2131362788;
    public static final int parent_matrix = 2131362790;
    public static final int pin = 2131362821;
    public static final int progress_circular = 2131362894;
    public static final int progress_horizontal = 2131362895;
    public static final int radio = 2131362908;
    public static final int right = 2131362955;
    public static final int right_icon = 2131362957;
    public static final int right_side = 2131362958;
    public static final int save_image_matrix = 2131362976;
    public static final int save_non_transition_alpha = 2131362977;
    public static final int save_scale_type = 2131362978;
    public static final int screen = 2131362989;
    public static final int scrollIndicatorDown = 2131362991;
    public static final int scrollIndicatorUp = 2131362992;
    public static final int scrollView = 2131362993;
    public static final int scrollable = 2131362995;
    public static final int search_badge = 2131362996;
    public static final int search_bar = 2131362997;
    public static final int search_button = 2131362998;
    public static final int search_close_btn = 2131362999;
    public static final int search_edit_frame = 2131363000;
    public static final int search_go_btn = 2131363001;
    public static final int search_mag_icon = 2131363002;
    public static final int search_plate = 2131363003;
    public static final int search_src_text = 2131363004;
    public static final int search_voice_btn = 2131363005;
    public static final int select_dialog_listview = 2131363013;
    public static final int shortcut = 2131363032;
    public static final int smallLabel = 2131363050;
    public static final int snackbar_action = 2131363051;
    public static final int snackbar_text = 2131363052;
    public static final int spacer = 2131363074;
    public static final int split_action_bar = 2131363083;
    public static final int src_atop = 2131363095;
    public static final int src_in = 2131363096;
    public static final int src_over = 2131363097;
    public static final int start = 2131363100;
    public static final int status_bar_latest_event_content = 2131363106;
    public static final int submenuarrow = 2131363116;
    public static final int submit_area = 2131363117;
    public static final int tabMode = 2131363157;
    public static final int tag_transition_group = 2131363168;
    public static final int text = 2131363181;
    public static final int text2 = 2131363183;
    public static final int textSpacerNoButtons = 2131363184;
    public static final int textSpacerNoTitle = 2131363185;
    public static final int text_input_password_toggle = 2131363189;
    public static final int textinput_counter = 2131363201;
    public static final int textinput_error = 2131363202;
    public static final int time = 2131363218;
    public static final int title = 2131363230;
    public static final int titleDividerNoCustom = 2131363231;
    public static final int title_template = 2131363232;
    public static final int top = 2131363251;
    public static final int topPanel = 2131363252;
    public static final int touch_outside = 2131363261;
    public static final int transition_current_scene = 2131363266;
    public static final int transition_layout_save = 2131363267;
    public static final int transition_position = 2131363268;
    public static final int transition_scene_layoutid_cache = 2131363269;
    public static final int transition_transform = 2131363270;
    /**
     * Neighbouring values are not contiguous, e.g. uniform is 86 above transition_transform, so no
     * constant may be derived from another by adding an offset.
     */
    public static final int uniform = 2131363356;
    public static final int up = 2131363358;
    public static final int view_offset_helper = 2131363417;
    public static final int visible = 2131363420;
    /**
     * The last and largest value in the class.
     */
    public static final int wrap_content = 2131363443;
}
