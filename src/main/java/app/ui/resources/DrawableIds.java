/*
 * Maps names to fixed int ids through public static final int fields only, with no methods and no
 * state beyond those constants. Values rise with declaration order and run in consecutive blocks
 * separated by jumps, so neighbouring names usually hold neighbouring numbers. All but two fields
 * get their value from an initializer and are compile-time constants, which classes compiled
 * against this one copy into their own bytecode. The two blank finals, mr_group_collapse and
 * mr_group_expand, are set in the static block at the end and are read from this class at run time
 * instead.
 */
package app.ui.resources;

/**
 * Only static fields are declared, so an instance would carry no state; callers read ids through
 * the class name, for example DrawableIds.abc_vector_test gives 2131165266.
 */
public final class DrawableIds {
    /**
     * First consecutive block: 83 abc_ fields from 2131165184 through 2131165266, each one higher
     * than the one before, so a field's place in the block is its id minus 2131165184;
     * abc_edit_text_material at 2131165202 sits 18 places in. No two fields in the class share a
     * value, and a new value picked inside this range would collide with an existing name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165184;
    public static final int abc_action_bar_item_background_material = 2131165185;
    public static final int abc_btn_borderless_material = 2131165186;
    public static final int abc_btn_check_material = 2131165187;
    /**
     * The numeric suffixes are not id offsets: _000 and _015 differ by 15 in name but by one in id
     * (2131165188 and 2131165189), so code stepping through these names must read each field
     * rather than add the suffix to a base.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165188;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165189;
    public static final int abc_btn_colored_material = 2131165190;
    public static final int abc_btn_default_mtrl_shape = 2131165191;
    public static final int abc_btn_radio_material = 2131165192;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165193;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165194;
    /**
     * Same here: _00001 and _00012 map to the adjacent ids 2131165195 and 2131165196 despite the
     * suffix gap of 11.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165195;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165196;
    public static final int abc_cab_background_internal_bg = 2131165197;
    public static final int abc_cab_background_top_material = 2131165198;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165199;
    public static final int abc_control_background_material = 2131165200;
    public static final int abc_dialog_material_background = 2131165201;
    public static final int abc_edit_text_material = 2131165202;
    public static final int abc_ic_ab_back_material = 2131165203;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165204;
    public static final int abc_ic_clear_material = 2131165205;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165206;
    public static final int abc_ic_go_search_api_material = 2131165207;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165208;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165209;
    public static final int abc_ic_menu_overflow_material = 2131165210;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165211;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165212;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165213;
    public static final int abc_ic_search_api_material = 2131165214;
    public static final int abc_ic_star_black_16dp = 2131165215;
    public static final int abc_ic_star_black_36dp = 2131165216;
    public static final int abc_ic_star_black_48dp = 2131165217;
    public static final int abc_ic_star_half_black_16dp = 2131165218;
    public static final int abc_ic_star_half_black_36dp = 2131165219;
    public static final int abc_ic_star_half_black_48dp = 2131165220;
    public static final int abc_ic_voice_search_api_material = 2131165221;
    /**
     * The _dark and _light variants of one name sit next to each other, dark first, so the light
     * id is the dark id plus one, here 2131165222 and 2131165223.
     */
    public static final int abc_item_background_holo_dark = 2131165222;
    public static final int abc_item_background_holo_light = 2131165223;
    public static final int abc_list_divider_mtrl_alpha = 2131165224;
    public static final int abc_list_focused_holo = 2131165225;
    public static final int abc_list_longpressed_holo = 2131165226;
    public static final int abc_list_pressed_holo_dark = 2131165227;
    public static final int abc_list_pressed_holo_light = 2131165228;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165229;
    public static final int abc_list_selector_background_transition_holo_light = 2131165230;
    public static final int abc_list_selector_disabled_holo_dark = 2131165231;
    public static final int abc_list_selector_disabled_holo_light = 2131165232;
    public static final int abc_list_selector_holo_dark = 2131165233;
    public static final int abc_list_selector_holo_light = 2131165234;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165235;
    public static final int abc_popup_background_mtrl_mult = 2131165236;
    public static final int abc_ratingbar_indicator_material = 2131165237;
    public static final int abc_ratingbar_material = 2131165238;
    public static final int abc_ratingbar_small_material = 2131165239;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165240;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165241;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165242;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165244;
    public static final int abc_seekbar_thumb_material = 2131165245;
    public static final int abc_seekbar_tick_mark_material = 2131165246;
    public static final int abc_seekbar_track_material = 2131165247;
    public static final int abc_spinner_mtrl_am_alpha = 2131165248;
    public static final int abc_spinner_textfield_background_material = 2131165249;
    public static final int abc_switch_thumb_material = 2131165250;
    public static final int abc_switch_track_mtrl_alpha = 2131165251;
    public static final int abc_tab_indicator_material = 2131165252;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165253;
    public static final int abc_text_cursor_material = 2131165254;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165255;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165256;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165257;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165258;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165259;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165260;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165261;
    public static final int abc_textfield_default_mtrl_alpha = 2131165262;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_material = 2131165265;
    /**
     * Last field of the first block; the next declared value, 2131165497, is 231 higher, so the
     * ids 2131165267 to 2131165496 are not named by any field here.
     */
    public static final int abc_vector_test = 2131165266;
    /**
     * The second block opens with two single icons, each a dark and light pair one id apart,
     * covering 2131165497 to 2131165500.
     */
    public static final int ic_audiotrack_dark = 2131165497;
    public static final int ic_audiotrack_light = 2131165498;
    public static final int ic_dialog_close_dark = 2131165499;
    public static final int ic_dialog_close_light = 2131165500;
    /**
     * Sixteen collapse ids in order, where ic_group_collapse_NN equals 2131165501 + NN, so _00 is
     * 2131165501 and _15 is 2131165516; unlike the abc_ suffixes above, this two-digit suffix is
     * the exact offset from the first field.
     */
    public static final int ic_group_collapse_00 = 2131165501;
    public static final int ic_group_collapse_01 = 2131165502;
    public static final int ic_group_collapse_02 = 2131165503;
    public static final int ic_group_collapse_03 = 2131165504;
    public static final int ic_group_collapse_04 = 2131165505;
    public static final int ic_group_collapse_05 = 2131165506;
    public static final int ic_group_collapse_06 = 2131165507;
    public static final int ic_group_collapse_07 = 2131165508;
    public static final int ic_group_collapse_08 = 2131165509;
    public static final int ic_group_collapse_09 = 2131165510;
    public static final int ic_group_collapse_10 = 2131165511;
    public static final int ic_group_collapse_11 = 2131165512;
    public static final int ic_group_collapse_12 = 2131165513;
    public static final int ic_group_collapse_13 = 2131165514;
    public static final int ic_group_collapse_14 = 2131165515;
    public static final int ic_group_collapse_15 = 2131165516;
    /**
     * The expand run follows with no gap, starting one above ic_group_collapse_15:
     * ic_group_expand_NN equals 2131165517 + NN, ending with _15 at 2131165532.
     */
    public static final int ic_group_expand_00 = 2131165517;
    public static final int ic_group_expand_01 = 2131165518;
    public static final int ic_group_expand_02 = 2131165519;
    public static final int ic_group_expand_03 = 2131165520;
    public static final int ic_group_expand_04 = 2131165521;
    public static final int ic_group_expand_05 = 2131165522;
    public static final int ic_group_expand_06 = 2131165523;
    public static final int ic_group_expand_07 = 2131165524;
    public static final int ic_group_expand_08 = 2131165525;
    public static final int ic_group_expand_09 = 2131165526;
    public static final int ic_group_expand_10 = 2131165527;
    public static final int ic_group_expand_11 = 2131165528;
    public static final int ic_group_expand_12 = 2131165529;
    public static final int ic_group_expand_13 = 2131165530;
    public static final int ic_group_expand_14 = 2131165531;
    public static final int ic_group_expand_15 = 2131165532;
    /**
     * The value 2131165533 is skipped between ic_group_expand_15 and this field, so the ic_media_
     * fields start one id later than the run above would suggest; three dark and light pairs
     * follow, 2131165534 through 2131165539.
     */
    public static final int ic_media_pause_dark = 2131165534;
    public static final int ic_media_pause_light = 2131165535;
    public static final int ic_media_play_dark = 2131165536;
    public static final int ic_media_play_light = 2131165537;
    public static final int ic_media_stop_dark = 2131165538;
    public static final int ic_media_stop_light = 2131165539;
    /**
     * 31 numbered steps, 00 to 30, each with a dark and a light field, give 62 consecutive ids.
     * For step n the dark id is 2131165540 + 2n and the light id is one more; step 07 gives
     * 2131165554 and 2131165555, and step 30 gives 2131165600 and 2131165601.
     */
    public static final int ic_mr_button_connected_00_dark = 2131165540;
    public static final int ic_mr_button_connected_00_light = 2131165541;
    public static final int ic_mr_button_connected_01_dark = 2131165542;
    public static final int ic_mr_button_connected_01_light = 2131165543;
    public static final int ic_mr_button_connected_02_dark = 2131165544;
    public static final int ic_mr_button_connected_02_light = 2131165545;
    public static final int ic_mr_button_connected_03_dark = 2131165546;
    public static final int ic_mr_button_connected_03_light = 2131165547;
    public static final int ic_mr_button_connected_04_dark = 2131165548;
    public static final int ic_mr_button_connected_04_light = 2131165549;
    public static final int ic_mr_button_connected_05_dark = 2131165550;
    public static final int ic_mr_button_connected_05_light = 2131165551;
    public static final int ic_mr_button_connected_06_dark = 2131165552;
    public static final int ic_mr_button_connected_06_light = 2131165553;
    public static final int ic_mr_button_connected_07_dark = 2131165554;
    public static final int ic_mr_button_connected_07_light = 2131165555;
    public static final int ic_mr_button_connected_08_dark = 2131165556;
    public static final int ic_mr_button_connected_08_light = 2131165557;
    public static final int ic_mr_button_connected_09_dark = 2131165558;
    public static final int ic_mr_button_connected_09_light = 2131165559;
    public static final int ic_mr_button_connected_10_dark = 2131165560;
    public static final int ic_mr_button_connected_10_light = 2131165561;
    public static final int ic_mr_button_connected_11_dark = 2131165562;
    public static final int ic_mr_button_connected_11_light = 2131165563;
    public static final int ic_mr_button_connected_12_dark = 2131165564;
    public static final int ic_mr_button_connected_12_light = 2131165565;
    public static final int ic_mr_button_connected_13_dark = 2131165566;
    public static final int ic_mr_button_connected_13_light = 2131165567;
    public static final int ic_mr_button_connected_14_dark = 2131165568;
    public static final int ic_mr_button_connected_14_light = 2131165569;
    public static final int ic_mr_button_connected_15_dark = 2131165570;
    public static final int ic_mr_button_connected_15_light = 2131165571;
    public static final int ic_mr_button_connected_16_dark = 2131165572;
    public static final int ic_mr_button_connected_16_light = 2131165573;
    public static final int ic_mr_button_connected_17_dark = 2131165574;
    public static final int ic_mr_button_connected_17_light = 2131165575;
    public static final int ic_mr_button_connected_18_dark = 2131165576;
    public static final int ic_mr_button_connected_18_light = 2131165577;
    public static final int ic_mr_button_connected_19_dark = 2131165578;
    public static final int ic_mr_button_connected_19_light = 2131165579;
    public static final int ic_mr_button_connected_20_dark = 2131165580;
    public static final int ic_mr_button_connected_20_light = 2131165581;
    public static final int ic_mr_button_connected_21_dark = 2131165582;
    public static final int ic_mr_button_connected_21_light = 2131165583;
    public static final int ic_mr_button_connected_22_dark = 2131165584;
    public static final int ic_mr_button_connected_22_light = 2131165585;
    public static final int ic_mr_button_connected_23_dark = 2131165586;
    public static final int ic_mr_button_connected_23_light = 2131165587;
    public static final int ic_mr_button_connected_24_dark = 2131165588;
    public static final int ic_mr_button_connected_24_light = 2131165589;
    public static final int ic_mr_button_connected_25_dark = 2131165590;
    public static final int ic_mr_button_connected_25_light = 2131165591;
    public static final int ic_mr_button_connected_26_dark = 2131165592;
    public static final int ic_mr_button_connected_26_light = 2131165593;
    public static final int ic_mr_button_connected_27_dark = 2131165594;
    public static final int ic_mr_button_connected_27_light = 2131165595;
    public static final int ic_mr_button_connected_28_dark = 2131165596;
    public static final int ic_mr_button_connected_28_light = 2131165597;
    public static final int ic_mr_button_connected_29_dark = 2131165598;
    public static final int ic_mr_button_connected_29_light = 2131165599;
    public static final int ic_mr_button_connected_30_dark = 2131165600;
    public static final int ic_mr_button_connected_30_light = 2131165601;
    /**
     * The connecting run continues without a gap from 2131165602, so step n dark is 2131165602 +
     * 2n and light one more, ending at 2131165662 and 2131165663 for step 30. Both runs have the
     * same 31 steps, so an index valid for one is valid for the other, and the connecting id for
     * step n equals the connected id plus 62.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131165602;
    public static final int ic_mr_button_connecting_00_light = 2131165603;
    public static final int ic_mr_button_connecting_01_dark = 2131165604;
    public static final int ic_mr_button_connecting_01_light = 2131165605;
    public static final int ic_mr_button_connecting_02_dark = 2131165606;
    public static final int ic_mr_button_connecting_02_light = 2131165607;
    public static final int ic_mr_button_connecting_03_dark = 2131165608;
    public static final int ic_mr_button_connecting_03_light = 2131165609;
    public static final int ic_mr_button_connecting_04_dark = 2131165610;
    public static final int ic_mr_button_connecting_04_light = 2131165611;
    public static final int ic_mr_button_connecting_05_dark = 2131165612;
    public static final int ic_mr_button_connecting_05_light = 2131165613;
    public static final int ic_mr_button_connecting_06_dark = 2131165614;
    public static final int ic_mr_button_connecting_06_light = 2131165615;
    public static final int ic_mr_button_connecting_07_dark = 2131165616;
    public static final int ic_mr_button_connecting_07_light = 2131165617;
    public static final int ic_mr_button_connecting_08_dark = 2131165618;
    public static final int ic_mr_button_connecting_08_light = 2131165619;
    public static final int ic_mr_button_connecting_09_dark = 2131165620;
    public static final int ic_mr_button_connecting_09_light = 2131165621;
    public static final int ic_mr_button_connecting_10_dark = 2131165622;
    public static final int ic_mr_button_connecting_10_light = 2131165623;
    public static final int ic_mr_button_connecting_11_dark = 2131165624;
    public static final int ic_mr_button_connecting_11_light = 2131165625;
    public static final int ic_mr_button_connecting_12_dark = 2131165626;
    public static final int ic_mr_button_connecting_12_light = 2131165627;
    public static final int ic_mr_button_connecting_13_dark = 2131165628;
    public static final int ic_mr_button_connecting_13_light = 2131165629;
    public static final int ic_mr_button_connecting_14_dark = 2131165630;
    public static final int ic_mr_button_connecting_14_light = 2131165631;
    public static final int ic_mr_button_connecting_15_dark = 2131165632;
    public static final int ic_mr_button_connecting_15_light = 2131165633;
    public static final int ic_mr_button_connecting_16_dark = 2131165634;
    public static final int ic_mr_button_connecting_16_light = 2131165635;
    public static final int ic_mr_button_connecting_17_dark = 2131165636;
    public static final int ic_mr_button_connecting_17_light = 2131165637;
    public static final int ic_mr_button_connecting_18_dark = 2131165638;
    public static final int ic_mr_button_connecting_18_light = 2131165639;
    public static final int ic_mr_button_connecting_19_dark = 2131165640;
    public static final int ic_mr_button_connecting_19_light = 2131165641;
    public static final int ic_mr_button_connecting_20_dark = 2131165642;
    public static final int ic_mr_button_connecting_20_light = 2131165643;
    public static final int ic_mr_button_connecting_21_dark = 2131165644;
    public static final int ic_mr_button_connecting_21_light = 2131165645;
    public static final int ic_mr_button_connecting_22_dark = 2131165646;
    public static final int ic_mr_button_connecting_22_light = 2131165647;
    public static final int ic_mr_button_connecting_23_dark = 2131165648;
    public static final int ic_mr_button_connecting_23_light = 2131165649;
    public static final int ic_mr_button_connecting_24_dark = 2131165650;
    public static final int ic_mr_button_connecting_24_light = 2131165651;
    public static final int ic_mr_button_connecting_25_dark = 2131165652;
    public static final int ic_mr_button_connecting_25_light = 2131165653;
    public static final int ic_mr_button_connecting_26_dark = 2131165654;
    public static final int ic_mr_button_connecting_26_light = 2131165655;
    public static final int ic_mr_button_connecting_27_dark = 2131165656;
    public static final int ic_mr_button_connecting_27_light = 2131165657;
    public static final int ic_mr_button_connecting_28_dark = 2131165658;
    public static final int ic_mr_button_connecting_28_light = 2131165659;
    public static final int ic_mr_button_connecting_29_dark = 2131165660;
    public static final int ic_mr_button_connecting_29_light = 2131165661;
    public static final int ic_mr_button_connecting_30_dark = 2131165662;
    public static final int ic_mr_button_connecting_30_light = 2131165663;
    /**
     * The named states after the numbered runs keep the dark-then-light pairing, one id apart, at
     * 2131165664 to 2131165667.
     */
    public static final int ic_mr_button_disabled_dark = 2131165664;
    public static final int ic_mr_button_disabled_light = 2131165665;
    public static final int ic_mr_button_disconnected_dark = 2131165666;
    public static final int ic_mr_button_disconnected_light = 2131165667;
    /**
     * The only field in this group without a _dark or _light partner; after it the values jump
     * from 2131165668 to 2131165673, leaving four ids unnamed.
     */
    public static final int ic_mr_button_grey = 2131165668;
    /**
     * In name order the speaker_group pair falls between speaker_dark (2131165673) and
     * speaker_light (2131165676), so these two are three apart and the plus-one rule used by the
     * pairs above does not hold for every pair.
     */
    public static final int ic_vol_type_speaker_dark = 2131165673;
    public static final int ic_vol_type_speaker_group_dark = 2131165674;
    public static final int ic_vol_type_speaker_group_light = 2131165675;
    public static final int ic_vol_type_speaker_light = 2131165676;
    /**
     * The tv pair closes the second block at 2131165678; the next field is 137 higher at
     * 2131165815.
     */
    public static final int ic_vol_type_tv_dark = 2131165677;
    public static final int ic_vol_type_tv_light = 2131165678;
    /**
     * Third block of mr_ fields starting at 2131165815, again dark then light one apart; the plain
     * pair mr_button_dark and mr_button_light at 2131165819 and 2131165820 sorts after the
     * connected and connecting pairs.
     */
    public static final int mr_button_connected_dark = 2131165815;
    public static final int mr_button_connected_light = 2131165816;
    public static final int mr_button_connecting_dark = 2131165817;
    public static final int mr_button_connecting_light = 2131165818;
    public static final int mr_button_dark = 2131165819;
    public static final int mr_button_light = 2131165820;
    public static final int mr_dialog_close_dark = 2131165821;
    public static final int mr_dialog_close_light = 2131165822;
    public static final int mr_dialog_material_background_dark = 2131165823;
    public static final int mr_dialog_material_background_light = 2131165824;
    /**
     * Blank final with no initializer: the static block below must assign it exactly once, and
     * since it has no constant initializer it is not a compile-time constant. Other classes read
     * it from this class at run time instead of inlining the number, and it cannot be used as a
     * switch case label or an annotation value the way the other fields can.
     */
    public static final int mr_group_collapse;
    /**
     * Same blank-final treatment as mr_group_collapse; it receives its value only in the static
     * block and is read at run time.
     */
    public static final int mr_group_expand;
    /**
     * The run resumes at 2131165827, right after the two values assigned in the static block
     * (2131165825 and 2131165826), so once the class is initialized the mr_ block is consecutive
     * from 2131165815 through 2131165834.
     */
    public static final int mr_media_pause_dark = 2131165827;
    public static final int mr_media_pause_light = 2131165828;
    public static final int mr_media_play_dark = 2131165829;
    public static final int mr_media_play_light = 2131165830;
    public static final int mr_media_stop_dark = 2131165831;
    public static final int mr_media_stop_light = 2131165832;
    /**
     * Last mr_ pair, 2131165833 and 2131165834; the notification block starts seven higher at
     * 2131165841, leaving six ids unnamed.
     */
    public static final int mr_vol_type_audiotrack_dark = 2131165833;
    public static final int mr_vol_type_audiotrack_light = 2131165834;
    /**
     * Fourth block of twelve consecutive ids, 2131165841 through 2131165852, with no dark and
     * light pairing; notify_panel_notification_icon_bg closes it because notify sorts after
     * notification.
     */
    public static final int notification_action_background = 2131165841;
    public static final int notification_bg = 2131165842;
    public static final int notification_bg_low = 2131165843;
    public static final int notification_bg_low_normal = 2131165844;
    public static final int notification_bg_low_pressed = 2131165845;
    public static final int notification_bg_normal = 2131165846;
    public static final int notification_bg_normal_pressed = 2131165847;
    public static final int notification_icon_background = 2131165848;
    public static final int notification_template_icon_bg = 2131165849;
    public static final int notification_template_icon_low_bg = 2131165850;
    public static final int notification_tile_bg = 2131165851;
    public static final int notify_panel_notification_icon_bg = 2131165852;
    /**
     * The final pair comes after a jump of 125 from 2131165852 and holds the highest values in the
     * class, dark then light one apart.
     */
    public static final int tooltip_frame_dark = 2131165977;
    public static final int tooltip_frame_light = 2131165978;

    static {
        // Runs when the class is first initialized, for example on the first read of either blank
        // final from another class; the values fill the gap between
        // mr_dialog_material_background_light (2131165824) and mr_media_pause_dark (2131165827).
        // Removing either assignment stops the class from compiling, since each blank final must
        // be definitely assigned here.
        mr_group_collapse = 2131165825;
        // The order of these two assignments has no effect because neither reads the other; each
        // just stores its number.
        mr_group_expand = 2131165826;
    }
}
