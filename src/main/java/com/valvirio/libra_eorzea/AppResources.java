/*
 * Mirrors the build-generated Android R resource table as nine static nested holder classes, one
 * per resource kind: animations, colors, dimensions, drawables, styles, raw files, layouts,
 * booleans and view IDs. Each field is a public static final int taken from the R field of the
 * same name in the matching R nested class, so callers can write AppResources.ColorIds.txt_gold
 * where they would otherwise write R.color.txt_gold. Nothing here holds mutable state, runs logic
 * or needs a call order. Every value is an opaque resource ID meant to be handed to Android APIs
 * that look resources up by ID, and the holder class it sits in is the only record of which lookup
 * it suits.
 */
package com.valvirio.libra_eorzea;

/**
 * R is used without an import, so it resolves to the R class generated for package
 * com.valvirio.libra_eorzea, and moving this class to another package breaks every initializer
 * below unless an import is added. The outer class holds no fields of its own and acts only as a
 * namespace. The type system cannot tell the kinds apart because every field is a plain int, so
 * the nested class name is the only guard against passing, say, a layout ID where a view ID is
 * expected.
 */
public final class AppResources {

	/**
	 * Animation resource IDs, suitable for calls such as AnimationUtils.loadAnimation or for
	 * fragment transaction animation arguments. If the R fields are compile-time constants, as the
	 * static final copies here then also are, Java inlines these values into every class that
	 * reads them, so those classes must be recompiled whenever resource IDs are regenerated.
	 */
	public static final class AnimIds {
		/**
		 * Named as an interpolator curve rather than an enter or exit step, unlike the six
		 * fragment_ entries below, so it is not one half of a transition pair and should not be
		 * passed where an enter or exit animation is expected.
		 */
		public static final int decelerate_quint = R.anim.decelerate_quint;
		/**
		 * The fade entries come as an enter and exit pair. A fragment transaction that takes
		 * separate enter and exit animations would normally receive both halves of the same pair,
		 * so that the incoming and outgoing fragments move in step.
		 */
		public static final int fragment_fade_enter = R.anim.fragment_fade_enter;
		public static final int fragment_fade_exit = R.anim.fragment_fade_exit;
		/**
		 * slide_left_enter and slide_left_exit form one direction of slide. Mixing a left enter
		 * with a right exit in one transaction makes the two fragments slide in opposite
		 * directions at once.
		 */
		public static final int fragment_slide_left_enter = R.anim.fragment_slide_left_enter;
		public static final int fragment_slide_left_exit = R.anim.fragment_slide_left_exit;
		/**
		 * The right-slide pair mirrors the left pair above. Keeping the two directions as separate
		 * named fields lets forward and backward navigation choose opposite pairs without
		 * computing anything at run time.
		 */
		public static final int fragment_slide_right_enter = R.anim.fragment_slide_right_enter;
		public static final int fragment_slide_right_exit = R.anim.fragment_slide_right_exit;
	}

	/**
	 * Color resource IDs, not color values. An ID must be resolved first, for example with
	 * Resources.getColor or ContextCompat.getColor, before it is used as a color. Passing
	 * ColorIds.txt_black straight to TextView.setTextColor(int) makes Android read the ID integer
	 * as an ARGB value and paint an arbitrary color without any error being raised.
	 */
	public static final class ColorIds {
		/**
		 * The annotation colors come in matched triples across the bg_, border_ and txt_ prefixes
		 * for blue, green and orange: three hues and three roles, nine fields in all. A new
		 * annotation hue needs all three roles added together, or a view that sets background,
		 * border and text by hue name will lack one of them.
		 */
		public static final int bg_annotation_blue = R.color.bg_annotation_blue;
		public static final int bg_annotation_green = R.color.bg_annotation_green;
		public static final int bg_annotation_orange = R.color.bg_annotation_orange;
		/**
		 * The bg_ entries are listed in plain lexicographic name order, not grouped by shade, so
		 * bg_black, bg_dark, bg_light and bg_white end up scattered among the other background
		 * names. Order carries no meaning here and new entries can go anywhere, but keeping them
		 * sorted makes a missing or duplicate name easy to spot.
		 */
		public static final int bg_black = R.color.bg_black;
		public static final int bg_bread_crumb = R.color.bg_bread_crumb;
		public static final int bg_dark = R.color.bg_dark;
		/**
		 * Error styling is split over three colors, bg_error, border_error and txt_error,
		 * following the same background, border and text split as the annotation colors. Code that
		 * draws an error box from these needs all three to stay present.
		 */
		public static final int bg_error = R.color.bg_error;
		public static final int bg_light = R.color.bg_light;
		/**
		 * bg_list_selected pairs with border_list_selected further down. Because the fields are
		 * sorted by name, the pair sits eight entries apart rather than side by side.
		 */
		public static final int bg_list_selected = R.color.bg_list_selected;
		public static final int bg_semi_black = R.color.bg_semi_black;
		public static final int bg_white = R.color.bg_white;
		public static final int border_annotation_blue = R.color.border_annotation_blue;
		public static final int border_annotation_green = R.color.border_annotation_green;
		public static final int border_annotation_orange = R.color.border_annotation_orange;
		public static final int border_error = R.color.border_error;
		public static final int border_list_selected = R.color.border_list_selected;
		/**
		 * The line_ colors stand apart from bg_ and border_ by prefix only. The compiler cannot
		 * stop a line color being used as a background, so the prefix is the only signal of
		 * intended use.
		 */
		public static final int line_data_section = R.color.line_data_section;
		public static final int line_item_basic_param = R.color.line_item_basic_param;
		public static final int line_list_separator = R.color.line_list_separator;
		/**
		 * list_item and list_item_dark are a two-state pair distinguished by suffix alone. As with
		 * all IDs here, the dark variant is a separate resource with its own ID, not a modifier
		 * applied to list_item.
		 */
		public static final int list_item = R.color.list_item;
		public static final int list_item_dark = R.color.list_item_dark;
		public static final int txt_annotation_blue = R.color.txt_annotation_blue;
		public static final int txt_annotation_green = R.color.txt_annotation_green;
		public static final int txt_annotation_orange = R.color.txt_annotation_orange;
		/**
		 * The txt_ colors from here to the end of ColorIds follow lexicographic order, which puts
		 * weak and light variants after their bases, for example txt_brown, then txt_light_brown,
		 * then txt_weak_brown further down.
		 */
		public static final int txt_black = R.color.txt_black;
		public static final int txt_blue = R.color.txt_blue;
		public static final int txt_brown = R.color.txt_brown;
		/**
		 * This is the only text color named after a specific piece of content rather than a hue or
		 * a general role, so changing it affects only the place that reads this one field.
		 */
		public static final int txt_content_boss_name = R.color.txt_content_boss_name;
		public static final int txt_dark_silver = R.color.txt_dark_silver;
		public static final int txt_error = R.color.txt_error;
		public static final int txt_gold = R.color.txt_gold;
		public static final int txt_gray = R.color.txt_gray;
		public static final int txt_green = R.color.txt_green;
		public static final int txt_light_brown = R.color.txt_light_brown;
		public static final int txt_light_gold = R.color.txt_light_gold;
		public static final int txt_light_gray = R.color.txt_light_gray;
		public static final int txt_light_silver = R.color.txt_light_silver;
		public static final int txt_pink = R.color.txt_pink;
		/**
		 * txt_shadow sits among the text colors even though its name points to a shadow rather
		 * than glyph color. An API that takes a shadow color as an int still needs the resolved
		 * color value, not this ID.
		 */
		public static final int txt_shadow = R.color.txt_shadow;
		public static final int txt_silver = R.color.txt_silver;
		public static final int txt_weak_brown = R.color.txt_weak_brown;
		public static final int txt_weak_silver = R.color.txt_weak_silver;
		public static final int txt_white = R.color.txt_white;
	}

	/**
	 * Dimension resource IDs. Resources.getDimension returns a float in pixels,
	 * getDimensionPixelSize rounds that to an int and getDimensionPixelOffset truncates it.
	 * Passing one of these IDs directly as a pixel size uses the ID integer itself as the size.
	 */
	public static final class DimenIds {
		/**
		 * The number in each font_size_ name is part of the identifier only. The size actually
		 * applied comes from the dimension resource, so the name and the value can drift apart
		 * without any compiler check.
		 */
		public static final int font_size_18 = R.dimen.font_size_18;
		public static final int font_size_20 = R.dimen.font_size_20;
		public static final int font_size_24 = R.dimen.font_size_24;
		public static final int font_size_26 = R.dimen.font_size_26;
		public static final int font_size_28 = R.dimen.font_size_28;
		public static final int font_size_36 = R.dimen.font_size_36;
		public static final int font_size_44 = R.dimen.font_size_44;
		/**
		 * Four row-height tiers follow a naming scale: little_narrow, narrow, normal and wide.
		 * Code that picks a tier by name must use one of exactly these four, because no other
		 * listrow_height_ field exists.
		 */
		public static final int listrow_height_little_narrow = R.dimen.listrow_height_little_narrow;
		public static final int listrow_height_narrow = R.dimen.listrow_height_narrow;
		public static final int listrow_height_normal = R.dimen.listrow_height_normal;
		public static final int listrow_height_wide = R.dimen.listrow_height_wide;
		/**
		 * The left and right row heights are separate from the four-tier scale above, so a row
		 * measured with listrow_left_height does not change when the shared tiers are retuned.
		 */
		public static final int listrow_left_height = R.dimen.listrow_left_height;
		public static final int listrow_right_height = R.dimen.listrow_right_height;
		/**
		 * The only spacing dimension in this holder. Like the font sizes, its numeric suffix is
		 * just part of the name.
		 */
		public static final int padding_10 = R.dimen.padding_10;
	}

