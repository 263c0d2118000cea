package cn.com.landania.mbank.fw;

/**
 * @describe 这个文件由Android工具根据组件自动生成。它应该在ADT每次更新资源时被更新
 */
public final class R {

    public static final class anim {
        /**
         * 执行从底部进入的动画
         */
        public static final int fw_slide_in_from_bottom = 0x7f040002;
        /**
         * 执行从顶端进入的动画
         */
        public static final int fw_slide_in_from_top = 0x7f040003;
        /**
         * 执行从底部滑出动画
         */
        public static final int fw_slide_out_to_bottom = 0x7f040004;
        /**
         * 执行从顶端滑出动画
         */
        public static final int fw_slide_out_to_top = 0x7f040005;
        /**
         * NFC刷卡动画
         */
        public static final int fw_translate_nfc_animation = 0x7f040006;
    }

    public static final class array {
        /**
         * 地图类型数组
         */
        public static final int fw_map_type = 0x7f060001;
        /**
         * 星期数组
         */
        public static final int fw_week = 0x7f060000;
    }

    public static final class attr {
        /**
         * 标题名称
         */
        public static final int fw_titleName = 0x7f010000;
        /**
         * 标题背景
         */
        public static final int fw_background = 0x7f010001;
        /**
         * 滑动菜单模式
         */
        public static final int fw_mode = 0x7f010002;
        /**
         * 前视图
         */
        public static final int fw_viewAbove = 0x7f010003;
        /**
         * 后视图
         */
        public static final int fw_viewBehind = 0x7f010004;
        /**
         * 后视图偏移量
         */
        public static final int fw_behindOffset = 0x7f010005;
        /**
         * 后视图宽度
         */
        public static final int fw_behindWidth = 0x7f010006;
        /**
         * 后视图滚动比例
         */
        public static final int fw_behindScrollScale = 0x7f010007;
        /**
         * 前视图点击模式
         */
        public static final int fw_touchModeAbove = 0x7f010008;
        /**
         * 后试图点击模式
         */
        public static final int fw_touchModeBehind = 0x7f010009;
        /**
         * 阴影背景
         */
        public static final int fw_shadowDrawable = 0x7f01000a;
        /**
         * 阴影宽度
         */
        public static final int fw_shadowWidth = 0x7f01000b;
        /**
         * 褪色是否可用
         */
        public static final int fw_fadeEnabled = 0x7f01000c;
        /**
         * 褪色程度
         */
        public static final int fw_fadeDegree = 0x7f01000d;
        /**
         * 选择器是否可用
         */
        public static final int fw_selectorEnabled = 0x7f01000e;
        /**
         * 选择器背景
         */
        public static final int fw_selectorDrawable = 0x7f01000f;
        /**
         * 列表刷新的显示View区域背景
         */
        public static final int fw_ptrRefreshableViewBackground = 0x7f010010;
        /**
         * 列表刷新的显示头中的背景图
         */
        public static final int fw_ptrHeaderBackground = 0x7f010011;
        /**
         * 列表刷新的显示头中的文字颜色
         */
        public static final int fw_ptrHeaderTextColor = 0x7f010012;
        /**
         * 列表刷新的显示头中的副文字颜色
         */
        public static final int fw_ptrHeaderSubTextColor = 0x7f010013;
        /**
         * 刷新模式
         */
        public static final int fw_ptrMode = 0x7f010014;
        /**
         * 是否显示指示器
         */
        public static final int fw_ptrShowIndicator = 0x7f010015;
        /**
         * 通用属性
         */
        public static final int fw_ptrDrawable = 0x7f010016;
        /**
         * 正向方向_拉
         */
        public static final int fw_ptrDrawableStart = 0x7f010017;
        /**
         * 反向方向_拉
         */
        public static final int fw_ptrDrawableEnd = 0x7f010018;
        /**
         * 是否在下拉时显示回弹效果
         */
        public static final int fw_ptrOverScroll = 0x7f010019;
        /**
         * 列表刷新的头文字属性
         */
        public static final int fw_ptrHeaderTextAppearance = 0x7f01001a;
        /**
         * 列表刷新的可见性文字属性
         */
        public static final int fw_ptrSubHeaderTextAppearance = 0x7f01001b;
        /**
         * 列表刷新动画类型
         */
        public static final int fw_ptrAnimationStyle = 0x7f01001c;
        /**
         * 列表刷新时是否允许滚动
         */
        public static final int fw_ptrScrollingWhileRefreshingEnabled = 0x7f01001d;
        /**
         * 列表刷新的可用的额外编辑
         */
        public static final int fw_ptrListViewExtrasEnabled = 0x7f01001e;
        /**
         * 拖拉的时候是否旋转图标
         */
        public static final int fw_ptrRotateDrawableWhilePulling = 0x7f01001f;
        /**
         * 在列表上下添加平滑背景
         */
        public static final int fw_ptrAdapterViewBackground = 0x7f010020;
        /**
         * 底部拉动的图标出现在位置上方
         */
        public static final int fw_ptrDrawableTop = 0x7f010021;
        /**
         * 底部拉动图标出现在底部的位置
         */
        public static final int fw_ptrDrawableBottom = 0x7f010022;
    }

