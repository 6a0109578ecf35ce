package com.belrefen.common;

public final class R {

	public static final class anim {
		public static final int activity_alpha_in	= 0x7f040000;
		public static final int activity_alpha_out	= 0x7f040001;
		public static final int anim_bottom_in		= 0x7f040002;
		public static final int anim_down_in		= 0x7f040003;
		public static final int anim_down_out		= 0x7f040004;
		public static final int anim_left_in		= 0x7f040005;
		public static final int anim_left_out		= 0x7f040006;
		public static final int anim_right_in		= 0x7f040007;
		public static final int anim_right_out		= 0x7f040008;
		public static final int anim_top_in			= 0x7f040009;
		public static final int anim_top_out		= 0x7f04000a;
		public static final int fade_in				= 0x7f04000b;
		public static final int fade_out			= 0x7f04000c;
		public static final int menuhide			= 0x7f04000d;
		public static final int menushow			= 0x7f04000e;
		public static final int pop_trans_in		= 0x7f04000f;
		public static final int pop_trans_out		= 0x7f040010;
	}

	public static final class attr {
		public static final int atg_backgroundColor               = 0x7f010010;
        public static final int atg_borderColor                   = 0x7f01000e;
        public static final int atg_borderStrokeWidth             = 0x7f010019;
        public static final int atg_checkedBackgroundColor        = 0x7f010017;
        public static final int atg_checkedBorderColor            = 0x7f010014;
        public static final int atg_checkedMarkerColor            = 0x7f010016;
        public static final int atg_checkedTextColor              = 0x7f010015;
        public static final int atg_dashBorderColor               = 0x7f010011;
        public static final int atg_horizontalPadding             = 0x7f01001d;
        public static final int atg_horizontalSpacing             = 0x7f01001b;
        public static final int atg_inputHint                     = 0x7f01000d;
        public static final int atg_inputHintColor                = 0x7f010012;
        public static final int atg_inputTextColor                = 0x7f010013;
        public static final int atg_isAppendMode                  = 0x7f01000c;
        public static final int atg_pressedBackgroundColor        = 0x7f010018;
        public static final int atg_textColor                     = 0x7f01000f;
        public static final int atg_textSize                      = 0x7f01001a;
        public static final int atg_verticalPadding               = 0x7f01001e;
        public static final int atg_verticalSpacing               = 0x7f01001c;
        public static final int borderWidth                      = 0x7f010008;
        public static final int checkedTextColor                  = 0x7f01000a;
        public static final int cornerRadius                      = 0x7f010007;
        public static final int direction                         = 0x7f01000b;
        public static final int tintColor                         = 0x7f010009;
	}

	public static final class color {
		public static final int app_main_bg     = 0x7f060000;
		public static final int app_main_color;
		public static final int bg_btn_authcode = 0x7f060002;
		public static final int bg_btn_press    = 0x7f060003;
		public static final int bg_city_search  = 0x7f060004;
		public static final int bg_listpress    = 0x7f060005;
		public static final int bg_pop          = 0x7f060006;
		public static final int black           = 0x7f060007;
		public static final int city_bg         = 0x7f060008;
		public static final int dialog_bg       = 0x7f060010;
		public static final int dialog_btn_press= 0x7f060011;
		public static final int gen_segment_selected= 0x7f060014;
		public static final int gen_segment_unselected= 0x7f060015;
		public static final int gen_txt_normal_content= 0x7f060016;
		public static final int gen_txt_second_title= 0x7f060017;
		public static final int gen_txt_tint_content= 0x7f060018;
		public static final int gen_txt_title   = 0x7f060019;
		public static final int gen_view_mask;
		public static final int gray            = 0x7f06001c;
		public static final int hint_color      = 0x7f06001f;
		public static final int input_hint_color= 0x7f060021;
		public static final int normal_txt_color= 0x7f060023;
		public static final int orange          = 0x7f060024;
		public static final int orange_main     = 0x7f060025;
		public static final int orange_main_press= 0x7f060026;
		public static final int trans_gray      = 0x7f060028;
		public static final int translucence    = 0x7f060029;
		public static final int transparent     = 0x7f06002a;
		public static final int txt_in_title;
		public static final int video_list_trans_gray_bg= 0x7f060042;
		public static final int white           = 0x7f060043;

		static {
			app_main_color = 0x7f060001;
			gen_view_mask = 0x7f06001a;
			txt_in_title = 0x7f06002b;
		}
	}

