package com.ixberix.dayicpa;

/**
 * 自动生成的R.java，用于存放资源相关的字段信息。
 */
public final class R {
	public static final class anim {
		public static final int activity_alpha_in = 0x7f040000;
		public static final int activity_alpha_out = 0x7f040001;
		public static final int anim_bottom_in = 0x7f040002;
		public static final int anim_down_in = 0x7f040003;
		public static final int anim_down_out = 0x7f040004;
		public static final int anim_left_in = 0x7f040005;
		public static final int anim_left_out = 0x7f040006;
		public static final int anim_right_in = 0x7f040007;
		public static final int anim_right_out = 0x7f040008;
		public static final int anim_top_in = 0x7f040009;
		public static final int anim_top_out = 0x7f04000a;
		public static final int fade_in = 0x7f04000b;
		public static final int fade_out = 0x7f04000c;
		public static final int menuhide = 0x7f04000d;
		public static final int menushow = 0x7f04000e;
		public static final int pop_trans_in = 0x7f04000f;
		public static final int pop_trans_out = 0x7f040010;
		public static final int push_bottom_in = 0x7f040011;
		public static final int push_bottom_in2 = 0x7f040012;
		public static final int push_bottom_out = 0x7f040013;
		public static final int show_from_top = 0x7f040014;
		public static final int view_anim_rotate = 0x7f040015;
		public static final int view_anim_static = 0x7f040016;
		public static final int zb_all_iv_tip = 0x7f040017;
	}

	public static final class array {
		public static final int ask_table = 0x7f050000;
		public static final int ask_table_id = 0x7f050001;
		public static final int edu_level = 0x7f050002;
		public static final int gen_count_down = 0x7f050003;
		public static final int location = 0x7f050004;
		public static final int state = 0x7f050005;
		public static final int tk_judge_option_text = 0x7f050006;
		public static final int tk_judge_option_value = 0x7f050007;
		public static final int tk_step_btn = 0x7f050008;
	}

	public static final class attr {
		/** Custom attributes
		*/
		public static final int atg_backgroundColor = 0x7f010010;
		public static final int atg_borderColor = 0x7f01000e;
		public static final int atg_borderStrokeWidth = 0x7f010019;
		public static final int atg_checkedBackgroundColor = 0x7f010017;
		public static final int atg_checkedBorderColor = 0x7f010014;
		public static final int atg_checkedMarkerColor = 0x7f010016;
		public static final int atg_checkedTextColor = 0x7f010015;
		public static final int atg_dashBorderColor = 0x7f010011;
		public static final int atg_horizontalPadding = 0x7f01001d;
		public static final int atg_horizontalSpacing = 0x7f01001b;
		public static final int atg_inputHint = 0x7f01000d;
		public static final int atg_inputHintColor = 0x7f010012;
		public static final int atg_inputTextColor = 0x7f010013;
		public static final int atg_isAppendMode = 0x7f01000c;
		public static final int atg_pressedBackgroundColor = 0x7f010018;
		public static final int atg_textColor = 0x7f01000f;
		public static final int atg_textSize = 0x7f01001a;
		public static final int atg_verticalPadding = 0x7f01001e;
		public static final int atg_verticalSpacing = 0x7f01001c;
		public static final int borderWidth = 0x7f010008;
		public static final int checkedTextColor = 0x7f01000a;
		public static final int cornerRadius = 0x7f010007;
		public static final int direction = 0x7f01000b;
		public static final int fadeEnabled = 0x7f010001;
		public static final int header = 0x7f010004;
		public static final int headerHeight = 0x7f010005;
		public static final int headerVisibleHeight = 0x7f010006;
		public static final int outlineColor = 0x7f010003;
		public static final int outlineEnabled = 0x7f010002;
		public static final int style = 0x7f010000;
		public static final int tintColor = 0x7f010009;
		public static final int titleBarBackground = 0x7f010023;
		public static final int titleBarLeftImage = 0x7f010022;
		public static final int titleBarLeftText = 0x7f010021;
		public static final int titleBarRightText = 0x7f010020;
		public static final int titleBarTitle = 0x7f01001f;
	}

	public static final class color {
		public static final int app_main_bg = 0x7f060000;
		public static final int app_main_color = 0x7f060001;
		public static final int bg_btn_authcode = 0x7f060002;
		public static final int bg_btn_press = 0x7f060003;
		public static final int bg_city_search = 0x7f060004;
		public static final int bg_listpress = 0x7f060005;
		public static final int bg_pop = 0x7f060006;
		public static final int black = 0x7f060007;
		public static final int city_bg = 0x7f060008;
		public static final int color_bkzd = 0x7f060009;
		public static final int color_cwgl = 0x7f06000a;
		public static final int color_ggzl = 0x7f06000b;
		public static final int color_jjf = 0x7f06000c;
		public static final int color_kj = 0x7f06000d;
		public static final int color_sf = 0x7f06000e;
		public static final int color_sj = 0x7f06000f;
		public static final int dialog_bg = 0x7f060010;
		public static final int dialog_btn_press = 0x7f060011;
		public static final int faq_tag_not_look = 0x7f060012;
		public static final int faq_zan_reply = 0x7f060013;
		public static final int gen_segment_selected = 0x7f060014;
		public static final int gen_segment_unselected = 0x7f060015;
		public static final int gen_txt_normal_content = 0x7f060016;
		public static final int gen_txt_second_title = 0x7f060017;
		public static final int gen_txt_tint_content = 0x7f060018;
		public static final int gen_txt_title = 0x7f060019;
		public static final int gen_view_mask = 0x7f06001a;
		public static final int gen_wathet_blue = 0x7f06001b;
		public static final int gray = 0x7f06001c;
		public static final int green = 0x7f06001d;
		public static final int guidgreen = 0x7f06001e;
		public static final int hint_color = 0x7f06001f;
		public static final int holo_blue = 0x7f060020;
		public static final int input_hint_color = 0x7f060021;
		public static final int listview_divider = 0x7f060022;
		public static final int normal_txt_color = 0x7f060023;
		public static final int orange = 0x7f060024;
		public static final int orange_main = 0x7f060025;
		public static final int orange_main_press = 0x7f060026;
		public static final int textlinkcolor = 0x7f060027;
		public static final int trans_gray = 0x7f060028;
		public static final int translucence = 0x7f060029;
		public static final int transparent = 0x7f06002a;
		public static final int txt_in_title = 0x7f06002b;
		public static final int udesk_anim_color_background_red = 0x7f06002c;
		public static final int udesk_anim_color_background_yellow = 0x7f06002d;
		public static final int udesk_color_bg_white = 0x7f06002e;
		public static final int udesk_color_im_avatar_border = 0x7f06002f;
		public static final int udesk_color_im_commondity_link = 0x7f060030;
		public static final int udesk_color_im_commondity_subtitle = 0x7f060031;
		public static final int udesk_color_im_commondity_title = 0x7f060032;
		public static final int udesk_color_im_text_left = 0x7f060033;
		public static final int udesk_color_im_text_right = 0x7f060034;
		public static final int udesk_color_im_time_text = 0x7f060035;
		public static final int udesk_color_line = 0x7f060036;
		public static final int udesk_color_navi_text = 0x7f060037;
		public static final int udesk_color_text_gray = 0x7f060038;
		public static final int udesk_color_text_light = 0x7f060039;
		public static final int udesk_color_titlebar_text_center = 0x7f06003a;
		public static final int udesk_default_gray_bg = 0x7f06003b;
		public static final int udesk_divider = 0x7f06003c;
		public static final int udesk_loginDialog_background = 0x7f06003d;
		public static final int udesk_pw_text_color = 0x7f06003e;
		public static final int udesk_statusbar_bg = 0x7f06003f;
		public static final int udesk_titlebar_bg = 0x7f060040;
		public static final int udesk_view_line = 0x7f060041;
		public static final int video_list_trans_gray_bg = 0x7f060042;
		public static final int white = 0x7f060043;
	}

	public static final class dimen {
		public static final int TextViewTitleSize = 0x7f070000;
		public static final int btn_height = 0x7f070001;
		public static final int cimg_header_icon = 0x7f070002;
		public static final int dialog_corner = 0x7f070003;
		public static final int dialog_gap = 0x7f070004;
		public static final int edit_marginTop = 0x7f070005;
		public static final int gen_height_titlebar = 0x7f070006;
		public static final int gen_segment_conner_radius = 0x7f070007;
		public static final int gen_segment_stroke_border = 0x7f070008;
		public static final int gen_size_btn_intilte = 0x7f070009;
		public static final int gen_title_txtpadding = 0x7f07000a;
		public static final int gen_txt_intilte = 0x7f07000b;
		public static final int gen_txt_intiltebtn = 0x7f07000c;
		public static final int height_catebar = 0x7f07000d;
		public static final int height_filterbar = 0x7f07000e;
		public static final int height_title0 = 0x7f07000f;
		public static final int inputbox_height = 0x7f070010;
		public static final int inputbox_hint_size = 0x7f070011;
		public static final int inputbox_width = 0x7f070012;
		public static final int margin_title_top = 0x7f070013;
		public static final int media_top_bottom_height = 0x7f070014;
		public static final int option_height = 0x7f070015;
		public static final int packeage_height = 0x7f070016;
		public static final int tk_item_chapter_name_size = 0x7f070017;
		public static final int tk_option_btn_size = 0x7f070018;
		public static final int tk_option_container_padding = 0x7f070019;
		public static final int txt_in_option = 0x7f07001a;
		public static final int udesk_1 = 0x7f07001b;
		public static final int udesk_10 = 0x7f07001c;
		public static final int udesk_15 = 0x7f07001d;
		public static final int udesk_2 = 0x7f07001e;
		public static final int udesk_20 = 0x7f07001f;
		public static final int udesk_22 = 0x7f070020;
		public static final int udesk_25 = 0x7f070021;
		public static final int udesk_3 = 0x7f070022;
		public static final int udesk_30 = 0x7f070023;
		public static final int udesk_35 = 0x7f070024;
		public static final int udesk_4 = 0x7f070025;
		public static final int udesk_40 = 0x7f070026;
		public static final int udesk_45 = 0x7f070027;
		public static final int udesk_5 = 0x7f070028;
		public static final int udesk_50 = 0x7f070029;
		public static final int udesk_55 = 0x7f07002a;
		public static final int udesk_60 = 0x7f07002b;
		public static final int udesk_70 = 0x7f07002c;
		public static final int udesk_8 = 0x7f07002d;
		public static final int udesk_80 = 0x7f07002e;
		public static final int udesk_agent_state_bottom = 0x7f07002f;
		public static final int udesk_chat_context_margin_other_derction = 0x7f070030;
		public static final int udesk_chat_head = 0x7f070031;
		public static final int udesk_chat_head_margin = 0x7f070032;
		public static final int udesk_chat_head_margin_left_or_right = 0x7f070033;
		public static final int udesk_chat_msg_send_fail_pic = 0x7f070034;
		public static final int udesk_im_avatar_border_width = 0x7f070035;
		public static final int udesk_im_avatar_width_height = 0x7f070036;
		public static final int udesk_im_commondity_width_height = 0x7f070037;
		public static final int udesk_im_divider_height = 0x7f070038;
		public static final int udesk_im_emoji_height = 0x7f070039;
		public static final int udesk_im_emoji_width = 0x7f07003a;
		public static final int udesk_im_item_padding_left_right_max = 0x7f07003b;
		public static final int udesk_im_item_padding_left_right_min = 0x7f07003c;
		public static final int udesk_im_item_padding_top_bottom = 0x7f07003d;
		public static final int udesk_im_message_margin_left_right = 0x7f07003e;
		public static final int udesk_im_move_to_cancel_offset = 0x7f07003f;
		public static final int udesk_im_record_popup_height = 0x7f070040;
		public static final int udesk_im_record_popup_status_height = 0x7f070041;
		public static final int udesk_im_record_popup_txt_height = 0x7f070042;
		public static final int udesk_im_record_popup_width = 0x7f070043;
		public static final int udesk_navi_text_size = 0x7f070044;
		public static final int udesk_navi_title_padding = 0x7f070045;
		public static final int udesk_sp12 = 0x7f070046;
		public static final int udesk_sp14 = 0x7f070047;
		public static final int udesk_sp16 = 0x7f070048;
		public static final int udesk_sp18 = 0x7f070049;
		public static final int udesk_sp20 = 0x7f07004a;
		public static final int udesk_titlebar_agent_state_size = 0x7f07004b;
		public static final int udesk_titlebar_height = 0x7f07004c;
		public static final int udesk_titlebar_left_margin = 0x7f07004d;
		public static final int udesk_titlebar_padding = 0x7f07004e;
		public static final int udesk_titlebar_right_margin = 0x7f07004f;
		public static final int udesk_titlebar_title_size = 0x7f070050;
		public static final int vgap_op_item = 0x7f070051;
		public static final int welcom_btn_width = 0x7f070052;
	}

