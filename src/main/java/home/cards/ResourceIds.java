/*
 * Supplies named int identifiers through two static nested holder classes, Anim and Drawable,
 * whose public static final fields callers read directly, with no methods. Most fields are
 * constant variables with literal initializers, so the Java compiler copies their numbers into
 * each calling class, and a changed value reaches a caller only once that caller is recompiled.
 * Four fields, Anim.hold, Anim.login_slide_in_from_bottom, Anim.login_slide_out_from_top and
 * Drawable.titlebar_back, get their values in static blocks instead and are read at run time, so
 * reading one first initializes its nested class. The nested classes initialize independently of
 * each other and of ResourceIds.
 */
package home.cards;

/**
 * Holds int identifiers grouped by kind in nested classes. Every value is positive and fits in an
 * int: the largest, 2131232069, is about 16.25 million below Integer.MAX_VALUE (2147483647). All
 * fields are plain ints, so the compiler accepts an Anim value where a Drawable value is meant.
 * The nested class named at the use site is the only thing that tells them apart.
 */
public final class ResourceIds {
	/**
	 * Animation identifiers, ordered by name, with values rising from 2130771968 to 2130772036, a
	 * span of 68. The values are not contiguous, so an entry's value cannot be worked out by
	 * adding its position to the first one. The Anim and Drawable ranges do not overlap, so a
	 * value from one class never equals a value from the other.
	 */
	public static final class Anim {
		/**
		 * Lowest Anim value. The first 22 entries, from here through design_snackbar_out, take
		 * every value from 2130771968 to 2130771989 in turn, so within that run an entry's value
		 * is 2130771968 plus its offset from this entry. For example, abc_tooltip_enter is ten
		 * entries later and holds 2130771978. Past that run the offsets no longer match the
		 * values.
		 */
		public static final int	abc_fade_in								= 2130771968;
		public static final int	abc_fade_out							= 2130771969;
		public static final int	abc_grow_fade_in_from_bottom			= 2130771970;
		/**
		 * abc_popup_enter is 2130771971 and abc_popup_exit is 2130771972. Because "enter" sorts
		 * before "exit", the exit value is the enter value plus one. The same holds for
		 * abc_tooltip_enter and abc_tooltip_exit, but it follows only from how the names sort and
		 * from the values written here, not from anything the class checks.
		 */
		public static final int	abc_popup_enter							= 2130771971;
		public static final int	abc_popup_exit							= 2130771972;
		public static final int	abc_shrink_fade_out_from_bottom			= 2130771973;
		/**
		 * The four abc_slide entries run from 2130771974 to 2130771977, with "in" before "out" and
		 * "bottom" before "top" within each. As a result abc_slide_in_top (2130771975) falls
		 * between abc_slide_in_bottom and abc_slide_out_bottom, so a matching in and out pair here
		 * is two apart, not one.
		 */
		public static final int	abc_slide_in_bottom						= 2130771974;
		public static final int	abc_slide_in_top						= 2130771975;
		public static final int	abc_slide_out_bottom					= 2130771976;
		public static final int	abc_slide_out_top						= 2130771977;
		public static final int	abc_tooltip_enter						= 2130771978;
		public static final int	abc_tooltip_exit						= 2130771979;
		/**
		 * alpha_in and alpha_out (2130771980 and 2130771981) are separate identifiers from
		 * abc_fade_in, abc_fade_out, fade_in and fade_out. All six are plain ints, so nothing at
		 * compile time stops one from being passed where another is meant.
		 */
		public static final int	alpha_in								= 2130771980;
		public static final int	alpha_out								= 2130771981;
		public static final int	anim_marquee_in							= 2130771982;
		public static final int	anim_marquee_out						= 2130771983;
		public static final int	bottom_dialog_in						= 2130771984;
		public static final int	bottom_dialog_out						= 2130771985;
		public static final int	design_bottom_sheet_slide_in			= 2130771986;
		public static final int	design_bottom_sheet_slide_out			= 2130771987;
		public static final int	design_snackbar_in						= 2130771988;
		/**
		 * design_snackbar_out (2130771989) ends the first gap-free run. No field in this file
		 * holds any of the ten values from 2130771990 to 2130771999. The next entry, fade_in,
		 * therefore starts at 2130772000.
		 */
		public static final int	design_snackbar_out						= 2130771989;
		/**
		 * fade_in is 2130772000, which is 32 above abc_fade_in (2130771968). The two names differ
		 * only by the abc_ prefix, and since both are ints, writing one in place of the other
		 * compiles and selects the other identifier.
		 */
		public static final int	fade_in									= 2130772000;
		public static final int	fade_out								= 2130772001;
		/**
		 * finance_pwd_anim is 2130772004, so no field has 2130772002 or 2130772003. The next three
		 * values, 2130772005 to 2130772007, go to the three blank finals below. The sequence
		 * therefore continues without a hole up to normal_ad_in_bounce (2130772008).
		 */
		public static final int	finance_pwd_anim						= 2130772004;
		/**
		 * A blank final with no initializer: the static block at the end of Anim assigns it
		 * 2130772005. Because it is not a constant variable, callers do not get the number copied
		 * in when they are compiled, and each read fetches the field. The first such read runs
		 * Anim's initialization, which sets all three blank finals together. It also cannot appear
		 * where Java needs a constant expression, such as a switch case label.
		 */
		public static final int	hold;
		/**
		 * Set to 2130772006 in the static block. Its partner login_slide_out_from_top gets
		 * 2130772007, one higher, which matches "in" sorting before "out" in the rest of Anim.
		 * Like hold, it is read at run time and not copied into callers.
		 */
		public static final int	login_slide_in_from_bottom;
		/**
		 * Set to 2130772007, one below normal_ad_in_bounce. The order in which the three blank
		 * finals are declared does not decide their values; only the assignments in the static
		 * block do. Moving these declarations changes no number, but editing the block does.
		 */
		public static final int	login_slide_out_from_top;
		/**
		 * From here to the end of Anim the values have no gaps. The 29 entries from
		 * normal_ad_in_bounce (2130772008) to top_dialog_out (2130772036) are consecutive, so in
		 * this run a value equals 2130772008 plus the entry's offset. For example, pop_in is four
		 * entries later and holds 2130772012.
		 */
		public static final int	normal_ad_in_bounce						= 2130772008;
		/**
		 * normal_dialog_in and normal_dialog_out (2130772009 and 2130772010) are their own pair.
		 * They are distinct from bottom_dialog_in and bottom_dialog_out, top_dialog_in and
		 * top_dialog_out, share_dialog_in and share_dialog_out, and share_image_dialog_in and
		 * share_image_dialog_out, even though all of these names end in dialog_in or dialog_out.
		 */
		public static final int	normal_dialog_in						= 2130772009;
		public static final int	normal_dialog_out						= 2130772010;
		public static final int	pass_liveness_tip_warning				= 2130772011;
		public static final int	pop_in									= 2130772012;
		public static final int	pop_out									= 2130772013;
		public static final int	pullrefresh_rotate_progressbar			= 2130772014;
		/**
		 * These two rim_base_safekeyboard entries use the words "from_down" and "to_down" where
		 * other pairs use "in" and "out". Because "from" sorts before "to", slide_from_down is
		 * 2130772015 and slide_to_down is 2130772016.
		 */
		public static final int	rim_base_safekeyboard_slide_from_down	= 2130772015;
		public static final int	rim_base_safekeyboard_slide_to_down		= 2130772016;
		/**
		 * The four rim_base_slide entries pair up by direction name, not by position.
		 * slide_from_left (2130772017) goes with slide_to_left (2130772019), which is two higher,
		 * because slide_from_right sorts between them. Likewise slide_from_right (2130772018) goes
		 * with slide_to_right (2130772020).
		 */
		public static final int	rim_base_slide_from_left				= 2130772017;
		public static final int	rim_base_slide_from_right				= 2130772018;
		public static final int	rim_base_slide_to_left					= 2130772019;
		public static final int	rim_base_slide_to_right					= 2130772020;
		/**
		 * Drawable declares a field with this same name but the value 2131231494. Both are ints,
		 * so naming the wrong class still compiles and silently yields the other identifier.
		 */
		public static final int	sapi_liveness_time_count_point			= 2130772021;
		/**
		 * The sapi_liveness_tip entries, from 2130772022 to 2130772025, are separate values.
		 * sapi_liveness_tip_warning (2130772025) and pass_liveness_tip_warning (2130772011) share
		 * the tip_warning ending but differ by 14.
		 */
		public static final int	sapi_liveness_tip_alpha_midd_to_top		= 2130772022;
		public static final int	sapi_liveness_tip_slide_bottom_to_midd	= 2130772023;
		public static final int	sapi_liveness_tip_slide_midd_to_top		= 2130772024;
		public static final int	sapi_liveness_tip_warning				= 2130772025;
		/**
		 * sapi_sdk_hold is 2130772026, which is 21 above hold (2130772005). Unlike hold, it has a
		 * literal initializer, so it is a compile-time constant that gets copied into callers.
		 * Reading it does not initialize Anim.
		 */
		public static final int	sapi_sdk_hold							= 2130772026;
		/**
		 * sapi_sdk_push_bottom_in and sapi_sdk_push_bottom_out are 2130772027 and 2130772028. As
		 * elsewhere in Anim, the "out" value is the "in" value plus one, because the names sort
		 * next to each other.
		 */
		public static final int	sapi_sdk_push_bottom_in					= 2130772027;
		public static final int	sapi_sdk_push_bottom_out				= 2130772028;
		/**
		 * share_dialog_in and share_dialog_out (2130772029 and 2130772030) come before
		 * share_image_dialog_in and share_image_dialog_out (2130772031 and 2130772032) because "d"
		 * sorts before "i". All four are distinct values.
		 */
		public static final int	share_dialog_in							= 2130772029;
		public static final int	share_dialog_out						= 2130772030;
		public static final int	share_image_dialog_in					= 2130772031;
		public static final int	share_image_dialog_out					= 2130772032;
		/**
		 * This entry is not the same as sapi_sdk_push_bottom_in (2130772027). The two names share
		 * the push_bottom_in ending but hold separate values, six apart.
		 */
		public static final int	spai_liveness_push_bottom_in			= 2130772033;
		public static final int	spai_liveness_video_scale_count_down	= 2130772034;
		/**
		 * top_dialog_in (2130772035) and top_dialog_out (2130772036) close Anim. top_dialog_out
		 * holds Anim's highest value, which is 458690 below Drawable's lowest (2131230726).
		 */
		public static final int	top_dialog_in							= 2130772035;
		public static final int	top_dialog_out							= 2130772036;

