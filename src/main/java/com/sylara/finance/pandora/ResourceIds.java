/*
 * Int ids for views, grouped in the nested ViewIds class so callers can name a view by constant
 * instead of by raw number. Each field is a static final int with a constant value, so the Java
 * compiler copies the value into every class that uses it. A class built against one value keeps
 * using that value until it is recompiled, even after the value changes here. No code runs here:
 * there are no methods and nothing to set up.
 */
package com.sylara.finance.pandora;

/**
 * The class is final and holds only constants, so it exists to group ids under one name.
 */
public final class ResourceIds {

    /**
     * Field names follow the character-code order, with capitals before lower case, so
     * scrollIndicatorDown comes before scrollView and scrollable. Put a new id at its sorted place
     * to keep the list easy to scan.
     */
    public static final class ViewIds {

        /**
         * The values rise down the list but skip numbers, so an id cannot be found by adding to
         * its neighbour. Copy each value as it is.
         */
        public static final int action0 = 2131296275;

        public static final int action_bar = 2131296277;

        public static final int action_bar_activity_content = 2131296278;

        public static final int action_bar_container = 2131296279;

        public static final int action_bar_root = 2131296282;

        public static final int action_bar_spinner = 2131296283;

        public static final int action_bar_subtitle = 2131296284;

        public static final int action_bar_title = 2131296285;

        public static final int action_container = 2131296286;

        public static final int action_context_bar = 2131296287;

        public static final int action_divider = 2131296288;

        public static final int action_image = 2131296289;

        public static final int action_menu_divider = 2131296290;

        public static final int action_menu_presenter = 2131296291;

        public static final int action_mode_bar = 2131296292;

        public static final int action_mode_bar_stub = 2131296293;

        public static final int action_mode_close_button = 2131296294;

        public static final int action_text = 2131296295;

        public static final int actions = 2131296297;

        public static final int activity_chooser_view_content = 2131296298;

        public static final int add = 2131296355;

        public static final int alertTitle = 2131296356;

        public static final int always = 2131296358;

        public static final int async = 2131296371;

        public static final int auto = 2131296377;

        public static final int beginning = 2131296558;

        public static final int blocking = 2131296582;

        public static final int bottom = 2131296584;

        public static final int buttonPanel = 2131296633;

        public static final int cancel_action = 2131296645;

        public static final int center = 2131296699;

        public static final int checkbox = 2131296709;

        public static final int chronometer = 2131296711;

        public static final int collapseActionView = 2131296719;

        public static final int container = 2131296731;

        public static final int content = 2131296732;

        public static final int contentPanel = 2131296733;

        public static final int coordinator = 2131296738;

        public static final int custom = 2131296785;

        public static final int customPanel = 2131296786;

        public static final int dataBinding = 2131296797;

        public static final int decor_content_parent = 2131296825;

        public static final int default_activity_button = 2131296826;

        public static final int design_bottom_sheet = 2131296843;

        public static final int design_menu_item_action_area = 2131296844;

        public static final int design_menu_item_action_area_stub = 2131296845;

        public static final int design_menu_item_text = 2131296846;

        public static final int design_navigation_view = 2131296847;

        public static final int disableHome = 2131296870;

        public static final int edit_query = 2131296959;

        public static final int end = 2131296966;

        public static final int end_padder = 2131296967;

        public static final int expand_activities_button = 2131296990;

        public static final int expanded_menu = 2131296991;

        public static final int fake_status_bar_view = 2131296996;

        public static final int fill = 2131297006;

        public static final int filled = 2131297010;

        public static final int fixed = 2131297033;

        public static final int forever = 2131297052;

        public static final int ghost_view = 2131297087;

        public static final int glide_custom_view_target_tag = 2131297088;

        public static final int gone = 2131297089;

        public static final int group_divider = 2131297091;

        public static final int home = 2131297133;

        public static final int homeAsUp = 2131297135;

        public static final int icon = 2131297214;

        public static final int icon_group = 2131297215;

        public static final int ifRoom = 2131297249;

        public static final int image = 2131297250;

        public static final int info = 2131297266;

        public static final int invisible = 2131297275;

        public static final int italic = 2131297276;

        public static final int item_touch_helper_previous_elevation = 2131297284;

        public static final int labeled = 2131297309;

        public static final int largeLabel = 2131297310;

        public static final int left = 2131297335;

        public static final int line1 = 2131297341;

        public static final int line3 = 2131297342;

        public static final int listMode = 2131297347;

        public static final int list_item = 2131297348;

        public static final int masked = 2131297392;

        public static final int media_actions = 2131297393;

        public static final int message = 2131297398;

        public static final int middle = 2131297418;