	public static final class drawable {
		public static final int acc_bg_rl = 0x7f020000;
		public static final int acc_btn_bg = 0x7f020001;
		public static final int acc_ic_cancel = 0x7f020002;
		public static final int acc_ic_qq_login = 0x7f020003;
		public static final int acc_ic_qq_pressed = 0x7f020004;
		public static final int acc_ic_sina_login = 0x7f020005;
		public static final int acc_ic_sina_pressed = 0x7f020006;
		public static final int acc_ic_teacher_enter = 0x7f020007;
		public static final int acc_ic_wx_login = 0x7f020008;
		public static final int acc_ic_wx_pressed = 0x7f020009;
		public static final int acc_inputbox_bg = 0x7f02000a;
		public static final int acc_login_enable_false = 0x7f02000b;
		public static final int anim_play_voice = 0x7f02000c;
		public static final int app_update_icon = 0x7f02000d;
		public static final int ask_faq_anim_rotate = 0x7f02000e;
		public static final int ask_faq_anim_static = 0x7f02000f;
		public static final int bannerdll = 0x7f020010;
		public static final int bannerdllcur = 0x7f020011;
		public static final int bg_bottom = 0x7f020012;
		public static final int bg_feedback = 0x7f020013;
		public static final int bg_ib_myask_normal = 0x7f020014;
		public static final int bg_ib_myask_select = 0x7f020015;
		public static final int bg_my_faq_message = 0x7f020016;
		public static final int bg_myask = 0x7f020017;
		public static final int bg_myspace_user_level = 0x7f020018;
		public static final int bg_push_message = 0x7f020019;
		public static final int bg_ranking_number = 0x7f02001a;
		public static final int bg_zb_detail_price = 0x7f02001b;
		public static final int bottom_bar_faq_normal = 0x7f02001c;
		public static final int bottom_bar_faq_pack_normal = 0x7f02001d;
		public static final int bottom_bar_faq_pack_selected = 0x7f02001e;
		public static final int bottom_bar_faq_selected = 0x7f02001f;
		public static final int bottom_bar_mine_normal = 0x7f020020;
		public static final int bottom_bar_mine_selected = 0x7f020021;
		public static final int bottom_bar_sp_normal = 0x7f020022;
		public static final int bottom_bar_sp_normald = 0x7f020023;
		public static final int bottom_bar_sp_selected = 0x7f020024;
		public static final int bottom_bar_sp_selectedd = 0x7f020025;
		public static final int bottom_bar_study_normal = 0x7f020026;
		public static final int bottom_bar_study_selected = 0x7f020027;
		public static final int btn_acct_modifyinfo = 0x7f020028;
		public static final int btn_dialog_left = 0x7f020029;
		public static final int btn_dialog_ok = 0x7f02002a;
		public static final int btn_dialog_right = 0x7f02002b;
		public static final int button_point = 0x7f02002c;
		public static final int camera_ic_choose_check = 0x7f02002d;
		public static final int camera_ic_choose_no_check = 0x7f02002e;
		public static final int camera_ic_del_img = 0x7f02002f;
		public static final int cancel_btn_bg = 0x7f020030;
		public static final int chat_me = 0x7f020031;
		public static final int def_banner = 0x7f020032;
		public static final int dialog_confirm_bg = 0x7f020033;
		public static final int dialog_progress_bg = 0x7f020034;
		public static final int exam_date_txt_bg = 0x7f020035;
		public static final int exam_helper = 0x7f020036;
		public static final int faq_bg_details_voice = 0x7f020037;
		public static final int faq_bg_ditails_edittext = 0x7f020038;
		public static final int faq_bg_push_item = 0x7f020039;
		public static final int faq_bg_send_msg = 0x7f02003a;
		public static final int faq_bg_table_menu = 0x7f02003b;
		public static final int faq_bg_table_menu2 = 0x7f02003c;
		public static final int faq_bg_tag_not_look = 0x7f02003d;
		public static final int faq_bg_textview = 0x7f02003e;
		public static final int faq_close_subject_menu = 0x7f02003f;
		public static final int faq_details_bg_normal = 0x7f020040;
		public static final int faq_details_landlord_not_dian_zan = 0x7f020041;
		public static final int faq_ic_add_img = 0x7f020042;
		public static final int faq_ic_add_record = 0x7f020043;
		public static final int faq_ic_details_add_img = 0x7f020044;
		public static final int faq_ic_details_collect = 0x7f020045;
		public static final int faq_ic_details_comment_best = 0x7f020046;
		public static final int faq_ic_details_delt = 0x7f020047;
		public static final int faq_ic_details_dianzhan = 0x7f020048;
		public static final int faq_ic_details_has_collect = 0x7f020049;
		public static final int faq_ic_details_open_album = 0x7f02004a;
		public static final int faq_ic_details_open_camera = 0x7f02004b;
		public static final int faq_ic_details_record = 0x7f02004c;
		public static final int faq_ic_details_reply = 0x7f02004d;
		public static final int faq_ic_details_share = 0x7f02004e;
		public static final int faq_ic_details_this_best = 0x7f02004f;
		public static final int faq_ic_details_voice_play = 0x7f020050;
		public static final int faq_ic_details_voice_start = 0x7f020051;
		public static final int faq_ic_details_voice_stop = 0x7f020052;
		public static final int faq_ic_details_zan_normal = 0x7f020053;
		public static final int faq_ic_detials_not_dian_zan = 0x7f020054;
		public static final int faq_ic_dianz_zan = 0x7f020055;
		public static final int faq_ic_entry_ask = 0x7f020056;
		public static final int faq_ic_my_ask_have_message = 0x7f020057;
		public static final int faq_ic_my_ask_record_finish = 0x7f020058;
		public static final int faq_ic_my_faq_empty = 0x7f020059;
		public static final int faq_ic_reply_num = 0x7f02005a;
		public static final int faq_ic_search_faq = 0x7f02005b;
		public static final int faq_ic_tk_title = 0x7f02005c;
		public static final int faq_ic_trends_empty = 0x7f02005d;
		public static final int faq_ic_trends_headline = 0x7f02005e;
		public static final int faq_ic_trends_title = 0x7f02005f;
		public static final int faq_ic_voice_circle_progress = 0x7f020060;
		public static final int faq_ic_voice_not_play = 0x7f020061;
		public static final int faq_ic_voice_playing = 0x7f020062;
		public static final int faq_no_data = 0x7f020063;
		public static final int faq_open_subject_menu = 0x7f020064;
		public static final int faq_progress_rotate = 0x7f020065;
		public static final int faq_search_bg = 0x7f020066;
		public static final int faq_sel_details_my_reply = 0x7f020067;
		public static final int gen_bg = 0x7f020068;
		public static final int gen_bg_default = 0x7f0201de;
		public static final int gen_bg_no_wifi = 0x7f020069;
		public static final int gen_bg_pressed = 0x7f0201df;
		public static final int gen_bg_presseds = 0x7f0201e0;
		public static final int gen_bg_shape = 0x7f02006a;
		public static final int gen_bg_under_line = 0x7f02006b;
		public static final int gen_bg_user_img = 0x7f02006c;
		public static final int gen_img_default = 0x7f02006d;
		public static final int gen_segment_checked = 0x7f02006e;
		public static final int gen_segment_default = 0x7f02006f;
		public static final int gen_sel_bg_pressed = 0x7f020070;
		public static final int gen_sel_maincolor_black = 0x7f020071;
		public static final int gen_sel_maincolor_tran = 0x7f020072;
		public static final int gen_sel_txt_maincolor_white = 0x7f020073;
		public static final int getcode_bt_bg = 0x7f020074;
		public static final int getcode_unchecked_bt_bg = 0x7f020075;
		public static final int has_new_version = 0x7f020076;
		public static final int headline_bg_stage = 0x7f020077;
		public static final int hl_bg_details_window = 0x7f020078;
		public static final int hl_ic_details_right = 0x7f020079;
		public static final int hl_ic_details_share_look = 0x7f02007a;
		public static final int hl_ic_look_news = 0x7f02007b;
		public static final int hl_ic_share = 0x7f02007c;
		public static final int ic_bg_user_info = 0x7f02007d;
		public static final int ic_into_next = 0x7f02007e;
		public static final int ic_launcher = 0x7f02007f;
		public static final int ic_modify_del_editor = 0x7f020080;
		public static final int ic_my_ask = 0x7f020081;
		public static final int ic_qq_click_down = 0x7f020082;
		public static final int ic_qq_click_up = 0x7f020083;
		public static final int ic_quan_my_ask = 0x7f020084;
		public static final int ic_zb_detail = 0x7f020085;
		public static final int ic_zb_detail_count_down = 0x7f020086;
		public static final int ic_zb_detail_free = 0x7f020087;
		public static final int ic_zb_detail_order_num = 0x7f020088;
		public static final int ic_zb_detail_strat_time = 0x7f020089;
		public static final int ic_zb_detail_teacher_name = 0x7f02008a;
		public static final int ic_zb_detail_title = 0x7f02008b;
		public static final int layer_list_seekbar_bg = 0x7f02008c;
		public static final int link_line = 0x7f02008d;
		public static final int loading_pic = 0x7f02008e;
		public static final int login_bt_bg = 0x7f02008f;
		public static final int main_bg_unread = 0x7f020090;
		public static final int mb_ic_each_fans = 0x7f020091;
		public static final int mb_ic_home = 0x7f020092;
		public static final int mb_ic_no_fans = 0x7f020093;
		public static final int mb_ic_not_fans = 0x7f020094;
		public static final int mb_ic_not_follow = 0x7f020095;
		public static final int media_banner_volume = 0x7f020096;
		public static final int media_ic_fullscreen = 0x7f020097;
		public static final int media_ic_play = 0x7f020098;
		public static final int media_ic_small_screen = 0x7f020099;
		public static final int media_ic_stop = 0x7f02009a;
		public static final int media_ic_volume = 0x7f02009b;
		public static final int media_shap_radius_corner = 0x7f02009c;
		public static final int media_video_bannerdll = 0x7f02009d;
		public static final int midia_ic_volume_not = 0x7f02009e;
		public static final int my_bg_share = 0x7f02009f;
		public static final int my_ic_city = 0x7f0200a0;
		public static final int my_ic_city_select = 0x7f0200a1;
		public static final int my_ic_default_head = 0x7f0200a2;
		public static final int my_ic_exam_date = 0x7f0200a3;
		public static final int my_ic_exam_day = 0x7f0200a4;
		public static final int my_ic_exam_time = 0x7f0200a5;
		public static final int my_ic_exercise = 0x7f0200a6;
		public static final int my_ic_faq = 0x7f0200a7;
		public static final int my_ic_live = 0x7f0200a8;
		public static final int my_ic_nextstep = 0x7f0200a9;
		public static final int my_ic_now_city = 0x7f0200aa;
		public static final int my_ic_rank = 0x7f0200ab;
		public static final int my_ic_ranking = 0x7f0200ac;
		public static final int my_ic_setting = 0x7f0200ad;
		public static final int my_ic_share = 0x7f0200ae;
		public static final int my_ic_shop = 0x7f0200af;
		public static final int my_save_nickname_enable = 0x7f0201e1;
		public static final int my_text_normal = 0x7f0201e2;
		public static final int my_text_pressed = 0x7f0201e3;
		public static final int my_text_selected = 0x7f0201e4;
		public static final int myask_bg_shadow = 0x7f0200b0;
		public static final int myask_sel_bg_ib = 0x7f0200b1;
		public static final int myspace_bg_num = 0x7f0200b2;
		public static final int no_trade_log = 0x7f0200b3;
		public static final int no_wife_state = 0x7f0200b4;
		public static final int op_bg_level_up = 0x7f0200b5;
		public static final int op_bg_sh_level_down = 0x7f0200b6;
		public static final int op_bg_sh_level_up = 0x7f0200b7;
		public static final int op_ic_level_up = 0x7f0200b8;
		public static final int op_sel_ranking_left = 0x7f0200b9;
		public static final int op_sel_ranking_right = 0x7f0200ba;
		public static final int op_update_version_progress = 0x7f0200bb;
		public static final int orange = 0x7f0201e5;
		public static final int oval_bg_dark = 0x7f0200bc;
		public static final int point_line = 0x7f0200bd;
		public static final int push_message_system_photo = 0x7f0200be;
		public static final int puw_bg_corners = 0x7f0200bf;
		public static final int puw_bg_left_corners = 0x7f0200c0;
		public static final int puw_bg_left_false_corners = 0x7f0200c1;
		public static final int puw_bg_right_corners = 0x7f0200c2;
		public static final int puw_bg_right_false_corners = 0x7f0200c3;
		public static final int puw_bt_selecter_left = 0x7f0200c4;
		public static final int puw_bt_selecter_right = 0x7f0200c5;
		public static final int rank_first = 0x7f0200c6;
		public static final int rank_second = 0x7f0200c7;
		public static final int rank_third = 0x7f0200c8;
		public static final int search = 0x7f0200c9;
		public static final int sel_bg_qq = 0x7f0200ca;
		public static final int sel_bg_sina = 0x7f0200cb;
		public static final int sel_bg_weixin = 0x7f0200cc;
		public static final int sel_btnbg_op_course = 0x7f0200cd;
		public static final int sel_choose_table_textcolor = 0x7f0200ce;
		public static final int sel_faq_package_press = 0x7f0200cf;
		public static final int sel_modify_textview_bg = 0x7f0200d0;
		public static final int sel_simple = 0x7f0200d1;
		public static final int shadow_dn = 0x7f0200d2;
		public static final int shadow_up = 0x7f0200d3;
		public static final int shap_bg_login_register = 0x7f0200d4;
		public static final int shap_change_color = 0x7f0200d5;
		public static final int shap_corner_pop = 0x7f0200d6;
		public static final int shap_modify_birth_btn = 0x7f0200d7;
		public static final int shap_round_rect = 0x7f0200d8;
		public static final int shape_dialog_txt = 0x7f0200d9;
		public static final int shape_dialog_wait = 0x7f0200da;
		public static final int share_copy_link = 0x7f0200db;
		public static final int share_qq = 0x7f0200dc;
		public static final int share_qq_zone = 0x7f0200dd;
		public static final int share_sina = 0x7f0200de;
		public static final int share_wx = 0x7f0200df;
		public static final int share_wx_mom = 0x7f0200e0;
		public static final int small_ic_launcher = 0x7f0200e1;
		public static final int ssdk_auth_title_back = 0x7f0200e2;
		public static final int ssdk_back_arr = 0x7f0200e3;
		public static final int ssdk_logo = 0x7f0200e4;
		public static final int ssdk_oks_auth_follow_cb_chd = 0x7f0200e5;
		public static final int ssdk_oks_auth_follow_cb_unc = 0x7f0200e6;
		public static final int ssdk_oks_auth_title_back = 0x7f0200e7;
		public static final int ssdk_oks_blue_point = 0x7f0200e8;
		public static final int ssdk_oks_btn_back_nor = 0x7f0200e9;
		public static final int ssdk_oks_classic_platform_corners_bg = 0x7f0200ea;
		public static final int ssdk_oks_edittext_back = 0x7f0200eb;
		public static final int ssdk_oks_img_cancel = 0x7f0200ec;
		public static final int ssdk_oks_light_blue_point = 0x7f0200ed;
		public static final int ssdk_oks_logo_qq = 0x7f0200ee;
		public static final int ssdk_oks_logo_qzone = 0x7f0200ef;
		public static final int ssdk_oks_logo_sinaweibo = 0x7f0200f0;
		public static final int ssdk_oks_logo_wechat = 0x7f0200f1;
		public static final int ssdk_oks_logo_wechatfavorite = 0x7f0200f2;
		public static final int ssdk_oks_logo_wechatmoments = 0x7f0200f3;
		public static final int ssdk_oks_pin = 0x7f0200f4;
		public static final int ssdk_oks_ptr_ptr = 0x7f0200f5;
		public static final int ssdk_oks_shake_to_share_back = 0x7f0200f6;
		public static final int ssdk_oks_skyblue_actionbar_back_btn = 0x7f0200f7;
		public static final int ssdk_oks_skyblue_actionbar_ok_btn = 0x7f0200f8;
		public static final int ssdk_oks_skyblue_editpage_bg = 0x7f0200f9;
		public static final int ssdk_oks_skyblue_editpage_close = 0x7f0200fa;
		public static final int ssdk_oks_skyblue_editpage_divider = 0x7f0200fb;
		public static final int ssdk_oks_skyblue_editpage_image_bg = 0x7f0200fc;
		public static final int ssdk_oks_skyblue_editpage_image_remove = 0x7f0200fd;
		public static final int ssdk_oks_skyblue_platform_checked = 0x7f0200fe;
		public static final int ssdk_oks_skyblue_platform_checked_disabled = 0x7f0200ff;
		public static final int ssdk_oks_skyblue_platform_list_item = 0x7f020100;
		public static final int ssdk_oks_skyblue_platform_list_item_selected = 0x7f020101;
		public static final int ssdk_oks_skyblue_platform_list_selector = 0x7f020102;
		public static final int ssdk_oks_title_back = 0x7f020103;
		public static final int ssdk_oks_title_shadow = 0x7f020104;
		public static final int ssdk_oks_yaoyiyao = 0x7f020105;
		public static final int ssdk_title_div = 0x7f020106;
		public static final int st_feedback_content_bg = 0x7f020107;
		public static final int start_guide_1 = 0x7f020108;
		public static final int start_guide_2 = 0x7f020109;
		public static final int start_guide_3 = 0x7f02010a;
		public static final int start_guide_4 = 0x7f02010b;
		public static final int start_guide_5 = 0x7f02010c;
		public static final int start_guide_bg = 0x7f02010d;
		public static final int start_page1 = 0x7f02010e;
		public static final int start_page2 = 0x7f02010f;
		public static final int start_page3 = 0x7f020110;
		public static final int start_page4 = 0x7f020111;
		public static final int start_page5 = 0x7f020112;
		public static final int start_welcome = 0x7f020113;
		public static final int tk_answer_sheet = 0x7f020114;
		public static final int tk_bg_begin_exercise = 0x7f020115;
		public static final int tk_bg_fast_skip_chp = 0x7f020116;
		public static final int tk_bg_item_viewpager = 0x7f020117;
		public static final int tk_bg_submit_paper = 0x7f020118;
		public static final int tk_bg_test_report = 0x7f020119;
		public static final int tk_bg_test_right = 0x7f02011a;
		public static final int tk_bg_test_wrong = 0x7f02011b;
		public static final int tk_bg_topic_num = 0x7f02011c;
		public static final int tk_buy_banner = 0x7f02011d;
		public static final int tk_color_option_do_question = 0x7f02011e;
		public static final int tk_color_option_show_answer = 0x7f02011f;
		public static final int tk_color_option_show_done = 0x7f020120;
		public static final int tk_do_question_guide = 0x7f020121;
		public static final int tk_favor_checked = 0x7f020122;
		public static final int tk_favor_sel = 0x7f020123;
		public static final int tk_favor_unchecked = 0x7f020124;
		public static final int tk_ic_delete = 0x7f020125;
		public static final int tk_ic_faq = 0x7f020126;
		public static final int tk_ic_help = 0x7f020127;
		public static final int tk_ic_page_back = 0x7f020128;
		public static final int tk_ic_video_default = 0x7f020129;
		public static final int tk_ic_video_play = 0x7f02012a;
		public static final int tk_item_chapter_lock = 0x7f02012b;
		public static final int tk_item_chapter_star = 0x7f02012c;
		public static final int tk_item_tip_bg_right = 0x7f02012d;
		public static final int tk_item_tip_bg_wrong = 0x7f02012e;
		public static final int tk_pull_btn = 0x7f02012f;
		public static final int tk_question_serial_bg = 0x7f020130;
		public static final int tk_rule = 0x7f020131;
		public static final int tk_sel_cancel = 0x7f020132;
		public static final int tk_sel_chapter_child = 0x7f020133;
		public static final int tk_sel_option_do_question_mutil = 0x7f020134;
		public static final int tk_sel_option_do_question_single = 0x7f020135;
		public static final int tk_sel_option_show_answer = 0x7f020136;
		public static final int tk_sel_option_show_answer_mutil = 0x7f020137;
		public static final int tk_sel_option_show_answer_single = 0x7f020138;
		public static final int tk_sel_option_show_done = 0x7f020139;
		public static final int tk_sel_option_submit = 0x7f02013a;
		public static final int tk_sel_redo = 0x7f02013b;
		public static final int tk_sel_scan_report = 0x7f02013c;
		public static final int tk_shap_report_redo = 0x7f02013d;
		public static final int tk_submit_paper = 0x7f02013e;
		public static final int tk_tips_result_right = 0x7f02013f;
		public static final int tk_tips_result_wrong = 0x7f020140;
		public static final int transparent = 0x7f0201e6;
		public static final int triangle = 0x7f020141;
		public static final int udek_im_record_long_bg_press = 0x7f020142;
		public static final int udesk_001 = 0x7f020143;
		public static final int udesk_002 = 0x7f020144;
		public static final int udesk_003 = 0x7f020145;
		public static final int udesk_004 = 0x7f020146;
		public static final int udesk_005 = 0x7f020147;
		public static final int udesk_006 = 0x7f020148;
		public static final int udesk_007 = 0x7f020149;
		public static final int udesk_008 = 0x7f02014a;
		public static final int udesk_009 = 0x7f02014b;
		public static final int udesk_010 = 0x7f02014c;
		public static final int udesk_011 = 0x7f02014d;
		public static final int udesk_012 = 0x7f02014e;
		public static final int udesk_013 = 0x7f02014f;
		public static final int udesk_014 = 0x7f020150;
		public static final int udesk_015 = 0x7f020151;
		public static final int udesk_016 = 0x7f020152;
		public static final int udesk_017 = 0x7f020153;
		public static final int udesk_018 = 0x7f020154;
		public static final int udesk_019 = 0x7f020155;
		public static final int udesk_020 = 0x7f020156;
		public static final int udesk_021 = 0x7f020157;
		public static final int udesk_022 = 0x7f020158;
		public static final int udesk_023 = 0x7f020159;
		public static final int udesk_024 = 0x7f02015a;
		public static final int udesk_025 = 0x7f02015b;
		public static final int udesk_026 = 0x7f02015c;
		public static final int udesk_027 = 0x7f02015d;
		public static final int udesk_028 = 0x7f02015e;
		public static final int udesk_029 = 0x7f02015f;
		public static final int udesk_anim_progress = 0x7f020160;
		public static final int udesk_btn_radio_off_disabled_focused_holo_dark = 0x7f020161;
		public static final int udesk_btn_radio_off_disabled_focused_holo_light = 0x7f020162;
		public static final int udesk_btn_radio_off_disabled_holo_dark = 0x7f020163;
		public static final int udesk_btn_radio_off_disabled_holo_light = 0x7f020164;
		public static final int udesk_btn_radio_off_focused_holo_dark = 0x7f020165;
		public static final int udesk_btn_radio_off_focused_holo_light = 0x7f020166;
		public static final int udesk_btn_radio_off_holo_dark = 0x7f020167;
		public static final int udesk_btn_radio_off_holo_light = 0x7f020168;
		public static final int udesk_btn_radio_off_pressed_holo_dark = 0x7f020169;
		public static final int udesk_btn_radio_off_pressed_holo_light = 0x7f02016a;
		public static final int udesk_btn_radio_on_disabled_focused_holo_dark = 0x7f02016b;
		public static final int udesk_btn_radio_on_disabled_focused_holo_light = 0x7f02016c;
		public static final int udesk_btn_radio_on_disabled_holo_dark = 0x7f02016d;
		public static final int udesk_btn_radio_on_disabled_holo_light = 0x7f02016e;
		public static final int udesk_btn_radio_on_focused_holo_dark = 0x7f02016f;
		public static final int udesk_btn_radio_on_focused_holo_light = 0x7f020170;
		public static final int udesk_btn_radio_on_holo_dark = 0x7f020171;
		public static final int udesk_btn_radio_on_holo_light = 0x7f020172;
		public static final int udesk_btn_radio_on_pressed_holo_dark = 0x7f020173;
		public static final int udesk_btn_radio_on_pressed_holo_light = 0x7f020174;
		public static final int udesk_choice_more = 0x7f020175;
		public static final int udesk_common_language_bg = 0x7f020176;
		public static final int udesk_commondity_default_thumbnail = 0x7f0201e7;
		public static final int udesk_defalut_image_loading = 0x7f020177;
		public static final int udesk_defualt_failure = 0x7f020178;
		public static final int udesk_dlg_bg_selector = 0x7f020179;
		public static final int udesk_dlg_select_item_drawable = 0x7f02017a;
		public static final int udesk_dlg_select_item_pressed_radio = 0x7f02017b;
		public static final int udesk_dlg_select_item_pressed_radio2 = 0x7f02017c;
		public static final int udesk_dlg_select_singlechoice_check_mark_light = 0x7f02017d;
		public static final int udesk_emotion_img = 0x7f02017e;
		public static final int udesk_helper_shape_bg = 0x7f02017f;
		public static final int udesk_helpersearch_editext = 0x7f020180;
		public static final int udesk_ic_arrow = 0x7f020181;
		public static final int udesk_ic_option_camera = 0x7f020182;
		public static final int udesk_ic_option_photo = 0x7f020183;
		public static final int udesk_ic_search = 0x7f020184;
		public static final int udesk_im_conversation_bg = 0x7f0201e8;
		public static final int udesk_im_conversation_list_selector = 0x7f0201e9;
		public static final int udesk_im_default_agent_avatar = 0x7f020185;
		public static final int udesk_im_default_user_avatar = 0x7f020186;
		public static final int udesk_im_divider = 0x7f0201ea;
		public static final int udesk_im_input_bg = 0x7f020187;
		public static final int udesk_im_input_emoji = 0x7f020188;
		public static final int udesk_im_input_emoji_press = 0x7f020189;
		public static final int udesk_im_input_emoji_selector = 0x7f02018a;
		public static final int udesk_im_input_options = 0x7f02018b;
		public static final int udesk_im_input_options_press = 0x7f02018c;
		public static final int udesk_im_input_options_selector = 0x7f02018d;
		public static final int udesk_im_item_bg_left = 0x7f02018e;
		public static final int udesk_im_item_bg_right = 0x7f02018f;
		public static final int udesk_im_record_cancel = 0x7f020190;
		public static final int udesk_im_record_left_default = 0x7f020191;
		public static final int udesk_im_record_left_play1 = 0x7f020192;
		public static final int udesk_im_record_left_play2 = 0x7f020193;
		public static final int udesk_im_record_long_bg = 0x7f020194;
		public static final int udesk_im_record_play_left = 0x7f020195;
		public static final int udesk_im_record_play_right = 0x7f020196;
		public static final int udesk_im_record_right_default = 0x7f020197;
		public static final int udesk_im_record_right_play1 = 0x7f020198;
		public static final int udesk_im_record_right_play2 = 0x7f020199;
		public static final int udesk_im_record_too_short = 0x7f02019a;
		public static final int udesk_im_recording1 = 0x7f02019b;
		public static final int udesk_im_recording10 = 0x7f02019c;
		public static final int udesk_im_recording2 = 0x7f02019d;
		public static final int udesk_im_recording3 = 0x7f02019e;
		public static final int udesk_im_recording4 = 0x7f02019f;
		public static final int udesk_im_recording5 = 0x7f0201a0;
		public static final int udesk_im_recording6 = 0x7f0201a1;
		public static final int udesk_im_recording7 = 0x7f0201a2;
		public static final int udesk_im_recording8 = 0x7f0201a3;
		public static final int udesk_im_recording9 = 0x7f0201a4;
		public static final int udesk_im_retry = 0x7f0201a5;
		public static final int udesk_im_send = 0x7f0201a6;
		public static final int udesk_im_send_press = 0x7f0201a7;
		public static final int udesk_im_send_selector = 0x7f0201a8;
		public static final int udesk_imgroup_bg_selector = 0x7f0201a9;
		public static final int udesk_keyboard_img = 0x7f0201aa;
		public static final int udesk_notify_icon = 0x7f0201ab;
		public static final int udesk_pop_background = 0x7f0201ac;
		public static final int udesk_popvodieo_bg = 0x7f0201ad;
		public static final int udesk_progressbar = 0x7f0201ae;
		public static final int udesk_record_img = 0x7f0201af;
		public static final int udesk_titlebar_back = 0x7f0201b0;
		public static final int update_dialog_bg = 0x7f0201b1;
		public static final int v_anim1 = 0x7f0201b2;
		public static final int v_anim2 = 0x7f0201b3;
		public static final int video_bannerdll = 0x7f0201b4;
		public static final int voice_bg_circle = 0x7f0201b5;
		public static final int voice_gb_circle_record = 0x7f0201b6;
		public static final int voice_ic_pause = 0x7f0201b7;
		public static final int voice_ic_play = 0x7f0201b8;
		public static final int voice_ic_record = 0x7f0201b9;
		public static final int voice_ic_record_finish = 0x7f0201ba;
		public static final int white = 0x7f0201eb;
		public static final int zb_all_dn = 0x7f0201bb;
		public static final int zb_all_up = 0x7f0201bc;
		public static final int zb_cb_list_check = 0x7f0201bd;
		public static final int zb_cb_list_uncheck = 0x7f0201be;
		public static final int zb_class_title_dn = 0x7f0201bf;
		public static final int zb_class_title_up = 0x7f0201c0;
		public static final int zb_detail_live_start = 0x7f0201c1;
		public static final int zb_detail_living = 0x7f0201c2;
		public static final int zb_details_btn_back = 0x7f0201c3;
		public static final int zb_home_bar_normal = 0x7f0201c4;
		public static final int zb_home_bar_selected = 0x7f0201c5;
		public static final int zb_home_default_pic = 0x7f0201c6;
		public static final int zb_ic_buy_vip = 0x7f0201c7;
		public static final int zb_ic_home_good_moods = 0x7f0201c8;
		public static final int zb_ic_list_class_being = 0x7f0201c9;
		public static final int zb_ic_list_fast_start = 0x7f0201ca;
		public static final int zb_ic_list_have_living = 0x7f0201cb;
		public static final int zb_ic_list_yet_order = 0x7f0201cc;
		public static final int zb_ic_share = 0x7f0201cd;
		public static final int zb_ic_share_checked = 0x7f0201ce;
		public static final int zb_room_add_chart = 0x7f0201cf;
		public static final int zb_room_add_face = 0x7f0201d0;
		public static final int zb_room_add_img = 0x7f0201d1;
		public static final int zb_room_all_screen_small = 0x7f0201d2;
		public static final int zb_room_etbg_form_border = 0x7f0201d3;
		public static final int zb_room_ic_all_sreen_landscape = 0x7f0201d4;
		public static final int zb_room_ic_choose_photo = 0x7f0201d5;
		public static final int zb_room_ic_no_listen = 0x7f0201d6;
		public static final int zb_room_ic_question = 0x7f0201d7;
		public static final int zb_room_ic_user_camera = 0x7f0201d8;
		public static final int zb_room_listen_mute_small = 0x7f0201d9;
		public static final int zb_room_listen_small = 0x7f0201da;
		public static final int zb_room_msg = 0x7f0201db;
		public static final int zb_sel_qq99 = 0x7f0201dc;
		public static final int zb_sel_share = 0x7f0201dd;
	}

