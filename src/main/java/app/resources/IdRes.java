/*
 * Holds named int identifiers that all start with 0x7f0a, as public static final fields of one
 * final class. Fields with an initializer are compile-time constants copied into readers by javac.
 * The rest are blank finals that the static block at the end fills in when the class initializes,
 * so readers fetch those at run time. When the names are sorted by character code the values rise
 * strictly with them, so no two fields share a value. For that reason actionButton1 and
 * actionButton2, though declared last, hold the lowest values: 'B' sorts before the '_' in
 * action_bar.
 */
package app.resources;

@SuppressWarnings("ALL")
public final class IdRes {

    /**
     * action_bar through action_bar_title take seven consecutive values, 0x7f0a004e to 0x7f0a0054;
     * action_container then jumps to 0x7f0a0057, so nothing here holds 0x7f0a0055 or 0x7f0a0056.
     */
    @SuppressWarnings("ALL")
    // R.id.action_bar
    public static final int action_bar = 0x7f0a004e;

    @SuppressWarnings("ALL")
    // R.id.action_bar_activity_content
    public static final int action_bar_activity_content = 0x7f0a004f;

    @SuppressWarnings("ALL")
    // R.id.action_bar_container
    public static final int action_bar_container = 0x7f0a0050;

    @SuppressWarnings("ALL")
    // R.id.action_bar_root
    public static final int action_bar_root = 0x7f0a0051;

    @SuppressWarnings("ALL")
    // R.id.action_bar_spinner
    public static final int action_bar_spinner = 0x7f0a0052;

    @SuppressWarnings("ALL")
    // R.id.action_bar_subtitle
    public static final int action_bar_subtitle = 0x7f0a0053;

    @SuppressWarnings("ALL")
    // R.id.action_bar_title
    public static final int action_bar_title = 0x7f0a0054;

    @SuppressWarnings("ALL")
    // R.id.action_container
    public static final int action_container = 0x7f0a0057;

    @SuppressWarnings("ALL")
    // R.id.action_context_bar
    public static final int action_context_bar = 0x7f0a0058;

    @SuppressWarnings("ALL")
    // R.id.action_divider
    public static final int action_divider = 0x7f0a0059;

    /**
     * action_divider is 0x7f0a0059 and action_image 0x7f0a005b; as throughout the class, adjacent
     * names need not hold adjacent values.
     */
    @SuppressWarnings("ALL")
    // R.id.action_image
    public static final int action_image = 0x7f0a005b;

    @SuppressWarnings("ALL")
    // R.id.action_menu_divider
    public static final int action_menu_divider = 0x7f0a005c;

    @SuppressWarnings("ALL")
    // R.id.action_menu_presenter
    public static final int action_menu_presenter = 0x7f0a005d;

    @SuppressWarnings("ALL")
    // R.id.action_mode_bar
    public static final int action_mode_bar = 0x7f0a005e;

    @SuppressWarnings("ALL")
    // R.id.action_mode_bar_stub
    public static final int action_mode_bar_stub = 0x7f0a005f;

    @SuppressWarnings("ALL")
    // R.id.action_mode_close_button
    public static final int action_mode_close_button = 0x7f0a0060;

    @SuppressWarnings("ALL")
    // R.id.action_text
    public static final int action_text = 0x7f0a0061;

    @SuppressWarnings("ALL")
    // R.id.actions
    public static final int actions = 0x7f0a0062;

    @SuppressWarnings("ALL")
    // R.id.activity_chooser_view_content
    public static final int activity_chooser_view_content = 0x7f0a0063;

    /**
     * add (0x7f0a0065) is followed by alertTitle at 0x7f0a0075; 'd' sorts before 'l', which fixes
     * this order.
     */
    @SuppressWarnings("ALL")
    // R.id.add
    public static final int add = 0x7f0a0065;

    @SuppressWarnings("ALL")
    // R.id.alertTitle
    public static final int alertTitle = 0x7f0a0075;

