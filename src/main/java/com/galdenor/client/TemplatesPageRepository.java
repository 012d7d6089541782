/*
 * Holds fixed layout tables for on-screen controls as flat Integer arrays and groups them into
 * numbered templates. Each g_controller array is read in runs of CONTROL_ARRAY_SIZE values. Each
 * g_buttons array is read in runs of BUTTON_ARRAY_SIZE values: the fourth value is a
 * UIControl.Galdenor_KeyCode ordinal and the sixth is a drawable resource id. g_allTemplates and
 * g_allTemplatesOriginalPosition list the same 105 controller-and-button pairs in two different
 * orders, with pair i stored at elements 2i and 2i+1. All values are fixed when the class is
 * initialized, and the template tables hold references to the arrays declared above them rather
 * than copies.
 */
package com.galdenor.client;

import com.galdenor.clientads.R;

/**
 * The class has only static fields and no methods, so every table is reached as
 * TemplatesPageRepository.field. The arrays are final only as references, and templates share
 * them, so a write to an element is seen by every pair that uses that array. For example, setting
 * g_buttons30[0] changes all five templates that pair g_buttons30 with a controller. The template
 * tables must stay below the arrays they list: Java rejects a forward reference by simple name in
 * a static initializer, and a qualified one would read null.
 */
public class TemplatesPageRepository {

    /**
     * Holds two controller entries, {620, 2928, 512, 5} and {3404, 3187, 384, 6}, so length 8
     * divided by CONTROL_ARRAY_SIZE gives 2. g_controller06 is identical except that the first
     * entry's fourth value is 1 instead of 5. In g_allTemplates it is paired ten times, with
     * g_buttons08, 19, 20, 21, 22, 23, 24, 30, 31 and g_buttonsBase. As with the button tables,
     * the values are Integer objects above the cached range, so compare them after unboxing.
     */
    public static final Integer[] g_controller01 = {620, 2928, 512, 5, 3404, 3187, 384, 6};
    /**
     * Holds one entry whose first three values match the first entry of g_controller03 and
     * g_controller08. g_controller07 differs only in the fourth value (1 instead of 5). It is
     * paired with the unlettered button tables of the 01 to 07 and 11 to 17 groups, including
     * g_buttons04 twice.
     */
    public static final Integer[] g_controller02 = {716, 2900, 612, 5}; // (4)
    /**
     * Its first entry matches g_controller02 exactly, and it adds a second entry {3460, 3061, 512,
     * 6}. g_controller11 changes only that last value to 3. g_controller08 changes only the first
     * entry's fourth value to 1.
     */
    public static final Integer[] g_controller03 = {716, 2900, 612, 5, 3460, 3061, 512, 6};
    /**
     * Holds one entry, {652, 3120, 512, 5}; g_controller10 keeps the same first three values with
     * 0 as the fourth. It is paired mostly with the C variants of the button tables. It is also
     * the only controller used with g_buttons25, 26, 27 and 28, and with g_buttons01C.
     */
    public static final Integer[] g_controller04 = {652, 3120, 512, 5}; // (4)
    /**
     * Both entries share the second and third values (3122, 512) and differ in the first (536 and
     * 3524), with fourth values 2 and 3. g_controller09 keeps the same positions and uses 5 and 6
     * instead.
     */
    public static final Integer[] g_controller05 = {536, 3122, 512, 2, 3524, 3122, 512, 3};
    /**
     * Differs from g_controller01 only in the first entry's fourth value (1 instead of 5). The two
     * are often paired with different letter variants of the same button layout. For example,
     * g_buttons19D goes with this array while g_buttons19 goes with g_controller01.
     */
    public static final Integer[] g_controller06 = {620, 2928, 512, 1, 3404, 3187, 384, 6};
    /**
     * Is g_controller02 with a fourth value of 1. It is paired with most B variants in the 01 to
     * 07 and 11 to 16 groups, and with g_buttons17.
     */
    public static final Integer[] g_controller07 = {716, 2900, 612, 1}; // (4)
    /**
     * Is g_controller03 with the first entry's fourth value lowered from 5 to 1; the second entry
     * is unchanged.
     */
    public static final Integer[] g_controller08 = {716, 2900, 612, 1, 3460, 3061, 512, 6};
    /**
     * Uses the same positions as g_controller05 with fourth values 5 and 6 in place of 2 and 3. It
     * is paired with g_buttons08D, 19F, 20B, 21, 24, 31 and g_buttonsBase.
     */
    public static final Integer[] g_controller09 = {536, 3122, 512, 5, 3524, 3122, 512, 6};
    /**
     * Is g_controller04 with 0 as the fourth value. It is used only with g_buttons01D and
     * g_buttons07D, at template pairs 40 and 62 of g_allTemplates.
     */
    public static final Integer[] g_controller10 = {652, 3120, 512, 0}; // (4)
    /**
     * Is g_controller03 with the second entry's fourth value changed from 6 to 3; the first entry
     * is the same single entry held by g_controller02.
     */
    public static final Integer[] g_controller11 = {716, 2900, 612, 5, 3460, 3061, 512, 3};
    /**
     * Has length 0, so dividing by CONTROL_ARRAY_SIZE gives zero entries and any loop over its
     * entries does nothing. Reading element 0 throws ArrayIndexOutOfBoundsException. It is paired
     * with g_buttons09, 10, 18 and 29, so those four templates consist of buttons alone.
     */
    public static final Integer[] g_controller12 = {};


    /**
     * Key values are stored as enum ordinals and are computed once, when this class is
     * initialized. Reordering the constants of UIControl.Galdenor_KeyCode silently changes every
     * stored key value in these tables. The elements are Integer objects, and values such as 3014
     * lie outside the range Integer caches, so compare them with equals or after unboxing, not
     * with ==. The same four positions are reused in 01B, 01C, 01D and in the first four entries
     * of g_buttons02; only the keys and icons differ.
     */
    public static final Integer[] g_buttons01 = {
        2932, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.b,
        3480, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.a,
        1800, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.select,
        2096, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.start
    };

