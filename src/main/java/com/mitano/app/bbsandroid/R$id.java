/*
 * Maps symbolic names to fixed int values through the public static final fields of the class
 * R$id. It has no methods, no changing state and no required order of calls. Other code reads a
 * value as R$id.name. Because each field is a constant variable set from a literal, the number is
 * copied into the reading class instead of being fetched from here at run time. Names are grouped
 * loosely by prefix and by blank lines, but the grouping only affects layout and changes no value.
 */
package com.mitano.app.bbsandroid;

/**
 * The class is final, so no subclass can add or hide members. Its name contains a dollar sign,
 * which Java allows in identifiers, so code must write R$id exactly, or import
 * com.mitano.app.bbsandroid.R$id to use the short form. No constructor is written, so Java
 * supplies a default public one, but every member is static and nothing here needs an instance.
 */
public final class R$id {
    /**
     * Declaration order does not follow numeric order. ListView_apps_data is 2131492993,
     * ListView_content_data is 2131493050 and ListView_menuUser_data is 2131493193, then
     * ListView_imgComment_data drops back to 2131493006. No value is computed from its position or
     * from another field, so a field can be moved, or a new one inserted anywhere, without
     * shifting any other number.
     */
    public static final int ListView_apps_data = 2131492993;
    public static final int ListView_content_data = 2131493050;
    public static final int ListView_menuUser_data = 2131493193;
    public static final int ListView_imgComment_data = 2131493006;
    public static final int ListView_threadList_data = 2131493052;
    public static final int ExListView_menuForum_data = 2131493190;
    public static final int ExListView_setForum_data = 2131493044;
    public static final int GridView_home_fixedForumData = 2131493177;
    public static final int GridView_album_data = 2131492992;
    public static final int GridView_home_dragForumData = 2131493178;

    /**
     * A read such as R$id.ad_bottom yields 2131493216 without initializing R$id. The language does
     * not count a use of a constant variable as an access that triggers class initialization, and
     * this class has no static initializer whose running could depend on it.
     */
    public static final int ad_view_container = 2131493062;
    public static final int ad_bottom = 2131493216;

    /**
     * Webview_shareAuthorize_data spells Webview with a lowercase v, unlike the four WebView_
     * fields above it. Java identifiers are case-sensitive, so a reference or a text search must
     * use that exact form.
     */
    public static final int WebView_content = 2131493053;
    public static final int WebView_talk_data = 2131493048;
    public static final int WebView_contentItem_data = 2131493215;
    public static final int WebView_findPassword = 2131493004;
    public static final int Webview_shareAuthorize_data = 2131493047;

    public static final int Panel_menuUser_login = 2131493192;

    /**
     * Each value is a constant expression, so these fields can serve as case labels in a switch
     * over an int. For example, case R$id.GridView_sendThread_imgs: matches 2131492997. If two
     * fields ever held the same value, using both as labels in one switch would fail to compile
     * with a duplicate case label.
     */
    public static final int GridView_sendThread_imgs = 2131492997;
    public static final int EditText_sendThread_content = 2131492998;
    public static final int EditText_share_content = 2131493045;
    public static final int EditText_report_content = 2131493027;
    public static final int EmoijView_sendThread_view = 2131493003;

    public static final int list_view = 2131493030;

    public static final int list_item_textview = 2131493114;