    /**
     * appName, arrowLeft and arrowRight are blank finals whose values, 0x7f0a0085, 0x7f0a0091 and
     * 0x7f0a0092, come from the static block, so a switch over identifiers cannot name them in
     * case labels.
     */
    @SuppressWarnings("ALL")
    // R.id.appName
    public static final int appName;

    @SuppressWarnings("ALL")
    // R.id.arrowLeft
    public static final int arrowLeft;

    @SuppressWarnings("ALL")
    // R.id.arrowRight
    public static final int arrowRight;

    @SuppressWarnings("ALL")
    // R.id.async
    public static final int async = 0x7f0a009d;

    @SuppressWarnings("ALL")
    // R.id.blocking
    public static final int blocking = 0x7f0a00bf;

    @SuppressWarnings("ALL")
    // R.id.bottom
    public static final int bottom = 0x7f0a00c6;

    @SuppressWarnings("ALL")
    // R.id.buttonPanel
    public static final int buttonPanel = 0x7f0a0100;

    /**
     * card and the fifteen numbered card fields use sixteen consecutive values, 0x7f0a0117 to
     * 0x7f0a0126; the suffixes give, for each first digit N from 1 to 5, second digits 1 through
     * N, so 1+2+3+4+5 = 15 numbered names.
     */
    @SuppressWarnings("ALL")
    // R.id.card
    public static final int card;

    @SuppressWarnings("ALL")
    // R.id.card11
    public static final int card11;

    @SuppressWarnings("ALL")
    // R.id.card21
    public static final int card21;

    @SuppressWarnings("ALL")
    // R.id.card22
    public static final int card22;

    @SuppressWarnings("ALL")
    // R.id.card31
    public static final int card31;

    @SuppressWarnings("ALL")
    // R.id.card32
    public static final int card32;

    /**
     * card33 alone in its run has an inline value, 0x7f0a011d, lying between card32 (0x7f0a011c)
     * and card41 (0x7f0a011e) from the static block, so only card33 is inlined into readers and
     * usable as a case label.
     */
    @SuppressWarnings("ALL")
    // R.id.card33
    public static final int card33 = 0x7f0a011d;

    @SuppressWarnings("ALL")
    // R.id.card41
    public static final int card41;

    @SuppressWarnings("ALL")
    // R.id.card42
    public static final int card42;

    @SuppressWarnings("ALL")
    // R.id.card43
    public static final int card43;

    @SuppressWarnings("ALL")
    // R.id.card44
    public static final int card44;

    @SuppressWarnings("ALL")
    // R.id.card51
    public static final int card51;

    @SuppressWarnings("ALL")
    // R.id.card52
    public static final int card52;

    @SuppressWarnings("ALL")
    // R.id.card53
    public static final int card53;

    @SuppressWarnings("ALL")
    // R.id.card54
    public static final int card54;

    @SuppressWarnings("ALL")
    // R.id.card55
    public static final int card55;

    @SuppressWarnings("ALL")
    // R.id.checkbox
    public static final int checkbox = 0x7f0a013f;

    @SuppressWarnings("ALL")
    // R.id.chronometer
    public static final int chronometer = 0x7f0a0148;

    /**
     * closeButton (0x7f0a014d) and collapsedRootView (0x7f0a0152) are blank finals; 'l' sorts
     * before 'o', so closeButton takes the lower value.
     */
    @SuppressWarnings("ALL")
    // R.id.closeButton
    public static final int closeButton;

    @SuppressWarnings("ALL")
    // R.id.collapsedRootView
    public static final int collapsedRootView;

    @SuppressWarnings("ALL")
    // R.id.content
    public static final int content = 0x7f0a0161;

    @SuppressWarnings("ALL")
    // R.id.contentPanel
    public static final int contentPanel = 0x7f0a0162;

    @SuppressWarnings("ALL")
    // R.id.custom
    public static final int custom = 0x7f0a017a;

    @SuppressWarnings("ALL")
    // R.id.customPanel
    public static final int customPanel = 0x7f0a017b;

