/*
 * A fixed table of int constants named after messages for the action bar, search, menu shortcuts,
 * the app name and HTTP errors. Most are assigned where they are declared. The HTTP group is
 * assigned in a static initializer. Within each group the values increase by one in the order of
 * the names.
 */
package app.network;

public final class StringIds {

    /**
     * Assigned at declaration, so these are constant expressions, and any class that reads them
     * gets the value copied in at compile time.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_menu_alt_shortcut_label = 2131623944;
    public static final int abc_menu_ctrl_shortcut_label = 2131623945;
    public static final int abc_menu_delete_shortcut_label = 2131623946;
    public static final int abc_menu_enter_shortcut_label = 2131623947;
    public static final int abc_menu_function_shortcut_label = 2131623948;
    public static final int abc_menu_meta_shortcut_label = 2131623949;
    public static final int abc_menu_shift_shortcut_label = 2131623950;
    public static final int abc_menu_space_shortcut_label = 2131623951;
    public static final int abc_menu_sym_shortcut_label = 2131623952;
    public static final int abc_prepend_shortcut_label = 2131623953;
    public static final int abc_search_hint = 2131623954;
    public static final int abc_searchview_description_clear = 2131623955;
    public static final int abc_searchview_description_query = 2131623956;
    public static final int abc_searchview_description_search = 2131623957;
    public static final int abc_searchview_description_submit = 2131623958;
    public static final int abc_searchview_description_voice = 2131623959;
    public static final int abc_shareactionprovider_share_with = 2131623960;
    public static final int abc_shareactionprovider_share_with_application = 2131623961;
    public static final int abc_toolbar_collapse_description = 2131623962;
    public static final int app_name = 2131623963;
    /**
     * These blank finals are given their values only in the static block, so they are not constant
     * expressions: code that uses them reads the field at run time, which first runs this class's
     * initializer.
     */
    public static final int http_code_format;
    public static final int http_err_comm;
    public static final int http_err_connection;
    public static final int http_err_json_parse;
    public static final int http_err_req_timeout;
    public static final int http_err_server;
    public static final int http_err_ssl_handle;
    public static final int http_err_unknown;
    public static final int http_no_data;
    public static final int http_no_net;
    /**
     * These two are assigned at declaration, like the first group, even though they appear after
     * the HTTP fields.
     */
    public static final int search_menu_title = 2131624139;
    public static final int status_bar_notification_info_overflow = 2131624140;

    static {
        // Each of these fields must be assigned exactly once here, or the class does not compile.
        http_code_format = 2131624079;
        http_err_comm = 2131624080;
        http_err_connection = 2131624081;
        http_err_json_parse = 2131624082;
        http_err_req_timeout = 2131624083;
        http_err_server = 2131624084;
        http_err_ssl_handle = 2131624085;
        http_err_unknown = 2131624086;
        http_no_data = 2131624087;
        http_no_net = 2131624088;
    }
}