	public static final class id {
		public static final int ac_tv_know_perminssion = 0x7f08005a;
		public static final int accordion = 0x7f08000d;
		public static final int actionbarLayout = 0x7f0801b8;
		public static final int actv = 0x7f08002e;
		public static final int anim_play_voice = 0x7f0800c2;
		public static final int atDescTextView = 0x7f0801c3;
		public static final int atLayout = 0x7f0801be;
		public static final int atTextView = 0x7f0801c2;
		public static final int backImageView = 0x7f0801c6;
		public static final int bar = 0x7f0800ea;
		public static final int bg_zhi_shi_qi = 0x7f0800cf;
		public static final int both = 0x7f080019;
		public static final int bottom = 0x7f08001a;
		public static final int btn_about_us = 0x7f080178;
		public static final int btn_adv = 0x7f080142;
		public static final int btn_all_msg = 0x7f08028e;
		public static final int btn_alter_psd = 0x7f08003b;
		public static final int btn_bind = 0x7f080051;
		public static final int btn_birthday = 0x7f080048;
		public static final int btn_cancel = 0x7f080036;
		public static final int btn_cancle = 0x7f0801b2;
		public static final int btn_chongzhi = 0x7f080180;
		public static final int btn_city = 0x7f080049;
		public static final int btn_confirm = 0x7f08002d;
		public static final int btn_currentState = 0x7f08004a;
		public static final int btn_detail = 0x7f080297;
		public static final int btn_doctor = 0x7f080035;
		public static final int btn_done = 0x7f080093;
		public static final int btn_eduLevel = 0x7f08004b;
		public static final int btn_etails_send = 0x7f0800b6;
		public static final int btn_exam = 0x7f080040;
		public static final int btn_exit_login = 0x7f08002b;
		public static final int btn_feedback = 0x7f080179;
		public static final int btn_female = 0x7f08003d;
		public static final int btn_hotline = 0x7f08017a;
		public static final int btn_juniorCollege = 0x7f080032;
		public static final int btn_list = 0x7f080298;
		public static final int btn_login = 0x7f080059;
		public static final int btn_login_reg = 0x7f0801dc;
		public static final int btn_man = 0x7f08003c;
		public static final int btn_master = 0x7f080034;
		public static final int btn_nickName = 0x7f080046;
		public static final int btn_others = 0x7f080041;
		public static final int btn_play = 0x7f080084;
		public static final int btn_progress_cancle = 0x7f0801a7;
		public static final int btn_qq_login = 0x7f08005e;
		public static final int btn_question_only = 0x7f080290;
		public static final int btn_register = 0x7f080062;
		public static final int btn_reset_psd = 0x7f080053;
		public static final int btn_screen = 0x7f080085;
		public static final int btn_send = 0x7f0801d0;
		public static final int btn_sex = 0x7f080047;
		public static final int btn_sina_login = 0x7f08005d;
		public static final int btn_start = 0x7f0801dd;
		public static final int btn_study = 0x7f08003f;
		public static final int btn_sure = 0x7f0801b1;
		public static final int btn_teacher_login = 0x7f080066;
		public static final int btn_teacher_only = 0x7f08028f;
		public static final int btn_undergraduate = 0x7f080033;
		public static final int btn_weixin_login = 0x7f08005c;
		public static final int btn_work = 0x7f08003e;
		public static final int cancel = 0x7f0801ae;
		public static final int chart_face_gv = 0x7f0802d3;
		public static final int checkedImageView = 0x7f0801cb;
		public static final int city_name = 0x7f080030;
		public static final int civ_myPhoto = 0x7f080187;
		public static final int closeImageView = 0x7f0801bb;
		public static final int container = 0x7f08011d;
		public static final int countBtn = 0x7f08004d;
		public static final int cubein = 0x7f08000e;
		public static final int cubeout = 0x7f08000f;
		public static final int datePicker = 0x7f08002c;
		public static final int dialog_cancel = 0x7f080118;
		public static final int dialog_confirm = 0x7f080119;
		public static final int dialog_container = 0x7f0801f6;
		public static final int dialog_msg_text = 0x7f080117;
		public static final int divider = 0x7f0801bc;
		public static final int drawerContainer = 0x7f08006a;
		public static final int ed_wirte_faq_content = 0x7f0800dd;
		public static final int ed_write_title = 0x7f0800da;
		public static final int edit__nickname = 0x7f080054;
		public static final int edit_authcode = 0x7f080060;
		public static final int edit_mobile = 0x7f08005f;
		public static final int edit_psd = 0x7f080057;
		public static final int edit_teacher_account = 0x7f080064;
		public static final int edit_teacher_psd = 0x7f080065;
		public static final int edit_user_account = 0x7f080056;
		public static final int edt_context = 0x7f0801cf;
		public static final int et_chart = 0x7f0802cb;
		public static final int et_content = 0x7f0800b0;
		public static final int et_nickname = 0x7f080037;
		public static final int et_search = 0x7f0800e8;
		public static final int exam_day = 0x7f080163;
		public static final int exam_month = 0x7f080162;
		public static final int exam_rest_day = 0x7f08015f;
		public static final int exam_year = 0x7f080161;
		public static final int exit_teacher = 0x7f0800e6;
		public static final int expand_value = 0x7f080245;
		public static final int face_dot = 0x7f0802d2;
		public static final int face_dots_container = 0x7f0802d1;
		public static final int face_img = 0x7f0802c0;
		public static final int face_text = 0x7f0802c1;
		public static final int face_viewpager = 0x7f0802d0;
		public static final int faq_details_layout = 0x7f0800ad;
		public static final int faq_img_group = 0x7f0800e2;
		public static final int faq_line_group = 0x7f080110;
		public static final int faq_package_list = 0x7f0800e7;
		public static final int faq_search_group = 0x7f0800ec;
		public static final int faq_trends_layout = 0x7f0800ed;
		public static final int faq_tv_num = 0x7f080103;
		public static final int faq_tv_ti_title = 0x7f0800ac;
		public static final int fliphorizontal = 0x7f080010;
		public static final int flipvertical = 0x7f080011;
		public static final int fm_group = 0x7f080143;
		public static final int frameLayout = 0x7f0801d8;
		public static final int from_album = 0x7f0801ad;
		public static final int gen_again_load_data = 0x7f08011b;
		public static final int gen_btn_topback = 0x7f080000;
		public static final int gen_btn_topleft = 0x7f080001;
		public static final int gen_btn_topright = 0x7f080002;
		public static final int gen_empty_data_container = 0x7f080003;
		public static final int gen_empty_frame = 0x7f080004;
		public static final int gen_empty_image = 0x7f080005;
		public static final int gen_empty_layout = 0x7f080006;
		public static final int gen_empty_refresh_layout = 0x7f080007;
		public static final int gen_empty_text = 0x7f080008;
		public static final int gen_item_line_dn = 0x7f08011a;
		public static final int gen_iv_first = 0x7f080009;
		public static final int gen_iv_second = 0x7f08000a;
		public static final int gen_iv_three = 0x7f08000b;
		public static final int gen_listview_layout = 0x7f08011c;
		public static final int gen_play_voice = 0x7f08009e;
		public static final int gen_view_mask = 0x7f080216;
		public static final int gpContainer = 0x7f08000c;
		public static final int gp_body = 0x7f080091;
		public static final int gp_category = 0x7f0800c7;
		public static final int gp_ctrlbar = 0x7f080083;
		public static final int gp_infobar = 0x7f080078;
		public static final int gp_playerctrl = 0x7f080077;
		public static final int gp_root = 0x7f080090;
		public static final int gp_student_category = 0x7f08006c;
		public static final int gp_tabbar = 0x7f080296;
		public static final int gp_teacher_category = 0x7f080072;
		public static final int gp_videoarea = 0x7f080075;
		public static final int gridView = 0x7f0801c8;
		public static final int gv_album = 0x7f08008c;
		public static final int gv_imgs = 0x7f0800b9;
		public static final int hScrollView = 0x7f0801c0;
		public static final int headTitleView = 0x7f080292;
		public static final int hl_animation_group = 0x7f080126;
		public static final int hl_click_look_all = 0x7f080129;
		public static final int hl_click_share = 0x7f080128;
		public static final int hl_container = 0x7f080124;
		public static final int hl_headline_group = 0x7f080131;
		public static final int hl_item_tv_stage = 0x7f080122;
		public static final int hl_item_tv_title = 0x7f080123;
		public static final int hl_ll = 0x7f080127;
		public static final int hl_share_look_group = 0x7f080125;
		public static final int hl_title_group1 = 0x7f080132;
		public static final int hl_title_group2 = 0x7f080135;
		public static final int hl_tv_stage1 = 0x7f080133;
		public static final int hl_tv_stage2 = 0x7f080136;
		public static final int hl_tv_title1 = 0x7f080134;
		public static final int hl_tv_title2 = 0x7f080137;
		public static final int home_stu_group = 0x7f08006d;
		public static final int ib_subject_menu = 0x7f0800a8;
		public static final int ic_check_version = 0x7f080176;
		public static final int ic_media_top_faq = 0x7f08007d;
		public static final int id_send_contener = 0x7f08024f;
		public static final int imageRemoveBtn = 0x7f0801c5;
		public static final int imageView = 0x7f0801c4;
		public static final int image_face = 0x7f0802c9;
		public static final int imagesLinearLayout = 0x7f0801c1;
		public static final int imgHead = 0x7f080293;
		public static final int imgPageIndex = 0x7f0801da;
		public static final int imgPlus = 0x7f0802ca;
		public static final int img_chat = 0x7f0802c8;
		public static final int img_choose_photo = 0x7f0802ce;
		public static final int img_download = 0x7f08007c;
		public static final int img_full_screen = 0x7f08028a;
		public static final int img_headicon = 0x7f0802d4;
		public static final int img_left_head = 0x7f0801d6;
		public static final int img_open_camera = 0x7f0802cf;
		public static final int img_pic = 0x7f0802d8;
		public static final int img_point = 0x7f08015b;
		public static final int img_ppt_title_back = 0x7f080287;
		public static final int img_right_head = 0x7f0801d3;
		public static final int img_title_back = 0x7f080079;
		public static final int img_unread = 0x7f08011f;
		public static final int img_volume = 0x7f080080;
		public static final int input_authcode = 0x7f08004f;
		public static final int input_mobile = 0x7f08004e;
		public static final int input_new_psd = 0x7f080052;
		public static final int input_new_pwd = 0x7f080039;
		public static final int input_new_pwd_again = 0x7f08003a;
		public static final int input_old_psd = 0x7f080038;
		public static final int input_yq_code = 0x7f080061;
		public static final int iv_ablum_img = 0x7f08008e;
		public static final int iv_ablum_selected_tag = 0x7f08008f;
		public static final int iv_acc_qq = 0x7f080026;
		public static final int iv_acc_sina = 0x7f080029;
		public static final int iv_acc_weixin = 0x7f080023;
		public static final int iv_alter_psd = 0x7f080021;
		public static final int iv_avatar = 0x7f080045;
		public static final int iv_back = 0x7f080294;
		public static final int iv_banner = 0x7f080215;
		public static final int iv_bind_phone = 0x7f08001d;
		public static final int iv_buy_exercise = 0x7f0801e9;
		public static final int iv_city_selected = 0x7f08012c;
		public static final int iv_details_add_img = 0x7f0800b4;
		public static final int iv_details_add_voice = 0x7f0800b2;
		public static final int iv_details_user_photo = 0x7f0800f0;
		public static final int iv_faq_user_photo = 0x7f080107;
		public static final int iv_headline = 0x7f08012f;
		public static final int iv_icon = 0x7f08011e;
		public static final int iv_landlord_photo = 0x7f080096;
		public static final int iv_media_top_menu = 0x7f08007b;
		public static final int iv_my_setting = 0x7f080182;
		public static final int iv_new_version = 0x7f080175;
		public static final int iv_nextstep = 0x7f080044;
		public static final int iv_play = 0x7f080217;
		public static final int iv_play_record = 0x7f0800bd;
		public static final int iv_play_voice = 0x7f080276;
		public static final int iv_play_voice_anim = 0x7f0800fa;
		public static final int iv_ranking = 0x7f08013a;
		public static final int iv_ranking_avatar = 0x7f08013c;
		public static final int iv_zb_detail = 0x7f0802bb;
		public static final int iv_zb_detail_qq = 0x7f0802a9;
		public static final int iv_zb_detail_share = 0x7f0802a8;
		public static final int jazzy_pager = 0x7f080138;
		public static final int ke_wb_sibo = 0x7f080141;
		public static final int line = 0x7f0801db;
		public static final int lineView = 0x7f0802a0;
		public static final int list_group = 0x7f08028c;
		public static final int list_my_answer = 0x7f0800e4;
		public static final int list_my_answer_best = 0x7f0800e5;
		public static final int list_no_answer = 0x7f0800e3;
		public static final int listview_menu = 0x7f080082;
		public static final int llBottomView = 0x7f0802a7;
		public static final int llMidView = 0x7f080295;
		public static final int ll_avatar = 0x7f0801ab;
		public static final int ll_bomb_box = 0x7f080069;
		public static final int ll_calculate_time_group = 0x7f0800be;
		public static final int ll_choose_subject = 0x7f0800a7;
		public static final int ll_content_view = 0x7f0802d5;
		public static final int ll_detail = 0x7f080299;
		public static final int ll_details_faq_img_group = 0x7f0800f7;
		public static final int ll_edit_msg = 0x7f0801cd;
		public static final int ll_faq_study_coin = 0x7f080189;
		public static final int ll_head_group = 0x7f08012e;
		public static final int ll_img_content = 0x7f08010c;
		public static final int ll_landlord_content = 0x7f080098;
		public static final int ll_landlord_faq_img_group = 0x7f08009d;
		public static final int ll_lv = 0x7f0800aa;
		public static final int ll_no_login = 0x7f080183;
		public static final int ll_not_reply = 0x7f0800a5;
		public static final int ll_photo_view = 0x7f0802cd;
		public static final int ll_point_view = 0x7f080139;
		public static final int ll_ppt_bottom = 0x7f080289;
		public static final int ll_psd = 0x7f08001f;
		public static final int ll_ratio = 0x7f0801fa;
		public static final int ll_search_groups = 0x7f0800e9;
		public static final int ll_selected_img_group = 0x7f0800de;
		public static final int ll_share = 0x7f08017b;
		public static final int ll_subject_table = 0x7f0800a6;
		public static final int ll_talk99 = 0x7f080164;
		public static final int ll_update = 0x7f0801aa;
		public static final int ll_user_part = 0x7f080148;
		public static final int ll_viewpager = 0x7f080203;
		public static final int logoImageView = 0x7f0801c9;
		public static final int lv_city = 0x7f080031;
		public static final int lv_communicate = 0x7f0801ce;
		public static final int lv_live_list = 0x7f0802a5;
		public static final int lv_menu = 0x7f0800ab;
		public static final int lv_msg = 0x7f080291;
		public static final int lv_sub_menu = 0x7f0801eb;
		public static final int mainRelLayout = 0x7f0801b9;
		public static final int mb_gp_ask = 0x7f08014e;
		public static final int mb_gp_concerns = 0x7f08014d;
		public static final int mb_gp_fans = 0x7f08014c;
		public static final int mb_gp_reply = 0x7f08014f;
		public static final int mb_group = 0x7f080145;
		public static final int mb_iv_back = 0x7f080147;
		public static final int mb_iv_frost = 0x7f080146;
		public static final int mb_iv_item_photo = 0x7f080154;
		public static final int mb_iv_item_state = 0x7f080159;
		public static final int mb_iv_nextstep = 0x7f080152;
		public static final int mb_iv_photo = 0x7f08014a;
		public static final int mb_list_layout = 0x7f080144;
		public static final int mb_rb_concerns_state = 0x7f080150;
		public static final int mb_tv_count = 0x7f080153;
		public static final int mb_tv_item_asknum = 0x7f080157;
		public static final int mb_tv_item_name = 0x7f080155;
		public static final int mb_tv_item_replynum = 0x7f080158;
		public static final int mb_tv_label = 0x7f080151;
		public static final int mb_tv_name = 0x7f08014b;
		public static final int mb_tv_user_level = 0x7f080156;
		public static final int message_notice = 0x7f080172;
		public static final int my_ansranking_layout = 0x7f08016d;
		public static final int my_askranking_layout = 0x7f08016e;
		public static final int my_chongzhi_list = 0x7f08015d;
		public static final int my_error_log_layout = 0x7f0801f0;
		public static final int my_exercise_flipper = 0x7f0801ee;
		public static final int my_faq_layout = 0x7f080102;
		public static final int my_favor_log_layout = 0x7f0801ef;
		public static final int my_ic_share = 0x7f0800d6;
		public static final int my_rank_flipper = 0x7f08016c;
		public static final int my_tv_first_year = 0x7f08015e;
		public static final int my_tv_second_year = 0x7f080160;
		public static final int nameTextView = 0x7f0801ca;
		public static final int od_radio_answer = 0x7f08016a;
		public static final int od_radio_ask = 0x7f08016b;
		public static final int od_radio_error = 0x7f0801ed;
		public static final int od_radio_favor = 0x7f0801ec;
		public static final int od_segment_group = 0x7f080169;
		public static final int okImageView = 0x7f0801c7;
		public static final int op_iv_bg = 0x7f08019d;
		public static final int op_rb_close = 0x7f0801a3;
		public static final int op_tv_level = 0x7f08019e;
		public static final int op_tv_level_name = 0x7f0801a0;
		public static final int op_tv_login_days = 0x7f0801a1;
		public static final int op_tv_solve_faq = 0x7f0801a2;
		public static final int op_tv_temp = 0x7f08019f;
		public static final int page_back = 0x7f0801ff;
		public static final int parallaxviewpager = 0x7f0801d9;
		public static final int pb = 0x7f08008a;
		public static final int pb_update_progress = 0x7f080273;
		public static final int pop_layout = 0x7f0801b5;
		public static final int pptarea = 0x7f080285;
		public static final int price = 0x7f08015c;
		public static final int progressBar_download = 0x7f0801a6;
		public static final int rb_zb_stutas = 0x7f0802aa;
		public static final int right_top_view = 0x7f08007a;
		public static final int rl_acc_qq = 0x7f080025;
		public static final int rl_acc_sina = 0x7f080028;
		public static final int rl_acc_weixin = 0x7f080022;
		public static final int rl_account_security = 0x7f08004c;
		public static final int rl_advert_view = 0x7f08012d;
		public static final int rl_bottom = 0x7f0800ae;
		public static final int rl_bottom_edit = 0x7f0800af;
		public static final int rl_bottom_view = 0x7f080283;
		public static final int rl_changeAvatar = 0x7f080042;
		public static final int rl_check_version = 0x7f080173;
		public static final int rl_click_add_img = 0x7f0800df;
		public static final int rl_click_add_voice = 0x7f0800e0;
		public static final int rl_click_dian_zan = 0x7f0800a0;
		public static final int rl_click_my_reply = 0x7f0800a2;
		public static final int rl_click_record_voice = 0x7f0800e1;
		public static final int rl_cotent = 0x7f0800ef;
		public static final int rl_detail = 0x7f0802ba;
		public static final int rl_details_comment_best = 0x7f0800fe;
		public static final int rl_details_dian_zan = 0x7f0800fc;
		public static final int rl_details_play_voice = 0x7f0800c1;
		public static final int rl_details_play_voice_group = 0x7f0800ba;
		public static final int rl_details_record = 0x7f0800bb;
		public static final int rl_enter_home = 0x7f080095;
		public static final int rl_fans = 0x7f08018a;
		public static final int rl_faq = 0x7f08006e;
		public static final int rl_faq_first = 0x7f080106;
		public static final int rl_faq_package = 0x7f080073;
		public static final int rl_faq_trends = 0x7f080074;
		public static final int rl_faqcount_log = 0x7f08018e;
		public static final int rl_follow = 0x7f08018c;
		public static final int rl_img_group = 0x7f0800b8;
		public static final int rl_item_play_voice = 0x7f0800f8;
		public static final int rl_left_item = 0x7f0801d5;
		public static final int rl_mine = 0x7f080070;
		public static final int rl_msg = 0x7f08028d;
		public static final int rl_msn_notice = 0x7f080171;
		public static final int rl_my_ask = 0x7f0800d3;
		public static final int rl_my_ask_faq = 0x7f0800c8;
		public static final int rl_my_reply_faq = 0x7f0800cb;
		public static final int rl_parent_view = 0x7f080068;
		public static final int rl_phone = 0x7f08001c;
		public static final int rl_play_voice = 0x7f080275;
		public static final int rl_ppt_top = 0x7f080286;
		public static final int rl_ppt_view = 0x7f080284;
		public static final int rl_psd = 0x7f080020;
		public static final int rl_quote_group = 0x7f0800f4;
		public static final int rl_right_item = 0x7f0801d2;
		public static final int rl_stduycoin_log = 0x7f080190;
		public static final int rl_student = 0x7f08006b;
		public static final int rl_study_center = 0x7f08006f;
		public static final int rl_teacher = 0x7f080071;
		public static final int rl_title = 0x7f080168;
		public static final int rl_user = 0x7f080149;
		public static final int rl_userInfo = 0x7f080186;
		public static final int rl_volume_views = 0x7f08007f;
		public static final int rotatedown = 0x7f080012;
		public static final int rotateup = 0x7f080013;
		public static final int rrb_faq_ask_subject = 0x7f08010a;
		public static final int sb_volume = 0x7f08028b;
		public static final int sbar_video = 0x7f080088;
		public static final int sbar_volume = 0x7f080081;
		public static final int scan_all_analysis = 0x7f0801fe;
		public static final int set_psd = 0x7f080050;
		public static final int sg_tv_success = 0x7f0801b7;
		public static final int share_gridview = 0x7f0801b6;
		public static final int share_icon = 0x7f0801b3;
		public static final int share_title = 0x7f0801b4;
		public static final int skip_chapter_fast = 0x7f080202;
		public static final int stack = 0x7f080014;
		public static final int standard = 0x7f080015;
		public static final int subject_text = 0x7f08021c;
		public static final int subjects_list = 0x7f0801f7;
		public static final int sv_faq_group = 0x7f0800d7;
		public static final int sv_video = 0x7f080076;
		public static final int swipeRefresh = 0x7f0801cc;
		public static final int tablet = 0x7f080016;
		public static final int tag_have_img = 0x7f0800b5;
		public static final int tag_have_voice = 0x7f0800b3;
		public static final int tag_not_look_faq = 0x7f080108;
		public static final int take_photo = 0x7f0801ac;
		public static final int textCounterTextView = 0x7f0801bf;
		public static final int textEditText = 0x7f0801bd;
		public static final int text_context = 0x7f080246;
		public static final int tiku_item_container = 0x7f080205;
		public static final int title = 0x7f08015a;
		public static final int titleEditText = 0x7f0801ba;
		public static final int titleLayout = 0x7f080120;
		public static final int titleText = 0x7f080121;
		public static final int title_shadow = 0x7f0800a9;
		public static final int tk_along_layout = 0x7f08020b;
		public static final int tk_answer_layout = 0x7f08020f;
		public static final int tk_answer_sheet = 0x7f0801e3;
		public static final int tk_ask_next_group = 0x7f080218;
		public static final int tk_ask_question = 0x7f080219;
		public static final int tk_begin_exercise = 0x7f080222;
		public static final int tk_cancel = 0x7f0801f5;
		public static final int tk_composite_layout = 0x7f080206;
		public static final int tk_correct_answer_text = 0x7f080210;
		public static final int tk_done_num = 0x7f080220;
		public static final int tk_faq = 0x7f0801e2;
		public static final int tk_favor = 0x7f0801e0;
		public static final int tk_home_layout = 0x7f0801ea;
		public static final int tk_isdone_tips_text = 0x7f0801e7;
		public static final int tk_item_grid = 0x7f08021e;
		public static final int tk_item_option = 0x7f08021d;
		public static final int tk_log_delete = 0x7f080200;
		public static final int tk_look_answer = 0x7f08020e;
		public static final int tk_look_report = 0x7f0801f3;
		public static final int tk_my_answer_text = 0x7f080211;
		public static final int tk_next_question = 0x7f08021a;
		public static final int tk_option_container = 0x7f08020d;
		public static final int tk_question_analysis_webview = 0x7f080213;
		public static final int tk_question_composite_layout = 0x7f080207;
		public static final int tk_question_composite_webview = 0x7f080208;
		public static final int tk_question_guide = 0x7f0801f1;
		public static final int tk_question_stem_webview = 0x7f08020c;
		public static final int tk_question_type_text = 0x7f0801e6;
		public static final int tk_question_viewpager = 0x7f0801e8;
		public static final int tk_qustion_serial_text = 0x7f0801e5;
		public static final int tk_record_item_text = 0x7f08021b;
		public static final int tk_redo = 0x7f0801f4;
		public static final int tk_report_grid = 0x7f0801fd;
		public static final int tk_result_img = 0x7f0801f2;
		public static final int tk_show_pull_btn = 0x7f080209;
		public static final int tk_sons_viewpager = 0x7f08020a;
		public static final int tk_submit_btn = 0x7f0801f9;
		public static final int tk_submit_grid = 0x7f0801f8;
		public static final int tk_submit_paper = 0x7f0801e1;
		public static final int tk_total_num = 0x7f080221;
		public static final int tk_tv_chapter = 0x7f080201;
		public static final int tk_tv_question_analysis = 0x7f080212;
		public static final int tk_type_layout = 0x7f0801e4;
		public static final int tk_video_answer_group = 0x7f080214;
		public static final int tk_viewpager = 0x7f080204;
		public static final int top = 0x7f08001b;
		public static final int trade_log_layout = 0x7f080167;
		public static final int tv_audio_progress = 0x7f0800bc;
		public static final int tv_bind_phone = 0x7f08001e;
		public static final int tv_bind_qq = 0x7f080027;
		public static final int tv_bind_sina = 0x7f08002a;
		public static final int tv_bind_weixin = 0x7f080024;
		public static final int tv_chat_content = 0x7f0802d7;
		public static final int tv_check_new_version = 0x7f080174;
		public static final int tv_choose_table = 0x7f0800d9;
		public static final int tv_city = 0x7f08012b;
		public static final int tv_click_record_finish = 0x7f080278;
		public static final int tv_content = 0x7f080092;
		public static final int tv_cope_link = 0x7f08017c;
		public static final int tv_copy_link = 0x7f080116;
		public static final int tv_correct_ratio = 0x7f0801fb;
		public static final int tv_curr_time = 0x7f080086;
		public static final int tv_current_chances = 0x7f0800d8;
		public static final int tv_date = 0x7f080104;
		public static final int tv_details_dian_zan = 0x7f0800fd;
		public static final int tv_details_reply_content = 0x7f0800f6;
		public static final int tv_details_reply_ta = 0x7f0800fb;
		public static final int tv_details_reply_time = 0x7f0800f1;
		public static final int tv_details_rerecording = 0x7f0800c4;
		public static final int tv_details_title = 0x7f0802a6;
		public static final int tv_details_user_name = 0x7f0800f2;
		public static final int tv_details_voice_time = 0x7f0800c3;
		public static final int tv_dian_zan = 0x7f08010f;
		public static final int tv_fans_num = 0x7f08018b;
		public static final int tv_faq_ask_time = 0x7f08010d;
		public static final int tv_faq_reply_num = 0x7f08010e;
		public static final int tv_faq_title = 0x7f08010b;
		public static final int tv_faq_voice_time = 0x7f08009f;
		public static final int tv_faqcount = 0x7f08018f;
		public static final int tv_follow_num = 0x7f08018d;
		public static final int tv_hiline = 0x7f080094;
		public static final int tv_hint_content = 0x7f0800dc;
		public static final int tv_hint_have_live = 0x7f0802bf;
		public static final int tv_hint_record_finish = 0x7f0800c0;
		public static final int tv_hint_title = 0x7f0800db;
		public static final int tv_label = 0x7f080043;
		public static final int tv_landlord_ask_time = 0x7f080099;
		public static final int tv_landlord_faq_content = 0x7f08009c;
		public static final int tv_landlord_faq_title = 0x7f08009b;
		public static final int tv_landlord_name = 0x7f08009a;
		public static final int tv_landlord_zan_num = 0x7f0800a1;
		public static final int tv_left_msg = 0x7f0801d7;
		public static final int tv_loading = 0x7f080089;
		public static final int tv_log_content = 0x7f08019b;
		public static final int tv_log_date = 0x7f08019a;
		public static final int tv_log_title = 0x7f080199;
		public static final int tv_login = 0x7f080184;
		public static final int tv_look_detail = 0x7f0802a1;
		public static final int tv_message = 0x7f080105;
		public static final int tv_mine_coin = 0x7f08017f;
		public static final int tv_mine_ranking = 0x7f08016f;
		public static final int tv_my_ask_faq = 0x7f0800c9;
		public static final int tv_my_collect_faq = 0x7f0800ce;
		public static final int tv_my_count_down = 0x7f080195;
		public static final int tv_my_exercise = 0x7f080197;
		public static final int tv_my_faq = 0x7f080193;
		public static final int tv_my_live = 0x7f080196;
		public static final int tv_my_ranking = 0x7f080194;
		public static final int tv_my_reply_faq = 0x7f0800cc;
		public static final int tv_my_shop = 0x7f080198;
		public static final int tv_name_time = 0x7f0802d6;
		public static final int tv_nickname_ok = 0x7f080055;
		public static final int tv_not_look_ask_faq_num = 0x7f0800ca;
		public static final int tv_not_look_reply_faq_num = 0x7f0800cd;
		public static final int tv_now_count = 0x7f080166;
		public static final int tv_now_count_txt = 0x7f080165;
		public static final int tv_now_version = 0x7f080177;
		public static final int tv_play_voice = 0x7f0800f9;
		public static final int tv_ppt_name = 0x7f080288;
		public static final int tv_progress = 0x7f0801a5;
		public static final int tv_project_subject = 0x7f08029a;
		public static final int tv_push_message = 0x7f0800d2;
		public static final int tv_qq_friend = 0x7f080114;
		public static final int tv_qq_zone = 0x7f080115;
		public static final int tv_ranking = 0x7f080170;
		public static final int tv_ranking_name = 0x7f08013d;
		public static final int tv_ranking_num = 0x7f08013b;
		public static final int tv_record_play_time = 0x7f0800bf;
		public static final int tv_register = 0x7f080185;
		public static final int tv_remind = 0x7f08017d;
		public static final int tv_remind_msg = 0x7f0801b0;
		public static final int tv_remind_title = 0x7f0801af;
		public static final int tv_reply_whose = 0x7f0800b7;
		public static final int tv_reply_whose_faq = 0x7f0800f5;
		public static final int tv_rerecording = 0x7f080277;
		public static final int tv_reset_psd = 0x7f080058;
		public static final int tv_response = 0x7f08013e;
		public static final int tv_response_num = 0x7f08013f;
		public static final int tv_result_text = 0x7f0801fc;
		public static final int tv_right_msg = 0x7f0801d4;
		public static final int tv_search_result = 0x7f0800eb;
		public static final int tv_select_result = 0x7f08019c;
		public static final int tv_serach = 0x7f08002f;
		public static final int tv_service_agreement = 0x7f080063;
		public static final int tv_sina = 0x7f080113;
		public static final int tv_study_coin = 0x7f080191;
		public static final int tv_summary = 0x7f0802a3;
		public static final int tv_table = 0x7f080140;
		public static final int tv_teacher_enter = 0x7f08005b;
		public static final int tv_teacher_mark = 0x7f0800f3;
		public static final int tv_this_reply_best = 0x7f0800ff;
		public static final int tv_time = 0x7f0801d1;
		public static final int tv_title = 0x7f0801a9;
		public static final int tv_tk_topic = 0x7f08021f;
		public static final int tv_total_reply_num = 0x7f0800a4;
		public static final int tv_total_time = 0x7f080087;
		public static final int tv_unread_num = 0x7f080192;
		public static final int tv_update_title = 0x7f0801a8;
		public static final int tv_userName = 0x7f080188;
		public static final int tv_user_agreeinfo = 0x7f080067;
		public static final int tv_user_level = 0x7f080097;
		public static final int tv_user_name = 0x7f080109;
		public static final int tv_video_name = 0x7f08007e;
		public static final int tv_wx_cricle = 0x7f080112;
		public static final int tv_wx_friend = 0x7f080111;
		public static final int tv_yq_code = 0x7f08017e;
		public static final int tv_zb_count_down = 0x7f08029f;
		public static final int tv_zb_detail = 0x7f0802a2;
		public static final int tv_zb_list_num = 0x7f0802bc;
		public static final int tv_zb_order_num = 0x7f08029d;
		public static final int tv_zb_start_time = 0x7f08029e;
		public static final int tv_zb_teacher_name = 0x7f08029c;
		public static final int tv_zb_time = 0x7f0802be;
		public static final int tv_zb_title = 0x7f0802bd;
		public static final int udesk_agent_state = 0x7f08026e;
		public static final int udesk_bottom = 0x7f080248;
		public static final int udesk_bottom_emoji_pannel = 0x7f080253;
		public static final int udesk_bottom_emojis = 0x7f080252;
		public static final int udesk_bottom_input = 0x7f08024c;
		public static final int udesk_bottom_keyboard = 0x7f08024b;
		public static final int udesk_bottom_option_camera = 0x7f080256;
		public static final int udesk_bottom_option_camera_container = 0x7f080255;
		public static final int udesk_bottom_option_photo = 0x7f080258;
		public static final int udesk_bottom_option_photo_container = 0x7f080257;
		public static final int udesk_bottom_options = 0x7f080254;
		public static final int udesk_bottom_record = 0x7f08024a;
		public static final int udesk_bottom_right_panel = 0x7f080249;
		public static final int udesk_bottom_send = 0x7f080251;
		public static final int udesk_bottom_show_emoji = 0x7f08024d;
		public static final int udesk_bottom_show_option = 0x7f080250;
		public static final int udesk_cancle = 0x7f080268;
		public static final int udesk_change_status_info = 0x7f08022f;
		public static final int udesk_confirm_pop_content = 0x7f080241;
		public static final int udesk_confirm_pop_negative = 0x7f080242;
		public static final int udesk_confirm_pop_panel = 0x7f080240;
		public static final int udesk_confirm_pop_positive = 0x7f080243;
		public static final int udesk_conversation = 0x7f080230;
		public static final int udesk_demo_activity = 0x7f080223;
		public static final int udesk_demo_fragment_view = 0x7f080225;
		public static final int udesk_desc = 0x7f080266;
		public static final int udesk_emoji_picture = 0x7f08025e;
		public static final int udesk_form_webview = 0x7f080247;
		public static final int udesk_get_more_progress = 0x7f080260;
		public static final int udesk_get_more_tips = 0x7f08025f;
		public static final int udesk_help_content_webview = 0x7f080232;
		public static final int udesk_helper_list = 0x7f08022a;
		public static final int udesk_helper_search = 0x7f080226;
		public static final int udesk_helper_search_button = 0x7f080227;
		public static final int udesk_helper_search_input = 0x7f080228;
		public static final int udesk_im_content = 0x7f08022e;
		public static final int udesk_im_image = 0x7f08023c;
		public static final int udesk_im_img_item_content = 0x7f08023b;
		public static final int udesk_im_item_record_duration = 0x7f080238;
		public static final int udesk_im_item_record_play = 0x7f080237;
		public static final int udesk_im_long_voice_view = 0x7f08024e;
		public static final int udesk_im_record = 0x7f08025a;
		public static final int udesk_im_record_cancle = 0x7f08025c;
		public static final int udesk_im_record_hint = 0x7f08025d;
		public static final int udesk_im_record_item_content = 0x7f080236;
		public static final int udesk_im_record_state = 0x7f08025b;
		public static final int udesk_im_wait = 0x7f08023a;
		public static final int udesk_iv_head = 0x7f080234;
		public static final int udesk_iv_status = 0x7f080239;
		public static final int udesk_list_choice = 0x7f080267;
		public static final int udesk_listviewcontain_view = 0x7f080229;
		public static final int udesk_loading = 0x7f08022d;
		public static final int udesk_loading_txt = 0x7f080261;
		public static final int udesk_multi_horizontal_item = 0x7f080262;
		public static final int udesk_navi_may_search_fail = 0x7f08022b;
		public static final int udesk_navi_to_im = 0x7f08022c;
		public static final int udesk_ok = 0x7f080269;
		public static final int udesk_options_listview = 0x7f080264;
		public static final int udesk_panel_zoom_imageview = 0x7f080270;
		public static final int udesk_progressbar = 0x7f080244;
		public static final int udesk_record_linearLayout = 0x7f080259;
		public static final int udesk_redirect_msg = 0x7f08023d;
		public static final int udesk_rl_body = 0x7f080235;
		public static final int udesk_robot_webview = 0x7f080265;
		public static final int udesk_root = 0x7f08026a;
		public static final int udesk_subject = 0x7f080231;
		public static final int udesk_title = 0x7f080263;
		public static final int udesk_titlebar_center = 0x7f08026c;
		public static final int udesk_titlebar_left = 0x7f08026f;
		public static final int udesk_titlebar_right = 0x7f08026b;
		public static final int udesk_titlebar_title = 0x7f08026d;
		public static final int udesk_tv_msg = 0x7f08023e;
		public static final int udesk_tv_rich_msg = 0x7f08023f;
		public static final int udesk_tv_time = 0x7f080233;
		public static final int udesk_zoom_imageview = 0x7f080272;
		public static final int udesk_zoom_save = 0x7f080271;
		public static final int udesktitlebar = 0x7f080224;
		public static final int viewFlipper_update = 0x7f0801a4;
		public static final int view_anim_rotate = 0x7f0800d5;
		public static final int view_anim_static = 0x7f0800d4;
		public static final int view_chat_face = 0x7f0802cc;
		public static final int vp_browse_img = 0x7f08008d;
		public static final int vp_my_faq = 0x7f0800d1;
		public static final int vw_bottom_dn = 0x7f080101;
		public static final int vw_bottom_up = 0x7f080100;
		public static final int vw_close = 0x7f080274;
		public static final int vw_details_shadow = 0x7f0800c5;
		public static final int vw_landlord_shadow_up = 0x7f0800a3;
		public static final int vw_line = 0x7f080130;
		public static final int vw_top_shadow = 0x7f0800ee;
		public static final int vw_transparent = 0x7f0800c6;
		public static final int vw_zhanwei = 0x7f0800b1;
		public static final int vw_zhi_shi_qi = 0x7f0800d0;
		public static final int wb_summary = 0x7f0802a4;
		public static final int web_buy_vip = 0x7f080282;
		public static final int web_shop = 0x7f080181;
		public static final int web_study_home = 0x7f08012a;
		public static final int welcome = 0x7f0801de;
		public static final int welcomeTextView = 0x7f0801df;
		public static final int wv = 0x7f08008b;
		public static final int zb_choose_class_subject = 0x7f080281;
		public static final int zb_choose_group = 0x7f080280;
		public static final int zb_detials_tv_price = 0x7f08029b;
		public static final int zb_good_moods_group = 0x7f0802ac;
		public static final int zb_home_group = 0x7f0802ab;
		public static final int zb_home_iv1 = 0x7f0802b1;
		public static final int zb_home_iv2 = 0x7f0802b3;
		public static final int zb_home_iv3 = 0x7f0802b5;
		public static final int zb_home_iv4 = 0x7f0802b7;
		public static final int zb_home_point_group = 0x7f0802b0;
		public static final int zb_home_tv1 = 0x7f0802b2;
		public static final int zb_home_tv2 = 0x7f0802b4;
		public static final int zb_home_tv3 = 0x7f0802b6;
		public static final int zb_home_tv4 = 0x7f0802b8;
		public static final int zb_home_vp = 0x7f0802af;
		public static final int zb_item_iv_icon = 0x7f0802c2;
		public static final int zb_item_iv_status = 0x7f0802c3;
		public static final int zb_item_tv_live_price = 0x7f0802c6;
		public static final int zb_item_tv_live_time = 0x7f0802c7;
		public static final int zb_item_tv_teacher_name = 0x7f0802c5;
		public static final int zb_item_tv_title = 0x7f0802c4;
		public static final int zb_iv_class = 0x7f08027e;
		public static final int zb_iv_good_moods = 0x7f0802ad;
		public static final int zb_iv_subject = 0x7f08027b;
		public static final int zb_list_layout = 0x7f08027f;
		public static final int zb_look_all_live = 0x7f0802ae;
		public static final int zb_rl_choose_class = 0x7f08027c;
		public static final int zb_rl_choose_subject = 0x7f080279;
		public static final int zb_tv_class = 0x7f08027d;
		public static final int zb_tv_item_class = 0x7f0802b9;
		public static final int zb_tv_subject = 0x7f08027a;
		public static final int zoomin = 0x7f080017;
		public static final int zoomout = 0x7f080018;
	}