    @SuppressWarnings("ALL")
    // R.id.decor_content_parent
    public static final int decor_content_parent = 0x7f0a018b;

    @SuppressWarnings("ALL")
    // R.id.default_activity_button
    public static final int default_activity_button = 0x7f0a018e;

    @SuppressWarnings("ALL")
    // R.id.edit_query
    public static final int edit_query = 0x7f0a01cc;

    @SuppressWarnings("ALL")
    // R.id.end
    public static final int end = 0x7f0a01e4;

    /**
     * expandIndicator (0x7f0a0202, blank final) and expand_activities_button (0x7f0a0203, inline)
     * sit next to each other in value because capital 'I' sorts before '_'; expandedRootView
     * 0x7f0a020b and expanded_menu 0x7f0a020c pair up the same way.
     */
    @SuppressWarnings("ALL")
    // R.id.expandIndicator
    public static final int expandIndicator;

    @SuppressWarnings("ALL")
    // R.id.expand_activities_button
    public static final int expand_activities_button = 0x7f0a0203;

    @SuppressWarnings("ALL")
    // R.id.expandedRootView
    public static final int expandedRootView;

    @SuppressWarnings("ALL")
    // R.id.expanded_menu
    public static final int expanded_menu = 0x7f0a020c;

    @SuppressWarnings("ALL")
    // R.id.forever
    public static final int forever = 0x7f0a021d;

    @SuppressWarnings("ALL")
    // R.id.group_divider
    public static final int group_divider = 0x7f0a0238;

    @SuppressWarnings("ALL")
    // R.id.headerView
    public static final int headerView = 0x7f0a023e;

    @SuppressWarnings("ALL")
    // R.id.home
    public static final int home = 0x7f0a024f;

    /**
     * horizontalCenterCropImage and its fifteen numbered variants follow the same sixteen-name
     * pattern as card, all blank finals, spanning 0x7f0a0253 to 0x7f0a0262.
     */
    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage
    public static final int horizontalCenterCropImage;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage11
    public static final int horizontalCenterCropImage11;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage21
    public static final int horizontalCenterCropImage21;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage22
    public static final int horizontalCenterCropImage22;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage31
    public static final int horizontalCenterCropImage31;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage32
    public static final int horizontalCenterCropImage32;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage33
    public static final int horizontalCenterCropImage33;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage41
    public static final int horizontalCenterCropImage41;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage42
    public static final int horizontalCenterCropImage42;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage43
    public static final int horizontalCenterCropImage43;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage44
    public static final int horizontalCenterCropImage44;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage51
    public static final int horizontalCenterCropImage51;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage52
    public static final int horizontalCenterCropImage52;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage53
    public static final int horizontalCenterCropImage53;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage54
    public static final int horizontalCenterCropImage54;

    @SuppressWarnings("ALL")
    // R.id.horizontalCenterCropImage55
    public static final int horizontalCenterCropImage55;

    /**
     * This run continues directly after horizontalCenterCropImage55, from 0x7f0a0263 to
     * 0x7f0a0272, since 'C' sorts before 'F'.
     */
    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage
    public static final int horizontalFitCenterImage;

    /**
     * Like card33, this one field of its run has an inline value, 0x7f0a0264, and the static block
     * accordingly skips from 0x7f0a0263 to 0x7f0a0265.
     */
    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage11
    public static final int horizontalFitCenterImage11 = 0x7f0a0264;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage21
    public static final int horizontalFitCenterImage21;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage22
    public static final int horizontalFitCenterImage22;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage31
    public static final int horizontalFitCenterImage31;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage32
    public static final int horizontalFitCenterImage32;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage33
    public static final int horizontalFitCenterImage33;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage41
    public static final int horizontalFitCenterImage41;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage42
    public static final int horizontalFitCenterImage42;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage43
    public static final int horizontalFitCenterImage43;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage44
    public static final int horizontalFitCenterImage44;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage51
    public static final int horizontalFitCenterImage51;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage52
    public static final int horizontalFitCenterImage52;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage53
    public static final int horizontalFitCenterImage53;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage54
    public static final int horizontalFitCenterImage54;