    public static final class color {
        /**
         * 扫描框透明色
         */
        public static final int fw_viewfinder_mask = 0x7f080000;
        /**
         * 二维码解码结果的背景边框,绿色
         */
        public static final int fw_result_view = 0x7f080001;
        /**
         * 白色
         */
        public static final int fw_white = 0x7f080002;
        /**
         * 浅绿色
         */
        public static final int fw_lightgreen = 0x7f080003;
        /**
         * 绿色
         */
        public static final int fw_green = 0x7f080004;
        /**
         * 板岩深灰色
         */
        public static final int fw_slategrey = 0x7f080005;
        /**
         * 标题栏背景颜色
         */
        public static final int fw_titlebar_bg = 0x7f080006;
        /**
         * 待办列表背景
         */
        public static final int fw_to_do_list_bg = 0x7f080007;
        /**
         * 待办列表白色文字
         */
        public static final int fw_to_do_list_text_normal = 0x7f080008;
        /**
         * 待办列表绿色文字
         */
        public static final int fw_to_do_list_text_pressed = 0x7f080009;
        /**
         * 透明色
         */
        public static final int fw_transparent = 0x7f08000a;
        /**
         * 亮灰色
         */
        public static final int lightslategrey = 0x7f08000b;
        /**
         * 黑色
         */
        public static final int fw_black = 0x7f08000c;
        /**
         * 灰色
         */
        public static final int fw_gray = 0x7f08000d;
        /**
         * 列表视图文字描述颜色
         */
        public static final int fw_listview_item_desc_color = 0x7f08000e;
        /**
         * 动态列表灰色背景
         */
        public static final int fw_moregray = 0x7f08000f;
        /**
         * 金色
         */
        public static final int fw_gold = 0x7f080010;
        /**
         * 无色：动态数字键盘
         */
        public static final int fw_none = 0x7f080011;
        /**
         * 更新提示灰色
         */
        public static final int fw_update_item_line = 0x7f080012;
        /**
         * tab标签文字正常时颜色
         */
        public static final int fw_tab_txt_normal = 0x7f080013;
        /**
         * tab标签文字按下时颜色
         */
        public static final int fw_tab_txt_pressed = 0x7f080014;
        /**
         * tab标签文字颜色选择器
         */
        public static final int fw_tab_txt_color_selector = 0x7f08001a;
    }

    public static final class dimen {
        /**
         * 用户设置文字大小
         */
        public static final int fw_user_setting_txtSize = 0x7f090000;
        /**
         * 顶部间距
         */
        public static final int fw_magin_top = 0x7f090001;
        /**
         * 通用登录页面和首页顶部标题栏距离顶部的间距
         */
        public static final int fw_common_top_hei = 0x7f090002;
        /**
         * 通用登录页面和首页底部底部标题栏距离底部的间距
         */
        public static final int fw_common_bottom_hei = 0x7f090003;
        public static final int fw_second_text_size = 0x7f090004;
        /**
         * 用户设置二维码或者相机背景
         */
        public static final int fw_second_ima = 0x7f090005;
        /**
         * 用户设置二维码或者相机背景的高度
         */
        public static final int fw_second_lin_hei = 0x7f090006;
        /**
         * gridview宽度和高度
         */
        public static final int fw_gridview_wid_hei = 0x7f090007;
        /**
         * listview分页指示器右边距
         */
        public static final int fw_indicator_right_padding = 0x7f090008;
        /**
         * listview分页指示器视图和进度条底部内边距
         */
        public static final int fw_indicator_internal_padding = 0x7f090009;
        /**
         * 分页指示器右边距
         */
        public static final int indicator_right_padding = 0x7f09000a;
        /**
         * listview分页指示器圆角半径
         */
        public static final int indicator_corner_radius = 0x7f09000b;
        /**
         * listview分页指示器上下边框内部间隙
         */
        public static final int indicator_internal_padding = 0x7f09000c;
        /**
         * listview头部和底部的左右内边距
         */
        public static final int header_footer_left_right_padding = 0x7f09000d;
        /**
         * listview头部和底部的上下内边距
         */
        public static final int header_footer_top_bottom_padding = 0x7f09000e;
        /**
         * 普通的字号
         */
        public static final int dialog_txt_textsize1 = 0x7f09000f;
        /**
         * 比较小的字号
         */
        public static final int dialog_txt_textsize2 = 0x7f090010;
        /**
         * 比较大的字号
         */
        public static final int dialog_txt_textsize3 = 0x7f090011;
        /**
         * 大间距
         */
        public static final int layout_margin1 = 0x7f090012;
        /**
         * 小间距
         */
        public static final int layout_margin2 = 0x7f090013;
        /**
         * 大间距
         */
        public static final int layout_margin3 = 0x7f090014;
        /**
         * 大间距
         */
        public static final int layout_margin4 = 0x7f090015;
        /**
         * 大间距
         */
        public static final int layout_margin5 = 0x7f090016;
        /**
         * 大padding
         */
        public static final int layout_padding1 = 0x7f090017;
        /**
         * 小padding
         */
        public static final int layout_padding2 = 0x7f090018;
        /**
         * 大padding
         */
        public static final int layout_padding3 = 0x7f090019;
        /**
         * 大padding
         */
        public static final int layout_padding4 = 0x7f09001a;
        /**
         * 分割线高
         */
        public static final int divider_height1 = 0x7f09001b;
        /**
         * 分割线高
         */
        public static final int divider_height2 = 0x7f09001c;
        /**
         * 分割线宽
         */
        public static final int divider_width = 0x7f09001d;
        /**
         * 圆角1
         */
        public static final int corner_radius1 = 0x7f09001e;
        /**
         * 圆角2
         */
        public static final int corner_radius2 = 0x7f09001f;
        /**
         * 圆角3
         */
        public static final int corner_radius3 = 0x7f090020;
        /**
         * 字体大小
         */
        public static final int textsize1 = 0x7f090021;
        /**
         * 字体大小
         */
        public static final int textsize2 = 0x7f090022;
        /**
         * 字体大小
         */
        public static final int textsize3 = 0x7f090023;
        /**
         * 字体大小
         */
        public static final int textsize4 = 0x7f090024;
        /**
         * 字体大小
         */
        public static final int textsize5 = 0x7f090025;
        /**
         * 字体大小
         */
        public static final int textsize6 = 0x7f090026;
    }

