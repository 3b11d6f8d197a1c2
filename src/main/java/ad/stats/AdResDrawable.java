/*
 * Holds int identifiers for drawable resources, one public static final field per name, so other
 * code can pass a drawable by name rather than by raw number. Most fields get their value from a
 * constant initializer and are compile-time constants. Twenty-four fields are blank finals that
 * get their value in the static block at the bottom: two icon_heart_ fields and twenty-two yl_
 * fields. The class has no methods and no mutable state. The only ordering rule is the class
 * initialization that fills the blank finals before any read of them can finish.
 */
package ad.stats;

/**
 * The class is final, so nothing can extend it. It declares no instance fields, so an instance
 * would carry no state; callers read the fields through the class name. Fields run roughly
 * alphabetically by name, and their values rise as the list goes down.
 */
public final class AdResDrawable {
    /**
     * A public static final int with a constant initializer is a constant variable. Any class that
     * reads it compiles the literal into its own bytecode, so changing this value here takes
     * effect in a caller only after that caller is recompiled too. It also means such a read does
     * not cause this class to be initialized.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    /**
     * The values are not a dense sequence. abc_btn_check_material above is 2131230730 and this
     * field is 2131230732, so 2131230731 belongs to no field here. Code must not find a
     * neighbouring drawable by adding or subtracting 1; it has to name the field it wants.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    /**
     * The same kind of hole sits here. abc_btn_radio_material is 2131230736 and this field is
     * 2131230738, so stepping by one from the radio field would land on 2131230737, which no field
     * in this class holds.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    /**
     * The last gap in the abc_ run is here. abc_item_background_holo_light ends at 2131230768 and
     * this field starts at 2131230770. The abc_ group as a whole runs from 2131230727 to
     * 2131230812.
     */
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    public static final int abc_vector_test = 2131230812;
    /**
     * The appdownloader_ group starts at 2131230820, eight above abc_vector_test at 2131230812,
     * and runs to 2131230825. Because prefixes are not tied to fixed ranges, code cannot tell a
     * field's group from its value. Group membership shows only in the name.
     */
    public static final int appdownloader_action_bg = 2131230820;
    public static final int appdownloader_ad_detail_download_progress = 2131230821;
    public static final int appdownloader_detail_download_progress_bar_horizontal = 2131230822;
    public static final int appdownloader_detail_download_success_bg = 2131230823;
    public static final int appdownloader_download_progress_bar_horizontal = 2131230824;
    public static final int appdownloader_download_progress_bar_horizontal_night = 2131230825;
    /**
     * The two avd_ fields, 2131230831 and 2131230832, sit between appdownloader_ (ending
     * 2131230825) and design_ (starting 2131230936). That is a jump of 104, so value ranges say
     * nothing about how many fields a prefix has.
     */
    public static final int avd_hide_password = 2131230831;
    public static final int avd_show_password = 2131230832;
    /**
     * The design_ fields run from 2131230936 to 2131230941 with no holes between them. Code
     * written against this block still should not depend on that, since other blocks have holes.
     */
    public static final int design_bottom_navigation_item_background = 2131230936;
    public static final int design_fab_background = 2131230937;
    public static final int design_ic_visibility = 2131230938;
    public static final int design_ic_visibility_off = 2131230939;
    public static final int design_password_eye = 2131230940;
    public static final int design_snackbar_background = 2131230941;
    /**
     * The gdt_ block is a continuous run of twenty values, 2131230948 through 2131230967, one per
     * field in name order.
     */
    public static final int gdt_ic_back = 2131230948;
    public static final int gdt_ic_browse = 2131230949;
    public static final int gdt_ic_download = 2131230950;
    public static final int gdt_ic_enter_fullscreen = 2131230951;
    public static final int gdt_ic_exit_fullscreen = 2131230952;
    public static final int gdt_ic_express_back_to_port = 2131230953;
    public static final int gdt_ic_express_close = 2131230954;
    public static final int gdt_ic_express_enter_fullscreen = 2131230955;
    public static final int gdt_ic_express_pause = 2131230956;
    public static final int gdt_ic_express_play = 2131230957;
    public static final int gdt_ic_express_volume_off = 2131230958;
    public static final int gdt_ic_express_volume_on = 2131230959;
    public static final int gdt_ic_pause = 2131230960;
    public static final int gdt_ic_play = 2131230961;
    public static final int gdt_ic_progress_thumb_normal = 2131230962;
    public static final int gdt_ic_replay = 2131230963;
    public static final int gdt_ic_seekbar_background = 2131230964;
    public static final int gdt_ic_seekbar_progress = 2131230965;
    public static final int gdt_ic_volume_off = 2131230966;
    public static final int gdt_ic_volume_on = 2131230967;
    /**
     * ic_ad_icon_banner is 2131230994 and ic_back_black is 2131230996, so 2131230995 again belongs
     * to no field. The ic_star_ pair then jumps to 2131231037.
     */
    public static final int ic_ad_icon_banner = 2131230994;
    public static final int ic_back_black = 2131230996;
    public static final int ic_star_enable = 2131231037;
    public static final int ic_star_normal = 2131231038;
    /**
     * icon_double_click_like ends the run of constant-initialized fields before the two blank
     * finals that follow. Its value 2131231045 sits just below the static-block values 2131231046
     * and 2131231047, so the value order still holds when the static assignments are counted in.
     */
    public static final int icon_double_click_like = 2131231045;
    /**
     * A blank final with no initializer, so it is not a constant variable even though the static
     * block gives it the literal 2131231046. A read from another class goes through the field at
     * run time. The first such read triggers this class's initialization, and with it the static
     * block, before it returns.
     */
    public static final int icon_heart_red;
    /**
     * Also a blank final, filled with 2131231047 by the static block. It can't be used where Java
     * needs a constant expression, such as a case label in a switch, while the
     * constant-initialized fields can be.
     */
    public static final int icon_heart_white;
    /**
     * The ksad_ group starts at 2131231078 and runs to 2131231243, a continuous run in name order.
     * It is the largest block in the class.
     */
    public static final int ksad_ad_dislike_bottom = 2131231078;
    public static final int ksad_ad_dislike_gray = 2131231079;
    public static final int ksad_ad_dislike_white = 2131231080;
    public static final int ksad_ad_label = 2131231081;
    public static final int ksad_ad_label_black = 2131231082;
    public static final int ksad_ad_label_gray = 2131231083;
    public static final int ksad_ad_label_immerse = 2131231084;
    public static final int ksad_ad_label_white = 2131231085;
    public static final int ksad_ad_label_white_padding = 2131231086;
    public static final int ksad_app_download_icon = 2131231087;
    public static final int ksad_app_score_gray = 2131231088;
    public static final int ksad_app_score_half = 2131231089;
    public static final int ksad_app_score_yellow = 2131231090;
    public static final int ksad_arrow_left = 2131231091;
    public static final int ksad_btn_arrow_gray = 2131231092;
    public static final int ksad_btn_arrow_light = 2131231093;
    public static final int ksad_content_gray_bg = 2131231094;
    public static final int ksad_content_navi_back = 2131231095;
    public static final int ksad_content_network_error = 2131231096;
    public static final int ksad_content_no_data = 2131231097;
    public static final int ksad_content_no_network = 2131231098;
    public static final int ksad_default_ad_author_icon = 2131231099;
    public static final int ksad_default_app_icon = 2131231100;
    public static final int ksad_download_progress_mask_bg = 2131231101;
    public static final int ksad_draw_bottom_bg = 2131231102;
    public static final int ksad_draw_card_close = 2131231103;
    public static final int ksad_draw_card_white_bg = 2131231104;
    public static final int ksad_draw_concert_light_bg = 2131231105;
    public static final int ksad_draw_convert_light_press = 2131231106;
    public static final int ksad_draw_convert_light_unpress = 2131231107;
    public static final int ksad_draw_convert_normal_bg = 2131231108;
    public static final int ksad_draw_download_progress = 2131231109;
    public static final int ksad_duration_bg = 2131231110;
    public static final int ksad_entry_arrow = 2131231111;
    public static final int ksad_entry_like = 2131231112;
    public static final int ksad_entry_play = 2131231113;
    public static final int ksad_entry_play_pressed = 2131231114;
    public static final int ksad_entry_play_selector = 2131231115;
    public static final int ksad_entrybig_play = 2131231116;
    public static final int ksad_entrybig_play_pressed = 2131231117;
    public static final int ksad_entrybig_play_selector = 2131231118;
    public static final int ksad_entryitem4_play = 2131231119;
    public static final int ksad_entryitem_top_bg = 2131231120;
    public static final int ksad_entrytitle_arrow = 2131231121;
    public static final int ksad_feed_app_download_before_bg = 2131231122;
    public static final int ksad_feed_download_progress = 2131231123;
    public static final int ksad_feed_immerse_image_bg = 2131231124;
    public static final int ksad_func_button_photo_share = 2131231125;
    public static final int ksad_func_button_photo_share_2 = 2131231126;
    public static final int ksad_h5_detail_icon = 2131231127;
    /**
     * The numbered loading fields follow string order of their names, not numeric order.
     * ksad_loading_1 is 2131231129, ksad_loading_10 is 2131231130, and ksad_loading_2 is
     * 2131231131. So frame n is not ksad_loading_1 plus n minus 1; for n = 2 that sum gives
     * 2131231130, which is ksad_loading_10. A loop over frames needs an explicit list of fields.
     */
    public static final int ksad_loading = 2131231128;
    public static final int ksad_loading_1 = 2131231129;
    public static final int ksad_loading_10 = 2131231130;
    public static final int ksad_loading_2 = 2131231131;
    public static final int ksad_loading_3 = 2131231132;
    public static final int ksad_loading_4 = 2131231133;
    public static final int ksad_loading_5 = 2131231134;
    public static final int ksad_loading_6 = 2131231135;
    public static final int ksad_loading_7 = 2131231136;
    public static final int ksad_loading_8 = 2131231137;
    public static final int ksad_loading_9 = 2131231138;
    /**
     * Fields after the numbered frames pick up again at 2131231139, one above ksad_loading_9 at
     * 2131231138. The numbered set therefore takes exactly ten consecutive values, 2131231129 to
     * 2131231138.
     */
    public static final int ksad_loading_btn_bg = 2131231139;
    public static final int ksad_loading_btn_rect_bg = 2131231140;
    public static final int ksad_loading_entry = 2131231141;
    public static final int ksad_lookmore_black_bg = 2131231142;
    public static final int ksad_message_toast_2_bg = 2131231143;
    public static final int ksad_message_toast_bg = 2131231144;
    public static final int ksad_native_video_duration_bg = 2131231145;
    public static final int ksad_nav_btn_back_white_normal = 2131231146;
    public static final int ksad_nav_btn_back_white_shadow = 2131231147;
    public static final int ksad_navi_back_selector = 2131231148;
    public static final int ksad_navi_close_selector = 2131231149;
    public static final int ksad_navigation_back = 2131231150;
    public static final int ksad_navigation_back_pressed = 2131231151;
    public static final int ksad_navigation_close = 2131231152;
    public static final int ksad_navigation_close_pressed = 2131231153;
    public static final int ksad_notification_default_icon = 2131231154;
    public static final int ksad_notification_install_bg = 2131231155;
    public static final int ksad_notification_progress = 2131231156;
    public static final int ksad_notification_small_icon = 2131231157;
    public static final int ksad_page_close = 2131231158;
    public static final int ksad_patch_ad_actionbar_bg = 2131231159;
    public static final int ksad_patch_ad_close_btn = 2131231160;
    public static final int ksad_photo_bottom_panel_2_bg = 2131231161;
    public static final int ksad_photo_bottom_panel_bg = 2131231162;
    public static final int ksad_photo_comment_button_2 = 2131231163;
    public static final int ksad_photo_comment_button_bg = 2131231164;
    public static final int ksad_photo_comment_button_normal = 2131231165;
    public static final int ksad_photo_comment_button_pressed = 2131231166;
    public static final int ksad_photo_comment_fire = 2131231167;
    public static final int ksad_photo_comment_item_self = 2131231168;
    public static final int ksad_photo_comment_like_button_2_normal = 2131231169;
    public static final int ksad_photo_comment_like_button_2_selected = 2131231170;
    public static final int ksad_photo_comment_like_button_normal = 2131231171;
    public static final int ksad_photo_comment_like_button_selected = 2131231172;
    public static final int ksad_photo_comment_list_panel_close_bg = 2131231173;
    public static final int ksad_photo_comment_list_panel_close_btn_2 = 2131231174;
    public static final int ksad_photo_comment_list_panel_close_normal = 2131231175;
    public static final int ksad_photo_comment_list_panel_close_pressed = 2131231176;
    public static final int ksad_photo_comment_no_data = 2131231177;
    public static final int ksad_photo_comment_retry_load_button_bg = 2131231178;
    public static final int ksad_photo_comment_retry_load_button_normal = 2131231179;
    public static final int ksad_photo_comment_retry_load_button_pressed = 2131231180;
    public static final int ksad_photo_default_author_icon = 2131231181;
    public static final int ksad_photo_default_author_icon_2 = 2131231182;
    public static final int ksad_photo_detail_bottom_mask_bg = 2131231183;
    public static final int ksad_photo_detail_top_mask_bg = 2131231184;
    public static final int ksad_photo_hot_bg = 2131231185;
    public static final int ksad_photo_hot_enter = 2131231186;
    public static final int ksad_photo_like_button_2_normal = 2131231187;
    public static final int ksad_photo_like_button_2_selected = 2131231188;
    public static final int ksad_photo_like_button_normal = 2131231189;
    public static final int ksad_photo_like_button_selected = 2131231190;
    public static final int ksad_photo_more_button_2_bg = 2131231191;
    public static final int ksad_photo_more_button_bg = 2131231192;
    public static final int ksad_photo_more_button_normal = 2131231193;
    public static final int ksad_photo_more_button_pressed = 2131231194;
    public static final int ksad_photo_name_shape_circle = 2131231195;
    public static final int ksad_photo_newui_record = 2131231196;
    public static final int ksad_photo_video_play_icon = 2131231197;
    public static final int ksad_photo_video_play_icon_2 = 2131231198;
    public static final int ksad_profile_author_icon = 2131231199;
    public static final int ksad_profile_header_bg = 2131231200;
    public static final int ksad_profile_like_icon = 2131231201;
    public static final int ksad_profile_nav_btn_back_shadow = 2131231202;
    public static final int ksad_profile_nav_btn_back_white = 2131231203;
    public static final int ksad_profile_watched_icon = 2131231204;
    public static final int ksad_reward_call_bg = 2131231205;
    public static final int ksad_reward_icon_detail = 2131231206;
    public static final int ksad_reward_icon_end = 2131231207;
    public static final int ksad_sdk_logo = 2131231208;
    public static final int ksad_splash_logo = 2131231209;
    public static final int ksad_splash_logo_bg = 2131231210;
    public static final int ksad_splash_mute = 2131231211;
    public static final int ksad_splash_mute_pressed = 2131231212;
    public static final int ksad_splash_preload = 2131231213;
    public static final int ksad_splash_sound_selector = 2131231214;
    public static final int ksad_splash_unmute = 2131231215;
    public static final int ksad_splash_unmute_pressed = 2131231216;
    public static final int ksad_toast_text = 2131231217;
    public static final int ksad_trend_title_bg = 2131231218;
    public static final int ksad_video_actionbar_app_progress = 2131231219;
    public static final int ksad_video_actionbar_cover_bg = 2131231220;
    public static final int ksad_video_actionbar_cover_normal = 2131231221;
    public static final int ksad_video_actionbar_cover_pressed = 2131231222;
    public static final int ksad_video_actionbar_h5_bg = 2131231223;
    public static final int ksad_video_app_12_bg = 2131231224;
    public static final int ksad_video_app_16_bg = 2131231225;
    public static final int ksad_video_app_20_bg = 2131231226;
    public static final int ksad_video_btn_bg = 2131231227;
    public static final int ksad_video_closedialog_bg = 2131231228;
    public static final int ksad_video_install_bg = 2131231229;
    public static final int ksad_video_play = 2131231230;
    public static final int ksad_video_play_continue_bg = 2131231231;
    public static final int ksad_video_progress = 2131231232;
    public static final int ksad_video_progress_normal = 2131231233;
    public static final int ksad_video_reward_icon = 2131231234;
    public static final int ksad_video_seek_line = 2131231235;
    public static final int ksad_video_seek_thumb = 2131231236;
    public static final int ksad_video_skip_icon = 2131231237;
    public static final int ksad_video_sound_close = 2131231238;
    public static final int ksad_video_sound_open = 2131231239;
    public static final int ksad_video_sound_selector = 2131231240;
    public static final int ksad_video_water_mark_icon = 2131231241;
    public static final int ksad_webview_titlebar_back = 2131231242;
    public static final int ksad_webview_titlebar_back_normal = 2131231243;
    /**
     * navigation_empty_icon at 2131231269 follows ksad_webview_titlebar_back_normal at 2131231243,
     * a jump of 26. The notification_ and notify_ fields then run without holes from 2131231274 to
     * 2131231285.
     */
    public static final int navigation_empty_icon = 2131231269;
    public static final int notification_action_background = 2131231274;
    public static final int notification_bg = 2131231275;
    public static final int notification_bg_low = 2131231276;
    public static final int notification_bg_low_normal = 2131231277;
    public static final int notification_bg_low_pressed = 2131231278;
    public static final int notification_bg_normal = 2131231279;
    public static final int notification_bg_normal_pressed = 2131231280;
    public static final int notification_icon_background = 2131231281;
    public static final int notification_template_icon_bg = 2131231282;
    public static final int notification_template_icon_low_bg = 2131231283;
    public static final int notification_tile_bg = 2131231284;
    public static final int notify_panel_notification_icon_bg = 2131231285;
    /**
     * The tooltip_ pair, 2131231496 and 2131231497, follows notify_panel_notification_icon_bg at
     * 2131231285, a jump of 211. It is the largest jump between neighbouring fields in this class.
     */
    public static final int tooltip_frame_dark = 2131231496;
    public static final int tooltip_frame_light = 2131231497;
    /**
     * The tt_ group runs without holes from 2131231500 to 2131231586, one value per field in name
     * order. Neighbouring names such as the pressed and normal variants therefore differ by one
     * only because of how they sort, not by any rule.
     */
    public static final int tt_ad_cover_btn_begin_bg = 2131231500;
    public static final int tt_ad_cover_btn_draw_begin_bg = 2131231501;
    public static final int tt_ad_download_progress_bar_horizontal = 2131231502;
    public static final int tt_ad_logo = 2131231503;
    public static final int tt_ad_logo_background = 2131231504;
    public static final int tt_ad_logo_reward_full = 2131231505;
    public static final int tt_ad_logo_small = 2131231506;
    public static final int tt_ad_skip_btn_bg = 2131231507;
    public static final int tt_back_video = 2131231508;
    public static final int tt_browser_download_selector = 2131231509;
    public static final int tt_browser_progress_style = 2131231510;
    public static final int tt_circle_solid_mian = 2131231511;
    public static final int tt_close_move_detail = 2131231512;
    public static final int tt_close_move_details_normal = 2131231513;
    public static final int tt_close_move_details_pressed = 2131231514;
    public static final int tt_custom_dialog_bg = 2131231515;
    public static final int tt_detail_video_btn_bg = 2131231516;
    public static final int tt_dislike_bottom_seletor = 2131231517;
    public static final int tt_dislike_cancle_bg_selector = 2131231518;
    public static final int tt_dislike_icon = 2131231519;
    public static final int tt_dislike_middle_seletor = 2131231520;
    public static final int tt_dislike_top_bg = 2131231521;
    public static final int tt_dislike_top_seletor = 2131231522;
    public static final int tt_download_corner_bg = 2131231523;
    public static final int tt_enlarge_video = 2131231524;
    public static final int tt_forward_video = 2131231525;
    public static final int tt_install_bk = 2131231526;
    public static final int tt_install_btn_bk = 2131231527;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 2131231528;
    public static final int tt_leftbackicon_selector = 2131231529;
    public static final int tt_leftbackicon_selector_for_dark = 2131231530;
    public static final int tt_lefterbackicon_titlebar = 2131231531;
    public static final int tt_lefterbackicon_titlebar_for_dark = 2131231532;
    public static final int tt_lefterbackicon_titlebar_press = 2131231533;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131231534;
    public static final int tt_mute = 2131231535;
    public static final int tt_mute_btn_bg = 2131231536;
    public static final int tt_new_pause_video = 2131231537;
    public static final int tt_new_pause_video_press = 2131231538;
    public static final int tt_new_play_video = 2131231539;
    public static final int tt_normalscreen_loading = 2131231540;
    public static final int tt_play_movebar_textpage = 2131231541;
    public static final int tt_refreshing_video_textpage = 2131231542;
    public static final int tt_refreshing_video_textpage_normal = 2131231543;
    public static final int tt_refreshing_video_textpage_pressed = 2131231544;
    public static final int tt_reward_countdown_bg = 2131231545;
    public static final int tt_reward_dislike_icon = 2131231546;
    public static final int tt_reward_full_new_bar_bg = 2131231547;
    public static final int tt_reward_full_new_bar_btn_bg = 2131231548;
    public static final int tt_reward_full_video_backup_btn_bg = 2131231549;
    public static final int tt_reward_video_download_btn_bg = 2131231550;
    public static final int tt_seek_progress = 2131231551;
    public static final int tt_seek_thumb = 2131231552;
    public static final int tt_seek_thumb_fullscreen = 2131231553;
    public static final int tt_seek_thumb_fullscreen_press = 2131231554;
    public static final int tt_seek_thumb_fullscreen_selector = 2131231555;
    public static final int tt_seek_thumb_normal = 2131231556;
    public static final int tt_seek_thumb_press = 2131231557;
    public static final int tt_shadow_btn_back = 2131231558;
    public static final int tt_shadow_btn_back_withoutnight = 2131231559;
    public static final int tt_shadow_fullscreen_top = 2131231560;
    public static final int tt_shadow_lefterback_titlebar = 2131231561;
    public static final int tt_shadow_lefterback_titlebar_press = 2131231562;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131231563;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131231564;
    public static final int tt_shrink_fullscreen = 2131231565;
    public static final int tt_shrink_video = 2131231566;
    public static final int tt_skip_text_bg = 2131231567;
    public static final int tt_splash_mute = 2131231568;
    public static final int tt_splash_unmute = 2131231569;
    public static final int tt_star_empty_bg = 2131231570;
    public static final int tt_star_full_bg = 2131231571;
    public static final int tt_stop_movebar_textpage = 2131231572;
    public static final int tt_titlebar_close_drawable = 2131231573;
    public static final int tt_titlebar_close_for_dark = 2131231574;
    public static final int tt_titlebar_close_press = 2131231575;
    public static final int tt_titlebar_close_press_for_dark = 2131231576;
    public static final int tt_titlebar_close_seletor = 2131231577;
    public static final int tt_titlebar_close_seletor_for_dark = 2131231578;
    public static final int tt_unmute = 2131231579;
    public static final int tt_video_black_desc_gradient = 2131231580;
    public static final int tt_video_close_drawable = 2131231581;
    public static final int tt_video_loading_progress_bar = 2131231582;
    public static final int tt_video_progress_drawable = 2131231583;
    public static final int tt_video_traffic_continue_play_bg = 2131231584;
    public static final int tt_white_lefterbackicon_titlebar = 2131231585;
    public static final int tt_white_lefterbackicon_titlebar_press = 2131231586;
    /**
     * The yl_ group starts at 2131231634. It mixes constant-initialized fields with blank finals,
     * and values from the static block fill the holes that the initialized fields leave.
     */
    public static final int yl_ad_bg_red = 2131231634;
    public static final int yl_ad_bg_right = 2131231635;
    /**
     * The value 2131231636 comes from the static block. yl_ad_bg_right above is 2131231635 and
     * yl_ad_splash_skip below is 2131231638, so together with yl_ad_little_look_yellow at
     * 2131231637 the run has no hole once the static assignments are counted.
     */
    public static final int yl_ad_little_look;
    public static final int yl_ad_little_look_yellow;
    /**
     * Unlike the two blank finals above it, this field is a compile-time constant, 2131231638. A
     * switch in another class may use it as a case label, but not yl_ad_little_look or
     * yl_ad_little_look_yellow.
     */
    public static final int yl_ad_splash_skip = 2131231638;
    public static final int yl_ad_time_out = 2131231639;
    public static final int yl_back_head = 2131231640;
    public static final int yl_back_head_feed = 2131231641;
    public static final int yl_back_head_gray = 2131231642;
    public static final int yl_bg_black_corner_9 = 2131231643;
    public static final int yl_bg_cp_ui_bottom = 2131231644;
    public static final int yl_bg_ff8c00_corner_9 = 2131231645;
    public static final int yl_bg_little_ui = 2131231646;
    public static final int yl_bg_white_corner = 2131231647;
    public static final int yl_bg_white_corner_5 = 2131231648;
    public static final int yl_bg_white_stroke = 2131231649;
    public static final int yl_bg_yellow_corner = 2131231650;
    public static final int yl_cp_like = 2131231651;
    public static final int yl_drawable_ges_progess = 2131231652;
    public static final int yl_drawable_star = 2131231653;
    public static final int yl_feed_bg_title = 2131231654;
    public static final int yl_feed_bg_title_round = 2131231655;
    public static final int yl_follow_bg_enter = 2131231656;
    public static final int yl_ic_ad_cancel = 2131231657;
    public static final int yl_ic_ad_enter = 2131231658;
    /**
     * The static block sets this blank final to 2131231659, between yl_ic_ad_enter at 2131231658
     * and yl_ic_comment_edit at 2131231660.
     */
    public static final int yl_ic_ad_icon;
    public static final int yl_ic_comment_edit = 2131231660;
    public static final int yl_ic_cp_like_count = 2131231661;
    public static final int yl_ic_follow_enter = 2131231662;
    /**
     * The static block sets this blank final to 2131231663. The field just below,
     * yl_ic_ks_ad_icon, is the constant 2131231664.
     */
    public static final int yl_ic_howto_icon;
    public static final int yl_ic_ks_ad_icon = 2131231664;
    public static final int yl_ic_ks_like = 2131231665;
    /**
     * yl_ic_like and yl_ic_liked get 2131231666 and 2131231667 in the static block. A value read
     * from them at run time is the same number that a constant read of a neighbour would inline.
     */
    public static final int yl_ic_like;
    public static final int yl_ic_liked;
    /**
     * The static block sets this to 2131231668, right after yl_ic_ks_like at 2131231665 and the
     * two like fields.
     */
    public static final int yl_icon_ad_down;
    public static final int yl_icon_ad_img_ic = 2131231669;
    public static final int yl_icon_ad_logo = 2131231670;
    public static final int yl_icon_ad_text = 2131231671;
    public static final int yl_icon_ad_text_enter = 2131231672;
    public static final int yl_icon_ad_text_ic = 2131231673;
    /**
     * Static-block value 2131231674 for this blank final. It sits between yl_icon_ad_text_ic at
     * 2131231673 and yl_icon_frequently at 2131231675.
     */
    public static final int yl_icon_follow;
    public static final int yl_icon_frequently = 2131231675;
    /**
     * yl_icon_good_normal and yl_icon_good_select get 2131231676 and 2131231677 in the static
     * block. The values are adjacent only because the names sort next to each other.
     */
    public static final int yl_icon_good_normal;
    public static final int yl_icon_good_select;
    public static final int yl_icon_howto_rect = 2131231678;
    public static final int yl_icon_link = 2131231679;
    public static final int yl_icon_little_video_comment = 2131231680;
    public static final int yl_icon_little_video_share = 2131231681;
    public static final int yl_icon_look = 2131231682;
    /**
     * Static-block value 2131231683. The next value, 2131231684, belongs to the constant field
     * yl_icon_play_big, so which fields are blank finals does not follow any value range.
     */
    public static final int yl_icon_pgc_style;
    public static final int yl_icon_play_big = 2131231684;
    /**
     * yl_icon_ugc_style (2131231685) and yl_icon_unfollow (2131231686) are both set in the static
     * block. The constant yl_icon_video_follow resumes at 2131231687.
     */
    public static final int yl_icon_ugc_style;
    public static final int yl_icon_unfollow;
    public static final int yl_icon_video_follow = 2131231687;
    public static final int yl_little_bg = 2131231688;
    public static final int yl_mp_bg_loading = 2131231689;
    public static final int yl_mp_bg_topbar = 2131231690;
    public static final int yl_mp_bt_backgound = 2131231691;
    public static final int yl_mp_footbar_background = 2131231692;
    public static final int yl_mp_ic_back_left = 2131231693;
    public static final int yl_mp_ic_center_pause = 2131231694;
    /**
     * The static block sets this to 2131231695, between yl_mp_ic_center_pause at 2131231694 and
     * yl_mp_ic_expand at 2131231696. Code holding a pause/play pair gets one inlined value and one
     * value read at run time.
     */
    public static final int yl_mp_ic_center_play;
    public static final int yl_mp_ic_expand = 2131231696;
    public static final int yl_mp_ic_progress_thumb = 2131231697;
    public static final int yl_mp_ic_replay = 2131231698;
    public static final int yl_mp_ic_shrink = 2131231699;
    public static final int yl_mp_ic_watermark = 2131231700;
    public static final int yl_mp_ic_watermark_large = 2131231701;
    public static final int yl_mp_live_buffering = 2131231702;
    public static final int yl_mp_progress_seekbar_bg = 2131231703;
    public static final int yl_player_replay = 2131231704;
    public static final int yl_player_share = 2131231705;
    public static final int yl_ub_ic_back_black = 2131231706;
    public static final int yl_ub_ic_back_left = 2131231707;
    public static final int yl_ub_ic_black_style_no_net = 2131231708;
    public static final int yl_ub_ic_cp_header_round = 2131231709;
    public static final int yl_ub_ic_loading_error = 2131231710;
    public static final int yl_ub_shape_12_white = 2131231711;
    public static final int yl_ui_bg_comment_edit = 2131231712;
    /**
     * yl_ui_bg_cp_follow and yl_ui_bg_cp_followed are set to 2131231713 and 2131231714 in the
     * static block.
     */
    public static final int yl_ui_bg_cp_follow;
    public static final int yl_ui_bg_cp_followed;
    public static final int yl_ui_bg_gray = 2131231715;
    public static final int yl_ui_bg_item_media_header = 2131231716;
    public static final int yl_ui_bg_media_item_tag = 2131231717;
    public static final int yl_ui_bg_media_label = 2131231718;
    public static final int yl_ui_bg_text_ad = 2131231719;
    /**
     * Static-block value 2131231720, between yl_ui_bg_text_ad at 2131231719 and yl_ui_comm_et_bg
     * at 2131231721.
     */
    public static final int yl_ui_bg_video_place_holder;
    public static final int yl_ui_comm_et_bg = 2131231721;
    /**
     * Static-block value 2131231722, so yl_ui_ic_cancel_w below is the constant 2131231723.
     */
    public static final int yl_ui_comment_empty;
    public static final int yl_ui_ic_cancel_w = 2131231723;
    public static final int yl_ui_ic_center_play = 2131231724;
    public static final int yl_ui_ic_comm = 2131231725;
    public static final int yl_ui_ic_loading_error = 2131231726;
    public static final int yl_ui_ic_media_item_eye = 2131231727;
    public static final int yl_ui_ic_media_item_play = 2131231728;
    public static final int yl_ui_ic_share = 2131231729;
    public static final int yl_ui_ic_video_comment = 2131231730;
    /**
     * yl_ui_ic_video_praise and yl_ui_ic_video_praised get 2131231731 and 2131231732 from the
     * static block, next to the constant yl_ui_ic_video_comment at 2131231730.
     */
    public static final int yl_ui_ic_video_praise;
    public static final int yl_ui_ic_video_praised;
    public static final int yl_ui_ic_video_share = 2131231733;
    public static final int yl_ui_no_follow = 2131231734;
    /**
     * yl_ui_shape_indicate_normal and yl_ui_shape_indicate_select get 2131231735 and 2131231736 in
     * the static block, the last two blank finals in the list.
     */
    public static final int yl_ui_shape_indicate_normal;
    public static final int yl_ui_shape_indicate_select;
    /**
     * The final field holds the largest value in the class, 2131231737. The full span runs from
     * 2131230727 at the top to here, well inside the positive int range.
     */
    public static final int yl_ul_retry_bg = 2131231737;