    @SuppressWarnings("ALL")
    // R.id.horizontalFitCenterImage55
    public static final int horizontalFitCenterImage55;

    /**
     * icon is 0x7f0a0282 and icon_group 0x7f0a0284; image follows at 0x7f0a028d because "ico"
     * sorts before "ima".
     */
    @SuppressWarnings("ALL")
    // R.id.icon
    public static final int icon = 0x7f0a0282;

    @SuppressWarnings("ALL")
    // R.id.icon_group
    public static final int icon_group = 0x7f0a0284;

    @SuppressWarnings("ALL")
    // R.id.image
    public static final int image = 0x7f0a028d;

    @SuppressWarnings("ALL")
    // R.id.info
    public static final int info = 0x7f0a02a6;

    @SuppressWarnings("ALL")
    // R.id.italic
    public static final int italic = 0x7f0a02b0;

    /**
     * largeIcon is a blank final set to 0x7f0a02cc in the static block, between the constants
     * italic (0x7f0a02b0) and left (0x7f0a02e5).
     */
    @SuppressWarnings("ALL")
    // R.id.largeIcon
    public static final int largeIcon;

    @SuppressWarnings("ALL")
    // R.id.left
    public static final int left = 0x7f0a02e5;

    @SuppressWarnings("ALL")
    // R.id.line1
    public static final int line1 = 0x7f0a02ea;

    /**
     * line1 is 0x7f0a02ea and line3 is 0x7f0a02eb: values follow the sorted names, not the digits
     * in them, so no line2 value can be inferred between them.
     */
    @SuppressWarnings("ALL")
    // R.id.line3
    public static final int line3 = 0x7f0a02eb;

    @SuppressWarnings("ALL")
    // R.id.listMode
    public static final int listMode = 0x7f0a02f5;

    @SuppressWarnings("ALL")
    // R.id.list_item
    public static final int list_item = 0x7f0a02f6;

    /**
     * marker1 through marker5 and markerLayout fill six consecutive values, 0x7f0a033b to
     * 0x7f0a0340; markerLayout comes last because '5' sorts before 'L'.
     */
    @SuppressWarnings("ALL")
    // R.id.marker1
    public static final int marker1;

    @SuppressWarnings("ALL")
    // R.id.marker2
    public static final int marker2;

    @SuppressWarnings("ALL")
    // R.id.marker3
    public static final int marker3;

    @SuppressWarnings("ALL")
    // R.id.marker4
    public static final int marker4;

    @SuppressWarnings("ALL")
    // R.id.marker5
    public static final int marker5;

    @SuppressWarnings("ALL")
    // R.id.markerLayout
    public static final int markerLayout;

    /**
     * message is a blank final (0x7f0a0348), while its neighbour multiply is an inline constant at
     * 0x7f0a0387.
     */
    @SuppressWarnings("ALL")
    // R.id.message
    public static final int message;

    @SuppressWarnings("ALL")
    // R.id.multiply
    public static final int multiply = 0x7f0a0387;

    @SuppressWarnings("ALL")
    // R.id.none
    public static final int none = 0x7f0a0399;

    @SuppressWarnings("ALL")
    // R.id.normal
    public static final int normal = 0x7f0a039a;

    /**
     * notification_background, notification_main_column and notification_main_column_container use
     * three consecutive values, 0x7f0a039c to 0x7f0a039e.
     */
    @SuppressWarnings("ALL")
    // R.id.notification_background
    public static final int notification_background = 0x7f0a039c;

    @SuppressWarnings("ALL")
    // R.id.notification_main_column
    public static final int notification_main_column = 0x7f0a039d;

    @SuppressWarnings("ALL")
    // R.id.notification_main_column_container
    public static final int notification_main_column_container = 0x7f0a039e;