    public static final class drawable {
        public static final int fw_arrow = 0x7f020032;
        public static final int fw_back_selector = 0x7f020033;
        public static final int fw_back_two_line = 0x7f020034;
        /**
         * 下一步按钮的样式
         */
        public static final int fw_ic_next = 0x7f020057;
        public static final int fw_bg_edittext_focused = 0x7f020035;
        /**
         * 登陆页面的编辑框
         */
        public static final int fw_bg_edittext_normal = 0x7f020036;
        /**
         * 收款人账号
         */
        public static final int fw_bg_edittext_selector = 0x7f020037;
        /**
         * 密码输入框背景边框（无阴影）
         */
        public static final int fw_bg_icon_iphone4 = 0x7f020038;
        /**
         * 密码输入框背景边框（无阴影）
         */
        public static final int fw_bg_icon_iphone5 = 0x7f020039;
        /**
         * 黑色线条
         */
        public static final int fw_black_line = 0x7f02003a;
        /**
         * 带有模糊效果的背景
         */
        public static final int fw_blackbackground = 0x7f02003b;
        /**
         * 设置复选框
         */
        public static final int fw_checkbox = 0x7f02003c;
        /**
         * 设置复选框
         */
        public static final int fw_checked = 0x7f02003d;
        /**
         * 用户增加图片没有时的默认背景
         */
        public static final int fw_cm_defaut_img = 0x7f02003e;
        /**
         * 联系我们的默认背景
         */
        public static final int fw_contactus_bg_center = 0x7f02003f;
        /**
         * 首页内容区域图标的圆形背景
         */
        public static final int fw_daikuanbg = 0x7f020040;
        /**
         * 页面的默认背景
         */
        public static final int fw_default_bg = 0x7f020041;
        /**
         * 默认图像
         */
        public static final int fw_default_cmbc_icon = 0x7f020042;
        /**
         * 下拉框完成操作下拉摇晃图标
         */
        public static final int fw_default_ptr_flip = 0x7f020043;
        /**
         * 下拉框加载时点点转动的样子
         */
        public static final int fw_default_ptr_rotate = 0x7f020044;
        /**
         * 物理数字键盘删除键可用
         */
        public static final int fw_del_key_enable = 0x7f020045;
        /**
         * 物理数字键盘删除键按下
         */
        public static final int fw_del_key_pressed = 0x7f020046;
        /**
         * 登录页面的删除图片
         */
        public static final int fw_del_pic = 0x7f020047;
        /**
         * 删除键状态
         */
        public static final int fw_digital_keyboard_delkey_state = 0x7f020048;
        /**
         * 确定键状态
         */
        public static final int fw_digital_keyboard_midkey_state = 0x7f020049;
        /**
         * 点键状态
         */
        public static final int fw_digital_keyboard_pointkey_state = 0x7f02004a;
        /**
         * 右按键状态
         */
        public static final int fw_digital_keyboard_rightkey_state = 0x7f02004b;
        /**
         * 物理数字键盘减号、英文模式按键
         */
        public static final int fw_digital_keyboard_subkey_state = 0x7f02004c;
        /**
         * 分隔符样式
         */
        public static final int fw_divide = 0x7f02004d;
        /**
         * 登录页面的返回按钮图片
         */
        public static final int fw_fanhui = 0x7f02004e;
        /**
         * 新消息更多
         */
        public static final int fw_gengduo = 0x7f02004f;
        /**
         * 选中状态的更多
         */
        public static final int fw_gouxuan2 = 0x7f020050;
        /**
         * 回单验证图标
         */
        public static final int fw_huidanyanzheng = 0x7f020051;
        /**
         * 标题栏返回按钮正常
         */
        public static final int fw_ic_back_normal = 0x7f020052;
        /**
         * 标题栏返回按钮选中
         */
        public static final int fw_ic_back_pressed = 0x7f020053;
        /**
         * 登陆手势主题更改默认图标
         */
        public static final int fw_ic_change_skin_empty = 0x7f020054;
        /**
         * 默认的转发图标
         */
        public static final int fw_ic_default_img = 0x7f020055;
        /**
         * 信用卡Logo
         */
        public static final int fw_ic_launcher = 0x7f020056;
        /**
         * 待办同意正常态
         */
        public static final int fw_ic_to_do_agree_normal = 0x7f020058;
        /**
         * 待办同意选中状态
         */
        public static final int fw_ic_to_do_agree_pressed = 0x7f020059;
        /**
         * 待办列表待办正常态
         */
        public static final int fw_ic_to_do_back_normal = 0x7f02005a;
        /**
         * 待办列表待办选中态
         */
        public static final int fw_ic_to_do_back_pressed = 0x7f02005b;
        /**
         * 待办不同意正常
         */
        public static final int fw_ic_to_do_disagree_normal = 0x7f02005c;
        /**
         * 待办不同意选中
         */
        public static final int fw_ic_to_do_disagree_pressed = 0x7f02005d;
        /**
         * 待办列表分割线
         */
        public static final int fw_ic_to_do_divider = 0x7f02005e;
        /**
         * 待办列表底部背景
         */
        public static final int fw_ic_to_do_list_bottom_bg = 0x7f02005f;
        /**
         * 忘记密码和免费注册的icon
         */
        public static final int fw_icon = 0x7f020060;
        /**
         * 登录页面手机号的默认背景
         */
        public static final int fw_icon_bg = 0x7f020061;
        /**
         * //listview分页指示器箭头
         */
        public static final int fw_indicator_arrow = 0x7f020062;
        /**
         * listview分页指示器底部背景
         */
        public static final int fw_indicator_bg_bottom = 0x7f020063;
        /**
         * listview分页指示器上方背景
         */
        public static final int fw_indicator_bg_top = 0x7f020064;
        /**
         * 扫描二维码条形码动画
         */
        public static final int fw_kakalib_scan_ray = 0x7f020065;
        /**
         * 文本输入框背景
         */
        public static final int fw_keyboard_edittext_bg = 0x7f020066;
        /**
         * 分割线
         */
        public static final int fw_line = 0x7f020067;
        /**
         * 折线背景
         */
        public static final int fw_linechart_text_background = 0x7f020068;
        /**
         * 手机对账标题内容整个背景
         */
        public static final int fw_list_table_bg = 0x7f020069;
        /**
         * 待办列表每个item条目背景外形
         */
        public static final int fw_listview_bg = 0x7f02006a;
        /**
         * 待办每个item背景
         */
        public static final int fw_listview_item_bg = 0x7f02006b;
        /**
         * 待办进度条样式
         */
        public static final int fw_loading_progressbar_style = 0x7f02006c;
        /**
         * 登陆页面整个背景
         */
        public static final int fw_login_bg = 0x7f02006d;
        /**
         * 登陆页面登录登录按钮可用状态
         */
        public static final int fw_login_button_bg = 0x7f02006e;
        /**
         * 登陆页面中的登录图标logo背景图
         */
        public static final int fw_login_logo = 0x7f02006f;
        /**
         * 其他路径页面内容整个背景
         */
        public static final int fw_logincontent_bg = 0x7f020070;
        /**
         * 密码换器地址按钮
         */
        public static final int fw_loginlongbtn = 0x7f020071;
        /**
         * 密码换器登陆背景颜色
         */
        public static final int fw_loginpage_bg = 0x7f020072;
        /**
         * 密码换器小按钮
         */
        public static final int fw_loginshortbtn = 0x7f020073;
        /**
         * 普通的长按钮
         */
        public static final int fw_long_yellow_btn = 0x7f020074;
        /**
         * 主界面背景
         */
        public static final int fw_main_bg = 0x7f020075;
        /**
         * 首页图片的背景
         */
        public static final int fw_mbank_bg_center_nor = 0x7f020076;
        /**
         * 首页选择中的图片的背景
         */
        public static final int fw_mbank_bg_center_sel = 0x7f020077;
        /**
         * 物理数字键盘中确定键可用
         */
        public static final int fw_mid_key_enable = 0x7f020078;
        /**
         * 物理数字键盘中确定键按下
         */
        public static final int fw_mid_key_pressed = 0x7f020079;
        /**
         * NFC动画III
         */
        public static final int fw_nfc_03 = 0x7f02007a;
        /**
         * NFC扫描动画背景图
         */
        public static final int fw_nfc_bg = 0x7f02007b;
        /**
         * NFC卡号输入
         */
        public static final int fw_nfc_card = 0x7f02007c;
        /**
         * NFC动画I
         */
        public static final int fw_nfc_phone = 0x7f02007d;
        /**
         * 设置名片中复选框
         */
        public static final int fw_not_checked = 0x7f02007e;
        /**
         * 密码输入框整个背景
         */
        public static final int fw_password_bg = 0x7f02007f;
        /**
         * 用户信息区域的图标背景
         */
        public static final int fw_photo = 0x7f020080;
        /**
         * 物理数字键盘中的点号
         */
        public static final int fw_point_key_enable = 0x7f020081;
        /**
         * 物理数字键盘中的点按下
         */
        public static final int fw_point_key_pressed = 0x7f020082;
        /**
         * 加载提示图标进度条
         */
        public static final int fw_progress_animation_0 = 0x7f020083;
        public static final int fw_progress_animation_1 = 0x7f020084;
        public static final int fw_progress_animation_2 = 0x7f020085;
        public static final int fw_progress_animation_3 = 0x7f020086;
        public static final int fw_progress_animation_4 = 0x7f020087;
        public static final int fw_progress_animation_5 = 0x7f020088;
        public static final int fw_progress_animation_6 = 0x7f020089;
        public static final int fw_progress_animation_7 = 0x7f02008a;
        /**
         * 下拉的小箭头
         */
        public static final int fw_pull_down_arrow = 0x7f02008b;
        /**
         * 二维码动画背景图
         */
        public static final int fw_qr_img_src = 0x7f02008c;
        /**
         * 系统操作灰色分割线
         */
        public static final int fw_qy_line = 0x7f02008d;
        /**
         * 任务中心的默认背景
         */
        public static final int fw_renwuzhongxin = 0x7f02008e;
        /**
         * 物理数字键盘中的右键可用
         */
        public static final int fw_right_key_enable = 0x7f02008f;
        /**
         * 物理数字键盘中的右键按下
         */
        public static final int fw_right_key_pressed = 0x7f020090;
        /**
         * 标题栏右按钮的默认背景
         */
        public static final int fw_right_narrow_black = 0x7f020091;
        /**
         * 标题栏右按钮主题背景
         */
        public static final int fw_right_narrow_blue = 0x7f020092;
        /**
         * 首页快捷操作按钮的样式
         */
        public static final int fw_right_narrow_selector = 0x7f020093;
        /**
         * 列表选择中的未选中状态
         */
        public static final int fw_select_check_n = 0x7f020094;
        /**
         * 列表选择中的选中状态
         */
        public static final int fw_select_check_s = 0x7f020095;
        /**
         * 选择菜单的背景颜色
         */
        public static final int fw_select_menu_bg = 0x7f020096;
        /**
         * 待办详情页面中的同意按钮选择器
         */
        public static final int fw_selector_to_do_agree = 0x7f020097;
        /**
         * 待办详情页面中的待办按钮选择器
         */
        public static final int fw_selector_to_do_back = 0x7f020098;
        /**
         * 待办详情页面中的不同意按钮选择器
         */
        public static final int fw_selector_to_do_disagree = 0x7f020099;
        /**
         * 选择器样式
         */
        public static final int fw_selector_to_do_text = 0x7f02009a;
        /**
         * //时间选择
         */
        public static final int fw_selecttime = 0x7f02009b;
        /**
         * 首页摇一摇功能中的底部背景
         */
        public static final int fw_shake_bg = 0x7f02009c;
        /**
         * 首页中手机对账的图标背景
         */
        public static final int fw_shoujiduizhang = 0x7f02009d;
        /**
         * 物理数字键盘中的减号，英文模式可用
         */
        public static final int fw_sub_key_enable = 0x7f02009e;
        /**
         * 物理数字键盘中的减号，英文模式按下
         */
        public static final int fw_sub_key_pressed = 0x7f02009f;
        /**
         * 首页中的底部tab页背景
         */
        public static final int fw_tab_bg = 0x7f0200a0;
        /**
         * 手机对账标题第一个背景
         */
        public static final int fw_table_row_first = 0x7f0200a1;
        /**
         * 手机对账标题第一个背景
         */
        public static final int fw_table_row_first9 = 0x7f0200a2;
        /**
         * 手机对账标题最后一个背景
         */
        public static final int fw_table_row_last = 0x7f0200a3;
        /**
         * 手机对账标题最后一个背景
         */
        public static final int fw_table_row_last9 = 0x7f0200a4;
        /**
         * 任务数量背景
         */
        public static final int fw_taskcount = 0x7f0200a5;
        /**
         * 手机图标
         */
        public static final int fw_telphone_icon = 0x7f0200a6;
        /**
         * 主页标题栏背景颜色
         */
        public static final int fw_title_bg = 0x7f0200a7;
        /**
         * 扫描二维码条形码线
         */
        public static final int fw_viewfinderview_line = 0x7f0200a8;
        /**
         * 网点拍号的默认背景
         */
        public static final int fw_wangdianpaihao = 0x7f0200a9;
        /**
         * 帐户查询的默认背景
         */
        public static final int fw_zhanghuchaxun = 0x7f0200aa;
        public static final int icon = 0x7f0200ba;
    }