	public static final class dimen {
		public static final int TextViewTitleSize      = 0x7f070000;
		public static final int btn_height             = 0x7f070001;
		public static final int dialog_corner          = 0x7f070003;
		public static final int dialog_gap             = 0x7f070004;
		public static final int edit_marginTop         = 0x7f070005;
		public static final int gen_height_titlebar    = 0x7f070006;
		public static final int gen_segment_conner_radius= 0x7f070007;
		public static final int gen_segment_stroke_border= 0x7f070008;
		public static final int gen_size_btn_intilte;
		public static final int gen_title_txtpadding;
		public static final int gen_txt_intilte        = 0x7f07000b;
		public static final int gen_txt_intiltebtn;
		public static final int height_catebar         = 0x7f07000d;
		public static final int height_filterbar       = 0x7f07000e;
		public static final int height_title0          = 0x7f07000f;
		public static final int inputbox_height        = 0x7f070010;
		public static final int inputbox_hint_size     = 0x7f070011;
		public static final int inputbox_width         = 0x7f070012;
		public static final int margin_title_top       = 0x7f070013;
		public static final int media_top_bottom_height= 0x7f070014;
		public static final int option_height          = 0x7f070015;
		public static final int packeage_height        = 0x7f070016;
		public static final int txt_in_option          = 0x7f07001a;
		public static final int vgap_op_item           = 0x7f070051;
		public static final int welcom_btn_width       = 0x7f070052;

		static {
			gen_size_btn_intilte = 0x7f070009;
			gen_title_txtpadding = 0x7f07000a;
			gen_txt_intiltebtn = 0x7f07000c;
		}
	}

	public static final class drawable {
		public static final int acc_ic_cancel;
		public static final int btn_dialog_left        = 0x7f020029;
		public static final int btn_dialog_ok          = 0x7f02002a;
		public static final int btn_dialog_right       = 0x7f02002b;
		public static final int cancel_btn_bg          = 0x7f020030;
		public static final int chat_me                = 0x7f020031;
		public static final int dialog_confirm_bg      = 0x7f020033;
		public static final int dialog_progress_bg     = 0x7f020034;
		public static final int gen_bg; 
		public static final int gen_bg_default         = 0x7f0201de;
		public static final int gen_bg_no_wifi         = 0x7f020069;
		public static final int gen_bg_pressed         = 0x7f0201df;
		public static final int gen_bg_presseds        = 0x7f0201e0;
		public static final int gen_bg_under_line      = 0x7f02006b;
		public static final int gen_img_default        = 0x7f02006d;
		public static final int gen_segment_checked    = 0x7f02006e;
		public static final int gen_segment_default    = 0x7f02006f;
		public static final int gen_sel_bg_pressed     = 0x7f020070;
		public static final int getcode_bt_bg;
		public static final int getcode_unchecked_bt_bg;
		public static final int ic_modify_del_editor;
		public static final int loading_pic            = 0x7f02008e;
		public static final int login_bt_bg            = 0x7f02008f;
		public static final int my_ic_default_head     = 0x7f0200a2;
		public static final int my_save_nickname_enable= 0x7f0201e1;
		public static final int my_text_normal         = 0x7f0201e2;
		public static final int my_text_pressed        = 0x7f0201e3;
		public static final int my_text_selected       = 0x7f0201e4;
		public static final int no_wife_state; 
		public static final int orange                 = 0x7f0201e5;
		public static final int sel_simple             = 0x7f0200d1;
		public static final int shadow_dn              = 0x7f0200d2;
		public static final int shadow_up              = 0x7f0200d3;
		public static final int shap_modify_birth_btn  = 0x7f0200d7;
		public static final int shap_round_rect        = 0x7f0200d8;
		public static final int shape_dialog_txt       = 0x7f0200d9;
		public static final int shape_dialog_wait      = 0x7f0200da;
		public static final int transparent            = 0x7f0201e6;
		public static final int triangle;
		public static final int white                  = 0x7f0201eb;

		static {
			acc_ic_cancel = 0x7f020002;
			gen_bg = 0x7f020068;
			getcode_bt_bg = 0x7f020074;
			getcode_unchecked_bt_bg = 0x7f020075;
			ic_modify_del_editor = 0x7f020080;
			no_wife_state = 0x7f0200b4;
			triangle = 0x7f020141;
		}
	}

