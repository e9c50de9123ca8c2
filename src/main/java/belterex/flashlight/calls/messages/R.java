package belterex.flashlight.calls.messages;

public final class R {

    public static final class animator {
    }

    public static final class array {
    }

    public static final class bool {
    }

    public static final class dimen {
        public static final int mbridge_video_common_alertview_bg_padding = 2131166577;
        public static final int mbridge_video_common_alertview_button_height = 2131166578;
        public static final int mbridge_video_common_alertview_button_margintop = 2131166579;
        public static final int mbridge_video_common_alertview_button_radius = 2131166580;
        public static final int mbridge_video_common_alertview_button_textsize = 2131166581;
        public static final int mbridge_video_common_alertview_button_width = 2131166582;
        public static final int mbridge_video_common_alertview_content_margintop = 2131166583;
        public static final int mbridge_video_common_alertview_content_size = 2131166584;
        public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131166585;
        public static final int mbridge_video_common_alertview_contentview_minwidth = 2131166586;
        public static final int mbridge_video_common_alertview_title_size = 2131166587;
    }

    public static final class font {
    }

    public static final class integer {
    }

    public static final class interpolator {
    }

    public static final class menu {
    }

    public static final class mipmap {
    }

    public static final class plurals {
    }

    public static final class raw {
    }

    public static final class xml {
    }

    public static final class anim {
        public static final int mbridge_reward_activity_open = 2130772023;
        public static final int mbridge_reward_activity_stay = 2130772024;
    }

    public static final class attr {
        public static final int mbridge_click = 2130969500;
        public static final int mbridge_data = 2130969501;
        public static final int mbridge_effect = 2130969502;
        public static final int mbridge_effect_strategy = 2130969503;
        public static final int mbridge_report = 2130969504;
        public static final int mbridge_strategy = 2130969505;
    }

    public static final class color {
        public static final int mbridge_black = 2131100473;
        public static final int mbridge_black_66 = 2131100474;
        public static final int mbridge_black_alpha_50 = 2131100475;
        public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 2131100476;
        public static final int mbridge_cm_feedback_rb_text_color_color_list = 2131100477;
        public static final int mbridge_color_999999 = 2131100478;
        public static final int mbridge_color_cc000000 = 2131100479;
        public static final int mbridge_common_white = 2131100480;
        public static final int mbridge_cpb_blue = 2131100481;
        public static final int mbridge_cpb_blue_dark = 2131100482;
        public static final int mbridge_cpb_green = 2131100483;
        public static final int mbridge_cpb_green_dark = 2131100484;
        public static final int mbridge_cpb_grey = 2131100485;
        public static final int mbridge_cpb_red = 2131100486;
        public static final int mbridge_cpb_red_dark = 2131100487;
        public static final int mbridge_cpb_white = 2131100488;
        public static final int mbridge_dd_grey = 2131100489;
        public static final int mbridge_ee_grey = 2131100490;
        public static final int mbridge_interstitial_black = 2131100491;
        public static final int mbridge_interstitial_white = 2131100492;
        public static final int mbridge_more_offer_list_bg = 2131100493;
        public static final int mbridge_nativex_cta_txt_nor = 2131100494;
        public static final int mbridge_nativex_cta_txt_pre = 2131100495;
        public static final int mbridge_nativex_land_cta_bg_nor = 2131100496;
        public static final int mbridge_nativex_por_cta_bg_nor = 2131100497;
        public static final int mbridge_nativex_por_cta_bg_pre = 2131100498;
        public static final int mbridge_nativex_sound_bg = 2131100499;
        public static final int mbridge_purple_200 = 2131100500;
        public static final int mbridge_purple_500 = 2131100501;
        public static final int mbridge_purple_700 = 2131100502;
        public static final int mbridge_reward_black = 2131100503;
        public static final int mbridge_reward_cta_bg = 2131100504;
        public static final int mbridge_reward_desc_textcolor = 2131100505;
        public static final int mbridge_reward_endcard_hor_bg = 2131100506;
        public static final int mbridge_reward_endcard_land_bg = 2131100507;
        public static final int mbridge_reward_endcard_line_bg = 2131100508;
        public static final int mbridge_reward_endcard_vast_bg = 2131100509;
        public static final int mbridge_reward_kiloo_background = 2131100510;
        public static final int mbridge_reward_layer_text_bg = 2131100511;
        public static final int mbridge_reward_minicard_bg = 2131100512;
        public static final int mbridge_reward_six_black_transparent = 2131100513;
        public static final int mbridge_reward_six_black_transparent1 = 2131100514;
        public static final int mbridge_reward_six_black_transparent2 = 2131100515;
        public static final int mbridge_reward_title_textcolor = 2131100516;
        public static final int mbridge_reward_white = 2131100517;
        public static final int mbridge_teal_200 = 2131100518;
        public static final int mbridge_teal_700 = 2131100519;
        public static final int mbridge_video_common_alertview_bg = 2131100520;
        public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131100521;
        public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131100522;
        public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131100523;
        public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131100524;
        public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131100525;
        public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131100526;
        public static final int mbridge_video_common_alertview_content_textcolor = 2131100527;
        public static final int mbridge_video_common_alertview_feedback_rb_bg = 2131100528;
        public static final int mbridge_video_common_alertview_title_textcolor = 2131100529;
        public static final int mbridge_white = 2131100530;
    }