    /**
     * Nearby names do not imply nearby values. Btn_menuUser_set is 2131493194, while
     * Btn_menuForum_home, declared next, is 2131493189. Code that branches on several of these
     * constants has to test each one by equality, because no range of values corresponds to a
     * prefix.
     */
    public static final int Btn_menuUser_set = 2131493194;
    public static final int Btn_menuForum_home = 2131493189;
    public static final int Btn_imgContent_share = 2131493011;
    public static final int Btn_imgContent_comment = 2131493013;
    public static final int Btn_more_refresh = 2131493091;
    public static final int Btn_more_empty1 = 2131493100;
    public static final int Btn_more_empty2 = 2131493101;
    public static final int Btn_more_qzone = 2131493099;
    public static final int Btn_more_sinaWeibo = 2131493094;
    public static final int Btn_more_weixin_friend = 2131493097;
    public static final int Btn_more_qq = 2131493098;
    public static final int Btn_more_report = 2131493090;
    public static final int Btn_more_favorite = 2131493089;
    public static final int Btn_reg_reg = 2131493026;
    public static final int Btn_reg_acode = 2131493022;
    public static final int IBtn_headITT_left = 2131493078;
    public static final int IBtn_headITT_right = 2131493079;
    public static final int IBtn_forumChildItem_add = 2131493169;
    public static final int IBtn_headITI_left = 2131493171;
    public static final int IBtn_headITI_right = 2131493173;
    public static final int Btn_sendThread_changeInput = 2131493000;
    public static final int Btn_sendThread_VoiceInput = 2131493001;
    public static final int Btn_sendThread_close = 2131493002;
    public static final int Btn_imgContent_favorite = 2131493012;
    public static final int Btn_comment_ding = 2131493155;
    public static final int Btn_comment_replay = 2131493157;
    public static final int Btn_content_comment = 2131493007;
    public static final int Btn_content_share = 2131493008;
    public static final int Btn_content_more = 2131493009;
    public static final int Btn_more_moon = 2131493092;
    public static final int Btn_more_weixin = 2131493096;
    public static final int Btn_menuUser_login = 2131493203;
    public static final int Btn_menuUser_reg = 2131493202;
    public static final int Btn_menuUser_findPassword = 2131493201;
    public static final int Btn_logout_weiboLogin = 2131493205;
    public static final int Btn_contentItem_comment = 2131493212;
    public static final int comment_icon = 2131493213;
    public static final int join_icon = 2131493210;
    public static final int Btn_bindle_bingle = 2131492996;
    public static final int Btn_account_logout = 2131492988;
    public static final int Btn_set_bigFont = 2131493033;
    public static final int Btn_set_midFont = 2131493034;
    public static final int Btn_set_smallFont = 2131493035;
    public static final int Btn_login_cancel = 2131493088;
    public static final int Btn_login = 2131493086;
    public static final int Btn_reg = 2131493087;
    public static final int Btn_threadItem_del = 2131493103;

    /**
     * Each field is public, static and final. Any class can read it without an instance, and no
     * code can assign it a new value, so a statement such as R$id.TextView_welcome_history = 0 is
     * rejected at compile time.
     */
    public static final int TextView_welcome_history = 2131493055;
    public static final int view_history = 2131493054;
    public static final int TextView_comment_data = 2131493154;
    public static final int TextView_commment_tip = 2131493217;
    public static final int TextView_welcome_day = 2131493057;
    public static final int TextView_welcome_month = 2131493058;
    public static final int TextView_welcome_year = 2131493059;
    public static final int TextView_welcome_monthEng = 2131493060;
    public static final int TextView_account_name = 2131492987;
    public static final int TextView_set_clearCacheSize = 2131493041;
    public static final int TextView_more_moon = 2131493093;
    public static final int TextView_comment_floor = 2131493152;
    public static final int TextView_comment_time = 2131493153;
    public static final int TextView_appItem_desc = 2131493149;
    public static final int TextView_appItem_title = 2131493148;
    public static final int TextView_threadList_noData = 2131493218;
    public static final int TextView_comment_author = 2131493151;
    public static final int TextView_comment_ding = 2131493156;
    public static final int TextView_comment_replay = 2131493158;
    public static final int TextView_headITT_title = 2131493174;
    public static final int TextView_forumGroupItem_name = 2131493170;
    public static final int TextView_forumChildItem_name = 2131493167;
    public static final int TextView_forumChildItem_desc = 2131493168;
    public static final int TextView_headITI_title = 2131493172;
    public static final int TextView_threadItem_title = 2131493160;
    public static final int TextView_threadItem_forumName = 2131493162;
    public static final int TextView_threadItem_time = 2131493163;
    public static final int TextView_threadItem_state = 2131493164;
    public static final int forumTime = 2131493102;
    public static final int TextView_unfixedForumItem_name = 2131493220;
    public static final int TextView_contentItem_title = 2131493206;
    public static final int TextView_contentItem_author = 2131493208;
    public static final int TextView_contentItem_time = 2131493209;
    public static final int TextView_contentItem_join = 2131493211;
    public static final int TextView_contentItem_comment = 2131493214;
    public static final int TextView_dlg_loading_msg = 2131493083;
    public static final int TextView_appVersion = 2131492984;
    public static final int TextView_fixedForumItem_name = 2131493166;
    public static final int TextView_menuUser_name = 2131493195;
    public static final int TextView_menuUser_rough = 2131493196;
    public static final int TextView_menuUser_tip = 2131493197;
    public static final int TextView_menuRight_name = 2131493188;
    public static final int TextView_imgThreadItem_title = 2131493183;
    public static final int TextView_imgThreadItem_time = 2131493185;
    public static final int TextView_imgThreadItem_name = 2131493184;
    public static final int tv_title = 2131492990;