	/**
	 * Drawable resource IDs, for use with calls such as ImageView.setImageResource,
	 * View.setBackgroundResource or ContextCompat.getDrawable. Several naming schemes run through
	 * this list: language suffixes _de, _en, _fr and _ja; state pairs with _on and _off; selector_
	 * counterparts; and numbered series. Each variant is still its own field with its own ID, so
	 * code that builds a variant from a base name must find an exact match among the names below.
	 */
	public static final class DrawableIds {
		/**
		 * The drawable annotation backgrounds use the same three hues as the bg_annotation_ colors
		 * in ColorIds. The names look alike, but one is a drawable ID and the other a color ID,
		 * and the two cannot be swapped.
		 */
		public static final int annotation_bg_blue = R.drawable.annotation_bg_blue;
		public static final int annotation_bg_green = R.drawable.annotation_bg_green;
		public static final int annotation_bg_orange = R.drawable.annotation_bg_orange;
		/**
		 * bar and bar_base form a two-layer pair by name; whatever draws them must supply both
		 * IDs, since neither references the other from here.
		 */
		public static final int bar = R.drawable.bar;
		public static final int bar_base = R.drawable.bar_base;
		/**
		 * The beast_icon_ names end in long fixed suffixes that must match the drawable file names
		 * character for character. Any code that looks one of these up from a string must
		 * reproduce the suffix exactly, and a drawable whose file is renamed needs its field
		 * renamed too, or compilation fails because R no longer has the old name.
		 */
		public static final int beast_icon_0fcc7cfcd40415b9bf7a9ef119f0ee3fad7da7c3 = R.drawable.beast_icon_0fcc7cfcd40415b9bf7a9ef119f0ee3fad7da7c3;
		public static final int beast_icon_22d100d85ad48e1b7ffd5d374347c5a93cf5a9c7 = R.drawable.beast_icon_22d100d85ad48e1b7ffd5d374347c5a93cf5a9c7;
		public static final int beast_icon_4acb8f763544e6c449e98fd50b416ee20687484e = R.drawable.beast_icon_4acb8f763544e6c449e98fd50b416ee20687484e;
		public static final int beast_icon_748217a28be06ace7690b2220d46c4684ad210fd = R.drawable.beast_icon_748217a28be06ace7690b2220d46c4684ad210fd;
		public static final int beast_icon_77bee10d5b0774595b651b8a1df626df67f507ca = R.drawable.beast_icon_77bee10d5b0774595b651b8a1df626df67f507ca;
		public static final int beast_icon_9fc12e8431f02293c744d3aca6768b1f323433ab = R.drawable.beast_icon_9fc12e8431f02293c744d3aca6768b1f323433ab;
		public static final int beast_icon_b0c9d213bac1e5b2fb602ff2e116ac165c1a84ed = R.drawable.beast_icon_b0c9d213bac1e5b2fb602ff2e116ac165c1a84ed;
		public static final int beast_icon_bf144b714a30398364731998f1f6779744e4fb73 = R.drawable.beast_icon_bf144b714a30398364731998f1f6779744e4fb73;
		public static final int beast_icon_c0c3d052c97de69402b8e8fd687e37a4891d0123 = R.drawable.beast_icon_c0c3d052c97de69402b8e8fd687e37a4891d0123;
		public static final int beast_icon_df448e0f6786b8d23916cd923f64758e4cd0ddf0 = R.drawable.beast_icon_df448e0f6786b8d23916cd923f64758e4cd0ddf0;
		/**
		 * blue_button, button_bg and red_button are separate drawables. Nothing in this holder
		 * ties a color name to a function, so the meaning of blue or red is decided by the code
		 * that reads these fields.
		 */
		public static final int blue_button = R.drawable.blue_button;
		public static final int button_bg = R.drawable.button_bg;
		/**
		 * Three separate no-image drawables exist in this holder: character_no_image here, noimage
		 * and item_not_exists_64. Each has its own ID, so a fallback chosen for characters does
		 * not carry over to items.
		 */
		public static final int character_no_image = R.drawable.character_no_image;
		/**
		 * Status drawables form a grid of five stats, cp, gp, hp, mp and tp, by four language
		 * suffixes, de, en, fr and ja, for 20 fields. Code that picks one by stat and language
		 * needs all 20 present. Adding a fifth language means adding five fields, one per stat, or
		 * that language has no match for some stat.
		 */
		public static final int character_status_cp_de = R.drawable.character_status_cp_de;
		public static final int character_status_cp_en = R.drawable.character_status_cp_en;
		public static final int character_status_cp_fr = R.drawable.character_status_cp_fr;
		public static final int character_status_cp_ja = R.drawable.character_status_cp_ja;
		public static final int character_status_gp_de = R.drawable.character_status_gp_de;
		public static final int character_status_gp_en = R.drawable.character_status_gp_en;
		public static final int character_status_gp_fr = R.drawable.character_status_gp_fr;
		public static final int character_status_gp_ja = R.drawable.character_status_gp_ja;
		public static final int character_status_hp_de = R.drawable.character_status_hp_de;
		public static final int character_status_hp_en = R.drawable.character_status_hp_en;
		public static final int character_status_hp_fr = R.drawable.character_status_hp_fr;
		public static final int character_status_hp_ja = R.drawable.character_status_hp_ja;
		public static final int character_status_mp_de = R.drawable.character_status_mp_de;
		public static final int character_status_mp_en = R.drawable.character_status_mp_en;
		public static final int character_status_mp_fr = R.drawable.character_status_mp_fr;
		public static final int character_status_mp_ja = R.drawable.character_status_mp_ja;
		public static final int character_status_tp_de = R.drawable.character_status_tp_de;
		public static final int character_status_tp_en = R.drawable.character_status_tp_en;
		public static final int character_status_tp_fr = R.drawable.character_status_tp_fr;
		public static final int character_status_tp_ja = R.drawable.character_status_tp_ja;
		/**
		 * The checkbox drawables form a base plus _off and _on trio. The trio shows up again in
		 * home_search, home_search_delete and menu_search, all using suffix order on then off only
		 * by the alphabet.
		 */
		public static final int checkbox = R.drawable.checkbox;
		public static final int checkbox_off = R.drawable.checkbox_off;
		public static final int checkbox_on = R.drawable.checkbox_on;
		/**
		 * There are 32 classjob_icon_ fields. Thirty are per-job names and two, base and base_s,
		 * carry no job. Each of the 30 job names also appears among the classjob_label_ entries,
		 * so an icon can be paired with a label by the same base name.
		 */
		public static final int classjob_icon_alchemist = R.drawable.classjob_icon_alchemist;
		public static final int classjob_icon_arcanist = R.drawable.classjob_icon_arcanist;
		public static final int classjob_icon_archer = R.drawable.classjob_icon_archer;
		public static final int classjob_icon_armourer = R.drawable.classjob_icon_armourer;
		public static final int classjob_icon_bard = R.drawable.classjob_icon_bard;
		/**
		 * base and base_s are the only classjob_icon_ entries with no language or job in their
		 * name. Code iterating the job names must skip them, or it will look for a
		 * classjob_label_base that does not exist.
		 */
		public static final int classjob_icon_base = R.drawable.classjob_icon_base;
		public static final int classjob_icon_base_s = R.drawable.classjob_icon_base_s;
		public static final int classjob_icon_black = R.drawable.classjob_icon_black;
		public static final int classjob_icon_blacksmith = R.drawable.classjob_icon_blacksmith;
		public static final int classjob_icon_conjurer = R.drawable.classjob_icon_conjurer;
		public static final int classjob_icon_culinarian = R.drawable.classjob_icon_culinarian;
		public static final int classjob_icon_dragon = R.drawable.classjob_icon_dragon;
		public static final int classjob_icon_fisherman = R.drawable.classjob_icon_fisherman;
		public static final int classjob_icon_gladiator = R.drawable.classjob_icon_gladiator;
		public static final int classjob_icon_goldsmith = R.drawable.classjob_icon_goldsmith;
		public static final int classjob_icon_harvester = R.drawable.classjob_icon_harvester;
		public static final int classjob_icon_knight = R.drawable.classjob_icon_knight;
		public static final int classjob_icon_lancer = R.drawable.classjob_icon_lancer;
		public static final int classjob_icon_marauder = R.drawable.classjob_icon_marauder;
		public static final int classjob_icon_miner = R.drawable.classjob_icon_miner;
		public static final int classjob_icon_monk = R.drawable.classjob_icon_monk;
		public static final int classjob_icon_ninja = R.drawable.classjob_icon_ninja;
		public static final int classjob_icon_pugilist = R.drawable.classjob_icon_pugilist;
		public static final int classjob_icon_scholar = R.drawable.classjob_icon_scholar;
		public static final int classjob_icon_summoner = R.drawable.classjob_icon_summoner;
		public static final int classjob_icon_tanner = R.drawable.classjob_icon_tanner;
		public static final int classjob_icon_thaumaturge = R.drawable.classjob_icon_thaumaturge;
		public static final int classjob_icon_thief = R.drawable.classjob_icon_thief;
		public static final int classjob_icon_warrior = R.drawable.classjob_icon_warrior;
		public static final int classjob_icon_weaver = R.drawable.classjob_icon_weaver;
		public static final int classjob_icon_white = R.drawable.classjob_icon_white;
		public static final int classjob_icon_woodworker = R.drawable.classjob_icon_woodworker;
		/**
		 * The classjob_label_ block holds 30 job names, each with de, en, fr and ja variants, for
		 * 120 fields. A lookup for label, job and language succeeds only for those four suffixes,
		 * and a job added to the icon list needs four label fields here as well.
		 */
		public static final int classjob_label_alchemist_de = R.drawable.classjob_label_alchemist_de;
		public static final int classjob_label_alchemist_en = R.drawable.classjob_label_alchemist_en;
		public static final int classjob_label_alchemist_fr = R.drawable.classjob_label_alchemist_fr;
		public static final int classjob_label_alchemist_ja = R.drawable.classjob_label_alchemist_ja;
		public static final int classjob_label_arcanist_de = R.drawable.classjob_label_arcanist_de;
		public static final int classjob_label_arcanist_en = R.drawable.classjob_label_arcanist_en;
		public static final int classjob_label_arcanist_fr = R.drawable.classjob_label_arcanist_fr;
		public static final int classjob_label_arcanist_ja = R.drawable.classjob_label_arcanist_ja;
		public static final int classjob_label_archer_de = R.drawable.classjob_label_archer_de;
		public static final int classjob_label_archer_en = R.drawable.classjob_label_archer_en;
		public static final int classjob_label_archer_fr = R.drawable.classjob_label_archer_fr;
		public static final int classjob_label_archer_ja = R.drawable.classjob_label_archer_ja;
		public static final int classjob_label_armourer_de = R.drawable.classjob_label_armourer_de;
		public static final int classjob_label_armourer_en = R.drawable.classjob_label_armourer_en;
		public static final int classjob_label_armourer_fr = R.drawable.classjob_label_armourer_fr;
		public static final int classjob_label_armourer_ja = R.drawable.classjob_label_armourer_ja;
		public static final int classjob_label_bard_de = R.drawable.classjob_label_bard_de;
		public static final int classjob_label_bard_en = R.drawable.classjob_label_bard_en;
		public static final int classjob_label_bard_fr = R.drawable.classjob_label_bard_fr;
		public static final int classjob_label_bard_ja = R.drawable.classjob_label_bard_ja;
		public static final int classjob_label_black_de = R.drawable.classjob_label_black_de;
		public static final int classjob_label_black_en = R.drawable.classjob_label_black_en;
		public static final int classjob_label_black_fr = R.drawable.classjob_label_black_fr;
		public static final int classjob_label_black_ja = R.drawable.classjob_label_black_ja;
		public static final int classjob_label_blacksmith_de = R.drawable.classjob_label_blacksmith_de;
		public static final int classjob_label_blacksmith_en = R.drawable.classjob_label_blacksmith_en;
		public static final int classjob_label_blacksmith_fr = R.drawable.classjob_label_blacksmith_fr;
		public static final int classjob_label_blacksmith_ja = R.drawable.classjob_label_blacksmith_ja;
		public static final int classjob_label_conjurer_de = R.drawable.classjob_label_conjurer_de;
		public static final int classjob_label_conjurer_en = R.drawable.classjob_label_conjurer_en;
		public static final int classjob_label_conjurer_fr = R.drawable.classjob_label_conjurer_fr;
		public static final int classjob_label_conjurer_ja = R.drawable.classjob_label_conjurer_ja;
		public static final int classjob_label_culinarian_de = R.drawable.classjob_label_culinarian_de;
		public static final int classjob_label_culinarian_en = R.drawable.classjob_label_culinarian_en;
		public static final int classjob_label_culinarian_fr = R.drawable.classjob_label_culinarian_fr;
		public static final int classjob_label_culinarian_ja = R.drawable.classjob_label_culinarian_ja;
		/**
		 * The middle of the classjob_label_ block keeps strict alphabetical order by job, then
		 * language, so a misspelt or missing language entry shows up as a broken four-line rhythm
		 * when the block is scanned.
		 */
		public static final int classjob_label_dragon_de = R.drawable.classjob_label_dragon_de;
		public static final int classjob_label_dragon_en = R.drawable.classjob_label_dragon_en;
		public static final int classjob_label_dragon_fr = R.drawable.classjob_label_dragon_fr;
		public static final int classjob_label_dragon_ja = R.drawable.classjob_label_dragon_ja;
		public static final int classjob_label_fisherman_de = R.drawable.classjob_label_fisherman_de;
		public static final int classjob_label_fisherman_en = R.drawable.classjob_label_fisherman_en;
		public static final int classjob_label_fisherman_fr = R.drawable.classjob_label_fisherman_fr;
		public static final int classjob_label_fisherman_ja = R.drawable.classjob_label_fisherman_ja;
		public static final int classjob_label_gladiator_de = R.drawable.classjob_label_gladiator_de;
		public static final int classjob_label_gladiator_en = R.drawable.classjob_label_gladiator_en;
		public static final int classjob_label_gladiator_fr = R.drawable.classjob_label_gladiator_fr;
		public static final int classjob_label_gladiator_ja = R.drawable.classjob_label_gladiator_ja;
		public static final int classjob_label_goldsmith_de = R.drawable.classjob_label_goldsmith_de;
		public static final int classjob_label_goldsmith_en = R.drawable.classjob_label_goldsmith_en;
		public static final int classjob_label_goldsmith_fr = R.drawable.classjob_label_goldsmith_fr;
		public static final int classjob_label_goldsmith_ja = R.drawable.classjob_label_goldsmith_ja;
		public static final int classjob_label_harvester_de = R.drawable.classjob_label_harvester_de;
		public static final int classjob_label_harvester_en = R.drawable.classjob_label_harvester_en;
		public static final int classjob_label_harvester_fr = R.drawable.classjob_label_harvester_fr;
		public static final int classjob_label_harvester_ja = R.drawable.classjob_label_harvester_ja;
		public static final int classjob_label_knight_de = R.drawable.classjob_label_knight_de;
		public static final int classjob_label_knight_en = R.drawable.classjob_label_knight_en;
		public static final int classjob_label_knight_fr = R.drawable.classjob_label_knight_fr;
		public static final int classjob_label_knight_ja = R.drawable.classjob_label_knight_ja;
		public static final int classjob_label_lancer_de = R.drawable.classjob_label_lancer_de;
		public static final int classjob_label_lancer_en = R.drawable.classjob_label_lancer_en;
		public static final int classjob_label_lancer_fr = R.drawable.classjob_label_lancer_fr;
		public static final int classjob_label_lancer_ja = R.drawable.classjob_label_lancer_ja;
		public static final int classjob_label_marauder_de = R.drawable.classjob_label_marauder_de;
		public static final int classjob_label_marauder_en = R.drawable.classjob_label_marauder_en;
		public static final int classjob_label_marauder_fr = R.drawable.classjob_label_marauder_fr;
		public static final int classjob_label_marauder_ja = R.drawable.classjob_label_marauder_ja;
		public static final int classjob_label_miner_de = R.drawable.classjob_label_miner_de;
		public static final int classjob_label_miner_en = R.drawable.classjob_label_miner_en;
		public static final int classjob_label_miner_fr = R.drawable.classjob_label_miner_fr;
		public static final int classjob_label_miner_ja = R.drawable.classjob_label_miner_ja;
		public static final int classjob_label_monk_de = R.drawable.classjob_label_monk_de;
		public static final int classjob_label_monk_en = R.drawable.classjob_label_monk_en;
		public static final int classjob_label_monk_fr = R.drawable.classjob_label_monk_fr;
		public static final int classjob_label_monk_ja = R.drawable.classjob_label_monk_ja;
		public static final int classjob_label_ninja_de = R.drawable.classjob_label_ninja_de;
		public static final int classjob_label_ninja_en = R.drawable.classjob_label_ninja_en;
		public static final int classjob_label_ninja_fr = R.drawable.classjob_label_ninja_fr;
		public static final int classjob_label_ninja_ja = R.drawable.classjob_label_ninja_ja;
		public static final int classjob_label_pugilist_de = R.drawable.classjob_label_pugilist_de;
		public static final int classjob_label_pugilist_en = R.drawable.classjob_label_pugilist_en;
		public static final int classjob_label_pugilist_fr = R.drawable.classjob_label_pugilist_fr;
		public static final int classjob_label_pugilist_ja = R.drawable.classjob_label_pugilist_ja;
		public static final int classjob_label_scholar_de = R.drawable.classjob_label_scholar_de;
		public static final int classjob_label_scholar_en = R.drawable.classjob_label_scholar_en;
		public static final int classjob_label_scholar_fr = R.drawable.classjob_label_scholar_fr;
		public static final int classjob_label_scholar_ja = R.drawable.classjob_label_scholar_ja;
		public static final int classjob_label_summoner_de = R.drawable.classjob_label_summoner_de;
		public static final int classjob_label_summoner_en = R.drawable.classjob_label_summoner_en;
		public static final int classjob_label_summoner_fr = R.drawable.classjob_label_summoner_fr;
		public static final int classjob_label_summoner_ja = R.drawable.classjob_label_summoner_ja;
		public static final int classjob_label_tanner_de = R.drawable.classjob_label_tanner_de;
		public static final int classjob_label_tanner_en = R.drawable.classjob_label_tanner_en;
		public static final int classjob_label_tanner_fr = R.drawable.classjob_label_tanner_fr;
		public static final int classjob_label_tanner_ja = R.drawable.classjob_label_tanner_ja;
		/**
		 * The last labels of the block keep the same four-suffix pattern through to woodworker,
		 * which ends both the label and the icon lists, giving 30 jobs in each.
		 */
		public static final int classjob_label_thaumaturge_de = R.drawable.classjob_label_thaumaturge_de;
		public static final int classjob_label_thaumaturge_en = R.drawable.classjob_label_thaumaturge_en;
		public static final int classjob_label_thaumaturge_fr = R.drawable.classjob_label_thaumaturge_fr;
		public static final int classjob_label_thaumaturge_ja = R.drawable.classjob_label_thaumaturge_ja;
		public static final int classjob_label_thief_de = R.drawable.classjob_label_thief_de;
		public static final int classjob_label_thief_en = R.drawable.classjob_label_thief_en;
		public static final int classjob_label_thief_fr = R.drawable.classjob_label_thief_fr;
		public static final int classjob_label_thief_ja = R.drawable.classjob_label_thief_ja;
		public static final int classjob_label_warrior_de = R.drawable.classjob_label_warrior_de;
		public static final int classjob_label_warrior_en = R.drawable.classjob_label_warrior_en;
		public static final int classjob_label_warrior_fr = R.drawable.classjob_label_warrior_fr;
		public static final int classjob_label_warrior_ja = R.drawable.classjob_label_warrior_ja;
		public static final int classjob_label_weaver_de = R.drawable.classjob_label_weaver_de;
		public static final int classjob_label_weaver_en = R.drawable.classjob_label_weaver_en;
		public static final int classjob_label_weaver_fr = R.drawable.classjob_label_weaver_fr;
		public static final int classjob_label_weaver_ja = R.drawable.classjob_label_weaver_ja;
		public static final int classjob_label_white_de = R.drawable.classjob_label_white_de;
		public static final int classjob_label_white_en = R.drawable.classjob_label_white_en;
		public static final int classjob_label_white_fr = R.drawable.classjob_label_white_fr;
		public static final int classjob_label_white_ja = R.drawable.classjob_label_white_ja;
		public static final int classjob_label_woodworker_de = R.drawable.classjob_label_woodworker_de;
		public static final int classjob_label_woodworker_en = R.drawable.classjob_label_woodworker_en;
		public static final int classjob_label_woodworker_fr = R.drawable.classjob_label_woodworker_fr;
		public static final int classjob_label_woodworker_ja = R.drawable.classjob_label_woodworker_ja;
		/**
		 * Two header backgrounds exist, common_header_bg here and global_header_bg further down,
		 * matching the separate common_contents_header layout and global_header style. Each header
		 * type takes its own ID.
		 */
		public static final int common_header_bg = R.drawable.common_header_bg;
		/**
		 * The content_icon_ group has three members: boss, pvpexp and pvppoint. A new content icon
		 * must follow this prefix to stay grouped in sorted order.
		 */
		public static final int content_icon_boss = R.drawable.content_icon_boss;
		public static final int content_icon_pvpexp = R.drawable.content_icon_pvpexp;
		public static final int content_icon_pvppoint = R.drawable.content_icon_pvppoint;
		/**
		 * crest_bg and crest_bg_100 are separate drawables. The _100 suffix is part of the name,
		 * and nothing here converts between the two.
		 */
		public static final int crest_bg = R.drawable.crest_bg;
		public static final int crest_bg_100 = R.drawable.crest_bg_100;
		/**
		 * The currency_ names, like beast_icon_ above, end in long fixed suffixes copied straight
		 * from the drawable file names. Lookups by string must match them exactly, and the
		 * suffixes carry no order that code can rely on beyond their sorted position.
		 */
		public static final int currency_0c802168589d1ce1e0f5d95f687927d08dec8a27 = R.drawable.currency_0c802168589d1ce1e0f5d95f687927d08dec8a27;
		public static final int currency_1c915b4141dcc76486fd34208dc5cff08e5f602e = R.drawable.currency_1c915b4141dcc76486fd34208dc5cff08e5f602e;
		public static final int currency_24944bd6fe70d8ec067b0dca27fc62c8edb4f8fa = R.drawable.currency_24944bd6fe70d8ec067b0dca27fc62c8edb4f8fa;
		public static final int currency_309d8b4b1bc2b603197902dfda5898626a71e63b = R.drawable.currency_309d8b4b1bc2b603197902dfda5898626a71e63b;
		public static final int currency_38ae724731a8253971763cf3e0f54bddd5dc6a40 = R.drawable.currency_38ae724731a8253971763cf3e0f54bddd5dc6a40;
		public static final int currency_507c01de00764ec093fe50734580add1137050de = R.drawable.currency_507c01de00764ec093fe50734580add1137050de;
		public static final int currency_5d9d7d5028e5bfd8ae94a94bd61f700d7f2568f4 = R.drawable.currency_5d9d7d5028e5bfd8ae94a94bd61f700d7f2568f4;
		public static final int currency_5dbdc05d78614b0a9eee1f9b6b8b3c22bdd03c64 = R.drawable.currency_5dbdc05d78614b0a9eee1f9b6b8b3c22bdd03c64;
		public static final int currency_5e65f931562e04e90b3c7ae1df10d448db3001f0 = R.drawable.currency_5e65f931562e04e90b3c7ae1df10d448db3001f0;
		public static final int currency_5ffc58e8c3bc2b55712882335668f8260f037d0d = R.drawable.currency_5ffc58e8c3bc2b55712882335668f8260f037d0d;
		public static final int currency_75d0fa77077f907daaefdacc0722e9a2aae043fc = R.drawable.currency_75d0fa77077f907daaefdacc0722e9a2aae043fc;
		public static final int currency_7633626ea56c22fb075b97e0a55e9fee199f9672 = R.drawable.currency_7633626ea56c22fb075b97e0a55e9fee199f9672;
		public static final int currency_7d29c3bfbca317250ebe8c1c931fd6f7f51e4366 = R.drawable.currency_7d29c3bfbca317250ebe8c1c931fd6f7f51e4366;
		public static final int currency_7e7efcf724521b6d2bd3be0516651a202368c7e1 = R.drawable.currency_7e7efcf724521b6d2bd3be0516651a202368c7e1;
		public static final int currency_9cb34e7bd3881b1bef7ebe1f44fd5261c2f47c53 = R.drawable.currency_9cb34e7bd3881b1bef7ebe1f44fd5261c2f47c53;
		public static final int currency_a137ce97bcd8756807864aed72ffbe9591d80b08 = R.drawable.currency_a137ce97bcd8756807864aed72ffbe9591d80b08;
		public static final int currency_a23d8d84ba0d8862aadfdb1d50b8ace04485c881 = R.drawable.currency_a23d8d84ba0d8862aadfdb1d50b8ace04485c881;
		public static final int currency_c0ab26644dbfbbb65677b317a523db0a7617c829 = R.drawable.currency_c0ab26644dbfbbb65677b317a523db0a7617c829;
		public static final int currency_c7be471257e72812eb73b6314d34a61a9e7d3461 = R.drawable.currency_c7be471257e72812eb73b6314d34a61a9e7d3461;
		public static final int currency_d3e2cdeece683079787f1368c639f42ab95d8f20 = R.drawable.currency_d3e2cdeece683079787f1368c639f42ab95d8f20;
		public static final int currency_ed434b42d503436545b27fcbe53dc497559a7164 = R.drawable.currency_ed434b42d503436545b27fcbe53dc497559a7164;
		/**
		 * Background drawables named for single screens, such as eorzea_time_bg and error_bg, sit
		 * alphabetically among the shared ones, so their position says nothing about scope.
		 */
		public static final int eorzea_time_bg = R.drawable.eorzea_time_bg;
		public static final int error_bg = R.drawable.error_bg;
		/**
		 * The gcrank_ series numbers ranks 1 to 20 without zero padding, and the fields are sorted
		 * as strings, not numbers. So the order runs 1, 10, 11, up to 19, then 2, 20, 3, up to 9.
		 * Code must build the name from the number, as gcrank_gridania_ followed by the rank, and
		 * not rely on field order. There are 20 fields per town.
		 */
		public static final int gcrank_gridania_1 = R.drawable.gcrank_gridania_1;
		public static final int gcrank_gridania_10 = R.drawable.gcrank_gridania_10;
		public static final int gcrank_gridania_11 = R.drawable.gcrank_gridania_11;
		public static final int gcrank_gridania_12 = R.drawable.gcrank_gridania_12;
		public static final int gcrank_gridania_13 = R.drawable.gcrank_gridania_13;
		public static final int gcrank_gridania_14 = R.drawable.gcrank_gridania_14;
		public static final int gcrank_gridania_15 = R.drawable.gcrank_gridania_15;
		public static final int gcrank_gridania_16 = R.drawable.gcrank_gridania_16;
		public static final int gcrank_gridania_17 = R.drawable.gcrank_gridania_17;
		public static final int gcrank_gridania_18 = R.drawable.gcrank_gridania_18;
		public static final int gcrank_gridania_19 = R.drawable.gcrank_gridania_19;
		public static final int gcrank_gridania_2 = R.drawable.gcrank_gridania_2;
		public static final int gcrank_gridania_20 = R.drawable.gcrank_gridania_20;
		public static final int gcrank_gridania_3 = R.drawable.gcrank_gridania_3;
		public static final int gcrank_gridania_4 = R.drawable.gcrank_gridania_4;
		public static final int gcrank_gridania_5 = R.drawable.gcrank_gridania_5;
		public static final int gcrank_gridania_6 = R.drawable.gcrank_gridania_6;
		public static final int gcrank_gridania_7 = R.drawable.gcrank_gridania_7;
		public static final int gcrank_gridania_8 = R.drawable.gcrank_gridania_8;
		public static final int gcrank_gridania_9 = R.drawable.gcrank_gridania_9;
		/**
		 * Same 20-rank series for the second town key. The key used here is limsa, while the town_
		 * drawable further down spells the same key limsalominsa, so a key string built for one
		 * group does not work for the other.
		 */
		public static final int gcrank_limsa_1 = R.drawable.gcrank_limsa_1;
		public static final int gcrank_limsa_10 = R.drawable.gcrank_limsa_10;
		public static final int gcrank_limsa_11 = R.drawable.gcrank_limsa_11;
		public static final int gcrank_limsa_12 = R.drawable.gcrank_limsa_12;
		public static final int gcrank_limsa_13 = R.drawable.gcrank_limsa_13;
		public static final int gcrank_limsa_14 = R.drawable.gcrank_limsa_14;
		public static final int gcrank_limsa_15 = R.drawable.gcrank_limsa_15;
		public static final int gcrank_limsa_16 = R.drawable.gcrank_limsa_16;
		public static final int gcrank_limsa_17 = R.drawable.gcrank_limsa_17;
		public static final int gcrank_limsa_18 = R.drawable.gcrank_limsa_18;
		public static final int gcrank_limsa_19 = R.drawable.gcrank_limsa_19;
		public static final int gcrank_limsa_2 = R.drawable.gcrank_limsa_2;
		public static final int gcrank_limsa_20 = R.drawable.gcrank_limsa_20;
		public static final int gcrank_limsa_3 = R.drawable.gcrank_limsa_3;
		public static final int gcrank_limsa_4 = R.drawable.gcrank_limsa_4;
		public static final int gcrank_limsa_5 = R.drawable.gcrank_limsa_5;
		public static final int gcrank_limsa_6 = R.drawable.gcrank_limsa_6;
		public static final int gcrank_limsa_7 = R.drawable.gcrank_limsa_7;
		public static final int gcrank_limsa_8 = R.drawable.gcrank_limsa_8;
		public static final int gcrank_limsa_9 = R.drawable.gcrank_limsa_9;
		/**
		 * Third 20-rank series, keyed uldah, which matches both town_uldah and
		 * quest_icon_gcseals_uldah. In all, gcrank_ holds 60 fields, three towns times ranks 1 to
		 * 20, and a rank above 20 or below 1 has no drawable.
		 */
		public static final int gcrank_uldah_1 = R.drawable.gcrank_uldah_1;
		public static final int gcrank_uldah_10 = R.drawable.gcrank_uldah_10;
		public static final int gcrank_uldah_11 = R.drawable.gcrank_uldah_11;
		public static final int gcrank_uldah_12 = R.drawable.gcrank_uldah_12;
		public static final int gcrank_uldah_13 = R.drawable.gcrank_uldah_13;
		public static final int gcrank_uldah_14 = R.drawable.gcrank_uldah_14;
		public static final int gcrank_uldah_15 = R.drawable.gcrank_uldah_15;
		public static final int gcrank_uldah_16 = R.drawable.gcrank_uldah_16;
		public static final int gcrank_uldah_17 = R.drawable.gcrank_uldah_17;
		public static final int gcrank_uldah_18 = R.drawable.gcrank_uldah_18;
		public static final int gcrank_uldah_19 = R.drawable.gcrank_uldah_19;
		public static final int gcrank_uldah_2 = R.drawable.gcrank_uldah_2;
		public static final int gcrank_uldah_20 = R.drawable.gcrank_uldah_20;
		public static final int gcrank_uldah_3 = R.drawable.gcrank_uldah_3;
		public static final int gcrank_uldah_4 = R.drawable.gcrank_uldah_4;
		public static final int gcrank_uldah_5 = R.drawable.gcrank_uldah_5;
		public static final int gcrank_uldah_6 = R.drawable.gcrank_uldah_6;
		public static final int gcrank_uldah_7 = R.drawable.gcrank_uldah_7;
		public static final int gcrank_uldah_8 = R.drawable.gcrank_uldah_8;
		public static final int gcrank_uldah_9 = R.drawable.gcrank_uldah_9;
		public static final int global_header_bg = R.drawable.global_header_bg;
		/**
		 * gradient_home and gradient_splash are separate drawables. The splash gradient pairs in
		 * name with the splash_view layout, but nothing here links the two.
		 */
		public static final int gradient_home = R.drawable.gradient_home;
		public static final int gradient_splash = R.drawable.gradient_splash;
		/**
		 * Twelve guardian_ drawables, one per name. A lookup built from a name must match the
		 * spelling here exactly, such as naldthal as a single word.
		 */
		public static final int guardian_althyk = R.drawable.guardian_althyk;
		public static final int guardian_azeyma = R.drawable.guardian_azeyma;
		public static final int guardian_byregot = R.drawable.guardian_byregot;
		public static final int guardian_halone = R.drawable.guardian_halone;
		public static final int guardian_llymlaen = R.drawable.guardian_llymlaen;
		public static final int guardian_menphina = R.drawable.guardian_menphina;
		public static final int guardian_naldthal = R.drawable.guardian_naldthal;
		public static final int guardian_nophica = R.drawable.guardian_nophica;
		public static final int guardian_nymeia = R.drawable.guardian_nymeia;
		public static final int guardian_oschon = R.drawable.guardian_oschon;
		public static final int guardian_rhalgr = R.drawable.guardian_rhalgr;
		public static final int guardian_thaliak = R.drawable.guardian_thaliak;
		/**
		 * Five header buttons, equipment, home, login, my and search, each come in three forms: a
		 * plain drawable, an _on drawable and a selector_header_bt_ drawable further down, for 15
		 * fields. Adding a header button means adding all three, or a state lookup by name will
		 * fail for the missing form.
		 */
		public static final int header_bt_equipment = R.drawable.header_bt_equipment;
		public static final int header_bt_equipment_on = R.drawable.header_bt_equipment_on;
		public static final int header_bt_home = R.drawable.header_bt_home;
		public static final int header_bt_home_on = R.drawable.header_bt_home_on;
		public static final int header_bt_login = R.drawable.header_bt_login;
		public static final int header_bt_login_on = R.drawable.header_bt_login_on;
		public static final int header_bt_my = R.drawable.header_bt_my;
		public static final int header_bt_my_on = R.drawable.header_bt_my_on;
		public static final int header_bt_search = R.drawable.header_bt_search;
		public static final int header_bt_search_on = R.drawable.header_bt_search_on;
		public static final int header_line = R.drawable.header_line;
		/**
		 * heavy_dot has two colored variants, blue and gold, alongside the plain one. Each is a
		 * separate resource, not a tint applied at run time.
		 */
		public static final int heavy_dot = R.drawable.heavy_dot;
		public static final int heavy_dot_blue = R.drawable.heavy_dot_blue;
		public static final int heavy_dot_gold = R.drawable.heavy_dot_gold;
		/**
		 * The home_ drawables cover the artwork and two search controls, search and search_delete.
		 * Each control has a base plus _off and _on pair, giving six fields across the two.
		 */
		public static final int home_artwork = R.drawable.home_artwork;
		public static final int home_search = R.drawable.home_search;
		public static final int home_search_delete = R.drawable.home_search_delete;
		public static final int home_search_delete_off = R.drawable.home_search_delete_off;
		public static final int home_search_delete_on = R.drawable.home_search_delete_on;
		public static final int home_search_off = R.drawable.home_search_off;
		public static final int home_search_on = R.drawable.home_search_on;
		/**
		 * The hq state icons put the state in the middle, hq_off_icon and hq_on_icon, unlike the
		 * suffix form used by option_icon and option_icon_on. Name-building code has to follow
		 * each group's own pattern.
		 */
		public static final int hq_off_icon = R.drawable.hq_off_icon;
		public static final int hq_on_icon = R.drawable.hq_on_icon;
		/**
		 * Unlike most drawables here, ic_launcher's resource name is also commonly referenced from
		 * the manifest. Renaming the resource changes both this field and whatever refers to it
		 * there.
		 */
		public static final int ic_launcher = R.drawable.ic_launcher;
		/**
		 * Four item-attribute badges, bind, ex, rare and, below, hq, follow the language scheme
		 * except icon_hq and icon_linkshell, which have no language suffix. Code that appends a
		 * language suffix must not do so for those two, since icon_hq_en does not exist.
		 */
		public static final int icon_bind_de = R.drawable.icon_bind_de;
		public static final int icon_bind_en = R.drawable.icon_bind_en;
		public static final int icon_bind_fr = R.drawable.icon_bind_fr;
		public static final int icon_bind_ja = R.drawable.icon_bind_ja;
		public static final int icon_ex_de = R.drawable.icon_ex_de;
		public static final int icon_ex_en = R.drawable.icon_ex_en;
		public static final int icon_ex_fr = R.drawable.icon_ex_fr;
		public static final int icon_ex_ja = R.drawable.icon_ex_ja;
		public static final int icon_hq = R.drawable.icon_hq;
		public static final int icon_linkshell = R.drawable.icon_linkshell;
		public static final int icon_rare_de = R.drawable.icon_rare_de;
		public static final int icon_rare_en = R.drawable.icon_rare_en;
		public static final int icon_rare_fr = R.drawable.icon_rare_fr;
		public static final int icon_rare_ja = R.drawable.icon_rare_ja;
		/**
		 * item_attr_ex and item_attr_rare are language-free counterparts of the icon_ex_ and
		 * icon_rare_ sets above; they have different IDs and are not variants of the same
		 * resource.
		 */
		public static final int item_attr_ex = R.drawable.item_attr_ex;
		public static final int item_attr_rare = R.drawable.item_attr_rare;
		/**
		 * One item_icon_ drawable per equipment slot name plus item_icon_base and item_icon_cover.
		 * The slot names match the *_item view IDs in ViewIds except ring, which has a single
		 * drawable here while the views split into left_ring_item and right_ring_item. Both ring
		 * views therefore map to this one icon name.
		 */
		public static final int item_icon_base = R.drawable.item_icon_base;
		public static final int item_icon_belt = R.drawable.item_icon_belt;
		public static final int item_icon_body = R.drawable.item_icon_body;
		public static final int item_icon_cover = R.drawable.item_icon_cover;
		public static final int item_icon_ears = R.drawable.item_icon_ears;
		public static final int item_icon_feet = R.drawable.item_icon_feet;
		public static final int item_icon_hands = R.drawable.item_icon_hands;
		public static final int item_icon_head = R.drawable.item_icon_head;
		public static final int item_icon_legs = R.drawable.item_icon_legs;
		public static final int item_icon_main_hand = R.drawable.item_icon_main_hand;
		public static final int item_icon_neck = R.drawable.item_icon_neck;
		public static final int item_icon_off_hand = R.drawable.item_icon_off_hand;
		public static final int item_icon_ring = R.drawable.item_icon_ring;
		public static final int item_icon_soul_crystal = R.drawable.item_icon_soul_crystal;
		public static final int item_icon_wrists = R.drawable.item_icon_wrists;
		/**
		 * The _64 suffix is part of the resource name only. The image's real size comes from the
		 * drawable file, so code should not read a pixel size off the name.
		 */
		public static final int item_not_exists_64 = R.drawable.item_not_exists_64;
		/**
		 * A background for selected list rows, separate from the bg_list_selected and
		 * border_list_selected colors; setting a view background to this takes the drawable ID,
		 * not either color ID.
		 */
		public static final int list_item_selected_bg = R.drawable.list_item_selected_bg;
		/**
		 * Twelve frames, loading_00 to loading_11, are zero-padded, so unlike the gcrank_ series
		 * their string order equals their numeric order. A frame name built from an index n in the
		 * range 0 to 11 needs two digits, for example loading_07 for 7.
		 */
		public static final int loading_00 = R.drawable.loading_00;
		public static final int loading_01 = R.drawable.loading_01;
		public static final int loading_02 = R.drawable.loading_02;
		public static final int loading_03 = R.drawable.loading_03;
		public static final int loading_04 = R.drawable.loading_04;
		public static final int loading_05 = R.drawable.loading_05;
		public static final int loading_06 = R.drawable.loading_06;
		public static final int loading_07 = R.drawable.loading_07;
		public static final int loading_08 = R.drawable.loading_08;
		public static final int loading_09 = R.drawable.loading_09;
		public static final int loading_10 = R.drawable.loading_10;
		public static final int loading_11 = R.drawable.loading_11;
		/**
		 * loading_animation is a separate drawable ID from the twelve loading_ frames. Whether it
		 * references them is settled by the drawable resource itself, not by anything here.
		 */
		public static final int loading_animation = R.drawable.loading_animation;
		/**
		 * Login token buttons have three per-language sets, plain, _on and
		 * selector_login_bt_token_, each in four languages, for 12 fields. Unlike the header
		 * buttons, the language suffix comes after the _on marker, as in login_bt_token_on_en.
		 */
		public static final int login_bt_token_de = R.drawable.login_bt_token_de;
		public static final int login_bt_token_en = R.drawable.login_bt_token_en;
		public static final int login_bt_token_fr = R.drawable.login_bt_token_fr;
		public static final int login_bt_token_ja = R.drawable.login_bt_token_ja;
		public static final int login_bt_token_on_de = R.drawable.login_bt_token_on_de;
		public static final int login_bt_token_on_en = R.drawable.login_bt_token_on_en;
		public static final int login_bt_token_on_fr = R.drawable.login_bt_token_on_fr;
		public static final int login_bt_token_on_ja = R.drawable.login_bt_token_on_ja;
		/**
		 * lschange_icon, lschange_icon_on and selector_lschange_icon form the same three-part
		 * state group used by option_icon, refresh_icon and search_option_icon.
		 */
		public static final int lschange_icon = R.drawable.lschange_icon;
		public static final int lschange_icon_on = R.drawable.lschange_icon_on;
		/**
		 * Two numbered mark series of three each. The 96 in mark_96_ is a fixed part of the name,
		 * so mark_96_2 and mark_2 are unrelated IDs that only share a naming pattern.
		 */
		public static final int mark_1 = R.drawable.mark_1;
		public static final int mark_2 = R.drawable.mark_2;
		public static final int mark_3 = R.drawable.mark_3;
		public static final int mark_96_1 = R.drawable.mark_96_1;
		public static final int mark_96_2 = R.drawable.mark_96_2;
		public static final int mark_96_3 = R.drawable.mark_96_3;
		/**
		 * Materia icons come in two series, a and b, each numbered 01 to 05 with zero padding.
		 * Names built from an index must pad to two digits, and any index outside 1 to 5 matches
		 * no field.
		 */
		public static final int materia_a_icon_01 = R.drawable.materia_a_icon_01;
		public static final int materia_a_icon_02 = R.drawable.materia_a_icon_02;
		public static final int materia_a_icon_03 = R.drawable.materia_a_icon_03;
		public static final int materia_a_icon_04 = R.drawable.materia_a_icon_04;
		public static final int materia_a_icon_05 = R.drawable.materia_a_icon_05;
		public static final int materia_b_icon_01 = R.drawable.materia_b_icon_01;
		public static final int materia_b_icon_02 = R.drawable.materia_b_icon_02;
		public static final int materia_b_icon_03 = R.drawable.materia_b_icon_03;
		public static final int materia_b_icon_04 = R.drawable.materia_b_icon_04;
		public static final int materia_b_icon_05 = R.drawable.materia_b_icon_05;
		/**
		 * materia_slot exists both here as a drawable and in ViewIds as a view ID. The two fields
		 * have the same name but different values, so DrawableIds.materia_slot passed to
		 * findViewById finds nothing.
		 */
		public static final int materia_slot = R.drawable.materia_slot;
		/**
		 * menu_search repeats the base, _off and _on trio used by checkbox and the home search
		 * controls.
		 */
		public static final int menu_search = R.drawable.menu_search;
		public static final int menu_search_off = R.drawable.menu_search_off;
		public static final int menu_search_on = R.drawable.menu_search_on;
		/**
		 * noimage is a general fallback distinct from character_no_image and item_not_exists_64.
		 * Choosing the wrong one shows the wrong placeholder but raises no error.
		 */
		public static final int noimage = R.drawable.noimage;
		/**
		 * option_icon and option_icon_on pair with selector_option_icon below. The selector is
		 * listed apart from its states only because of name sorting.
		 */
		public static final int option_icon = R.drawable.option_icon;
		public static final int option_icon_on = R.drawable.option_icon_on;
		/**
		 * Pattern frames come in three kinds, clearcolor, color and nocolor, each with a _small
		 * size variant, for six fields. Size is chosen by name here, not by scaling one drawable.
		 */
		public static final int pattern_clearcolor_frame = R.drawable.pattern_clearcolor_frame;
		public static final int pattern_clearcolor_frame_small = R.drawable.pattern_clearcolor_frame_small;
		public static final int pattern_color_frame = R.drawable.pattern_color_frame;
		public static final int pattern_color_frame_small = R.drawable.pattern_color_frame_small;
		public static final int pattern_nocolor_frame = R.drawable.pattern_nocolor_frame;
		public static final int pattern_nocolor_frame_small = R.drawable.pattern_nocolor_frame_small;
		/**
		 * pulldown is a single drawable with no state variants, unlike most control images in this
		 * holder.
		 */
		public static final int pulldown = R.drawable.pulldown;
		/**
		 * quest_icon_ covers the reward kinds named in this group. The three allagan_tomestone_
		 * variants and the gcseals_ variants share prefixes so a kind can be chosen by suffix.
		 */
		public static final int quest_icon_action = R.drawable.quest_icon_action;
		public static final int quest_icon_allagan_tomestone_mythology = R.drawable.quest_icon_allagan_tomestone_mythology;
		public static final int quest_icon_allagan_tomestone_philosophy = R.drawable.quest_icon_allagan_tomestone_philosophy;
		public static final int quest_icon_allagan_tomestone_soldiery = R.drawable.quest_icon_allagan_tomestone_soldiery;
		public static final int quest_icon_emote = R.drawable.quest_icon_emote;
		public static final int quest_icon_exp = R.drawable.quest_icon_exp;
		/**
		 * The gcseals_ icons cover common plus the three town keys gridania, limsa and uldah.
		 * These are the same keys as in gcrank_, so a town key string works for both groups.
		 */
		public static final int quest_icon_gcseals_common = R.drawable.quest_icon_gcseals_common;
		public static final int quest_icon_gcseals_gridania = R.drawable.quest_icon_gcseals_gridania;
		public static final int quest_icon_gcseals_limsa = R.drawable.quest_icon_gcseals_limsa;
		public static final int quest_icon_gcseals_uldah = R.drawable.quest_icon_gcseals_uldah;
		public static final int quest_icon_gil = R.drawable.quest_icon_gil;
		/**
		 * quest_level_bg is a background drawable, not an icon, even though it sorts among the
		 * quest_ entries.
		 */
		public static final int quest_level_bg = R.drawable.quest_level_bg;
		public static final int red_button = R.drawable.red_button;
		/**
		 * refresh_icon, refresh_icon_on and selector_refresh_icon complete another three-part
		 * state group.
		 */
		public static final int refresh_icon = R.drawable.refresh_icon;
		public static final int refresh_icon_on = R.drawable.refresh_icon_on;
		public static final int search_option_icon = R.drawable.search_option_icon;
		public static final int search_option_icon_on = R.drawable.search_option_icon_on;
		public static final int search_option_ok_btn = R.drawable.search_option_ok_btn;
		/**
		 * Section header backgrounds come in a plain, gold and silver version. The two metal names
		 * parallel the instance_content_detail_defeat_reward_header_gold and _silver layouts, but
		 * the two groups are separate resources.
		 */
		public static final int section_header_bg = R.drawable.section_header_bg;
		public static final int section_header_bg_gold = R.drawable.section_header_bg_gold;
		public static final int section_header_bg_silver = R.drawable.section_header_bg_silver;
		/**
		 * Five selector_header_bt_ drawables complete the header button sets begun at header_bt_.
		 * Each selector name is the plain name with a selector_ prefix.
		 */
		public static final int selector_header_bt_equipment = R.drawable.selector_header_bt_equipment;
		public static final int selector_header_bt_home = R.drawable.selector_header_bt_home;
		public static final int selector_header_bt_login = R.drawable.selector_header_bt_login;
		public static final int selector_header_bt_my = R.drawable.selector_header_bt_my;
		public static final int selector_header_bt_search = R.drawable.selector_header_bt_search;
		/**
		 * The four login token selectors, one per language, complete the login_bt_token_ sets and
		 * keep the language suffix last.
		 */
		public static final int selector_login_bt_token_de = R.drawable.selector_login_bt_token_de;
		public static final int selector_login_bt_token_en = R.drawable.selector_login_bt_token_en;
		public static final int selector_login_bt_token_fr = R.drawable.selector_login_bt_token_fr;
		public static final int selector_login_bt_token_ja = R.drawable.selector_login_bt_token_ja;
		public static final int selector_lschange_icon = R.drawable.selector_lschange_icon;
		public static final int selector_option_icon = R.drawable.selector_option_icon;
		public static final int selector_refresh_icon = R.drawable.selector_refresh_icon;
		public static final int selector_search_option_icon = R.drawable.selector_search_option_icon;
		/**
		 * Referenced by its resource name only; like the other logo-type drawables it has no state
		 * or language variants.
		 */
		public static final int sqex_logo = R.drawable.sqex_logo;
		/**
		 * The table_ drawables cover an active check, a cursor in off and on states, and a title
		 * background. Here the off state comes first only because of alphabetical order.
		 */
		public static final int table_active_check = R.drawable.table_active_check;
		public static final int table_cursor_off = R.drawable.table_cursor_off;
		public static final int table_cursor_on = R.drawable.table_cursor_on;
		public static final int table_title_bg = R.drawable.table_title_bg;
		/**
		 * A single textbox background with no focused or pressed variants in this holder.
		 */
		public static final int textbox = R.drawable.textbox;
		/**
		 * Three town drawables, but the middle key is limsalominsa, not limsa as in gcrank_ and
		 * gcseals_. Code mapping a town key to a drawable must handle that difference explicitly.
		 */
		public static final int town_gridania = R.drawable.town_gridania;
		public static final int town_limsalominsa = R.drawable.town_limsalominsa;
		public static final int town_uldah = R.drawable.town_uldah;
		/**
		 * Three treasure tiers, bronze, gold and silver, in alphabetical rather than rank order,
		 * so field order must not be read as tier order.
		 */
		public static final int treasure_icon_bronze = R.drawable.treasure_icon_bronze;
		public static final int treasure_icon_gold = R.drawable.treasure_icon_gold;
		public static final int treasure_icon_silver = R.drawable.treasure_icon_silver;
	}

