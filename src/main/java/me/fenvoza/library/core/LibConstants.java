/*
 * Collects the int codes and string names the library shares: menu item ids, activity result and
 * request codes, application modes, dialog outcome codes, intent actions and extras, and
 * shared-preference file names, keys and key prefixes. Nothing here runs. Every field is a static
 * final int or String set from a constant expression, so Java copies each value into any class
 * that reads it at compile time. A changed value therefore reaches such a class only after that
 * class is rebuilt. Several codes are computed from others, so changing one base value moves every
 * code built on it.
 */
package me.fenvoza.library.core;

public class LibConstants {

    public static final int RESULT_APP_EXIT = 16777217;
    /**
     * Zero is the same value Android uses for Activity.RESULT_CANCELED, so a result set with this
     * constant reads as a canceled activity.
     */
    public static final int RESULT_CANCELED = 0;
    /**
     * A single bit shifted left 28 places, far above the small menu ids and dialog codes declared
     * below.
     */
    public static final int REQUEST_EXIT_APPLICATION = 1 << 28;

    /**
     * Menu ids cover 1 through 9, each used once, but they are not declared in numeric order, so
     * check all nine before picking a new id.
     */
    public static final int MENU_SETTINGS = 1;
    public static final int MENU_EXIT = 2;
    public static final int MENU_LINKS = 3;
    public static final int MENU_CREDITS = 4;
    public static final int MENU_FEEDBACK = 5;
    public static final int MENU_EMERGENCY = 8;
    public static final int MENU_BACK = 6;
    public static final int MENU_INFO = 9;
    public static final int MENU_SENDDATA = 7;

    // constant for number of attempt to send SMS before giving up
    public static final int MAX_SEND_ATTEMPT = 10;

    // application modes
    public static final int APPLICATION_MODE_SENIORS = 0;
    /**
     * Together with APPLICATION_MODE_SENIORS these form the range 0 to 2, one value per mode.
     */
    public static final int APPLICATION_MODE_DRIVERS = 1;
    public static final int APPLICATION_MODE_KIDS = 2;

    // SMS
    public static final String GOT_SMS_TO_WHITELIST_ACTION = ".GotSmsToWhitelistAction";
    /**
     * The extra is built by concatenation, giving ".GotSmsToWhitelistAction.NumberExtra". Like the
     * action, it begins with a dot and carries no package part of its own.
     */
    public static final String GOT_SMS_TO_WHITELIST_NUMBER_EXTRA = GOT_SMS_TO_WHITELIST_ACTION
            + ".NumberExtra";
    public static final String SAVED_PASSWORD = "me.fenvoza.simplephone.PasswordInputActivity.SavedPassword";

    /**
     * Joining two literals still gives a compile-time constant, ending in
     * "InCarTriggerService.ACTION_COMMAND_TRIGGER_SERVICE".
     */
    public static final String ACTION_COMMAND_TRIGGER_SERVICE = "me.fenvoza.simplephone.InCarTriggerService" + ".ACTION_COMMAND_TRIGGER_SERVICE";
    public static final String ACTION_ONLY_INPUT = "me.fenvoza.simplephone.PasswordInputActivity.ACTION_ONLY_INPUT";

    public static final String EXTRA_IS_FROM_PHONE_BUTTON = "me.fenvoza.simplephone.library.IsFromPhoneBtn";
    public static final String EXTRA_IS_FROM_CALL_APP = "me.fenvoza.simplephone.library.IsFromCallApp";
    public static final String EXTRA_ADVANCED_SMS_TEXT = "me.fenvoza.simplephone.library.AdvancedSmsText";
    public static final String EXTRA_IN_APP = "me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP";

    public static final int BACK_FROM_MENU = 85145;
    public static final String FROM_PASSWORD_SCREEN = "from_pwd_screen";

    public static final String PREF_KEY_SHOW_HELP = "show_help";
    public static final String PREF_KEY_START_FROM_SIMPLE_PHONE = "start_camera_from_simple_phone";
    public static final String PREF_KEY_AUTOSTART_APPLICATION = ".AutoStartAppOnBoot";
    public static final String PREF_KEY_PASSWORD_PROTECTION = "password_protection_on_off";