    /**
     * A reader keeps the number it was compiled with. A class compiled while View_container was
     * 2131493049 goes on using 2131493049 even if this declaration later changes, until that class
     * is recompiled too. Mixing freshly and previously compiled classes can leave two readers
     * holding different numbers for the same name.
     */
    public static final int View_container = 2131493049;
    public static final int View_set_account = 2131493032;
    public static final int View_welcome_time = 2131493056;
    public static final int View_set_clearCache = 2131493040;
    public static final int View_set_update = 2131493042;
    public static final int View_set_suggest = 2131493043;
    public static final int View_nav = 2131493077;
    public static final int View_sendThread_inputOperation = 2131492999;

    public static final int Btn_more_tencentWeibo = 2131493095;
    public static final int Btn_logout_tencentLogin = 2131493204;

    /**
     * Every value in this class lies between 2131492864 and 2131493232, inside the positive int
     * range, so it survives storage in an int, a long or an Integer without change. When boxed,
     * Integer objects for numbers this large are outside the small cached range, so two boxes
     * compared with == may differ even when equal; equals or unboxing gives the right result.
     */
    public static final int EditText_login_username = 2131493084;
    public static final int EditText_login_password = 2131493085;
    public static final int EditText_bindle_username = 2131492994;
    public static final int EditText_bindle_password = 2131492995;
    public static final int EditText_reg_phone = 2131493021;
    public static final int EditText_reg_acode = 2131493023;
    public static final int EditText_reg_username = 2131493024;
    public static final int EditText_reg_password = 2131493025;
    public static final int EditText_menuUser_username = 2131493198;
    public static final int EditText_menuUser_password = 2131493199;
    public static final int EditText_sendThread_title = 2131493031;

    public static final int Chk_menuUser_isAutoLogin = 2131493200;

    public static final int vw = 2131492991;
    public static final int vgv = 2131493080;
    public static final int footmark_content = 2131493005;
    public static final int ProgressBar_dlg_loading = 2131493082;

    public static final int ImageView_meunUser_headIcon = 2131493191;

    /**
     * Reflection sees these as ordinary public static int fields.
     * R$id.class.getField("SlipBtn_set_showImg").getInt(null) returns 2131493037, and the null
     * receiver is accepted because the field is static.
     */
    public static final int SlipBtn_set_autoLoadContent = 2131493036;
    public static final int SlipBtn_set_showImg = 2131493037;
    public static final int SlipBtn_set_tipSound = 2131493038;
    public static final int SlipBtn_set_nightmode = 2131493039;