	public static final class layout {
		public static final int acc_fm_account_manage = 0x7f030000;
		public static final int acc_fm_alter_birth = 0x7f030001;
		public static final int acc_fm_alter_city = 0x7f030002;
		public static final int acc_fm_alter_edu = 0x7f030003;
		public static final int acc_fm_alter_nickname = 0x7f030004;
		public static final int acc_fm_alter_psd = 0x7f030005;
		public static final int acc_fm_alter_sex = 0x7f030006;
		public static final int acc_fm_alter_status = 0x7f030007;
		public static final int acc_fm_alter_userinfo = 0x7f030008;
		public static final int acc_fm_bind_phone = 0x7f030009;
		public static final int acc_fm_forget_psd = 0x7f03000a;
		public static final int acc_fm_input_nickname = 0x7f03000b;
		public static final int acc_fm_login = 0x7f03000c;
		public static final int acc_fm_other_login = 0x7f03000d;
		public static final int acc_fm_register = 0x7f03000e;
		public static final int acc_fm_teacher_login = 0x7f03000f;
		public static final int acc_fm_user_protocal = 0x7f030010;
		public static final int activity_bomb_box = 0x7f030011;
		public static final int activity_main = 0x7f030012;
		public static final int activity_media_play = 0x7f030013;
		public static final int activity_webview = 0x7f030014;
		public static final int banner_fm_title_webview = 0x7f030015;
		public static final int camera_fm_album = 0x7f030016;
		public static final int camera_fm_browse = 0x7f030017;
		public static final int camera_item_album_gridview = 0x7f030018;
		public static final int dialog_alert = 0x7f030019;
		public static final int dialog_confirm = 0x7f03001a;
		public static final int dialog_waiting = 0x7f03001b;
		public static final int faq_details_landlord_view = 0x7f03001c;
		public static final int faq_fm_choose_table = 0x7f03001d;
		public static final int faq_fm_details = 0x7f03001e;
		public static final int faq_fm_my_faq = 0x7f03001f;
		public static final int faq_fm_myask = 0x7f030020;
		public static final int faq_fm_myask_details = 0x7f030021;
		public static final int faq_fm_package = 0x7f030022;
		public static final int faq_fm_package_list = 0x7f030023;
		public static final int faq_fm_push_message = 0x7f030024;
		public static final int faq_fm_search = 0x7f030025;
		public static final int faq_fm_trends = 0x7f030026;
		public static final int faq_item_details_list = 0x7f030027;
		public static final int faq_item_my_faq_vp = 0x7f030028;
		public static final int faq_item_package = 0x7f030029;
		public static final int faq_item_push = 0x7f03002a;
		public static final int faq_item_trends_list = 0x7f03002b;
		public static final int faq_view_share = 0x7f03002c;
		public static final int fm_confirm_dialog = 0x7f03002d;
		public static final int fm_progress_dialog = 0x7f03002e;
		public static final int gen_divider_line = 0x7f03002f;
		public static final int gen_empty_listview = 0x7f030030;
		public static final int gen_fm_listview = 0x7f030031;
		public static final int gen_fm_title = 0x7f030032;
		public static final int gp_category_item = 0x7f030033;
		public static final int gp_option_item = 0x7f030034;
		public static final int gp_title_bar = 0x7f030035;
		public static final int headline_item_list = 0x7f030036;
		public static final int hl_fm_details = 0x7f030037;
		public static final int home_fm_study = 0x7f030038;
		public static final int item_citylist = 0x7f030039;
		public static final int item_header_firstfragment = 0x7f03003a;
		public static final int item_my_ranking = 0x7f03003b;
		public static final int item_table_menu = 0x7f03003c;
		public static final int ke_fm_sibo = 0x7f03003d;
		public static final int ke_item_adv = 0x7f03003e;
		public static final int mb_fm_gen_list = 0x7f03003f;
		public static final int mb_fm_home = 0x7f030040;
		public static final int mb_gp_item = 0x7f030041;
		public static final int mb_item_list = 0x7f030042;
		public static final int my_chongzhi_item = 0x7f030043;
		public static final int my_fm_chongzhi = 0x7f030044;
		public static final int my_fm_exam_time = 0x7f030045;
		public static final int my_fm_faq_coin_log = 0x7f030046;
		public static final int my_fm_ranking = 0x7f030047;
		public static final int my_fm_setting = 0x7f030048;
		public static final int my_fm_share = 0x7f030049;
		public static final int my_fm_shop = 0x7f03004a;
		public static final int my_fm_space = 0x7f03004b;
		public static final int my_item_faq_coin_log = 0x7f03004c;
		public static final int my_option_modifyinfo_item = 0x7f03004d;
		public static final int op_fm_level_up = 0x7f03004e;
		public static final int op_fm_update_version = 0x7f03004f;
		public static final int op_update_version_progress = 0x7f030050;
		public static final int op_update_version_view = 0x7f030051;
		public static final int pop_alter_avatar = 0x7f030052;
		public static final int remind_dialog = 0x7f030053;
		public static final int remind_double_btn_dialog = 0x7f030054;
		public static final int set_fm_about_us = 0x7f030055;
		public static final int share_item = 0x7f030056;
		public static final int share_layout = 0x7f030057;
		public static final int signin_fm_success = 0x7f030058;
		public static final int ssdk_oks_skyblue_editpage = 0x7f030059;
		public static final int ssdk_oks_skyblue_editpage_at_layout = 0x7f03005a;
		public static final int ssdk_oks_skyblue_editpage_inc_image_layout = 0x7f03005b;
		public static final int ssdk_oks_skyblue_share_actionbar = 0x7f03005c;
		public static final int ssdk_oks_skyblue_share_platform_list = 0x7f03005d;
		public static final int ssdk_oks_skyblue_share_platform_list_item = 0x7f03005e;
		public static final int st_fm_feedback = 0x7f03005f;
		public static final int st_iem_fb = 0x7f030060;
		public static final int start_fm_viewpage = 0x7f030061;
		public static final int start_fm_welcome = 0x7f030062;
		public static final int tk_fm_do_question = 0x7f030063;
		public static final int tk_fm_home_page = 0x7f030064;
		public static final int tk_fm_my_exercise = 0x7f030065;
		public static final int tk_fm_question_float = 0x7f030066;
		public static final int tk_fm_report_redo = 0x7f030067;
		public static final int tk_fm_select_subject = 0x7f030068;
		public static final int tk_fm_submit_paper = 0x7f030069;
		public static final int tk_fm_test_report = 0x7f03006a;
		public static final int tk_fm_topic_choose = 0x7f03006b;
		public static final int tk_item_do_question = 0x7f03006c;
		public static final int tk_item_falls_image = 0x7f03006d;
		public static final int tk_item_record = 0x7f03006e;
		public static final int tk_item_subject = 0x7f03006f;
		public static final int tk_item_submit_grid = 0x7f030070;
		public static final int tk_item_submit_list = 0x7f030071;
		public static final int tk_item_topic = 0x7f030072;
		public static final int udesk_activity_base = 0x7f030073;
		public static final int udesk_activity_helper = 0x7f030074;
		public static final int udesk_activity_im = 0x7f030075;
		public static final int udesk_articleactivity_view = 0x7f030076;
		public static final int udesk_chat_msg_item_audiot_l = 0x7f030077;
		public static final int udesk_chat_msg_item_audiot_r = 0x7f030078;
		public static final int udesk_chat_msg_item_imgt_l = 0x7f030079;
		public static final int udesk_chat_msg_item_imgt_r = 0x7f03007a;
		public static final int udesk_chat_msg_item_redirect = 0x7f03007b;
		public static final int udesk_chat_msg_item_txt_l = 0x7f03007c;
		public static final int udesk_chat_msg_item_txt_r = 0x7f03007d;
		public static final int udesk_chat_rich_item_txt = 0x7f03007e;
		public static final int udesk_confirm_pop_dialog = 0x7f03007f;
		public static final int udesk_default_progressbar = 0x7f030080;
		public static final int udesk_dialog = 0x7f030081;
		public static final int udesk_dlg_select_singlechoice = 0x7f030082;
		public static final int udesk_expandlayout_xml = 0x7f030083;
		public static final int udesk_form_view = 0x7f030084;
		public static final int udesk_im_bottom_panel = 0x7f030085;
		public static final int udesk_im_emoji_panel = 0x7f030086;
		public static final int udesk_im_options_panel = 0x7f030087;
		public static final int udesk_im_record_popup = 0x7f030088;
		public static final int udesk_layout_emoji_item = 0x7f030089;
		public static final int udesk_layout_get_more = 0x7f03008a;
		public static final int udesk_layout_helper_item = 0x7f03008b;
		public static final int udesk_layout_optionagentgroup_item = 0x7f03008c;
		public static final int udesk_line_horizontal = 0x7f03008d;
		public static final int udesk_line_vertical = 0x7f03008e;
		public static final int udesk_loading_view = 0x7f03008f;
		public static final int udesk_multi_horizontal_menu_item = 0x7f030090;
		public static final int udesk_multi_horizontal_popmenu = 0x7f030091;
		public static final int udesk_options_agentgroup_view = 0x7f030092;
		public static final int udesk_robot_view = 0x7f030093;
		public static final int udesk_survy_view = 0x7f030094;
		public static final int udesk_title_bar = 0x7f030095;
		public static final int udesk_zoom_imageview = 0x7f030096;
		public static final int update_prgress = 0x7f030097;
		public static final int voice_fm = 0x7f030098;
		public static final int zb_fm_all_list = 0x7f030099;
		public static final int zb_fm_buy_vip = 0x7f03009a;
		public static final int zb_fm_class_list = 0x7f03009b;
		public static final int zb_fm_list = 0x7f03009c;
		public static final int zb_fm_room = 0x7f03009d;
		public static final int zb_fm_zb_detail = 0x7f03009e;
		public static final int zb_home_head = 0x7f03009f;
		public static final int zb_home_head_item = 0x7f0300a0;
		public static final int zb_item_class = 0x7f0300a1;
		public static final int zb_item_detail = 0x7f0300a2;
		public static final int zb_item_face_image = 0x7f0300a3;
		public static final int zb_item_list = 0x7f0300a4;
		public static final int zb_item_subject = 0x7f0300a5;
		public static final int zb_room_chat_bottom = 0x7f0300a6;
		public static final int zb_room_chat_face = 0x7f0300a7;
		public static final int zb_room_dot_image = 0x7f0300a8;
		public static final int zb_room_face_gridview = 0x7f0300a9;
		public static final int zb_room_item_chat_msg = 0x7f0300aa;
		public static final int zb_room_smooth_image = 0x7f0300ab;
	}