    public static final class drawable {
        public static final int mbridge_banner_close = 2131231444;
        public static final int mbridge_bottom_media_control = 2131231445;
        public static final int mbridge_cm_alertview_bg = 2131231446;
        public static final int mbridge_cm_alertview_cancel_bg = 2131231447;
        public static final int mbridge_cm_alertview_cancel_bg_nor = 2131231448;
        public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131231449;
        public static final int mbridge_cm_alertview_confirm_bg = 2131231450;
        public static final int mbridge_cm_alertview_confirm_bg_nor = 2131231451;
        public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131231452;
        public static final int mbridge_cm_backward = 2131231453;
        public static final int mbridge_cm_backward_disabled = 2131231454;
        public static final int mbridge_cm_backward_nor = 2131231455;
        public static final int mbridge_cm_backward_selected = 2131231456;
        public static final int mbridge_cm_btn_shake = 2131231457;
        public static final int mbridge_cm_circle_50black = 2131231458;
        public static final int mbridge_cm_end_animation = 2131231459;
        public static final int mbridge_cm_exits = 2131231460;
        public static final int mbridge_cm_exits_nor = 2131231461;
        public static final int mbridge_cm_exits_selected = 2131231462;
        public static final int mbridge_cm_feedback_btn_bg = 2131231463;
        public static final int mbridge_cm_feedback_choice_btn_bg = 2131231464;
        public static final int mbridge_cm_feedback_choice_btn_bg_nor = 2131231465;
        public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 2131231466;
        public static final int mbridge_cm_feedback_dialog_view_bg = 2131231467;
        public static final int mbridge_cm_feedback_dialog_view_btn_bg = 2131231468;
        public static final int mbridge_cm_forward = 2131231469;
        public static final int mbridge_cm_forward_disabled = 2131231470;
        public static final int mbridge_cm_forward_nor = 2131231471;
        public static final int mbridge_cm_forward_selected = 2131231472;
        public static final int mbridge_cm_head = 2131231473;
        public static final int mbridge_cm_highlight = 2131231474;
        public static final int mbridge_cm_progress = 2131231475;
        public static final int mbridge_cm_progress_drawable = 2131231476;
        public static final int mbridge_cm_progress_icon = 2131231477;
        public static final int mbridge_cm_refresh = 2131231478;
        public static final int mbridge_cm_refresh_nor = 2131231479;
        public static final int mbridge_cm_refresh_selected = 2131231480;
        public static final int mbridge_cm_tail = 2131231481;
        public static final int mbridge_demo_star_nor = 2131231482;
        public static final int mbridge_demo_star_sel = 2131231483;
        public static final int mbridge_download_message_dialog_star_sel = 2131231484;
        public static final int mbridge_download_message_dilaog_star_nor = 2131231485;
        public static final int mbridge_finger_media_control = 2131231486;
        public static final int mbridge_icon_click_circle = 2131231487;
        public static final int mbridge_icon_click_hand = 2131231488;
        public static final int mbridge_icon_play_bg = 2131231489;
        public static final int mbridge_interstitial_close = 2131231490;
        public static final int mbridge_interstitial_over = 2131231491;
        public static final int mbridge_native_bg_loading_camera = 2131231492;
        public static final int mbridge_nativex_close = 2131231493;
        public static final int mbridge_nativex_cta_land_nor = 2131231494;
        public static final int mbridge_nativex_cta_land_pre = 2131231495;
        public static final int mbridge_nativex_cta_por_nor = 2131231496;
        public static final int mbridge_nativex_cta_por_pre = 2131231497;
        public static final int mbridge_nativex_full_land_close = 2131231498;
        public static final int mbridge_nativex_full_protial_close = 2131231499;
        public static final int mbridge_nativex_fullview_background = 2131231500;
        public static final int mbridge_nativex_pause = 2131231501;
        public static final int mbridge_nativex_play = 2131231502;
        public static final int mbridge_nativex_play_bg = 2131231503;
        public static final int mbridge_nativex_play_progress = 2131231504;
        public static final int mbridge_nativex_sound1 = 2131231505;
        public static final int mbridge_nativex_sound2 = 2131231506;
        public static final int mbridge_nativex_sound3 = 2131231507;
        public static final int mbridge_nativex_sound4 = 2131231508;
        public static final int mbridge_nativex_sound5 = 2131231509;
        public static final int mbridge_nativex_sound6 = 2131231510;
        public static final int mbridge_nativex_sound7 = 2131231511;
        public static final int mbridge_nativex_sound8 = 2131231512;
        public static final int mbridge_nativex_sound_animation = 2131231513;
        public static final int mbridge_nativex_sound_bg = 2131231514;
        public static final int mbridge_nativex_sound_close = 2131231515;
        public static final int mbridge_nativex_sound_open = 2131231516;
        public static final int mbridge_order_layout_list_bg = 2131231517;
        public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131231518;
        public static final int mbridge_reward_close = 2131231519;
        public static final int mbridge_reward_close_ec = 2131231520;
        public static final int mbridge_reward_end_close_shape_oval = 2131231521;
        public static final int mbridge_reward_end_land_shape = 2131231522;
        public static final int mbridge_reward_end_pager_logo = 2131231523;
        public static final int mbridge_reward_end_shape_oval = 2131231524;
        public static final int mbridge_reward_flag_cn = 2131231525;
        public static final int mbridge_reward_flag_en = 2131231526;
        public static final int mbridge_reward_more_offer_default_bg = 2131231527;
        public static final int mbridge_reward_notice = 2131231528;
        public static final int mbridge_reward_popview_close = 2131231529;
        public static final int mbridge_reward_shape_choice = 2131231530;
        public static final int mbridge_reward_shape_choice_rl = 2131231531;
        public static final int mbridge_reward_shape_end_pager = 2131231532;
        public static final int mbridge_reward_shape_mf_selector = 2131231533;
        public static final int mbridge_reward_shape_mof_like_normal = 2131231534;
        public static final int mbridge_reward_shape_mof_like_pressed = 2131231535;
        public static final int mbridge_reward_shape_order = 2131231536;
        public static final int mbridge_reward_shape_order_history = 2131231537;
        public static final int mbridge_reward_shape_progress = 2131231538;
        public static final int mbridge_reward_shape_videoend_buttonbg = 2131231539;
        public static final int mbridge_reward_sound_close = 2131231540;
        public static final int mbridge_reward_sound_open = 2131231541;
        public static final int mbridge_reward_two_title_arabia_land = 2131231542;
        public static final int mbridge_reward_two_title_arabia_por = 2131231543;
        public static final int mbridge_reward_two_title_en_land = 2131231544;
        public static final int mbridge_reward_two_title_en_por = 2131231545;
        public static final int mbridge_reward_two_title_france_land = 2131231546;
        public static final int mbridge_reward_two_title_france_por = 2131231547;
        public static final int mbridge_reward_two_title_germany_land = 2131231548;
        public static final int mbridge_reward_two_title_germany_por = 2131231549;
        public static final int mbridge_reward_two_title_japan_land = 2131231550;
        public static final int mbridge_reward_two_title_japan_por = 2131231551;
        public static final int mbridge_reward_two_title_korea_land = 2131231552;
        public static final int mbridge_reward_two_title_korea_por = 2131231553;
        public static final int mbridge_reward_two_title_russian_land = 2131231554;
        public static final int mbridge_reward_two_title_russian_por = 2131231555;
        public static final int mbridge_reward_two_title_zh = 2131231556;
        public static final int mbridge_reward_two_title_zh_trad = 2131231557;
        public static final int mbridge_reward_user = 2131231558;
        public static final int mbridge_reward_vast_end_close = 2131231559;
        public static final int mbridge_reward_vast_end_ok = 2131231560;
        public static final int mbridge_reward_video_icon = 2131231561;
        public static final int mbridge_reward_video_progress_bg = 2131231562;
        public static final int mbridge_reward_video_progressbar_bg = 2131231563;
        public static final int mbridge_reward_video_time_count_num_bg = 2131231564;
        public static final int mbridge_shape_btn = 2131231565;
        public static final int mbridge_shape_line = 2131231566;
        public static final int mbridge_shape_splash_corners_14 = 2131231567;
        public static final int mbridge_slide_hand = 2131231568;
        public static final int mbridge_slide_rightarrow = 2131231569;
        public static final int mbridge_splash_adchoice = 2131231570;
        public static final int mbridge_splash_button_bg_gray = 2131231571;
        public static final int mbridge_splash_button_bg_gray_55 = 2131231572;
        public static final int mbridge_splash_button_bg_green = 2131231573;
        public static final int mbridge_splash_close_bg = 2131231574;
        public static final int mbridge_splash_notice = 2131231575;
        public static final int mbridge_video_common_full_star = 2131231576;
        public static final int mbridge_video_common_full_while_star = 2131231577;
        public static final int mbridge_video_common_half_star = 2131231578;
    }