    @SuppressWarnings("ALL")
    // R.id.parentPanel
    public static final int parentPanel = 0x7f0a03e4;

    @SuppressWarnings("ALL")
    // R.id.progress_circular
    public static final int progress_circular = 0x7f0a044e;

    @SuppressWarnings("ALL")
    // R.id.progress_horizontal
    public static final int progress_horizontal = 0x7f0a044f;

    @SuppressWarnings("ALL")
    // R.id.radio
    public static final int radio = 0x7f0a045c;

    @SuppressWarnings("ALL")
    // R.id.right
    public static final int right = 0x7f0a048b;

    @SuppressWarnings("ALL")
    // R.id.right_icon
    public static final int right_icon = 0x7f0a048d;

    @SuppressWarnings("ALL")
    // R.id.right_side
    public static final int right_side = 0x7f0a048e;

    @SuppressWarnings("ALL")
    // R.id.screen
    public static final int screen = 0x7f0a04ad;

    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView take 0x7f0a04af to 0x7f0a04b1 in that
     * order, since 'I' sorts before 'V'.
     */
    @SuppressWarnings("ALL")
    // R.id.scrollIndicatorDown
    public static final int scrollIndicatorDown = 0x7f0a04af;

    @SuppressWarnings("ALL")
    // R.id.scrollIndicatorUp
    public static final int scrollIndicatorUp = 0x7f0a04b0;

    @SuppressWarnings("ALL")
    // R.id.scrollView
    public static final int scrollView = 0x7f0a04b1;

    /**
     * The ten search_ fields, search_badge through search_voice_btn, run without a gap from
     * 0x7f0a04b4 to 0x7f0a04bd.
     */
    @SuppressWarnings("ALL")
    // R.id.search_badge
    public static final int search_badge = 0x7f0a04b4;

    @SuppressWarnings("ALL")
    // R.id.search_bar
    public static final int search_bar = 0x7f0a04b5;

    @SuppressWarnings("ALL")
    // R.id.search_button
    public static final int search_button = 0x7f0a04b6;

    @SuppressWarnings("ALL")
    // R.id.search_close_btn
    public static final int search_close_btn = 0x7f0a04b7;

    @SuppressWarnings("ALL")
    // R.id.search_edit_frame
    public static final int search_edit_frame = 0x7f0a04b8;

    @SuppressWarnings("ALL")
    // R.id.search_go_btn
    public static final int search_go_btn = 0x7f0a04b9;

    @SuppressWarnings("ALL")
    // R.id.search_mag_icon
    public static final int search_mag_icon = 0x7f0a04ba;

    @SuppressWarnings("ALL")
    // R.id.search_plate
    public static final int search_plate = 0x7f0a04bb;

    @SuppressWarnings("ALL")
    // R.id.search_src_text
    public static final int search_src_text = 0x7f0a04bc;

    @SuppressWarnings("ALL")
    // R.id.search_voice_btn
    public static final int search_voice_btn = 0x7f0a04bd;

    @SuppressWarnings("ALL")
    // R.id.select_dialog_listview
    public static final int select_dialog_listview = 0x7f0a04c5;

    /**
     * separatorSummary and separatorTime are blank finals set to 0x7f0a04ce and 0x7f0a04cf in the
     * static block.
     */
    @SuppressWarnings("ALL")
    // R.id.separatorSummary
    public static final int separatorSummary;

    @SuppressWarnings("ALL")
    // R.id.separatorTime
    public static final int separatorTime;

    @SuppressWarnings("ALL")
    // R.id.shortcut
    public static final int shortcut = 0x7f0a04d8;

    /**
     * smallIcon is a blank final (0x7f0a04e9) between the constants shortcut (0x7f0a04d8) and
     * spacer (0x7f0a0502).
     */
    @SuppressWarnings("ALL")
    // R.id.smallIcon
    public static final int smallIcon;

    @SuppressWarnings("ALL")
    // R.id.spacer
    public static final int spacer = 0x7f0a0502;