    public static final int ViewPager_imgContent_main = 2131493010;
    public static final int ViewPager_lead_main = 2131493014;
    public static final int Panel_lead_circle = 2131493015;
    public static final int ImageView_account_headIcon = 2131492986;
    public static final int ImageView_comment_author = 2131493150;
    public static final int ImageView_threadItem_icon = 2131493159;
    public static final int ImageView_threadItem_img = 2131493161;
    public static final int ImageView_fixedForumItem_icon = 2131493165;
    public static final int ImageView_unfixedForumItem_icon = 2131493219;
    public static final int ImageView_contentItem_author = 2131493207;
    public static final int ImageView_share_img = 2131493046;
    public static final int ImageView_imgContent_img = 2131493179;
    public static final int ImageView_leadItem_img = 2131493187;
    public static final int ImageView_appItem_icon = 2131493147;
    public static final int ImageView_imgThreadItem_img1 = 2131493181;
    public static final int ImageView_imgThreadItem_img2 = 2131493182;
    public static final int ImageView_albumItem_select = 2131493146;
    public static final int ImageView_albumItem_img = 2131493145;
    /**
     * ImageView_lead_circle1 through ImageView_lead_circle4 hold 2131493016 to 2131493019 in steps
     * of one. They are still four separate fields, not an array, so code that visits them must
     * name each one; nothing here ties the digit in the name to the value.
     */
    public static final int ImageView_lead_circle1 = 2131493016;
    public static final int ImageView_lead_circle2 = 2131493017;
    public static final int ImageView_lead_circle3 = 2131493018;
    public static final int ImageView_lead_circle4 = 2131493019;

    public static final int ProgressBar_imgContent_loading = 2131493180;
    /**
     * Progressbar_content writes bar in lowercase, while ProgressBar_imgContent_loading and
     * ProgressBar_dlg_loading capitalise it. Each must be referenced with its own capitalisation.
     */
    public static final int Progressbar_content = 2131493051;

    /**
     * Short generic names from here on, such as search, title, text, icon and home, are legal only
     * because none is a Java reserved word; a new constant could not be named default or switch.
     * Under a wildcard static import of this class next to another class with same-named statics,
     * an unqualified use is ambiguous and fails to compile. A local or field named title in the
     * using class hides the imported one, while R$id.title stays unambiguous.
     */
    public static final int action_bar = 2131492969;
    public static final int search_bar = 2131492972;
    public static final int search_plate = 2131492977;
    public static final int search = 2131493176;
    public static final int search_badge = 2131492973;
    public static final int search_go_btn = 2131492981;

    public static final int action_bar_root = 2131492964;
    public static final int action_bar_container = 2131492968;
    public static final int action_bar_subtitle = 2131492935;
    public static final int action_context_bar = 2131492970;
    public static final int action_menu_divider = 2131492866;
    public static final int action_menu_presenter = 2131492867;
    public static final int activity_chooser_view_content = 2131492937;
    public static final int expand_activities_button = 2131492938;
    public static final int expanded_menu = 2131492959;
    public static final int image = 2131492939;
    public static final int submenuarrow = 2131492963;
    public static final int search_src_text = 2131492978;
    public static final int search_mag_icon = 2131492976;
    public static final int edit_query = 2131492971;
    public static final int action_mode_bar = 2131492966;
    public static final int action_mode_bar_stub = 2131492965;
    public static final int action_bar_title = 2131492934;
    public static final int radio = 2131492962;
    public static final int checkbox = 2131492960;
    public static final int search_close_btn = 2131492979;
    public static final int search_edit_frame = 2131492975;
    public static final int action_bar_spinner = 2131492865;
    public static final int decor_content_parent = 2131492967;
    public static final int action_bar_activity_content = 2131492864;
    public static final int action_mode_close_button = 2131492936;
    public static final int item_touch_helper_previous_elevation = 2131492869;

    public static final int home = 2131492868;
    public static final int transition_current_scene = 2131492876;
    public static final int transition_scene_layoutid_cache = 2131492877;
    public static final int view_offset_helper = 2131492879;