	/**
	 * Style resource IDs, for Activity.setTheme, view constructors that take a default style, or
	 * TextView.setTextAppearance. Several names here, such as contents_header and global_header,
	 * also exist as view IDs or layouts, but each nested holder refers to a different resource
	 * kind with its own value.
	 */
	public static final class StyleIds {
		/**
		 * The two theme styles sort first because capital letters come before lowercase in the
		 * string ordering used for this list. A theme ID given to setTheme must be set before the
		 * activity's views are created to take effect.
		 */
		public static final int AppBaseTheme = R.style.AppBaseTheme;
		public static final int AppTheme = R.style.AppTheme;
		/**
		 * Shares its name with the txt_annotation view ID and the common_annotation layout only by
		 * prefix; the style ID is distinct and is applied through the style machinery.
		 */
		public static final int annotation = R.style.annotation;
		/**
		 * The contents_header style family has six parts: body, two buttons, player name, title
		 * text and world name. ViewIds.contents_header has the same name but a different value, so
		 * the style ID must not be passed to findViewById.
		 */
		public static final int contents_header = R.style.contents_header;
		public static final int contents_header_body = R.style.contents_header_body;
		public static final int contents_header_button1 = R.style.contents_header_button1;
		public static final int contents_header_button2 = R.style.contents_header_button2;
		public static final int contents_header_player_name = R.style.contents_header_player_name;
		public static final int contents_header_title_text = R.style.contents_header_title_text;
		public static final int contents_header_world_name = R.style.contents_header_world_name;
		/**
		 * data_header_simple and its _bottom_line variant are separate styles. Switching a view
		 * between them means reapplying a whole style, not toggling a line.
		 */
		public static final int data_header_simple = R.style.data_header_simple;
		public static final int data_header_simple_bottom_line = R.style.data_header_simple_bottom_line;
		public static final int defeat_reward_header_text = R.style.defeat_reward_header_text;
		/**
		 * The detail_ styles cover text, layout boxes and tables. Being style IDs they must be
		 * applied through style-aware APIs; used as a dimension or color ID, the lookup resolves
		 * to nothing useful.
		 */
		public static final int detail_base_text_style = R.style.detail_base_text_style;
		public static final int detail_layout_box = R.style.detail_layout_box;
		public static final int detail_narrow_space_text = R.style.detail_narrow_space_text;
		public static final int detail_table_text = R.style.detail_table_text;
		public static final int detail_text_item_contents = R.style.detail_text_item_contents;
		public static final int detail_text_item_title = R.style.detail_text_item_title;
		public static final int detail_text_simple = R.style.detail_text_simple;
		public static final int divider_dimgray = R.style.divider_dimgray;
		/**
		 * error_alert is a style, while the error drawable and colors live in the other holders.
		 * All three kinds, color, drawable and style, are needed to change how errors look.
		 */
		public static final int error_alert = R.style.error_alert;
		/**
		 * global_header and global_header_button are the style halves of the global header, with
		 * global_header_bg in DrawableIds as the image half.
		 */
		public static final int global_header = R.style.global_header;
		public static final int global_header_button = R.style.global_header_button;
		public static final int item_icon_small = R.style.item_icon_small;
		public static final int large_button = R.style.large_button;
		/**
		 * Five listrow_layout_ styles, little_narrow, more_button, narrow, normal and wide, line
		 * up with the listrow_height_ dimensions except more_button, which has no matching height
		 * entry.
		 */
		public static final int listrow_cursor = R.style.listrow_cursor;
		public static final int listrow_layout_little_narrow = R.style.listrow_layout_little_narrow;
		public static final int listrow_layout_more_button = R.style.listrow_layout_more_button;
		public static final int listrow_layout_narrow = R.style.listrow_layout_narrow;
		public static final int listrow_layout_normal = R.style.listrow_layout_normal;
		public static final int listrow_layout_wide = R.style.listrow_layout_wide;
		public static final int listrow_main_text = R.style.listrow_main_text;
		public static final int listrow_summary_text = R.style.listrow_summary_text;
		public static final int listrow_summary_text_bold = R.style.listrow_summary_text_bold;
		/**
		 * Two list view styles: listview_common and listview_none_divider. Divider handling is
		 * chosen by switching style, not by a flag.
		 */
		public static final int listview_common = R.style.listview_common;
		public static final int listview_none_divider = R.style.listview_none_divider;
		/**
		 * A style for a loading dialog, typically passed as the theme argument of a Dialog
		 * constructor; it does not point to the loading_animation drawable from here.
		 */
		public static final int loading_dialog = R.style.loading_dialog;
		/**
		 * The main section header is split into icon, layout and text styles, and
		 * LayoutIds.main_section_header is a layout of the same base name with a different ID.
		 */
		public static final int main_section_header_icon = R.style.main_section_header_icon;
		public static final int main_section_header_layout = R.style.main_section_header_layout;
		public static final int main_section_header_text = R.style.main_section_header_text;
		/**
		 * The checkbox and its label are styled separately, so changing the checkbox style leaves
		 * its label untouched.
		 */
		public static final int option_checkbox = R.style.option_checkbox;
		public static final int option_checkbox_label = R.style.option_checkbox_label;
		/**
		 * The last style entry, sorted last by name. Its name pairs with the btn_search_delete
		 * view IDs, but the style ID itself is not a view ID.
		 */
		public static final int search_delete_button = R.style.search_delete_button;
	}

