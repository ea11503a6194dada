/*
 * Pairs arrays of int ids with int fields that give positions inside those arrays. Every field is
 * public, static and non-final. The int fields hold plain literals or Java's default 0, and none
 * of them reads another; only the last five fields read values, taken from R.styleable when this
 * class initializes. An index field is right only while its array keeps the listed order and
 * length, so a change on either side means checking the other.
 */
package io.obdavia;

/**
 * Attribute id sets and the positions of single attributes inside them
 * (attrSetNIndexK is position K in attrSetN).
 */
public final class StyleableIds2 {
    /**
     * Every initialized index here equals the K in its own name, e.g. attrSet27Index20 is 20;
     * nothing in the class checks a name against its literal, so keep the two in step when either
     * changes.
     */
    public static int attrSet5Index2 = 2;
    public static int attrSet21Index1 = 1;
    public static int attrSet27Index20 = 20;
    public static int attrSet31Index13 = 13;
    public static int attrSet5Index3 = 3;
    /**
     * A field written without an initializer, like this one, takes Java's default int value 0,
     * which is position 0 of its set; there is no separate marker for an unset index.
     */
    public static int attrSet13Index0;
    public static int attrSet21Index2 = 2;
    public static int attrSet27Index21 = 21;
    public static int attrSet31Index14 = 14;
    public static int attrSet5Index4 = 4;
    public static int attrSet13Index1 = 1;
    public static int attrSet21Index3 = 3;
    public static int attrSet27Index22 = 22;
    public static int attrSet31Index15 = 15;
    public static int attrSet5Index5 = 5;
    /**
     * attrSet13 has named positions 0, 1, 86 and 116 through 126; positions 2 to 85 and 87 to 115
     * have no field and can only be reached by reading the array directly.
     */
    public static int attrSet13Index86 = 86;
    public static int attrSet21Index4 = 4;
    public static int attrSet27Index23 = 23;
    public static int attrSet31Index16 = 16;
    public static int attrSet13Index116 = 116;
    public static int attrSet21Index5 = 5;
    public static int attrSet27Index25 = 25;
    public static int attrSet31Index17 = 17;
    public static int attrSet6Index0;
    public static int attrSet13Index117 = 117;
    public static int attrSet27Index26 = 26;
    public static int attrSet31Index18 = 18;
    public static int attrSet6Index1 = 1;
    public static int attrSet13Index118 = 118;
    /**
     * attrSet22 has a field for each of its 23 positions, 0 through 22, so attrSet22Index22 names
     * its last id.
     */
    public static int attrSet22Index0;
    public static int attrSet27Index28 = 28;
    public static int attrSet31Index19 = 19;
    public static int attrSet13Index119 = 119;
    public static int attrSet22Index1 = 1;
    public static int attrSet31Index20 = 20;
    public static int attrSet7Index0;
    public static int attrSet13Index120 = 120;
    public static int attrSet22Index2 = 2;
    public static int attrSet28Index0;
    public static int attrSet31Index21 = 21;
    public static int attrSet7Index1 = 1;
    public static int attrSet13Index121 = 121;
    public static int attrSet22Index3 = 3;
    public static int attrSet28Index1 = 1;
    public static int attrSet31Index22 = 22;
    public static int attrSet7Index2 = 2;
    public static int attrSet13Index122 = 122;
    public static int attrSet22Index4 = 4;
    public static int attrSet28Index2 = 2;
    public static int attrSet31Index23 = 23;
    public static int attrSet7Index3 = 3;
    public static int attrSet13Index123 = 123;
    public static int attrSet22Index5 = 5;
    public static int attrSet28Index3 = 3;
    public static int attrSet31Index24 = 24;
    public static int attrSet7Index4 = 4;
    public static int attrSet13Index124 = 124;
    public static int attrSet22Index6 = 6;
    public static int attrSet28Index4 = 4;
    public static int attrSet31Index25 = 25;
    public static int attrSet7Index5 = 5;
    public static int attrSet13Index125 = 125;
    public static int attrSet22Index7 = 7;
    public static int attrSet31Index26 = 26;
    public static int attrSet7Index6 = 6;
    public static int attrSet13Index126 = 126;
    public static int attrSet22Index8 = 8;
    public static int attrSet29Index0;
    public static int attrSet31Index27 = 27;
    public static int attrSet7Index7 = 7;
    public static int attrSet22Index9 = 9;
    public static int attrSet29Index1 = 1;
    public static int attrSet31Index28 = 28;
    public static int attrSet14Index0;
    public static int attrSet22Index10 = 10;
    public static int attrSet29Index2 = 2;
    public static int attrSet31Index29 = 29;
    public static int attrSet22Index11 = 11;
    public static int attrSet29Index3 = 3;
    /**
     * attrSet9 has no Index0 field, so its first id is not named by any field here.
     */
    public static int attrSet9Index1 = 1;
    public static int attrSet15Index0;
    public static int attrSet22Index12 = 12;
    public static int attrSet29Index4 = 4;
    /**
     * attrSet32 names only positions 0 and 4 of its five ids, its first and last.
     */
    public static int attrSet32Index0;
    public static int attrSet9Index2 = 2;
    public static int attrSet15Index1 = 1;
    public static int attrSet22Index13 = 13;
    public static int attrSet29Index5 = 5;
    public static int attrSet32Index4 = 4;
    public static int attrSet9Index3 = 3;
    public static int attrSet15Index2 = 2;
    public static int attrSet22Index14 = 14;
    public static int attrSet29Index6 = 6;
    public static int attrSet15Index3 = 3;
    public static int attrSet22Index15 = 15;
    public static int attrSet29Index7 = 7;
    public static int attrSet33Index0;
    public static int attrSet10Index0;
    public static int attrSet22Index16 = 16;
    public static int attrSet29Index8 = 8;
    public static int attrSet33Index1 = 1;
    public static int attrSet10Index1 = 1;
    public static int attrSet16Index0;
    public static int attrSet22Index17 = 17;
    public static int attrSet29Index9 = 9;
    public static int attrSet33Index2 = 2;
    public static int attrSet10Index2 = 2;
    public static int attrSet16Index1 = 1;
    public static int attrSet22Index18 = 18;
    public static int attrSet29Index10 = 10;
    public static int attrSet10Index3 = 3;
    public static int attrSet16Index2 = 2;
    public static int attrSet22Index19 = 19;
    public static int attrSet29Index11 = 11;
    public static int attrSet34Index0;
    public static int attrSet16Index3 = 3;
    public static int attrSet22Index20 = 20;
    public static int attrSet29Index12 = 12;
    public static int attrSet34Index1 = 1;
    /**
     * attrSet1 positions are named sparsely: 0 to 3, 7, 9, 10, 12 to 15, 17, 20, 22 and 25 to 28,
     * where 28 is the last of its 29 ids.
     */
    public static int attrSet1Index0;
    public static int attrSet11Index0;
    public static int attrSet22Index21 = 21;
    public static int attrSet29Index13 = 13;
    public static int attrSet34Index2 = 2;
    public static int attrSet1Index1 = 1;
    public static int attrSet11Index1 = 1;
    public static int attrSet17Index0;
    public static int attrSet22Index22 = 22;
    public static int attrSet1Index2 = 2;
    public static int attrSet11Index2 = 2;
    public static int attrSet17Index1 = 1;
    /**
     * attrSet30 has 16 ids; it names positions 0 to 3 and 10 to 15 and skips 4 through 9.
     */
    public static int attrSet30Index0;
    public static int attrSet1Index3 = 3;
    public static int attrSet11Index3 = 3;
    public static int attrSet17Index2 = 2;
    /**
     * attrSet23 has named positions 1, 5, 7 and 8 only; 8 is its last id, and positions 0, 2 to 4
     * and 6 have no field.
     */
    public static int attrSet23Index1 = 1;
    public static int attrSet30Index1 = 1;
    public static int attrSet1Index7 = 7;
    public static int attrSet11Index4 = 4;
    public static int attrSet17Index3 = 3;
    public static int attrSet23Index5 = 5;
    public static int attrSet30Index2 = 2;
    public static int attrSet1Index9 = 9;
    public static int attrSet11Index5 = 5;
    public static int attrSet17Index4 = 4;
    public static int attrSet23Index7 = 7;
    public static int attrSet30Index3 = 3;
    public static int attrSet1Index10 = 10;
    public static int attrSet11Index6 = 6;
    public static int attrSet17Index5 = 5;
    public static int attrSet23Index8 = 8;
    public static int attrSet30Index10 = 10;
    public static int attrSet1Index12 = 12;
    public static int attrSet17Index6 = 6;
    public static int attrSet30Index11 = 11;
    public static int attrSet1Index13 = 13;
    /**
     * attrSet12 names positions 1 to 15, 18 and 19 of its 22 ids; positions 0, 16, 17, 20 and 21
     * have no field.
     */
    public static int attrSet12Index1 = 1;
    public static int attrSet17Index7 = 7;
    /**
     * attrSet24 has three ids, and only positions 0 and 2 are named.
     */
    public static int attrSet24Index0;
    public static int attrSet30Index12 = 12;
    public static int attrSet1Index14 = 14;
    public static int attrSet12Index2 = 2;
    public static int attrSet24Index2 = 2;
    public static int attrSet30Index13 = 13;
    public static int attrSet1Index15 = 15;
    public static int attrSet12Index3 = 3;
    public static int attrSet18Index0;
    public static int attrSet30Index14 = 14;
    public static int attrSet1Index17 = 17;
    public static int attrSet12Index4 = 4;
    public static int attrSet18Index1 = 1;
    public static int attrSet30Index15 = 15;
    public static int attrSet1Index20 = 20;
    public static int attrSet12Index5 = 5;
    public static int attrSet18Index2 = 2;
    public static int attrSet26Index0;
    public static int attrSet1Index22 = 22;
    public static int attrSet12Index6 = 6;
    public static int attrSet18Index3 = 3;
    public static int attrSet26Index1 = 1;
    /**
     * attrSet31 has fields for position 0 and for 2 through 29 but none for position 1; 29 is the
     * last of its 30 ids.
     */
    public static int attrSet31Index0;
    public static int attrSet1Index25 = 25;
    public static int attrSet12Index7 = 7;
    public static int attrSet18Index4 = 4;
    public static int attrSet31Index2 = 2;
    public static int attrSet1Index26 = 26;
    public static int attrSet12Index8 = 8;
    public static int attrSet18Index5 = 5;
    /**
     * attrSet27 has 29 ids; its named positions jump, for example from 6 to 12 and from 23 to 25,
     * and 28 names the last one.
     */
    public static int attrSet27Index1 = 1;
    public static int attrSet31Index3 = 3;
    public static int attrSet1Index27 = 27;
    public static int attrSet12Index9 = 9;
    public static int attrSet18Index6 = 6;
    public static int attrSet27Index2 = 2;
    public static int attrSet31Index4 = 4;
    public static int attrSet1Index28 = 28;
    public static int attrSet12Index10 = 10;
    public static int attrSet18Index7 = 7;
    public static int attrSet27Index5 = 5;
    public static int attrSet31Index5 = 5;
    public static int attrSet12Index11 = 11;
    public static int attrSet18Index8 = 8;
    public static int attrSet27Index6 = 6;
    public static int attrSet31Index6 = 6;
    public static int attrSet2Index0;
    public static int attrSet12Index12 = 12;
    public static int attrSet27Index12 = 12;
    public static int attrSet31Index7 = 7;
    public static int attrSet12Index13 = 13;
    public static int attrSet27Index13 = 13;
    public static int attrSet31Index8 = 8;
    public static int attrSet3Index0;
    public static int attrSet12Index14 = 14;
    public static int attrSet20Index0;
    public static int attrSet27Index14 = 14;
    public static int attrSet31Index9 = 9;
    public static int attrSet12Index15 = 15;
    public static int attrSet20Index1 = 1;
    public static int attrSet27Index15 = 15;
    public static int attrSet31Index10 = 10;
    public static int attrSet12Index18 = 18;
    public static int attrSet27Index18 = 18;
    public static int attrSet31Index11 = 11;
    public static int attrSet5Index0;
    public static int attrSet12Index19 = 19;
    public static int attrSet21Index0;
    public static int attrSet27Index19 = 19;
    public static int attrSet31Index12 = 12;
    /**
     * Each array here lists its ids in ascending order with no repeats inside one array. Inserting
     * an id shifts every later position by one, so each index field that points past the insertion
     * point in that set must grow by one as well.
     */
    public static int[] attrSet1 = {2130968649, 2130968656, 2130968657, 2130968886, 2130968887, 2130968888, 2130968889,
            2130968890, 2130968891, 2130968932, 2130968956, 2130968957, 2130968989, 2130969112, 2130969120, 2130969127,
            2130969128, 2130969132, 2130969150, 2130969179, 2130969305, 2130969454, 2130969509, 2130969518, 2130969519,
            2130969640, 2130969644, 2130969770, 2130969786};
    /**
     * attrSet2, attrSet3, attrSet14 and attrSet25 each hold one id, so 0 is their only valid
     * position; attrSet2, attrSet3 and attrSet14 have an Index0 field for it, and attrSet25 has
     * none.
     */
    public static int[] attrSet2 = {16842931};
    public static int[] attrSet3 = {16843071};
    /**
     * attrSet4 and attrSet8 are empty, so any index into them, even the default 0, throws
     * ArrayIndexOutOfBoundsException; no index field refers to them.
     */
    public static int[] attrSet4 = new int[0];
    /**
     * attrSet5 starts with the same two ids as attrSet1 and then differs, so attrSet5Index2 and
     * attrSet1Index2 point at different ids.
     */
    public static int[] attrSet5 = {2130968649, 2130968656, 2130968799, 2130969112, 2130969644, 2130969786};
    public static int[] attrSet6 = {2130969018, 2130969157};
    public static int[] attrSet7 = {16842994, 2130968721, 2130968724, 2130969293, 2130969294, 2130969449, 2130969583,
            2130969591};
    public static int[] attrSet8 = new int[0];
    public static int[] attrSet9 = {16843033, 2130969608, 2130969767, 2130969768};
    public static int[] attrSet10 = {16843074, 2130969761, 2130969762, 2130969763};
    public static int[] attrSet11 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] attrSet12 = {16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968969,
            2130968970, 2130968971, 2130968972, 2130968974, 2130968975, 2130968976, 2130968977, 2130968993, 2130969053,
            2130969089, 2130969098, 2130969209, 2130969286, 2130969689, 2130969738};
    /**
     * attrSet13 is the largest set here: its first line holds 7 ids, the next thirteen lines hold
     * 9 each and the last holds 3, so 7 + 117 + 3 = 127 ids and 126 is the last valid position.
     */
    public static int[] attrSet13 = {16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591,
            2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968615, 2130968618, 2130968619, 2130968620, 2130968621, 2130968640, 2130968694, 2130968713, 2130968714,
            2130968715, 2130968716, 2130968717, 2130968726, 2130968727, 2130968751, 2130968762, 2130968812, 2130968813,
            2130968814, 2130968816, 2130968817, 2130968818, 2130968819, 2130968848, 2130968850, 2130968872, 2130968901,
            2130968953, 2130968954, 2130968955, 2130968959, 2130968964, 2130968982, 2130968983, 2130968986, 2130968987,
            2130968988, 2130969127, 2130969146, 2130969289, 2130969290, 2130969291, 2130969292, 2130969295, 2130969296,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969481, 2130969482,
            2130969483, 2130969508, 2130969510, 2130969523, 2130969525, 2130969526, 2130969527, 2130969554, 2130969557,
            2130969558, 2130969559, 2130969601, 2130969602, 2130969653, 2130969712, 2130969714, 2130969715, 2130969716,
            2130969718, 2130969719, 2130969720, 2130969721, 2130969727, 2130969728, 2130969789, 2130969790, 2130969792,
            2130969793, 2130969843, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858,
            2130969859, 2130969860, 2130969861};
    public static int[] attrSet14 = {2130968622};
    public static int[] attrSet15 = {16843016, 2130968748, 2130968749, 2130968750};
    public static int[] attrSet16 = {16843015, 2130968718, 2130968728, 2130968729};
    public static int[] attrSet17 = {2130968636, 2130968637, 2130968677, 2130968811, 2130968973, 2130969104, 2130969600,
            2130969741};
    public static int[] attrSet18 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968957, 2130968962, 2130969393,
            2130969578};
    /**
     * attrSet19 has four ids and no index field in this class; its first id equals the single id
     * in attrSet2.
     */
    public static int[] attrSet19 = {16842931, 16842996, 16842997, 16843137};
    public static int[] attrSet20 = {16843436, 16843437};
    public static int[] attrSet21 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] attrSet22 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968590, 2130968610, 2130968612, 2130968624, 2130968885,
            2130969140, 2130969141, 2130969462, 2130969576, 2130969795};
    public static int[] attrSet23 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969514,
            2130969634};
    public static int[] attrSet24 = {16843126, 16843465, 2130969470};
    public static int[] attrSet25 = {2130969619};
    public static int[] attrSet26 = {2130969472, 2130969479};
    /**
     * attrSet27, attrSet11 and attrSet12 share the same first id, but only attrSet11 names
     * position 0, through attrSet11Index0.
     */
    public static int[] attrSet27 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968628,
            2130968629, 2130968641, 2130968648, 2130968658, 2130968792, 2130968877, 2130968946, 2130969107, 2130969111,
            2130969119, 2130969142, 2130969216, 2130969520, 2130969521, 2130969551, 2130969552, 2130969553, 2130969639,
            2130969648, 2130969837, 2130969845};
    /**
     * The last id of attrSet28, at position 4, also sits at position 22 of attrSet1 and position
     * 17 of attrSet31, so a position has meaning only together with its own array.
     */
    public static int[] attrSet28 = {16842930, 16843126, 16843131, 16843362, 2130969509};
    public static int[] attrSet29 = {16843044, 16843045, 16843074, 2130969582, 2130969607, 2130969651, 2130969652, 2130969654,
            2130969753, 2130969754, 2130969755, 2130969800, 2130969812, 2130969813};
    public static int[] attrSet30 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969089, 2130969098, 2130969689, 2130969738};
    public static int[] attrSet31 = {16842927, 16843072, 2130968719, 2130968800, 2130968801, 2130968886, 2130968887,
            2130968888, 2130968889, 2130968890, 2130968891, 2130969305, 2130969307, 2130969383, 2130969394, 2130969451,
            2130969452, 2130969509, 2130969640, 2130969642, 2130969643, 2130969770, 2130969774, 2130969775, 2130969776,
            2130969777, 2130969778, 2130969779, 2130969782, 2130969783};
    public static int[] attrSet32 = {16842752, 16842970, 2130969474, 2130969477, 2130969740};
    public static int[] attrSet33 = {16842964, 2130968658, 2130968659};
    public static int[] attrSet34 = {16842960, 16842994, 16842995};

    /**
     * These four ints are copied from R.styleable once, when this class initializes; as primitives
     * they keep those values even if the source fields are later given new ones.
     */
    public static int button = R.styleable.compoundButton_android_button;
    public static int buttonTint = R.styleable.compoundButton_android_buttonTint;
    public static int buttonTintMode = R.styleable.compoundButton_android_buttonTintMode;
    public static int compatButton = R.styleable.compoundButton_buttonCompat;
    /**
     * Only the array reference is copied, so compoundButton and R.styleable.compoundButton are the
     * same array object, and writing an element through either name changes what the other one
     * sees.
     */
    public static int[] compoundButton = R.styleable.compoundButton;
}
