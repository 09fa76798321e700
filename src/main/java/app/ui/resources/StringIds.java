/*
 * Same shape as the drawable table: public static final int fields naming string ids, with values
 * rising in declaration order, most set by initializers and four blank finals set in the closing
 * static block and read at run time rather than inlined.
 */
package app.ui.resources;

public final class StringIds {
    /**
     * The abc_ block is 31 consecutive ids, 2131492865 through 2131492895; the mr_ block begins 90
     * higher at 2131492985.
     */
    public static final int abc_action_bar_home_description = 2131492865;
    public static final int abc_action_bar_home_description_format = 2131492866;
    public static final int abc_action_bar_home_subtitle_description_format = 2131492867;
    public static final int abc_action_bar_up_description = 2131492868;
    public static final int abc_action_menu_overflow_description = 2131492869;
    public static final int abc_action_mode_done = 2131492870;
    public static final int abc_activity_chooser_view_see_all = 2131492871;
    public static final int abc_activitychooserview_choose_application = 2131492872;
    public static final int abc_capital_off = 2131492873;
    public static final int abc_capital_on = 2131492874;
    public static final int abc_font_family_body_1_material = 2131492875;
    public static final int abc_font_family_body_2_material = 2131492876;
    public static final int abc_font_family_button_material = 2131492877;
    public static final int abc_font_family_caption_material = 2131492878;
    public static final int abc_font_family_display_1_material = 2131492879;
    public static final int abc_font_family_display_2_material = 2131492880;
    public static final int abc_font_family_display_3_material = 2131492881;
    public static final int abc_font_family_display_4_material = 2131492882;
    public static final int abc_font_family_headline_material = 2131492883;
    public static final int abc_font_family_menu_material = 2131492884;
    public static final int abc_font_family_subhead_material = 2131492885;
    public static final int abc_font_family_title_material = 2131492886;
    public static final int abc_search_hint = 2131492887;
    public static final int abc_searchview_description_clear = 2131492888;
    public static final int abc_searchview_description_query = 2131492889;
    public static final int abc_searchview_description_search = 2131492890;
    public static final int abc_searchview_description_submit = 2131492891;
    public static final int abc_searchview_description_voice = 2131492892;
    public static final int abc_shareactionprovider_share_with = 2131492893;
    public static final int abc_shareactionprovider_share_with_application = 2131492894;
    public static final int abc_toolbar_collapse_description = 2131492895;
    public static final int mr_button_content_description = 2131492985;
    public static final int mr_cast_button_connected = 2131492986;
    public static final int mr_cast_button_connecting = 2131492987;
    public static final int mr_cast_button_disconnected = 2131492988;
    public static final int mr_chooser_searching = 2131492989;
    public static final int mr_chooser_title = 2131492990;
    public static final int mr_controller_album_art = 2131492991;
    public static final int mr_controller_casting_screen = 2131492992;
    public static final int mr_controller_close_description = 2131492993;
    /**
     * Blank final like mr_controller_expand_group and the two route names below: not a
     * compile-time constant, so it cannot serve as a switch case label, and its value 2131492994
     * arrives only in the static block.
     */
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect = 2131492995;
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available = 2131492997;
    public static final int mr_controller_no_media_selected = 2131492998;
    public static final int mr_controller_pause = 2131492999;
    public static final int mr_controller_play = 2131493000;
    public static final int mr_controller_stop = 2131493001;
    public static final int mr_controller_stop_casting = 2131493002;
    public static final int mr_controller_volume_slider = 2131493003;
    /**
     * With the next field these take 2131493004 and 2131493005 in the static block, right after
     * mr_controller_volume_slider at 2131493003, so the mr_ run is consecutive from 2131492985 to
     * 2131493005.
     */
    public static final int mr_system_route_name;
    public static final int mr_user_route_category_name;
    /**
     * The last two fields stand alone after jumps: 2131493056, then 2131493061, five higher.
     */
    public static final int search_menu_title = 2131493056;
    public static final int status_bar_notification_info_overflow = 2131493061;

    static {
        // Assigns the four blank finals during class initialization; each must be assigned exactly
        // once here or the class does not compile.
        mr_controller_collapse_group = 2131492994;
        mr_controller_expand_group = 2131492996;
        mr_system_route_name = 2131493004;
        mr_user_route_category_name = 2131493005;
    }
}