    public static final String TEXT_MESSAGE_SENT_ACTION = "me.fenvoza.simplephone.library.SmsMessage.SENT";
    public static final String TEXT_MESSAGE_DELIVERED_ACTION = "me.fenvoza.simplephone.library.SmsMessage.DELIVERED";
    /**
     * This is the standard Android broadcast action for an incoming text message.
     */
    public static final String SMS_FILTER_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    public static final String LAUNCHER_INNER_APP_ACTION_APPLICATIONS = "Launcher2.applications";
    public static final String LAUNCHER_INNER_APP_ACTION_MUSIC = "Launcher2.music";
    public static final String LAUNCHER_INNER_APP_ACTION_WEATHER = "me.fenvoza.weather.START";
    public static final String LAUNCHER_INNER_APP_ACTION_LOCATE = "Launcher2.locate";
    public static final String LAUNCHER_INNER_APP_ACTION_SOS = "Launcher2.sos";
    public static final String LAUNCHER_INNER_APP_ACTION_TEXT = "Launcher2.text";
    public static final String LAUNCHER_INNER_APP_ACTION_CALL = "Launcher2.call";
    public static final String LAUNCHER_INNER_APP_ACTION_ADD_APP = "Launcher2.add_app";
    public static final String LAUNCHER_INNER_APP_ACTION_SELECTED_CALL = "Launcher2.selectedCall";
    public static final String LAUNCHER_OUTER_APP_ACTION_APPROVED_APP = "Launcher2.outer_approved_app";

    /**
     * Location dialog outcomes are offsets from 350: finished is 350, closed is 450, no location
     * is 550 and search again is 850.
     */
    public static final int LOCATION_DIALOG_FINISHED = 350;
    public static final int LOCATION_DIALOG_CLOSED = LOCATION_DIALOG_FINISHED + 100;
    public static final int LOCATION_DIALOG_FINISHED_NO_LOCATION = LOCATION_DIALOG_FINISHED + 200;
    public static final int LOCATION_DIALOG_FINISHED_SEACRH_AGAIN = LOCATION_DIALOG_FINISHED + 500;

    /**
     * SOS codes reuse the location base. Finished is 350 - 200 = 150 and closed is 150 + 100 =
     * 250, while no location (650) and search again (750) add 300 and 400 to
     * LOCATION_DIALOG_FINISHED itself. All eight dialog codes stay distinct, so a new offset must
     * avoid 150, 250, 350, 450, 550, 650, 750 and 850.
     */
    public static final int SOS_DIALOG_FINISHED = LOCATION_DIALOG_FINISHED - 200;
    public static final int SOS_DIALOG_CLOSED = SOS_DIALOG_FINISHED + 100;
    public static final int SOS_DIALOG_FINISHED_NO_LOCATION = LOCATION_DIALOG_FINISHED + 300;
    public static final int SOS_DIALOG_FINISHED_SEARCH_AGAIN = LOCATION_DIALOG_FINISHED + 400;

    /**
     * The send action and its two extras begin with a dot and name no package, unlike the three
     * resend names below, which are complete strings.
     */
    public static final String SMS_SEND_ACTION = ".AutoSMSReplyService.TextMessage.SMS_SEND_ACTION";
    public static final String SMS_SEND_EXTRA_SEND_ATTEMPT = ".AutoSMSReplyService.TextMessage.SMS_SEND_EXTRA_SEND_ATTEMPT";
    public static final String SMS_SEND_EXTRA_PHONENUM = ".AutoSMSReplyService.TextMessage.SMS_SEND_EXTRA_PHONENUM";

    public static final String SMS_RESEND_ACTION = "com.adapta.android.AutoSMSReplyService.TextMessage.SMS_RESEND_ACTION";
    public static final String SMS_RESEND_EXTRA_MSG = "com.adapta.android.AutoSMSReplyService.TextMessage.SMS_RESEND_EXTRA_MSG";
    public static final String SMS_RESEND_EXTRA_NUM = "com.adapta.android.AutoSMSReplyService.TextMessage.SMS_RESEND_EXTRA_NUM";

    public static final String UNREAD_SMS = "me.simplephone.messages";

    // time selection
    public static final String IDS_TIME_FROM = "me.fenvoza.simplephone.timeFrom";
    public static final String IDS_TIME_TO = "me.fenvoza.simplephone.timeTo";

    // Interval selection
    public static final String IDS_TIME_INTERVAL = "me.fenvoza.simplephone.interval";
    public static final String ACTION_START_MAIN_APP = "com.adapta.android.fenvoza.core.ACTION_START_MAIN_APP";