    public static final class id {
        public static final int auto_focus = 0x7f07000d;
        public static final int bar_delete = 0x7f070161;
        public static final int bar_image = 0x7f070160;
        public static final int bar_title = 0x7f070162;
        public static final int base_web_titlebar = 0x7f070152;
        public static final int both = 0x7f070007;
        public static final int bottom_line = 0x7f070170;
        public static final int btn_back = 0x7f07018b;
        public static final int btn_cancel = 0x7f070158;
        public static final int btn_confirm = 0x7f070159;
        public static final int btn_del = 0x7f07019e;
        public static final int btn_eight = 0x7f07019a;
        public static final int btn_five = 0x7f070197;
        public static final int btn_four = 0x7f070196;
        public static final int btn_nine = 0x7f07019b;
        public static final int btn_none = 0x7f0701a0;
        public static final int btn_one = 0x7f070193;
        public static final int btn_point = 0x7f07019f;
        public static final int btn_right = 0x7f07018d;
        public static final int btn_right_2 = 0x7f07018c;
        public static final int btn_seven = 0x7f070199;
        public static final int btn_six = 0x7f070198;
        public static final int btn_sub = 0x7f07019c;
        public static final int btn_three = 0x7f070195;
        public static final int btn_two = 0x7f070194;
        public static final int btn_zero = 0x7f07019d;
        public static final int capture_rlayout_scan = 0x7f070156;
        public static final int container = 0x7f070149;
        public static final int content_layout = 0x7f070166;
        public static final int decode = 0x7f07000e;
        public static final int decode_failed = 0x7f07000f;
        public static final int decode_succeeded = 0x7f070010;
        public static final int digitalText = 0x7f070192;
        public static final int digitkeypadrootlayout = 0x7f070172;
        public static final int disabled = 0x7f070004;
        public static final int editTextpassword = 0x7f070177;
        public static final int encode_failed = 0x7f070011;
        public static final int encode_succeeded = 0x7f070012;
        public static final int et_input = 0x7f07015a;
        public static final int fl_content = 0x7f070150;
        public static final int fl_inner = 0x7f07017e;
        public static final int flip = 0x7f07000c;
        public static final int frame_layout = 0x7f070153;
        public static final int fullscreen = 0x7f070003;
        public static final int fw_cb_select = 0x7f070164;
        public static final int fw_iv_menu_icon = 0x7f070165;
        public static final int fw_iv_right_arrow = 0x7f070169;
        public static final int fw_iv_tab = 0x7f070187;
        public static final int fw_rl_checkbox = 0x7f070163;
        public static final int fw_tv_desc = 0x7f070168;
        public static final int fw_tv_menu_name = 0x7f070167;
        public static final int fw_tv_tab = 0x7f070188;
        public static final int gv_remotemenu = 0x7f07015d;
        public static final int head_arrowImageView = 0x7f07017a;
        public static final int head_contentLayout = 0x7f070179;
        public static final int head_lastUpdatedTextView = 0x7f07017d;
        public static final int head_progressBar = 0x7f07017b;
        public static final int head_tipsTextView = 0x7f07017c;
        public static final int image = 0x7f070190;
        public static final int imageviewLight = 0x7f070157;
        public static final int img_03 = 0x7f07014a;
        public static final int img_card = 0x7f07014c;
        public static final int img_phone = 0x7f07014d;
        public static final int item_image = 0x7f07016c;
        public static final int itemdesc = 0x7f070171;
        public static final int itemtex = 0x7f07016d;
        public static final int jianpan = 0x7f070175;
        public static final int launch_product_query = 0x7f070013;
        public static final int layout_pass = 0x7f070174;
        public static final int left = 0x7f070000;
        public static final int line = 0x7f07016f;
        public static final int list_linear = 0x7f07016e;
        public static final int ll_agree = 0x7f07018f;
        public static final int ll_back = 0x7f07018a;
        public static final int ll_disagree = 0x7f07018e;
        public static final int ll_img = 0x7f07014b;
        public static final int lv_remotemenu = 0x7f07015e;
        public static final int lv_vertical_menu = 0x7f070186;
        public static final int manualOnly = 0x7f070008;
        public static final int margin = 0x7f070002;
        public static final int preview_view = 0x7f070154;
        public static final int pullDownFromTop = 0x7f070009;
        public static final int pullFromEnd = 0x7f070006;
        public static final int pullFromStart = 0x7f070005;
        public static final int pullUpFromBottom = 0x7f07000a;
        public static final int pull_to_refresh_image = 0x7f07017f;
        public static final int pull_to_refresh_progress = 0x7f070180;
        public static final int pull_to_refresh_sub_text = 0x7f070182;
        public static final int pull_to_refresh_text = 0x7f070181;
        public static final int pulldown_footer_loading = 0x7f070184;
        public static final int pulldown_footer_text = 0x7f070183;
        public static final int queding = 0x7f070176;
        public static final int quit = 0x7f070014;
        public static final int quxiao = 0x7f070178;
        public static final int restart_preview = 0x7f070015;
        public static final int return_scan_result = 0x7f070016;
        public static final int right = 0x7f070001;
        public static final int rootLinearLayout = 0x7f07015f;
        public static final int rotate = 0x7f07000b;
        public static final int search_book_contents_failed = 0x7f070017;
        public static final int search_book_contents_succeeded = 0x7f070018;
        public static final int selected_view = 0x7f070019;
        public static final int slidingmenumain = 0x7f070185;
        public static final int space_layout = 0x7f07016a;
        public static final int td = 0x7f070151;
        public static final int titlebar = 0x7f07014f;
        public static final int titlebar_root = 0x7f070189;
        public static final int top_line = 0x7f07016b;
        public static final int top_panel = 0x7f070191;
        public static final int transpwdpdpanel = 0x7f070173;
        public static final int tvSignContent = 0x7f07014e;
        public static final int tv_content = 0x7f07015c;
        public static final int tv_title = 0x7f07015b;
        public static final int viewfinder_view = 0x7f070155;
        public static final int webview = 0x7f070021;
    }