	/**
	 * Raw resource IDs, opened with Resources.openRawResource, which returns an InputStream that
	 * the caller must close.
	 */
	public static final class RawIds {
		/**
		 * The only raw resource listed. Reading it loads the file's bytes as they are stored, with
		 * no parsing done on the way.
		 */
		public static final int license = R.raw.license;
	}

	/**
	 * Layout resource IDs for Activity.setContentView or LayoutInflater.inflate. Several names,
	 * including gray_view, character_detail_equipment, character_detail_status,
	 * character_profile_basic_info and search_result_section_header, also exist in ViewIds with
	 * different values, so a layout ID handed to findViewById returns null.
	 */
	public static final class LayoutIds {
		/**
		 * The detail layouts are grouped by subject prefix, such as achievement_detail_,
		 * gathering_detail_, instance_content_detail_, item_detail_, npc_detail_, quest_detail_,
		 * recipe_detail_ and treasure_box_detail_. Each is its own inflatable piece rather than
		 * one screen per subject.
		 */
		public static final int achievement_detail_basic_info = R.layout.achievement_detail_basic_info;
		public static final int achievement_detail_cond_text = R.layout.achievement_detail_cond_text;
		public static final int achievement_detail_help = R.layout.achievement_detail_help;
		public static final int achievement_detail_reward_item_header = R.layout.achievement_detail_reward_item_header;
		public static final int achievement_detail_title = R.layout.achievement_detail_title;
		/**
		 * The two activity_ layouts are the only ones named for activities. Everything else is a
		 * fragment, row or fragment piece, inflated into containers such as the content_frame view
		 * IDs.
		 */
		public static final int activity_login = R.layout.activity_login;
		public static final int activity_top = R.layout.activity_top;
		/**
		 * character_detail_equipment and character_detail_status here are layout IDs. ViewIds has
		 * fields with the same names that identify views, so inflating a layout and finding the
		 * included view use two different numbers.
		 */
		public static final int character_detail_equipment = R.layout.character_detail_equipment;
		public static final int character_detail_status = R.layout.character_detail_status;
		public static final int character_profile_basic_info = R.layout.character_profile_basic_info;
		public static final int character_profile_detail = R.layout.character_profile_detail;
		/**
		 * The common_ layouts are the shared building blocks. A change to one affects every screen
		 * that inflates it, since the ID here is the only handle they share.
		 */
		public static final int common_annotation = R.layout.common_annotation;
		public static final int common_contents_header = R.layout.common_contents_header;
		public static final int common_detail_bottom_margin = R.layout.common_detail_bottom_margin;
		public static final int common_detail_simple_header = R.layout.common_detail_simple_header;
		public static final int common_detail_simple_header_narrow = R.layout.common_detail_simple_header_narrow;
		public static final int common_item_icon_large = R.layout.common_item_icon_large;
		public static final int common_item_icon_small = R.layout.common_item_icon_small;
		public static final int common_item_row = R.layout.common_item_row;
		public static final int common_more_button = R.layout.common_more_button;
		public static final int common_no_data_row = R.layout.common_no_data_row;
		public static final int common_no_data_small_row = R.layout.common_no_data_small_row;
		public static final int common_no_result = R.layout.common_no_result;
		public static final int common_reward = R.layout.common_reward;
		public static final int common_section_result_row = R.layout.common_section_result_row;
		/**
		 * The fragment_ layouts are inflated from fragment code. Each ID names exactly one layout
		 * resource, so two fragments that need the same structure must both use the same ID.
		 */
		public static final int fragment_about = R.layout.fragment_about;
		public static final int fragment_account_select = R.layout.fragment_account_select;
		public static final int fragment_category_option = R.layout.fragment_category_option;
		public static final int fragment_character_detail = R.layout.fragment_character_detail;
		public static final int fragment_character_image = R.layout.fragment_character_image;
		public static final int fragment_character_list = R.layout.fragment_character_list;
		public static final int fragment_character_search_option = R.layout.fragment_character_search_option;
		public static final int fragment_character_select = R.layout.fragment_character_select;
		public static final int fragment_character_someone = R.layout.fragment_character_someone;
		public static final int fragment_detail = R.layout.fragment_detail;
		public static final int fragment_home = R.layout.fragment_home;
		public static final int fragment_lang = R.layout.fragment_lang;
		/**
		 * fragment_left and fragment_right pair with the listrow_left and listrow_right layouts,
		 * the content_frame_left and content_frame_right view IDs and the listrow_left_height and
		 * listrow_right_height dimensions. The side is carried by the name in each holder
		 * separately.
		 */
		public static final int fragment_left = R.layout.fragment_left;
		public static final int fragment_login = R.layout.fragment_login;
		public static final int fragment_right = R.layout.fragment_right;
		public static final int fragment_search_option = R.layout.fragment_search_option;
		public static final int fragment_search_result = R.layout.fragment_search_result;
		public static final int fragment_sectioned_list = R.layout.fragment_sectioned_list;
		public static final int fragment_terms = R.layout.fragment_terms;
		/**
		 * Three free_company_ layouts, crest, progress and status, each a separate inflatable
		 * section.
		 */
		public static final int free_company_crest = R.layout.free_company_crest;
		public static final int free_company_progress = R.layout.free_company_progress;
		public static final int free_company_status = R.layout.free_company_status;
		/**
		 * The gathering spot detail comes in two variants, area_and_level and middle_area, which
		 * are alternative layouts rather than parts of one; the one inflated decides which text
		 * views exist.
		 */
		public static final int gathering_detail_basic_info = R.layout.gathering_detail_basic_info;
		public static final int gathering_detail_gathering_info = R.layout.gathering_detail_gathering_info;
		public static final int gathering_detail_gathering_spot_detail_area_and_level = R.layout.gathering_detail_gathering_spot_detail_area_and_level;
		public static final int gathering_detail_gathering_spot_detail_middle_area = R.layout.gathering_detail_gathering_spot_detail_middle_area;
		public static final int gathering_detail_gathering_spot_info = R.layout.gathering_detail_gathering_spot_info;
		/**
		 * gray_view is both a layout here and a view ID in ViewIds, with different values.
		 * Inflating uses this one and findViewById uses the other.
		 */
		public static final int gray_view = R.layout.gray_view;
		/**
		 * The instance_content_detail_ layouts split defeat rewards into a comment, a header
		 * container, gold and silver headers and an item comment. The gold and silver headers are
		 * separate layouts, so the choice between them is made by which ID is inflated.
		 */
		public static final int instance_content_detail_basic_info = R.layout.instance_content_detail_basic_info;
		public static final int instance_content_detail_boss_row = R.layout.instance_content_detail_boss_row;
		public static final int instance_content_detail_colosseum_reward = R.layout.instance_content_detail_colosseum_reward;
		public static final int instance_content_detail_defeat_reward = R.layout.instance_content_detail_defeat_reward;
		public static final int instance_content_detail_defeat_reward_comment = R.layout.instance_content_detail_defeat_reward_comment;
		public static final int instance_content_detail_defeat_reward_header_container = R.layout.instance_content_detail_defeat_reward_header_container;
		public static final int instance_content_detail_defeat_reward_header_gold = R.layout.instance_content_detail_defeat_reward_header_gold;
		public static final int instance_content_detail_defeat_reward_header_silver = R.layout.instance_content_detail_defeat_reward_header_silver;
		public static final int instance_content_detail_defeat_reward_item_comment = R.layout.instance_content_detail_defeat_reward_item_comment;
		public static final int instance_content_detail_entry_condition = R.layout.instance_content_detail_entry_condition;
		public static final int instance_content_detail_guild_order_reward = R.layout.instance_content_detail_guild_order_reward;
		public static final int instance_content_detail_information = R.layout.instance_content_detail_information;
		public static final int instance_content_detail_summary = R.layout.instance_content_detail_summary;
		/**
		 * The item_detail_basic_info_ family breaks one item panel into bonus, condition, craft
		 * and repair, headers, help, name, level, parameters, materia and misc pieces.
		 */
		public static final int item_detail_basic_info_bonus = R.layout.item_detail_basic_info_bonus;
		public static final int item_detail_basic_info_bonus_header = R.layout.item_detail_basic_info_bonus_header;
		/**
		 * The spelling conditon in this name and in item_detail_basic_info_materia_conditon below
		 * matches the resource file names. Correcting the spelling here alone fails to compile,
		 * because R would have no such field.
		 */
		public static final int item_detail_basic_info_conditon = R.layout.item_detail_basic_info_conditon;
		public static final int item_detail_basic_info_craft_and_repair = R.layout.item_detail_basic_info_craft_and_repair;
		public static final int item_detail_basic_info_data_header = R.layout.item_detail_basic_info_data_header;
		public static final int item_detail_basic_info_help = R.layout.item_detail_basic_info_help;
		public static final int item_detail_basic_info_layout_basic = R.layout.item_detail_basic_info_layout_basic;
		public static final int item_detail_basic_info_layout_detail = R.layout.item_detail_basic_info_layout_detail;
		public static final int item_detail_basic_info_layout_name = R.layout.item_detail_basic_info_layout_name;
		public static final int item_detail_basic_info_level_panel = R.layout.item_detail_basic_info_level_panel;
		public static final int item_detail_basic_info_major_param = R.layout.item_detail_basic_info_major_param;
		public static final int item_detail_basic_info_materia_conditon = R.layout.item_detail_basic_info_materia_conditon;
		public static final int item_detail_basic_info_materia_craft_row = R.layout.item_detail_basic_info_materia_craft_row;
		public static final int item_detail_basic_info_minor_param = R.layout.item_detail_basic_info_minor_param;
		public static final int item_detail_basic_info_misc = R.layout.item_detail_basic_info_misc;
		/**
		 * linkshell_status is a single layout with no paired row layout here, unlike the character
		 * and free company sections.
		 */
		public static final int linkshell_status = R.layout.linkshell_status;
		/**
		 * The listrow_ layouts are list row templates. An adapter inflating one of them should
		 * look up children with ViewIds fields declared inside that row layout, or findViewById
		 * returns null.
		 */
		public static final int listrow_about = R.layout.listrow_about;
		public static final int listrow_about_app = R.layout.listrow_about_app;
		public static final int listrow_character_select = R.layout.listrow_character_select;
		public static final int listrow_left = R.layout.listrow_left;
		public static final int listrow_member = R.layout.listrow_member;
		public static final int listrow_network_error = R.layout.listrow_network_error;
		public static final int listrow_right = R.layout.listrow_right;
		public static final int listrow_search_result = R.layout.listrow_search_result;
		public static final int listrow_section_result_small = R.layout.listrow_section_result_small;
		public static final int listrow_sectioned_list = R.layout.listrow_sectioned_list;
		/**
		 * Two section header layouts, main and menu, are separate from
		 * search_result_section_header below, which also exists as a view ID.
		 */
		public static final int main_section_header = R.layout.main_section_header;
		public static final int menu_section_header = R.layout.menu_section_header;
		/**
		 * The npc_detail_ layouts come in pairs of an area container and its row, for bnpc and
		 * enpc. A container is inflated once and the row once per entry.
		 */
		public static final int npc_detail_area_bnpc = R.layout.npc_detail_area_bnpc;
		public static final int npc_detail_area_bnpc_row = R.layout.npc_detail_area_bnpc_row;
		public static final int npc_detail_area_enpc = R.layout.npc_detail_area_enpc;
		public static final int npc_detail_area_enpc_row = R.layout.npc_detail_area_enpc_row;
		public static final int npc_detail_area_shop_condition_row = R.layout.npc_detail_area_shop_condition_row;
		public static final int npc_detail_basic_info = R.layout.npc_detail_basic_info;
		public static final int npc_detail_drop_item_text = R.layout.npc_detail_drop_item_text;
		/**
		 * The quest_detail_ pieces, including previous and post quests, related NPCs and the plain
		 * and select reward sections, are separate layouts, so a quest screen can include or skip
		 * each one independently.
		 */
		public static final int quest_detail_basic_info = R.layout.quest_detail_basic_info;
		public static final int quest_detail_clear_reward = R.layout.quest_detail_clear_reward;
		public static final int quest_detail_client_name = R.layout.quest_detail_client_name;
		public static final int quest_detail_order_condition = R.layout.quest_detail_order_condition;
		public static final int quest_detail_others = R.layout.quest_detail_others;
		public static final int quest_detail_post_quests = R.layout.quest_detail_post_quests;
		public static final int quest_detail_prev_quests = R.layout.quest_detail_prev_quests;
		public static final int quest_detail_related_npcs = R.layout.quest_detail_related_npcs;
		public static final int quest_detail_reward = R.layout.quest_detail_reward;
		public static final int quest_detail_select_reward = R.layout.quest_detail_select_reward;
		/**
		 * Two recipe pieces, basic info and craft data, are separately inflatable like the other
		 * detail families.
		 */
		public static final int recipe_detail_basic_info = R.layout.recipe_detail_basic_info;
		public static final int recipe_detail_craft_data = R.layout.recipe_detail_craft_data;
		/**
		 * The search_ layouts include search_option_grand_company and
		 * search_result_section_header. The last also appears in ViewIds under the same name with
		 * a different value.
		 */
		public static final int search_keyword = R.layout.search_keyword;
		public static final int search_option_grand_company = R.layout.search_option_grand_company;
		public static final int search_result_section_header = R.layout.search_result_section_header;
		/**
		 * simple_spinner_dropdown_item and simple_spinner_item are this package's own layouts, not
		 * the framework's android.R layouts of similar names. An ArrayAdapter given one of these
		 * uses the package's version.
		 */
		public static final int simple_spinner_dropdown_item = R.layout.simple_spinner_dropdown_item;
		public static final int simple_spinner_item = R.layout.simple_spinner_item;
		/**
		 * splash_view is the only layout with the _view suffix besides gray_view; the suffix is
		 * part of the name and implies nothing about its type.
		 */
		public static final int splash_view = R.layout.splash_view;
		/**
		 * The last layouts cover treasure box restriction text and box info, closing the sorted
		 * list.
		 */
		public static final int treasure_box_detail_restriction_text = R.layout.treasure_box_detail_restriction_text;
		public static final int treasure_box_detail_treasure_box_info = R.layout.treasure_box_detail_treasure_box_info;
	}