		static {
			// Assigns the three blank finals declared above. None of these statements reads
			// another field, so their order does not change any value. Nothing in Anim reads these
			// three fields before this block sets them, so no code here sees them at their default
			// of 0.
			hold = 2130772005;
			login_slide_in_from_bottom = 2130772006;
			login_slide_out_from_top = 2130772007;
		}
	}
	/**
	 * Drawable identifiers, listed by name with values rising on every entry from 2131230726 to
	 * 2131232069, a span of 1343. Names follow character order, where "_" comes after digits and
	 * before lowercase letters. That is why guide_page3 precedes guide_page_view and
	 * err_hollow_button_shape precedes error_nodata. Some neighbouring entries have unused values
	 * between them, and the largest such gap is the 447 values from 2131231619 to 2131232065, just
	 * before web_loading_logo.
	 */
	public static final class Drawable {
		/**
		 * This is the lowest value in Drawable. The next gaps come at 2131230883 to 2131230884,
		 * before btop_normal, and at 2131230899, before design_bottom_navigation_item_background.
		 */
		public static final int	abc_ab_share_pack_mtrl_alpha				= 2131230726;
		public static final int	abc_action_bar_item_background_material		= 2131230727;
		public static final int	abc_btn_borderless_material					= 2131230728;
		public static final int	abc_btn_check_material						= 2131230729;
		public static final int	abc_btn_check_to_on_mtrl_000				= 2131230730;
		public static final int	abc_btn_check_to_on_mtrl_015				= 2131230731;
		public static final int	abc_btn_colored_material					= 2131230732;
		public static final int	abc_btn_default_mtrl_shape					= 2131230733;
		public static final int	abc_btn_radio_material						= 2131230734;
		public static final int	abc_btn_radio_to_on_mtrl_000				= 2131230735;
		public static final int	abc_btn_radio_to_on_mtrl_015				= 2131230736;
		public static final int	abc_btn_switch_to_on_mtrl_00001				= 2131230737;
		public static final int	abc_btn_switch_to_on_mtrl_00012				= 2131230738;
		public static final int	abc_cab_background_internal_bg				= 2131230739;
		public static final int	abc_cab_background_top_material				= 2131230740;
		public static final int	abc_cab_background_top_mtrl_alpha			= 2131230741;
		public static final int	abc_control_background_material				= 2131230742;
		public static final int	abc_dialog_material_background				= 2131230743;
		public static final int	abc_edit_text_material						= 2131230744;
		public static final int	abc_ic_ab_back_material						= 2131230745;
		public static final int	abc_ic_arrow_drop_right_black_24dp			= 2131230746;
		public static final int	abc_ic_clear_material						= 2131230747;
		public static final int	abc_ic_commit_search_api_mtrl_alpha			= 2131230748;
		public static final int	abc_ic_go_search_api_material				= 2131230749;
		public static final int	abc_ic_menu_copy_mtrl_am_alpha				= 2131230750;
		public static final int	abc_ic_menu_cut_mtrl_alpha					= 2131230751;
		public static final int	abc_ic_menu_overflow_material				= 2131230752;
		public static final int	abc_ic_menu_paste_mtrl_am_alpha				= 2131230753;
		public static final int	abc_ic_menu_selectall_mtrl_alpha			= 2131230754;
		public static final int	abc_ic_menu_share_mtrl_alpha				= 2131230755;
		public static final int	abc_ic_search_api_material					= 2131230756;
		/**
		 * The star entries are ordered 16dp, 36dp, 48dp, followed by the half-star set in the same
		 * sizes. So abc_ic_star_half_black_16dp (2131230760) is three above abc_ic_star_black_16dp
		 * (2131230757), not one.
		 */
		public static final int	abc_ic_star_black_16dp						= 2131230757;
		public static final int	abc_ic_star_black_36dp						= 2131230758;
		public static final int	abc_ic_star_black_48dp						= 2131230759;
		public static final int	abc_ic_star_half_black_16dp					= 2131230760;
		public static final int	abc_ic_star_half_black_36dp					= 2131230761;
		public static final int	abc_ic_star_half_black_48dp					= 2131230762;
		public static final int	abc_ic_voice_search_api_material			= 2131230763;
		public static final int	abc_item_background_holo_dark				= 2131230764;
		public static final int	abc_item_background_holo_light				= 2131230765;
		public static final int	abc_list_divider_material					= 2131230766;
		public static final int	abc_list_divider_mtrl_alpha					= 2131230767;
		public static final int	abc_list_focused_holo						= 2131230768;
		public static final int	abc_list_longpressed_holo					= 2131230769;
		public static final int	abc_list_pressed_holo_dark					= 2131230770;
		public static final int	abc_list_pressed_holo_light					= 2131230771;
		/**
		 * The selector, disabled and transition variants each come as a dark and light pair. Dark
		 * comes first and the light value is one higher, for example 2131230772 and 2131230773
		 * here.
		 */
		public static final int	abc_list_selector_background_transition_holo_dark	= 2131230772;
		public static final int	abc_list_selector_background_transition_holo_light	= 2131230773;
		public static final int	abc_list_selector_disabled_holo_dark		= 2131230774;
		public static final int	abc_list_selector_disabled_holo_light		= 2131230775;
		public static final int	abc_list_selector_holo_dark					= 2131230776;
		public static final int	abc_list_selector_holo_light				= 2131230777;
		public static final int	abc_menu_hardkey_panel_mtrl_mult			= 2131230778;
		public static final int	abc_popup_background_mtrl_mult				= 2131230779;
		public static final int	abc_ratingbar_indicator_material			= 2131230780;
		public static final int	abc_ratingbar_material						= 2131230781;
		public static final int	abc_ratingbar_small_material				= 2131230782;
		public static final int	abc_scrubber_control_off_mtrl_alpha			= 2131230783;
		public static final int	abc_scrubber_control_to_pressed_mtrl_000	= 2131230784;
		public static final int	abc_scrubber_control_to_pressed_mtrl_005	= 2131230785;
		public static final int	abc_scrubber_primary_mtrl_alpha				= 2131230786;
		public static final int	abc_scrubber_track_mtrl_alpha				= 2131230787;
		public static final int	abc_seekbar_thumb_material					= 2131230788;
		public static final int	abc_seekbar_tick_mark_material				= 2131230789;
		public static final int	abc_seekbar_track_material					= 2131230790;
		public static final int	abc_spinner_mtrl_am_alpha					= 2131230791;
		public static final int	abc_spinner_textfield_background_material	= 2131230792;
		public static final int	abc_switch_thumb_material					= 2131230793;
		public static final int	abc_switch_track_mtrl_alpha					= 2131230794;
		public static final int	abc_tab_indicator_material					= 2131230795;
		public static final int	abc_tab_indicator_mtrl_alpha				= 2131230796;
		public static final int	abc_text_cursor_material					= 2131230797;
		public static final int	abc_text_select_handle_left_mtrl_dark		= 2131230798;
		public static final int	abc_text_select_handle_left_mtrl_light		= 2131230799;
		public static final int	abc_text_select_handle_middle_mtrl_dark		= 2131230800;
		public static final int	abc_text_select_handle_middle_mtrl_light	= 2131230801;
		public static final int	abc_text_select_handle_right_mtrl_dark		= 2131230802;
		public static final int	abc_text_select_handle_right_mtrl_light		= 2131230803;
		public static final int	abc_textfield_activated_mtrl_alpha			= 2131230804;
		public static final int	abc_textfield_default_mtrl_alpha			= 2131230805;
		public static final int	abc_textfield_search_activated_mtrl_alpha	= 2131230806;
		public static final int	abc_textfield_search_default_mtrl_alpha		= 2131230807;
		public static final int	abc_textfield_search_material				= 2131230808;
		/**
		 * abc_vector_test (2131230809) closes the abc_ entries. Together they fill all 84 values
		 * from 2131230726 to 2131230809 with no gap.
		 */
		public static final int	abc_vector_test								= 2131230809;
		/**
		 * ad_close and the two ad_notice entries (2131230810 to 2131230812) come before every
		 * adapter_ name, because "_" sorts ahead of "a". The adapter_ entries that follow fill the
		 * 48 values from 2131230813 to 2131230860.
		 */
		public static final int	ad_close								= 2131230810;
		public static final int	ad_notice_button_bg						= 2131230811;
		public static final int	ad_notice_content_bg					= 2131230812;
		public static final int	adapter_baiying_img						= 2131230813;
		public static final int	adapter_banner_indicator_normal			= 2131230814;
		public static final int	adapter_banner_indicator_selected		= 2131230815;
		public static final int	adapter_banner_multi_default			= 2131230816;
		public static final int	adapter_black_arrow						= 2131230817;
		public static final int	adapter_black_refresh					= 2131230818;
		public static final int	adapter_column_tab_arrow				= 2131230819;
		public static final int	adapter_column_tab_item_bottom_bg		= 2131230820;
		public static final int	adapter_column_tab_item_desc			= 2131230821;
		public static final int	adapter_column_tab_item_desc_icon		= 2131230822;
		public static final int	adapter_column_tab_item_middle_bg		= 2131230823;
		public static final int	adapter_column_tab_item_top_bg			= 2131230824;
		public static final int	adapter_common_bottom_img				= 2131230825;
		public static final int	adapter_common_selector					= 2131230826;
		public static final int	adapter_financial_sub_title_icon		= 2131230827;
		public static final int	adapter_financial_subtitle_bg			= 2131230828;
		public static final int	adapter_fund_type_bg					= 2131230829;
		public static final int	adapter_golden_bg						= 2131230830;
		public static final int	adapter_home_header_button_bg			= 2131230831;
		/**
		 * adapter_icon_safe (2131230832), home_header_icon_safe (2131231010) and icon_safe
		 * (2131231108) all end in icon_safe but are three separate values. Choosing a field by its
		 * ending alone can pick the wrong one, and the compiler will not catch it.
		 */
		public static final int	adapter_icon_safe						= 2131230832;
		/**
		 * adapter_limit_progress_drawable (2131230833), limit_progress_drawable (2131231135) and
		 * template_limit_progress_drawable (2131231584) are three separate values. They differ
		 * only by prefix.
		 */
		public static final int	adapter_limit_progress_drawable			= 2131230833;
		public static final int	adapter_message_list_date_bg			= 2131230834;
		public static final int	adapter_mine_bottom_call_bg				= 2131230835;
		public static final int	adapter_mine_call_bg					= 2131230836;
		public static final int	adapter_mine_card_bg					= 2131230837;
		public static final int	adapter_mine_card_bottom_bg				= 2131230838;
		public static final int	adapter_mine_card_top_bg				= 2131230839;
		public static final int	adapter_mine_header_assets_bg			= 2131230840;
		/**
		 * Each _low variant sits one above its base entry: adapter_mine_header_assets_bg is
		 * 2131230840 and its _low form is 2131230841. The card_bg pair follows the same pattern at
		 * 2131230842 and 2131230843.
		 */
		public static final int	adapter_mine_header_assets_bg_low		= 2131230841;
		public static final int	adapter_mine_header_card_bg				= 2131230842;
		public static final int	adapter_mine_header_card_bg_low			= 2131230843;
		public static final int	adapter_mine_header_card_bottom_bg		= 2131230844;
		public static final int	adapter_mine_header_finance_account_bg	= 2131230845;
		public static final int	adapter_mine_login_button_bg			= 2131230846;
		public static final int	adapter_navigator_defalut_icon			= 2131230847;
		public static final int	adapter_navigator_item_icon				= 2131230848;
		public static final int	adapter_navigator_item_icon_big			= 2131230849;
		public static final int	adapter_news_recommend					= 2131230850;
		public static final int	adapter_novice_item_border				= 2131230851;
		public static final int	adapter_novice_lbl_bg					= 2131230852;
		public static final int	adapter_novice_plus						= 2131230853;
		public static final int	adapter_push_message_button_bg			= 2131230854;
		public static final int	adapter_recommond_dash_bg				= 2131230855;
		public static final int	adapter_red_border						= 2131230856;
		public static final int	adapter_red_round_bg					= 2131230857;
		public static final int	adapter_safe_label						= 2131230858;
		public static final int	adapter_search_icon						= 2131230859;
		public static final int	adapter_sold_out_arrow					= 2131230860;
		public static final int	app_award_type1_cardbg					= 2131230861;
		public static final int	app_award_type2_safe					= 2131230862;
		public static final int	avd_hide_password						= 2131230863;
		public static final int	avd_show_password						= 2131230864;
		public static final int	award_dialog_default					= 2131230865;
		public static final int	award_ok_btn_bg							= 2131230866;
		public static final int	baiying_bottom							= 2131230867;
		public static final int	baiying_loading							= 2131230868;
		public static final int	baiying_logo							= 2131230869;
		/**
		 * bank_card_default (2131230870) comes before bankcard_product_info (2131230871) because
		 * "_" sorts before "c". Despite the similar names, they are separate values.
		 */
		public static final int	bank_card_default						= 2131230870;
		public static final int	bankcard_product_info					= 2131230871;
		public static final int	banner_black_background					= 2131230872;
		public static final int	banner_default							= 2131230873;
		public static final int	banner_default_16_multi					= 2131230874;
		public static final int	banner_default_16_single				= 2131230875;
		/**
		 * banner_dot_default and banner_dot_selected (2131230876 and 2131230877) form one pair,
		 * and bottom_dot_default and bottom_dot_selected (2131230881 and 2131230882) form another.
		 * In both pairs the selected value is one above the default.
		 */
		public static final int	banner_dot_default						= 2131230876;
		public static final int	banner_dot_selected						= 2131230877;
		public static final int	banner_gray_radius						= 2131230878;
		public static final int	banner_white_radius						= 2131230879;
		public static final int	bg_default_boxtop						= 2131230880;
		public static final int	bottom_dot_default						= 2131230881;
		public static final int	bottom_dot_selected						= 2131230882;
		public static final int	btop_normal								= 2131230885;
		public static final int	btop_pressed							= 2131230886;
		public static final int	btop_selector							= 2131230887;
		public static final int	bubble_angle							= 2131230888;
		public static final int	bubble_frame							= 2131230889;
		public static final int	button_red_bg							= 2131230890;
		public static final int	common_dialog_bg						= 2131230891;
		public static final int	common_dialog_bg_bottom					= 2131230892;
		public static final int	common_dialog_bg_top					= 2131230893;
		public static final int	common_item_tag_bg						= 2131230894;
		public static final int	common_loading_bg						= 2131230895;
		public static final int	common_red_dot							= 2131230896;
		public static final int	contact_call							= 2131230897;
		public static final int	coupon_cell_bg							= 2131230898;
		public static final int	design_bottom_navigation_item_background	= 2131230900;
		public static final int	design_fab_background					= 2131230901;
		public static final int	design_ic_visibility					= 2131230902;
		public static final int	design_ic_visibility_off				= 2131230903;
		public static final int	design_password_eye						= 2131230904;
		public static final int	design_snackbar_background				= 2131230905;
		public static final int	dialog_bg								= 2131230906;
		public static final int	dialog_coupon_bg						= 2131230907;
		public static final int	dialog_coupon_close						= 2131230908;
		public static final int	dialog_praise_bg						= 2131230909;
		public static final int	dialog_praise_close						= 2131230910;
		public static final int	dialog_praise_coupon_bg					= 2131230911;
		public static final int	dialog_prize_dot_repeat					= 2131230912;
		public static final int	dotted_circle_filled					= 2131230913;
		public static final int	dotted_circle_gray						= 2131230914;
		public static final int	dotted_circle_green						= 2131230915;
		public static final int	dotted_circle_red						= 2131230916;
		/**
		 * du_zuhe_icon (2131230917) is the last value before a run of 49 values, 2131230918 to
		 * 2131230966, that no field here holds.
		 */
		public static final int	du_zuhe_icon							= 2131230917;
		/**
		 * err_hollow_button_shape (2131230967) is the first value after that 49-value gap. err_
		 * entries sort before error_ entries because "_" comes before "o".
		 */
		public static final int	err_hollow_button_shape					= 2131230967;
		public static final int	err_solid_button_shape					= 2131230968;
		public static final int	error_nodata							= 2131230969;
		public static final int	error_reload							= 2131230970;
		public static final int	error_server							= 2131230971;
		public static final int	error_too_much_visitters				= 2131230972;
		public static final int	finance_loading_bg						= 2131230973;
		public static final int	finance_logo							= 2131230974;
		public static final int	finance_pwd_delete_icon					= 2131230975;
		public static final int	finance_pwd_number_circle_black			= 2131230976;
		public static final int	finance_pwd_numkey_selector				= 2131230977;
		public static final int	finance_pwd_rect_black					= 2131230978;
		public static final int	fingerprint_guide						= 2131230979;
		public static final int	float_button_bg							= 2131230980;
		public static final int	float_red_bg							= 2131230981;
		public static final int	float_red_stroke_bg						= 2131230982;
		public static final int	float_text_bg							= 2131230983;
		public static final int	float_window_arraw						= 2131230984;
		public static final int	float_window_arraw2						= 2131230985;
		public static final int	float_window_bg							= 2131230986;
		public static final int	float_window_layout_bg					= 2131230987;
		public static final int	fund_notice_label						= 2131230988;
		public static final int	fund_rank_filter						= 2131230989;
		public static final int	fund_rank_tag_close						= 2131230990;
		public static final int	fund_ranking_arrow_down					= 2131230991;
		public static final int	fund_ranking_arrow_up					= 2131230992;
		public static final int	gray_round_point						= 2131230993;
		public static final int	guide_arrow_left_up						= 2131230994;
		public static final int	guide_arrow_right_up					= 2131230995;
		/**
		 * guide_page1 to guide_page3 hold 2131230996 to 2131230998, so page n is 2131230995 plus
		 * n. guide_page_view (2131230999) comes after them because "_" sorts after digits.
		 */
		public static final int	guide_page1								= 2131230996;
		public static final int	guide_page2								= 2131230997;
		public static final int	guide_page3								= 2131230998;
		public static final int	guide_page_view							= 2131230999;
		public static final int	halfscreen_actionbar_back				= 2131231000;
		public static final int	halfscreen_actionbar_close				= 2131231001;
		/**
		 * header_safe_yellow (2131231005) follows halfscreen_actionbar_close (2131231001). No
		 * field in this file holds any of the three values in between.
		 */
		public static final int	header_safe_yellow						= 2131231005;
		public static final int	home_float_login_button_bg				= 2131231006;
		public static final int	home_header_icon_enter					= 2131231007;
		public static final int	home_header_icon_eye_white				= 2131231008;
		public static final int	home_header_icon_eyeclose_white			= 2131231009;
		public static final int	home_header_icon_safe					= 2131231010;
		public static final int	home_header_layout_card_assets_bg		= 2131231011;
		public static final int	home_header_layout_card_bg				= 2131231012;
		public static final int	home_header_login_button_bg				= 2131231013;
		public static final int	home_iconhot_whitebkg					= 2131231014;
		public static final int	home_new_titlebar_message				= 2131231015;
		public static final int	home_new_titlebar_message_white			= 2131231016;
		public static final int	home_no_net_shadow_bg					= 2131231017;
		/**
		 * The home_refresh_cycle_ frames are listed, and numbered, in string order: 1, 10, 11, 2
		 * through 9. So cycle_1 is 2131231018, cycle_10 is 2131231019, cycle_11 is 2131231020, and
		 * cycle_n for n from 2 to 9 is 2131231019 plus n. Code that steps through frames by number
		 * must name each field, because cycle_1 plus 1 gives cycle_10, not cycle_2.
		 */
		public static final int	home_refresh_cycle_1					= 2131231018;
		public static final int	home_refresh_cycle_10					= 2131231019;
		public static final int	home_refresh_cycle_11					= 2131231020;
		public static final int	home_refresh_cycle_2					= 2131231021;
		public static final int	home_refresh_cycle_3					= 2131231022;
		public static final int	home_refresh_cycle_4					= 2131231023;
		public static final int	home_refresh_cycle_5					= 2131231024;
		public static final int	home_refresh_cycle_6					= 2131231025;
		public static final int	home_refresh_cycle_7					= 2131231026;
		public static final int	home_refresh_cycle_8					= 2131231027;
		public static final int	home_refresh_cycle_9					= 2131231028;
		/**
		 * Each cycle_red_n is exactly 11 above cycle_n, which is the size of the plain set. For
		 * example, cycle_red_1 is 2131231029 against 2131231018, and cycle_red_9 is 2131231039
		 * against 2131231028.
		 */
		public static final int	home_refresh_cycle_red_1				= 2131231029;
		public static final int	home_refresh_cycle_red_10				= 2131231030;
		public static final int	home_refresh_cycle_red_11				= 2131231031;
		public static final int	home_refresh_cycle_red_2				= 2131231032;
		public static final int	home_refresh_cycle_red_3				= 2131231033;
		public static final int	home_refresh_cycle_red_4				= 2131231034;
		public static final int	home_refresh_cycle_red_5				= 2131231035;
		public static final int	home_refresh_cycle_red_6				= 2131231036;
		public static final int	home_refresh_cycle_red_7				= 2131231037;
		public static final int	home_refresh_cycle_red_8				= 2131231038;
		public static final int	home_refresh_cycle_red_9				= 2131231039;
		/**
		 * The 20 home_refresh_jump_ frames follow the same string order (1, 10 to 19, 2, 20, 3 to
		 * 9) over 2131231040 to 2131231059. As a result, jump_2 (2131231051) and jump_20
		 * (2131231052) sit next to each other despite their numbers.
		 */
		public static final int	home_refresh_jump_1						= 2131231040;
		public static final int	home_refresh_jump_10					= 2131231041;
		public static final int	home_refresh_jump_11					= 2131231042;
		public static final int	home_refresh_jump_12					= 2131231043;
		public static final int	home_refresh_jump_13					= 2131231044;
		public static final int	home_refresh_jump_14					= 2131231045;
		public static final int	home_refresh_jump_15					= 2131231046;
		public static final int	home_refresh_jump_16					= 2131231047;
		public static final int	home_refresh_jump_17					= 2131231048;
		public static final int	home_refresh_jump_18					= 2131231049;
		public static final int	home_refresh_jump_19					= 2131231050;
		public static final int	home_refresh_jump_2						= 2131231051;
		public static final int	home_refresh_jump_20					= 2131231052;
		public static final int	home_refresh_jump_3						= 2131231053;
		public static final int	home_refresh_jump_4						= 2131231054;
		public static final int	home_refresh_jump_5						= 2131231055;
		public static final int	home_refresh_jump_6						= 2131231056;
		public static final int	home_refresh_jump_7						= 2131231057;
		public static final int	home_refresh_jump_8						= 2131231058;
		public static final int	home_refresh_jump_9						= 2131231059;
		/**
		 * Each home_refresh_jump_red_n is exactly 20 above home_refresh_jump_n. For example,
		 * jump_red_1 is 2131231060 against 2131231040, and jump_red_20 is 2131231072 against
		 * 2131231052.
		 */
		public static final int	home_refresh_jump_red_1					= 2131231060;
		public static final int	home_refresh_jump_red_10				= 2131231061;
		public static final int	home_refresh_jump_red_11				= 2131231062;
		public static final int	home_refresh_jump_red_12				= 2131231063;
		public static final int	home_refresh_jump_red_13				= 2131231064;
		public static final int	home_refresh_jump_red_14				= 2131231065;
		public static final int	home_refresh_jump_red_15				= 2131231066;
		public static final int	home_refresh_jump_red_16				= 2131231067;
		public static final int	home_refresh_jump_red_17				= 2131231068;
		public static final int	home_refresh_jump_red_18				= 2131231069;
		public static final int	home_refresh_jump_red_19				= 2131231070;
		public static final int	home_refresh_jump_red_2					= 2131231071;
		public static final int	home_refresh_jump_red_20				= 2131231072;
		public static final int	home_refresh_jump_red_3					= 2131231073;
		public static final int	home_refresh_jump_red_4					= 2131231074;
		public static final int	home_refresh_jump_red_5					= 2131231075;
		public static final int	home_refresh_jump_red_6					= 2131231076;
		public static final int	home_refresh_jump_red_7					= 2131231077;
		public static final int	home_refresh_jump_red_8					= 2131231078;
		public static final int	home_refresh_jump_red_9					= 2131231079;
		/**
		 * home_refresh_man and home_refresh_man_red (2131231080 and 2131231081) follow both
		 * numbered frame sets. They are single entries, not part of those runs.
		 */
		public static final int	home_refresh_man						= 2131231080;
		public static final int	home_refresh_man_red					= 2131231081;
		public static final int	home_title_bar_left						= 2131231082;
		public static final int	hot_fund_default						= 2131231083;
		/**
		 * The ic_mtrl_ entries come before all icon_ entries because "_" sorts before "o". The
		 * three of them fill 2131231084 to 2131231086.
		 */
		public static final int	ic_mtrl_chip_checked_black				= 2131231084;
		public static final int	ic_mtrl_chip_checked_circle				= 2131231085;
		public static final int	ic_mtrl_chip_close_circle				= 2131231086;
		public static final int	icon_advance_more						= 2131231087;
		public static final int	icon_advance_more_red					= 2131231088;
		public static final int	icon_arrows_light						= 2131231089;
		public static final int	icon_arrows_red							= 2131231090;
		public static final int	icon_call								= 2131231091;
		public static final int	icon_camera_convert						= 2131231092;
		public static final int	icon_camera_light_close					= 2131231093;
		public static final int	icon_camera_light_open					= 2131231094;
		public static final int	icon_camera_take						= 2131231095;
		public static final int	icon_close								= 2131231096;
		public static final int	icon_id_card_close						= 2131231097;
		public static final int	icon_id_card_prompt_front_image			= 2131231098;
		public static final int	icon_id_card_prompt_reverse_image		= 2131231099;
		public static final int	icon_id_card_watermark					= 2131231100;
		public static final int	icon_message_close						= 2131231101;
		public static final int	icon_mine_entrance						= 2131231102;
		public static final int	icon_myfund								= 2131231103;
		public static final int	icon_notification						= 2131231104;
		public static final int	icon_red_right_arrow					= 2131231105;
		public static final int	icon_refresh_red						= 2131231106;
		public static final int	icon_refresh_white						= 2131231107;
		/**
		 * Where an icon has a _white form, that form is one higher: icon_scan is 2131231109 and
		 * icon_scan_white is 2131231110, and icon_signin and icon_signin_white are 2131231111 and
		 * 2131231112. For the refresh pair, red (2131231106) comes before white (2131231107).
		 */
		public static final int	icon_safe								= 2131231108;
		public static final int	icon_scan								= 2131231109;
		public static final int	icon_scan_white							= 2131231110;
		public static final int	icon_signin								= 2131231111;
		public static final int	icon_signin_white						= 2131231112;
		public static final int	icon_wifi_warning						= 2131231113;
		public static final int	icon_win_close							= 2131231114;
		public static final int	image_fingerprint						= 2131231115;
		public static final int	image_message_red						= 2131231116;
		public static final int	image_message_white						= 2131231117;
		public static final int	investment_common_selector				= 2131231118;
		public static final int	investment_fund_add_tip					= 2131231119;
		public static final int	investment_fund_item_fund_type			= 2131231120;
		public static final int	investment_fund_search_btn_add_red		= 2131231121;
		public static final int	investment_fund_search_btn_del			= 2131231122;
		public static final int	investment_fund_search_btn_gray			= 2131231123;
		public static final int	investment_fund_search_btn_red			= 2131231124;
		public static final int	investment_fund_search_clear			= 2131231125;
		public static final int	investment_fund_search_close			= 2131231126;
		public static final int	investment_fund_search_hot_text_background	= 2131231127;
		public static final int	investment_fund_searchbox_text_delete	= 2131231128;
		public static final int	investment_search_cursor				= 2131231129;
		public static final int	investment_searchbox_bg					= 2131231130;
		public static final int	investment_searchbox_icon				= 2131231131;
		public static final int	investment_searchbox_widgets_selector	= 2131231132;
		/**
		 * licai_logo_web is 2131231134. No field here holds 2131231133, which sits between it and
		 * investment_searchbox_widgets_selector.
		 */
		public static final int	licai_logo_web							= 2131231134;
		public static final int	limit_progress_drawable					= 2131231135;
		public static final int	listview_divider_line					= 2131231136;
		/**
		 * loading_1 is 2131231137 and loading_img_anim_bg is 2131231139. No field holds
		 * 2131231138, and no loading_2 exists, so this is a single entry, not a numbered run.
		 */
		public static final int	loading_1								= 2131231137;
		public static final int	loading_img_anim_bg						= 2131231139;
		public static final int	loan_gradient_bg						= 2131231140;
		public static final int	loan_progress_bg						= 2131231141;
		public static final int	loan_progress_drawable					= 2131231142;
		public static final int	loan_shadow								= 2131231143;
		public static final int	loan_shadow_bg							= 2131231144;
		/**
		 * The lock_button_ entries (2131231145 to 2131231148) and the lock_grid_ entries
		 * (2131231152 to 2131231154) are separate sets. The lock_calendar and lock_daily entries
		 * sit between them.
		 */
		public static final int	lock_button_circle_touch_pressed		= 2131231145;
		public static final int	lock_button_circle_touch_wrong			= 2131231146;
		public static final int	lock_button_default						= 2131231147;
		public static final int	lock_button_disable						= 2131231148;
		public static final int	lock_calendar_bg						= 2131231149;
		public static final int	lock_calendar_quot						= 2131231150;
		public static final int	lock_daily_head_bg						= 2131231151;
		public static final int	lock_grid_default						= 2131231152;
		public static final int	lock_grid_pressed						= 2131231153;
		public static final int	lock_grid_wrong							= 2131231154;
		public static final int	message_card_bg							= 2131231155;
		public static final int	message_empty							= 2131231156;
		public static final int	mine_bubble								= 2131231157;
		public static final int	mine_coupon_red_point					= 2131231158;
		public static final int	mine_eye_close							= 2131231159;
		public static final int	mine_eye_open							= 2131231160;
		public static final int	mine_finance_lessons					= 2131231161;
		public static final int	mine_fragment_get_cash					= 2131231162;
		public static final int	mine_get_cash							= 2131231163;
		public static final int	mine_has_authorized						= 2131231164;
		/**
		 * mine_header_1 to mine_header_4 hold 2131231165 to 2131231168, so mine_header_n is
		 * 2131231164 plus n. The named mine_header_ entries that follow continue from 2131231169.
		 */
		public static final int	mine_header_1							= 2131231165;
		public static final int	mine_header_2							= 2131231166;
		public static final int	mine_header_3							= 2131231167;
		public static final int	mine_header_4							= 2131231168;
		public static final int	mine_header_bank						= 2131231169;
		public static final int	mine_header_finance_account				= 2131231170;
		public static final int	mine_header_member_bg					= 2131231171;
		public static final int	mine_header_member_login_arrow			= 2131231172;
		public static final int	mine_header_reward						= 2131231173;
		public static final int	mine_header_unlogin_arrow				= 2131231174;
		public static final int	mine_header_unlogin_portrait			= 2131231175;
		public static final int	mine_header_volume						= 2131231176;
		public static final int	mine_invite								= 2131231177;
		public static final int	mine_my_card							= 2131231178;
		public static final int	mine_my_coupon							= 2131231179;
		public static final int	mine_my_dingqi							= 2131231180;
		public static final int	mine_my_huoqi							= 2131231181;
		public static final int	mine_my_jijin							= 2131231182;
		public static final int	mine_my_zc								= 2131231183;
		public static final int	mine_need_authorize						= 2131231184;
		public static final int	mine_safe_insurance						= 2131231185;
		public static final int	mine_single_red_point					= 2131231186;
		public static final int	mine_unlogin_bg							= 2131231187;
		public static final int	mine_unlogin_portrait					= 2131231188;
		public static final int	mtrl_snackbar_background				= 2131231189;
		public static final int	mtrl_tabs_default_indicator				= 2131231190;
		public static final int	mycard_addcard_button_bg				= 2131231191;
		public static final int	mycard_addcard_button_bg_grey			= 2131231192;
		public static final int	mycard_addcard_button_bg_red			= 2131231193;
		public static final int	mycard_bankcard_cell_bg					= 2131231194;
		public static final int	mycard_bankcard_empty					= 2131231195;
		public static final int	mycard_bankcard_list_addcard			= 2131231196;
		public static final int	mycard_bankcard_list_ai					= 2131231197;
		public static final int	mycard_bankcard_list_deposit			= 2131231198;
		public static final int	mycard_bankcard_tag						= 2131231199;
		public static final int	mycard_chooseremovebind_item_bg			= 2131231200;
		/**
		 * The four chooseremovebindtype types each have three entries, normal, press and selector,
		 * in that order. Type n normal is 2131231201 plus 3 times (n minus 1), press is one more,
		 * and selector is two more. For example, type3 press is 2131231201 + 6 + 1 = 2131231208.
		 */
		public static final int	mycard_chooseremovebindtype_type1_bg_normal	= 2131231201;
		public static final int	mycard_chooseremovebindtype_type1_bg_press	= 2131231202;
		public static final int	mycard_chooseremovebindtype_type1_bg_selector	= 2131231203;
		public static final int	mycard_chooseremovebindtype_type2_bg_normal	= 2131231204;
		public static final int	mycard_chooseremovebindtype_type2_bg_press	= 2131231205;
		public static final int	mycard_chooseremovebindtype_type2_bg_selector	= 2131231206;
		public static final int	mycard_chooseremovebindtype_type3_bg_normal	= 2131231207;
		public static final int	mycard_chooseremovebindtype_type3_bg_press	= 2131231208;
		public static final int	mycard_chooseremovebindtype_type3_bg_selector	= 2131231209;
		public static final int	mycard_chooseremovebindtype_type4_bg_normal	= 2131231210;
		public static final int	mycard_chooseremovebindtype_type4_bg_press	= 2131231211;
		public static final int	mycard_chooseremovebindtype_type4_bg_selector	= 2131231212;
		public static final int	mycard_diamond							= 2131231213;
		public static final int	mycard_divider_left						= 2131231214;
		public static final int	mycard_divider_right					= 2131231215;
		public static final int	mycard_float_red_bg						= 2131231216;
		public static final int	mycard_p2pcard_cell_bg					= 2131231217;
		public static final int	mycard_p2pcard_icon						= 2131231218;
		/**
		 * mycard_p2pcard_notice1 to notice3 hold 2131231219 to 2131231221. The matching safecard
		 * notices hold 2131231225 to 2131231227, six higher each, because six entries sort between
		 * the two runs.
		 */
		public static final int	mycard_p2pcard_notice1					= 2131231219;
		public static final int	mycard_p2pcard_notice2					= 2131231220;
		public static final int	mycard_p2pcard_notice3					= 2131231221;
		public static final int	mycard_removebind_btn_bg				= 2131231222;
		public static final int	mycard_safecard_cell_bg					= 2131231223;
		public static final int	mycard_safecard_icon					= 2131231224;
		public static final int	mycard_safecard_notice1					= 2131231225;
		public static final int	mycard_safecard_notice2					= 2131231226;
		public static final int	mycard_safecard_notice3					= 2131231227;
		public static final int	myfund_asc								= 2131231228;
		public static final int	myfund_delete_bg						= 2131231229;
		public static final int	myfund_desc								= 2131231230;
		public static final int	myfund_hot_button_gray					= 2131231231;
		public static final int	myfund_hot_button_red					= 2131231232;
		public static final int	myfund_hot_title_left					= 2131231233;
		public static final int	myfund_hot_title_right					= 2131231234;
		public static final int	myfund_no_img							= 2131231235;
		public static final int	myfund_nofund_add						= 2131231236;
		public static final int	myfund_origin_sort						= 2131231237;
		public static final int	navigation_empty_icon					= 2131231238;
		public static final int	new_recommend_bg						= 2131231239;
		public static final int	news_tag_background						= 2131231240;
		public static final int	news_tag_recommend_bg					= 2131231241;
		public static final int	newyear_pull_bg_bottom					= 2131231242;
		public static final int	newyear_pull_bg_top						= 2131231243;
		public static final int	notification_action_background			= 2131231244;
		public static final int	notification_bg							= 2131231245;
		public static final int	notification_bg_low						= 2131231246;
		public static final int	notification_bg_low_normal				= 2131231247;
		public static final int	notification_bg_low_pressed				= 2131231248;
		public static final int	notification_bg_normal					= 2131231249;
		public static final int	notification_bg_normal_pressed			= 2131231250;
		public static final int	notification_close						= 2131231251;
		public static final int	notification_default					= 2131231252;
		public static final int	notification_icon_background			= 2131231253;
		public static final int	notification_template_icon_bg			= 2131231254;
		public static final int	notification_template_icon_low_bg		= 2131231255;
		public static final int	notification_tile_bg					= 2131231256;
		public static final int	notify_panel_notification_icon_bg		= 2131231257;
		public static final int	novice_dash_line						= 2131231258;
		public static final int	novice_one_step							= 2131231259;
		public static final int	novice_shadow_gold						= 2131231260;
		public static final int	novice_step_done						= 2131231261;
		public static final int	novice_tag_xianliang					= 2131231262;
		public static final int	novice_tag_xianliangnone				= 2131231263;
		public static final int	novice_task_right_enter					= 2131231264;
		public static final int	novice_three_step						= 2131231265;
		public static final int	novice_two_step							= 2131231266;
		public static final int	pass_bio_toast_bg						= 2131231267;
		/**
		 * pass_face_timeout_reason1 to reason3 hold 2131231268 to 2131231270, so reason n is
		 * 2131231267 plus n.
		 */
		public static final int	pass_face_timeout_reason1				= 2131231268;
		public static final int	pass_face_timeout_reason2				= 2131231269;
		public static final int	pass_face_timeout_reason3				= 2131231270;
		/**
		 * pass_liveness_ and sapi_liveness_ names often match after the prefix, but there is no
		 * fixed offset between them. pass_liveness_back and sapi_liveness_back differ by 195
		 * (2131231271 and 2131231466), while the two recog_face_failed entries differ by 198
		 * (2131231288 and 2131231486).
		 */
		public static final int	pass_liveness_back						= 2131231271;
		public static final int	pass_liveness_btn_disable_rounded_rect	= 2131231272;
		public static final int	pass_liveness_btn_nor_rounded_rect		= 2131231273;
		public static final int	pass_liveness_btn_press_rounded_rect	= 2131231274;
		public static final int	pass_liveness_camera_flash_closed		= 2131231275;
		public static final int	pass_liveness_cancel					= 2131231276;
		public static final int	pass_liveness_dialog_background_opaque	= 2131231277;
		public static final int	pass_liveness_dialog_background_transparent	= 2131231278;
		public static final int	pass_liveness_dialog_bg					= 2131231279;
		public static final int	pass_liveness_dialog_btn_selector		= 2131231280;
		public static final int	pass_liveness_dto_white					= 2131231281;
		public static final int	pass_liveness_face_recognizing_waring	= 2131231282;
		public static final int	pass_liveness_icon_loading_spinner		= 2131231283;
		public static final int	pass_liveness_loading_circle2			= 2131231284;
		public static final int	pass_liveness_loading_dialog_bg			= 2131231285;
		public static final int	pass_liveness_loading_logo				= 2131231286;
		public static final int	pass_liveness_loading_spinner_animator	= 2131231287;
		public static final int	pass_liveness_recog_face_failed			= 2131231288;
		public static final int	pass_liveness_recog_face_mask			= 2131231289;
		public static final int	pass_liveness_recog_face_successed		= 2131231290;
		public static final int	pass_liveness_toast_bg					= 2131231291;
		public static final int	pdf_signature_dialog_line				= 2131231292;
		public static final int	personal_button_selector				= 2131231293;
		public static final int	popup_close_black						= 2131231294;
		public static final int	popup_close_bottom						= 2131231295;
		public static final int	popup_close_white						= 2131231296;
		public static final int	popup_scrollbar_thumb					= 2131231297;
		public static final int	popup_scrollbar_track					= 2131231298;
		public static final int	privacy_cb_checked						= 2131231299;
		public static final int	privacy_cb_checked_black				= 2131231300;
		public static final int	privacy_cb_uncheck						= 2131231301;
		public static final int	privacy_cb_uncheck_black				= 2131231302;
		public static final int	privacy_checkbox_bg						= 2131231303;
		public static final int	privacy_checkbox_bg_black				= 2131231304;
		public static final int	privacy_dialog_button_bg				= 2131231305;
		public static final int	privacy_image							= 2131231306;
		public static final int	privacy_remind_bg						= 2131231307;
		public static final int	progress_bar_bg							= 2131231308;
		public static final int	progress_bar_primary					= 2131231309;
		public static final int	progress_dialog_bg						= 2131231310;
		public static final int	progress_hint_bg						= 2131231311;
		public static final int	progress_horizontal_holo_dark			= 2131231312;
		public static final int	progress_web_bg							= 2131231313;
		public static final int	prologue_skip_bg						= 2131231314;
		public static final int	pullrefresh_loading_image				= 2131231315;
		public static final int	push_toast_bg							= 2131231316;
		public static final int	qr_activity_bg							= 2131231317;
		public static final int	qr_activity_cardbg						= 2131231318;
		public static final int	qr_activity_logo						= 2131231319;
		public static final int	qr_code_bg								= 2131231320;
		/**
		 * The 22 red_refresh_jump_ frames, numbered 0 to 21, are in string order over 2131231321
		 * to 2131231342: 0, 1, 10 to 19, 2, 20, 21, 3 to 9. So red_refresh_jump_0 plus 2 gives
		 * 2131231323, which is red_refresh_jump_10, not red_refresh_jump_2 (2131231333).
		 */
		public static final int	red_refresh_jump_0						= 2131231321;
		public static final int	red_refresh_jump_1						= 2131231322;
		public static final int	red_refresh_jump_10						= 2131231323;
		public static final int	red_refresh_jump_11						= 2131231324;
		public static final int	red_refresh_jump_12						= 2131231325;
		public static final int	red_refresh_jump_13						= 2131231326;
		public static final int	red_refresh_jump_14						= 2131231327;
		public static final int	red_refresh_jump_15						= 2131231328;
		public static final int	red_refresh_jump_16						= 2131231329;
		public static final int	red_refresh_jump_17						= 2131231330;
		public static final int	red_refresh_jump_18						= 2131231331;
		public static final int	red_refresh_jump_19						= 2131231332;
		public static final int	red_refresh_jump_2						= 2131231333;
		public static final int	red_refresh_jump_20						= 2131231334;
		public static final int	red_refresh_jump_21						= 2131231335;
		public static final int	red_refresh_jump_3						= 2131231336;
		public static final int	red_refresh_jump_4						= 2131231337;
		public static final int	red_refresh_jump_5						= 2131231338;
		public static final int	red_refresh_jump_6						= 2131231339;
		public static final int	red_refresh_jump_7						= 2131231340;
		public static final int	red_refresh_jump_8						= 2131231341;
		public static final int	red_refresh_jump_9						= 2131231342;
		/**
		 * red_round_point (2131231343) is followed by three values, 2131231344 to 2131231346, that
		 * no field here holds. reward_prize_bg at 2131231347 comes next.
		 */
		public static final int	red_round_point							= 2131231343;
		/**
		 * No field holds 2131231348, the value between reward_prize_bg and
		 * rim_base_actionbar_back_arrow (2131231349).
		 */
		public static final int	reward_prize_bg							= 2131231347;
		public static final int	rim_base_actionbar_back_arrow			= 2131231349;
		public static final int	rim_base_actionbar_back_arrow_press		= 2131231350;
		public static final int	rim_base_actionbar_back_selector		= 2131231351;
		public static final int	rim_base_actionbar_close_selector		= 2131231352;
		public static final int	rim_base_ation_bar_icon_safe			= 2131231353;
		public static final int	rim_base_clear_normal					= 2131231354;
		public static final int	rim_base_clear_pressed					= 2131231355;
		public static final int	rim_base_dialog_common_loading_frame	= 2131231356;
		public static final int	rim_base_dialog_common_loading_pic		= 2131231357;
		public static final int	rim_base_safekeyboard_close_default		= 2131231358;
		public static final int	rim_base_safekeyboard_delete_icon		= 2131231359;
		public static final int	rim_base_safekeyboard_delete_icon_mini	= 2131231360;
		public static final int	rim_base_safekeyboard_delkey_selector	= 2131231361;
		public static final int	rim_base_safekeyboard_hide				= 2131231362;
		public static final int	rim_base_safekeyboard_hide_mini			= 2131231363;
		public static final int	rim_base_safekeyboard_lock				= 2131231364;
		public static final int	rim_base_safekeyboard_logo				= 2131231365;
		public static final int	rim_base_safekeyboard_numkey_selector	= 2131231366;
		public static final int	rim_base_toast_bg						= 2131231367;
		public static final int	rim_face_btn_rounded_rect_white			= 2131231368;
		public static final int	rim_face_indicator_circle_normal		= 2131231369;
		public static final int	rim_face_indicator_circle_select		= 2131231370;
		public static final int	rim_face_loading_indicator1_bg			= 2131231371;
		public static final int	rim_face_loading_indicator2_corner		= 2131231372;
		public static final int	rim_face_loading_indicator2_voice		= 2131231373;
		public static final int	rim_face_result_tips_pages_ok			= 2131231374;
		public static final int	rim_face_round_btn_shape				= 2131231375;
		public static final int	rim_face_video_guide_indicator_shadow	= 2131231376;
		public static final int	rim_face_warning_tip_shape				= 2131231377;
		public static final int	rim_face_white_circle					= 2131231378;
		/**
		 * rim_liveness_loading_circle2 (2131231379) and pass_liveness_loading_circle2 (2131231284)
		 * share a suffix but are separate values. The same is true of rim_liveness_loading_logo
		 * (2131231380) and pass_liveness_loading_logo (2131231286).
		 */
		public static final int	rim_liveness_loading_circle2			= 2131231379;
		public static final int	rim_liveness_loading_logo				= 2131231380;
		public static final int	rim_liveness_vedio_upload_cancel_selector	= 2131231381;
		public static final int	rim_liveness_vedio_upload_finish_selector	= 2131231382;
		public static final int	rim_liveness_video_cancel_normal		= 2131231383;
		public static final int	rim_liveness_video_cancel_pressed		= 2131231384;
		public static final int	rim_liveness_video_finish_normal		= 2131231385;
		public static final int	rim_liveness_video_finish_pressed		= 2131231386;
		/**
		 * rush_clock (2131231388) comes after a gap at 2131231387, which no field holds. Because
		 * it has no suffix, it sorts before rush_clock_00.
		 */
		public static final int	rush_clock								= 2131231388;
		/**
		 * The rush_clock_ suffixes are even two-digit numbers from 00 to 46, zero-padded so that
		 * string order matches numeric order. That gives rush_clock_NN = 2131231389 + NN / 2. For
		 * example, rush_clock_10 is 2131231394 and rush_clock_46 is 2131231412.
		 */
		public static final int	rush_clock_00							= 2131231389;
		public static final int	rush_clock_02							= 2131231390;
		public static final int	rush_clock_04							= 2131231391;
		public static final int	rush_clock_06							= 2131231392;
		public static final int	rush_clock_08							= 2131231393;
		public static final int	rush_clock_10							= 2131231394;
		public static final int	rush_clock_12							= 2131231395;
		public static final int	rush_clock_14							= 2131231396;
		public static final int	rush_clock_16							= 2131231397;
		public static final int	rush_clock_18							= 2131231398;
		public static final int	rush_clock_20							= 2131231399;
		public static final int	rush_clock_22							= 2131231400;
		public static final int	rush_clock_24							= 2131231401;
		public static final int	rush_clock_26							= 2131231402;
		public static final int	rush_clock_28							= 2131231403;
		public static final int	rush_clock_30							= 2131231404;
		public static final int	rush_clock_32							= 2131231405;
		public static final int	rush_clock_34							= 2131231406;
		public static final int	rush_clock_36							= 2131231407;
		public static final int	rush_clock_38							= 2131231408;
		public static final int	rush_clock_40							= 2131231409;
		public static final int	rush_clock_42							= 2131231410;
		public static final int	rush_clock_44							= 2131231411;
		public static final int	rush_clock_46							= 2131231412;
		public static final int	rush_countdown_bg						= 2131231413;
		public static final int	rush_tip_button							= 2131231414;
		public static final int	safe_card_bank_card_hand				= 2131231415;
		public static final int	safe_card_bank_trading					= 2131231416;
		public static final int	safe_card_bankcard_bg					= 2131231417;
		public static final int	safe_card_bankcode_arrow				= 2131231418;
		public static final int	safe_card_btn_bg						= 2131231419;
		public static final int	safe_card_btn_unabled_bg				= 2131231420;
		public static final int	safe_card_camera						= 2131231421;
		public static final int	safe_card_change						= 2131231422;
		public static final int	safe_card_choose_card_background		= 2131231423;
		public static final int	safe_card_choose_card_icon				= 2131231424;
		public static final int	safe_card_choose_card_unselected		= 2131231425;
		public static final int	safe_card_confirm_button_background		= 2131231426;
		public static final int	safe_card_confirm_button_disable		= 2131231427;
		public static final int	safe_card_confirm_button_enable			= 2131231428;
		public static final int	safe_card_dash_bg						= 2131231429;
		public static final int	safe_card_disable_icon					= 2131231430;
		public static final int	safe_card_edit							= 2131231431;
		public static final int	safe_card_error							= 2131231432;
		public static final int	safe_card_example_error					= 2131231433;
		public static final int	safe_card_face_recognition				= 2131231434;
		public static final int	safe_card_gradient_bg					= 2131231435;
		public static final int	safe_card_gray_border					= 2131231436;
		public static final int	safe_card_hand_watermark				= 2131231437;
		/**
		 * safe_card_id_card_back (2131231438) is followed by its three error entries (2131231439
		 * to 2131231441). safe_card_id_card_front (2131231442) follows the same layout, with its
		 * errors at 2131231443 to 2131231445, so each front entry is four above its back
		 * counterpart.
		 */
		public static final int	safe_card_id_card_back					= 2131231438;
		public static final int	safe_card_id_card_back_error1			= 2131231439;
		public static final int	safe_card_id_card_back_error2			= 2131231440;
		public static final int	safe_card_id_card_back_error3			= 2131231441;
		public static final int	safe_card_id_card_front					= 2131231442;
		public static final int	safe_card_id_card_front_error1			= 2131231443;
		public static final int	safe_card_id_card_front_error2			= 2131231444;
		public static final int	safe_card_id_card_front_error3			= 2131231445;
		public static final int	safe_card_id_card_hand					= 2131231446;
		public static final int	safe_card_id_watermark					= 2131231447;
		public static final int	safe_card_not_through					= 2131231448;
		public static final int	safe_card_number_bg						= 2131231449;
		public static final int	safe_card_photo_bg						= 2131231450;
		public static final int	safe_card_radio_selected				= 2131231451;
		public static final int	safe_card_radio_unselected				= 2131231452;
		public static final int	safe_card_result_confirm_button			= 2131231453;
		public static final int	safe_card_result_confirm_button_enable	= 2131231454;
		public static final int	safe_card_result_confirm_button_selector	= 2131231455;
		public static final int	safe_card_result_judging_img			= 2131231456;
		public static final int	safe_card_shield						= 2131231457;
		public static final int	safe_card_sms_bg						= 2131231458;
		public static final int	safe_card_succ							= 2131231459;
		public static final int	safe_card_trading_watermark				= 2131231460;
		public static final int	safe_card_unionpay						= 2131231461;
		public static final int	safe_card_upload_id_back_example		= 2131231462;
		public static final int	safe_card_upload_id_front_example		= 2131231463;
		public static final int	safe_has_authorized						= 2131231464;
		public static final int	safe_shield								= 2131231465;
		/**
		 * From here the sapi_ entries fill all 65 values from 2131231466 to 2131231530 with no
		 * gap, ending at sapi_sdk_title_close.
		 */
		public static final int	sapi_liveness_back						= 2131231466;
		public static final int	sapi_liveness_blue_circle				= 2131231467;
		public static final int	sapi_liveness_btn_disable_rounded_rect	= 2131231468;
		public static final int	sapi_liveness_btn_nor_rounded_rect		= 2131231469;
		public static final int	sapi_liveness_btn_press_rounded_rect	= 2131231470;
		public static final int	sapi_liveness_btn_selector				= 2131231471;
		public static final int	sapi_liveness_camera_flash_closed		= 2131231472;
		public static final int	sapi_liveness_cancel					= 2131231473;
		public static final int	sapi_liveness_dialog_background_opaque	= 2131231474;
		public static final int	sapi_liveness_dialog_background_transparent	= 2131231475;
		public static final int	sapi_liveness_dialog_bg					= 2131231476;
		public static final int	sapi_liveness_face_recognizing_anim2	= 2131231477;
		public static final int	sapi_liveness_face_recognizing_anim3	= 2131231478;
		public static final int	sapi_liveness_face_recognizing_waring	= 2131231479;
		public static final int	sapi_liveness_finish_video				= 2131231480;
		public static final int	sapi_liveness_icon_loading_spinner		= 2131231481;
		public static final int	sapi_liveness_loading_spinner_animator	= 2131231482;
		public static final int	sapi_liveness_re_video					= 2131231483;
		public static final int	sapi_liveness_re_video_normal			= 2131231484;
		public static final int	sapi_liveness_re_video_pressed			= 2131231485;
		public static final int	sapi_liveness_recog_face_failed			= 2131231486;
		public static final int	sapi_liveness_recog_face_mask			= 2131231487;
		public static final int	sapi_liveness_recog_face_successed		= 2131231488;
		public static final int	sapi_liveness_recog_ok					= 2131231489;
		public static final int	sapi_liveness_recognized_time_out_guide	= 2131231490;
		public static final int	sapi_liveness_record_video_done_mask	= 2131231491;
		public static final int	sapi_liveness_switch_sound_close		= 2131231492;
		public static final int	sapi_liveness_switch_sound_open			= 2131231493;
		/**
		 * This is the Drawable side of the name shared with Anim. Anim's field holds 2130772021,
		 * which is 459473 lower than this value.
		 */
		public static final int	sapi_liveness_time_count_point			= 2131231494;
		public static final int	sapi_liveness_toast_bg					= 2131231495;
		/**
		 * sapi_liveness_video_count_down_1 to count_down_3 hold 2131231496 to 2131231498, so
		 * count_down_n is 2131231495 plus n.
		 */
		public static final int	sapi_liveness_video_count_down_1		= 2131231496;
		public static final int	sapi_liveness_video_count_down_2		= 2131231497;
		public static final int	sapi_liveness_video_count_down_3		= 2131231498;
		public static final int	sapi_liveness_video_finish_normal		= 2131231499;
		public static final int	sapi_liveness_video_finish_pressed		= 2131231500;
		public static final int	sapi_liveness_video_guide_close			= 2131231501;
		public static final int	sapi_liveness_video_guide_line			= 2131231502;
		public static final int	sapi_liveness_video_guide_point			= 2131231503;
		public static final int	sapi_liveness_video_whole_guide_line	= 2131231504;
		public static final int	sapi_liveness_white_tick				= 2131231505;
		public static final int	sapi_sdk_bottom_back					= 2131231506;
		public static final int	sapi_sdk_btn_back						= 2131231507;
		public static final int	sapi_sdk_btn_disabled					= 2131231508;
		public static final int	sapi_sdk_btn_normal						= 2131231509;
		public static final int	sapi_sdk_btn_pressed					= 2131231510;
		public static final int	sapi_sdk_btn_selector					= 2131231511;
		public static final int	sapi_sdk_btn_sms_login_countdown		= 2131231512;
		public static final int	sapi_sdk_default_portrait				= 2131231513;
		public static final int	sapi_sdk_dialog_background_opaque		= 2131231514;
		public static final int	sapi_sdk_dialog_btn_selector			= 2131231515;
		public static final int	sapi_sdk_dialog_loading					= 2131231516;
		public static final int	sapi_sdk_dialog_loading_img				= 2131231517;
		public static final int	sapi_sdk_icon_connection_failed			= 2131231518;
		public static final int	sapi_sdk_icon_network_unavailable		= 2131231519;
		public static final int	sapi_sdk_loading_dialog_bg				= 2131231520;
		public static final int	sapi_sdk_negative_btn_normal			= 2131231521;
		public static final int	sapi_sdk_negative_btn_pressed			= 2131231522;
		public static final int	sapi_sdk_negative_btn_selector			= 2131231523;
		public static final int	sapi_sdk_positive_btn_normal			= 2131231524;
		public static final int	sapi_sdk_positive_btn_pressed			= 2131231525;
		public static final int	sapi_sdk_positive_btn_selector			= 2131231526;
		public static final int	sapi_sdk_share_account_ok_btn			= 2131231527;
		public static final int	sapi_sdk_share_exchange					= 2131231528;
		public static final int	sapi_sdk_sms_login_color_cursor			= 2131231529;
		public static final int	sapi_sdk_title_close					= 2131231530;
		public static final int	scan_line								= 2131231531;
		public static final int	score_test_button_bg					= 2131231532;
		public static final int	screenshot_button						= 2131231533;
		public static final int	screenshot_feedback						= 2131231534;
		public static final int	screenshot_share						= 2131231535;
		public static final int	scrollbar								= 2131231536;
		public static final int	selector_banner_point					= 2131231537;
		public static final int	shadow									= 2131231538;
		public static final int	shape_dialog_bg							= 2131231539;
		/**
		 * Where a share_ entry has a _gray form, that form is one higher: share_qq and
		 * share_qq_gray are 2131231542 and 2131231543, and the two wx_timeline entries are
		 * 2131231554 and 2131231555. share_copy, share_qrcode, share_refresh, share_service,
		 * share_sms and share_weibo have no gray form.
		 */
		public static final int	share_copy								= 2131231540;
		public static final int	share_item_bg							= 2131231541;
		public static final int	share_qq								= 2131231542;
		public static final int	share_qq_gray							= 2131231543;
		public static final int	share_qr_default_img					= 2131231544;
		public static final int	share_qrcode							= 2131231545;
		public static final int	share_qzone								= 2131231546;
		public static final int	share_qzone_gray						= 2131231547;
		public static final int	share_refresh							= 2131231548;
		public static final int	share_service							= 2131231549;
		public static final int	share_sms								= 2131231550;
		public static final int	share_weibo								= 2131231551;
		public static final int	share_wx_session						= 2131231552;
		public static final int	share_wx_session_gray					= 2131231553;
		public static final int	share_wx_timeline						= 2131231554;
		public static final int	share_wx_timeline_gray					= 2131231555;
		public static final int	splash_bottom_icon						= 2131231556;
		public static final int	splash_timer_bg							= 2131231557;
		public static final int	star_gray								= 2131231558;
		public static final int	star_yellow								= 2131231559;
		public static final int	start_button_background					= 2131231560;
		public static final int	stat_sys_third_app_notify				= 2131231561;
		public static final int	suspend_ad_close						= 2131231562;
		/**
		 * The tab_ entries pair highlight with normal, and highlight sorts first. So each normal
		 * value is one above its highlight value: finance is 2131231563 and 2131231564, and my is
		 * 2131231569 and 2131231570.
		 */
		public static final int	tab_finance_highlight					= 2131231563;
		public static final int	tab_finance_normal						= 2131231564;
		public static final int	tab_home_highlight						= 2131231565;
		public static final int	tab_home_normal							= 2131231566;
		public static final int	tab_invest_highlight					= 2131231567;
		public static final int	tab_invest_normal						= 2131231568;
		public static final int	tab_my_highlight						= 2131231569;
		public static final int	tab_my_normal							= 2131231570;
		public static final int	tag_border_checked						= 2131231571;
		public static final int	tag_border_default						= 2131231572;
		public static final int	tag_border_selector						= 2131231573;
		public static final int	tag_top_right_corner					= 2131231574;
		/**
		 * temp_j_tag_bg sorts before template21_default_bg because "_" comes before "l".
		 * template21_default_bg in turn sorts before the template_ entries because "2" comes
		 * before "_".
		 */
		public static final int	temp_j_tag_bg							= 2131231575;
		public static final int	template21_default_bg					= 2131231576;
		public static final int	template_bg_white						= 2131231577;
		public static final int	template_bg_white_bottom				= 2131231578;
		public static final int	template_bg_white_top					= 2131231579;
		public static final int	template_button_gray					= 2131231580;
		public static final int	template_button_red						= 2131231581;
		public static final int	template_button_yellow					= 2131231582;
		public static final int	template_finance_bg						= 2131231583;
		public static final int	template_limit_progress_drawable		= 2131231584;
		public static final int	template_loan_tag_bg					= 2131231585;
		/**
		 * template_quote_on_colorful is 2131231587. No field holds 2131231586, which sits between
		 * it and template_loan_tag_bg.
		 */
		public static final int	template_quote_on_colorful				= 2131231587;
		public static final int	template_quote_on_white					= 2131231588;
		public static final int	template_right_arrow					= 2131231589;
		public static final int	template_safe							= 2131231590;
		public static final int	template_shadow_bg						= 2131231591;
		public static final int	template_shadow_bg_bottom				= 2131231592;
		public static final int	template_shadow_bg_middle				= 2131231593;
		public static final int	template_shadow_bg_top					= 2131231594;
		/**
		 * A blank final like Anim.hold. It is set once, in the static block at the end of
		 * Drawable, to 2131231596. That value sits between template_shadow_bg_top (2131231594)
		 * and titlebar_back_white (2131231597), leaving 2131231595 unused. It is not a
		 * compile-time constant: it cannot be a switch case label, and the first read of it
		 * initializes Drawable.
		 */
		public static final int	titlebar_back;
		/**
		 * Each titlebar_ entry with a _white form sits one below that form. For example,
		 * titlebar_back (2131231596) pairs with 2131231597, and titlebar_refresh (2131231602)
		 * pairs with 2131231603. titlebar_search (2131231604) has no white form.
		 */
		public static final int	titlebar_back_white						= 2131231597;
		public static final int	titlebar_close							= 2131231598;
		public static final int	titlebar_close_white					= 2131231599;
		public static final int	titlebar_more							= 2131231600;
		public static final int	titlebar_more_white						= 2131231601;
		public static final int	titlebar_refresh						= 2131231602;
		public static final int	titlebar_refresh_white					= 2131231603;
		public static final int	titlebar_search							= 2131231604;
		/**
		 * tooltip_frame_dark is 2131231606, so no field holds 2131231605, the value just above
		 * titlebar_search.
		 */
		public static final int	tooltip_frame_dark						= 2131231606;
		public static final int	tooltip_frame_light						= 2131231607;
		/**
		 * unbind_bankcard_button_large is 2131231610. No field holds 2131231608 or 2131231609, the
		 * values just above tooltip_frame_light.
		 */
		public static final int	unbind_bankcard_button_large			= 2131231610;
		public static final int	unbind_bankcard_button_small			= 2131231611;
		public static final int	update_button_red_bg					= 2131231612;
		public static final int	update_button_white_bg					= 2131231613;
		public static final int	update_top_bkg							= 2131231614;
		public static final int	update_xiaoman							= 2131231615;
		public static final int	vip_button_bg							= 2131231616;
		public static final int	vip_tag_gold							= 2131231617;
		/**
		 * vip_tag_gray (2131231618) is the last value before the 447-value gap that runs up to
		 * web_loading_logo.
		 */
		public static final int	vip_tag_gray							= 2131231618;
		/**
		 * web_loading_logo is 2131232066, 448 above vip_tag_gray. It is the first value after the
		 * largest gap in Drawable.
		 */
		public static final int	web_loading_logo						= 2131232066;
		/**
		 * The highest Drawable value, reached after 2131232067 and 2131232068, which no field
		 * holds. The entry update_xiaoman (2131231615) is a separate value.
		 */
		public static final int	xiaoman_update_dialog_bg				= 2131232069;

		static {
			// Runs once, when Drawable is first initialized. It must stay the only assignment to
			// titlebar_back, because a final field that is assigned twice or never fails to
			// compile.
			titlebar_back = 2131231596;
		}
	}
}