	public static final class string {
		public static final int UMAppUpdate = 0x7f090000;
		public static final int UMBreak_Network = 0x7f090001;
		public static final int UMDialog_InstallAPK = 0x7f090002;
		public static final int UMErrorContent = 0x7f090003;
		public static final int UMGprsCondition = 0x7f090004;
		public static final int UMIgnore = 0x7f090005;
		public static final int UMNewVersion = 0x7f090006;
		public static final int UMNotNow = 0x7f090007;
		public static final int UMTargetSize = 0x7f090008;
		public static final int UMToastCancel = 0x7f090009;
		public static final int UMToast_IsUpdating = 0x7f09000a;
		public static final int UMUpdateAgain = 0x7f09000b;
		public static final int UMUpdateCheck = 0x7f09000c;
		public static final int UMUpdateContent = 0x7f09000d;
		public static final int UMUpdateError = 0x7f09000e;
		public static final int UMUpdateInstall = 0x7f09000f;
		public static final int UMUpdateInstallContent = 0x7f090010;
		public static final int UMUpdateInstallTitle = 0x7f090011;
		public static final int UMUpdateNow = 0x7f090012;
		public static final int UMUpdateSize = 0x7f090013;
		public static final int UMUpdateTitle = 0x7f090014;
		public static final int about_us = 0x7f090015;
		public static final int about_us_txt1 = 0x7f090016;
		public static final int about_us_txt13 = 0x7f090017;
		public static final int about_us_txt2 = 0x7f090018;
		public static final int about_us_txt3 = 0x7f090019;
		public static final int ac_logout_tips = 0x7f09001a;
		public static final int acc_qq = 0x7f09001b;
		public static final int acc_sina = 0x7f09001c;
		public static final int acc_weixin = 0x7f09001d;
		public static final int account_manage = 0x7f09001e;
		public static final int account_security = 0x7f09001f;
		public static final int add_img = 0x7f090020;
		public static final int agreement_protocal = 0x7f090021;
		public static final int album_finish_num = 0x7f090022;
		public static final int album_lib = 0x7f090023;
		public static final int alert = 0x7f090024;
		public static final int all_cities = 0x7f090025;
		public static final int alter_phone = 0x7f090026;
		public static final int alter_psd = 0x7f090027;
		public static final int alter_psd_error = 0x7f090028;
		public static final int answer_txt = 0x7f090029;
		public static final int app_name = 0x7f09002a;
		public static final int ask_content = 0x7f09002b;
		public static final int ask_txt = 0x7f09002c;
		public static final int auth_cancel = 0x7f09002d;
		public static final int auth_complete = 0x7f09002e;
		public static final int auth_error = 0x7f09002f;
		public static final int auth_for_bind = 0x7f090030;
		public static final int authorizing = 0x7f090031;
		public static final int avatar = 0x7f090032;
		public static final int bind_phone = 0x7f090033;
		public static final int bind_phone_error = 0x7f090034;
		public static final int bind_success = 0x7f090035;
		public static final int binding = 0x7f090036;
		public static final int birthday = 0x7f090037;
		public static final int btn_txt_confirm = 0x7f090038;
		public static final int btn_yes = 0x7f090039;
		public static final int buy = 0x7f09003a;
		public static final int buy_success = 0x7f09003b;
		public static final int buy_to_ask = 0x7f09003c;
		public static final int buying = 0x7f09003d;
		public static final int call_hotline = 0x7f09003e;
		public static final int cancel = 0x7f09003f;
		public static final int cancel_bind_success = 0x7f090040;
		public static final int cancel_notice = 0x7f090041;
		public static final int cancel_qq_bind = 0x7f090042;
		public static final int cancel_sina_bind = 0x7f090043;
		public static final int cancel_wx_bind = 0x7f090044;
		public static final int check_new_version = 0x7f090045;
		public static final int check_version = 0x7f090046;
		public static final int checking = 0x7f090047;
		public static final int choose_table = 0x7f090048;
		public static final int city = 0x7f090049;
		public static final int city_prompt = 0x7f09004a;
		public static final int code_error = 0x7f09004b;
		public static final int coin_log = 0x7f09004c;
		public static final int consume = 0x7f09004d;
		public static final int content_too_long = 0x7f09004e;
		public static final int current_chances = 0x7f09004f;
		public static final int current_state = 0x7f090050;
		public static final int day = 0x7f090051;
		public static final int day1 = 0x7f090052;
		public static final int details_end = 0x7f090053;
		public static final int details_entry = 0x7f090054;
		public static final int details_not_order = 0x7f090055;
		public static final int details_not_start = 0x7f090056;
		public static final int details_order = 0x7f090057;
		public static final int details_ready = 0x7f090058;
		public static final int details_replay = 0x7f090059;
		public static final int dialog_cancel = 0x7f09005a;
		public static final int doctor = 0x7f09005b;
		public static final int education_level = 0x7f09005c;
		public static final int exam_date_txt = 0x7f09005d;
		public static final int exam_helper = 0x7f09005e;
		public static final int exit_alter_nickname_not_save = 0x7f09005f;
		public static final int exit_login = 0x7f090060;
		public static final int exit_teacher = 0x7f090061;
		public static final int experience_immediately = 0x7f090062;
		public static final int fans = 0x7f090063;
		public static final int faq_cancel_collect_success = 0x7f090064;
		public static final int faq_collect_success = 0x7f090065;
		public static final int faq_count = 0x7f090066;
		public static final int faq_delete_list = 0x7f090067;
		public static final int faq_delete_success = 0x7f090068;
		public static final int faq_deleting = 0x7f090069;
		public static final int faq_details = 0x7f09006a;
		public static final int faq_details_zan_num = 0x7f09006b;
		public static final int faq_hint_choose_subject = 0x7f09006c;
		public static final int faq_hint_question_title = 0x7f09006d;
		public static final int faq_log = 0x7f09006e;
		public static final int faq_my_faq = 0x7f09006f;
		public static final int faq_not_search_data = 0x7f090070;
		public static final int faq_package = 0x7f090071;
		public static final int faq_search = 0x7f090072;
		public static final int faq_search_cancel = 0x7f090073;
		public static final int faq_search_doing = 0x7f090074;
		public static final int faq_search_result = 0x7f090075;
		public static final int faq_total = 0x7f090076;
		public static final int faq_txt_zhanlue = 0x7f090077;
		public static final int faq_yijiantiwen = 0x7f090078;
		public static final int feed_back_content = 0x7f090079;
		public static final int feedback_length = 0x7f09007a;
		public static final int female = 0x7f09007b;
		public static final int follow = 0x7f09007c;
		public static final int forget_psd = 0x7f09007d;
		public static final int belrefen_teacher = 0x7f09007e;
		public static final int gd_app_name = 0x7f09007f;
		public static final int gen_again_load_data = 0x7f090080;
		public static final int gen_cancel = 0x7f090081;
		public static final int gen_close = 0x7f090082;
		public static final int gen_default_subject_name = 0x7f090083;
		public static final int gen_helper = 0x7f090084;
		public static final int gen_network_error = 0x7f090085;
		public static final int gen_no_data = 0x7f090086;
		public static final int gen_no_wifi_state = 0x7f090087;
		public static final int gen_ok = 0x7f090088;
		public static final int gen_save = 0x7f090089;
		public static final int gen_send = 0x7f09008a;
		public static final int gen_start_time = 0x7f09008b;
		public static final int getCode_fail = 0x7f09008c;
		public static final int giving = 0x7f09008d;
		public static final int go_to_buy = 0x7f09008e;
		public static final int go_to_login = 0x7f09008f;
		public static final int has_bind = 0x7f090090;
		public static final int headline_details_title = 0x7f090091;
		public static final int headline_details_title_all = 0x7f090092;
		public static final int heilongjiang = 0x7f090093;
		public static final int hint_ask_question = 0x7f090094;
		public static final int hint_collect_faq = 0x7f090095;
		public static final int hint_feedback = 0x7f090096;
		public static final int hint_not_send_emoji = 0x7f090097;
		public static final int hint_record_no_psrmission = 0x7f090098;
		public static final int hint_record_time_too_short = 0x7f090099;
		public static final int hint_reply_no_content = 0x7f09009a;
		public static final int hint_reply_other_faq = 0x7f09009b;
		public static final int hint_rerecording = 0x7f09009c;
		public static final int hint_uploading_answer = 0x7f09009d;
		public static final int hint_uploading_question = 0x7f09009e;
		public static final int hot_number = 0x7f09009f;
		public static final int input_authcode = 0x7f0900a0;
		public static final int input_invite_code = 0x7f0900a1;
		public static final int input_mobile = 0x7f0900a2;
		public static final int input_new_psd = 0x7f0900a3;
		public static final int input_new_psd1 = 0x7f0900a4;
		public static final int input_new_psd2 = 0x7f0900a5;
		public static final int input_old_psd = 0x7f0900a6;
		public static final int input_psd = 0x7f0900a7;
		public static final int input_teacher = 0x7f0900a8;
		public static final int input_teacher_psd = 0x7f0900a9;
		public static final int junior_college = 0x7f0900aa;
		public static final int ke_hint_obtain_permission = 0x7f0900ab;
		public static final int ke_siboke_title = 0x7f0900ac;
		public static final int ke_understand_siboke = 0x7f0900ad;
		public static final int latest_version = 0x7f0900ae;
		public static final int level_privilege = 0x7f0900af;
		public static final int live_being = 0x7f0900b0;
		public static final int live_class_people_doing = 0x7f0900b1;
		public static final int live_class_people_order = 0x7f0900b2;
		public static final int live_class_people_seeing = 0x7f0900b3;
		public static final int live_end = 0x7f0900b4;
		public static final int live_leave = 0x7f0900b5;
		public static final int live_leave_confirm = 0x7f0900b6;
		public static final int live_teacher = 0x7f0900b7;
		public static final int live_timer = 0x7f0900b8;
		public static final int location = 0x7f0900b9;
		public static final int loding = 0x7f0900ba;
		public static final int login = 0x7f0900bb;
		public static final int login_again_remind = 0x7f0900bc;
		public static final int login_error = 0x7f0900bd;
		public static final int login_out = 0x7f0900be;
		public static final int login_success = 0x7f0900bf;
		public static final int login_to_ask = 0x7f0900c0;
		public static final int logining = 0x7f0900c1;
		public static final int main_faq_trends = 0x7f0900c2;
		public static final int main_mine = 0x7f0900c3;
		public static final int main_my_ask_faq = 0x7f0900c4;
		public static final int main_study = 0x7f0900c5;
		public static final int male = 0x7f0900c6;
		public static final int master = 0x7f0900c7;
		public static final int max_up_photo = 0x7f0900c8;
		public static final int mb_ask = 0x7f0900c9;
		public static final int mb_concerns = 0x7f0900ca;
		public static final int mb_concerns_he = 0x7f0900cb;
		public static final int mb_concerns_yet = 0x7f0900cc;
		public static final int mb_fans = 0x7f0900cd;
		public static final int mb_fm_title_ask = 0x7f0900ce;
		public static final int mb_fm_title_reply = 0x7f0900cf;
		public static final int mb_hint_cancel_concerns = 0x7f0900d0;
		public static final int mb_is_me = 0x7f0900d1;
		public static final int mb_item_ask = 0x7f0900d2;
		public static final int mb_item_reply = 0x7f0900d3;
		public static final int mb_no_have_concerns = 0x7f0900d4;
		public static final int mb_no_have_fans = 0x7f0900d5;
		public static final int mb_reply = 0x7f0900d6;
		public static final int message_notice = 0x7f0900d7;
		public static final int mine = 0x7f0900d8;
		public static final int mine_chongzhi = 0x7f0900d9;
		public static final int mine_coin = 0x7f0900da;
		public static final int mine_ranking = 0x7f0900db;
		public static final int mine_recharge_coin = 0x7f0900dc;
		public static final int mine_shop = 0x7f0900dd;
		public static final int mobile_num = 0x7f0900de;
		public static final int modify_avatar_success = 0x7f0900df;
		public static final int modify_birth_warnning = 0x7f0900e0;
		public static final int modify_info = 0x7f0900e1;
		public static final int modify_nickname = 0x7f0900e2;
		public static final int modify_success = 0x7f0900e3;
		public static final int month = 0x7f0900e4;
		public static final int msn_notice_close = 0x7f0900e5;
		public static final int msn_notice_open = 0x7f0900e6;
		public static final int my_answer = 0x7f0900e7;
		public static final int my_answer_best = 0x7f0900e8;
		public static final int my_exam_time = 0x7f0900e9;
		public static final int my_exercise = 0x7f0900ea;
		public static final int my_faq = 0x7f0900eb;
		public static final int my_level = 0x7f0900ec;
		public static final int my_live = 0x7f0900ed;
		public static final int my_live_not_start = 0x7f0900ee;
		public static final int my_no_answer = 0x7f0900ef;
		public static final int my_ranking = 0x7f0900f0;
		public static final int my_setting = 0x7f0900f1;
		public static final int my_share = 0x7f0900f2;
		public static final int my_shop = 0x7f0900f3;
		public static final int neimenggu = 0x7f0900f4;
		public static final int net_not_use = 0x7f0900f5;
		public static final int newPsdAgain_empty = 0x7f0900f6;
		public static final int newPsd_empty = 0x7f0900f7;
		public static final int new_old_psd_differ = 0x7f0900f8;
		public static final int new_version_currnet = 0x7f0900f9;
		public static final int nick_back_alert = 0x7f0900fa;
		public static final int nick_length_limit = 0x7f0900fb;
		public static final int nick_name = 0x7f0900fc;
		public static final int nickname_hint = 0x7f0900fd;
		public static final int nickname_input = 0x7f0900fe;
		public static final int nickname_txt = 0x7f0900ff;
		public static final int no_answer = 0x7f090100;
		public static final int no_code = 0x7f090101;
		public static final int no_data = 0x7f090102;
		public static final int no_log = 0x7f090103;
		public static final int no_net_exception = 0x7f090104;
		public static final int no_psd = 0x7f090105;
		public static final int not_bind = 0x7f090106;
		public static final int now_faq_count = 0x7f090107;
		public static final int now_study_coin = 0x7f090108;
		public static final int numberError = 0x7f090109;
		public static final int numberOrPasswordEmpty = 0x7f09010a;
		public static final int od_answer = 0x7f09010b;
		public static final int od_ask = 0x7f09010c;
		public static final int oldPsd_empty = 0x7f09010d;
		public static final int op_level_name = 0x7f09010e;
		public static final int op_login_days = 0x7f09010f;
		public static final int op_solve_faq_num = 0x7f090110;
		public static final int op_up_level = 0x7f090111;
		public static final int other = 0x7f090112;
		public static final int passwordError = 0x7f090113;
		public static final int pay_fail = 0x7f090114;
		public static final int pay_no_install_alipay = 0x7f090115;
		public static final int pay_success = 0x7f090116;
		public static final int phone_is_exist = 0x7f090117;
		public static final int please_install_qq = 0x7f090118;
		public static final int prepare_exam = 0x7f090119;
		public static final int press_again_exit = 0x7f09011a;
		public static final int protocal = 0x7f09011b;
		public static final int provice = 0x7f09011c;
		public static final int psd_not_same = 0x7f09011d;
		public static final int push_title = 0x7f09011e;
		public static final int push_toast = 0x7f09011f;
		public static final int qq_login = 0x7f090120;
		public static final int ques_feedback = 0x7f090121;
		public static final int recoverCode = 0x7f090122;
		public static final int register = 0x7f090123;
		public static final int register_error = 0x7f090124;
		public static final int register_success = 0x7f090125;
		public static final int remindMsg = 0x7f090126;
		public static final int reset_error = 0x7f090127;
		public static final int reset_success = 0x7f090128;
		public static final int respones_ranking = 0x7f090129;
		public static final int response = 0x7f09012a;
		public static final int rest_exam_day = 0x7f09012b;
		public static final int reward = 0x7f09012c;
		public static final int sAftRecoverCode = 0x7f09012d;
		public static final int save = 0x7f09012e;
		public static final int sd_not_exist = 0x7f09012f;
		public static final int select_from_phone = 0x7f090130;
		public static final int sendAsk = 0x7f090131;
		public static final int send_chongzhi = 0x7f090132;
		public static final int send_code = 0x7f090133;
		public static final int serch = 0x7f090134;
		public static final int session_expired = 0x7f090135;
		public static final int set_psd = 0x7f090136;
		public static final int setting = 0x7f090137;
		public static final int sex = 0x7f090138;
		public static final int shareToGiveChance = 0x7f090139;
		public static final int share_cancle = 0x7f09013a;
		public static final int share_chance_number = 0x7f09013b;
		public static final int share_cope_link = 0x7f09013c;
		public static final int share_fail = 0x7f09013d;
		public static final int share_invite_content = 0x7f09013e;
		public static final int share_invite_title = 0x7f09013f;
		public static final int share_request_content = 0x7f090140;
		public static final int share_success = 0x7f090141;
		public static final int share_title = 0x7f090142;
		public static final int share_txt = 0x7f090143;
		public static final int share_txt5 = 0x7f090144;
		public static final int share_weixin_not_install = 0x7f090145;
		public static final int share_weixin_packageName = 0x7f090146;
		public static final int sina_login = 0x7f090147;
		public static final int ssdk_alipay = 0x7f090148;
		public static final int ssdk_alipay_client_inavailable = 0x7f090149;
		public static final int ssdk_baidutieba = 0x7f09014a;
		public static final int ssdk_baidutieba_client_inavailable = 0x7f09014b;
		public static final int ssdk_bluetooth = 0x7f09014c;
		public static final int ssdk_douban = 0x7f09014d;
		public static final int ssdk_dropbox = 0x7f09014e;
		public static final int ssdk_email = 0x7f09014f;
		public static final int ssdk_evernote = 0x7f090150;
		public static final int ssdk_facebook = 0x7f090151;
		public static final int ssdk_facebookmessenger = 0x7f090152;
		public static final int ssdk_flickr = 0x7f090153;
		public static final int ssdk_foursquare = 0x7f090154;
		public static final int ssdk_google_plus_client_inavailable = 0x7f090155;
		public static final int ssdk_googleplus = 0x7f090156;
		public static final int ssdk_instagram = 0x7f090157;
		public static final int ssdk_instagram_client_inavailable = 0x7f090158;
		public static final int ssdk_instapager_email_or_password_incorrect = 0x7f090159;
		public static final int ssdk_instapager_login_html = 0x7f09015a;
		public static final int ssdk_instapaper = 0x7f09015b;
		public static final int ssdk_instapaper_email = 0x7f09015c;
		public static final int ssdk_instapaper_login = 0x7f09015d;
		public static final int ssdk_instapaper_logining = 0x7f09015e;
		public static final int ssdk_instapaper_pwd = 0x7f09015f;
		public static final int ssdk_kaixin = 0x7f090160;
		public static final int ssdk_kakaostory = 0x7f090161;
		public static final int ssdk_kakaostory_client_inavailable = 0x7f090162;
		public static final int ssdk_kakaotalk = 0x7f090163;
		public static final int ssdk_kakaotalk_client_inavailable = 0x7f090164;
		public static final int ssdk_laiwang = 0x7f090165;
		public static final int ssdk_laiwang_client_inavailable = 0x7f090166;
		public static final int ssdk_laiwangmoments = 0x7f090167;
		public static final int ssdk_line = 0x7f090168;
		public static final int ssdk_line_client_inavailable = 0x7f090169;
		public static final int ssdk_linkedin = 0x7f09016a;
		public static final int ssdk_mingdao = 0x7f09016b;
		public static final int ssdk_mingdao_share_content = 0x7f09016c;
		public static final int ssdk_neteasemicroblog = 0x7f09016d;
		public static final int ssdk_oks_cancel = 0x7f09016e;
		public static final int ssdk_oks_favorite_completed = 0x7f09016f;
		public static final int ssdk_oks_finish = 0x7f090170;
		public static final int ssdk_oks_list_friends = 0x7f090171;
		public static final int ssdk_oks_multi_share = 0x7f090172;
		public static final int ssdk_oks_pull_to_refresh = 0x7f090173;
		public static final int ssdk_oks_refreshing = 0x7f090174;
		public static final int ssdk_oks_release_to_refresh = 0x7f090175;
		public static final int ssdk_oks_select_a_friend = 0x7f090176;
		public static final int ssdk_oks_select_one_plat_at_least = 0x7f090177;
		public static final int ssdk_oks_shake2share = 0x7f090178;
		public static final int ssdk_oks_share = 0x7f090179;
		public static final int ssdk_oks_share_canceled = 0x7f09017a;
		public static final int ssdk_oks_share_completed = 0x7f09017b;
		public static final int ssdk_oks_share_failed = 0x7f09017c;
		public static final int ssdk_oks_share_to = 0x7f09017d;
		public static final int ssdk_oks_sharing = 0x7f09017e;
		public static final int ssdk_pinterest = 0x7f09017f;
		public static final int ssdk_pinterest_client_inavailable = 0x7f090180;
		public static final int ssdk_pocket = 0x7f090181;
		public static final int ssdk_qq = 0x7f090182;
		public static final int ssdk_qq_client_inavailable = 0x7f090183;
		public static final int ssdk_qzone = 0x7f090184;
		public static final int ssdk_renren = 0x7f090185;
		public static final int ssdk_share_to_baidutieba = 0x7f090186;
		public static final int ssdk_share_to_mingdao = 0x7f090187;
		public static final int ssdk_share_to_qq = 0x7f090188;
		public static final int ssdk_share_to_qzone = 0x7f090189;
		public static final int ssdk_share_to_qzone_default = 0x7f09018a;
		public static final int ssdk_shortmessage = 0x7f09018b;
		public static final int ssdk_sinaweibo = 0x7f09018c;
		public static final int ssdk_sohumicroblog = 0x7f09018d;
		public static final int ssdk_sohusuishenkan = 0x7f09018e;
		public static final int ssdk_tencentweibo = 0x7f09018f;
		public static final int ssdk_tumblr = 0x7f090190;
		public static final int ssdk_twitter = 0x7f090191;
		public static final int ssdk_use_login_button = 0x7f090192;
		public static final int ssdk_vkontakte = 0x7f090193;
		public static final int ssdk_website = 0x7f090194;
		public static final int ssdk_wechat = 0x7f090195;
		public static final int ssdk_wechat_client_inavailable = 0x7f090196;
		public static final int ssdk_wechatfavorite = 0x7f090197;
		public static final int ssdk_wechatmoments = 0x7f090198;
		public static final int ssdk_weibo_oauth_regiseter = 0x7f090199;
		public static final int ssdk_weibo_upload_content = 0x7f09019a;
		public static final int ssdk_whatsapp = 0x7f09019b;
		public static final int ssdk_whatsapp_client_inavailable = 0x7f09019c;
		public static final int ssdk_yixin = 0x7f09019d;
		public static final int ssdk_yixin_client_inavailable = 0x7f09019e;
		public static final int ssdk_yixinmoments = 0x7f09019f;
		public static final int ssdk_youdao = 0x7f0901a0;
		public static final int st_fb_defaultback = 0x7f0901a1;
		public static final int st_fb_hint = 0x7f0901a2;
		public static final int st_fb_input_something = 0x7f0901a3;
		public static final int st_fb_notback = 0x7f0901a4;
		public static final int st_fb_nullback = 0x7f0901a5;
		public static final int st_feed_back = 0x7f0901a6;
		public static final int st_send = 0x7f0901a7;
		public static final int st_send_wait = 0x7f0901a8;
		public static final int student = 0x7f0901a9;
		public static final int study_coin = 0x7f0901aa;
		public static final int submit_feed = 0x7f0901ab;
		public static final int submitting = 0x7f0901ac;
		public static final int take_photo = 0x7f0901ad;
		public static final int teacher_enter = 0x7f0901ae;
		public static final int teacher_login = 0x7f0901af;
		public static final int text_rerecording = 0x7f0901b0;
		public static final int text_share_canceled = 0x7f0901b1;
		public static final int text_share_failed = 0x7f0901b2;
		public static final int text_share_success = 0x7f0901b3;
		public static final int title_length = 0x7f0901b4;
		public static final int tk_analysis_tips = 0x7f0901b5;
		public static final int tk_answer_sheet = 0x7f0901b6;
		public static final int tk_begin_test = 0x7f0901b7;
		public static final int tk_buy = 0x7f0901b8;
		public static final int tk_buy_zhenti = 0x7f0901b9;
		public static final int tk_collect = 0x7f0901ba;
		public static final int tk_collect_yet = 0x7f0901bb;
		public static final int tk_continue_doque = 0x7f0901bc;
		public static final int tk_correct_answer = 0x7f0901bd;
		public static final int tk_danxuan = 0x7f0901be;
		public static final int tk_done_all = 0x7f0901bf;
		public static final int tk_duoxuan = 0x7f0901c0;
		public static final int tk_exit = 0x7f0901c1;
		public static final int tk_exit_doque = 0x7f0901c2;
		public static final int tk_goto_do_question = 0x7f0901c3;
		public static final int tk_item_chapter_name = 0x7f0901c4;
		public static final int tk_jiandati = 0x7f0901c5;
		public static final int tk_last_item_tips = 0x7f0901c6;
		public static final int tk_last_item_tips_fast = 0x7f0901c7;
		public static final int tk_log_error = 0x7f0901c8;
		public static final int tk_log_favor = 0x7f0901c9;
		public static final int tk_pass_rule = 0x7f0901ca;
		public static final int tk_please_look_analysis = 0x7f0901cb;
		public static final int tk_please_pass_up_chapter = 0x7f0901cc;
		public static final int tk_question_undo = 0x7f0901cd;
		public static final int tk_right = 0x7f0901ce;
		public static final int tk_skip_chapter = 0x7f0901cf;
		public static final int tk_submit_fail = 0x7f0901d0;
		public static final int tk_submit_paper = 0x7f0901d1;
		public static final int tk_submit_success = 0x7f0901d2;
		public static final int tk_submitting = 0x7f0901d3;
		public static final int tk_test_excellent = 0x7f0901d4;
		public static final int tk_test_fail = 0x7f0901d5;
		public static final int tk_test_good = 0x7f0901d6;
		public static final int tk_test_goto_success = 0x7f0901d7;
		public static final int tk_test_pass = 0x7f0901d8;
		public static final int tk_test_report = 0x7f0901d9;
		public static final int tk_un_done_info = 0x7f0901da;
		public static final int tk_wrong = 0x7f0901db;
		public static final int tk_xuanzeti = 0x7f0901dc;
		public static final int tk_yet_reply = 0x7f0901dd;
		public static final int tk_your_answer = 0x7f0901de;
		public static final int tk_zongheti = 0x7f0901df;
		public static final int txt_again_rerecording = 0x7f0901e0;
		public static final int txt_details_reply_num = 0x7f0901e1;
		public static final int txt_pay = 0x7f0901e2;
		public static final int txt_reply_landlord = 0x7f0901e3;
		public static final int txt_send_msg_fail = 0x7f0901e4;
		public static final int udesk_agent_offline_no_send = 0x7f0901e5;
		public static final int udesk_cancel = 0x7f0901e6;
		public static final int udesk_cancle_im_long_voice = 0x7f0901e7;
		public static final int udesk_commit_form = 0x7f0901e8;
		public static final int udesk_copy = 0x7f0901e9;
		public static final int udesk_domain_is_null = 0x7f0901ea;
		public static final int udesk_download_image = 0x7f0901eb;
		public static final int udesk_download_image_fail = 0x7f0901ec;
		public static final int udesk_error_network = 0x7f0901ed;
		public static final int udesk_error_network_parse = 0x7f0901ee;
		public static final int udesk_error_no_store = 0x7f0901ef;
		public static final int udesk_fail_save_image = 0x7f0901f0;
		public static final int udesk_get_more_history = 0x7f0901f1;
		public static final int udesk_has_not_open_robot = 0x7f0901f2;
		public static final int udesk_has_wrong_net = 0x7f0901f3;
		public static final int udesk_helper_get_article_failed = 0x7f0901f4;
		public static final int udesk_helper_get_list_failed = 0x7f0901f5;
		public static final int udesk_helper_loadding = 0x7f0901f6;
		public static final int udesk_helper_search_empty = 0x7f0901f7;
		public static final int udesk_im_record_error = 0x7f0901f8;
		public static final int udesk_im_time_format = 0x7f0901f9;
		public static final int udesk_im_time_format_am = 0x7f0901fa;
		public static final int udesk_im_time_format_date = 0x7f0901fb;
		public static final int udesk_im_time_format_dby = 0x7f0901fc;
		public static final int udesk_im_time_format_pm = 0x7f0901fd;
		public static final int udesk_im_time_format_yday = 0x7f0901fe;
		public static final int udesk_label_customer_offline = 0x7f0901ff;
		public static final int udesk_label_customer_online = 0x7f090200;
		public static final int udesk_label_hint_cancel = 0x7f090201;
		public static final int udesk_label_hint_recording = 0x7f090202;
		public static final int udesk_label_hint_too_short = 0x7f090203;
		public static final int udesk_label_im_long_voice = 0x7f090204;
		public static final int udesk_label_no_sd = 0x7f090205;
		public static final int udesk_label_search_fail = 0x7f090206;
		public static final int udesk_label_send_commondity_link = 0x7f090207;
		public static final int udesk_loading_more = 0x7f090208;
		public static final int udesk_msg_busyline_to_form = 0x7f090209;
		public static final int udesk_msg_offline_to_form = 0x7f09020a;
		public static final int udesk_msg_retry = 0x7f09020b;
		public static final int udesk_navi_close = 0x7f09020c;
		public static final int udesk_navi_helper_input_hint = 0x7f09020d;
		public static final int udesk_navi_helper_title_content = 0x7f09020e;
		public static final int udesk_navi_helper_title_main = 0x7f09020f;
		public static final int udesk_navi_helper_title_search = 0x7f090210;
		public static final int udesk_navi_im_title_offline = 0x7f090211;
		public static final int udesk_navi_im_title_online = 0x7f090212;
		public static final int udesk_navi_open_im = 0x7f090213;
		public static final int udesk_no_more_history = 0x7f090214;
		public static final int udesk_not_find_customer_service = 0x7f090215;
		public static final int udesk_ok = 0x7f090216;
		public static final int udesk_options_agentgroup = 0x7f090217;
		public static final int udesk_rate_dialog_message = 0x7f090218;
		public static final int udesk_rate_dialog_title = 0x7f090219;
		public static final int udesk_rate_feedback = 0x7f09021a;
		public static final int udesk_rate_grade = 0x7f09021b;
		public static final int udesk_recordllegal = 0x7f09021c;
		public static final int udesk_release_to_get_more = 0x7f09021d;
		public static final int udesk_retry = 0x7f09021e;
		public static final int udesk_robot_title = 0x7f09021f;
		public static final int udesk_save = 0x7f090220;
		public static final int udesk_send_message = 0x7f090221;
		public static final int udesk_send_message_empty = 0x7f090222;
		public static final int udesk_success_save_image = 0x7f090223;
		public static final int udesk_take_camera = 0x7f090224;
		public static final int udesk_take_photo = 0x7f090225;
		public static final int udesk_titlebar_back = 0x7f090226;
		public static final int udesk_transfer_persion = 0x7f090227;
		public static final int udesk_upload_file = 0x7f090228;
		public static final int udesk_upload_image = 0x7f090229;
		public static final int udesk_upload_image_error = 0x7f09022a;
		public static final int udesk_upload_image_forbidden = 0x7f09022b;
		public static final int udesk_upload_image_process = 0x7f09022c;
		public static final int udesk_upload_record = 0x7f09022d;
		public static final int udesk_upload_record_error = 0x7f09022e;
		public static final int udesk_upload_record_process = 0x7f09022f;
		public static final int undergraduate = 0x7f090230;
		public static final int uploging = 0x7f090231;
		public static final int username_or_mobile_or_mail = 0x7f090232;
		public static final int username_too_long = 0x7f090233;
		public static final int video_loading = 0x7f090234;
		public static final int voice_record_finish = 0x7f090235;
		public static final int voice_record_voice = 0x7f090236;
		public static final int weixin_login = 0x7f090237;
		public static final int welcom_gdwx = 0x7f090238;
		public static final int work = 0x7f090239;
		public static final int year = 0x7f09023a;
		public static final int zb_all_class = 0x7f09023b;
		public static final int zb_all_subject = 0x7f09023c;
		public static final int zb_buy_vip = 0x7f09023d;
		public static final int zb_buy_vip_success = 0x7f09023e;
		public static final int zb_have_play_back = 0x7f09023f;
		public static final int zb_hint_zb_end = 0x7f090240;
		public static final int zb_hint_zb_no_start = 0x7f090241;
		public static final int zb_home_fm_title = 0x7f090242;
		public static final int zb_is_free = 0x7f090243;
		public static final int zb_my_live = 0x7f090244;
		public static final int zb_need_pay = 0x7f090245;
		public static final int zb_room_flower = 0x7f090246;
		public static final int zb_room_live_tips = 0x7f090247;
		public static final int zb_room_msg_panel = 0x7f090248;
		public static final int zb_txt_no_live = 0x7f090249;
		public static final int zb_txt_no_my_live = 0x7f09024a;
		public static final int zb_zt_live_buy = 0x7f09024b;
		public static final int zhibo_all_msg = 0x7f09024c;
		public static final int zhibo_answer = 0x7f09024d;
		public static final int zhibo_answer_msg = 0x7f09024e;
		public static final int zhibo_answer_tag = 0x7f09024f;
		public static final int zhibo_init = 0x7f090250;
		public static final int zhibo_not_start = 0x7f090251;
		public static final int zhibo_question = 0x7f090252;
		public static final int zhibo_question_tag = 0x7f090253;
		public static final int zhibo_teacher_msg = 0x7f090254;
	}