    public static final class id {
        public static final int mbridgeAttached = 2131362619;
        public static final int mbridgeClicked = 2131362620;
        public static final int mbridgeDetached = 2131362621;
        public static final int mbridge_animation_click_view = 2131362622;
        public static final int mbridge_bottom_finger_bg = 2131362623;
        public static final int mbridge_bottom_icon_iv = 2131362624;
        public static final int mbridge_bottom_item_rl = 2131362625;
        public static final int mbridge_bottom_iv = 2131362626;
        public static final int mbridge_bottom_play_bg = 2131362627;
        public static final int mbridge_bottom_ration = 2131362628;
        public static final int mbridge_bottom_title_tv = 2131362629;
        public static final int mbridge_bt_container = 2131362630;
        public static final int mbridge_bt_container_root = 2131362631;
        public static final int mbridge_center_view = 2131362632;
        public static final int mbridge_choice_frl = 2131362633;
        public static final int mbridge_choice_one_countdown_tv = 2131362634;
        public static final int mbridge_cta_layout = 2131362635;
        public static final int mbridge_ec_layout_center = 2131362636;
        public static final int mbridge_ec_layout_top = 2131362637;
        public static final int mbridge_full_animation_content = 2131362638;
        public static final int mbridge_full_animation_player = 2131362639;
        public static final int mbridge_full_iv_close = 2131362640;
        public static final int mbridge_full_pb_loading = 2131362641;
        public static final int mbridge_full_player_parent = 2131362642;
        public static final int mbridge_full_rl_close = 2131362643;
        public static final int mbridge_full_rl_playcontainer = 2131362644;
        public static final int mbridge_full_tv_display_content = 2131362645;
        public static final int mbridge_full_tv_display_description = 2131362646;
        public static final int mbridge_full_tv_display_icon = 2131362647;
        public static final int mbridge_full_tv_display_title = 2131362648;
        public static final int mbridge_full_tv_feeds_star = 2131362649;
        public static final int mbridge_full_tv_install = 2131362650;
        public static final int mbridge_interstitial_iv_close = 2131362651;
        public static final int mbridge_interstitial_pb = 2131362652;
        public static final int mbridge_interstitial_wv = 2131362653;
        public static final int mbridge_iv_adbanner = 2131362654;
        public static final int mbridge_iv_adbanner_bg = 2131362655;
        public static final int mbridge_iv_appicon = 2131362656;
        public static final int mbridge_iv_close = 2131362657;
        public static final int mbridge_iv_flag = 2131362658;
        public static final int mbridge_iv_icon = 2131362659;
        public static final int mbridge_iv_iconbg = 2131362660;
        public static final int mbridge_iv_link = 2131362661;
        public static final int mbridge_iv_logo = 2131362662;
        public static final int mbridge_iv_pause = 2131362663;
        public static final int mbridge_iv_play = 2131362664;
        public static final int mbridge_iv_playend_pic = 2131362665;
        public static final int mbridge_iv_sound = 2131362666;
        public static final int mbridge_iv_sound_animation = 2131362667;
        public static final int mbridge_iv_vastclose = 2131362668;
        public static final int mbridge_iv_vastok = 2131362669;
        public static final int mbridge_layout_bottomLayout = 2131362670;
        public static final int mbridge_ll_loading = 2131362671;
        public static final int mbridge_ll_playerview_container = 2131362672;
        public static final int mbridge_lv_desc_tv = 2131362673;
        public static final int mbridge_lv_icon_iv = 2131362674;
        public static final int mbridge_lv_item_rl = 2131362675;
        public static final int mbridge_lv_iv = 2131362676;
        public static final int mbridge_lv_iv_bg = 2131362677;
        public static final int mbridge_lv_iv_burl = 2131362678;
        public static final int mbridge_lv_iv_cover = 2131362679;
        public static final int mbridge_lv_sv_starlevel = 2131362680;
        public static final int mbridge_lv_title_tv = 2131362681;
        public static final int mbridge_lv_tv_install = 2131362682;
        public static final int mbridge_more_offer_ll_item = 2131362683;
        public static final int mbridge_moreoffer_hls = 2131362684;
        public static final int mbridge_my_big_img = 2131362685;
        public static final int mbridge_native_ec_controller = 2131362686;
        public static final int mbridge_native_ec_layer_layout = 2131362687;
        public static final int mbridge_native_ec_layout = 2131362688;
        public static final int mbridge_native_endcard_feed_btn = 2131362689;
        public static final int mbridge_native_order_camp_controller = 2131362690;
        public static final int mbridge_native_order_camp_feed_btn = 2131362691;
        public static final int mbridge_native_pb = 2131362692;
        public static final int mbridge_native_rl_root = 2131362693;
        public static final int mbridge_nativex_webview_layout = 2131362694;
        public static final int mbridge_nativex_webview_layout_webview = 2131362695;
        public static final int mbridge_order_view_h_lv = 2131362696;
        public static final int mbridge_order_view_iv_close = 2131362697;
        public static final int mbridge_order_view_lv = 2131362698;
        public static final int mbridge_order_viewed_tv = 2131362699;
        public static final int mbridge_playercommon_ll_loading = 2131362700;
        public static final int mbridge_playercommon_ll_sur_container = 2131362701;
        public static final int mbridge_playercommon_rl_root = 2131362702;
        public static final int mbridge_progress = 2131362703;
        public static final int mbridge_progressBar = 2131362704;
        public static final int mbridge_progressBar1 = 2131362705;
        public static final int mbridge_reward_bottom_widget = 2131362706;
        public static final int mbridge_reward_choice_one_like_iv = 2131362707;
        public static final int mbridge_reward_click_tv = 2131362708;
        public static final int mbridge_reward_cta_layout = 2131362709;
        public static final int mbridge_reward_desc_tv = 2131362710;
        public static final int mbridge_reward_end_card_item_iv = 2131362711;
        public static final int mbridge_reward_end_card_item_title_tv = 2131362712;
        public static final int mbridge_reward_end_card_like_tv = 2131362713;
        public static final int mbridge_reward_end_card_more_offer_rl = 2131362714;
        public static final int mbridge_reward_end_card_offer_title_rl = 2131362715;
        public static final int mbridge_reward_icon_riv = 2131362716;
        public static final int mbridge_reward_logo_iv = 2131362717;
        public static final int mbridge_reward_popview = 2131362718;
        public static final int mbridge_reward_root_container = 2131362719;
        public static final int mbridge_reward_segment_progressbar = 2131362720;
        public static final int mbridge_reward_stars_mllv = 2131362721;
        public static final int mbridge_reward_title_tv = 2131362722;
        public static final int mbridge_rl_content = 2131362723;
        public static final int mbridge_rl_mediaview_root = 2131362724;
        public static final int mbridge_rl_playing_close = 2131362725;
        public static final int mbridge_sound_switch = 2131362726;
        public static final int mbridge_sv_starlevel = 2131362727;
        public static final int mbridge_tag_icon = 2131362728;
        public static final int mbridge_tag_title = 2131362729;
        public static final int mbridge_temp_container = 2131362730;
        public static final int mbridge_textView = 2131362731;
        public static final int mbridge_text_layout = 2131362732;
        public static final int mbridge_textureview = 2131362733;
        public static final int mbridge_title_layout = 2131362734;
        public static final int mbridge_top_control = 2131362735;
        public static final int mbridge_top_finger_bg = 2131362736;
        public static final int mbridge_top_icon_iv = 2131362737;
        public static final int mbridge_top_item_rl = 2131362738;
        public static final int mbridge_top_iv = 2131362739;
        public static final int mbridge_top_play_bg = 2131362740;
        public static final int mbridge_top_ration = 2131362741;
        public static final int mbridge_top_title_tv = 2131362742;
        public static final int mbridge_tv_appdesc = 2131362743;
        public static final int mbridge_tv_apptitle = 2131362744;
        public static final int mbridge_tv_count = 2131362745;
        public static final int mbridge_tv_cta = 2131362746;
        public static final int mbridge_tv_desc = 2131362747;
        public static final int mbridge_tv_install = 2131362748;
        public static final int mbridge_tv_number = 2131362749;
        public static final int mbridge_tv_number_layout = 2131362750;
        public static final int mbridge_tv_reward_status = 2131362751;
        public static final int mbridge_tv_title = 2131362752;
        public static final int mbridge_tv_vasttag = 2131362753;
        public static final int mbridge_tv_vasttitle = 2131362754;
        public static final int mbridge_vec_btn = 2131362755;
        public static final int mbridge_vec_iv_close = 2131362756;
        public static final int mbridge_vec_iv_icon = 2131362757;
        public static final int mbridge_vec_tv_desc = 2131362758;
        public static final int mbridge_vec_tv_title = 2131362759;
        public static final int mbridge_vfpv = 2131362760;
        public static final int mbridge_vfpv_fl = 2131362761;
        public static final int mbridge_video_common_alertview_cancel_button = 2131362762;
        public static final int mbridge_video_common_alertview_confirm_button = 2131362763;
        public static final int mbridge_video_common_alertview_contentview = 2131362764;
        public static final int mbridge_video_common_alertview_contentview_scrollview = 2131362765;
        public static final int mbridge_video_common_alertview_private_action_button = 2131362766;
        public static final int mbridge_video_common_alertview_titleview = 2131362767;
        public static final int mbridge_video_progress_bar = 2131362768;
        public static final int mbridge_video_templete_container = 2131362769;
        public static final int mbridge_video_templete_progressbar = 2131362770;
        public static final int mbridge_video_templete_videoview = 2131362771;
        public static final int mbridge_video_templete_webview_parent = 2131362772;
        public static final int mbridge_videoview_bg = 2131362773;
        public static final int mbridge_view_cover = 2131362774;
        public static final int mbridge_viewgroup_ctaroot = 2131362775;
        public static final int mbridge_windwv_close = 2131362776;
        public static final int mbridge_windwv_content_rl = 2131362777;
    }