    public static final class layout {
        /**
         * NFC 刷卡界面
         */
        public static final int fw_activity_nfc = 0x7f030041;
        public static final int fw_activity_remote_menu_listview = 0x7f030042;
        /**
         * 远程菜单单选操作Activity
         */
        public static final int fw_activity_remote_menu_select_listview = 0x7f030043;
        /**
         * 首页上摇一摇页面
         */
        public static final int fw_activity_shake = 0x7f030044;
        public static final int fw_activity_td = 0x7f030045;
        public static final int fw_base_web = 0x7f030046;
        /**
         * 二维码扫描主页
         */
        public static final int fw_capture_activity_main = 0x7f030047;
        public static final int fw_dialog_js_input = 0x7f030048;
        public static final int fw_dialog_prompt = 0x7f030049;
        public static final int fw_fragment_remote_menu_gridview = 0x7f03004a;
        public static final int fw_fragment_remote_menu_listview = 0x7f03004b;
        public static final int fw_fragment_remote_menu_select_listview = 0x7f03004c;
        public static final int fw_item_remote_menu_gridview = 0x7f03004d;
        public static final int fw_item_remote_menu_select = 0x7f03004e;
        public static final int fw_item_remote_menu_with_img = 0x7f03004f;
        public static final int fw_item_remote_menu_without_img = 0x7f030050;
        public static final int fw_password_keypad = 0x7f030051;
        public static final int fw_pull_down_view_head = 0x7f030052;
        public static final int fw_pull_refresh_listview_head = 0x7f030053;
        public static final int fw_pull_to_refresh_header_horizontal = 0x7f030054;
        public static final int fw_pull_to_refresh_header_vertical = 0x7f030055;
        public static final int fw_pulldown_footer = 0x7f030056;
        public static final int fw_sliding_menu = 0x7f030057;
        public static final int fw_vertical_menu_item = 0x7f030058;
        public static final int fw_vertical_menu_view = 0x7f030059;
        public static final int fw_view_page_tab = 0x7f03005a;
        /**
         * titlebar导航栏样式
         */
        public static final int fw_view_titlebar = 0x7f03005b;
        /**
         * 待办的四个按钮
         */
        public static final int fw_view_to_do_list_bottom = 0x7f03005c;
        public static final int fw_welcomepage_loading = 0x7f03005d;
        public static final int fw_widget_keyboard_account = 0x7f03005e;
        public static final int fw_widget_keyboard_digital = 0x7f03005f;
        /**
         * 普通数字键盘视图
         */
        public static final int fw_widget_keyboard_plainnum = 0x7f030060;
    }