    /**
     * The text begins with the PREDEF_MSG_PREFS value and adds ".putDefaults"; it does not extend
     * LAUNCHER_APPS_PREFS.
     */
    public static final String LAUNCHER_APPS_PREF_PUT_DEFAULTS = "me.fenvoza.simplephone.preferences.PredefinedMessages.putDefaults";

    public static final String LOGIN_PREFS_NAME = "LoginPrefs";

    // Predefined message
    public static final String PREDEF_MSG_PREFS = "me.fenvoza.simplephone.preferences.PredefinedMessages";
    /**
     * This key prefix is the PREDEF_MSG_PREFS text plus ".PredefinedMessage_", and like the other
     * prefixes here it ends in an underscore.
     */
    public static final String PREDEF_MSG_PREF_NAME = "me.fenvoza.simplephone.preferences.PredefinedMessages.PredefinedMessage_";

    public static final String LAUNCHER_APPS_PREFS = "me.fenvoza.simplephone.preferences.LauncherSetApps";
    /**
     * All six key names begin with the LAUNCHER_APPS_PREFS text plus ".LauncherAppData." and end
     * in an underscore.
     */
    public static final String LAUNCHER_APPS_PREF_DRAWABLE = "me.fenvoza.simplephone.preferences.LauncherSetApps.LauncherAppData.DrawableResStr_";
    public static final String LAUNCHER_APPS_PREF_TITLE_STRING = "me.fenvoza.simplephone.preferences.LauncherSetApps.LauncherAppData.BtnTitleStr_";
    public static final String LAUNCHER_APPS_PREF_TITLE = "me.fenvoza.simplephone.preferences.LauncherSetApps.LauncherAppData.BtnTitle_";
    public static final String LAUNCHER_APPS_PREF_PACKAGE = "me.fenvoza.simplephone.preferences.LauncherSetApps.LauncherAppData.PackageName_";
    public static final String LAUNCHER_APPS_PREF_ACTION = "me.fenvoza.simplephone.preferences.LauncherSetApps.LauncherAppData.IntentAction_";
    public static final String LAUNCHER_APPS_PREF_HELP = "me.fenvoza.simplephone.preferences.LauncherSetApps.LauncherAppData.BtnHelp_";

    public static final String OTHER_CONTACT_PREFS = "me.fenvoza.simplephone.preferences.Contacts";
    /**
     * This is the OTHER_CONTACT_PREFS text plus ".Contact_".
     */
    public static final String OTHER_CONTACT_PREF_NAME = "me.fenvoza.simplephone.preferences.Contacts.Contact_";

    public static final String PREF_KEY_VIBRATE_ON_TOUCH = "me.fenvoza.simplephonevibrateontouch_on_off";
    public static final String PREF_KEY_SOUND_ON_TOUCH = "me.fenvoza.simplephonesoundontouch_on_off";

    /**
     * The whitelist and keyword pairs differ from the rest: their file names begin with a dot, and
     * their key prefixes carry no package part.
     */
    public static final String WL_PREF_NAME = "whitelistContact_";
    public static final String WL_PREFS = ".Prefs.WhitelistContacts";
    public static final String KW_PREF_NAME = "keywordEntry_";
    public static final String KW_PREFS = ".Prefs.Keywords";

    // the whitelist preferences
    public static final String PREFS_NAME = "panic.whitelistContact_";
    /**
     * PREFS differs from WL_PREFS only by a leading ".panic", and PREFS_NAME differs from
     * WL_PREF_NAME by a leading "panic.", so these two whitelists never share a file or key.
     */
    public static final String PREFS = ".panic.Prefs.WhitelistContacts";

    public static final String CARER_PREFS = "me.fenvoza.simplephone.preferences.Carers";
    /**
     * This is the CARER_PREFS text plus ".Carer_".
     */
    public static final String CARER_PREF_NAME = "me.fenvoza.simplephone.preferences.Carers.Carer_";

    public static final String PREF_FILE_NAME = "take_picture_preferences";

    public static final String SMS_SERVICE = "com.adapta.android.symplymobile.core.GPSMessageService.SMS_SERVICE";

    public static final String REPLY_SERVICE_FILTER = ".ServiceFilter";

    public static final String REPLY_SERVICE_INTENT_ACTION = ".ReplyService";

    public static final String PREDEF_MSG_EDITED_PREFS = "me.fenvoza.simplephone.preferences.PredefinedMessages.editedPrefs";

}