	/**
	 * Boolean resource IDs, read with Resources.getBoolean. The ID itself is a nonzero int, so
	 * testing it directly in an if always looks true; it has to be resolved first.
	 */
	public static final class BoolIds {
		/**
		 * dev_settings is the only boolean here. Its value comes from the bool resource, so it can
		 * differ between resource variants while this ID stays the same.
		 */
		public static final int dev_settings = R.bool.dev_settings;
	}

	/**
	 * View IDs from the R.id table, used with View.findViewById or Activity.findViewById. An ID is
	 * not tied to one layout: if a view hierarchy holds several views with the same ID,
	 * findViewById returns the first match in traversal order, and it returns null when none
	 * exists.
	 */
	public static final class ViewIds {
		/**
		 * The view IDs are sorted in the same string order as the other holders, so related IDs
		 * such as btn_right, btn_right1 and btn_right2 sit together because they share a prefix.
		 */
		public static final int accessory = R.id.accessory;
		public static final int activity_root = R.id.activity_root;
		public static final int annotation_above_header = R.id.annotation_above_header;
		public static final int annotation_below_header = R.id.annotation_below_header;
		public static final int area_panel = R.id.area_panel;
		public static final int base_layout = R.id.base_layout;
		public static final int basicperf_panel = R.id.basicperf_panel;
		/**
		 * The equipment slot views are named by slot and _item. Fourteen of them match the
		 * item_icon_ drawable slots, with rings split into left_ring_item and right_ring_item.
		 * Code that maps a slot to its view and its icon by name must special-case the ring.
		 */
		public static final int belt_item = R.id.belt_item;
		public static final int body_item = R.id.body_item;
		public static final int bonus_panel = R.id.bonus_panel;
		public static final int boss_icon = R.id.boss_icon;
		/**
		 * The btn_ IDs cover actions, language picks and header positions. btn_right, btn_right1
		 * and btn_right2 are three distinct IDs, so a layout that has only btn_right1 returns null
		 * for btn_right.
		 */
		public static final int btn_accept = R.id.btn_accept;
		public static final int btn_checkbox = R.id.btn_checkbox;
		public static final int btn_commit = R.id.btn_commit;
		public static final int btn_complete = R.id.btn_complete;
		public static final int btn_decline = R.id.btn_decline;
		public static final int btn_home = R.id.btn_home;
		public static final int btn_hq = R.id.btn_hq;
		/**
		 * Four language buttons, btn_lang_1 to btn_lang_4, pair with txt_lang_1 to txt_lang_4.
		 * Their numbers run from 1 while zero-based indexes run from 0, so index 0 maps to
		 * btn_lang_1, and an index of 4 or more has no matching ID.
		 */
		public static final int btn_lang_1 = R.id.btn_lang_1;
		public static final int btn_lang_2 = R.id.btn_lang_2;
		public static final int btn_lang_3 = R.id.btn_lang_3;
		public static final int btn_lang_4 = R.id.btn_lang_4;
		public static final int btn_lang_list_complete = R.id.btn_lang_list_complete;
		public static final int btn_left = R.id.btn_left;
		public static final int btn_logout = R.id.btn_logout;
		public static final int btn_lschange = R.id.btn_lschange;
		public static final int btn_more = R.id.btn_more;
		public static final int btn_right = R.id.btn_right;
		public static final int btn_right1 = R.id.btn_right1;
		public static final int btn_right2 = R.id.btn_right2;
		public static final int btn_search_delete = R.id.btn_search_delete;
		public static final int btn_search_delete_top = R.id.btn_search_delete_top;
		public static final int btn_token = R.id.btn_token;
		public static final int button = R.id.button;
		public static final int button_panel = R.id.button_panel;
		/**
		 * category1_panel to category4_panel pair with label_category1 to label_category4, but
		 * spinner_category1 is the only numbered category spinner, so code looping over 1 to 4
		 * cannot expect a spinner for 2, 3 or 4.
		 */
		public static final int category1_panel = R.id.category1_panel;
		public static final int category2_panel = R.id.category2_panel;
		public static final int category3_panel = R.id.category3_panel;
		public static final int category4_panel = R.id.category4_panel;
		public static final int category_name = R.id.category_name;
		/**
		 * character_detail_equipment, character_detail_status and character_profile_basic_info are
		 * also layout names in LayoutIds. These fields identify the views that hold those included
		 * layouts, and their values differ from the layout IDs.
		 */
		public static final int character_detail_equipment = R.id.character_detail_equipment;
		public static final int character_detail_status = R.id.character_detail_status;
		public static final int character_icon = R.id.character_icon;
		public static final int character_profile_basic_info = R.id.character_profile_basic_info;
		public static final int checkbox_hq = R.id.checkbox_hq;
		public static final int checkbox_meister = R.id.checkbox_meister;
		public static final int classjob_panel = R.id.classjob_panel;
		public static final int comment_panel = R.id.comment_panel;
		public static final int condition_class_job = R.id.condition_class_job;
		public static final int condition_level = R.id.condition_level;
		public static final int condition_panel = R.id.condition_panel;
		public static final int condition_series = R.id.condition_series;
		public static final int content = R.id.content;
		public static final int content_frame = R.id.content_frame;
		public static final int content_frame_left = R.id.content_frame_left;
		public static final int content_frame_right = R.id.content_frame_right;
		public static final int contents_header = R.id.contents_header;
		public static final int craft_and_repair_panel = R.id.craft_and_repair_panel;
		public static final int divider = R.id.divider;
		public static final int durability_label = R.id.durability_label;
		public static final int durability_row = R.id.durability_row;
		public static final int durability_value = R.id.durability_value;
		public static final int ears_item = R.id.ears_item;
		/**
		 * The edit_ fields come in _minimum and _maximum pairs for entrylv, equiplv, gatheringlv,
		 * itemlv, recipelv and recommendlv: six ranges, twelve fields. Each range also has a
		 * label_ and a label_*_range_sign ID, so adding a range means adding four IDs to keep the
		 * pattern.
		 */
		public static final int edit_basicperf_value = R.id.edit_basicperf_value;
		public static final int edit_entrylv_maximum = R.id.edit_entrylv_maximum;
		public static final int edit_entrylv_minimum = R.id.edit_entrylv_minimum;
		public static final int edit_equiplv_maximum = R.id.edit_equiplv_maximum;
		public static final int edit_equiplv_minimum = R.id.edit_equiplv_minimum;
		public static final int edit_gatheringlv_maximum = R.id.edit_gatheringlv_maximum;
		public static final int edit_gatheringlv_minimum = R.id.edit_gatheringlv_minimum;
		public static final int edit_itemlv_maximum = R.id.edit_itemlv_maximum;
		public static final int edit_itemlv_minimum = R.id.edit_itemlv_minimum;
		public static final int edit_point = R.id.edit_point;
		public static final int edit_recipelv_maximum = R.id.edit_recipelv_maximum;
		public static final int edit_recipelv_minimum = R.id.edit_recipelv_minimum;
		public static final int edit_recommendlv_maximum = R.id.edit_recommendlv_maximum;
		public static final int edit_recommendlv_minimum = R.id.edit_recommendlv_minimum;
		public static final int edit_search_research = R.id.edit_search_research;
		/**
		 * The edt_ prefix and the edit_ prefix both name text inputs. The prefixes are part of the
		 * IDs, so edt_search and edit_search_research are unrelated fields.
		 */
		public static final int edt_character = R.id.edt_character;
		public static final int edt_search = R.id.edt_search;
		public static final int edt_search_left = R.id.edt_search_left;
		public static final int edt_search_top = R.id.edt_search_top;
		public static final int effect_panel = R.id.effect_panel;
		public static final int entrylv_panel = R.id.entrylv_panel;
		/**
		 * eorzea_time, eorzea_time_label and eorzea_time_panel are three views sharing a prefix.
		 * The drawable eorzea_time_bg in DrawableIds has the same prefix but a different resource
		 * kind.
		 */
		public static final int eorzea_time = R.id.eorzea_time;
		public static final int eorzea_time_label = R.id.eorzea_time_label;
		public static final int eorzea_time_panel = R.id.eorzea_time_panel;
		public static final int equiplv_panel = R.id.equiplv_panel;
		public static final int extra_margin = R.id.extra_margin;
		public static final int feet_item = R.id.feet_item;
		public static final int gatheringlv_panel = R.id.gatheringlv_panel;
		public static final int gray_view = R.id.gray_view;
		public static final int hands_item = R.id.hands_item;
		public static final int head_item = R.id.head_item;
		public static final int header_alert = R.id.header_alert;
		public static final int header_gathering_level = R.id.header_gathering_level;
		public static final int header_gathering_spot = R.id.header_gathering_spot;
		public static final int hq_panel = R.id.hq_panel;
		public static final int icon = R.id.icon;
		public static final int icon_linkshell = R.id.icon_linkshell;
		/**
		 * The img_ IDs are image views. img_cp_title, img_hp_title and img_tp_title match three of
		 * the five stats in the character_status_ drawables; no img_gp_title or img_mp_title
		 * exists here.
		 */
		public static final int img_accessory = R.id.img_accessory;
		public static final int img_artwork = R.id.img_artwork;
		public static final int img_back = R.id.img_back;
		public static final int img_base = R.id.img_base;
		public static final int img_character = R.id.img_character;
		public static final int img_class_job_icon = R.id.img_class_job_icon;
		public static final int img_class_job_icon_base = R.id.img_class_job_icon_base;
		public static final int img_class_job_name = R.id.img_class_job_name;
		public static final int img_cover = R.id.img_cover;
		public static final int img_cp_title = R.id.img_cp_title;
		public static final int img_equip_icon = R.id.img_equip_icon;
		public static final int img_frame = R.id.img_frame;
		public static final int img_free_company_crest = R.id.img_free_company_crest;
		public static final int img_gc_icon = R.id.img_gc_icon;
		public static final int img_grand_company = R.id.img_grand_company;
		public static final int img_guardian = R.id.img_guardian;
		public static final int img_hp_title = R.id.img_hp_title;
		public static final int img_hq = R.id.img_hq;
		public static final int img_icon = R.id.img_icon;
		public static final int img_level = R.id.img_level;
		public static final int img_pattern_stain = R.id.img_pattern_stain;
		public static final int img_stain = R.id.img_stain;
		public static final int img_starting_city = R.id.img_starting_city;
		public static final int img_symbol = R.id.img_symbol;
		public static final int img_tp_title = R.id.img_tp_title;
		/**
		 * The item_ view IDs share names with drawables only in part. For example item_icon here
		 * is a view, while DrawableIds has item_icon_ slot drawables but no item_icon field.
		 */
		public static final int item_bind = R.id.item_bind;
		public static final int item_category = R.id.item_category;
		public static final int item_ex = R.id.item_ex;
		public static final int item_help = R.id.item_help;
		public static final int item_help_line = R.id.item_help_line;
		public static final int item_icon = R.id.item_icon;
		public static final int item_level = R.id.item_level;
		public static final int item_name = R.id.item_name;
		public static final int item_rare = R.id.item_rare;
		public static final int itemlv_panel = R.id.itemlv_panel;
		public static final int keyword_panel = R.id.keyword_panel;
		/**
		 * The label_ IDs name the text views beside search inputs. Many pair with a panel of the
		 * same base, such as label_rarity with rarity_panel, so hiding a filter means hiding its
		 * panel rather than its label.
		 */
		public static final int label_area = R.id.label_area;
		public static final int label_basicperf = R.id.label_basicperf;
		public static final int label_basicperf_joint = R.id.label_basicperf_joint;
		public static final int label_basicperf_over = R.id.label_basicperf_over;
		public static final int label_category1 = R.id.label_category1;
		public static final int label_category2 = R.id.label_category2;
		public static final int label_category3 = R.id.label_category3;
		public static final int label_category4 = R.id.label_category4;
		public static final int label_classjob = R.id.label_classjob;
		public static final int label_entrylv = R.id.label_entrylv;
		/**
		 * label_entrylv_range_sign and its siblings are separate views between the minimum and
		 * maximum inputs of each level range.
		 */
		public static final int label_entrylv_range_sign = R.id.label_entrylv_range_sign;
		public static final int label_equiplv = R.id.label_equiplv;
		public static final int label_equiplv_range_sign = R.id.label_equiplv_range_sign;
		public static final int label_gatheringlv = R.id.label_gatheringlv;
		public static final int label_gatheringlv_range_sign = R.id.label_gatheringlv_range_sign;
		public static final int label_hq = R.id.label_hq;
		public static final int label_itemlv = R.id.label_itemlv;
		public static final int label_itemlv_range_sign = R.id.label_itemlv_range_sign;
		public static final int label_keyword = R.id.label_keyword;
		public static final int label_meister = R.id.label_meister;
		public static final int label_order = R.id.label_order;
		public static final int label_point = R.id.label_point;
		/**
		 * label_point_ge sits after label_point and belongs with edit_point, the only single-value
		 * numeric input among the filter fields, so it has no _minimum or _maximum pair.
		 */
		public static final int label_point_ge = R.id.label_point_ge;
		public static final int label_rarity = R.id.label_rarity;
		public static final int label_recipelv = R.id.label_recipelv;
		public static final int label_recipelv_range_sign = R.id.label_recipelv_range_sign;
		public static final int label_recommendlv = R.id.label_recommendlv;
		public static final int label_recommendlv_range_sign = R.id.label_recommendlv_range_sign;
		public static final int label_reward = R.id.label_reward;
		public static final int label_version = R.id.label_version;
		/**
		 * The layout_ IDs are view containers, not layout resources. Passing one to
		 * LayoutInflater.inflate looks for a layout with that ID and fails at run time.
		 */
		public static final int layout_allagan_tomestone = R.id.layout_allagan_tomestone;
		public static final int layout_base = R.id.layout_base;
		public static final int layout_basic_info = R.id.layout_basic_info;
		public static final int layout_beast_reputation = R.id.layout_beast_reputation;
		public static final int layout_company_point = R.id.layout_company_point;
		public static final int layout_content_bounds = R.id.layout_content_bounds;
		public static final int layout_currency = R.id.layout_currency;
		public static final int layout_free_company = R.id.layout_free_company;
		public static final int layout_gathering_spot_container = R.id.layout_gathering_spot_container;
		public static final int layout_gathering_spot_detail_container = R.id.layout_gathering_spot_detail_container;
		public static final int layout_grand_company = R.id.layout_grand_company;
		public static final int layout_guardian_label = R.id.layout_guardian_label;
		public static final int layout_header = R.id.layout_header;
		public static final int layout_icon_base = R.id.layout_icon_base;
		public static final int layout_item_help = R.id.layout_item_help;
		public static final int layout_left_base = R.id.layout_left_base;
		public static final int layout_level = R.id.layout_level;
		public static final int layout_list_base = R.id.layout_list_base;
		public static final int layout_listrow = R.id.layout_listrow;
		public static final int layout_listrow_materia_craft = R.id.layout_listrow_materia_craft;
		public static final int layout_name_panel = R.id.layout_name_panel;
		public static final int layout_right_base = R.id.layout_right_base;
		public static final int layout_scroller = R.id.layout_scroller;
		public static final int layout_search_result_history = R.id.layout_search_result_history;
		public static final int layout_section = R.id.layout_section;
		public static final int layout_token = R.id.layout_token;
		/**
		 * lead_textview and linear_layout name their view type in the ID, while most other IDs
		 * name their role.
		 */
		public static final int lead_textview = R.id.lead_textview;
		public static final int left_icon = R.id.left_icon;
		public static final int left_ring_item = R.id.left_ring_item;
		public static final int legs_item = R.id.legs_item;
		public static final int level_panel = R.id.level_panel;
		public static final int linear_layout = R.id.linear_layout;
		public static final int listrow_detail = R.id.listrow_detail;
		public static final int main_hand_item = R.id.main_hand_item;
		public static final int major_param_panel = R.id.major_param_panel;
		/**
		 * margin_bottom and margin_top are views used as spacers, distinct from the
		 * common_detail_bottom_margin layout.
		 */
		public static final int margin_bottom = R.id.margin_bottom;
		public static final int margin_top = R.id.margin_top;
		public static final int market = R.id.market;
		/**
		 * The materia_ view IDs cover bonus, condition, craft, melding, mirage, name, prohibition
		 * and slot. Melding and mirage each have label and row views, and melding also has a value
		 * view.
		 */
		public static final int materia_bonus = R.id.materia_bonus;
		public static final int materia_condition_level = R.id.materia_condition_level;
		public static final int materia_condition_level_title = R.id.materia_condition_level_title;
		public static final int materia_condition_panel = R.id.materia_condition_panel;
		public static final int materia_craft_panel = R.id.materia_craft_panel;
		public static final int materia_melding_label = R.id.materia_melding_label;
		public static final int materia_melding_row = R.id.materia_melding_row;
		public static final int materia_melding_value = R.id.materia_melding_value;
		public static final int materia_mirage_label = R.id.materia_mirage_label;
		public static final int materia_mirage_row = R.id.materia_mirage_row;
		public static final int materia_name = R.id.materia_name;
		public static final int materia_prohibition = R.id.materia_prohibition;
		public static final int materia_slot = R.id.materia_slot;
		public static final int material_label = R.id.material_label;
		public static final int material_row = R.id.material_row;
		public static final int material_value = R.id.material_value;
		public static final int meister_panel = R.id.meister_panel;
		/**
		 * menu_dev_settings shares its wording with the dev_settings boolean, but it is a view or
		 * menu item ID and carries no value of its own.
		 */
		public static final int menu_dev_settings = R.id.menu_dev_settings;
		public static final int misc_panel = R.id.misc_panel;
		public static final int name_panel = R.id.name_panel;
		public static final int neck_item = R.id.neck_item;
		public static final int off_hand_item = R.id.off_hand_item;
		public static final int operation_text = R.id.operation_text;
		public static final int order_panel = R.id.order_panel;
		public static final int point_panel = R.id.point_panel;
		/**
		 * The durability, quick_repair, repair_level, spiritbond and material groups each have
		 * _label, _row and _value IDs, so code that fills a row by base name can find all three
		 * views.
		 */
		public static final int progress_bar = R.id.progress_bar;
		public static final int quick_repair_label = R.id.quick_repair_label;
		public static final int quick_repair_row = R.id.quick_repair_row;
		public static final int quick_repair_value = R.id.quick_repair_value;
		public static final int rarity_panel = R.id.rarity_panel;
		public static final int recast_param_panel = R.id.recast_param_panel;
		public static final int recipebook_name = R.id.recipebook_name;
		public static final int recipelv_panel = R.id.recipelv_panel;
		public static final int recommendlv_panel = R.id.recommendlv_panel;
		public static final int repair_level_label = R.id.repair_level_label;
		public static final int repair_level_row = R.id.repair_level_row;
		public static final int repair_level_value = R.id.repair_level_value;
		/**
		 * reward_allagan_tomestone has a, b and c variants alongside the base ID, four fields in
		 * all. Each is a separate view, so filling variant b does not touch the base view.
		 */
		public static final int reward_allagan_tomestone = R.id.reward_allagan_tomestone;
		public static final int reward_allagan_tomestone_a = R.id.reward_allagan_tomestone_a;
		public static final int reward_allagan_tomestone_b = R.id.reward_allagan_tomestone_b;
		public static final int reward_allagan_tomestone_c = R.id.reward_allagan_tomestone_c;
		public static final int reward_beast_reputation = R.id.reward_beast_reputation;
		public static final int reward_company_point = R.id.reward_company_point;
		public static final int reward_exp = R.id.reward_exp;
		public static final int reward_gil = R.id.reward_gil;
		public static final int reward_panel = R.id.reward_panel;
		public static final int reward_pvp_exp = R.id.reward_pvp_exp;
		public static final int reward_record = R.id.reward_record;
		public static final int right_ring_item = R.id.right_ring_item;
		public static final int scroll_view = R.id.scroll_view;
		public static final int search_result_keyword = R.id.search_result_keyword;
		public static final int search_result_section_header = R.id.search_result_section_header;
		public static final int section_header = R.id.section_header;
		public static final int sell_price = R.id.sell_price;
		public static final int signature = R.id.signature;
		public static final int soul_crystal_item = R.id.soul_crystal_item;
		/**
		 * Spinner IDs are grouped by subject: achievement, basicperf, category, craft, gathering,
		 * instance_content, item, npc, order, quest, rarity and reward. Each spinner needs an
		 * adapter, and simple_spinner_item in LayoutIds is one such row layout.
		 */
		public static final int spinner_achievement_category = R.id.spinner_achievement_category;
		public static final int spinner_achievement_kind = R.id.spinner_achievement_kind;
		public static final int spinner_basicperf_type = R.id.spinner_basicperf_type;
		public static final int spinner_category1 = R.id.spinner_category1;
		public static final int spinner_craft_type = R.id.spinner_craft_type;
		public static final int spinner_gathering_type = R.id.spinner_gathering_type;
		public static final int spinner_instance_content_type = R.id.spinner_instance_content_type;
		public static final int spinner_instance_content_version = R.id.spinner_instance_content_version;
		public static final int spinner_item_category = R.id.spinner_item_category;
		public static final int spinner_item_classjob = R.id.spinner_item_classjob;
		public static final int spinner_item_kind = R.id.spinner_item_kind;
		public static final int spinner_npc_area = R.id.spinner_npc_area;
		public static final int spinner_npc_region = R.id.spinner_npc_region;
		public static final int spinner_npc_type = R.id.spinner_npc_type;
		public static final int spinner_order = R.id.spinner_order;
		public static final int spinner_quest_area = R.id.spinner_quest_area;
		public static final int spinner_quest_category = R.id.spinner_quest_category;
		public static final int spinner_quest_classjob = R.id.spinner_quest_classjob;
		public static final int spinner_quest_genre = R.id.spinner_quest_genre;
		public static final int spinner_quest_section = R.id.spinner_quest_section;
		public static final int spinner_rarity = R.id.spinner_rarity;
		public static final int spinner_reward = R.id.spinner_reward;
		public static final int spiritbond_label = R.id.spiritbond_label;
		public static final int spiritbond_row = R.id.spiritbond_row;
		public static final int spiritbond_value = R.id.spiritbond_value;
		/**
		 * spn_classjob and spn_world use the short spn_ prefix instead of spinner_, so a search by
		 * prefix for spinners has to check both.
		 */
		public static final int spn_classjob = R.id.spn_classjob;
		public static final int spn_world = R.id.spn_world;
		/**
		 * The txt_ IDs are text views. Many come as _label and _name, _label and _text, or _title
		 * and _contents pairs, such as txt_birthday_label and txt_birthday_text. Filling a row
		 * usually means finding both halves.
		 */
		public static final int txt_alert_message = R.id.txt_alert_message;
		public static final int txt_allagan_condition = R.id.txt_allagan_condition;
		public static final int txt_alliance_finder = R.id.txt_alliance_finder;
		public static final int txt_annotation = R.id.txt_annotation;
		public static final int txt_area = R.id.txt_area;
		public static final int txt_area_and_level = R.id.txt_area_and_level;
		public static final int txt_area_name = R.id.txt_area_name;
		public static final int txt_average_item_level = R.id.txt_average_item_level;
		public static final int txt_beast = R.id.txt_beast;
		public static final int txt_beast_help = R.id.txt_beast_help;
		public static final int txt_birthday_label = R.id.txt_birthday_label;
		public static final int txt_birthday_text = R.id.txt_birthday_text;
		public static final int txt_bonus_label = R.id.txt_bonus_label;
		public static final int txt_boss_name = R.id.txt_boss_name;
		public static final int txt_category = R.id.txt_category;
		public static final int txt_character = R.id.txt_character;
		public static final int txt_class = R.id.txt_class;
		public static final int txt_class_job_contents = R.id.txt_class_job_contents;
		public static final int txt_class_job_title = R.id.txt_class_job_title;
		public static final int txt_classjob = R.id.txt_classjob;
		public static final int txt_clear_content_contents = R.id.txt_clear_content_contents;
		public static final int txt_clear_content_contents_text = R.id.txt_clear_content_contents_text;
		public static final int txt_clear_content_title = R.id.txt_clear_content_title;
		public static final int txt_comment = R.id.txt_comment;
		public static final int txt_company_point_help = R.id.txt_company_point_help;
		public static final int txt_condition_shop = R.id.txt_condition_shop;
		public static final int txt_conditions_contents = R.id.txt_conditions_contents;
		public static final int txt_conditions_title = R.id.txt_conditions_title;
		public static final int txt_content_roulette = R.id.txt_content_roulette;
		/**
		 * Coordinates have three IDs: txt_coordinate, txt_coordinate_label and
		 * txt_coordinate_value. The first is a separate view from the label and value pair, not a
		 * parent that findViewById would pass through to reach them.
		 */
		public static final int txt_coordinate = R.id.txt_coordinate;
		public static final int txt_coordinate_label = R.id.txt_coordinate_label;
		public static final int txt_coordinate_value = R.id.txt_coordinate_value;
		public static final int txt_cp = R.id.txt_cp;
		public static final int txt_craft_num_contents = R.id.txt_craft_num_contents;
		public static final int txt_craft_num_title = R.id.txt_craft_num_title;
		public static final int txt_date = R.id.txt_date;
		public static final int txt_effective_time = R.id.txt_effective_time;
		public static final int txt_erasing_meal = R.id.txt_erasing_meal;
		public static final int txt_exceeded_power = R.id.txt_exceeded_power;
		public static final int txt_exp_help = R.id.txt_exp_help;
		public static final int txt_first_class_contents = R.id.txt_first_class_contents;
		public static final int txt_first_class_title = R.id.txt_first_class_title;
		public static final int txt_free_company_label = R.id.txt_free_company_label;
		public static final int txt_free_company_name = R.id.txt_free_company_name;
		public static final int txt_gathering_level = R.id.txt_gathering_level;
		public static final int txt_grand_company_contents = R.id.txt_grand_company_contents;
		public static final int txt_grand_company_label = R.id.txt_grand_company_label;
		public static final int txt_grand_company_name = R.id.txt_grand_company_name;
		public static final int txt_grand_company_title = R.id.txt_grand_company_title;
		public static final int txt_grandcompany = R.id.txt_grandcompany;
		public static final int txt_ground_company_require = R.id.txt_ground_company_require;
		public static final int txt_guardian_label = R.id.txt_guardian_label;
		public static final int txt_guardian_name = R.id.txt_guardian_name;
		public static final int txt_header = R.id.txt_header;
		public static final int txt_help = R.id.txt_help;
		public static final int txt_hidden = R.id.txt_hidden;
		public static final int txt_hp = R.id.txt_hp;
		public static final int txt_item_limit = R.id.txt_item_limit;
		public static final int txt_item_name = R.id.txt_item_name;
		public static final int txt_keyword = R.id.txt_keyword;
		/**
		 * txt_label, txt_label1 and txt_label2 are three IDs. A row layout declaring only
		 * txt_label1 and txt_label2 returns null for txt_label.
		 */
		public static final int txt_label = R.id.txt_label;
		public static final int txt_label1 = R.id.txt_label1;
		public static final int txt_label2 = R.id.txt_label2;
		public static final int txt_lang = R.id.txt_lang;
		/**
		 * txt_lang_1 to txt_lang_4 follow the same numbering from 1 as btn_lang_1 to btn_lang_4,
		 * so button n and text n belong together.
		 */
		public static final int txt_lang_1 = R.id.txt_lang_1;
		public static final int txt_lang_2 = R.id.txt_lang_2;
		public static final int txt_lang_3 = R.id.txt_lang_3;
		public static final int txt_lang_4 = R.id.txt_lang_4;
		public static final int txt_level = R.id.txt_level;
		public static final int txt_level_contents = R.id.txt_level_contents;
		public static final int txt_level_title = R.id.txt_level_title;
		public static final int txt_linkshell_name = R.id.txt_linkshell_name;
		public static final int txt_loot_mode = R.id.txt_loot_mode;
		public static final int txt_major_parameters_label = R.id.txt_major_parameters_label;
		public static final int txt_major_parameters_value = R.id.txt_major_parameters_value;
		public static final int txt_material_point_contents = R.id.txt_material_point_contents;
		public static final int txt_material_point_title = R.id.txt_material_point_title;
		public static final int txt_member_count = R.id.txt_member_count;
		public static final int txt_member_extra_condition = R.id.txt_member_extra_condition;
		public static final int txt_member_limit = R.id.txt_member_limit;
		public static final int txt_member_suppliance = R.id.txt_member_suppliance;
		public static final int txt_message = R.id.txt_message;
		public static final int txt_middle_area = R.id.txt_middle_area;
		public static final int txt_minor_parameters_label = R.id.txt_minor_parameters_label;
		public static final int txt_minor_parameters_value = R.id.txt_minor_parameters_value;
		public static final int txt_name = R.id.txt_name;
		public static final int txt_no_character_explain = R.id.txt_no_character_explain;
		public static final int txt_no_result = R.id.txt_no_result;
		public static final int txt_no_result_explain = R.id.txt_no_result_explain;
		public static final int txt_nonepop = R.id.txt_nonepop;
		public static final int txt_player_name = R.id.txt_player_name;
		public static final int txt_point = R.id.txt_point;
		public static final int txt_post_name = R.id.txt_post_name;
		public static final int txt_previous = R.id.txt_previous;
		public static final int txt_progress = R.id.txt_progress;
		/**
		 * The _max_contents and _max_title pairs, for quality and work, follow the title and
		 * contents layout used by the other craft text views such as txt_craft_num_ and
		 * txt_material_point_.
		 */
		public static final int txt_quality_max_contents = R.id.txt_quality_max_contents;
		public static final int txt_quality_max_title = R.id.txt_quality_max_title;
		public static final int txt_quest = R.id.txt_quest;
		public static final int txt_quest_comment = R.id.txt_quest_comment;
		public static final int txt_rank_label = R.id.txt_rank_label;
		public static final int txt_rank_value = R.id.txt_rank_value;
		public static final int txt_rate_change = R.id.txt_rate_change;
		public static final int txt_rate_comment = R.id.txt_rate_comment;
		public static final int txt_rate_match = R.id.txt_rate_match;
		public static final int txt_region = R.id.txt_region;
		public static final int txt_replay = R.id.txt_replay;
		public static final int txt_search_result_history = R.id.txt_search_result_history;
		public static final int txt_starting_city_label = R.id.txt_starting_city_label;
		public static final int txt_starting_city_name = R.id.txt_starting_city_name;
		public static final int txt_summary = R.id.txt_summary;
		public static final int txt_time_limit = R.id.txt_time_limit;
		public static final int txt_title = R.id.txt_title;
		public static final int txt_title_left = R.id.txt_title_left;
		public static final int txt_token_installation = R.id.txt_token_installation;
		public static final int txt_tp = R.id.txt_tp;
		public static final int txt_using_item = R.id.txt_using_item;
		public static final int txt_value = R.id.txt_value;
		public static final int txt_week_comment = R.id.txt_week_comment;
		public static final int txt_work_max_contents = R.id.txt_work_max_contents;
		public static final int txt_work_max_title = R.id.txt_work_max_title;
		public static final int txt_world = R.id.txt_world;
		public static final int txt_world_name = R.id.txt_world_name;
		/**
		 * version_panel pairs with label_version. Like the other panel IDs, it groups the views
		 * that show or hide together.
		 */
		public static final int version_panel = R.id.version_panel;
		public static final int view1 = R.id.view1;
		public static final int view_grandcompany = R.id.view_grandcompany;
		/**
		 * web_view and webview are two different IDs. Each lookup finds only a view declared with
		 * that exact ID, so the two names are not interchangeable.
		 */
		public static final int web_view = R.id.web_view;
		public static final int webview = R.id.webview;
		/**
		 * The last view ID in sorted order. Its slot name matches the item_icon_wrists drawable,
		 * one of the fourteen slot views that line up with the item_icon_ names.
		 */
		public static final int wrists_item = R.id.wrists_item;
	}

}
