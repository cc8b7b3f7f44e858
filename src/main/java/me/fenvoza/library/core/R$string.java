package me.fenvoza.library.core;

/**
 * String resource IDs for this library, one public static final int per string entry. The values
 * must match the entries in the packaged resource table. Changing a number by hand makes
 * Resources.getString return a different string or throw Resources.NotFoundException. Fields are
 * listed alphabetically by name, not by value, so their order here says nothing about their IDs.
 */
public final class R$string {
	/**
	 * Each value is a compile-time constant, so Java copies it into every class that reads it. A
	 * changed ID only reaches callers after they are recompiled against this class.
	 */
	public static final int activity = 2131099980;
	public static final int add_app = 2131099967;
	public static final int add_event_title = 2131100159;
	public static final int add_new = 2131099881;
	public static final int add_new_contact = 2131099815;
	public static final int add_new_contact_plus = 2131099851;
	public static final int advanced = 2131100031;
	public static final int advanced_mode = 2131099724;
	public static final int advanced_settings = 2131099748;
	public static final int age = 2131100147;
	public static final int alarm_message = 2131100091;
	public static final int alert_carer = 2131100094;
	public static final int alert_user = 2131100095;
	public static final int all = 2131099866;
	public static final int allow_google_analytics = 2131100140;
	public static final int app_name = 2131099801;
	public static final int app_not_installed = 2131099982;
	public static final int app_title = 2131099813;
	public static final int apps = 2131099868;
	public static final int auth_client_needs_enabling_title = 2131099649;
	public static final int auth_client_needs_installation_title = 2131099650;
	public static final int auth_client_needs_update_title = 2131099651;
	/**
	 * The auth_client_*, common_google_play_services_*, common_signin_button_* and
	 * wallet_buy_button_place_holder names are kept exactly as spelled. Callers look these strings
	 * up through the fields of these names.
	 */
	public static final int auth_client_play_services_err_notification_msg = 2131099652;
	public static final int auth_client_requested_by_msg = 2131099653;
	/**
	 * Lowest ID in the table, 2131099648 (0x7F060000). The highest is rabbit_server_address at
	 * 2131100167 (0x7F060207), 519 above it. The table has 520 fields, so all values fall inside
	 * that span.
	 */
	public static final int auth_client_using_bad_version_title = 2131099648;
	public static final int auto_sms_reply_sms_read = 2131099987;
	public static final int autostart = 2131099738;
	public static final int autoupdate = 2131099855;
	public static final int back = 2131099757;
	public static final int back_10_img = 2131100080;
	public static final int back_img = 2131100078;
	public static final int btn_help_activity = 2131099981;
	public static final int btn_help_approved_app = 2131099894;
	public static final int btn_help_apps = 2131099896;
	public static final int btn_help_back = 2131099758;
	public static final int btn_help_back_setts = 2131099754;
	public static final int btn_help_calculator = 2131099890;
	public static final int btn_help_call = 2131099943;
	public static final int btn_help_call_contact = 2131099895;
	public static final int btn_help_call_diary_call = 2131099897;
	public static final int btn_help_call_this_num = 2131099883;
	public static final int btn_help_calls = 2131099879;
	public static final int btn_help_cancel_sos = 2131100036;
	public static final int btn_help_compose_sms = 2131099860;
	public static final int btn_help_contact = 2131099880;
	public static final int btn_help_cookies = 2131099892;
	public static final int btn_help_credits = 2131099976;
	public static final int btn_help_delete_calllog = 2131099898;
	public static final int btn_help_delete_message = 2131099985;
	public static final int btn_help_delete_predefined_msg = 2131099936;
	public static final int btn_help_exit = 2131099979;
	public static final int btn_help_feedback = 2131099975;
	public static final int btn_help_getdocs_sendemail = 2131099839;
	public static final int btn_help_help_setts = 2131099755;
	public static final int btn_help_inactivity_interval = 2131099826;
	public static final int btn_help_inactivity_not_detect = 2131099827;
	public static final int btn_help_inactivity_onoff = 2131099825;
	public static final int btn_help_info = 2131099974;
	public static final int btn_help_keyboard_phonebook = 2131099861;
	public static final int btn_help_links = 2131099977;
	public static final int btn_help_links_mobili = 2131099847;
	public static final int btn_help_links_fenvoza = 2131099848;
	public static final int btn_help_links_sm_apps = 2131099845;
	public static final int btn_help_locate = 2131099681;
	public static final int btn_help_magnifier = 2131099893;
	public static final int btn_help_manage_contact_next = 2131100034;
	public static final int btn_help_music = 2131099685;
	public static final int btn_help_next = 2131099877;
	public static final int btn_help_next_calllog = 2131099899;
	public static final int btn_help_next_messages = 2131100049;
	public static final int btn_help_next_setts = 2131099753;
	public static final int btn_help_num_man = 2131099878;
	/**
	 * Two similar names follow: btn_help_only_carers_calls (2131099701) and
	 * btn_help_only_carrers_calls (2131100136). They are separate resources with their own IDs and
	 * text, not aliases. Merging or renaming one changes which string its callers show. The same
	 * applies to the *_messages pair below.
	 */
	public static final int btn_help_only_carers_calls = 2131099701;
	public static final int btn_help_only_carers_messages = 2131099715;
	public static final int btn_help_only_carrers_calls = 2131100136;
	public static final int btn_help_only_carrers_messages = 2131100137;
	public static final int btn_help_pwd_keyboard_commit = 2131099771;
	public static final int btn_help_pwd_keyboard_commitpwd = 2131099772;
	public static final int btn_help_pwd_keyboard_done = 2131099777;
	public static final int btn_help_quickstart_next = 2131099853;
	public static final int btn_help_radio = 2131100142;
	public static final int btn_help_rate_app = 2131099846;
	public static final int btn_help_read = 2131099885;
	public static final int btn_help_received_messages = 2131100044;
	public static final int btn_help_reply = 2131099984;
	public static final int btn_help_save_predefined_msg = 2131099937;
	public static final int btn_help_select_contact = 2131100040;
	public static final int btn_help_select_message = 2131100048;
	public static final int btn_help_send_feedback = 2131099836;
	public static final int btn_help_send_feedback_mail = 2131099837;
	public static final int btn_help_send_feedback_screen = 2131099838;
	public static final int btn_help_send_msg_this_num = 2131099882;
	public static final int btn_help_settings = 2131099978;
	public static final int btn_help_settings_get_docs = 2131099863;
	public static final int btn_help_settings_quick_start = 2131099862;
	public static final int btn_help_show_help = 2131099731;
	public static final int btn_help_show_more_next_msg = 2131099986;
	public static final int btn_help_show_network = 2131099729;
	public static final int btn_help_show_pictures = 2131099727;
	public static final int btn_help_showhelp = 2131099798;
	public static final int btn_help_sms = 2131099944;
	public static final int btn_help_sms_keyboard_next = 2131099750;
	public static final int btn_help_sms_keyboard_space = 2131099752;
	public static final int btn_help_sms_keyboard_switch = 2131099751;
	public static final int btn_help_sos = 2131099683;
	public static final int btn_help_sos_locate_contact = 2131100035;
	public static final int btn_help_sos_locate_num_man = 2131100033;
	public static final int btn_help_torch = 2131099891;
	public static final int btn_help_use_big_small_font = 2131099733;
	public static final int btn_help_weather = 2131100062;
	public static final int btn_help_write_new_message = 2131100045;
	public static final int btsniffer = 2131100101;
	public static final int button_scan_start = 2131100064;
	public static final int button_scan_stop = 2131100065;
	public static final int calculator = 2131100102;
	public static final int call = 2131099876;
	public static final int calling = 2131099905;
	public static final int calls = 2131099874;
	public static final int camera = 2131100104;
	public static final int cancel = 2131099871;
	public static final int cannot_edit_call_txt_btns = 2131099968;
	public static final int cannot_get_address = 2131100100;
	public static final int cannot_save_interval = 2131099829;
	public static final int carer = 2131099915;
	public static final int carer_added = 2131099927;
	public static final int carer_deleted = 2131099931;
	public static final int carer_name = 2131099917;
	public static final int carer_num = 2131099925;
	public static final int carers = 2131099698;
	public static final int change_active = 2131099906;
	public static final int change_active_failed_no_carer = 2131099911;
	public static final int change_active_failed_syntax_error = 2131099910;
	public static final int change_active_success_active = 2131099908;
	public static final int change_active_success_inactive = 2131099909;
	public static final int change_inactive = 2131099907;
	public static final int change_password = 2131099742;
	public static final int change_settings_sms = 2131099940;
	public static final int change_settings_sms_add_carer = 2131100020;
	/**
	 * Each change_settings_sms_* string has a matching *_error string with its own ID, for example
	 * sound 2131100008 and sound_error 2131099994. In this table each error ID is 14 below its
	 * success partner, but nothing here makes that a rule.
	 */
	public static final int change_settings_sms_add_carer_error = 2131100006;
	public static final int change_settings_sms_add_contact = 2131100019;
	public static final int change_settings_sms_add_contact_error = 2131100005;
	public static final int change_settings_sms_add_predef_msg = 2131100018;
	public static final int change_settings_sms_add_predef_msg_error = 2131100004;
	public static final int change_settings_sms_advanced = 2131100010;
	public static final int change_settings_sms_advanced_error = 2131099996;
	public static final int change_settings_sms_autoreply = 2131100015;
	public static final int change_settings_sms_autoreply_error = 2131100001;
	public static final int change_settings_sms_autostart = 2131100012;
	public static final int change_settings_sms_autostart_error = 2131099998;
	public static final int change_settings_sms_compose = 2131100014;
	public static final int change_settings_sms_compose_error = 2131100000;
	public static final int change_settings_sms_default = 2131100016;
	public static final int change_settings_sms_default_error = 2131100002;
	public static final int change_settings_sms_dialer = 2131100017;
	public static final int change_settings_sms_dialer_error = 2131100003;
	/**
	 * The generic error string, separate from the per-setting *_error strings above it and from
	 * noCarer_error.
	 */
	public static final int change_settings_sms_error = 2131099992;
	public static final int change_settings_sms_noCarer_error = 2131099991;
	public static final int change_settings_sms_password = 2131100011;
	public static final int change_settings_sms_password_error = 2131099997;
	public static final int change_settings_sms_sensors = 2131100013;
	public static final int change_settings_sms_sensors_error = 2131099999;
	public static final int change_settings_sms_sound = 2131100008;
	public static final int change_settings_sms_sound_error = 2131099994;
	public static final int change_settings_sms_speakerphone = 2131100009;
	public static final int change_settings_sms_speakerphone_error = 2131099995;
	public static final int change_settings_sms_vibrate = 2131100007;
	public static final int change_settings_sms_vibrate_error = 2131099993;
	/**
	 * Single success string shared by the change_settings_sms_* entries, which have no per-setting
	 * success partner.
	 */
	public static final int change_settings_success = 2131100021;
	public static final int close = 2131100060;
	public static final int common_google_play_services_enable_button = 2131099665;
	public static final int common_google_play_services_enable_text = 2131099664;
	public static final int common_google_play_services_enable_title = 2131099663;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131099658;
	public static final int common_google_play_services_install_button = 2131099662;
	public static final int common_google_play_services_install_text_phone = 2131099660;
	public static final int common_google_play_services_install_text_tablet = 2131099661;
	public static final int common_google_play_services_install_title = 2131099659;
	public static final int common_google_play_services_invalid_account_text = 2131099671;
	public static final int common_google_play_services_invalid_account_title = 2131099670;
	public static final int common_google_play_services_needs_enabling_title = 2131099657;
	public static final int common_google_play_services_network_error_text = 2131099669;
	public static final int common_google_play_services_network_error_title = 2131099668;
	public static final int common_google_play_services_notification_needs_installation_title = 2131099655;
	public static final int common_google_play_services_notification_needs_update_title = 2131099656;
	public static final int common_google_play_services_notification_ticker = 2131099654;
	public static final int common_google_play_services_unknown_issue = 2131099672;
	public static final int common_google_play_services_unsupported_date_text = 2131099675;
	public static final int common_google_play_services_unsupported_text = 2131099674;
	public static final int common_google_play_services_unsupported_title = 2131099673;
	public static final int common_google_play_services_update_button = 2131099676;
	public static final int common_google_play_services_update_text = 2131099667;
	public static final int common_google_play_services_update_title = 2131099666;
	public static final int common_signin_button_text = 2131099677;
	public static final int common_signin_button_text_long = 2131099678;
	public static final int compose = 2131099884;
	public static final int contact_added = 2131099928;
	public static final int contact_deleted = 2131099818;
	public static final int contact_details = 2131099816;
	public static final int contact_name = 2131099921;
	public static final int contact_num = 2131099926;
	public static final int contact_saved = 2131099817;
	public static final int contact_warning = 2131099930;
	public static final int contacts = 2131099702;
	public static final int contacts_added = 2131099929;
	public static final int cookies = 2131100108;
	public static final int credits = 2131099805;
	public static final int credits_text = 2131099762;
	public static final int default_call_screen = 2131099704;
	public static final int default_error = 2131099990;
	/**
	 * Only the ID of the routing key lives here. The key text itself is in the string resource and
	 * can differ per locale or configuration like any other string.
	 */
	public static final int default_routing_key_rabbit = 2131100110;
	public static final int delete = 2131099814;
	public static final int developers_mode = 2131100153;
	public static final int dialer = 2131099706;
	public static final int dialog_title_pick_num = 2131099872;
	public static final int do_you_want_to_delete = 2131100155;
	public static final int edit_launcher = 2131099744;
	public static final int end_call = 2131099955;
	public static final int end_time = 2131100157;
	public static final int enough_carers = 2131099916;
	public static final int enter_password = 2131099770;
	public static final int exit = 2131099811;
	public static final int exit_app = 2131099832;
	public static final int feedback = 2131099806;
	public static final int feedback_long = 2131099834;
	public static final int female = 2131100151;
	public static final int fence = 2131100106;
	public static final int finish = 2131099854;
	public static final int foreground_reply_service = 2131100096;
	public static final int foreground_reply_service_failed_sms = 2131100098;
	public static final int gallery = 2131100074;
	public static final int gallery_desc = 2131099784;
	public static final int gender = 2131100149;
	public static final int get_app = 2131099767;
	public static final int get_docs = 2131099809;
	public static final int get_docs_insert_email = 2131099761;
	public static final int get_location = 2131100086;
	public static final int have_no_location = 2131100090;
	public static final int help = 2131099821;
	public static final int help_advanced = 2131099725;
	public static final int help_advanced_settings = 2131099749;
	/**
	 * Each setting often has a label string and a help_* string with separate IDs, such as age
	 * 2131100147 and help_age 2131100148. Updating one does not update the other.
	 */
	public static final int help_age = 2131100148;
	public static final int help_allow_google_analytics = 2131100141;
	public static final int help_autostart = 2131099739;
	public static final int help_back_app = 2131099888;
	public static final int help_btn_profile_kids = 2131100144;
	public static final int help_call_screen = 2131099705;
	public static final int help_change_or_add_app = 2131099966;
	public static final int help_change_or_add_carer = 2131099913;
	public static final int help_change_or_add_contact = 2131099914;
	public static final int help_change_or_add_pred_msg = 2131099935;
	public static final int help_change_password = 2131099743;
	public static final int help_delete_app = 2131099965;
	public static final int help_delete_carer = 2131099920;
	public static final int help_delete_contact = 2131099924;
	public static final int help_edit_launcher = 2131099745;
	public static final int help_gender = 2131100150;
	public static final int help_import_all = 2131099933;
	public static final int help_incar_advanced = 2131100023;
	public static final int help_incar_autostart = 2131100028;
	public static final int help_incar_call_screen = 2131100026;
	public static final int help_incar_magnet_treshold = 2131100030;
	public static final int help_incar_manage_contacts = 2131100025;
	public static final int help_incar_show_dialer = 2131100027;
	public static final int help_incar_trigger = 2131100024;
	public static final int help_kids_name = 2131100145;
	public static final int help_kids_picture = 2131100146;
	public static final int help_manage_carers = 2131099699;
	public static final int help_manage_contacts = 2131099703;
	public static final int help_manage_messages = 2131099711;
	public static final int help_modify_app = 2131099964;
	public static final int help_next_app = 2131099887;
	public static final int help_next_contact = 2131099912;
	public static final int help_number_name_carer = 2131099918;
	public static final int help_number_name_contact = 2131099922;
	public static final int help_other = 2131099735;
	public static final int help_password = 2131099737;
	public static final int help_phone = 2131099697;
	public static final int help_phone_setts = 2131099747;
	public static final int help_reply_msg = 2131099713;
	public static final int help_save_carer = 2131099919;
	public static final int help_save_contact = 2131099923;
	public static final int help_select_app = 2131099889;
	public static final int help_show_dialer = 2131099707;
	public static final int help_show_keyboard = 2131100139;
	public static final int help_sms = 2131099709;
	public static final int help_sound_on_touch = 2131099719;
	public static final int help_speakerphone = 2131099723;
	public static final int help_temperature = 2131099741;
	public static final int help_ui = 2131100029;
	public static final int help_user_interface = 2131099717;
	public static final int help_vibrate_on_touch = 2131099721;
	public static final int hide_next_time = 2131099768;
	public static final int home = 2131099953;
	public static final int icon = 2131099782;
	public static final int image = 2131100081;
	public static final int import_all = 2131099932;
	public static final int inactivity_and = 2131099763;
	public static final int inactivity_interval = 2131099823;
	public static final int inactivity_not_detect = 2131099824;
	public static final int inactivity_onoff = 2131099822;
	public static final int inactivity_set_interval_of_inactivity = 2131099764;
	public static final int inactivity_set_time_of_detecting_inactivity = 2131099828;
	public static final int incoming_c = 2131099902;
	public static final int info = 2131099804;
	/**
	 * jump1 and jump10 are separate IDs. The alphabetical listing puts jump10 first, but its
	 * value, 2131100075, is lower than jump1's 2131100076.
	 */
	public static final int jump1 = 2131100076;
	public static final int jump10 = 2131100075;
	public static final int kilometers_or_miles = 2131100093;
	public static final int km = 2131100088;
	/**
	 * The shuffle-on ID (2131100053) is one below the shuffle-off ID (2131100054), the opposite of
	 * their listing order.
	 */
	public static final int launcher_in_car_shuffle_off = 2131100054;
	public static final int launcher_in_car_shuffle_on = 2131100053;
	public static final int launcher_pw_menu_wrong_pw = 2131099778;
	public static final int links = 2131099807;
	public static final int loc_send = 2131099949;
	public static final int locate = 2131099680;
	public static final int location_canceled = 2131099946;
	public static final int location_found = 2131100097;
	public static final int lock = 2131099971;
	public static final int lock_unlock = 2131099970;
	public static final int lockscreen_help = 2131099870;
	public static final int lockscreen_toast_unlocked = 2131099973;
	public static final int low_bat = 2131099954;
	public static final int magnet_set = 2131099790;
	public static final int magnifier = 2131100103;
	public static final int mail = 2131099760;
	public static final int male = 2131100152;
	public static final int manage_contacts = 2131100092;
	public static final int menu = 2131099812;
	public static final int mile = 2131100089;
	public static final int missed_c = 2131099901;
	public static final int missed_call = 2131099950;
	public static final int missed_call_at = 2131099951;
	public static final int mobili = 2131099844;
	public static final int modify = 2131099963;
	public static final int more = 2131099988;
	public static final int more_apps = 2131099969;
	public static final int more_info = 2131099766;
	public static final int music = 2131099684;
	public static final int name = 2131099779;
	public static final int new_msg = 2131100043;
	public static final int next = 2131099756;
	public static final int next_10_img = 2131100079;
	public static final int next_img = 2131100077;
	public static final int no_call_logs = 2131099900;
	public static final int no_contacts_defined = 2131099962;
	public static final int no_data = 2131100063;
	public static final int no_email_app = 2131099840;
	public static final int no_feedback = 2131100164;
	public static final int no_location = 2131099948;
	public static final int no_messages = 2131099989;
	public static final int no_network = 2131099869;
	public static final int no_sim = 2131099941;
	public static final int no_song = 2131099857;
	public static final int no_update_avail = 2131099856;
	public static final int note = 2131100070;
	public static final int number = 2131099873;
	public static final int off = 2131100084;
	public static final int ok = 2131099791;
	public static final int on = 2131100083;
	public static final int only_calls_from_carers = 2131099700;
	public static final int only_text_from_carers = 2131099714;
	public static final int other = 2131099734;
	public static final int other_devices = 2131099788;
	public static final int outgoing_c = 2131099903;
	public static final int paired_devices = 2131099787;
	public static final int panic_text_message = 2131100022;
	public static final int password_protection = 2131099736;
	public static final int pause = 2131100052;
	public static final int phone = 2131099696;
	public static final int phone_num = 2131099780;
	public static final int phone_setts = 2131099746;
	public static final int pick_num = 2131099819;
	public static final int picture = 2131100073;
	public static final int play = 2131099867;
	public static final int please_pick_me_up = 2131099850;
	public static final int please_wait = 2131099820;
	public static final int predefined = 2131099710;
	public static final int predefined_messages_message_added = 2131099938;
	public static final int predefined_messages_message_deleted = 2131099939;
	public static final int predefined_sms = 2131099934;
	/**
	 * The predefined_sms_* texts take 2131099686–2131099695, except predefined_sms_have_problem at
	 * 2131099849. A loop over the first range would miss that one.
	 */
	public static final int predefined_sms_are_u_ok = 2131099689;
	public static final int predefined_sms_have_problem = 2131099849;
	public static final int predefined_sms_how_are_u = 2131099686;
	public static final int predefined_sms_im_going_now = 2131099692;
	public static final int predefined_sms_im_here = 2131099693;
	public static final int predefined_sms_im_home = 2131099690;
	public static final int predefined_sms_im_waiting = 2131099691;
	public static final int predefined_sms_no = 2131099694;
	public static final int predefined_sms_when_do_u_come = 2131099687;
	public static final int predefined_sms_where_are_u = 2131099688;
	public static final int predefined_sms_yes = 2131099695;
	public static final int pref_beeping = 2131100069;
	public static final int pref_scan_bt = 2131100067;
	public static final int pref_scan_wifi = 2131100068;
	public static final int prefs_choose_incar_trigger_bluetooth = 2131099795;
	public static final int prefs_choose_incar_trigger_magnet = 2131099796;
	public static final int prefs_choose_incar_trigger_nfc = 2131099797;
	public static final int prefs_choose_incar_trigger_none = 2131099794;
	public static final int press_to_edit = 2131100047;
	public static final int press_to_edit_recipient = 2131100042;
	public static final int prev = 2131099865;
	public static final int profile_kids = 2131100143;
	public static final int pwd_commit = 2131099773;
	public static final int pwd_dont_match = 2131099775;
	public static final int pwd_empty = 2131099776;
	public static final int pwd_enter = 2131099769;
	public static final int pwd_saved = 2131099774;
	/**
	 * Single-letter name; its meaning depends on where it is used.
	 */
	public static final int q = 2131099859;
	/**
	 * Listing order is alphabetical, so qs10_* and qs11_* appear before qs1_*. The values run in
	 * step order instead: qs1_1 = 2131100111 through qs11_2 = 2131100135. That covers 25
	 * consecutive IDs for 25 fields (steps 2, 3 and 5 have three parts, the rest two).
	 */
	public static final int qs10_1 = 2131100132;
	public static final int qs10_2 = 2131100133;
	public static final int qs11_1 = 2131100134;
	public static final int qs11_2 = 2131100135;
	public static final int qs1_1 = 2131100111;
	public static final int qs1_2 = 2131100112;
	public static final int qs2_1 = 2131100113;
	public static final int qs2_2 = 2131100114;
	public static final int qs2_3 = 2131100115;
	public static final int qs3_1 = 2131100116;
	public static final int qs3_2 = 2131100117;
	public static final int qs3_3 = 2131100118;
	public static final int qs4_1 = 2131100119;
	public static final int qs4_2 = 2131100120;
	public static final int qs5_1 = 2131100121;
	public static final int qs5_2 = 2131100122;
	public static final int qs5_3 = 2131100123;
	public static final int qs6_1 = 2131100124;
	public static final int qs6_2 = 2131100125;
	public static final int qs7_1 = 2131100126;
	public static final int qs7_2 = 2131100127;
	public static final int qs8_1 = 2131100128;
	public static final int qs8_2 = 2131100129;
	public static final int qs9_1 = 2131100130;
	public static final int qs9_2 = 2131100131;
	public static final int queries = 2131099781;
	public static final int quick_start = 2131099808;
	public static final int quick_start_long = 2131099852;
	/**
	 * Only the ID of the server address lives here. The address text is read from resources at
	 * runtime, so changing it means editing the string resource, not this field.
	 */
	public static final int rabbit_server_address = 2131100167;
	public static final int radio = 2131100107;
	public static final int radius = 2131100087;
	public static final int rate_app = 2131099841;
	public static final int read = 2131099830;
	public static final int received = 2131100051;
	public static final int recipient = 2131099875;
	public static final int rejected_c = 2131099904;
	public static final int repeat = 2131100154;
	/**
	 * repeate_once, daily, weekly and yearly have the IDs 2131100160–2131100163 in that order.
	 * This differs from the alphabetical listing here, which puts once between daily and weekly.
	 */
	public static final int repeate_daily = 2131100161;
	public static final int repeate_once = 2131100160;
	public static final int repeate_weekly = 2131100162;
	public static final int repeate_yearly = 2131100163;
	public static final int reply = 2131099983;
	public static final int reply_on_read_sms = 2131099712;
	public static final int save = 2131099765;
	public static final int scan_for_devices = 2131099789;
	public static final int screen = 2131099759;
	public static final int seconds = 2131099833;
	public static final int select_app = 2131099886;
	public static final int select_icon = 2131099783;
	public static final int send = 2131099835;
	public static final int send_sos_in = 2131100038;
	public static final int seniors_phone = 2131099843;
	public static final int set_radius = 2131100085;
	public static final int set_time = 2131100158;
	public static final int settings = 2131099810;
	public static final int share_settings = 2131100109;
	public static final int show_help = 2131099730;
	public static final int show_keyboard = 2131100138;
	public static final int show_network_operator = 2131099728;
	public static final int show_pictures = 2131099726;
	public static final int shuffle = 2131099858;
	public static final int signal = 2131099956;
	public static final int signal_strength = 2131100165;
	public static final int signal_strength_no_signal = 2131100166;
	public static final int sm_apps = 2131099842;
	public static final int sms_delivered = 2131099959;
	public static final int sms_from = 2131099961;
	public static final int sms_not_delivered = 2131099960;
	public static final int sms_not_sent = 2131099958;
	public static final int sms_sent = 2131099957;
	public static final int sos = 2131099682;
	public static final int sos_canceled = 2131099945;
	public static final int sos_loc_screen_nr = 2131100039;
	public static final int sos_msg_send = 2131099947;
	public static final int sound_on_touch = 2131099718;
	public static final int speakerphone = 2131099722;
	public static final int start = 2131100072;
	public static final int start_time = 2131100156;
	public static final int stop = 2131099864;
	/**
	 * Strings used by the Bluetooth device list, separate from the button_scan_* and
	 * scan_for_devices labels.
	 */
	public static final int str_bluetooth_device_list_scanning = 2131099802;
	public static final int str_bluetooth_device_list_select_device = 2131099803;
	public static final int str_config_pref_curr_read_val = 2131099792;
	/**
	 * Label text only. Any unit shown to the user comes from the string itself, not from this ID.
	 */
	public static final int str_config_pref_micro_teslas = 2131099793;
	public static final int take_photo = 2131099785;
	public static final int take_photo_desc = 2131099786;
	public static final int temperature = 2131099740;
	public static final int text = 2131099942;
	public static final int text_message = 2131099708;
	public static final int torch = 2131100105;
	public static final int trigger = 2131100032;
	public static final int trigger_service_initial_title = 2131099800;
	public static final int trigger_service_running = 2131099799;
	public static final int unknown_address = 2131100099;
	public static final int unknown_device = 2131100066;
	public static final int unknown_location = 2131100037;
	public static final int unlock = 2131099972;
	public static final int unread_texts = 2131099952;
	public static final int use_big_small_font = 2131099732;
	public static final int user_interface = 2131099716;
	public static final int vibrate_on_touch = 2131099720;
	public static final int video = 2131100071;
	public static final int wallet_buy_button_place_holder = 2131099679;
	public static final int warning = 2131099831;
	public static final int weather = 2131100061;
	/**
	 * weather_time0 to weather_time3 take the consecutive IDs 2131100056–2131100059 in index
	 * order. weather_unknown sits just below them at 2131100055.
	 */
	public static final int weather_time0 = 2131100056;
	public static final int weather_time1 = 2131100057;
	public static final int weather_time2 = 2131100058;
	public static final int weather_time3 = 2131100059;
	public static final int weather_unknown = 2131100055;
	public static final int whom_to = 2131100046;
	public static final int write = 2131100050;
	public static final int you_didnt_select_all_data = 2131100041;
	public static final int you_have_no_pictures = 2131100082;
	
}