    @SuppressWarnings("ALL")
    // R.id.split_action_bar
    public static final int split_action_bar = 0x7f0a050b;

    @SuppressWarnings("ALL")
    // R.id.src_atop
    public static final int src_atop = 0x7f0a0517;

    @SuppressWarnings("ALL")
    // R.id.src_in
    public static final int src_in = 0x7f0a0518;

    @SuppressWarnings("ALL")
    // R.id.src_over
    public static final int src_over = 0x7f0a0519;

    @SuppressWarnings("ALL")
    // R.id.start
    public static final int start = 0x7f0a051c;

    @SuppressWarnings("ALL")
    // R.id.submenuarrow
    public static final int submenuarrow = 0x7f0a052c;

    @SuppressWarnings("ALL")
    // R.id.submit_area
    public static final int submit_area = 0x7f0a052d;

    @SuppressWarnings("ALL")
    // R.id.summaryText
    public static final int summaryText;

    @SuppressWarnings("ALL")
    // R.id.tabMode
    public static final int tabMode = 0x7f0a0555;

    /**
     * The three tag_ fields take 0x7f0a0560 to 0x7f0a0562; tag_unhandled_key_event_manager
     * precedes tag_unhandled_key_listeners because 'e' sorts before 'l'.
     */
    @SuppressWarnings("ALL")
    // R.id.tag_transition_group
    public static final int tag_transition_group = 0x7f0a0560;

    @SuppressWarnings("ALL")
    // R.id.tag_unhandled_key_event_manager
    public static final int tag_unhandled_key_event_manager = 0x7f0a0561;

    @SuppressWarnings("ALL")
    // R.id.tag_unhandled_key_listeners
    public static final int tag_unhandled_key_listeners = 0x7f0a0562;

    /**
     * text is 0x7f0a056d and text2 is 0x7f0a056f, a gap of two; textSpacerNoButtons follows at
     * 0x7f0a0570 because '2' sorts before 'S'.
     */
    @SuppressWarnings("ALL")
    // R.id.text
    public static final int text = 0x7f0a056d;

    @SuppressWarnings("ALL")
    // R.id.text2
    public static final int text2 = 0x7f0a056f;

    @SuppressWarnings("ALL")
    // R.id.textSpacerNoButtons
    public static final int textSpacerNoButtons = 0x7f0a0570;

    @SuppressWarnings("ALL")
    // R.id.textSpacerNoTitle
    public static final int textSpacerNoTitle = 0x7f0a0571;

    /**
     * time (0x7f0a0592) and title (0x7f0a059e) are blank finals; title sits right before
     * titleDividerNoCustom (0x7f0a059f) and title_template (0x7f0a05a0), since 'D' sorts before
     * '_'.
     */
    @SuppressWarnings("ALL")
    // R.id.time
    public static final int time;

    @SuppressWarnings("ALL")
    // R.id.title
    public static final int title;

    @SuppressWarnings("ALL")
    // R.id.titleDividerNoCustom
    public static final int titleDividerNoCustom = 0x7f0a059f;

    @SuppressWarnings("ALL")
    // R.id.title_template
    public static final int title_template = 0x7f0a05a0;

    @SuppressWarnings("ALL")
    // R.id.top
    public static final int top = 0x7f0a05b3;

    @SuppressWarnings("ALL")
    // R.id.topPanel
    public static final int topPanel = 0x7f0a05b4;

    @SuppressWarnings("ALL")
    // R.id.uniform
    public static final int uniform = 0x7f0a061c;

    @SuppressWarnings("ALL")
    // R.id.up
    public static final int up = 0x7f0a061e;

    /**
     * verticalImage and its fifteen numbered variants, all blank finals, span 0x7f0a063b to
     * 0x7f0a064a, the fourth run of this sixteen-name pattern.
     */
    @SuppressWarnings("ALL")
    // R.id.verticalImage
    public static final int verticalImage;

    @SuppressWarnings("ALL")
    // R.id.verticalImage11
    public static final int verticalImage11;