        public static final int mini = 2131297465;

        public static final int mtrl_child_content_container = 2131297473;

        public static final int mtrl_internal_children_alpha_tag = 2131297474;

        public static final int multiply = 2131297475;

        public static final int navigation_header_container = 2131297513;

        public static final int never = 2131297517;

        public static final int none = 2131297543;

        public static final int normal = 2131297545;

        public static final int notification_background = 2131297553;

        public static final int notification_main_column = 2131297554;

        public static final int notification_main_column_container = 2131297555;

        public static final int onAttachStateChangeListener = 2131297568;

        public static final int onDateChanged = 2131297569;

        public static final int outline = 2131297579;

        public static final int packed = 2131297586;

        public static final int parallax = 2131297588;

        public static final int parent = 2131297589;

        public static final int parentPanel = 2131297590;

        public static final int parent_matrix = 2131297591;

        public static final int percent = 2131297654;

        public static final int pin = 2131297680;

        public static final int progress_circular = 2131297700;

        public static final int progress_horizontal = 2131297701;

        public static final int radio = 2131297766;

        public static final int right = 2131297819;

        public static final int right_icon = 2131297823;

        public static final int right_side = 2131297824;

        public static final int save_image_matrix = 2131297954;

        public static final int save_non_transition_alpha = 2131297955;

        public static final int save_scale_type = 2131297956;

        public static final int screen = 2131297969;

        public static final int scrollIndicatorDown = 2131297972;

        public static final int scrollIndicatorUp = 2131297973;

        public static final int scrollView = 2131297974;

        public static final int scrollable = 2131297977;

        public static final int search_badge = 2131297979;

        public static final int search_bar = 2131297980;

        public static final int search_button = 2131297982;

        public static final int search_close_btn = 2131297983;

        public static final int search_edit_frame = 2131297984;

        public static final int search_go_btn = 2131297985;

        public static final int search_mag_icon = 2131297988;

        public static final int search_plate = 2131297989;

        public static final int search_src_text = 2131297990;

        public static final int search_voice_btn = 2131297991;

        public static final int select_dialog_listview = 2131298019;

        public static final int selected = 2131298021;

        public static final int shortcut = 2131298048;

        public static final int showCustom = 2131298049;

        public static final int showHome = 2131298050;

        public static final int showTitle = 2131298051;

        public static final int smallLabel = 2131298068;

        public static final int snackbar_action = 2131298069;

        public static final int snackbar_text = 2131298070;

        public static final int spacer = 2131298076;

        public static final int split_action_bar = 2131298082;

        public static final int spread = 2131298083;

        public static final int spread_inside = 2131298084;

        public static final int src_atop = 2131298085;

        public static final int src_in = 2131298086;

        public static final int src_over = 2131298087;

        public static final int start = 2131298089;

        public static final int status_bar_latest_event_content = 2131298097;

        public static final int stretch = 2131298121;

        public static final int submenuarrow = 2131298124;

        public static final int submit_area = 2131298125;

        public static final int tabMode = 2131298134;

        public static final int tag_layout_helper_bg = 2131298144;

        public static final int tag_transition_group = 2131298150;

        public static final int tag_unhandled_key_event_manager = 2131298151;

        public static final int tag_unhandled_key_listeners = 2131298152;

        public static final int text = 2131298267;

        public static final int text2 = 2131298268;

        public static final int textSpacerNoButtons = 2131298269;

        public static final int textSpacerNoTitle = 2131298270;

        public static final int textWatcher = 2131298274;

        public static final int text_input_password_toggle = 2131298275;

        public static final int textinput_counter = 2131298277;

        public static final int textinput_error = 2131298278;

        public static final int textinput_helper_text = 2131298279;

        public static final int time = 2131298288;

        public static final int title = 2131298296;

        public static final int titleDividerNoCustom = 2131298301;

        public static final int title_template = 2131298338;

        public static final int top = 2131298342;

        public static final int topPanel = 2131298343;

        public static final int touch_outside = 2131298350;

        public static final int transition_current_scene = 2131298352;

        public static final int transition_layout_save = 2131298353;

        public static final int transition_position = 2131298354;

        public static final int transition_scene_layoutid_cache = 2131298355;

        public static final int transition_transform = 2131298356;

        public static final int uniform = 2131298442;

        public static final int unlabeled = 2131298443;

        public static final int up = 2131298445;

        public static final int useLogo = 2131298454;

        public static final int view_offset_helper = 2131298466;

        public static final int visible = 2131298481;

        public static final int withText = 2131298633;

        public static final int wrap = 2131298634;

        public static final int wrap_content = 2131298635;
    }

}