    public static final class layout {
        public static final int mbridge_bt_container = 2131558642;
        public static final int mbridge_cm_alertview = 2131558643;
        public static final int mbridge_cm_feedback_notice_layout = 2131558644;
        public static final int mbridge_cm_feedbackview = 2131558645;
        public static final int mbridge_cm_loading_layout = 2131558646;
        public static final int mbridge_interstitial_activity = 2131558647;
        public static final int mbridge_more_offer_activity = 2131558648;
        public static final int mbridge_nativex_fullbasescreen = 2131558649;
        public static final int mbridge_nativex_fullscreen_top = 2131558650;
        public static final int mbridge_nativex_mbmediaview = 2131558651;
        public static final int mbridge_nativex_playerview = 2131558652;
        public static final int mbridge_order_layout_item = 2131558653;
        public static final int mbridge_order_layout_list_landscape = 2131558654;
        public static final int mbridge_order_layout_list_portrait = 2131558655;
        public static final int mbridge_playercommon_player_view = 2131558656;
        public static final int mbridge_reward_activity_video_templete = 2131558657;
        public static final int mbridge_reward_activity_video_templete_transparent = 2131558658;
        public static final int mbridge_reward_clickable_cta = 2131558659;
        public static final int mbridge_reward_end_card_layout_landscape = 2131558660;
        public static final int mbridge_reward_end_card_layout_portrait = 2131558661;
        public static final int mbridge_reward_end_card_more_offer_item = 2131558662;
        public static final int mbridge_reward_endcard_h5 = 2131558663;
        public static final int mbridge_reward_endcard_native_half_landscape = 2131558664;
        public static final int mbridge_reward_endcard_native_half_portrait = 2131558665;
        public static final int mbridge_reward_endcard_native_hor = 2131558666;
        public static final int mbridge_reward_endcard_native_land = 2131558667;
        public static final int mbridge_reward_endcard_vast = 2131558668;
        public static final int mbridge_reward_layer_floor = 2131558669;
        public static final int mbridge_reward_layer_floor_302 = 2131558670;
        public static final int mbridge_reward_layer_floor_802 = 2131558671;
        public static final int mbridge_reward_layer_floor_904 = 2131558672;
        public static final int mbridge_reward_layer_floor_bottom = 2131558673;
        public static final int mbridge_reward_more_offer_view = 2131558674;
        public static final int mbridge_reward_videoend_cover = 2131558675;
        public static final int mbridge_reward_videoview_item = 2131558676;
        public static final int mbridge_reward_view_tag_item = 2131558677;
        public static final int mbridge_same_choice_one_layout_landscape = 2131558678;
        public static final int mbridge_same_choice_one_layout_portrait = 2131558679;
    }