	public static final class id {
		public static final int both                      = 0x7f080019;
		public static final int bottom                    = 0x7f08001a;
		public static final int btn_cancel;
		public static final int btn_cancle                = 0x7f0801b2;
		public static final int btn_confirm;
		public static final int btn_done;
		public static final int btn_sure                  = 0x7f0801b1;
		public static final int container;
		public static final int dialog_cancel             = 0x7f080118;
		public static final int dialog_confirm            = 0x7f080119;
		public static final int dialog_msg_text           = 0x7f080117;
		public static final int gen_again_load_data;
		public static final int gen_btn_topback           = 0x7f080000;
		public static final int gen_btn_topleft;
		public static final int gen_btn_topright;
		public static final int gen_empty_data_container;
		public static final int gen_empty_frame           = 0x7f080004;
		public static final int gen_empty_image;
		public static final int gen_empty_layout;
		public static final int gen_empty_refresh_layout;
		public static final int gen_empty_text;
		public static final int gen_item_line_dn          = 0x7f08011a;
		public static final int gpContainer;
		public static final int gp_body;
		public static final int gp_root;
		public static final int ll_bomb_box;
		public static final int rl_parent_view;
		public static final int titleLayout;
		public static final int titleText;
		public static final int title_shadow;
		public static final int top                       = 0x7f08001b;
		public static final int tv_content;
		public static final int tv_hiline;
		public static final int tv_remind_msg             = 0x7f0801b0;
		public static final int tv_remind_title           = 0x7f0801af;

		static {
			btn_cancel = 0x7f080036;
			btn_confirm = 0x7f08002d;
			btn_done = 0x7f080093;
			container = 0x7f08011d;
			gen_again_load_data = 0x7f08011b;
			gen_btn_topleft = 0x7f080001;
			gen_btn_topright = 0x7f080002;
			gen_empty_data_container = 0x7f080003;
			gen_empty_image = 0x7f080005;
			gen_empty_layout = 0x7f080006;
			gen_empty_refresh_layout = 0x7f080007;
			gen_empty_text = 0x7f080008;
			gpContainer = 0x7f08000c;
			gp_body = 0x7f080091;
			gp_root = 0x7f080090;
			ll_bomb_box = 0x7f080069;
			rl_parent_view = 0x7f080068;
			titleLayout = 0x7f080120;
			titleText = 0x7f080121;
			title_shadow = 0x7f0800a9;
			tv_content = 0x7f080092;
			tv_hiline = 0x7f080094;
		}
	}

	public static final class layout {
		public static final int activity_bomb_box;
		public static final int dialog_alert              = 0x7f030019;
		public static final int dialog_confirm            = 0x7f03001a;
		public static final int dialog_waiting            = 0x7f03001b;
		public static final int fm_confirm_dialog         = 0x7f03002d;
		public static final int fm_progress_dialog        = 0x7f03002e;
		public static final int gen_divider_line          = 0x7f03002f;
		public static final int gen_empty_listview        = 0x7f030030;
		public static final int gen_fm_title;
		public static final int gp_title_bar              = 0x7f030035;
		public static final int remind_dialog             = 0x7f030053;
		public static final int remind_double_btn_dialog  = 0x7f030054;

		static {
			activity_bomb_box = 0x7f030011;
			gen_fm_title = 0x7f030032;
		}
	}