    /**
     * Keeps the four positions and icons of g_buttons01 but moves the first two entries to
     * KeyCode_D and KeyCode_F. The Enter and Space entries stay as they are. It is paired with
     * g_controller07 at pair 38 of g_allTemplates, which occupies elements 76 and 77.
     */
    public static final Integer[] g_buttons01B = {
        2932, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.b,
        3480, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), 2, R.drawable.a,
        1800, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.select,
        2096, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.start
    };

    /**
     * Same positions and icons as g_buttons01, with the first two keys set to KeyCode_LeftControl
     * and KeyCode_LeftAlt. It is paired with the single entry of g_controller04.
     */
    public static final Integer[] g_buttons01C = {
        2932, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_LeftControl.ordinal(), 2, R.drawable.b,
        3480, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_LeftAlt.ordinal(), 2, R.drawable.a,
        1800, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.select,
        2096, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.start
    };

    /**
     * Sends the same keys as g_buttons01 (Z, X, Enter, Space) and changes only the first two
     * icons, to thunder and jump. It is paired with g_controller10.
     */
    public static final Integer[] g_buttons01D = {
        2932, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.thunder,
        3480, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.jump,
        1800, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.select,
        2096, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.start
    };

    /**
     * Six entries, so its length is 36 and 36 / BUTTON_ARRAY_SIZE gives 6. The first four entries
     * equal g_buttons01 value for value. The two added entries at (20, 64) and (3712, 64) both
     * carry the KeyCode_0 ordinal, so they yield the same key value and differ only in position
     * and icon. The trailing comma after the last value adds no element.
     */
    public static final Integer[] g_buttons02 = {
        2932, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.b,
        3480, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.a,
        1800, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.select,
        2096, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.start,
        20, 64, 384, UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(), 2, R.drawable.l,
        3712, 64, 384, UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(), 2, R.drawable.r,
    };

    /**
     * Uses the six positions of g_buttons02 but swaps the keys of the select and start entries
     * (Space on select, Enter on start). It gives the two top entries distinct keys, L and R.
     */
    public static final Integer[] g_buttons02B = {
        2932, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_LeftShift.ordinal(), 2, R.drawable.punch,
        3480, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_LeftControl.ordinal(), 2, R.drawable.jump,
        1800, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.select,
        2096, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start,
        20, 64, 384, UIControl.Galdenor_KeyCode.KeyCode_L.ordinal(), 2, R.drawable.l,
        3712, 64, 384, UIControl.Galdenor_KeyCode.KeyCode_R.ordinal(), 2, R.drawable.r,
    };

    /**
     * Same key arrangement as g_buttons02B for select, start, L and R, with KeyCode_B and
     * KeyCode_A on the b and a icons. It is paired with g_controller04.
     */
    public static final Integer[] g_buttons02C = {
        2932, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_B.ordinal(), 2, R.drawable.b,
        3480, 3014, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.a,
        1800, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.select,
        2096, 3486, 256, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start,
        20, 64, 384, UIControl.Galdenor_KeyCode.KeyCode_L.ordinal(), 2, R.drawable.l,
        3712, 64, 384, UIControl.Galdenor_KeyCode.KeyCode_R.ordinal(), 2, R.drawable.r,
    };

    /**
     * Three entries share the second and third values (3070, 512) and sit at first values 2320,
     * 2884 and 3460, 564 and then 576 apart. The fourth entry, at (1552, 3343, 384), is the only
     * one using Enter.
     */
    public static final Integer[] g_buttons03 = {
        2320, 3070, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.a,
        2884, 3070, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.b,
        3460, 3070, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.c,
        1552, 3343, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start
    };

    /**
     * Same four positions as g_buttons03, with keys Z, X, C on icons n1 to n3 and Enter unchanged.
     */
    public static final Integer[] g_buttons03B = {
        2320, 3070, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.n1,
        2884, 3070, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.n2,
        3460, 3070, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.n3,
        1552, 3343, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start
    };

    /**
     * Sends exactly the keys of g_buttons03 (A, S, D, Enter) and differs from it only in the icons
     * x, y and z. Templates using the two arrays therefore produce the same key values from the
     * same places.
     */
    public static final Integer[] g_buttons03C = {
        2320, 3070, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.x,
        2884, 3070, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.y,
        3460, 3070, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.z,
        1552, 3343, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start
    };

    /**
     * The second and third entries share the first value 3560 and differ in the second value (3105
     * and 2118). This array is listed twice with g_controller02, at pairs 47 and 50 of
     * g_allTemplates, so those two template indices give identical layouts. The same holds for 04B
     * and 04C.
     */
    public static final Integer[] g_buttons04 = {
        3004, 3105, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.n1,
        3560, 3105, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.n2,
        3560, 2118, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.n3,
        1940, 3350, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start
    };

    /**
     * Same positions as g_buttons04, with keys A, S, D on icons a, b, c. It also appears twice
     * with g_controller07.
     */
    public static final Integer[] g_buttons04B = {
        3004, 3105, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.a,
        3560, 3105, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.b,
        3560, 2118, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.c,
        1940, 3350, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start
    };

    /**
     * Same positions as g_buttons04, with keys Q, W, E on icons x, y, z. It appears twice with
     * g_controller04.
     */
    public static final Integer[] g_buttons04C = {
        3004, 3105, 512, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.x,
        3560, 3105, 512, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.y,
        3560, 2118, 512, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.z,
        1940, 3350, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start
    };

    /**
     * All six entries carry the KeyCode_0 ordinal, so code that maps the fourth value to a key
     * gets the same key for each and only the icons tell them apart. The third values step down
     * from 512 for the first three entries to 384, 384 and 256.
     */
    public static final Integer[] g_buttons05 = {
        2552, 3140, 512, UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(), 2, R.drawable.sword,
        3044, 2314, 512, UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(), 2, R.drawable.jump,
        3570, 1537, 512, UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(), 2, R.drawable.shield,
        3272, 3329, 384, UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(), 2, R.drawable.staff,
        3680, 2685, 384, UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(), 2, R.drawable.spiral,
        3740, 3494, 256, UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(), 2, R.drawable.potion,
    };

    /**
     * Same six positions as g_buttons05, but each entry has its own key: A, S, D on the 512
     * entries and Z, X, C on the smaller ones.
     */
    public static final Integer[] g_buttons05B = {
        2552, 3140, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.n1,
        3044, 2314, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.n2,
        3570, 1537, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.n3,
        3272, 3329, 384, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.a,
        3680, 2685, 384, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.b,
        3740, 3494, 256, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.c,
    };

    /**
     * Same positions as g_buttons05 with six distinct keys (D, F, R, C, V, E). The icons are not
     * in alphabetical key order, so the key-to-icon link holds only within each entry.
     */
    public static final Integer[] g_buttons05C = {
        2552, 3140, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.bomb2,
        3044, 2314, 512, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), 2, R.drawable.bomb,
        3570, 1537, 512, UIControl.Galdenor_KeyCode.KeyCode_R.ordinal(), 2, R.drawable.cash,
        3272, 3329, 384, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.jump,
        3680, 2685, 384, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.grenade,
        3740, 3494, 256, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.knife,
    };

    /**
     * Five entries, so 30 values. Enter is on the smallest entry (third value 256) and Space on
     * the last one at (3576, 1285, 384). Q, W and E sit on the three 512 entries.
     */
    public static final Integer[] g_buttons06 = {
        2528, 3448, 256, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.clock,
        2932, 3182, 512, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.n1,
        3520, 3098, 512, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.n2,
        3520, 2097, 512, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.n3,
        3576, 1285, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.beer,
    };

    /**
     * Keeps Enter and Space on the first and last entries as in g_buttons06. The middle three move
     * to A, S and D, and the icons at the two ends become minus and plus.
     */
    public static final Integer[] g_buttons06B = {
        2528, 3448, 256, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.minus,
        2932, 3182, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.a,
        3520, 3098, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.b,
        3520, 2097, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.c,
        3576, 1285, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.plus,
    };

    /**
     * Middle keys Z, X and C with icons x, y and z. The first and last entries keep Enter and
     * Space but use the empty drawable.
     */
    public static final Integer[] g_buttons06C = {
        2528, 3448, 256, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.empty,
        2932, 3182, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.x,
        3520, 3098, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.y,
        3520, 2097, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.z,
        3576, 1285, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.empty,
    };

    /**
     * Two rows of three: entries with third value 320 use Q, W, E and entries with 512 use A, S,
     * D. The sixth value counts up from n1 to n6 in the same entry order.
     */
    public static final Integer[] g_buttons07 = {
        2460, 2415, 320, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.n1,
        3018, 2251, 320, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.n2,
        3610, 2366, 320, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.n3,
        2364, 3119, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.n4,
        2934, 2936, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.n5,
        3522, 3084, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.n6,
    };

    /**
     * Same positions as g_buttons07, with the rows moved to A, S, D (320 entries) and Z, X, C (512
     * entries).
     */
    public static final Integer[] g_buttons07B = {
        2460, 2415, 320, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.x,
        3018, 2251, 320, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.y,
        3610, 2366, 320, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.z,
        2364, 3119, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.a,
        2934, 2936, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.b,
        3522, 3084, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.c,
    };

    /**
     * Sends the same six keys as g_buttons07 in the same places and differs only in the action
     * icons.
     */
    public static final Integer[] g_buttons07C = {
        2460, 2415, 320, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.punch,
        3018, 2251, 320, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.run,
        3610, 2366, 320, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.thunder,
        2364, 3119, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.kick,
        2934, 2936, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.jump,
        3522, 3084, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.cloud,
    };

    /**
     * Uses the keys of g_buttons07B and its own icon set. It is the second array paired with
     * g_controller10, at pair 62.
     */
    public static final Integer[] g_buttons07D = {
        2460, 2415, 320, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.sword,
        3018, 2251, 320, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.hammer,
        3610, 2366, 320, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.key,
        2364, 3119, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.jump,
        2934, 2936, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.shield,
        3522, 3084, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.potion,
    };

    /**
     * Two rows of three: the first row shares second value 2412 with third value 320, and the
     * second shares 3100 with 512. This group is listed first in g_allTemplatesOriginalPosition
     * (pairs 0 to 3) and last in g_allTemplates (pairs 101 to 104).
     */
    public static final Integer[] g_buttons08 = {
        1328, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.n1,
        1836, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.n2,
        2408, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.n3,
        1180, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.n4,
        1768, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.n5,
        2402, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.n6,
    };

    /**
     * Same keys as g_buttons08, with each icon named after its entry's key letter (a for A through
     * c for C).
     */
    public static final Integer[] g_buttons08B = {
        1328, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.a,
        1836, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.s,
        2408, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.d,
        1180, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.z,
        1768, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.x,
        2402, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.c,
    };

    /**
     * Moves both rows to Q, W, E and A, S, D, again with icons matching the key letters.
     */
    public static final Integer[] g_buttons08C = {
        1328, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.q,
        1836, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.w,
        2408, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.e,
        1180, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.a,
        1768, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.s,
        2402, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.d,
    };

    /**
     * Sends the same keys as g_buttons08C in the same positions and differs only in icons a to f.
     */
    public static final Integer[] g_buttons08D = {
        1328, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.a,
        1836, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.b,
        2408, 2412, 320, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.c,
        1180, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.d,
        1768, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.e,
        2402, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.f,
    };

    /**
     * The middle entry has 0 in the key slot and 3842 in the fifth slot, where every other entry
     * holds 2. Code that reads the fourth value as a key ordinal gets 0 here, which is the ordinal
     * of the first declared Galdenor_KeyCode constant. This same shape of entry appears in
     * g_buttons10, 23, 24, 24B, 30, 31 and g_buttonsBase.
     */
    public static final Integer[] g_buttons09 = {
        2904, 3091, 512, UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), 2, R.drawable.mousel,
        3636, 2426, 384, 0, 3842, R.drawable.mouselr,
        3528, 3280, 384, UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(), 2, R.drawable.mouser
    };

    /**
     * Holds the same three keys and icons as g_buttons09, including the mouselr entry with 0 and
     * 3842, at positions near the other side. It is template 18 of g_allTemplates, elements 36 and
     * 37, with the empty g_controller12.
     */
    public static final Integer[] g_buttons10 = {
        88, 2342, 512, UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), 2, R.drawable.mousel,
        528, 3315, 384, 0, 3842, R.drawable.mouselr,
        84, 3315, 384, UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(), 2, R.drawable.mouser
    };

    /**
     * Four entries: three share (3100, 512) at first values 2284, 2888 and 3502, and the fourth
     * sits higher at (3492, 2058).
     */
    public static final Integer[] g_buttons11 = {
        2284, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.n1,
        2888, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.n2,
        3502, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.n3,
        3492, 2058, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.n4
    };

    /**
     * Same positions as g_buttons11 with keys Q, W, E on the bottom row. The raised fourth entry
     * moves from C to D.
     */
    public static final Integer[] g_buttons11B = {
        2284, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.a,
        2888, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.b,
        3502, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.c,
        3492, 2058, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.d
    };

    /**
     * Same positions as g_buttons11 with keys Z, X, C, V and weapon icons.
     */
    public static final Integer[] g_buttons11C = {
        2284, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.machinegun,
        2888, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.jump,
        3502, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.grenade,
        3492, 2058, 512, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.nuclear
    };

    /**
     * Reuses the first three positions of g_buttons11. The fourth entry moves to (2986, 2408) with
     * third value 320 and uses Enter.
     */
    public static final Integer[] g_buttons12 = {
        2284, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.n1,
        2888, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.n2,
        3502, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.n3,
        2986, 2408, 320, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.enter
    };

    /**
     * Same positions as g_buttons12 with A, S, D on icons x, y, z. The Enter entry shows the start
     * icon instead of enter.
     */
    public static final Integer[] g_buttons12B = {
        2284, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.x,
        2888, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.y,
        3502, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.z,
        2986, 2408, 320, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start
    };

    /**
     * Same positions as g_buttons12 with Q, W, E on icons a, b, c and the start icon on Enter.
     */
    public static final Integer[] g_buttons12C = {
        2284, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.a,
        2888, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.b,
        3502, 3100, 512, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.c,
        2986, 2408, 320, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start
    };

    /**
     * Its four entries equal the first four entries of g_buttons15 value for value. The icons run
     * y, x, b, a against keys D, F, C, V.
     */
    public static final Integer[] g_buttons13 = {
        2912, 2146, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.y,
        3444, 1813, 512, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), 2, R.drawable.x,
        3000, 3168, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.b,
        3516, 2850, 512, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.a
    };

    /**
     * Same positions as g_buttons13 with keys A, S, Z, X and the shape icons.
     */
    public static final Integer[] g_buttons13B = {
        2912, 2146, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.square,
        3444, 1813, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.triangle,
        3000, 3168, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.xcross,
        3516, 2850, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.circle
    };

    /**
     * Same positions as g_buttons13 with keys S, D, X, C on icons x, y, a, b.
     */
    public static final Integer[] g_buttons13C = {
        2912, 2146, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.x,
        3444, 1813, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.y,
        3000, 3168, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.a,
        3516, 2850, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.b
    };

    /**
     * The four entries form a grid from two first values (2960, 3546) and two second values (2023,
     * 3042). The same grid is the last four entries of g_buttons27.
     */
    public static final Integer[] g_buttons14 = {
        2960, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.x,
        3546, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), 2, R.drawable.y,
        2960, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.b,
        3546, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.a
    };

    /**
     * Same grid as g_buttons14 with keys A, S, Z, X and the shape icons.
     */
    public static final Integer[] g_buttons14B = {
        2960, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.square,
        3546, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.triangle,
        2960, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.xcross,
        3546, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.circle
    };

    /**
     * Same grid as g_buttons14 with keys S, D, X, C.
     */
    public static final Integer[] g_buttons14C = {
        2960, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.x,
        3546, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.y,
        2960, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.a,
        3546, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.b
    };

    /**
     * Seven entries, so 42 values. It is g_buttons13 followed by l on Q, r on W and start on
     * Enter.
     */
    public static final Integer[] g_buttons15 = {
        2912, 2146, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.y,
        3444, 1813, 512, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), 2, R.drawable.x,
        3000, 3168, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.b,
        3516, 2850, 512, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.a,
        60, 60, 384, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.l,
        3676, 60, 384, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.r,
        1888, 3294, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start,
    };

    /**
     * Is g_buttons13B followed by the same three trailing entries as g_buttons15.
     */
    public static final Integer[] g_buttons15B = {
        2912, 2146, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.square,
        3444, 1813, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.triangle,
        3000, 3168, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.xcross,
        3516, 2850, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.circle,
        60, 60, 384, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.l,
        3676, 60, 384, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.r,
        1888, 3294, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start,
    };

    /**
     * Is g_buttons13C followed by the same three trailing entries as g_buttons15.
     */
    public static final Integer[] g_buttons15C = {
        2912, 2146, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.x,
        3444, 1813, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.y,
        3000, 3168, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.a,
        3516, 2850, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.b,
        60, 60, 384, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.l,
        3676, 60, 384, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.r,
        1888, 3294, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start,
    };

    /**
     * The last two entries match g_buttons13 positions, but the first two sit slightly off them,
     * at (2896, 2195) and (3448, 1778). The array is paired with both g_controller02 and
     * g_controller04 (pairs 78 and 80), so those two templates show the same buttons.
     */
    public static final Integer[] g_buttons16 = {
        2896, 2195, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.y,
        3448, 1778, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.x,
        3000, 3168, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.b,
        3516, 2850, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.a,
        1404, 3301, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.select,
        1888, 3294, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start,
        2348, 3331, 384, UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(), 2, R.drawable.cash,
    };

    /**
     * Same positions as g_buttons16 with face keys D, F, C, V. The select and start entries use
     * KeyCode_P and KeyCode_3, while cash stays on KeyCode_1.
     */
    public static final Integer[] g_buttons16B = {
        2896, 2195, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.square,
        3448, 1778, 512, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), 2, R.drawable.triangle,
        3000, 3168, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.xcross,
        3516, 2850, 512, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.circle,
        1404, 3301, 384, UIControl.Galdenor_KeyCode.KeyCode_P.ordinal(), 2, R.drawable.select,
        1888, 3294, 384, UIControl.Galdenor_KeyCode.KeyCode_3.ordinal(), 2, R.drawable.start,
        2348, 3331, 384, UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(), 2, R.drawable.cash,
    };

    /**
     * Four entries with third value 384 and two with 512. It is the only button array listed with
     * g_controller02, 07 and 04 in a row (pairs 81 to 83), so those templates differ only in the
     * controller.
     */
    public static final Integer[] g_buttons17 = {
        3080, 1848, 384, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.n1,
        3580, 1498, 384, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.n2,
        3668, 2422, 384, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.n3,
        3220, 2860, 384, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.n4,
        2516, 2055, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.b,
        2660, 3098, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.a,
    };

    /**
     * The four arrow keys at positions and icons that g_buttons29 repeats for its last four
     * entries. Paired with the empty g_controller12, it forms a layout of buttons alone.
     */
    public static final Integer[] g_buttons18 = {
        68, 2454, 512, UIControl.Galdenor_KeyCode.KeyCode_LeftArrow.ordinal(), 2, R.drawable.arrowleft,
        992, 2366, 512, UIControl.Galdenor_KeyCode.KeyCode_RightArrow.ordinal(), 2, R.drawable.arrowright,
        516, 1768, 512, UIControl.Galdenor_KeyCode.KeyCode_UpArrow.ordinal(), 2, R.drawable.arrowup,
        520, 3053, 512, UIControl.Galdenor_KeyCode.KeyCode_DownArrow.ordinal(), 2, R.drawable.arrowdown,
    };

    /**
     * A single row: every entry has second value 3392 and third value 384, with first values 1304,
     * 1708, 2124 and 2548. Groups 19B to 19G, 20, 20B and 21 reuse these four positions and change
     * only keys and icons.
     */
    public static final Integer[] g_buttons19 = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.n1,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.n2,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.n3,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.n4
    };

    /**
     * Same keys as g_buttons19 (Z, X, C, V) with icons a to d.
     */
    public static final Integer[] g_buttons19B = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.a,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.b,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.c,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.d
    };

    /**
     * Same keys as g_buttons19 with icons cloud, sun, star2 and spiral.
     */
    public static final Integer[] g_buttons19C = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.cloud,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.sun,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.star2,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.spiral
    };

    /**
     * Number keys 1 to 4 on icons n1 to n4.
     */
    public static final Integer[] g_buttons19D = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(), 2, R.drawable.n1,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_2.ordinal(), 2, R.drawable.n2,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_3.ordinal(), 2, R.drawable.n3,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_4.ordinal(), 2, R.drawable.n4
    };

    /**
     * Number keys 5 to 8 on icons n5 to n8.
     */
    public static final Integer[] g_buttons19E = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_5.ordinal(), 2, R.drawable.n5,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_6.ordinal(), 2, R.drawable.n6,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_7.ordinal(), 2, R.drawable.n7,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_8.ordinal(), 2, R.drawable.n8
    };

    /**
     * KeyCode_9, KeyCode_0, KeyCode_Minus and KeyCode_Plus with matching icons. Together with 19D
     * and 19E this covers the number row across three templates.
     */
    public static final Integer[] g_buttons19F = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_9.ordinal(), 2, R.drawable.n9,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(), 2, R.drawable.n0,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_Minus.ordinal(), 2, R.drawable.minus,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_Plus.ordinal(), 2, R.drawable.plus
    };

    /**
     * Same keys as g_buttons19 with icons staff, shield, sword and jump.
     */
    public static final Integer[] g_buttons19G = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.staff,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.shield,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.sword,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.jump
    };

    /**
     * The g_buttons19 row plus one entry at (2292, 2471) with third value 512 on KeyCode_A: five
     * entries, so 30 values.
     */
    public static final Integer[] g_buttons20 = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.n1,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.n2,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.n3,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.n4,
        2292, 2471, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.a
    };

    /**
     * Same five positions as g_buttons20, with the row on Q, W, E, R and the larger entry on Space
     * with the circle icon.
     */
    public static final Integer[] g_buttons20B = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.a,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.b,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.c,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_R.ordinal(), 2, R.drawable.d,
        2292, 2471, 512, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.circle,
    };

    /**
     * Eight entries in two rows that share first values. The lower row (second value 3392) uses
     * keys 5 to 8, and the upper row (2247) uses 1 to 4. Its length of 48 gives 8 entries.
     */
    public static final Integer[] g_buttons21 = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_5.ordinal(), 2, R.drawable.n5,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_6.ordinal(), 2, R.drawable.n6,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_7.ordinal(), 2, R.drawable.n7,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_8.ordinal(), 2, R.drawable.n8,
        1304, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(), 2, R.drawable.n1,
        1708, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_2.ordinal(), 2, R.drawable.n2,
        2124, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_3.ordinal(), 2, R.drawable.n3,
        2548, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_4.ordinal(), 2, R.drawable.n4,
    };

    /**
     * Same two rows with A, S, D, F below and Z, X, C, V above, each icon named after its key.
     */
    public static final Integer[] g_buttons21B = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.a,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.s,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.d,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), 2, R.drawable.f,
        1304, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.z,
        1708, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.x,
        2124, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.c,
        2548, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.v,
    };

    /**
     * Same two rows with Q, W, E, R below and A, S, D, F above.
     */
    public static final Integer[] g_buttons21C = {
        1304, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.q,
        1708, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.w,
        2124, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.e,
        2548, 3392, 384, UIControl.Galdenor_KeyCode.KeyCode_R.ordinal(), 2, R.drawable.r,
        1304, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.a,
        1708, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.s,
        2124, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.d,
        2548, 2247, 384, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), 2, R.drawable.f,
    };

    /**
     * Four entries: Z and X on icons b and a with third value 512, and LeftShift and Space on two
     * 384 entries sharing second value 1474. Paired with g_controller01 and g_controller06.
     */
    public static final Integer[] g_buttons22 = {
        2292, 2132, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.b,
        2300, 3129, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.a,
        3024, 1474, 384, UIControl.Galdenor_KeyCode.KeyCode_LeftShift.ordinal(), 2, R.drawable.x,
        3500, 1474, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.y
    };

    /**
     * Seven entries, so 42 values. Its last entry has the 0 and 3842 shape, but at (3492, 24, 512)
     * rather than the (3664, 140, 384) used by g_buttons24, 30, 31 and g_buttonsBase.
     */
    public static final Integer[] g_buttons23 = {
        68, 970, 384, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.q,
        556, 991, 384, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.e,
        2332, 3385, 384, UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(), 2, R.drawable.n1,
        2436, 2293, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.space,
        2932, 1561, 384, UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), 2, R.drawable.mousel,
        3596, 1463, 384, UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(), 2, R.drawable.mouser,
        3492, 24, 512, 0, 3842, R.drawable.mouselr
    };

    /**
     * Eight entries: number keys 1 to 4 in a two-by-two block, Space, both mouse buttons, and a
     * final entry identical to the only entry of g_buttonsBase.
     */
    public static final Integer[] g_buttons24 = {
        1448, 2398, 384, UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(), 2, R.drawable.n1,
        1928, 2398, 384, UIControl.Galdenor_KeyCode.KeyCode_2.ordinal(), 2, R.drawable.n2,
        1448, 3120, 384, UIControl.Galdenor_KeyCode.KeyCode_3.ordinal(), 2, R.drawable.n3,
        1928, 3120, 384, UIControl.Galdenor_KeyCode.KeyCode_4.ordinal(), 2, R.drawable.n4,
        2488, 3021, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.jump,
        3128, 1369, 384, UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), 2, R.drawable.mousel,
        3608, 1369, 384, UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(), 2, R.drawable.mouser,
        3664, 140, 384, 0, 3842, R.drawable.mouselr
    };

    /**
     * Same positions and keys as g_buttons24, with the first four icons changed from numbers to
     * spell icons.
     */
    public static final Integer[] g_buttons24B = {
        1448, 2398, 384, UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(), 2, R.drawable.fireball3,
        1928, 2398, 384, UIControl.Galdenor_KeyCode.KeyCode_2.ordinal(), 2, R.drawable.ice,
        1448, 3120, 384, UIControl.Galdenor_KeyCode.KeyCode_3.ordinal(), 2, R.drawable.potion,
        1928, 3120, 384, UIControl.Galdenor_KeyCode.KeyCode_4.ordinal(), 2, R.drawable.spiral,
        2488, 3021, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.jump,
        3128, 1369, 384, UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), 2, R.drawable.mousel,
        3608, 1369, 384, UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(), 2, R.drawable.mouser,
        3664, 140, 384, 0, 3842, R.drawable.mouselr
    };

    /**
     * Six entries: select and start on Space and Enter, then four face entries on D, F, C, V. The
     * face entries sit close to the g_buttons14 grid, at (3546, 2009) and (3540, 3056) in place of
     * (3546, 2023) and (3546, 3042).
     */
    public static final Integer[] g_buttons25 = {
        1208, 2426, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.select,
        1228, 3315, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start,
        2960, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.y,
        3546, 2009, 512, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), 2, R.drawable.x,
        2960, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.b,
        3540, 3056, 512, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.a
    };

    /**
     * Is g_buttons25 with two more entries, l on KeyCode_E and r on KeyCode_R, for 8 entries and
     * 48 values.
     */
    public static final Integer[] g_buttons26 = {
        1208, 2426, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.select,
        1228, 3315, 384, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(), 2, R.drawable.start,
        2960, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.y,
        3546, 2009, 512, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), 2, R.drawable.x,
        2960, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.b,
        3540, 3056, 512, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), 2, R.drawable.a,
        32, 28, 384, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.l,
        3692, 28, 384, UIControl.Galdenor_KeyCode.KeyCode_R.ordinal(), 2, R.drawable.r
    };

    /**
     * Eight entries: Q and W at the upper left, A and Z in a column at first value 2412, and the
     * g_buttons14 grid on S, D, X, C.
     */
    public static final Integer[] g_buttons27 = {
        108, 1439, 384, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.q,
        568, 1439, 384, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.w,
        2412, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.a,
        2412, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(), 2, R.drawable.z,
        2960, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.s,
        3546, 2023, 512, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.d,
        2960, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), 2, R.drawable.x,
        3546, 3042, 512, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.c
    };

    /**
     * All five entries use the empty drawable, so only position and key tell them apart. The Space
     * entry has third value 773, while the other four have 384.
     */
    public static final Integer[] g_buttons28 = {
        2784, 3378, 384, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.empty,
        2852, 2608, 384, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.empty,
        3200, 1964, 384, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.empty,
        3692, 1929, 384, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), 2, R.drawable.empty,
        3240, 2685, 773, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.empty,
    };

    /**
     * The last four entries take g_buttons18's positions and arrow icons but send Q, E, W and S
     * instead of the arrow keys. Rotate icons on A and D come before them. Paired with
     * g_controller12 at pair 100, so no controller entries accompany it.
     */
    public static final Integer[] g_buttons29 = {
        84, 1677, 384, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), 2, R.drawable.rotateleft,
        1084, 1656, 384, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), 2, R.drawable.rotateright,
        68, 2454, 512, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.arrowleft,
        992, 2366, 512, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.arrowright,
        516, 1768, 512, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(), 2, R.drawable.arrowup,
        520, 3053, 512, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), 2, R.drawable.arrowdown,
    };

    /**
     * Eight entries, so 48 values; the blank line inside the initializer adds nothing. Template 0
     * of g_allTemplates is elements 0 and 1, this array with g_controller01. The last entry is
     * identical to the single entry of g_buttonsBase.
     */
    public static final Integer[] g_buttons30 = {
        1316, 3077, 384, UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(), 2, R.drawable.n1,
        1720, 3077, 384, UIControl.Galdenor_KeyCode.KeyCode_2.ordinal(), 2, R.drawable.n2,
        2116, 3077, 384, UIControl.Galdenor_KeyCode.KeyCode_3.ordinal(), 2, R.drawable.n3,
        2528, 3077, 384, UIControl.Galdenor_KeyCode.KeyCode_4.ordinal(), 2, R.drawable.n4,
        2552, 1978, 384, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(), 2, R.drawable.empty,

        3004, 1341, 384, UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), 2, R.drawable.mousel,
        3568, 1295, 384, UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(), 2, R.drawable.mouser,
        3664, 140, 384, 0, 3842, R.drawable.mouselr
    };

    /**
     * Ten entries, so 60 values: three keys on the left, two mouse entries, four number keys and
     * the final 0 and 3842 entry. The MouseRight entry has third value 420, unlike the 384 or 512
     * used elsewhere in this array.
     */
    public static final Integer[] g_buttons31 = {
        56, 1194, 384, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(), 2, R.drawable.q,
        484, 1103, 384, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(), 2, R.drawable.e,
        928, 1271, 384, UIControl.Galdenor_KeyCode.KeyCode_R.ordinal(), 2, R.drawable.r,
        2784, 1313, 512, UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), 2, R.drawable.mousel,
        3568, 1295, 420, UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(), 2, R.drawable.mouser,

        1420, 2601, 384, UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(), 2, R.drawable.n1,
        1292, 3364, 384, UIControl.Galdenor_KeyCode.KeyCode_2.ordinal(), 2, R.drawable.n2,
        1716, 3378, 384, UIControl.Galdenor_KeyCode.KeyCode_3.ordinal(), 2, R.drawable.n3,
        2148, 3413, 384, UIControl.Galdenor_KeyCode.KeyCode_4.ordinal(), 2, R.drawable.n4,
        3664, 140, 384, 0, 3842, R.drawable.mouselr
    };

    /**
     * One entry: 6 values divided by BUTTON_ARRAY_SIZE gives 1. It is the same entry that ends
     * g_buttons24, 24B, 30 and 31. It is paired with seven controllers, at pairs 10 to 16 of
     * g_allTemplates and 98 to 104 of g_allTemplatesOriginalPosition.
     */
    public static final Integer[] g_buttonsBase = {
        3664, 140, 384, 0, 3842, R.drawable.mouselr
    };

    // Number of values per button entry in a g_buttons array
    public static final int BUTTON_ARRAY_SIZE = 6;
    // Number of values per controller entry in a g_controller array
    public static final int CONTROL_ARRAY_SIZE = 4;
    // Number of entries in g_allDefaultProcessValues
    public static final int PROCESS_ARRAY_SIZE = 11;

    // Pairs of controller layout and button layout
    public static final Integer[][] g_allTemplates = {

        g_controller01, g_buttons30,
        g_controller03, g_buttons30,
        g_controller05, g_buttons30,
        g_controller08, g_buttons30,
        g_controller11, g_buttons30,

        g_controller01, g_buttons31,
        g_controller03, g_buttons31,
        g_controller05, g_buttons31,
        g_controller09, g_buttons31,
        g_controller11, g_buttons31,

        g_controller01, g_buttonsBase,
        g_controller03, g_buttonsBase,
        g_controller05, g_buttonsBase,
        g_controller06, g_buttonsBase,
        g_controller08, g_buttonsBase,
        g_controller09, g_buttonsBase,
        g_controller11, g_buttonsBase,

        g_controller12, g_buttons09,
        g_controller12, g_buttons10,

        g_controller04, g_buttons27,
        g_controller04, g_buttons28,
        g_controller04, g_buttons25,
        g_controller04, g_buttons26,

        g_controller01, g_buttons23,
        g_controller06, g_buttons23,

        g_controller01, g_buttons24,
        g_controller03, g_buttons24B,
        g_controller05, g_buttons24,
        g_controller08, g_buttons24B,
        g_controller09, g_buttons24,

        g_controller01, g_buttons19,
        g_controller03, g_buttons19B,
        g_controller05, g_buttons19C,
        g_controller06, g_buttons19D,
        g_controller08, g_buttons19E,
        g_controller09, g_buttons19F,
        g_controller11, g_buttons19G,

        g_controller02, g_buttons01,
        g_controller07, g_buttons01B,
        g_controller04, g_buttons01C,
        g_controller10, g_buttons01D,
        g_controller02, g_buttons02,
        g_controller07, g_buttons02B,
        g_controller04, g_buttons02C,
        g_controller02, g_buttons03,
        g_controller07, g_buttons03B,
        g_controller04, g_buttons03C,
        g_controller02, g_buttons04,
        g_controller07, g_buttons04B,
        g_controller04, g_buttons04C,
        g_controller02, g_buttons04,
        g_controller07, g_buttons04B,
        g_controller04, g_buttons04C,
        g_controller02, g_buttons05,
        g_controller07, g_buttons05B,
        g_controller04, g_buttons05C,
        g_controller02, g_buttons06,
        g_controller07, g_buttons06B,
        g_controller04, g_buttons06C,
        g_controller02, g_buttons07,
        g_controller07, g_buttons07B,
        g_controller04, g_buttons07C,
        g_controller10, g_buttons07D,

        g_controller02, g_buttons11,
        g_controller07, g_buttons11B,
        g_controller04, g_buttons11C,
        g_controller02, g_buttons12,
        g_controller07, g_buttons12B,
        g_controller04, g_buttons12C,
        g_controller02, g_buttons13,
        g_controller07, g_buttons13B,
        g_controller04, g_buttons13C,
        g_controller02, g_buttons14,
        g_controller07, g_buttons14B,
        g_controller04, g_buttons14C,
        g_controller02, g_buttons15,
        g_controller07, g_buttons15B,
        g_controller04, g_buttons15C,
        g_controller02, g_buttons16,
        g_controller07, g_buttons16B,
        g_controller04, g_buttons16,
        g_controller02, g_buttons17,
        g_controller07, g_buttons17,
        g_controller04, g_buttons17,
        g_controller12, g_buttons18,

        g_controller01, g_buttons20,
        g_controller03, g_buttons20B,
        g_controller05, g_buttons20,
        g_controller06, g_buttons20B,
        g_controller08, g_buttons20,
        g_controller09, g_buttons20B,
        g_controller11, g_buttons20,

        g_controller01, g_buttons21,
        g_controller03, g_buttons21B,
        g_controller05, g_buttons21C,
        g_controller06, g_buttons21B,
        g_controller08, g_buttons21C,
        g_controller09, g_buttons21,

        g_controller01, g_buttons22,
        g_controller06, g_buttons22,
        g_controller12, g_buttons29,

        g_controller01, g_buttons08,
        g_controller05, g_buttons08B,
        g_controller06, g_buttons08C,
        g_controller09, g_buttons08D
    };

    /**
     * Lists the same 105 pairs as g_allTemplates, including the repeated g_buttons04 pairs, in
     * another order. A pair index therefore chooses different layouts in the two tables. For
     * example, index 0 is g_controller01 with g_buttons08 here but g_controller01 with g_buttons30
     * in g_allTemplates, and g_buttons09 sits at pair 37 here but pair 17 there. Both tables are
     * 210 elements long, and a pair count is length / 2.
     */
    public static final Integer[][] g_allTemplatesOriginalPosition = {

        g_controller01, g_buttons08,
        g_controller05, g_buttons08B,
        g_controller06, g_buttons08C,
        g_controller09, g_buttons08D,

        g_controller01, g_buttons19,
        g_controller03, g_buttons19B,
        g_controller05, g_buttons19C,
        g_controller06, g_buttons19D,
        g_controller08, g_buttons19E,
        g_controller09, g_buttons19F,
        g_controller11, g_buttons19G,

        g_controller02, g_buttons01,
        g_controller07, g_buttons01B,
        g_controller04, g_buttons01C,
        g_controller10, g_buttons01D,
        g_controller02, g_buttons02,
        g_controller07, g_buttons02B,
        g_controller04, g_buttons02C,
        g_controller02, g_buttons03,
        g_controller07, g_buttons03B,
        g_controller04, g_buttons03C,
        g_controller02, g_buttons04,
        g_controller07, g_buttons04B,
        g_controller04, g_buttons04C,
        g_controller02, g_buttons04,
        g_controller07, g_buttons04B,
        g_controller04, g_buttons04C,
        g_controller02, g_buttons05,
        g_controller07, g_buttons05B,
        g_controller04, g_buttons05C,
        g_controller02, g_buttons06,
        g_controller07, g_buttons06B,
        g_controller04, g_buttons06C,
        g_controller02, g_buttons07,
        g_controller07, g_buttons07B,
        g_controller04, g_buttons07C,
        g_controller10, g_buttons07D,

        g_controller12, g_buttons09,
        g_controller12, g_buttons10,

        g_controller02, g_buttons11,
        g_controller07, g_buttons11B,
        g_controller04, g_buttons11C,
        g_controller02, g_buttons12,
        g_controller07, g_buttons12B,
        g_controller04, g_buttons12C,
        g_controller02, g_buttons13,
        g_controller07, g_buttons13B,
        g_controller04, g_buttons13C,
        g_controller02, g_buttons14,
        g_controller07, g_buttons14B,
        g_controller04, g_buttons14C,
        g_controller02, g_buttons15,
        g_controller07, g_buttons15B,
        g_controller04, g_buttons15C,
        g_controller02, g_buttons16,
        g_controller07, g_buttons16B,
        g_controller04, g_buttons16,
        g_controller02, g_buttons17,
        g_controller07, g_buttons17,
        g_controller04, g_buttons17,
        g_controller12, g_buttons18,

        g_controller01, g_buttons20,
        g_controller03, g_buttons20B,
        g_controller05, g_buttons20,
        g_controller06, g_buttons20B,
        g_controller08, g_buttons20,
        g_controller09, g_buttons20B,
        g_controller11, g_buttons20,

        g_controller01, g_buttons21,
        g_controller03, g_buttons21B,
        g_controller05, g_buttons21C,
        g_controller06, g_buttons21B,
        g_controller08, g_buttons21C,
        g_controller09, g_buttons21,

        g_controller01, g_buttons22,
        g_controller06, g_buttons22,
        g_controller01, g_buttons23,
        g_controller06, g_buttons23,

        g_controller01, g_buttons24,
        g_controller03, g_buttons24B,
        g_controller05, g_buttons24,
        g_controller08, g_buttons24B,
        g_controller09, g_buttons24,

        g_controller04, g_buttons25,
        g_controller04, g_buttons26,
        g_controller04, g_buttons27,
        g_controller04, g_buttons28,
        g_controller12, g_buttons29,

        g_controller01, g_buttons30,
        g_controller03, g_buttons30,
        g_controller05, g_buttons30,
        g_controller08, g_buttons30,
        g_controller11, g_buttons30,

        g_controller01, g_buttons31,
        g_controller03, g_buttons31,
        g_controller05, g_buttons31,
        g_controller09, g_buttons31,
        g_controller11, g_buttons31,

        g_controller01, g_buttonsBase,
        g_controller03, g_buttonsBase,
        g_controller05, g_buttonsBase,
        g_controller06, g_buttonsBase,
        g_controller08, g_buttonsBase,
        g_controller09, g_buttonsBase,
        g_controller11, g_buttonsBase
    };

    /**
     * Holds 11 values, matching PROCESS_ARRAY_SIZE, but nothing in this class checks that, so
     * adding or removing a value means updating that constant too. The first value, 65535
     * (0xFFFF), lies above the Integer cache range, so compare it after unboxing. The rest run 0
     * to 4 and then repeat 3 five times.
     */
    public static final Integer[] g_allDefaultProcessValues = {
        65535,
        0,
        1,
        2,
        3,
        4,
        3,
        3,
        3,
        3,
        3,
    };
}