    public static final class raw {
        public static final int fw_beep = 0x7f050000;
    }

    public static final class string {
        public static final int fw_ProgressBar_tip = 0x7f0a0032;
        public static final int fw_WX_SHARE_TIP1 = 0x7f0a003c;
        public static final int fw_WX_SHARE_TIP2 = 0x7f0a003d;
        public static final int fw_WX_SHARE_TIP3 = 0x7f0a003e;
        public static final int fw_WX_SHARE_TIP4 = 0x7f0a003f;
        public static final int fw_WX_SHARE_TIP5 = 0x7f0a0040;
        public static final int fw_alert_dialog_cancel = 0x7f0a001d;
        public static final int fw_alert_dialog_ok = 0x7f0a001c;
        public static final int fw_bad_padding = 0x7f0a0010;
        public static final int fw_cancel = 0x7f0a0030;
        public static final int fw_capture_no_camera_permission = 0x7f0a0041;
        public static final int fw_click_to_refreash = 0x7f0a001f;
        public static final int fw_dialog_cancel = 0x7f0a003b;
        public static final int fw_dialog_confirm = 0x7f0a003a;
        public static final int fw_dialog_hint_msg = 0x7f0a0033;
        public static final int fw_download_canceled = 0x7f0a0015;
        public static final int fw_download_failed = 0x7f0a0019;
        public static final int fw_download_failed_rename_file_failed = 0x7f0a0014;
        public static final int fw_download_failed_url_null = 0x7f0a0013;
        public static final int fw_eight = 0x7f0a0028;
        public static final int fw_exit = 0x7f0a002f;
        public static final int fw_file_modified = 0x7f0a0017;
        public static final int fw_file_not_found = 0x7f0a0016;
        public static final int fw_fileutil_error_msg1 = 0x7f0a0037;
        public static final int fw_fileutil_error_msg2 = 0x7f0a0038;
        public static final int fw_fileutil_succ_msg = 0x7f0a0039;
        public static final int fw_five = 0x7f0a0025;
        public static final int fw_four = 0x7f0a0024;
        public static final int fw_illegal_block_size = 0x7f0a000f;
        public static final int fw_load_error = 0x7f0a001e;
        public static final int fw_load_more = 0x7f0a001b;
        public static final int fw_loading = 0x7f0a0018;
        public static final int fw_monitor_tip = 0x7f0a0031;
        public static final int fw_msg_utiles_cancer = 0x7f0a002d;
        public static final int fw_msg_utiles_message = 0x7f0a002e;
        public static final int fw_msg_utiles_sure = 0x7f0a002c;
        public static final int fw_msg_utiles_title = 0x7f0a002b;
        public static final int fw_net_invalid = 0x7f0a0011;
        public static final int fw_neterror_client_protocal_exception = 0x7f0a0003;
        public static final int fw_neterror_default_net_error = 0x7f0a0000;
        public static final int fw_neterror_http_error = 0x7f0a000b;
        public static final int fw_neterror_illegal_state_exception = 0x7f0a000c;
        public static final int fw_neterror_io_exception = 0x7f0a0006;
        public static final int fw_neterror_json_exception = 0x7f0a000a;
        public static final int fw_neterror_net_invalid = 0x7f0a0009;
        public static final int fw_neterror_null_pointer = 0x7f0a0001;
        public static final int fw_neterror_parse_exception = 0x7f0a0008;
        public static final int fw_neterror_response_null = 0x7f0a0007;
        public static final int fw_neterror_socket_exception = 0x7f0a0004;
        public static final int fw_neterror_socket_time_out = 0x7f0a0002;
        public static final int fw_neterror_ssl_exception = 0x7f0a0005;
        public static final int fw_neterror_ssl_peer_unverified_exception = 0x7f0a0012;
        public static final int fw_neterror_url_is_empty = 0x7f0a000d;
        public static final int fw_nfc_failed = 0x7f0a0042;
        public static final int fw_nfc_get_card_auth_content = 0x7f0a004d;
        public static final int fw_nfc_get_card_auth_contents = 0x7f0a004c;
        public static final int fw_nfc_get_card_number_content = 0x7f0a004b;
        public static final int fw_nfc_invalible = 0x7f0a0043;
        public static final int fw_nfc_not_open = 0x7f0a0044;
        public static final int fw_nfc_not_support_the_card_with_ndef = 0x7f0a0046;
        public static final int fw_nfc_not_support_the_card_with_tech = 0x7f0a0047;
        public static final int fw_nfc_reading = 0x7f0a0045;
        public static final int fw_nfc_sign_failed = 0x7f0a004a;
        public static final int fw_nfc_unknown_error = 0x7f0a0049;
        public static final int fw_nine = 0x7f0a0029;
        public static final int fw_one = 0x7f0a0021;
        public static final int fw_pull_to_refresh_from_bottom_pull_label = 0x7f0a0051;
        public static final int fw_pull_to_refresh_from_bottom_refreshing_label = 0x7f0a0053;
        public static final int fw_pull_to_refresh_from_bottom_release_label = 0x7f0a0052;
        public static final int fw_pull_to_refresh_pull_label = 0x7f0a004e;
        public static final int fw_pull_to_refresh_refreshing_label = 0x7f0a0050;
        public static final int fw_pull_to_refresh_release_label = 0x7f0a004f;
        public static final int fw_random_invalible = 0x7f0a0048;
        public static final int fw_remote_menu_select_default_title = 0x7f0a0056;
        public static final int fw_remote_menu_select_no_child_menu_toast = 0x7f0a0054;
        public static final int fw_remote_menu_select_save = 0x7f0a0055;
        public static final int fw_seven = 0x7f0a0027;
        public static final int fw_six = 0x7f0a0026;
        public static final int fw_three = 0x7f0a0023;
        public static final int fw_title_btn_back = 0x7f0a001a;
        public static final int fw_to_do_agree = 0x7f0a0035;
        public static final int fw_to_do_back = 0x7f0a0036;
        public static final int fw_to_do_disagree = 0x7f0a0034;
        public static final int fw_two = 0x7f0a0022;
        public static final int fw_unsupported_Encoding = 0x7f0a000e;
        public static final int fw_web_loading = 0x7f0a002a;
        public static final int fw_zero = 0x7f0a0020;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
        public static final int Transparent = 0x7f0b0007;
        public static final int botton_black_line_img = 0x7f0b0003;
        public static final int fw_bottom_tab_style = 0x7f0b0009;
        public static final int operate_text = 0x7f0b0005;
        public static final int right_narrow_black_img = 0x7f0b0004;
        public static final int save_whole_radiobutton = 0x7f0b0006;
        public static final int title_text = 0x7f0b0002;
        public static final int update_dialog_line = 0x7f0b0008;
    }