    public static final class string {
        public static final int mbridge_cm_feedback_btn_text = 2131952141;
        public static final int mbridge_cm_feedback_dialog_close_close = 2131952142;
        public static final int mbridge_cm_feedback_dialog_close_submit = 2131952143;
        public static final int mbridge_cm_feedback_dialog_content_fraud = 2131952144;
        public static final int mbridge_cm_feedback_dialog_content_misleading = 2131952145;
        public static final int mbridge_cm_feedback_dialog_content_not_play = 2131952146;
        public static final int mbridge_cm_feedback_dialog_content_other = 2131952147;
        public static final int mbridge_cm_feedback_dialog_content_por_violence = 2131952148;
        public static final int mbridge_cm_feedback_dialog_content_sound_problems = 2131952149;
        public static final int mbridge_cm_feedback_dialog_privacy_des = 2131952150;
        public static final int mbridge_cm_feedback_dialog_submit_notice = 2131952151;
        public static final int mbridge_cm_feedback_dialog_title = 2131952152;
        public static final int mbridge_reward_appdesc = 2131952153;
        public static final int mbridge_reward_apptitle = 2131952154;
        public static final int mbridge_reward_clickable_cta_btntext = 2131952155;
        public static final int mbridge_reward_endcard_ad = 2131952156;
        public static final int mbridge_reward_endcard_vast_notice = 2131952157;
        public static final int mbridge_reward_heat_count_unit = 2131952158;
        public static final int mbridge_reward_install = 2131952159;
        public static final int mbridge_reward_video_view_reward_time_complete = 2131952160;
        public static final int mbridge_reward_video_view_reward_time_left = 2131952161;
        public static final int mbridge_reward_viewed_text_str = 2131952162;
    }

    public static final class style {
        public static final int mbridge_common_activity_style = 2132018513;
        public static final int mbridge_reward_theme = 2132018514;
        public static final int mbridge_transparent_common_activity_style = 2132018515;
        public static final int mbridge_transparent_theme = 2132018516;
    }

    public static final class styleable {
        public static final int[] attrIds = {2130969001, 2130969390, 2130969510, 2130969705, 2130970027, 2130970094};
    }
}