	/**
	 * 属性 的attrs
	 */
	public static final class styleable {
		/**
		 * Attributes that can be used with a JazzyViewPager.
		 * <p>
		 * Includes the following attributes:
		 * <p>
		 * <table>
		 * <colgroup align="left" /> <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #JazzyViewPager_fadeEnabled com.ixberix.dayicpa:fadeEnabled}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #JazzyViewPager_outlineColor com.ixberix.dayicpa:outlineColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #JazzyViewPager_outlineEnabled com.ixberix.dayicpa:outlineEnabled}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #JazzyViewPager_style com.ixberix.dayicpa:style}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #JazzyViewPager_fadeEnabled
		 * @see #JazzyViewPager_outlineColor
		 * @see #JazzyViewPager_outlineEnabled
		 * @see #JazzyViewPager_style
		 */
		public static final int[] JazzyViewPager = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#fadeEnabled} attribute's value can be
		 * found in the {@link #JazzyViewPager} array.
		 * 
		 * @attr name com.ixberix.dayicpa:fadeEnabled
		 */
		public static final int JazzyViewPager_fadeEnabled = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#outlineColor} attribute's value can be
		 * found in the {@link #JazzyViewPager} array.
		 * 
		 * @attr name com.ixberix.dayicpa:outlineColor
		 */
		public static final int JazzyViewPager_outlineColor = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#outlineEnabled} attribute's value can
		 * be found in the {@link #JazzyViewPager} array.
		 * 
		 * @attr name com.ixberix.dayicpa:outlineEnabled
		 */
		public static final int JazzyViewPager_outlineEnabled = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#style} attribute's value can be found
		 * in the {@link #JazzyViewPager} array.
		 * 
		 * @attr name com.ixberix.dayicpa:style
		 */
		public static final int JazzyViewPager_style = 0;
		/**
		 * Attributes that can be used with a PullScrollView.
		 * <p>
		 * Includes the following attributes:
		 * <p>
		 * <table>
		 * <colgroup align="left" /> <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullScrollView_header com.ixberix.dayicpa:header}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullScrollView_headerHeight com.ixberix.dayicpa:headerHeight}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullScrollView_headerVisibleHeight com.ixberix.dayicpa:headerVisibleHeight}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #PullScrollView_header
		 * @see #PullScrollView_headerHeight
		 * @see #PullScrollView_headerVisibleHeight
		 */
		public static final int[] PullScrollView = { 0x7f010004, 0x7f010005, 0x7f010006 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#header} attribute's value can be found
		 * in the {@link #PullScrollView} array.
		 * 
		 * @attr name com.ixberix.dayicpa:header
		 */
		public static final int PullScrollView_header = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#headerHeight} attribute's value can be
		 * found in the {@link #PullScrollView} array.
		 * 
		 * @attr name com.ixberix.dayicpa:headerHeight
		 */
		public static final int PullScrollView_headerHeight = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#headerVisibleHeight} attribute's value
		 * can be found in the {@link #PullScrollView} array.
		 * 
		 * @attr name com.ixberix.dayicpa:headerVisibleHeight
		 */
		public static final int PullScrollView_headerVisibleHeight = 2;
		/**
		 * Attributes that can be used with a SegmentedRadioGroup.
		 * <p>
		 * Includes the following attributes:
		 * <p>
		 * <table>
		 * <colgroup align="left" /> <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SegmentedRadioGroup_borderWidth com.ixberix.dayicpa:borderWidth}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SegmentedRadioGroup_checkedTextColor com.ixberix.dayicpa:checkedTextColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SegmentedRadioGroup_cornerRadius com.ixberix.dayicpa:cornerRadius}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SegmentedRadioGroup_tintColor com.ixberix.dayicpa:tintColor}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #SegmentedRadioGroup_borderWidth
		 * @see #SegmentedRadioGroup_checkedTextColor
		 * @see #SegmentedRadioGroup_cornerRadius
		 * @see #SegmentedRadioGroup_tintColor
		 */
		public static final int[] SegmentedRadioGroup = { 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#borderWidth} attribute's value can be
		 * found in the {@link #SegmentedRadioGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:borderWidth
		 */
		public static final int SegmentedRadioGroup_borderWidth = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#checkedTextColor} attribute's value can
		 * be found in the {@link #SegmentedRadioGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:checkedTextColor
		 */
		public static final int SegmentedRadioGroup_checkedTextColor = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#cornerRadius} attribute's value can be
		 * found in the {@link #SegmentedRadioGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:cornerRadius
		 */
		public static final int SegmentedRadioGroup_cornerRadius = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#tintColor} attribute's value can be
		 * found in the {@link #SegmentedRadioGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:tintColor
		 */
		public static final int SegmentedRadioGroup_tintColor = 2;
		/**
		 * Attributes that can be used with a SwipeRefreshLayout.
		 * <p>
		 * Includes the following attributes:
		 * <p>
		 * <table>
		 * <colgroup align="left" /> <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SwipeRefreshLayout_direction com.ixberix.dayicpa:direction}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #SwipeRefreshLayout_direction
		 */
		public static final int[] SwipeRefreshLayout = { 0x7f01000b };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#direction} attribute's value can be
		 * found in the {@link #SwipeRefreshLayout} array.
		 * 
		 * @attr name com.ixberix.dayicpa:direction
		 */
		public static final int SwipeRefreshLayout_direction = 0;
		/**
		 * Attributes that can be used with a TagGroup.
		 * <p>
		 * Includes the following attributes:
		 * <p>
		 * <table>
		 * <colgroup align="left" /> <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_backgroundColor com.ixberix.dayicpa:atg_backgroundColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_borderColor com.ixberix.dayicpa:atg_borderColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_borderStrokeWidth com.ixberix.dayicpa:atg_borderStrokeWidth}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_checkedBackgroundColor com.ixberix.dayicpa:atg_checkedBackgroundColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_checkedBorderColor com.ixberix.dayicpa:atg_checkedBorderColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_checkedMarkerColor com.ixberix.dayicpa:atg_checkedMarkerColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_checkedTextColor com.ixberix.dayicpa:atg_checkedTextColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_dashBorderColor com.ixberix.dayicpa:atg_dashBorderColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_horizontalPadding com.ixberix.dayicpa:atg_horizontalPadding}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_horizontalSpacing com.ixberix.dayicpa:atg_horizontalSpacing}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_inputHint com.ixberix.dayicpa:atg_inputHint}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_inputHintColor com.ixberix.dayicpa:atg_inputHintColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_inputTextColor com.ixberix.dayicpa:atg_inputTextColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_isAppendMode com.ixberix.dayicpa:atg_isAppendMode}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_pressedBackgroundColor com.ixberix.dayicpa:atg_pressedBackgroundColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_textColor com.ixberix.dayicpa:atg_textColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_textSize com.ixberix.dayicpa:atg_textSize}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_verticalPadding com.ixberix.dayicpa:atg_verticalPadding}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #TagGroup_atg_verticalSpacing com.ixberix.dayicpa:atg_verticalSpacing}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #TagGroup_atg_backgroundColor
		 * @see #TagGroup_atg_borderColor
		 * @see #TagGroup_atg_borderStrokeWidth
		 * @see #TagGroup_atg_checkedBackgroundColor
		 * @see #TagGroup_atg_checkedBorderColor
		 * @see #TagGroup_atg_checkedMarkerColor
		 * @see #TagGroup_atg_checkedTextColor
		 * @see #TagGroup_atg_dashBorderColor
		 * @see #TagGroup_atg_horizontalPadding
		 * @see #TagGroup_atg_horizontalSpacing
		 * @see #TagGroup_atg_inputHint
		 * @see #TagGroup_atg_inputHintColor
		 * @see #TagGroup_atg_inputTextColor
		 * @see #TagGroup_atg_isAppendMode
		 * @see #TagGroup_atg_pressedBackgroundColor
		 * @see #TagGroup_atg_textColor
		 * @see #TagGroup_atg_textSize
		 * @see #TagGroup_atg_verticalPadding
		 * @see #TagGroup_atg_verticalSpacing
		 */
		public static final int[] TagGroup = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
				0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
				0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_backgroundColor} attribute's value
		 * can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_backgroundColor
		 */
		public static final int TagGroup_atg_backgroundColor = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_borderColor} attribute's value can
		 * be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_borderColor
		 */
		public static final int TagGroup_atg_borderColor = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_borderStrokeWidth} attribute's
		 * value can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_borderStrokeWidth
		 */
		public static final int TagGroup_atg_borderStrokeWidth = 13;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_checkedBackgroundColor} attribute's
		 * value can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_checkedBackgroundColor
		 */
		public static final int TagGroup_atg_checkedBackgroundColor = 11;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_checkedBorderColor} attribute's
		 * value can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_checkedBorderColor
		 */
		public static final int TagGroup_atg_checkedBorderColor = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_checkedMarkerColor} attribute's
		 * value can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_checkedMarkerColor
		 */
		public static final int TagGroup_atg_checkedMarkerColor = 10;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_checkedTextColor} attribute's value
		 * can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_checkedTextColor
		 */
		public static final int TagGroup_atg_checkedTextColor = 9;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_dashBorderColor} attribute's value
		 * can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_dashBorderColor
		 */
		public static final int TagGroup_atg_dashBorderColor = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_horizontalPadding} attribute's
		 * value can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_horizontalPadding
		 */
		public static final int TagGroup_atg_horizontalPadding = 17;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_horizontalSpacing} attribute's
		 * value can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_horizontalSpacing
		 */
		public static final int TagGroup_atg_horizontalSpacing = 15;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_inputHint} attribute's value can be
		 * found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_inputHint
		 */
		public static final int TagGroup_atg_inputHint = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_inputHintColor} attribute's value
		 * can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_inputHintColor
		 */
		public static final int TagGroup_atg_inputHintColor = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_inputTextColor} attribute's value
		 * can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_inputTextColor
		 */
		public static final int TagGroup_atg_inputTextColor = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_isAppendMode} attribute's value can
		 * be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_isAppendMode
		 */
		public static final int TagGroup_atg_isAppendMode = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_pressedBackgroundColor} attribute's
		 * value can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_pressedBackgroundColor
		 */
		public static final int TagGroup_atg_pressedBackgroundColor = 12;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_textColor} attribute's value can be
		 * found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_textColor
		 */
		public static final int TagGroup_atg_textColor = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_textSize} attribute's value can be
		 * found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_textSize
		 */
		public static final int TagGroup_atg_textSize = 14;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_verticalPadding} attribute's value
		 * can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_verticalPadding
		 */
		public static final int TagGroup_atg_verticalPadding = 18;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#atg_verticalSpacing} attribute's value
		 * can be found in the {@link #TagGroup} array.
		 * 
		 * @attr name com.ixberix.dayicpa:atg_verticalSpacing
		 */
		public static final int TagGroup_atg_verticalSpacing = 16;
		/**
		 * Attributes that can be used with a UdeskTitleBar.
		 * <p>
		 * Includes the following attributes:
		 * <p>
		 * <table>
		 * <colgroup align="left" /> <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #UdeskTitleBar_titleBarBackground com.ixberix.dayicpa:titleBarBackground}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #UdeskTitleBar_titleBarLeftImage com.ixberix.dayicpa:titleBarLeftImage}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #UdeskTitleBar_titleBarLeftText com.ixberix.dayicpa:titleBarLeftText}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #UdeskTitleBar_titleBarRightText com.ixberix.dayicpa:titleBarRightText}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #UdeskTitleBar_titleBarTitle com.ixberix.dayicpa:titleBarTitle}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #UdeskTitleBar_titleBarBackground
		 * @see #UdeskTitleBar_titleBarLeftImage
		 * @see #UdeskTitleBar_titleBarLeftText
		 * @see #UdeskTitleBar_titleBarRightText
		 * @see #UdeskTitleBar_titleBarTitle
		 */
		public static final int[] UdeskTitleBar = { 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#titleBarBackground} attribute's value
		 * can be found in the {@link #UdeskTitleBar} array.
		 * 
		 * @attr name com.ixberix.dayicpa:titleBarBackground
		 */
		public static final int UdeskTitleBar_titleBarBackground = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#titleBarLeftImage} attribute's value
		 * can be found in the {@link #UdeskTitleBar} array.
		 * 
		 * @attr name com.ixberix.dayicpa:titleBarLeftImage
		 */
		public static final int UdeskTitleBar_titleBarLeftImage = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#titleBarLeftText} attribute's value can
		 * be found in the {@link #UdeskTitleBar} array.
		 * 
		 * @attr name com.ixberix.dayicpa:titleBarLeftText
		 */
		public static final int UdeskTitleBar_titleBarLeftText = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#titleBarRightText} attribute's value
		 * can be found in the {@link #UdeskTitleBar} array.
		 * 
		 * @attr name com.ixberix.dayicpa:titleBarRightText
		 */
		public static final int UdeskTitleBar_titleBarRightText = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ixberix.dayicpa.R.attr#titleBarTitle} attribute's value can be
		 * found in the {@link #UdeskTitleBar} array.
		 * 
		 * @attr name com.ixberix.dayicpa:titleBarTitle
		 */
		public static final int UdeskTitleBar_titleBarTitle = 0;
	};

	public static final class style {
		public static final int AnimBottom = 0x7f0a0000;
		public static final int AppBaseTheme = 0x7f0a0001;
		public static final int AppTheme = 0x7f0a0002;
		public static final int EditLoginOrRegister = 0x7f0a0003;
		public static final int PopupAnimation = 0x7f0a0004;
		public static final int Theme_Start = 0x7f0a0005;
		public static final int Udesk_Theme = 0x7f0a0006;
		public static final int dialog = 0x7f0a0007;
		public static final int faq_details_content = 0x7f0a0008;
		public static final int faq_details_user = 0x7f0a0009;
		public static final int my_option = 0x7f0a000a;
		public static final int popwin_anim_style = 0x7f0a000b;
		public static final int transcutestyle = 0x7f0a000c;
		public static final int tv_login = 0x7f0a000d;
		public static final int udesk_dialog = 0x7f0a000e;
		public static final int udesk_navi_button_text_style = 0x7f0a000f;
		public static final int udesk_titlebar_button_text_style = 0x7f0a0010;
	}
}
