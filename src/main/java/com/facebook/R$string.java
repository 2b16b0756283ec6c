/*
 * Maps readable names to fixed int identifiers for text strings, one public constant per string.
 * Calling code reads the fields directly as static constants. Nothing here changes at run time,
 * and no instance can be made from outside the class. Every value has the same upper half, 0x7f12,
 * and only the lower half differs.
 */
package com.facebook;

/**
 * Declared final and holding only constants, the class has no state or behaviour of its own.
 */
public final class R$string {
    /**
     * Each field is a compile-time constant, so the Java compiler copies its value into any class
     * that reads it. Changing a number here has no effect on callers that are already compiled
     * until they are rebuilt. Within this first run the values rise by one per field in
     * declaration order, from 0x7f120001 to 0x7f12001b.
     */
    public static final int abc_action_bar_home_description = 0x7f120001;
    public static final int abc_action_bar_up_description = 0x7f120002;
    public static final int abc_action_menu_overflow_description = 0x7f120003;
    public static final int abc_action_mode_done = 0x7f120004;
    public static final int abc_activity_chooser_view_see_all = 0x7f120005;
    public static final int abc_activitychooserview_choose_application = 0x7f120006;
    public static final int abc_capital_off = 0x7f120007;
    public static final int abc_capital_on = 0x7f120008;
    public static final int abc_menu_alt_shortcut_label = 0x7f120009;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f12000a;
    public static final int abc_menu_delete_shortcut_label = 0x7f12000b;
    public static final int abc_menu_enter_shortcut_label = 0x7f12000c;
    public static final int abc_menu_function_shortcut_label = 0x7f12000d;
    public static final int abc_menu_meta_shortcut_label = 0x7f12000e;
    public static final int abc_menu_shift_shortcut_label = 0x7f12000f;
    public static final int abc_menu_space_shortcut_label = 0x7f120010;
    public static final int abc_menu_sym_shortcut_label = 0x7f120011;
    public static final int abc_prepend_shortcut_label = 0x7f120012;
    public static final int abc_search_hint = 0x7f120013;
    public static final int abc_searchview_description_clear = 0x7f120014;
    public static final int abc_searchview_description_query = 0x7f120015;
    public static final int abc_searchview_description_search = 0x7f120016;
    public static final int abc_searchview_description_submit = 0x7f120017;
    public static final int abc_searchview_description_voice = 0x7f120018;
    public static final int abc_shareactionprovider_share_with = 0x7f120019;
    public static final int abc_shareactionprovider_share_with_application = 0x7f12001a;
    public static final int abc_toolbar_collapse_description = 0x7f12001b;
    /**
     * The numbering jumps here from 0x7f12001b to 0x7f120041, so an identifier cannot be derived
     * from the one declared before it by adding one. All values in the file are distinct and
     * ascending.
     */
    public static final int com_facebook_device_auth_instructions = 0x7f120041;
    public static final int com_facebook_image_download_unknown_error = 0x7f120042;
    public static final int com_facebook_internet_permission_error_message = 0x7f120043;
    public static final int com_facebook_internet_permission_error_title = 0x7f120044;
    public static final int com_facebook_like_button_liked = 0x7f120045;
    public static final int com_facebook_like_button_not_liked = 0x7f120046;
    public static final int com_facebook_loading = 0x7f120047;
    public static final int com_facebook_loginview_cancel_action = 0x7f120048;
    public static final int com_facebook_loginview_log_in_button = 0x7f120049;
    public static final int com_facebook_loginview_log_in_button_continue = 0x7f12004a;
    public static final int com_facebook_loginview_log_in_button_long = 0x7f12004b;
    public static final int com_facebook_loginview_log_out_action = 0x7f12004c;
    public static final int com_facebook_loginview_log_out_button = 0x7f12004d;
    public static final int com_facebook_loginview_logged_in_as = 0x7f12004e;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f12004f;
    public static final int com_facebook_send_button_text = 0x7f120050;
    public static final int com_facebook_share_button_text = 0x7f120051;
    public static final int com_facebook_smart_device_instructions = 0x7f120052;
    public static final int com_facebook_smart_device_instructions_or = 0x7f120053;
    public static final int com_facebook_smart_login_confirmation_cancel = 0x7f120054;
    public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f120055;
    public static final int com_facebook_smart_login_confirmation_title = 0x7f120056;
    public static final int com_facebook_tooltip_default = 0x7f120057;
    /**
     * The gaps widen here, to 0x7f1200cd, then 0x7f120119 and 0x7f120121.
     */
    public static final int messenger_send_button_text = 0x7f1200cd;
    public static final int search_menu_title = 0x7f120119;
    public static final int status_bar_notification_info_overflow = 0x7f120121;

    /**
     * The private constructor, together with final, keeps the class a holder for constants only.
     */
    private R$string() {
    }
}