    public static final int normal = 2131492881;
    public static final int search_voice_btn = 2131492982;
    public static final int selected_view = 2131492872;
    public static final int search_button = 2131492974;
    public static final int submit_area = 2131492980;
    public static final int progress_circular = 2131492870;
    public static final int progress_horizontal = 2131492871;
    public static final int split_action_bar = 2131492873;
    public static final int up = 2131492878;
    public static final int select_dialog_listview = 2131492983;
    public static final int search_context = 2131493028;
    public static final int textinput_counter = 2131492874;
    public static final int default_activity_button = 2131492940;

    public static final int notification_background = 2131493133;
    public static final int action0 = 2131493121;
    public static final int action_container = 2131493118;
    public static final int action_divider = 2131493125;
    public static final int action_image = 2131493119;
    public static final int action_text = 2131493120;
    public static final int actions = 2131493134;
    public static final int cancel_action = 2131493122;
    public static final int chronometer = 2131493130;
    public static final int end_padder = 2131493140;
    public static final int icon_group = 2131493135;
    public static final int info = 2131493131;
    public static final int line1 = 2131493136;
    public static final int line3 = 2131493138;
    public static final int media_actions = 2131493124;
    public static final int notification_main_column = 2131493127;
    public static final int notification_main_column_container = 2131493126;
    public static final int right_icon = 2131493132;
    public static final int right_side = 2131493128;
    public static final int status_bar_latest_event_content = 2131493123;
    public static final int text = 2131493139;
    public static final int text2 = 2131493137;
    public static final int time = 2131493129;
    public static final int title = 2131492943;
    public static final int icon = 2131492942;

    public static final int parallax = 2131492913;
    public static final int horizontal = 2131492933;
    public static final int tabMode = 2131492882;

    public static final int touch_outside = 2131493067;
    public static final int design_menu_item_action_area_stub = 2131493074;
    public static final int design_menu_item_text = 2131493073;
    public static final int design_menu_item_action_area = 2131493075;
    public static final int navigation_header_container = 2131493071;
    public static final int design_navigation_view = 2131493072;
    public static final int left = 2131492909;
    public static final int shortcut = 2131492961;
    public static final int smallLabel = 2131493065;
    public static final int largeLabel = 2131493066;
    public static final int copyright = 2131493061;
    public static final int design_bottom_sheet = 2131493068;
    public static final int snackbar_text = 2131493069;
    public static final int snackbar_action = 2131493070;
    public static final int center = 2131492904;
    public static final int ad_detile_image = 2131493063;
    public static final int start = 2131492911;
    public static final int ad_detile_title = 2131493064;

    public static final int end = 2131492907;
    public static final int text_input_password_toggle = 2131493076;
    public static final int fill = 2131492917;
    public static final int title_template = 2131492956;

    public static final int mini = 2131492920;
    public static final int auto = 2131492902;

    public static final int spacer = 2131492945;
    public static final int center_vertical = 2131492906;
    public static final int center_horizontal = 2131492905;
    public static final int fill_horizontal = 2131492918;
    public static final int clip_vertical = 2131492916;
    public static final int middle = 2131492922;

    public static final int beginning = 2131492921;

    /**
     * never (2131492926) and always (2131492923) are plain int constants like the rest. They carry
     * no boolean meaning in Java and compare only by their numbers.
     */
    public static final int never = 2131492926;
    public static final int always = 2131492923;

    public static final int clip_horizontal = 2131492915;
    public static final int ifRoom = 2131492925;
    public static final int fill_vertical = 2131492908;
    public static final int none = 2131492885;

    public static final int bottom = 2131492903;

    public static final int collapseActionView = 2131492924;
    public static final int contentPanel = 2131492947;
    public static final int textSpacerNoTitle = 2131492950;

    public static final int right = 2131492910;

    public static final int custom = 2131492954;

    public static final int wrap_content = 2131492901;

    public static final int topPanel = 2131492955;
    public static final int homeAsUp = 2131492884;

    public static final int titleDividerNoCustom = 2131492958;