	public static final class string {
		public static final int ac_logout_tips            = 0x7f09001a;
		public static final int acc_qq                    = 0x7f09001b;
		public static final int acc_sina                  = 0x7f09001c;
		public static final int acc_weixin                = 0x7f09001d;
		public static final int account_manage            = 0x7f09001e;
		public static final int account_security          = 0x7f09001f;
		public static final int agreement_protocal        = 0x7f090021;
		public static final int alert                     = 0x7f090024;
		public static final int all_cities                = 0x7f090025;
		public static final int alter_phone               = 0x7f090026;
		public static final int alter_psd                 = 0x7f090027;
		public static final int alter_psd_error           = 0x7f090028;
		public static final int app_name                  = 0x7f09002a;
		public static final int auth_cancel               = 0x7f09002d;
		public static final int auth_complete             = 0x7f09002e;
		public static final int auth_error                = 0x7f09002f;
		public static final int auth_for_bind             = 0x7f090030;
		public static final int authorizing               = 0x7f090031;
		public static final int avatar                    = 0x7f090032;
		public static final int bind_phone                = 0x7f090033;
		public static final int bind_phone_error          = 0x7f090034;
		public static final int binding                   = 0x7f090036;
		public static final int birthday                  = 0x7f090037;
		public static final int btn_txt_confirm           = 0x7f090038;
		public static final int btn_yes                   = 0x7f090039;
		public static final int buying                    = 0x7f09003d;
		public static final int cancel;
		public static final int cancel_qq_bind            = 0x7f090042;
		public static final int cancel_sina_bind          = 0x7f090043;
		public static final int cancel_wx_bind            = 0x7f090044;
		public static final int city                      = 0x7f090049;
		public static final int city_prompt               = 0x7f09004a;
		public static final int code_error                = 0x7f09004b;
		public static final int current_state             = 0x7f090050;
		public static final int dialog_cancel             = 0x7f09005a;
		public static final int doctor                    = 0x7f09005b;
		public static final int education_level           = 0x7f09005c;
		public static final int exit_alter_nickname_not_save= 0x7f09005f;
		public static final int exit_login                = 0x7f090060;
		public static final int experience_immediately    = 0x7f090062;
		public static final int female                    = 0x7f09007b;
		public static final int forget_psd                = 0x7f09007d;
		public static final int gd_app_name               = 0x7f09007f;
		public static final int gen_again_load_data       = 0x7f090080;
		public static final int gen_cancel                = 0x7f090081;
		public static final int gen_close                 = 0x7f090082;
		public static final int gen_default_subject_name;
		public static final int gen_helper                = 0x7f090084;
		public static final int gen_network_error;
		public static final int gen_no_data               = 0x7f090086;
		public static final int gen_no_wifi_state;
		public static final int gen_ok                    = 0x7f090088;
		public static final int gen_save                  = 0x7f090089;
		public static final int gen_send                  = 0x7f09008a;
		public static final int getCode_fail              = 0x7f09008c;
		public static final int has_bind                  = 0x7f090090;
		public static final int heilongjiang              = 0x7f090093;
		public static final int input_authcode            = 0x7f0900a0;
		public static final int input_invite_code         = 0x7f0900a1;
		public static final int input_mobile              = 0x7f0900a2;
		public static final int input_new_psd             = 0x7f0900a3;
		public static final int input_new_psd1            = 0x7f0900a4;
		public static final int input_new_psd2            = 0x7f0900a5;
		public static final int input_old_psd             = 0x7f0900a6;
		public static final int input_psd                 = 0x7f0900a7;
		public static final int input_teacher             = 0x7f0900a8;
		public static final int input_teacher_psd         = 0x7f0900a9;
		public static final int junior_college            = 0x7f0900aa;
		public static final int location                  = 0x7f0900b9;
		public static final int loding                    = 0x7f0900ba;
		public static final int login                     = 0x7f0900bb;
		public static final int login_again_remind        = 0x7f0900bc;
		public static final int login_error               = 0x7f0900bd;
		public static final int login_out                 = 0x7f0900be;
		public static final int login_success             = 0x7f0900bf;
		public static final int logining                  = 0x7f0900c1;
		public static final int male                      = 0x7f0900c6;
		public static final int master                    = 0x7f0900c7;
		public static final int mine                      = 0x7f0900d8;
		public static final int mine_chongzhi             = 0x7f0900d9;
		public static final int mine_coin                 = 0x7f0900da;
		public static final int mine_recharge_coin        = 0x7f0900dc;
		public static final int mine_shop                 = 0x7f0900dd;
		public static final int mobile_num                = 0x7f0900de;
		public static final int modify_avatar_success     = 0x7f0900df;
		public static final int modify_birth_warnning     = 0x7f0900e0;
		public static final int modify_info               = 0x7f0900e1;
		public static final int modify_nickname           = 0x7f0900e2;
		public static final int modify_success            = 0x7f0900e3;
		public static final int neimenggu                 = 0x7f0900f4;
		public static final int net_not_use               = 0x7f0900f5;
		public static final int newPsdAgain_empty         = 0x7f0900f6;
		public static final int newPsd_empty              = 0x7f0900f7;
		public static final int new_old_psd_differ        = 0x7f0900f8;
		public static final int new_version_currnet       = 0x7f0900f9;
		public static final int nick_back_alert           = 0x7f0900fa;
		public static final int nick_length_limit         = 0x7f0900fb;
		public static final int nick_name                 = 0x7f0900fc;
		public static final int nickname_hint             = 0x7f0900fd;
		public static final int nickname_input            = 0x7f0900fe;
		public static final int no_code                   = 0x7f090101;
		public static final int no_net_exception          = 0x7f090104;
		public static final int no_psd                    = 0x7f090105;
		public static final int not_bind                  = 0x7f090106;
		public static final int numberError               = 0x7f090109;
		public static final int numberOrPasswordEmpty     = 0x7f09010a;
		public static final int oldPsd_empty              = 0x7f09010d;
		public static final int other                     = 0x7f090112;
		public static final int passwordError             = 0x7f090113;
		public static final int phone_is_exist            = 0x7f090117;
		public static final int please_install_qq         = 0x7f090118;
		public static final int prepare_exam              = 0x7f090119;
		public static final int press_again_exit          = 0x7f09011a;
		public static final int protocal                  = 0x7f09011b;
		public static final int provice                   = 0x7f09011c;
		public static final int psd_not_same              = 0x7f09011d;
		public static final int qq_login                  = 0x7f090120;
		public static final int recoverCode;
		public static final int register                  = 0x7f090123;
		public static final int register_error            = 0x7f090124;
		public static final int register_success          = 0x7f090125;
		public static final int remindMsg                 = 0x7f090126;
		public static final int reset_error               = 0x7f090127;
		public static final int reset_success             = 0x7f090128;
		public static final int sAftRecoverCode;
		public static final int save                      = 0x7f09012e;
		public static final int sd_not_exist              = 0x7f09012f;
		public static final int select_from_phone         = 0x7f090130;
		public static final int send_code;
		public static final int serch                     = 0x7f090134;
		public static final int session_expired           = 0x7f090135;
		public static final int set_psd                   = 0x7f090136;
		public static final int sex                       = 0x7f090138;
		public static final int sina_login                = 0x7f090147;
		public static final int student                   = 0x7f0901a9;
		public static final int take_photo                = 0x7f0901ad;
		public static final int teacher_enter             = 0x7f0901ae;
		public static final int teacher_login             = 0x7f0901af;
		public static final int text_rerecording;
		public static final int text_share_canceled       = 0x7f0901b1;
		public static final int text_share_failed         = 0x7f0901b2;
		public static final int text_share_success        = 0x7f0901b3;
		public static final int undergraduate             = 0x7f090230;
		public static final int uploging                  = 0x7f090231;
		public static final int username_or_mobile_or_mail= 0x7f090232;
		public static final int username_too_long         = 0x7f090233;
		public static final int weixin_login              = 0x7f090237;
		public static final int work                      = 0x7f090239;