    static {
        // Runs once, when the class is first initialized. Each statement gives one blank final its
        // only value; Java rejects the class if any blank final stays unassigned at the end of
        // this block or is assigned twice. The statements assign independent literals, so their
        // order does not change any result. Reading a constant-initialized field from outside does
        // not run this block, but reading any of these fields does.
        icon_heart_red = 2131231046;
        icon_heart_white = 2131231047;
        yl_ad_little_look = 2131231636;
        yl_ad_little_look_yellow = 2131231637;
        yl_ic_ad_icon = 2131231659;
        yl_ic_howto_icon = 2131231663;
        yl_ic_like = 2131231666;
        yl_ic_liked = 2131231667;
        yl_icon_ad_down = 2131231668;
        yl_icon_follow = 2131231674;
        yl_icon_good_normal = 2131231676;
        yl_icon_good_select = 2131231677;
        yl_icon_pgc_style = 2131231683;
        yl_icon_ugc_style = 2131231685;
        yl_icon_unfollow = 2131231686;
        yl_mp_ic_center_play = 2131231695;
        yl_ui_bg_cp_follow = 2131231713;
        yl_ui_bg_cp_followed = 2131231714;
        yl_ui_bg_video_place_holder = 2131231720;
        yl_ui_comment_empty = 2131231722;
        yl_ui_ic_video_praise = 2131231731;
        yl_ui_ic_video_praised = 2131231732;
        yl_ui_shape_indicate_normal = 2131231735;
        // The last assignment in the block. A new blank final added to the field list needs its
        // own statement here, or the class will not compile.
        yl_ui_shape_indicate_select = 2131231736;
    }
}