    public static final int parentPanel = 2131492946;
    public static final int buttonPanel = 2131492944;

    public static final int snap = 2131492894;
    public static final int scrollIndicatorUp = 2131492948;
    public static final int scrollView = 2131492949;

    public static final int textSpacerNoButtons = 2131492951;

    public static final int dialog_view = 2131493081;
    public static final int scrollIndicatorDown = 2131492952;

    public static final int scroll = 2131492893;
    public static final int alertTitle = 2131492957;
    public static final int customPanel = 2131492953;
    public static final int add = 2131492895;
    public static final int src_over = 2131492900;
    public static final int top = 2131492912;
    public static final int showHome = 2131492887;
    public static final int slidingmenumain = 2131493143;
    public static final int content = 2131493142;
    public static final int content_frame = 2131493020;
    public static final int swipe = 2131493144;
    public static final int my_profile_tracker = 2131493141;
    public static final int main_scrollview = 2131493175;
    public static final int enterAlwaysCollapsed = 2131492891;
    public static final int list_item = 2131492941;
    public static final int listMode = 2131492880;
    public static final int multiply = 2131492896;
    public static final int visible = 2131493231;
    public static final int masked = 2131493232;
    public static final int screen = 2131492897;
    /**
     * xListView and the xlistview_ fields below differ in case and are distinct identifiers.
     * xListView holds 2131493115, while the xlistview_footer_ and xlistview_header_ values run
     * from 2131493221 to 2131493230.
     */
    public static final int xListView = 2131493115;
    public static final int iv_ad_img0 = 2131493110;
    /**
     * rb_one through rb_four hold 2131493105 to 2131493108 in name order, but they are declared as
     * rb_two, rb_one, rb_four, rb_three. Only the name, never the position, selects a value.
     */
    public static final int rb_two = 2131493106;
    public static final int iv_ad_img1 = 2131493111;
    public static final int rb_one = 2131493105;
    public static final int rb_four = 2131493108;
    public static final int rb_three = 2131493107;
    public static final int tv_ad_title = 2131493112;
    public static final int ad_pk_title = 2131493186;
    public static final int tv_ad_content = 2131493113;
    public static final int rp_tab = 2131493104;
    public static final int menu_left_frame = 2131493116;
    public static final int vp_content = 2131493109;
    public static final int menu_right_frame = 2131493117;
    public static final int xlistview_header_content = 2131493224;
    public static final int xlistview_header_arrow = 2131493229;
    public static final int xlistview_header_text = 2131493225;
    public static final int xlistview_header_progressbar = 2131493230;
    public static final int iv_close = 2131492989;
    public static final int xlistview_header_hint_textview = 2131493226;
    public static final int xlistview_header_time = 2131493228;
    public static final int xlistview_header_time_hint = 2131493227;
    public static final int line = 2131493029;

    public static final int exitUntilCollapsed = 2131492892;
    public static final int useLogo = 2131492889;

    public static final int xlistview_footer_content = 2131493221;


    public static final int audio_support = 2131492985;

    public static final int showTitle = 2131492888;
    public static final int all = 2131492919;
    public static final int xlistview_footer_hint_textview = 2131493223;

    public static final int xlistview_footer_progressbar = 2131493222;

    public static final int margin = 2131492929;

    public static final int fixed = 2131492930;
    public static final int enterAlways = 2131492890;
    public static final int withText = 2131492927;
    public static final int fullscreen = 2131492928;

    public static final int showCustom = 2131492886;
    public static final int scrollable = 2131492931;
    public static final int pin = 2131492914;

    public static final int src_atop = 2131492898;
    public static final int src_in = 2131492899;

    public static final int disableHome = 2131492883;
    public static final int circle = 2131492932;

    /**
     * textinput_error (2131492875) matches textinput_counter (2131492874), declared far above, by
     * name only. The class offers no method to list, look up or check these values, so every use
     * goes through a field name.
     */
    public static final int textinput_error = 2131492875;

}