    @SuppressWarnings("ALL")
    // R.id.verticalImage21
    public static final int verticalImage21;

    @SuppressWarnings("ALL")
    // R.id.verticalImage22
    public static final int verticalImage22;

    @SuppressWarnings("ALL")
    // R.id.verticalImage31
    public static final int verticalImage31;

    @SuppressWarnings("ALL")
    // R.id.verticalImage32
    public static final int verticalImage32;

    @SuppressWarnings("ALL")
    // R.id.verticalImage33
    public static final int verticalImage33;

    @SuppressWarnings("ALL")
    // R.id.verticalImage41
    public static final int verticalImage41;

    @SuppressWarnings("ALL")
    // R.id.verticalImage42
    public static final int verticalImage42;

    @SuppressWarnings("ALL")
    // R.id.verticalImage43
    public static final int verticalImage43;

    @SuppressWarnings("ALL")
    // R.id.verticalImage44
    public static final int verticalImage44;

    @SuppressWarnings("ALL")
    // R.id.verticalImage51
    public static final int verticalImage51;

    @SuppressWarnings("ALL")
    // R.id.verticalImage52
    public static final int verticalImage52;

    @SuppressWarnings("ALL")
    // R.id.verticalImage53
    public static final int verticalImage53;

    @SuppressWarnings("ALL")
    // R.id.verticalImage54
    public static final int verticalImage54;

    @SuppressWarnings("ALL")
    // R.id.verticalImage55
    public static final int verticalImage55;

    @SuppressWarnings("ALL")
    // R.id.viewFlipper
    public static final int viewFlipper = 0x7f0a064f;

    /**
     * The viewFlipper fields take 0x7f0a064f to 0x7f0a0653 in name order, so viewFlipperTwo holds
     * the highest value and viewFlipperFive the lowest; a value must not be derived from the
     * number word.
     */
    @SuppressWarnings("ALL")
    // R.id.viewFlipperFive
    public static final int viewFlipperFive;

    @SuppressWarnings("ALL")
    // R.id.viewFlipperFour
    public static final int viewFlipperFour;

    @SuppressWarnings("ALL")
    // R.id.viewFlipperThree
    public static final int viewFlipperThree;

    @SuppressWarnings("ALL")
    // R.id.viewFlipperTwo
    public static final int viewFlipperTwo;

    @SuppressWarnings("ALL")
    // R.id.wrap_content
    public static final int wrap_content = 0x7f0a0673;

    /**
     * Declared out of name order, but the static block assigns these the two lowest values in the
     * class, 0x7f0a004c and 0x7f0a004d.
     */
    public static final int actionButton1;

