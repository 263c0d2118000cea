package com.jaltetor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        /** 移动效果
         */
        public static final int apply_yidong=0x7f040000;
        public static final int cycle_7=0x7f040001;
        /** * 自定义了panel的出现、消失动画。
         */
        public static final int fw_slide_in_from_bottom=0x7f040002;
        public static final int fw_slide_in_from_top=0x7f040003;
        public static final int fw_slide_out_to_bottom=0x7f040004;
        public static final int fw_slide_out_to_top=0x7f040005;
        public static final int fw_translate_nfc_animation=0x7f040006;
        public static final int interpolator_cycle=0x7f040007;
        public static final int shake=0x7f040008;
        public static final int shake_x=0x7f040009;
        public static final int shake_y=0x7f04000a;
    }
    public static final class array {
        public static final int fw_week=0x7f060000;
        public static final int fw_map_type=0x7f060001;
    }
    public static final class attr {
        /** 自定义属性大全attr
         */
        public static final int fw_titleName=0x7f010000;
        public static final int fw_background=0x7f010001;
        /** SlidingMenu
         */
        public static final int fw_mode=0x7f010002;
        public static final int fw_viewAbove=0x7f010003;
        public static final int fw_viewBehind=0x7f010004;
        public static final int fw_behindOffset=0x7f010005;
        public static final int fw_behindWidth=0x7f010006;
        public static final int fw_behindScrollScale=0x7f010007;
        public static final int fw_touchModeAbove=0x7f010008;
        public static final int fw_touchModeBehind=0x7f010009;
        public static final int fw_shadowDrawable=0x7f01000a;
        public static final int fw_shadowWidth=0x7f01000b;
        public static final int fw_fadeEnabled=0x7f01000c;
        public static final int fw_fadeDegree=0x7f01000d;
        public static final int fw_selectorEnabled=0x7f01000e;
        public static final int fw_selectorDrawable=0x7f01000f;
        /** PullToRefresh
         */
        public static final int fw_ptrRefreshableViewBackground=0x7f010010;
        public static final int fw_ptrHeaderBackground=0x7f010011;
        public static final int fw_ptrHeaderTextColor=0x7f010012;
        public static final int fw_ptrHeaderSubTextColor=0x7f010013;
        public static final int fw_ptrMode=0x7f010014;
        public static final int fw_ptrShowIndicator=0x7f010015;
        public static final int fw_ptrDrawable=0x7f010016;
        public static final int fw_ptrDrawableStart=0x7f010017;
        public static final int fw_ptrDrawableEnd=0x7f010018;
        public static final int fw_ptrOverScroll=0x7f010019;
        public static final int fw_ptrHeaderTextAppearance=0x7f01001a;
        public static final int fw_ptrSubHeaderTextAppearance=0x7f01001b;
        public static final int fw_ptrAnimationStyle=0x7f01001c;
        public static final int fw_ptrScrollingWhileRefreshingEnabled=0x7f01001d;
        public static final int fw_ptrListViewExtrasEnabled=0x7f01001e;
        public static final int fw_ptrRotateDrawableWhilePulling=0x7f01001f;
        public static final int fw_ptrAdapterViewBackground=0x7f010020;
        public static final int fw_ptrDrawableTop=0x7f010021;
        public static final int fw_ptrDrawableBottom=0x7f010022;
        /** LockPatternView
         */
        public static final int aspect=0x7f010023;
        public static final int line=0x7f010024;
        public static final int btnNormal=0x7f010025;
        public static final int btnTouched=0x7f010026;
        public static final int circleNormal=0x7f010027;
        public static final int circleGreen=0x7f010028;
        public static final int circleRed=0x7f010029;
        public static final int arrowGreenUp=0x7f01002a;
        public static final int arrowRedUp=0x7f01002b;
    }
    public static final class color {
        /** 取景框外的背景
         */
        public static final int fw_viewfinder_mask=0x7f080000;
        public static final int fw_result_view=0x7f080001;
        public static final int fw_white=0x7f080002;
        public static final int fw_lightgreen=0x7f080003;
        public static final int fw_green=0x7f080004;
        public static final int fw_slategrey=0x7f080005;
        public static final int fw_titlebar_bg=0x7f080006;
        public static final int fw_to_do_list_bg=0x7f080007;
        public static final int fw_to_do_list_text_normal=0x7f080008;
        public static final int fw_to_do_list_text_pressed=0x7f080009;
        public static final int fw_transparent=0x7f08000a;
        public static final int lightslategrey=0x7f08000b;
        public static final int fw_black=0x7f08000c;
        public static final int fw_gray=0x7f08000d;
        public static final int fw_listview_item_desc_color=0x7f08000e;
        public static final int fw_moregray=0x7f08000f;
        public static final int fw_gold=0x7f080010;
        public static final int fw_none=0x7f080011;
        public static final int fw_update_item_line=0x7f080012;
        public static final int fw_tab_txt_normal=0x7f080013;
        public static final int fw_tab_txt_pressed=0x7f080014;
        public static final int color_text_normal=0x7f080015;
        public static final int color_text_selected=0x7f080016;
        public static final int blue=0x7f080017;
        public static final int gesture_background=0x7f080018;
        public static final int color_hei_8=0x7f080019;
        public static final int fw_tab_txt_color_selector=0x7f08001a;
    }
    public static final class dimen {
        /** 通用
		 *  setting activity
         */
        public static final int fw_user_setting_txtSize=0x7f090000;
        public static final int fw_magin_top=0x7f090001;
        public static final int fw_common_top_hei=0x7f090002;
        public static final int fw_common_bottom_hei=0x7f090003;
        public static final int fw_second_text_size=0x7f090004;
        public static final int fw_second_ima=0x7f090005;
        public static final int fw_second_lin_hei=0x7f090006;
        public static final int fw_gridview_wid_hei=0x7f090007;
        public static final int fw_indicator_right_padding=0x7f090008;
        public static final int fw_indicator_internal_padding=0x7f090009;
        public static final int indicator_right_padding=0x7f09000a;
        public static final int indicator_corner_radius=0x7f09000b;
        public static final int indicator_internal_padding=0x7f09000c;
        public static final int header_footer_left_right_padding=0x7f09000d;
        public static final int header_footer_top_bottom_padding=0x7f09000e;
        public static final int dialog_txt_textsize1=0x7f09000f;
        public static final int dialog_txt_textsize2=0x7f090010;
        public static final int dialog_txt_textsize3=0x7f090011;
        public static final int layout_margin1=0x7f090012;
        public static final int layout_margin2=0x7f090013;
        public static final int layout_margin3=0x7f090014;
        public static final int layout_margin4=0x7f090015;
        public static final int layout_margin5=0x7f090016;
        public static final int layout_padding1=0x7f090017;
        public static final int layout_padding2=0x7f090018;
        public static final int layout_padding3=0x7f090019;
        public static final int layout_padding4=0x7f09001a;
        public static final int divider_height1=0x7f09001b;
        public static final int divider_height2=0x7f09001c;
        public static final int divider_width=0x7f09001d;
        public static final int corner_radius1=0x7f09001e;
        public static final int corner_radius2=0x7f09001f;
        public static final int corner_radius3=0x7f090020;
        public static final int textsize1=0x7f090021;
        public static final int textsize2=0x7f090022;
        public static final int textsize3=0x7f090023;
        public static final int textsize4=0x7f090024;
        public static final int textsize5=0x7f090025;
        public static final int textsize6=0x7f090026;
        public static final int activity_horizontal_margin=0x7f090027;
        public static final int activity_vertical_margin=0x7f090028;
    }
    public static final class drawable {
        public static final int application_bg_welcome=0x7f020000;
        /** 申请列表页面图片和图标资源
         */
        public static final int apply_camera=0x7f020001;
        public static final int apply_car=0x7f020002;
        public static final int apply_car_m=0x7f020003;
        public static final int apply_personal=0x7f020004;
        public static final int apply_uploads=0x7f020005;
        public static final int apply_uploads_m=0x7f020006;
        public static final int apply_v=0x7f020007;
        public static final int apply_w=0x7f020008;
        public static final int apply_x=0x7f020009;
        public static final int apply_y=0x7f02000a;
        public static final int back=0x7f02000b;
        public static final int bg=0x7f02000c;
        public static final int bgg=0x7f02000d;
        /** 红点
         */
        public static final int bigreddot=0x7f02000e;
        public static final int bt2=0x7f02000f;
        public static final int button=0x7f020010;
        public static final int button_quxiao=0x7f020011;
        public static final int car_chepaitou=0x7f020012;
        public static final int card_avatar=0x7f020013;
        public static final int ch_button1=0x7f020014;
        public static final int ch_button2=0x7f020015;
        /** 车融包
         */
        public static final int cherongbao=0x7f020016;
        public static final int cherongbao3x=0x7f020017;
        public static final int cherongbao3xbai=0x7f020018;
        public static final int comm_button=0x7f020019;
        public static final int common_btn_green=0x7f02001a;
        public static final int common_btn_red=0x7f02001b;
        public static final int cx=0x7f02001c;
        public static final int denglu=0x7f02001d;
        public static final int denlu=0x7f02001e;
        public static final int dialog_bg=0x7f02001f;
        public static final int dialog_shizhong=0x7f020020;
        public static final int dialog_x=0x7f020021;
        public static final int dialog_yes=0x7f020022;
        public static final int dot_focused=0x7f020023;
        public static final int dot_normal=0x7f020024;
        public static final int dz=0x7f020025;
        public static final int emotionstore_progresscancelbtn=0x7f020026;
        public static final int exit=0x7f020027;
        public static final int face=0x7f020028;
        public static final int fb_bf=0x7f020029;
        /** 反馈
         */
        public static final int fb_bk_m=0x7f02002a;
        public static final int fb_fangan=0x7f02002b;
        public static final int fb_fk=0x7f02002c;
        public static final int fb_fk_m=0x7f02002d;
        public static final int fb_no=0x7f02002e;
        public static final int fb_qianyue=0x7f02002f;
        public static final int fb_qianyue_m=0x7f020030;
        public static final int fb_yes=0x7f020031;
        public static final int fw_arrow=0x7f020032;
        public static final int fw_back_selector=0x7f020033;
        /** back two line bitmap
         */
        public static final int fw_back_two_line=0x7f020034;
        public static final int fw_bg_edittext_focused=0x7f020035;
        public static final int fw_bg_edittext_normal=0x7f020036;
        public static final int fw_bg_edittext_selector=0x7f020037;
        public static final int fw_bg_icon_iphone4=0x7f020038;
        public static final int fw_bg_icon_iphone5=0x7f020039;
        public static final int fw_black_line=0x7f02003a;
        public static final int fw_blackbackground=0x7f02003b;
        public static final int fw_checkbox=0x7f02003c;
        public static final int fw_checked=0x7f02003d;
        public static final int fw_cm_defaut_img=0x7f02003e;
        public static final int fw_contactus_bg_center=0x7f02003f;
        public static final int fw_daikuanbg=0x7f020040;
        public static final int fw_default_bg=0x7f020041;
        public static final int fw_default_cmbc_icon=0x7f020042;
        public static final int fw_default_ptr_flip=0x7f020043;
        public static final int fw_default_ptr_rotate=0x7f020044;
        /** 数字键盘“删除”键做内嵌式键盘使用
         */
        public static final int fw_del_key_enable=0x7f020045;
        public static final int fw_del_key_pressed=0x7f020046;
        public static final int fw_del_pic=0x7f020047;
        public static final int fw_digital_keyboard_delkey_state=0x7f020048;
        public static final int fw_digital_keyboard_midkey_state=0x7f020049;
        public static final int fw_digital_keyboard_pointkey_state=0x7f02004a;
        public static final int fw_digital_keyboard_rightkey_state=0x7f02004b;
        public static final int fw_digital_keyboard_subkey_state=0x7f02004c;
        public static final int fw_divide=0x7f02004d;
        public static final int fw_fanhui=0x7f02004e;
        public static final int fw_gengduo=0x7f02004f;
        public static final int fw_gouxuan2=0x7f020050;
        public static final int fw_huidanyanzheng=0x7f020051;
        public static final int fw_ic_back_normal=0x7f020052;
        public static final int fw_ic_back_pressed=0x7f020053;
        public static final int fw_ic_change_skin_empty=0x7f020054;
        public static final int fw_ic_default_img=0x7f020055;
        public static final int fw_ic_launcher=0x7f020056;
        public static final int fw_ic_next=0x7f020057;
        public static final int fw_ic_to_do_agree_normal=0x7f020058;
        public static final int fw_ic_to_do_agree_pressed=0x7f020059;
        public static final int fw_ic_to_do_back_normal=0x7f02005a;
        public static final int fw_ic_to_do_back_pressed=0x7f02005b;
        public static final int fw_ic_to_do_disagree_normal=0x7f02005c;
        public static final int fw_ic_to_do_disagree_pressed=0x7f02005d;
        /** 在listview item之间设置加的分隔线
         */
        public static final int fw_ic_to_do_divider=0x7f02005e;
        public static final int fw_ic_to_do_list_bottom_bg=0x7f02005f;
        public static final int fw_icon=0x7f020060;
        public static final int fw_icon_bg=0x7f020061;
        public static final int fw_indicator_arrow=0x7f020062;
        public static final int fw_indicator_bg_bottom=0x7f020063;
        public static final int fw_indicator_bg_top=0x7f020064;
        public static final int fw_kakalib_scan_ray=0x7f020065;
        public static final int fw_keyboard_edittext_bg=0x7f020066;
        public static final int fw_line=0x7f020067;
        public static final int fw_linechart_text_background=0x7f020068;
        public static final int fw_list_table_bg=0x7f020069;
        public static final int fw_listview_bg=0x7f02006a;
        public static final int fw_listview_item_bg=0x7f02006b;
        public static final int fw_loading_progressbar_style=0x7f02006c;
        public static final int fw_login_bg=0x7f02006d;
        public static final int fw_login_button_bg=0x7f02006e;
        public static final int fw_login_logo=0x7f02006f;
        public static final int fw_logincontent_bg=0x7f020070;
        public static final int fw_loginlongbtn=0x7f020071;
        public static final int fw_loginpage_bg=0x7f020072;
        public static final int fw_loginshortbtn=0x7f020073;
        public static final int fw_long_yellow_btn=0x7f020074;
        public static final int fw_main_bg=0x7f020075;
        public static final int fw_mbank_bg_center_nor=0x7f020076;
        public static final int fw_mbank_bg_center_sel=0x7f020077;
        /** 数字键盘“中间”键做内嵌式键盘使用
         */
        public static final int fw_mid_key_enable=0x7f020078;
        public static final int fw_mid_key_pressed=0x7f020079;
        public static final int fw_nfc_03=0x7f02007a;
        /** NFC扫描资源
         */
        public static final int fw_nfc_bg=0x7f02007b;
        public static final int fw_nfc_card=0x7f02007c;
        public static final int fw_nfc_phone=0x7f02007d;
        public static final int fw_not_checked=0x7f02007e;
        public static final int fw_password_bg=0x7f02007f;
        public static final int fw_photo=0x7f020080;
        /** 数字键盘“点”键做内嵌式键盘使用
         */
        public static final int fw_point_key_enable=0x7f020081;
        public static final int fw_point_key_pressed=0x7f020082;
        public static final int fw_progress_animation_0=0x7f020083;
        public static final int fw_progress_animation_1=0x7f020084;
        public static final int fw_progress_animation_2=0x7f020085;
        public static final int fw_progress_animation_3=0x7f020086;
        public static final int fw_progress_animation_4=0x7f020087;
        public static final int fw_progress_animation_5=0x7f020088;
        public static final int fw_progress_animation_6=0x7f020089;
        public static final int fw_progress_animation_7=0x7f02008a;
        public static final int fw_pull_down_arrow=0x7f02008b;
        public static final int fw_qr_img_src=0x7f02008c;
        public static final int fw_qy_line=0x7f02008d;
        public static final int fw_renwuzhongxin=0x7f02008e;
        /** 数字键盘“右”键做内嵌式键盘使用
         */
        public static final int fw_right_key_enable=0x7f02008f;
        public static final int fw_right_key_pressed=0x7f020090;
        public static final int fw_right_narrow_black=0x7f020091;
        public static final int fw_right_narrow_blue=0x7f020092;
        public static final int fw_right_narrow_selector=0x7f020093;
        public static final int fw_select_check_n=0x7f020094;
        public static final int fw_select_check_s=0x7f020095;
        public static final int fw_select_menu_bg=0x7f020096;
        public static final int fw_selector_to_do_agree=0x7f020097;
        public static final int fw_selector_to_do_back=0x7f020098;
        public static final int fw_selector_to_do_disagree=0x7f020099;
        public static final int fw_selector_to_do_text=0x7f02009a;
        public static final int fw_selecttime=0x7f02009b;
        public static final int fw_shake_bg=0x7f02009c;
        public static final int fw_shoujiduizhang=0x7f02009d;
        /** 数字键盘“减”键做内嵌式键盘使用
         */
        public static final int fw_sub_key_enable=0x7f02009e;
        public static final int fw_sub_key_pressed=0x7f02009f;
        public static final int fw_tab_bg=0x7f0200a0;
        /** table used
         */
        public static final int fw_table_row_first=0x7f0200a1;
        public static final int fw_table_row_first9=0x7f0200a2;
        public static final int fw_table_row_last=0x7f0200a3;
        public static final int fw_table_row_last9=0x7f0200a4;
        public static final int fw_taskcount=0x7f0200a5;
        public static final int fw_telphone_icon=0x7f0200a6;
        public static final int fw_title_bg=0x7f0200a7;
        public static final int fw_viewfinderview_line=0x7f0200a8;
        public static final int fw_wangdianpaihao=0x7f0200a9;
        public static final int fw_zhanghuchaxun=0x7f0200aa;
        public static final int gesture_create_grid_bg=0x7f0200ab;
        public static final int gesture_create_grid_selected=0x7f0200ac;
        public static final int gesture_guide_pic=0x7f0200ad;
        public static final int gesture_pattern_item_bg=0x7f0200ae;
        public static final int gesture_pattern_selected=0x7f0200af;
        public static final int gesture_pattern_selected_wrong=0x7f0200b0;
        public static final int gzh=0x7f0200b1;
        /** 手势
         */
        public static final int hand_password_create=0x7f0200b2;
        public static final int home_cp_1=0x7f0200b3;
        public static final int home_cp_2=0x7f0200b4;
        public static final int home_dzqy=0x7f0200b5;
        public static final int home_fkz=0x7f0200b6;
        public static final int home_rz=0x7f0200b7;
        public static final int home_sh=0x7f0200b8;
        public static final int home_tx=0x7f0200b9;
        public static final int icon=0x7f0200ba;
        public static final int icon_602xx=0x7f0200bb;
        public static final int iconfont_autochishi=0x7f0200bc;
        /** fonts icon
         */
        public static final int iconfont_icon=0x7f0200bd;
        public static final int iconfont_kucunchaxun=0x7f0200be;
        public static final int iconfont_shenqingcopy=0x7f0200bf;
        public static final int is_read=0x7f0200c0;
        /** 头像
         */
        public static final int login_default_avatar=0x7f0200c1;
        /** 更多
         */
        public static final int more_blue=0x7f0200c2;
        public static final int more_gray=0x7f0200c3;
        public static final int next=0x7f0200c4;
        public static final int not_read=0x7f0200c5;
        public static final int nt=0x7f0200c6;
        public static final int pic1=0x7f0200c7;
        public static final int pic2=0x7f0200c8;
        public static final int pic3=0x7f0200c9;
        /** radio
         */
        public static final int radio=0x7f0200ca;
        public static final int radio_sel=0x7f0200cb;
        public static final int reddot=0x7f0200cc;
        public static final int rongzi_icon_blue3x=0x7f0200cd;
        public static final int rongzi_icon_gray3x=0x7f0200ce;
        /** 融资信息
         */
        public static final int rongzixinxi_audi_3x=0x7f0200cf;
        public static final int sctx3x=0x7f0200d0;
        public static final int search_bar_edit_normal=0x7f0200d1;
        public static final int search_bar_edit_pressed=0x7f0200d2;
        /** search_bar
         */
        public static final int search_bar_edit_selector=0x7f0200d3;
        public static final int search_bar_icon_normal=0x7f0200d4;
        public static final int selector_denglu=0x7f0200d5;
        public static final int selector_gengduo=0x7f0200d6;
        public static final int selector_rongzi=0x7f0200d7;
        public static final int selector_shouye=0x7f0200d8;
        public static final int selector_textcolor=0x7f0200d9;
        public static final int selector_zhuce=0x7f0200da;
        public static final int shouye_banner3x=0x7f0200db;
        public static final int shouye_dibudaohang3x=0x7f0200dc;
        public static final int shouye_guanyuwomen3x=0x7f0200dd;
        public static final int shouye_haitongzhengquan3x=0x7f0200de;
        public static final int shouye_huankuangchaxun3x=0x7f0200df;
        public static final int shouye_icon_blue3x=0x7f0200e0;
        public static final int shouye_icon_gray3x=0x7f0200e1;
        public static final int shouye_rectangle3x=0x7f0200e2;
        public static final int shouye_red=0x7f0200e3;
        public static final int shouye_rongzijinnang3x=0x7f0200e4;
        public static final int shouye_rongzijinnang_picture3x=0x7f0200e5;
        public static final int shouye_shenqing3x=0x7f0200e6;
        public static final int shouye_weidenglu_touxiang3x=0x7f0200e7;
        public static final int shouye_xiaoxi3x=0x7f0200e8;
        public static final int shouye_xinxiang=0x7f0200e9;
        /** 首页
         */
        public static final int shouye_zuixintuijan3x=0x7f0200ea;
        public static final int shouye_zuixintuijian_13x=0x7f0200eb;
        public static final int show_head_toast_bg=0x7f0200ec;
        public static final int sidebar_background=0x7f0200ed;
        public static final int skin_color_button=0x7f0200ee;
        public static final int skin_common_btn_green_disable=0x7f0200ef;
        /** *******************************************皮肤配置********************
         */
        public static final int skin_common_btn_green_normal=0x7f0200f0;
        public static final int skin_common_btn_green_pressed=0x7f0200f1;
        public static final int skin_common_btn_red_disabled=0x7f0200f2;
        public static final int skin_common_btn_red_pressed=0x7f0200f3;
        public static final int skin_common_btn_red_unpressed=0x7f0200f4;
        public static final int sq=0x7f0200f5;
        public static final int startnow_3x=0x7f0200f6;
        public static final int tc=0x7f0200f7;
        public static final int title=0x7f0200f8;
        public static final int toggle_btn=0x7f0200f9;
        public static final int toggle_btn_checked=0x7f0200fa;
        public static final int toggle_btn_unchecked=0x7f0200fb;
        public static final int tx=0x7f0200fc;
        public static final int tx3=0x7f0200fd;
        public static final int tx_da=0x7f0200fe;
        public static final int upload_icon=0x7f0200ff;
        public static final int v1=0x7f020100;
        public static final int v2=0x7f020101;
        public static final int v3=0x7f020102;
        public static final int v4=0x7f020103;
        public static final int wait=0x7f020104;
        public static final int wd1=0x7f020105;
        public static final int welcome=0x7f020106;
        public static final int welcome_bg=0x7f020107;
        /** 我的界面使用图
         */
        public static final int wode_cheliangxinxi_3x=0x7f020108;
        public static final int wode_denglu_weixuanzhong3x=0x7f020109;
        public static final int wode_denglu_xuanzhong3x=0x7f02010a;
        public static final int wode_dianji_3x=0x7f02010b;
        public static final int wode_fengexian_3x=0x7f02010c;
        public static final int wode_gerenxinxi_3x=0x7f02010d;
        public static final int wode_rongzixinxi_3x=0x7f02010e;
        public static final int wode_shezhi_3x=0x7f02010f;
        public static final int wode_weidenglu_line3x=0x7f020110;
        public static final int wode_zhangdanxinxi_3x=0x7f020111;
        public static final int wode_zhuce_weixuanzhong3x=0x7f020112;
        public static final int wode_zhuce_xuanzhong3x=0x7f020113;
        public static final int wode_zhuti_3x=0x7f020114;
        public static final int xx=0x7f020115;
        public static final int xx22=0x7f020116;
        public static final int zc=0x7f020117;
        public static final int zc3x=0x7f020118;
        public static final int zhangdan_icon_blue3x=0x7f020119;
        public static final int zhangdan_icon_gray3x=0x7f02011a;
        public static final int zhuce=0x7f02011b;
        public static final int zhuce_3x=0x7f02011c;
        public static final int zhuce_line3x=0x7f02011d;
        public static final int zhuce_liucheng3x=0x7f02011e;
        /** 注册
         */
        public static final int zhuce_zhucechenggong3x=0x7f02011f;
        public static final int trans=0x7f020120;
    }
    public static final class id {
        /** SlidingMenu
         */
        public static final int left=0x7f070000;
        public static final int right=0x7f070001;
        public static final int margin=0x7f070002;
        public static final int fullscreen=0x7f070003;
        public static final int disabled=0x7f070004;
        public static final int pullFromStart=0x7f070005;
        public static final int pullFromEnd=0x7f070006;
        public static final int both=0x7f070007;
        public static final int manualOnly=0x7f070008;
        public static final int pullDownFromTop=0x7f070009;
        public static final int pullUpFromBottom=0x7f07000a;
        public static final int rotate=0x7f07000b;
        public static final int flip=0x7f07000c;
        public static final int auto_focus=0x7f07000d;
        public static final int decode=0x7f07000e;
        public static final int decode_failed=0x7f07000f;
        public static final int decode_succeeded=0x7f070010;
        public static final int encode_failed=0x7f070011;
        public static final int encode_succeeded=0x7f070012;
        public static final int launch_product_query=0x7f070013;
        public static final int quit=0x7f070014;
        public static final int restart_preview=0x7f070015;
        public static final int return_scan_result=0x7f070016;
        public static final int search_book_contents_failed=0x7f070017;
        public static final int search_book_contents_succeeded=0x7f070018;
        public static final int selected_view=0x7f070019;
        public static final int square=0x7f07001a;
        public static final int lockWidth=0x7f07001b;
        public static final int lockHeight=0x7f07001c;
        public static final int title=0x7f07001d;
        public static final int but_comm_back=0x7f07001e;
        public static final int tv_comm_title=0x7f07001f;
        public static final int but_comm_close=0x7f070020;
        public static final int webview=0x7f070021;
        public static final int rl=0x7f070022;
        public static final int tv_text=0x7f070023;
        public static final int hide=0x7f070024;
        public static final int v1=0x7f070025;
        public static final int spinner=0x7f070026;
        public static final int v2=0x7f070027;
        public static final int tv_text2=0x7f070028;
        public static final int scroll=0x7f070029;
        public static final int not=0x7f07002a;
        public static final int listview=0x7f07002b;
        public static final int allready=0x7f07002c;
        public static final int listview2=0x7f07002d;
        public static final int fugaiyanse=0x7f07002e;
        public static final int vp_apply_sqone=0x7f07002f;
        public static final int rl_1=0x7f070030;
        public static final int tv_bill_haiqian=0x7f070031;
        public static final int tv1=0x7f070032;
        public static final int tv2=0x7f070033;
        public static final int rl_2=0x7f070034;
        public static final int tv3=0x7f070035;
        public static final int tv4=0x7f070036;
        public static final int tv5=0x7f070037;
        public static final int tv6=0x7f070038;
        public static final int tv_pinpai=0x7f070039;
        public static final int tv_jiage=0x7f07003a;
        public static final int tv_gonglishu=0x7f07003b;
        public static final int tv_chekuang=0x7f07003c;
        public static final int tv_shiyongnianxian=0x7f07003d;
        public static final int tv_chepaihao=0x7f07003e;
        public static final int tv_chedai=0x7f07003f;
        public static final int tv_diya=0x7f070040;
        public static final int tv_rongziqixian=0x7f070041;
        public static final int relativelayout_choose_car=0x7f070042;
        public static final int nt=0x7f070043;
        public static final int tv_chexing=0x7f070044;
        public static final int relativelayout_choose_time=0x7f070045;
        public static final int tv_time=0x7f070046;
        public static final int relativelayout_choose_sheng=0x7f070047;
        public static final int tv_sheng=0x7f070048;
        public static final int relativelayout_licheng=0x7f070049;
        public static final int tv_licheng=0x7f07004a;
        public static final int bt_rightnow=0x7f07004b;
        public static final int relativelayout_zhidaojia=0x7f07004c;
        public static final int tv_zhidaojia=0x7f07004d;
        public static final int tv_gujia=0x7f07004e;
        public static final int parent=0x7f07004f;
        public static final int et_backcard_idcard1=0x7f070050;
        public static final int iv_backcard_xx1=0x7f070051;
        public static final int et_backcard_idcard2=0x7f070052;
        public static final int iv_backcard_xx2=0x7f070053;
        public static final int fl_bankcard_shengshi=0x7f070054;
        public static final int tv_bankcard_shengshi=0x7f070055;
        public static final int et_backcard_idcardName=0x7f070056;
        public static final int tv_backcard_showidcard=0x7f070057;
        public static final int iv_bankcar_zm=0x7f070058;
        public static final int iv_bankcar_xj=0x7f070059;
        public static final int iv_bankcar_tongyi=0x7f07005a;
        public static final int tv_backcard_shouquan=0x7f07005b;
        public static final int but_backcard_next=0x7f07005c;
        public static final int tv_backcard_tishi=0x7f07005d;
        public static final int et_xinhao=0x7f07005e;
        public static final int tv_getnumber=0x7f07005f;
        public static final int et_yanzhengma=0x7f070060;
        public static final int bt_finish=0x7f070061;
        public static final int ll_chooses_huill=0x7f070062;
        public static final int tv_chooses_list=0x7f070063;
        public static final int tv_chooses_title=0x7f070064;
        public static final int tv_chooses_close=0x7f070065;
        public static final int et_jianyi=0x7f070066;
        public static final int btn_tijiao=0x7f070067;
        public static final int bt_back=0x7f070068;
        public static final int et_dengluzhanghao=0x7f070069;
        public static final int et_mima=0x7f07006a;
        public static final int tv_wangjimima=0x7f07006b;
        public static final int bt_denglu=0x7f07006c;
        public static final int bt_zhuce=0x7f07006d;
        public static final int rzed=0x7f07006e;
        public static final int et_rongziedu=0x7f07006f;
        public static final int relativelayout_rongziqixian=0x7f070070;
        public static final int relativelayout_shouxufei=0x7f070071;
        public static final int tv_shouxufei=0x7f070072;
        public static final int tv_meiyuehuankuane=0x7f070073;
        public static final int et_phonenumber=0x7f070074;
        public static final int et_number=0x7f070075;
        public static final int et_password=0x7f070076;
        public static final int et_password_again=0x7f070077;
        public static final int tv_name=0x7f070078;
        public static final int tv_shenfenzheng=0x7f070079;
        public static final int relativelayout_phone_number=0x7f07007a;
        public static final int phonenumber=0x7f07007b;
        public static final int rl_yinhangka=0x7f07007c;
        public static final int yinhangka=0x7f07007d;
        public static final int gesturepwd_root=0x7f07007e;
        public static final int gesturepwd_unlock_text=0x7f07007f;
        public static final int gesturepwd_creat_gap1=0x7f070080;
        public static final int gesturepwd_unlock_failtip=0x7f070081;
        public static final int gesturepwd_unlock_lockview=0x7f070082;
        public static final int gesturepwd_unlock_forget=0x7f070083;
        public static final int create=0x7f070084;
        public static final int toggle_button=0x7f070085;
        public static final int tv_reset=0x7f070086;
        public static final int dibian=0x7f070087;
        public static final int imageView1=0x7f070088;
        public static final int dl=0x7f070089;
        public static final int iv_cherongbao3x=0x7f07008a;
        public static final int lln=0x7f07008b;
        public static final int iv_denglu=0x7f07008c;
        public static final int iv_zhuce=0x7f07008d;
        public static final int rg=0x7f07008e;
        public static final int rb_shouye=0x7f07008f;
        public static final int rb_rongzixinxi=0x7f070090;
        public static final int rb_more=0x7f070091;
        public static final int v_down=0x7f070092;
        public static final int rl_title=0x7f070093;
        public static final int iv_zc=0x7f070094;
        public static final int iv_icon=0x7f070095;
        public static final int iv_xx22=0x7f070096;
        public static final int vp=0x7f070097;
        public static final int button1=0x7f070098;
        public static final int dot_1=0x7f070099;
        public static final int dot_2=0x7f07009a;
        public static final int dot_3=0x7f07009b;
        public static final int iv_rectongle1=0x7f07009c;
        public static final int rl_gongneng=0x7f07009d;
        public static final int bt_chejiayugu=0x7f07009e;
        public static final int bt_feilvjisuan=0x7f07009f;
        public static final int bt_shenqingrongzi=0x7f0700a0;
        public static final int bt_huankuangchaxun=0x7f0700a1;
        public static final int iv_rectongle2=0x7f0700a2;
        public static final int ll_others=0x7f0700a3;
        public static final int home_cp_1=0x7f0700a4;
        public static final int home_cp_2=0x7f0700a5;
        public static final int ln1=0x7f0700a6;
        public static final int iv_mianll_datouxiang=0x7f0700a7;
        public static final int tv_mianll_phonenum=0x7f0700a8;
        public static final int ln3=0x7f0700a9;
        public static final int v3=0x7f0700aa;
        public static final int ln4=0x7f0700ab;
        public static final int v4=0x7f0700ac;
        public static final int ln5=0x7f0700ad;
        public static final int v5=0x7f0700ae;
        public static final int ln7=0x7f0700af;
        public static final int v7=0x7f0700b0;
        public static final int bt_tuichu=0x7f0700b1;
        public static final int v_scrollview=0x7f0700b2;
        public static final int fl_mainll_vp=0x7f0700b3;
        public static final int jindu=0x7f0700b4;
        public static final int view_jindu=0x7f0700b5;
        public static final int jindutiao=0x7f0700b6;
        public static final int h_scrollview=0x7f0700b7;
        public static final int framelayout=0x7f0700b8;
        public static final int iv=0x7f0700b9;
        public static final int b2=0x7f0700ba;
        public static final int b3=0x7f0700bb;
        public static final int b4=0x7f0700bc;
        public static final int b5=0x7f0700bd;
        public static final int iv_rectongle3=0x7f0700be;
        public static final int remind=0x7f0700bf;
        public static final int view_tongzhi=0x7f0700c0;
        public static final int tv7=0x7f0700c1;
        public static final int iv_rectongle4=0x7f0700c2;
        public static final int about_us=0x7f0700c3;
        public static final int v0=0x7f0700c4;
        public static final int kehujianyi=0x7f0700c5;
        public static final int lianxikefu=0x7f0700c6;
        public static final int weixin=0x7f0700c7;
        public static final int xieyi=0x7f0700c8;
        public static final int v33=0x7f0700c9;
        public static final int banben=0x7f0700ca;
        public static final int tv_version=0x7f0700cb;
        public static final int tv_jinruzhuye=0x7f0700cc;
        public static final int tishi=0x7f0700cd;
        public static final int liucheng=0x7f0700ce;
        public static final int liucheng1=0x7f0700cf;
        public static final int iv1=0x7f0700d0;
        public static final int liucheng2=0x7f0700d1;
        public static final int iv2=0x7f0700d2;
        public static final int ln2=0x7f0700d3;
        public static final int liucheng3=0x7f0700d4;
        public static final int iv3=0x7f0700d5;
        public static final int liucheng4=0x7f0700d6;
        public static final int iv4=0x7f0700d7;
        public static final int bt_i_konw=0x7f0700d8;
        public static final int tv_phone=0x7f0700d9;
        public static final int change=0x7f0700da;
        public static final int ll_pinpai_huill=0x7f0700db;
        public static final int filter_edit=0x7f0700dc;
        public static final int country_lvcountry=0x7f0700dd;
        public static final int dialog=0x7f0700de;
        public static final int sidrbar=0x7f0700df;
        public static final int button_tiqianjieqing=0x7f0700e0;
        public static final int name=0x7f0700e1;
        public static final int idNo=0x7f0700e2;
        public static final int rongzifangan=0x7f0700e3;
        public static final int rongzie=0x7f0700e4;
        public static final int qixian=0x7f0700e5;
        public static final int meiyuehuankuan=0x7f0700e6;
        public static final int tv_hand_password=0x7f0700e7;
        public static final int tv_state=0x7f0700e8;
        public static final int tv_11=0x7f0700e9;
        public static final int tv_12=0x7f0700ea;
        public static final int tv_21=0x7f0700eb;
        public static final int tv_22=0x7f0700ec;
        public static final int tv_31=0x7f0700ed;
        public static final int tv_32=0x7f0700ee;
        public static final int btn_sure=0x7f0700ef;
        public static final int dot_4=0x7f0700f0;
        public static final int tv_nomsg=0x7f0700f1;
        public static final int lv_msg=0x7f0700f2;
        public static final int iv_wx=0x7f0700f3;
        public static final int dianzihetongshu=0x7f0700f4;
        public static final int shouquan=0x7f0700f5;
        public static final int tv_apply_zuo=0x7f0700f6;
        public static final int tv_apply_you=0x7f0700f7;
        public static final int iv_apply_personal=0x7f0700f8;
        public static final int tv_apply_personal=0x7f0700f9;
        public static final int iv_apply_car=0x7f0700fa;
        public static final int tv_apply_car=0x7f0700fb;
        public static final int iv_apply_uploads=0x7f0700fc;
        public static final int tv_apply_uploads=0x7f0700fd;
        public static final int nomore=0x7f0700fe;
        public static final int tv_chooses_back=0x7f0700ff;
        public static final int np_date=0x7f070100;
        public static final int np_hour=0x7f070101;
        public static final int dialog_title=0x7f070102;
        public static final int dialog_but1=0x7f070103;
        public static final int dialog_but2=0x7f070104;
        public static final int ll_car_pinpai=0x7f070105;
        public static final int tv_car_pinpai=0x7f070106;
        public static final int tv_car_xinchejia=0x7f070107;
        public static final int et_car_gouchejia=0x7f070108;
        public static final int ll_car_gonglishu=0x7f070109;
        public static final int tv_car_gonglishu=0x7f07010a;
        public static final int ll_car_chekuang=0x7f07010b;
        public static final int tv_car_chekuang=0x7f07010c;
        public static final int ll_car_nianxian=0x7f07010d;
        public static final int tv_car_nianxian=0x7f07010e;
        public static final int ll_car_chepai=0x7f07010f;
        public static final int but_car_jiancheng=0x7f070110;
        public static final int ev_car_chepai=0x7f070111;
        public static final int ll_car_chedai=0x7f070112;
        public static final int tv_car_chedai=0x7f070113;
        public static final int ll_car_diya=0x7f070114;
        public static final int tv_car_diya=0x7f070115;
        public static final int ll_car_rongziqixian=0x7f070116;
        public static final int tv_car_rongziqixian=0x7f070117;
        public static final int but_car_next=0x7f070118;
        public static final int et_personal_name=0x7f070119;
        public static final int et_personal_idcar=0x7f07011a;
        public static final int ll_personal_sex=0x7f07011b;
        public static final int tv_personal_sex=0x7f07011c;
        public static final int ll_personal_hangye=0x7f07011d;
        public static final int tv_personal_hangye=0x7f07011e;
        public static final int iv_personal_zhiwei=0x7f07011f;
        public static final int ll_personal_zhiye=0x7f070120;
        public static final int tv_personal_zhiye=0x7f070121;
        public static final int ll_personal_suozaidi=0x7f070122;
        public static final int tv_personal_suozaidi=0x7f070123;
        public static final int et_personal_xiangxidizhi=0x7f070124;
        public static final int but_personal_next=0x7f070125;
        public static final int tv_plan_shengqing=0x7f070126;
        public static final int tv_plan_idcard=0x7f070127;
        public static final int tv_plan_rongzie=0x7f070128;
        public static final int tv_plan_qixian=0x7f070129;
        public static final int tv_planitem_rank3=0x7f07012a;
        public static final int tv_planitem_rank4=0x7f07012b;
        public static final int lv_plan_list=0x7f07012c;
        public static final int but_plan_no=0x7f07012d;
        public static final int but_plan_yes=0x7f07012e;
        public static final int iv_tupian=0x7f07012f;
        public static final int ll_zuixintuijian=0x7f070130;
        public static final int lv1=0x7f070131;
        public static final int ll_rongzijinnang=0x7f070132;
        public static final int lv2=0x7f070133;
        public static final int wv_signing_qianyue=0x7f070134;
        public static final int but_signing_isread=0x7f070135;
        public static final int but_signing_yes=0x7f070136;
        public static final int ll_upload_sfzzm=0x7f070137;
        public static final int iv_upload_sfzzm=0x7f070138;
        public static final int iv_upload_xj1=0x7f070139;
        public static final int ll_upload_sfzfm=0x7f07013a;
        public static final int iv_upload_sfzfm=0x7f07013b;
        public static final int iv_upload_xj2=0x7f07013c;
        public static final int ll_upload_cljsz=0x7f07013d;
        public static final int iv_upload_cljsz=0x7f07013e;
        public static final int iv_upload_xj3=0x7f07013f;
        public static final int ll_upload_cldjb1=0x7f070140;
        public static final int iv_upload_cldjb1=0x7f070141;
        public static final int iv_upload_xj4=0x7f070142;
        public static final int ll_upload_cldjb2=0x7f070143;
        public static final int iv_upload_cldjb2=0x7f070144;
        public static final int iv_upload_xj5=0x7f070145;
        public static final int iv_upload_cldjb3=0x7f070146;
        public static final int iv_upload_xj6=0x7f070147;
        public static final int but_upload_next=0x7f070148;
        public static final int container=0x7f070149;
        public static final int img_03=0x7f07014a;
        public static final int ll_img=0x7f07014b;
        public static final int img_card=0x7f07014c;
        public static final int img_phone=0x7f07014d;
        public static final int tvSignContent=0x7f07014e;
        public static final int titlebar=0x7f07014f;
        public static final int fl_content=0x7f070150;
        public static final int td=0x7f070151;
        public static final int base_web_titlebar=0x7f070152;
        public static final int frame_layout=0x7f070153;
        public static final int preview_view=0x7f070154;
        public static final int viewfinder_view=0x7f070155;
        public static final int capture_rlayout_scan=0x7f070156;
        public static final int imageviewLight=0x7f070157;
        public static final int btn_cancel=0x7f070158;
        public static final int btn_confirm=0x7f070159;
        public static final int et_input=0x7f07015a;
        public static final int tv_title=0x7f07015b;
        public static final int tv_content=0x7f07015c;
        public static final int gv_remotemenu=0x7f07015d;
        public static final int lv_remotemenu=0x7f07015e;
        public static final int rootLinearLayout=0x7f07015f;
        public static final int bar_image=0x7f070160;
        public static final int bar_delete=0x7f070161;
        public static final int bar_title=0x7f070162;
        public static final int fw_rl_checkbox=0x7f070163;
        public static final int fw_cb_select=0x7f070164;
        public static final int fw_iv_menu_icon=0x7f070165;
        public static final int content_layout=0x7f070166;
        public static final int fw_tv_menu_name=0x7f070167;
        public static final int fw_tv_desc=0x7f070168;
        public static final int fw_iv_right_arrow=0x7f070169;
        public static final int space_layout=0x7f07016a;
        public static final int top_line=0x7f07016b;
        public static final int item_image=0x7f07016c;
        public static final int itemtex=0x7f07016d;
        public static final int list_linear=0x7f07016e;
        public static final int line=0x7f07016f;
        public static final int bottom_line=0x7f070170;
        public static final int itemdesc=0x7f070171;
        public static final int digitkeypadrootlayout=0x7f070172;
        public static final int transpwdpdpanel=0x7f070173;
        public static final int layout_pass=0x7f070174;
        public static final int jianpan=0x7f070175;
        public static final int queding=0x7f070176;
        public static final int editTextpassword=0x7f070177;
        public static final int quxiao=0x7f070178;
        public static final int head_contentLayout=0x7f070179;
        public static final int head_arrowImageView=0x7f07017a;
        public static final int head_progressBar=0x7f07017b;
        public static final int head_tipsTextView=0x7f07017c;
        public static final int head_lastUpdatedTextView=0x7f07017d;
        public static final int fl_inner=0x7f07017e;
        public static final int pull_to_refresh_image=0x7f07017f;
        public static final int pull_to_refresh_progress=0x7f070180;
        public static final int pull_to_refresh_text=0x7f070181;
        public static final int pull_to_refresh_sub_text=0x7f070182;
        public static final int pulldown_footer_text=0x7f070183;
        public static final int pulldown_footer_loading=0x7f070184;
        public static final int slidingmenumain=0x7f070185;
        public static final int lv_vertical_menu=0x7f070186;
        public static final int fw_iv_tab=0x7f070187;
        public static final int fw_tv_tab=0x7f070188;
        public static final int titlebar_root=0x7f070189;
        public static final int ll_back=0x7f07018a;
        public static final int btn_back=0x7f07018b;
        public static final int btn_right_2=0x7f07018c;
        public static final int btn_right=0x7f07018d;
        public static final int ll_disagree=0x7f07018e;
        public static final int ll_agree=0x7f07018f;
        public static final int image=0x7f070190;
        public static final int top_panel=0x7f070191;
        public static final int digitalText=0x7f070192;
        public static final int btn_one=0x7f070193;
        public static final int btn_two=0x7f070194;
        public static final int btn_three=0x7f070195;
        public static final int btn_four=0x7f070196;
        public static final int btn_five=0x7f070197;
        public static final int btn_six=0x7f070198;
        public static final int btn_seven=0x7f070199;
        public static final int btn_eight=0x7f07019a;
        public static final int btn_nine=0x7f07019b;
        public static final int btn_sub=0x7f07019c;
        public static final int btn_zero=0x7f07019d;
        public static final int btn_del=0x7f07019e;
        public static final int btn_point=0x7f07019f;
        public static final int btn_none=0x7f0701a0;
        public static final int gesturepwd_create_text=0x7f0701a1;
        public static final int gesturepwd_creat_gap3=0x7f0701a2;
        public static final int gesturepwd_create_lockview=0x7f0701a3;
        public static final int gesturepwd_creat_gap4=0x7f0701a4;
        public static final int reset_btn=0x7f0701a5;
        public static final int right_btn=0x7f0701a6;
        public static final int catalog=0x7f0701a7;
        public static final int tv_month=0x7f0701a8;
        public static final int tv_money=0x7f0701a9;
        public static final int tv_itemchooses_title=0x7f0701aa;
        public static final int textView1=0x7f0701ab;
        public static final int item_chexing_zhidaojia=0x7f0701ac;
        public static final int item_chengxing_jizuo=0x7f0701ad;
        public static final int iv_itemchooses_title=0x7f0701ae;
        public static final int dz_biaozhi=0x7f0701af;
        public static final int tv=0x7f0701b0;
        public static final int ll_bankcard_xuanze=0x7f0701b1;
        public static final int but_upload_paizhao=0x7f0701b2;
        public static final int but_upload_xiangce=0x7f0701b3;
        public static final int but_upload_quxiao=0x7f0701b4;
        public static final int ll_planitem_item=0x7f0701b5;
        public static final int tv_planitem_rank1=0x7f0701b6;
        public static final int tv_planitem_rank2=0x7f0701b7;
        public static final int iv_planitem_rank4=0x7f0701b8;
        public static final int tv_tishidialog_tu=0x7f0701b9;
        public static final int tv_tishidialog_con=0x7f0701ba;
        public static final int iv_banner1=0x7f0701bb;
        public static final int iv_banner2=0x7f0701bc;
        public static final int iv_banner3=0x7f0701bd;
        public static final int action_settings=0x7f0701be;
    }
    public static final class layout {
        public static final int activity_about_us=0x7f030000;
        public static final int activity_aboutus=0x7f030001;
        public static final int activity_allready_bill=0x7f030002;
        public static final int activity_apply=0x7f030003;
        public static final int activity_bill=0x7f030004;
        public static final int activity_car_imaformations=0x7f030005;
        public static final int activity_car_yu_gu_a=0x7f030006;
        public static final int activity_change_bankcard=0x7f030007;
        public static final int activity_change_phone=0x7f030008;
        public static final int activity_che_xi=0x7f030009;
        public static final int activity_che_xing=0x7f03000a;
        public static final int activity_chengshi=0x7f03000b;
        public static final int activity_chooses=0x7f03000c;
        public static final int activity_customer_suggestion=0x7f03000d;
        public static final int activity_denglu_youke=0x7f03000e;
        public static final int activity_dian_zi_he_tong_shu=0x7f03000f;
        public static final int activity_dianziqianyue=0x7f030010;
        public static final int activity_feilvshisuan=0x7f030011;
        public static final int activity_financingplan=0x7f030012;
        public static final int activity_find_password=0x7f030013;
        public static final int activity_forget_gesturepassword=0x7f030014;
        public static final int activity_gerenxinxi=0x7f030015;
        public static final int activity_gesture_lanuch=0x7f030016;
        public static final int activity_hand_password_create=0x7f030017;
        public static final int activity_hand_settings_open=0x7f030018;
        public static final int activity_jieshao=0x7f030019;
        public static final int activity_main=0x7f03001a;
        public static final int activity_main_my=0x7f03001b;
        public static final int activity_mainll=0x7f03001c;
        public static final int activity_more=0x7f03001d;
        public static final int activity_moshixuanze=0x7f03001e;
        public static final int activity_need_to_know=0x7f03001f;
        public static final int activity_nian_fen=0x7f030020;
        public static final int activity_not_huan=0x7f030021;
        public static final int activity_phone_number=0x7f030022;
        public static final int activity_pinpai=0x7f030023;
        public static final int activity_rongzimingxi=0x7f030024;
        public static final int activity_rongzixinxi=0x7f030025;
        public static final int activity_settings=0x7f030026;
        public static final int activity_settle_in_advance=0x7f030027;
        public static final int activity_sheng_fen=0x7f030028;
        public static final int activity_shou_quan=0x7f030029;
        public static final int activity_show=0x7f03002a;
        public static final int activity_tui_song=0x7f03002b;
        public static final int activity_unlock_first=0x7f03002c;
        public static final int activity_wait=0x7f03002d;
        public static final int activity_wx=0x7f03002e;
        public static final int activity_xie_yi=0x7f03002f;
        public static final int activity_zhuce=0x7f030030;
        public static final int activity_zhuce_chenggong=0x7f030031;
        public static final int apply_jindu=0x7f030032;
        public static final int buzaitishi=0x7f030033;
        public static final int comm_title=0x7f030034;
        public static final int comm_title2=0x7f030035;
        public static final int comm_title_rongzixinxi=0x7f030036;
        public static final int comm_title_yichuzhangdan=0x7f030037;
        public static final int datedialog=0x7f030038;
        public static final int dialog_text=0x7f030039;
        public static final int fragment_bankcard=0x7f03003a;
        public static final int fragment_car=0x7f03003b;
        public static final int fragment_personal=0x7f03003c;
        public static final int fragment_plan=0x7f03003d;
        public static final int fragment_shouye=0x7f03003e;
        public static final int fragment_signing=0x7f03003f;
        public static final int fragment_upload=0x7f030040;
        public static final int fw_activity_nfc=0x7f030041;
        public static final int fw_activity_remote_menu_listview=0x7f030042;
        public static final int fw_activity_remote_menu_select_listview=0x7f030043;
        public static final int fw_activity_shake=0x7f030044;
        public static final int fw_activity_td=0x7f030045;
        public static final int fw_base_web=0x7f030046;
        /** 二维码扫描的main layout
         */
        public static final int fw_capture_activity_main=0x7f030047;
        /** 输入文本的 dialog
         */
        public static final int fw_dialog_js_input=0x7f030048;
        public static final int fw_dialog_prompt=0x7f030049;
        public static final int fw_fragment_remote_menu_gridview=0x7f03004a;
        public static final int fw_fragment_remote_menu_listview=0x7f03004b;
        public static final int fw_fragment_remote_menu_select_listview=0x7f03004c;
        public static final int fw_item_remote_menu_gridview=0x7f03004d;
        public static final int fw_item_remote_menu_select=0x7f03004e;
        public static final int fw_item_remote_menu_with_img=0x7f03004f;
        public static final int fw_item_remote_menu_without_img=0x7f030050;
        public static final int fw_password_keypad=0x7f030051;
        public static final int fw_pull_down_view_head=0x7f030052;
        public static final int fw_pull_refresh_listview_head=0x7f030053;
        public static final int fw_pull_to_refresh_header_horizontal=0x7f030054;
        public static final int fw_pull_to_refresh_header_vertical=0x7f030055;
        public static final int fw_pulldown_footer=0x7f030056;
        public static final int fw_sliding_menu=0x7f030057;
        public static final int fw_vertical_menu_item=0x7f030058;
        public static final int fw_vertical_menu_view=0x7f030059;
        public static final int fw_view_page_tab=0x7f03005a;
        public static final int fw_view_titlebar=0x7f03005b;
        public static final int fw_view_to_do_list_bottom=0x7f03005c;
        public static final int fw_welcomepage_loading=0x7f03005d;
        public static final int fw_widget_keyboard_account=0x7f03005e;
        public static final int fw_widget_keyboard_digital=0x7f03005f;
        public static final int fw_widget_keyboard_plainnum=0x7f030060;
        public static final int gesturepassword_create=0x7f030061;
        public static final int gesturepassword_unlock=0x7f030062;
        public static final int item=0x7f030063;
        public static final int item1=0x7f030064;
        public static final int item2=0x7f030065;
        public static final int item3=0x7f030066;
        public static final int item_bills=0x7f030067;
        public static final int item_bills_color=0x7f030068;
        public static final int item_chexing=0x7f030069;
        public static final int item_chooses=0x7f03006a;
        public static final int item_rongzixinxi=0x7f03006b;
        public static final int item_text=0x7f03006c;
        public static final int listview_item_rongzijinnang=0x7f03006d;
        public static final int listview_item_zuixintuijian=0x7f03006e;
        public static final int msg_item=0x7f03006f;
        public static final int mydialog=0x7f030070;
        public static final int paizhaoxiangce=0x7f030071;
        public static final int plan_item=0x7f030072;
        public static final int spinner_item=0x7f030073;
        public static final int tishidialog=0x7f030074;
        public static final int viewpager_banner1=0x7f030075;
        public static final int viewpager_banner2=0x7f030076;
        public static final int viewpager_banner3=0x7f030077;
        public static final int viewpager_item1=0x7f030078;
        public static final int viewpager_item2=0x7f030079;
        public static final int viewpager_item3=0x7f03007a;
        public static final int viewpager_item4=0x7f03007b;
    }
    public static final class menu {
        public static final int abc=0x7f0c0000;
        public static final int banner=0x7f0c0001;
        public static final int che_xing=0x7f0c0002;
        public static final int chengshi=0x7f0c0003;
        public static final int date=0x7f0c0004;
        public static final int f=0x7f0c0005;
        public static final int hangye=0x7f0c0006;
        public static final int jieshao=0x7f0c0007;
        public static final int main=0x7f0c0008;
        public static final int sheng_fen=0x7f0c0009;
        public static final int tui_song=0x7f0c000a;
        public static final int zhi_ye=0x7f0c000b;
    }
    public static final class raw {
        public static final int fw_beep=0x7f050000;
    }
    public static final class string {
        public static final int fw_msg_utiles_sure=0x7f0a002c;
        public static final int fw_msg_utiles_cancer=0x7f0a002d;
        public static final int fw_msg_utiles_message=0x7f0a002e;
        public static final int fw_cancel=0x7f0a0030;
        public static final int fw_exit=0x7f0a002f;
        public static final int fw_zero=0x7f0a0020;
        public static final int fw_one=0x7f0a0021;
        public static final int fw_two=0x7f0a0022;
        public static final int fw_three=0x7f0a0023;
        public static final int fw_four=0x7f0a0024;
        public static final int fw_five=0x7f0a0025;
        public static final int fw_six=0x7f0a0026;
        public static final int fw_seven=0x7f0a0027;
        public static final int fw_eight=0x7f0a0028;
        public static final int fw_nine=0x7f0a0029;
        public static final int fw_web_loading=0x7f0a002a;
        public static final int fw_msg_utiles_title=0x7f0a002b;
        public static final int fw_monitor_tip=0x7f0a0031;
        public static final int fw_ProgressBar_tip=0x7f0a0032;
        public static final int fw_dialog_hint_msg=0x7f0a0033;
        public static final int fw_to_do_disagree=0x7f0a0034;
        public static final int fw_to_do_agree=0x7f0a0035;
        public static final int fw_to_do_back=0x7f0a0036;
        public static final int fw_fileutil_error_msg1=0x7f0a0037;
        public static final int fw_fileutil_error_msg2=0x7f0a0038;
        public static final int fw_fileutil_succ_msg=0x7f0a0039;
        public static final int fw_alert_dialog_ok=0x7f0a001c;
        public static final int fw_alert_dialog_cancel=0x7f0a001d;
        public static final int fw_title_btn_back=0x7f0a001a;
        public static final int fw_file_not_found=0x7f0a0016;
        public static final int fw_file_modified=0x7f0a0017;
        public static final int fw_click_to_refreash=0x7f0a001f;
        /** fw_neterror： 定义有关网络访问方面的报错信息
         */
        public static final int fw_neterror_default_net_error=0x7f0a0000;
        public static final int fw_neterror_null_pointer=0x7f0a0001;
        public static final int fw_neterror_socket_time_out=0x7f0a0002;
        public static final int fw_neterror_client_protocal_exception=0x7f0a0003;
        public static final int fw_neterror_socket_exception=0x7f0a0004;
        public static final int fw_neterror_ssl_exception=0x7f0a0005;
        public static final int fw_neterror_io_exception=0x7f0a0006;
        public static final int fw_neterror_response_null=0x7f0a0007;
        public static final int fw_neterror_parse_exception=0x7f0a0008;
        public static final int fw_neterror_net_invalid=0x7f0a0009;
        public static final int fw_neterror_json_exception=0x7f0a000a;
        public static final int fw_neterror_http_error=0x7f0a000b;
        public static final int fw_neterror_illegal_state_exception=0x7f0a000c;
        public static final int fw_neterror_url_is_empty=0x7f0a000d;
        public static final int fw_unsupported_Encoding=0x7f0a000e;
        public static final int fw_illegal_block_size=0x7f0a000f;
        public static final int fw_bad_padding=0x7f0a0010;
        public static final int fw_download_failed_url_null=0x7f0a0013;
        public static final int fw_download_failed_rename_file_failed=0x7f0a0014;
        public static final int fw_download_canceled=0x7f0a0015;
        public static final int fw_neterror_ssl_peer_unverified_exception=0x7f0a0012;
        public static final int fw_net_invalid=0x7f0a0011;
        public static final int fw_loading=0x7f0a0018;
        public static final int fw_download_failed=0x7f0a0019;
        public static final int fw_load_more=0x7f0a001b;
        public static final int fw_load_error=0x7f0a001e;
        /** 扫描
         */
        public static final int fw_capture_no_camera_permission=0x7f0a0041;
        public static final int fw_dialog_confirm=0x7f0a003a;
        public static final int fw_dialog_cancel=0x7f0a003b;
        public static final int fw_WX_SHARE_TIP1=0x7f0a003c;
        public static final int fw_WX_SHARE_TIP2=0x7f0a003d;
        public static final int fw_WX_SHARE_TIP3=0x7f0a003e;
        public static final int fw_WX_SHARE_TIP4=0x7f0a003f;
        public static final int fw_WX_SHARE_TIP5=0x7f0a0040;
        public static final int dianziqianyue_text=0x7f0a005a;
        public static final int hello_world=0x7f0a0059;
        /** NFC扫描
         */
        public static final int fw_nfc_failed=0x7f0a0042;
        public static final int fw_nfc_invalible=0x7f0a0043;
        public static final int fw_nfc_not_open=0x7f0a0044;
        public static final int fw_nfc_reading=0x7f0a0045;
        public static final int fw_nfc_not_support_the_card_with_ndef=0x7f0a0046;
        public static final int fw_nfc_not_support_the_card_with_tech=0x7f0a0047;
        public static final int fw_random_invalible=0x7f0a0048;
        public static final int fw_nfc_unknown_error=0x7f0a0049;
        public static final int fw_nfc_sign_failed=0x7f0a004a;
        public static final int fw_nfc_get_card_number_content=0x7f0a004b;
        public static final int fw_nfc_get_card_auth_contents=0x7f0a004c;
        public static final int fw_nfc_get_card_auth_content=0x7f0a004d;
        public static final int fw_pull_to_refresh_pull_label=0x7f0a004e;
        public static final int fw_pull_to_refresh_release_label=0x7f0a004f;
        public static final int fw_pull_to_refresh_refreshing_label=0x7f0a0050;
        public static final int fw_pull_to_refresh_from_bottom_pull_label=0x7f0a0051;
        public static final int fw_pull_to_refresh_from_bottom_release_label=0x7f0a0052;
        public static final int fw_pull_to_refresh_from_bottom_refreshing_label=0x7f0a0053;
        public static final int fw_remote_menu_select_no_child_menu_toast=0x7f0a0054;
        /** 用于menu_select 的“确定”显示
         */
        public static final int fw_remote_menu_select_save=0x7f0a0055;
        /** 用于menu_select 的title显示
         */
        public static final int fw_remote_menu_select_default_title=0x7f0a0056;
        public static final int app_name=0x7f0a0057;
        public static final int action_settings=0x7f0a0058;
        public static final int gesture_password_guide_text=0x7f0a006a;
        public static final int gesture_password_guide_creat_btn=0x7f0a006b;
        /** 锁屏
         */
        public static final int lockscreen_access_pattern_start=0x7f0a005b;
        public static final int lockscreen_access_pattern_cleared=0x7f0a005c;
        public static final int lockscreen_access_pattern_cell_added=0x7f0a005d;
        public static final int lockscreen_access_pattern_detected=0x7f0a005e;
        public static final int lockpattern_retry_button_text=0x7f0a005f;
        public static final int lockpattern_continue_button_text=0x7f0a0060;
        public static final int lockpattern_confirm_button_text=0x7f0a0061;
        /** intro
         */
        public static final int lockpattern_recording_intro_header=0x7f0a0062;
        /** help
         */
        public static final int lockpattern_settings_help_how_to_record=0x7f0a0063;
        /** incorrect
         */
        public static final int lockpattern_recording_incorrect_too_short=0x7f0a0064;
        /** pattern
         */
        public static final int lockpattern_pattern_entered_header=0x7f0a0065;
        public static final int lockpattern_need_to_confirm=0x7f0a0066;
        public static final int lockpattern_need_to_unlock_wrong=0x7f0a0067;
        public static final int lockpattern_pattern_confirmed_header=0x7f0a0068;
        public static final int lockpattern_recording_inprogress=0x7f0a0069;
        public static final int title_activity_abc=0x7f0a006c;
        public static final int title_activity_che_xing=0x7f0a006d;
        public static final int title_activity_zhi_ye=0x7f0a006e;
        public static final int title_activity_hangye=0x7f0a006f;
        public static final int title_activity_sheng_fen=0x7f0a0070;
        public static final int title_activity_chengshi=0x7f0a0071;
        public static final int title_activity_banner=0x7f0a0072;
        public static final int title_activity_jieshao=0x7f0a0073;
        public static final int title_activity_ff=0x7f0a0074;
        public static final int title_activity_date=0x7f0a0075;
        public static final int title_activity_tui_song=0x7f0a0076;
    }
    public static final class style {
        public static final int fw_bottom_tab_style=0x7f0b0009;
        public static final int update_dialog_line=0x7f0b0008;
        public static final int Transparent=0x7f0b0007;
        public static final int save_whole_radiobutton=0x7f0b0006;
        public static final int operate_text=0x7f0b0005;
        public static final int right_narrow_black_img=0x7f0b0004;
        public static final int botton_black_line_img=0x7f0b0003;
        public static final int title_text=0x7f0b0002;
        /** Base application theme.
         */
        public static final int AppBaseTheme=0x7f0b0000;
        /** Application theme.
         */
        public static final int AppTheme=0x7f0b0001;
        /** 通用样式 button
         */
        public static final int ButtonGreen=0x7f0b000a;
        public static final int ButtonRed=0x7f0b000b;
        public static final int MyDialog=0x7f0b000c;
        public static final int dialog=0x7f0b000d;
    }
    public static final class styleable {
        public static final int[] fw_PullToRefresh = {
                0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
                0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
                0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
                0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
                0x7f010020, 0x7f010021, 0x7f010022
        };
        public static final int fw_PullToRefresh_fw_ptrAdapterViewBackground = 16;
        public static final int fw_PullToRefresh_fw_ptrAnimationStyle = 12;
        public static final int fw_PullToRefresh_fw_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int fw_PullToRefresh_fw_ptrDrawable = 6;
        public static final int fw_PullToRefresh_fw_ptrDrawableBottom = 18;
        public static final int fw_PullToRefresh_fw_ptrDrawableEnd = 8;
        public static final int fw_PullToRefresh_fw_ptrDrawableStart = 7;
        public static final int fw_PullToRefresh_fw_ptrDrawableTop = 17;
        public static final int fw_PullToRefresh_fw_ptrHeaderBackground = 1;
        public static final int fw_PullToRefresh_fw_ptrHeaderSubTextColor = 3;
        public static final int fw_PullToRefresh_fw_ptrHeaderTextAppearance = 10;
        public static final int fw_PullToRefresh_fw_ptrHeaderTextColor = 2;
        public static final int fw_PullToRefresh_fw_ptrListViewExtrasEnabled = 14;
        public static final int fw_PullToRefresh_fw_ptrMode = 4;
        public static final int fw_PullToRefresh_fw_ptrShowIndicator = 5;
        public static final int fw_PullToRefresh_fw_ptrOverScroll = 9;
        public static final int fw_PullToRefresh_fw_ptrRefreshableViewBackground = 0;
        public static final int fw_PullToRefresh_fw_ptrRotateDrawableWhilePulling = 15;
        public static final int fw_PullToRefresh_fw_ptrSubHeaderTextAppearance = 11;
        public static final int[] fw_SlidingMenu = {
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
                0x7f01000e, 0x7f01000f
        };
        public static final int fw_SlidingMenu_fw_behindOffset = 3;
        public static final int fw_SlidingMenu_fw_behindScrollScale = 5;
        public static final int fw_SlidingMenu_fw_behindWidth = 4;
        public static final int fw_SlidingMenu_fw_fadeDegree = 11;
        public static final int fw_SlidingMenu_fw_fadeEnabled = 10;
        public static final int fw_SlidingMenu_fw_mode = 0;
        public static final int fw_SlidingMenu_fw_selectorDrawable = 13;
        public static final int fw_SlidingMenu_fw_selectorEnabled = 12;
        public static final int fw_SlidingMenu_fw_shadowDrawable = 8;
        public static final int fw_SlidingMenu_fw_shadowWidth = 9;
        public static final int fw_SlidingMenu_fw_touchModeAbove = 6;
        public static final int fw_SlidingMenu_fw_touchModeBehind = 7;
        public static final int fw_SlidingMenu_fw_viewAbove = 1;
        public static final int fw_SlidingMenu_fw_viewBehind = 2;
        public static final int[] fw_TitleBarView = {
                0x7f010000, 0x7f010001
        };
        /** 标题栏左侧标题名称
         */
        public static final int fw_TitleBarView_fw_titleName = 0;
        /** 标题栏背景色
         */
        public static final int fw_TitleBarView_fw_background = 1;
        public static final int[] LockPatternView={
                0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
                0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
                0x7f01002b
        };
        public static final int LockPatternView_aspect = 0;
        public static final int LockPatternView_arrowGreenUp = 7;
        public static final int LockPatternView_arrowRedUp = 8;
        public static final int LockPatternView_btnNormal = 2;
        public static final int LockPatternView_btnTouched = 3;
        public static final int LockPatternView_circleGreen = 5;
        public static final int LockPatternView_circleNormal = 4;
        public static final int LockPatternView_circleRed = 6;
        public static final int LockPatternView_line = 1;
    }
}