		static {
			cancel = 0x7f09003f;
			gen_default_subject_name = 0x7f090083;
			gen_network_error = 0x7f090085;
			gen_no_wifi_state = 0x7f090087;
			recoverCode = 0x7f090122;
			sAftRecoverCode = 0x7f09012d;
			send_code = 0x7f090133;
			text_rerecording = 0x7f0901b0;
		}
	}

	public static final class style {
		public static final int dialog                    = 0x7f0a0007;
	}

	public static final class styleable {
		public static final int[] SegmentedRadioGroup     = {0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a};
		public static final int SegmentedRadioGroup_borderWidth= 1;
		public static final int SegmentedRadioGroup_checkedTextColor= 3;
		public static final int SegmentedRadioGroup_cornerRadius= 0;
		public static final int SegmentedRadioGroup_tintColor= 2;
		public static final int SwipeRefreshLayout_direction= 0;
		public static final int[] SwipeRefreshLayout      = {0x7f01000b};
		public static final int[] TagGroup                = {0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e};
		public static final int TagGroup_atg_backgroundColor= 4;
		public static final int TagGroup_atg_borderColor  = 2;
		public static final int TagGroup_atg_borderStrokeWidth= 13;
		public static final int TagGroup_atg_checkedBackgroundColor= 11;
		public static final int TagGroup_atg_checkedBorderColor= 8;
		public static final int TagGroup_atg_checkedMarkerColor= 10;
		public static final int TagGroup_atg_checkedTextColor= 9;
		public static final int TagGroup_atg_dashBorderColor= 5;
		public static final int TagGroup_atg_horizontalPadding= 17;
		public static final int TagGroup_atg_horizontalSpacing= 15;
		public static final int TagGroup_atg_inputHint    = 1;
		public static final int TagGroup_atg_inputHintColor= 6;
		public static final int TagGroup_atg_inputTextColor= 7;
		public static final int TagGroup_atg_isAppendMode = 0;
		public static final int TagGroup_atg_pressedBackgroundColor= 12;
		public static final int TagGroup_atg_textColor    = 3;
		public static final int TagGroup_atg_textSize     = 14;
		public static final int TagGroup_atg_verticalPadding= 18;
		public static final int TagGroup_atg_verticalSpacing= 16;
	}
}