    public static final int actionButton2;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // The assignments follow ascending value; each reads no other field, so reordering them
        // changes nothing at run time.
        actionButton1 = 0x7f0a004c;
        actionButton2 = 0x7f0a004d;
        appName = 0x7f0a0085;
        arrowLeft = 0x7f0a0091;
        arrowRight = 0x7f0a0092;
        // From card at 0x7f0a0117 the values climb by one per line, except that 0x7f0a011d is
        // skipped because card33 is set inline.
        card = 0x7f0a0117;
        card11 = 0x7f0a0118;
        card21 = 0x7f0a0119;
        card22 = 0x7f0a011a;
        card31 = 0x7f0a011b;
        card32 = 0x7f0a011c;
        card41 = 0x7f0a011e;
        card42 = 0x7f0a011f;
        card43 = 0x7f0a0120;
        card44 = 0x7f0a0121;
        card51 = 0x7f0a0122;
        card52 = 0x7f0a0123;
        card53 = 0x7f0a0124;
        card54 = 0x7f0a0125;
        card55 = 0x7f0a0126;
        closeButton = 0x7f0a014d;
        collapsedRootView = 0x7f0a0152;
        expandIndicator = 0x7f0a0202;
        expandedRootView = 0x7f0a020b;
        horizontalCenterCropImage = 0x7f0a0253;
        horizontalCenterCropImage11 = 0x7f0a0254;
        horizontalCenterCropImage21 = 0x7f0a0255;
        horizontalCenterCropImage22 = 0x7f0a0256;
        horizontalCenterCropImage31 = 0x7f0a0257;
        horizontalCenterCropImage32 = 0x7f0a0258;
        horizontalCenterCropImage33 = 0x7f0a0259;
        horizontalCenterCropImage41 = 0x7f0a025a;
        horizontalCenterCropImage42 = 0x7f0a025b;
        horizontalCenterCropImage43 = 0x7f0a025c;
        horizontalCenterCropImage44 = 0x7f0a025d;
        horizontalCenterCropImage51 = 0x7f0a025e;
        horizontalCenterCropImage52 = 0x7f0a025f;
        horizontalCenterCropImage53 = 0x7f0a0260;
        horizontalCenterCropImage54 = 0x7f0a0261;
        horizontalCenterCropImage55 = 0x7f0a0262;
        horizontalFitCenterImage = 0x7f0a0263;
        // horizontalFitCenterImage21 starts at 0x7f0a0265; 0x7f0a0264 already belongs to the
        // inline horizontalFitCenterImage11.
        horizontalFitCenterImage21 = 0x7f0a0265;
        horizontalFitCenterImage22 = 0x7f0a0266;
        horizontalFitCenterImage31 = 0x7f0a0267;
        horizontalFitCenterImage32 = 0x7f0a0268;
        horizontalFitCenterImage33 = 0x7f0a0269;
        horizontalFitCenterImage41 = 0x7f0a026a;
        horizontalFitCenterImage42 = 0x7f0a026b;
        horizontalFitCenterImage43 = 0x7f0a026c;
        horizontalFitCenterImage44 = 0x7f0a026d;
        horizontalFitCenterImage51 = 0x7f0a026e;
        horizontalFitCenterImage52 = 0x7f0a026f;
        horizontalFitCenterImage53 = 0x7f0a0270;
        horizontalFitCenterImage54 = 0x7f0a0271;
        horizontalFitCenterImage55 = 0x7f0a0272;
        largeIcon = 0x7f0a02cc;
        marker1 = 0x7f0a033b;
        marker2 = 0x7f0a033c;
        marker3 = 0x7f0a033d;
        marker4 = 0x7f0a033e;
        marker5 = 0x7f0a033f;
        markerLayout = 0x7f0a0340;
        message = 0x7f0a0348;
        separatorSummary = 0x7f0a04ce;
        separatorTime = 0x7f0a04cf;
        smallIcon = 0x7f0a04e9;
        summaryText = 0x7f0a0533;
        // time and title get 0x7f0a0592 and 0x7f0a059e; the values between them belong to
        // constants declared above.
        time = 0x7f0a0592;
        title = 0x7f0a059e;
        verticalImage = 0x7f0a063b;
        verticalImage11 = 0x7f0a063c;
        verticalImage21 = 0x7f0a063d;
        verticalImage22 = 0x7f0a063e;
        verticalImage31 = 0x7f0a063f;
        verticalImage32 = 0x7f0a0640;
        verticalImage33 = 0x7f0a0641;
        verticalImage41 = 0x7f0a0642;
        verticalImage42 = 0x7f0a0643;
        verticalImage43 = 0x7f0a0644;
        verticalImage44 = 0x7f0a0645;
        verticalImage51 = 0x7f0a0646;
        verticalImage52 = 0x7f0a0647;
        verticalImage53 = 0x7f0a0648;
        verticalImage54 = 0x7f0a0649;
        verticalImage55 = 0x7f0a064a;
        viewFlipperFive = 0x7f0a0650;
        viewFlipperFour = 0x7f0a0651;
        viewFlipperThree = 0x7f0a0652;
        // Removing any line in this block is a compile error, since every blank final must be
        // definitely assigned once the static initializer ends.
        viewFlipperTwo = 0x7f0a0653;
    }
}