    public static final class styleable {
        public static final int[] fw_PullToRefresh = new int[] {
                0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
                0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
                0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
                0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
                0x7f010020, 0x7f010021, 0x7f010022 };
        /**
         * 列表刷新的显示View区域背景
         */
        public static final int fw_PullToRefresh_fw_ptrRefreshableViewBackground = 0;
        /**
         * 列表刷新的显示头中的背景图
         */
        public static final int fw_PullToRefresh_fw_ptrHeaderBackground = 1;
        /**
         * 列表刷新的显示头中的文字颜色
         */
        public static final int fw_PullToRefresh_fw_ptrHeaderTextColor = 2;
        /**
         * 列表刷新的显示头中的副文字颜色
         */
        public static final int fw_PullToRefresh_fw_ptrHeaderSubTextColor = 3;
        /**
         * 刷新模式
         */
        public static final int fw_PullToRefresh_fw_ptrMode = 4;
        /**
         * 是否显示指示器
         */
        public static final int fw_PullToRefresh_fw_ptrShowIndicator = 5;
        /**
         * 通用属性
         */
        public static final int fw_PullToRefresh_fw_ptrDrawable = 6;
        /**
         * 正向方向_拉
         */
        public static final int fw_PullToRefresh_fw_ptrDrawableStart = 7;
        /**
         * 反向方向_拉
         */
        public static final int fw_PullToRefresh_fw_ptrDrawableEnd = 8;
        /**
         * @describe 是否在下拉时显示回弹效果
         */
        public static final int fw_PullToRefresh_fw_ptrOverScroll = 9;
        /**
         * @describe 列表刷新的头文字属性
         */
        public static final int fw_PullToRefresh_fw_ptrHeaderTextAppearance = 10;
        /**
         * @describe
         *           列表刷新的可见性文字属性
         */
        public static final int fw_PullToRefresh_fw_ptrSubHeaderTextAppearance = 11;
        /**
         * @describe 列表刷新动画类型
         */
        public static final int fw_PullToRefresh_fw_ptrAnimationStyle = 12;
        /**
         * @describe 列表刷新时是否允许滚动
         */
        public static final int fw_PullToRefresh_fw_ptrScrollingWhileRefreshingEnabled = 13;
        /**
         * @describe 列表刷新的可用的额外编辑
         */
        public static final int fw_PullToRefresh_fw_ptrListViewExtrasEnabled = 14;
        /**
         * @describe 拖拉的时候是否旋转图标
         */
        public static final int fw_PullToRefresh_fw_ptrRotateDrawableWhilePulling = 15;
        /**
         * @describe 在列表上下添加平滑背景
         */
        public static final int fw_PullToRefresh_fw_ptrAdapterViewBackground = 16;
        /**
         * @describe 底部拉动的图标出现在位置上方
         */
        public static final int fw_PullToRefresh_fw_ptrDrawableTop = 17;
        /**
         * @describe 底部拉动图标出现在底部的位置
         */
        public static final int fw_PullToRefresh_fw_ptrDrawableBottom = 18;
        public static final int[] fw_SlidingMenu = new int[] {
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
                0x7f01000e, 0x7f01000f };
        /**
         * 滑动菜单的模式
         */
        public static final int fw_SlidingMenu_fw_mode = 0;
        /**
         * 前视图
         */
        public static final int fw_SlidingMenu_fw_viewAbove = 1;
        /**
         * 后视图
         */
        public static final int fw_SlidingMenu_fw_viewBehind = 2;
        /**
         * 后视图偏移量
         */
        public static final int fw_SlidingMenu_fw_behindOffset = 3;
        /**
         * 后视图宽度
         */
        public static final int fw_SlidingMenu_fw_behindWidth = 4;
        /**
         * 后试图滚动比例
         */
        public static final int fw_SlidingMenu_fw_behindScrollScale = 5;
        /**
         * 前视图点击模式
         */
        public static final int fw_SlidingMenu_fw_touchModeAbove = 6;
        /**
         * 后视图点击模式
         */
        public static final int fw_SlidingMenu_fw_touchModeBehind = 7;
        /**
         * 阴影样式
         */
        public static final int fw_SlidingMenu_fw_shadowDrawable = 8;
        /**
         * 阴影宽度
         */
        public static final int fw_SlidingMenu_fw_shadowWidth = 9;
        /**
         * 是否可用褪色
         */
        public static final int fw_SlidingMenu_fw_fadeEnabled = 10;
        /**
         * 褪色程度
         */
        public static final int fw_SlidingMenu_fw_fadeDegree = 11;
        /**
         * 是否可用选择器
         */
        public static final int fw_SlidingMenu_fw_selectorEnabled = 12;
        /**
         * 选择器样式
         */
        public static final int fw_SlidingMenu_fw_selectorDrawable = 13;
        public static final int[] fw_TitleBarView = new int[] {
                0x7f010000, 0x7f010001 };
        /**
         * 标题栏名称
         */
        public static final int fw_TitleBarView_fw_titleName = 0;
        /**
         * 标题栏背景
         */
        public static final int fw_TitleBarView_fw_background = 1;
    }
}
