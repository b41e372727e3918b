/*
 * Declares a fixed table of 563 named int constants, each set from a literal, with no methods and
 * no mutable state; other code reads the fields directly through the class name. The values form
 * one unbroken ascending run from 2131296256 to 2131296818, and the names appear in ascending
 * case-sensitive String order. Counting from zero, the n-th name therefore holds 2131296256 plus
 * n. Because every field is a compile-time constant, the Java compiler copies its value into each
 * class that references it. A changed value here only reaches those classes once they are
 * recompiled.
 */
package app.resources;

/**
 * The class is final and declares only static data, so it cannot be subclassed and an instance
 * would hold nothing. All the values are distinct constant expressions, so any of them can share
 * one switch statement as case labels without a duplicate-label compile error.
 */
public final class ViewIds {
	/**
	 * ALT is both the first name and the smallest value. Names are ordered by UTF-16 code unit,
	 * not alphabetically ignoring case. Capital letters (65 to 90) sort below lowercase (97 to
	 * 122), so the eleven names from ALT to Translate that start with a capital take the first
	 * eleven values, 2131296256 through 2131296266.
	 */
	public static final int ALT = 2131296256;
	public static final int CTRL = 2131296257;
	/**
	 * FUNCTION comes before FixedBehind because their second characters compare as 'U' (85)
	 * against 'i' (105). Ordering never folds case, so an all-capital name can precede a
	 * mixed-case one that starts with the same letter.
	 */
	public static final int FUNCTION = 2131296258;
	public static final int FixedBehind = 2131296259;
	public static final int FixedFront = 2131296260;
	public static final int META = 2131296261;
	/**
	 * MatchLayout follows META because 'E' (69) is below 'a' (97) at the second character. So
	 * 2131296261 belongs to META and 2131296262 to MatchLayout.
	 */
	public static final int MatchLayout = 2131296262;
	public static final int SHIFT = 2131296263;
	public static final int SYM = 2131296264;
	public static final int Scale = 2131296265;
	public static final int Translate = 2131296266;
	/**
	 * Lowercase names begin here at 2131296267, exactly one above Translate's 2131296266. The
	 * sequence has no gap where the case changes.
	 */
	public static final int accessibility_action_clickable_span = 2131296267;
	public static final int accessibility_custom_action_0 = 2131296268;
	public static final int accessibility_custom_action_1 = 2131296269;
	/**
	 * Numeric suffixes compare character by character, not as numbers. After
	 * accessibility_custom_action_1 (2131296269), the next name is _10 (2131296270), not _2,
	 * because "10" shares the prefix "1" and is longer. So _10 through _19 take 2131296270 to
	 * 2131296279 before _2 appears.
	 */
	public static final int accessibility_custom_action_10 = 2131296270;
	public static final int accessibility_custom_action_11 = 2131296271;
	public static final int accessibility_custom_action_12 = 2131296272;
	public static final int accessibility_custom_action_13 = 2131296273;
	public static final int accessibility_custom_action_14 = 2131296274;
	public static final int accessibility_custom_action_15 = 2131296275;
	public static final int accessibility_custom_action_16 = 2131296276;
	public static final int accessibility_custom_action_17 = 2131296277;
	public static final int accessibility_custom_action_18 = 2131296278;
	public static final int accessibility_custom_action_19 = 2131296279;
	/**
	 * accessibility_custom_action_2 takes 2131296280, one above _19. Suffix order and value order
	 * disagree: _9 ends the group at 2131296299, while _10 sits at 2131296270. Code that derives
	 * one of these values from a suffix number by addition would land on the wrong name.
	 */
	public static final int accessibility_custom_action_2 = 2131296280;
	public static final int accessibility_custom_action_20 = 2131296281;
	public static final int accessibility_custom_action_21 = 2131296282;
	public static final int accessibility_custom_action_22 = 2131296283;
	public static final int accessibility_custom_action_23 = 2131296284;
	public static final int accessibility_custom_action_24 = 2131296285;
	public static final int accessibility_custom_action_25 = 2131296286;
	public static final int accessibility_custom_action_26 = 2131296287;
	public static final int accessibility_custom_action_27 = 2131296288;
	public static final int accessibility_custom_action_28 = 2131296289;
	public static final int accessibility_custom_action_29 = 2131296290;
	public static final int accessibility_custom_action_3 = 2131296291;
	public static final int accessibility_custom_action_30 = 2131296292;
	public static final int accessibility_custom_action_31 = 2131296293;
	public static final int accessibility_custom_action_4 = 2131296294;
	public static final int accessibility_custom_action_5 = 2131296295;
	public static final int accessibility_custom_action_6 = 2131296296;
	public static final int accessibility_custom_action_7 = 2131296297;
	public static final int accessibility_custom_action_8 = 2131296298;
	public static final int accessibility_custom_action_9 = 2131296299;
	/**
	 * action0 (2131296300) precedes action_bar (2131296301) because the digit '0' (48) is below
	 * the underscore '_' (95) in the seventh position.
	 */
	public static final int action0 = 2131296300;
	public static final int action_bar = 2131296301;
	public static final int action_bar_activity_content = 2131296302;
	public static final int action_bar_container = 2131296303;
	public static final int action_bar_root = 2131296304;
	public static final int action_bar_spinner = 2131296305;
	public static final int action_bar_subtitle = 2131296306;
	public static final int action_bar_title = 2131296307;
	public static final int action_container = 2131296308;
	public static final int action_context_bar = 2131296309;
	public static final int action_divider = 2131296310;
	public static final int action_image = 2131296311;
	public static final int action_menu_divider = 2131296312;
	public static final int action_menu_presenter = 2131296313;
	public static final int action_mode_bar = 2131296314;
	public static final int action_mode_bar_stub = 2131296315;
	public static final int action_mode_close_button = 2131296316;
	public static final int action_text = 2131296317;
	/**
	 * actions (2131296318) comes after every action_ name because '_' (95) is below 's' (115).
	 * activity_chooser_view_content then follows at 2131296319 because 'o' is below 'v' at the
	 * fifth character.
	 */
	public static final int actions = 2131296318;
	public static final int activity_chooser_view_content = 2131296319;
	/**
	 * add (2131296320) is a prefix of the names that follow, and a String that is a prefix of
	 * another sorts first. So add takes the value just below add_dpt_alamat.
	 */
	public static final int add = 2131296320;
	/**
	 * The add_dpt_ names run without a break from 2131296321 to 2131296342, 22 constants. The
	 * prefix rule also holds inside the group: add_dpt_foto_kk (2131296325) sits directly below
	 * add_dpt_foto_kk_view (2131296326).
	 */
	public static final int add_dpt_alamat = 2131296321;
	public static final int add_dpt_check_disabilitas = 2131296322;
	public static final int add_dpt_disabilitas = 2131296323;
	public static final int add_dpt_disabilitas_layout = 2131296324;
	public static final int add_dpt_foto_kk = 2131296325;
	public static final int add_dpt_foto_kk_view = 2131296326;
	public static final int add_dpt_foto_ktp = 2131296327;
	public static final int add_dpt_foto_ktp_view = 2131296328;
	public static final int add_dpt_jenkel = 2131296329;
	public static final int add_dpt_main_layout = 2131296330;
	public static final int add_dpt_nama = 2131296331;
	public static final int add_dpt_nik = 2131296332;
	public static final int add_dpt_nkk = 2131296333;
	public static final int add_dpt_progressBar = 2131296334;
	public static final int add_dpt_rt = 2131296335;
	public static final int add_dpt_rw = 2131296336;
	public static final int add_dpt_save_btn = 2131296337;
	/**
	 * add_dpt_status (2131296338) precedes add_dpt_status_data (2131296339) by the prefix rule. A
	 * name must sort after its shorter relative to keep the run ascending.
	 */
	public static final int add_dpt_status = 2131296338;
	public static final int add_dpt_status_data = 2131296339;
	/**
	 * add_dpt_tglLahir and add_dpt_tmpLahir differ at the second letter of the last segment, 'g'
	 * against 'm'. So they hold 2131296340 and 2131296341 in that order.
	 */
	public static final int add_dpt_tglLahir = 2131296340;
	public static final int add_dpt_tmpLahir = 2131296341;
	public static final int add_dpt_toolbar = 2131296342;
	public static final int alertTitle = 2131296343;
	public static final int all = 2131296344;
	public static final int always = 2131296345;
	public static final int async = 2131296346;
	public static final int auto = 2131296347;
	public static final int barrier = 2131296348;
	public static final int beginning = 2131296349;
	public static final int blocking = 2131296350;
	public static final int bottom = 2131296351;
	public static final int bs_nkk_nik_input = 2131296352;
	public static final int buttonPanel = 2131296353;
	public static final int cancel_action = 2131296354;
	/**
	 * The card_ names span 2131296355 to 2131296385, 31 constants. card_dpt_alamat precedes
	 * card_dpt_all_alamat because "ala" sorts below "all" ('a' below 'l'). The card_dpt_all_ names
	 * as a whole come before card_dpt_more.
	 */
	public static final int card_dpt_alamat = 2131296355;
	public static final int card_dpt_all_alamat = 2131296356;
	public static final int card_dpt_all_more = 2131296357;
	public static final int card_dpt_all_nama = 2131296358;
	public static final int card_dpt_all_nik = 2131296359;
	public static final int card_dpt_all_nkk = 2131296360;
	public static final int card_dpt_all_status = 2131296361;
	public static final int card_dpt_more = 2131296362;
	public static final int card_dpt_nama = 2131296363;
	public static final int card_dpt_nik = 2131296364;
	public static final int card_dpt_nkk = 2131296365;
	public static final int card_nik_ver_ket = 2131296366;
	public static final int card_nik_ver_ket_label = 2131296367;
	public static final int card_nik_ver_tgl = 2131296368;
	/**
	 * The card_rv_ names (2131296369 to 2131296375) sit between card_nik_ and card_ver_ because
	 * 'n' < 'r' < 'v' at the sixth character.
	 */
	public static final int card_rv_history_nama_kk = 2131296369;
	public static final int card_rv_history_nkk = 2131296370;
	public static final int card_rv_history_open = 2131296371;
	public static final int card_rv_history_tanggal = 2131296372;
	public static final int card_rv_kk_nama = 2131296373;
	public static final int card_rv_kk_nik = 2131296374;
	public static final int card_rv_kk_status = 2131296375;
	/**
	 * card_ver_aa2_detail_nama and card_ver_aa2_detail_nik come ahead of card_ver_aa2_more ('d'
	 * below 'm'). That places them at 2131296376 and 2131296377.
	 */
	public static final int card_ver_aa2_detail_nama = 2131296376;
	public static final int card_ver_aa2_detail_nik = 2131296377;
	public static final int card_ver_aa2_more = 2131296378;
	public static final int card_ver_aa2_nama = 2131296379;
	public static final int card_ver_aa2_nkk = 2131296380;
	public static final int card_ver_aa2_status = 2131296381;
	public static final int card_ver_aa2_tanggal = 2131296382;
	public static final int card_ver_history_nama = 2131296383;
	public static final int card_ver_history_nik = 2131296384;
	public static final int card_ver_history_tanggal = 2131296385;
	public static final int center = 2131296386;
	public static final int center_horizontal = 2131296387;
	public static final int center_vertical = 2131296388;
	public static final int chains = 2131296389;
	public static final int checkbox = 2131296390;
	public static final int checked = 2131296391;
	public static final int chronometer = 2131296392;
	public static final int clip_horizontal = 2131296393;
	public static final int clip_vertical = 2131296394;
	public static final int collapseActionView = 2131296395;
	public static final int container = 2131296396;
	public static final int content = 2131296397;
	public static final int contentPanel = 2131296398;
	public static final int controls_shadow = 2131296399;
	public static final int controls_wrapper = 2131296400;
	public static final int coordinator = 2131296401;
	public static final int current_date = 2131296402;
	public static final int current_month = 2131296403;
	public static final int current_year = 2131296404;
	public static final int custom = 2131296405;
	public static final int customPanel = 2131296406;
	public static final int dashboard_bottomNav = 2131296407;
	public static final int dashboard_frame_container = 2131296408;
	/**
	 * dateTimePickerPager (2131296409) and datetimeDatePicker (2131296410) differ only in the case
	 * of one letter at the fifth position. They are separate constants: 'T' (84) sorts far below
	 * 't' (116).
	 */
	public static final int dateTimePickerPager = 2131296409;
	public static final int datetimeDatePicker = 2131296410;
	/**
	 * datetimePickerPagerDots (2131296411) precedes datetimeTimePicker (2131296412) because 'P' is
	 * below 'T' after the shared "datetime". day_list follows both because 't' is below 'y' at the
	 * third character.
	 */
	public static final int datetimePickerPagerDots = 2131296411;
	public static final int datetimeTimePicker = 2131296412;
	public static final int day_list = 2131296413;
	/**
	 * The four dbm_ names take the consecutive values 2131296414 through 2131296417, in the order
	 * akwk, generate, profil, verifikasi.
	 */
	public static final int dbm_akwk = 2131296414;
	public static final int dbm_generate = 2131296415;
	public static final int dbm_profil = 2131296416;
	public static final int dbm_verifikasi = 2131296417;
	public static final int decor_content_parent = 2131296418;
	public static final int default_activity_button = 2131296419;
	public static final int design_bottom_sheet = 2131296420;
	public static final int design_menu_item_action_area = 2131296421;
	public static final int design_menu_item_action_area_stub = 2131296422;
	public static final int design_menu_item_text = 2131296423;
	public static final int design_navigation_view = 2131296424;
	/**
	 * The detail_dpt_ names cover 2131296425 to 2131296453, 29 constants. Paired names such as
	 * detail_dpt_kk_reload and detail_dpt_kk_reload_layout sit one apart, shorter first.
	 */
	public static final int detail_dpt_alamat = 2131296425;
	public static final int detail_dpt_disabilitas = 2131296426;
	public static final int detail_dpt_foto_kk_layout = 2131296427;
	public static final int detail_dpt_foto_ktp_layout = 2131296428;
	public static final int detail_dpt_jenkel = 2131296429;
	public static final int detail_dpt_keterangan = 2131296430;
	public static final int detail_dpt_keterangan_label = 2131296431;
	public static final int detail_dpt_kk_error = 2131296432;
	public static final int detail_dpt_kk_image_view = 2131296433;
	public static final int detail_dpt_kk_reload = 2131296434;
	public static final int detail_dpt_kk_reload_layout = 2131296435;
	public static final int detail_dpt_ktp_error = 2131296436;
	public static final int detail_dpt_ktp_image_view = 2131296437;
	public static final int detail_dpt_ktp_reload = 2131296438;
	public static final int detail_dpt_ktp_reload_layout = 2131296439;
	public static final int detail_dpt_nama = 2131296440;
	public static final int detail_dpt_nik = 2131296441;
	public static final int detail_dpt_nik_copy = 2131296442;
	public static final int detail_dpt_nik_label = 2131296443;
	public static final int detail_dpt_nkk = 2131296444;
	public static final int detail_dpt_nkk_copy = 2131296445;
	public static final int detail_dpt_nkk_label = 2131296446;
	public static final int detail_dpt_rt = 2131296447;
	public static final int detail_dpt_rw = 2131296448;
	public static final int detail_dpt_status = 2131296449;
	public static final int detail_dpt_tglLahir = 2131296450;
	public static final int detail_dpt_tmpLahir = 2131296451;
	public static final int detail_dpt_toolbar = 2131296452;
	public static final int detail_dpt_verifikasi = 2131296453;
	public static final int dialog_button = 2131296454;
	public static final int dialog_image_view = 2131296455;
	public static final int dimensions = 2131296456;
	public static final int direct = 2131296457;
	public static final int disableHome = 2131296458;
	public static final int edit_query = 2131296459;
	public static final int end = 2131296460;
	public static final int end_padder = 2131296461;
	public static final int enterAlways = 2131296462;
	public static final int enterAlwaysCollapsed = 2131296463;
	public static final int exitUntilCollapsed = 2131296464;
	/**
	 * expand_activities_button (2131296465) precedes expanded_menu (2131296466) because '_' (95)
	 * is below 'e' (101) at the seventh character.
	 */
	public static final int expand_activities_button = 2131296465;
	public static final int expanded_menu = 2131296466;
	public static final int fill = 2131296467;
	public static final int fill_horizontal = 2131296468;
	public static final int fill_vertical = 2131296469;
	/**
	 * filled (2131296470) comes after fill_horizontal and fill_vertical for the same reason: '_'
	 * sorts below 'e'.
	 */
	public static final int filled = 2131296470;
	public static final int fixed = 2131296471;
	public static final int forever = 2131296472;
	/**
	 * The frag_akwk_ names occupy 2131296473 to 2131296486, 14 constants. Their next segment
	 * orders them as all, notVer, tab, ver, then viewpager, since 'a' < 'n' < 't' < 'v' and "ver_"
	 * sorts before "vie".
	 */
	public static final int frag_akwk_all_fab = 2131296473;
	public static final int frag_akwk_all_progressBar = 2131296474;
	public static final int frag_akwk_all_recyclerView = 2131296475;
	public static final int frag_akwk_all_swipe = 2131296476;
	public static final int frag_akwk_notVer_fab = 2131296477;
	public static final int frag_akwk_notVer_progressBar = 2131296478;
	public static final int frag_akwk_notVer_recyclerView = 2131296479;
	public static final int frag_akwk_notVer_swipe = 2131296480;
	public static final int frag_akwk_tab = 2131296481;
	public static final int frag_akwk_ver_fab = 2131296482;
	public static final int frag_akwk_ver_progressBar = 2131296483;
	public static final int frag_akwk_ver_recyclerView = 2131296484;
	public static final int frag_akwk_ver_swipe = 2131296485;
	public static final int frag_akwk_viewpager = 2131296486;
	/**
	 * Every fragment_ name follows every frag_ name because at the fifth character '_' (95) is
	 * below 'm' (109). So fragment_aa2_kwk_progressBar takes 2131296487, right after
	 * frag_akwk_viewpager.
	 */
	public static final int fragment_aa2_kwk_progressBar = 2131296487;
	public static final int fragment_aa2_kwk_recyclerView = 2131296488;
	public static final int fragment_aa2_kwk_textView3 = 2131296489;
	public static final int fragment_akwk_toolbar = 2131296490;
	public static final int fragment_data_dpt_cek_nik_btn = 2131296491;
	public static final int fragment_data_dpt_cek_progressBar = 2131296492;
	public static final int fragment_data_dpt_nik_input = 2131296493;
	public static final int fragment_data_dpt_recyclerView = 2131296494;
	/**
	 * fragment_generate_aa1 (2131296495) and fragment_generate_aa1_image (2131296496) alternate
	 * with the aa2 and aa3 pairs. Each base name is immediately followed by its _image form.
	 */
	public static final int fragment_generate_aa1 = 2131296495;
	public static final int fragment_generate_aa1_image = 2131296496;
	public static final int fragment_generate_aa2 = 2131296497;
	public static final int fragment_generate_aa2_image = 2131296498;
	public static final int fragment_generate_aa3 = 2131296499;
	public static final int fragment_generate_aa3_image = 2131296500;
	public static final int fragment_generate_appBar = 2131296501;
	public static final int fragment_generate_toolbar = 2131296502;
	public static final int fragment_profile_alamat = 2131296503;
	public static final int fragment_profile_appBar = 2131296504;
	public static final int fragment_profile_change_password = 2131296505;
	public static final int fragment_profile_foto = 2131296506;
	public static final int fragment_profile_kabupaten = 2131296507;
	public static final int fragment_profile_kecamatan = 2131296508;
	public static final int fragment_profile_kelurahan = 2131296509;
	public static final int fragment_profile_logout = 2131296510;
	public static final int fragment_profile_nama = 2131296511;
	public static final int fragment_profile_nik = 2131296512;
	public static final int fragment_profile_noHp = 2131296513;
	public static final int fragment_profile_toolbar = 2131296514;
	public static final int fragment_profile_tps = 2131296515;
	public static final int fragment_verification_appBar = 2131296516;
	public static final int fragment_verification_tab = 2131296517;
	public static final int fragment_verification_toolbar = 2131296518;
	public static final int fragment_verification_viewPager = 2131296519;
	/**
	 * The generate_aa1_ names hold 2131296520 to 2131296525 (six). generate_aa2_ holds 2131296526
	 * to 2131296532 (seven), and generate_aa3_ holds 2131296533 to 2131296545 (thirteen).
	 */
	public static final int generate_aa1_appBar = 2131296520;
	public static final int generate_aa1_btn = 2131296521;
	public static final int generate_aa1_input_nkk = 2131296522;
	public static final int generate_aa1_progressBar = 2131296523;
	public static final int generate_aa1_recView = 2131296524;
	public static final int generate_aa1_toolbar = 2131296525;
	public static final int generate_aa2_appBar = 2131296526;
	public static final int generate_aa2_btn = 2131296527;
	public static final int generate_aa2_input_nkk = 2131296528;
	public static final int generate_aa2_progressBar = 2131296529;
	public static final int generate_aa2_recView = 2131296530;
	public static final int generate_aa2_root_layout = 2131296531;
	public static final int generate_aa2_toolbar = 2131296532;
	/**
	 * generate_aa3_a_akwk (2131296533) precedes generate_aa3_akwk (2131296534) because, after the
	 * shared "a", '_' (95) is below 'k' (107).
	 */
	public static final int generate_aa3_a_akwk = 2131296533;
	public static final int generate_aa3_akwk = 2131296534;
	public static final int generate_aa3_appBar = 2131296535;
	public static final int generate_aa3_btn = 2131296536;
	public static final int generate_aa3_disabilitas = 2131296537;
	public static final int generate_aa3_progressBar = 2131296538;
	public static final int generate_aa3_result = 2131296539;
	public static final int generate_aa3_root = 2131296540;
	public static final int generate_aa3_scroll = 2131296541;
	public static final int generate_aa3_tms = 2131296542;
	public static final int generate_aa3_toolbar = 2131296543;
	public static final int generate_aa3_update = 2131296544;
	public static final int generate_aa3_warning = 2131296545;
	public static final int ghost_view = 2131296546;
	public static final int ghost_view_holder = 2131296547;
	public static final int gone = 2131296548;
	/**
	 * group_divider (2131296549) comes before groups (2131296550) since '_' is below 's' at the
	 * sixth character.
	 */
	public static final int group_divider = 2131296549;
	public static final int groups = 2131296550;
	public static final int home = 2131296551;
	public static final int homeAsUp = 2131296552;
	public static final int horizontal = 2131296553;
	public static final int icon = 2131296554;
	public static final int icon_group = 2131296555;
	public static final int ifRoom = 2131296556;
	public static final int image = 2131296557;
	/**
	 * imageView (2131296558) falls between image (2131296557) and image_view_crop (2131296559).
	 * 'V' (86) is above the end of "image" yet below '_' (95).
	 */
	public static final int imageView = 2131296558;
	public static final int image_view_crop = 2131296559;
	public static final int image_view_logo = 2131296560;
	public static final int image_view_state_aspect_ratio = 2131296561;
	public static final int image_view_state_rotate = 2131296562;
	public static final int image_view_state_scale = 2131296563;
	public static final int info = 2131296564;
	/**
	 * input_pass_baru_konfirmasi extends input_pass_baru, so it sorts right after it at
	 * 2131296566. input_pass_lama follows at 2131296567.
	 */
	public static final int input_pass_baru = 2131296565;
	public static final int input_pass_baru_konfirmasi = 2131296566;
	public static final int input_pass_lama = 2131296567;
	public static final int invisible = 2131296568;
	public static final int italic = 2131296569;
	public static final int item_touch_helper_previous_elevation = 2131296570;
	public static final int labeled = 2131296571;
	public static final int largeLabel = 2131296572;
	public static final int layout_aspect_ratio = 2131296573;
	public static final int layout_rotate_wheel = 2131296574;
	public static final int layout_scale_wheel = 2131296575;
	public static final int left = 2131296576;
	public static final int left_chevron = 2131296577;
	public static final int line1 = 2131296578;
	public static final int line3 = 2131296579;
	/**
	 * listMode (2131296580) precedes list_item (2131296581) because 'M' (77) is below '_' (95).
	 */
	public static final int listMode = 2131296580;
	public static final int list_item = 2131296581;
	public static final int literal = 2131296582;
	/**
	 * The five login_ names run from 2131296583 to 2131296587. login_et_password precedes
	 * login_et_username ('p' below 'u').
	 */
	public static final int login_btn_login = 2131296583;
	public static final int login_et_password = 2131296584;
	public static final int login_et_username = 2131296585;
	public static final int login_progressBar = 2131296586;
	public static final int login_version = 2131296587;
	public static final int masked = 2131296588;
	/**
	 * The md_ names occupy 2131296589 to 2131296609, 21 constants. They end before media_actions
	 * because 'd' sorts below 'e' at the second character.
	 */
	public static final int md_button_layout = 2131296589;
	public static final int md_button_negative = 2131296590;
	public static final int md_button_neutral = 2131296591;
	public static final int md_button_positive = 2131296592;
	public static final int md_checkbox_prompt = 2131296593;
	public static final int md_content_layout = 2131296594;
	public static final int md_control = 2131296595;
	public static final int md_grid_icon = 2131296596;
	public static final int md_grid_title = 2131296597;
	public static final int md_icon_title = 2131296598;
	public static final int md_input_layout = 2131296599;
	public static final int md_input_message = 2131296600;
	public static final int md_recyclerview_content = 2131296601;
	public static final int md_root = 2131296602;
	public static final int md_root_bottom_sheet = 2131296603;
	public static final int md_scrollview_content = 2131296604;
	public static final int md_scrollview_frame_content = 2131296605;
	public static final int md_text_message = 2131296606;
	public static final int md_text_title = 2131296607;
	public static final int md_title = 2131296608;
	public static final int md_title_layout = 2131296609;
	public static final int media_actions = 2131296610;
	public static final int menu_crop = 2131296611;
	public static final int menu_loader = 2131296612;
	public static final int message = 2131296613;
	public static final int middle = 2131296614;
	public static final int mini = 2131296615;
	public static final int month_list = 2131296616;
	/**
	 * The two mtrl_ names (2131296617 and 2131296618) follow month_list and precede multiply. 'o'
	 * < 't' < 'u' at the second character sets that order.
	 */
	public static final int mtrl_child_content_container = 2131296617;
	public static final int mtrl_internal_children_alpha_tag = 2131296618;
	public static final int multiply = 2131296619;
	public static final int navigation_header_container = 2131296620;
	public static final int never = 2131296621;
	public static final int none = 2131296622;
	public static final int normal = 2131296623;
	public static final int notification_background = 2131296624;
	public static final int notification_main_column = 2131296625;
	public static final int notification_main_column_container = 2131296626;
	public static final int off = 2131296627;
	public static final int on = 2131296628;
	public static final int option_dpt_detail = 2131296629;
	public static final int outline = 2131296630;
	public static final int packed = 2131296631;
	public static final int parallax = 2131296632;
	public static final int parent = 2131296633;
	public static final int parentPanel = 2131296634;
	/**
	 * parent_matrix (2131296635) comes after parentPanel (2131296634) because 'P' (80) is below
	 * '_' (95) after "parent".
	 */
	public static final int parent_matrix = 2131296635;
	public static final int percent = 2131296636;
	public static final int pin = 2131296637;
	public static final int progress_circular = 2131296638;
	public static final int progress_horizontal = 2131296639;
	public static final int radio = 2131296640;
	public static final int recycler_view_kk = 2131296641;
	public static final int right = 2131296642;
	public static final int right_chevron = 2131296643;
	public static final int right_icon = 2131296644;
	public static final int right_side = 2131296645;
	public static final int rotate_scroll_wheel = 2131296646;
	public static final int save_non_transition_alpha = 2131296647;
	public static final int save_overlay_view = 2131296648;
	public static final int scale_scroll_wheel = 2131296649;
	public static final int screen = 2131296650;
	public static final int scroll = 2131296651;
	public static final int scrollIndicatorDown = 2131296652;
	public static final int scrollIndicatorUp = 2131296653;
	/**
	 * scrollView (2131296654) precedes scrollable (2131296655) because capital 'V' (86) is below
	 * lowercase 'a' (97).
	 */
	public static final int scrollView = 2131296654;
	public static final int scrollable = 2131296655;
	public static final int search_badge = 2131296656;
	public static final int search_bar = 2131296657;
	public static final int search_button = 2131296658;
	public static final int search_close_btn = 2131296659;
	public static final int search_edit_frame = 2131296660;
	public static final int search_go_btn = 2131296661;
	public static final int search_mag_icon = 2131296662;
	public static final int search_menu_search = 2131296663;
	public static final int search_menu_sort = 2131296664;
	public static final int search_plate = 2131296665;
	public static final int search_src_text = 2131296666;
	public static final int search_voice_btn = 2131296667;
	public static final int select_dialog_listview = 2131296668;
	/**
	 * selected (2131296669) follows select_dialog_listview (2131296668) since '_' is below 'e'
	 * after "select".
	 */
	public static final int selected = 2131296669;
	public static final int shortcut = 2131296670;
	public static final int showCustom = 2131296671;
	public static final int showHome = 2131296672;
	public static final int showTitle = 2131296673;
	public static final int smallLabel = 2131296674;
	public static final int snackbar_action = 2131296675;
	public static final int snackbar_text = 2131296676;
	public static final int snap = 2131296677;
	public static final int snapMargins = 2131296678;
	public static final int spacer = 2131296679;
	public static final int split_action_bar = 2131296680;
	public static final int spread = 2131296681;
	public static final int spread_inside = 2131296682;
	public static final int src_atop = 2131296683;
	public static final int src_in = 2131296684;
	public static final int src_over = 2131296685;
	/**
	 * The five srl_classics_ names hold 2131296686 through 2131296690 in the order arrow, center,
	 * progress, title, update.
	 */
	public static final int srl_classics_arrow = 2131296686;
	public static final int srl_classics_center = 2131296687;
	public static final int srl_classics_progress = 2131296688;
	public static final int srl_classics_title = 2131296689;
	public static final int srl_classics_update = 2131296690;
	public static final int standard = 2131296691;
	public static final int start = 2131296692;
	/**
	 * state_aspect_ratio shares its trailing words with image_view_state_aspect_ratio yet holds
	 * 2131296693, against 2131296561 for the longer name. A value identifies one full name, never
	 * a shared suffix.
	 */
	public static final int state_aspect_ratio = 2131296693;
	public static final int state_rotate = 2131296694;
	public static final int state_scale = 2131296695;
	public static final int status_bar_latest_event_content = 2131296696;
	public static final int stretch = 2131296697;
	public static final int submenuarrow = 2131296698;
	public static final int submit_area = 2131296699;
	public static final int tabMode = 2131296700;
	/**
	 * The eight tag_ names form the run 2131296701 to 2131296708. tag_screen_reader_focusable and
	 * tag_transition_group sort after the tag_accessibility_ names because 's' and 't' are above
	 * 'a'.
	 */
	public static final int tag_accessibility_actions = 2131296701;
	public static final int tag_accessibility_clickable_spans = 2131296702;
	public static final int tag_accessibility_heading = 2131296703;
	public static final int tag_accessibility_pane_title = 2131296704;
	public static final int tag_screen_reader_focusable = 2131296705;
	public static final int tag_transition_group = 2131296706;
	public static final int tag_unhandled_key_event_manager = 2131296707;
	public static final int tag_unhandled_key_listeners = 2131296708;
	public static final int text = 2131296709;
	public static final int text2 = 2131296710;
	public static final int textInputLayout = 2131296711;
	public static final int textInputLayout2 = 2131296712;
	public static final int textSpacerNoButtons = 2131296713;
	public static final int textSpacerNoTitle = 2131296714;
	public static final int textStart = 2131296715;
	public static final int textView = 2131296716;
	/**
	 * textView10 (2131296717) directly follows textView (2131296716), while textView2 sits at
	 * 2131296722. Suffix digits again compare as characters: textView8 is the highest of the group
	 * at 2131296733.
	 */
	public static final int textView10 = 2131296717;
	public static final int textView12 = 2131296718;
	public static final int textView14 = 2131296719;
	public static final int textView16 = 2131296720;
	public static final int textView18 = 2131296721;
	public static final int textView2 = 2131296722;
	public static final int textView20 = 2131296723;
	public static final int textView22 = 2131296724;
	public static final int textView24 = 2131296725;
	public static final int textView26 = 2131296726;
	public static final int textView27 = 2131296727;
	public static final int textView3 = 2131296728;
	public static final int textView4 = 2131296729;
	public static final int textView5 = 2131296730;
	public static final int textView6 = 2131296731;
	public static final int textView7 = 2131296732;
	public static final int textView8 = 2131296733;
	/**
	 * text_input_password_toggle (2131296734) comes after textView8 because '_' (95) is above 'V'
	 * (86). textinput_counter (2131296738) follows text_view_scale because '_' is below 'i' (105).
	 */
	public static final int text_input_password_toggle = 2131296734;
	public static final int text_view_crop = 2131296735;
	public static final int text_view_rotate = 2131296736;
	public static final int text_view_scale = 2131296737;
	public static final int textinput_counter = 2131296738;
	public static final int textinput_error = 2131296739;
	public static final int textinput_helper_text = 2131296740;
	public static final int time = 2131296741;
	public static final int title = 2131296742;
	public static final int titleDividerNoCustom = 2131296743;
	public static final int title_template = 2131296744;
	/**
	 * toolbar (2131296745) directly precedes toolbar_title (2131296746) by the prefix rule. top
	 * then follows because "too" sorts below "top".
	 */
	public static final int toolbar = 2131296745;
	public static final int toolbar_title = 2131296746;
	public static final int top = 2131296747;
	public static final int topPanel = 2131296748;
	public static final int touch_outside = 2131296749;
	/**
	 * The five transition_ names take 2131296750 to 2131296754. The three ucrop names that follow
	 * take 2131296755 to 2131296757.
	 */
	public static final int transition_current_scene = 2131296750;
	public static final int transition_layout_save = 2131296751;
	public static final int transition_position = 2131296752;
	public static final int transition_scene_layoutid_cache = 2131296753;
	public static final int transition_transform = 2131296754;
	public static final int ucrop = 2131296755;
	public static final int ucrop_frame = 2131296756;
	public static final int ucrop_photobox = 2131296757;
	public static final int unchecked = 2131296758;
	public static final int uniform = 2131296759;
	public static final int unlabeled = 2131296760;
	public static final int up = 2131296761;
	public static final int upper = 2131296762;
	public static final int useLogo = 2131296763;
	/**
	 * The verification_detail_ names span 2131296764 to 2131296798, 35 constants. Each _edit or
	 * _layout variant sits directly after its shorter base name, such as verification_detail_rt
	 * (2131296782) and verification_detail_rt_edit (2131296783).
	 */
	public static final int verification_detail_alamat = 2131296764;
	public static final int verification_detail_alamat_edit = 2131296765;
	public static final int verification_detail_appBar = 2131296766;
	public static final int verification_detail_disabilitas = 2131296767;
	public static final int verification_detail_disabilitas_edit = 2131296768;
	public static final int verification_detail_foto_kk = 2131296769;
	public static final int verification_detail_foto_kk_view = 2131296770;
	public static final int verification_detail_foto_ktp = 2131296771;
	public static final int verification_detail_foto_ktp_view = 2131296772;
	public static final int verification_detail_jenkel = 2131296773;
	public static final int verification_detail_keterangan = 2131296774;
	public static final int verification_detail_keterangan_layout = 2131296775;
	public static final int verification_detail_nama = 2131296776;
	public static final int verification_detail_nik = 2131296777;
	public static final int verification_detail_nkk = 2131296778;
	public static final int verification_detail_nkk_edit = 2131296779;
	public static final int verification_detail_progressBar = 2131296780;
	public static final int verification_detail_proses_btn = 2131296781;
	public static final int verification_detail_rt = 2131296782;
	public static final int verification_detail_rt_edit = 2131296783;
	public static final int verification_detail_rw = 2131296784;
	public static final int verification_detail_rw_edit = 2131296785;
	public static final int verification_detail_scroll_layout = 2131296786;
	public static final int verification_detail_status = 2131296787;
	public static final int verification_detail_status_data = 2131296788;
	public static final int verification_detail_status_data_layout = 2131296789;
	public static final int verification_detail_status_edit = 2131296790;
	public static final int verification_detail_status_layout = 2131296791;
	public static final int verification_detail_status_ms = 2131296792;
	public static final int verification_detail_status_ms_layout = 2131296793;
	public static final int verification_detail_status_tms = 2131296794;
	public static final int verification_detail_status_tms_layout = 2131296795;
	public static final int verification_detail_tglLahir = 2131296796;
	public static final int verification_detail_tmpLahir = 2131296797;
	public static final int verification_detail_toolbar = 2131296798;
	/**
	 * verifikasi_aa2_ names (2131296799 to 2131296805) follow every verification_ name because the
	 * seventh character compares 'c' (99) against 'k' (107).
	 */
	public static final int verifikasi_aa2_appBar = 2131296799;
	public static final int verifikasi_aa2_btn = 2131296800;
	public static final int verifikasi_aa2_menu_filter = 2131296801;
	public static final int verifikasi_aa2_menu_search = 2131296802;
	public static final int verifikasi_aa2_progressBar = 2131296803;
	public static final int verifikasi_aa2_recyclerView = 2131296804;
	public static final int verifikasi_aa2_toolbar = 2131296805;
	/**
	 * vertical (2131296806) comes after both verif groups since its fourth character 't' is above
	 * 'i'.
	 */
	public static final int vertical = 2131296806;
	public static final int view_offset_helper = 2131296807;
	public static final int view_overlay = 2131296808;
	public static final int visible = 2131296809;
	public static final int withText = 2131296810;
	/**
	 * wrap, wrap_content and wrapper_controls take 2131296811 to 2131296813 in that order. wrap is
	 * a prefix of the others, and '_' sorts below 'p' at the fifth character.
	 */
	public static final int wrap = 2131296811;
	public static final int wrap_content = 2131296812;
	public static final int wrapper_controls = 2131296813;
	public static final int wrapper_reset_rotate = 2131296814;
	public static final int wrapper_rotate_by_angle = 2131296815;
	public static final int wrapper_states = 2131296816;
	public static final int year_list = 2131296817;
	/**
	 * The last value, 2131296818, equals 2131296256 plus 562. That matches 563 names with no value
	 * skipped or repeated anywhere in the run.
	 */
	public static final int year_month_list_divider = 2131296818;
}
