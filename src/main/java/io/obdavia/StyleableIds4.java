/*
 * Static tables of integer constants: a run of small index values and many int arrays. The class
 * has no methods, and every field is public, static and non-final, so any code can reassign a
 * field or change an array's contents and every later reader sees the change. Every non-empty
 * array lists its values in strictly ascending order, and several values recur across arrays.
 */
package io.obdavia;

public final class StyleableIds4 {
    /**
     * Has no initializer, so it starts at 0 under Java's default for static int fields.
     */
    public static int unsetValue;

    /**
     * codeOne through codeSixteen hold 1 to 16 in order, each matching its own place in the
     * sequence; because they are not final, any assignment elsewhere changes what later reads
     * return.
     */
    public static int codeOne = 1;

    public static int codeTwo = 2;

    public static int codeThree = 3;

    public static int codeFour = 4;

    public static int codeFive = 5;

    public static int codeSix = 6;

    public static int codeSeven = 7;

    public static int codeEight = 8;

    public static int codeNine = 9;

    public static int codeTen = 10;

    public static int codeEleven = 11;

    public static int codeTwelve = 12;

    public static int codeThirteen = 13;

    public static int codeFourteen = 14;

    public static int codeFifteen = 15;

    public static int codeSixteen = 16;

    /**
     * Holds 29 values in ascending order and begins with the same two values as attrIdsE.
     */
    public static int[] attrIdsA = new int[] {
        2130968649, 2130968656, 2130968657, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891,
        2130968932, 2130968956, 2130968957, 2130968989, 2130969112, 2130969120, 2130969127, 2130969128, 2130969132,
        2130969150, 2130969179, 2130969305, 2130969454, 2130969509, 2130969518, 2130969519, 2130969640, 2130969644,
        2130969770, 2130969786
    };

    /**
     * One of five single-entry arrays, along with attrIdsC, attrIdsP, attrIdsUpperY and attrIdsD0.
     */
    public static int[] attrIdsB = new int[] {
        16842931
    };

    public static int[] attrIdsC = new int[] {
        16843071
    };

    /**
     * Has no entries; its length is 0, so any index into it throws ArrayIndexOutOfBoundsException
     * and a loop over it does nothing.
     */
    public static int[] attrIdsD = new int[] {
    };

    public static int[] attrIdsE = new int[] {
        2130968649, 2130968656, 2130968799, 2130969112, 2130969644, 2130969786
    };

    public static int[] attrIdsF = new int[] {
        2130969018, 2130969157
    };

    public static int[] attrIdsG = new int[] {
        16842994, 2130968721, 2130968724, 2130969293, 2130969294, 2130969449, 2130969583, 2130969591
    };

    /**
     * Holds the same six values in the same order as attrIdsC0, yet the two are separate array
     * objects, so changing one leaves the other as it was.
     */
    public static int[] attrIdsH = new int[] {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Both values recur elsewhere: 16842960 also appears in attrIdsV, attrIdsUpperU, attrIdsUpperV
     * and attrIdsJ0, and 16843161 appears in attrIdsJ and attrIdsD0.
     */
    public static int[] attrIdsI = new int[] {
        16842960, 16843161
    };

    public static int[] attrIdsJ = new int[] {
        16843161, 16843849, 16843850, 16843851
    };

    public static int[] attrIdsK = new int[] {
        16843033, 2130969608, 2130969767, 2130969768
    };

    public static int[] attrIdsL = new int[] {
        16843074, 2130969761, 2130969762, 2130969763
    };

    public static int[] attrIdsM = new int[] {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * Holds 22 values; its first, 16842804, also opens attrIdsM and attrIdsA0.
     */
    public static int[] attrIdsN = new int[] {
        16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968969, 2130968970, 2130968971,
        2130968972, 2130968974, 2130968975, 2130968976, 2130968977, 2130968993, 2130969053, 2130969089, 2130969098,
        2130969209, 2130969286, 2130969689, 2130969738
    };

    /**
     * The largest table here, holding 127 values in ascending order.
     */
    public static int[] attrIdsO = new int[] {
        16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
        2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968593,
        2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
        2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968615, 2130968618,
        2130968619, 2130968620, 2130968621, 2130968640, 2130968694, 2130968713, 2130968714, 2130968715, 2130968716,
        2130968717, 2130968726, 2130968727, 2130968751, 2130968762, 2130968812, 2130968813, 2130968814, 2130968816,
        2130968817, 2130968818, 2130968819, 2130968848, 2130968850, 2130968872, 2130968901, 2130968953, 2130968954,
        2130968955, 2130968959, 2130968964, 2130968982, 2130968983, 2130968986, 2130968987, 2130968988, 2130969127,
        2130969146, 2130969289, 2130969290, 2130969291, 2130969292, 2130969295, 2130969296, 2130969297, 2130969298,
        2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969481, 2130969482, 2130969483, 2130969508,
        2130969510, 2130969523, 2130969525, 2130969526, 2130969527, 2130969554, 2130969557, 2130969558, 2130969559,
        2130969601, 2130969602, 2130969653, 2130969712, 2130969714, 2130969715, 2130969716, 2130969718, 2130969719,
        2130969720, 2130969721, 2130969727, 2130969728, 2130969789, 2130969790, 2130969792, 2130969793, 2130969843,
        2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860,
        2130969861
    };

    public static int[] attrIdsP = new int[] {
        2130968622
    };

    public static int[] attrIdsQ = new int[] {
        16843173, 16843551, 16844359, 2130968623, 2130969204
    };

    public static int[] attrIdsR = new int[] {
        16843015, 2130968718, 2130968728, 2130968729
    };

    public static int[] attrIdsS = new int[] {
        2130968636, 2130968637, 2130968677, 2130968811, 2130968973, 2130969104, 2130969600, 2130969741
    };

    /**
     * Seven consecutive values, 2130969090 through 2130969096.
     */
    public static int[] attrIdsT = new int[] {
        2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096
    };

    public static int[] attrIdsU = new int[] {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969088, 2130969097, 2130969098, 2130969099, 2130969822
    };

    public static int[] attrIdsV = new int[] {
        16842755, 16842960, 16842961
    };

    /**
     * Its two values are the first and last of the three in attrIdsV.
     */
    public static int[] attrIdsW = new int[] {
        16842755, 16842961
    };

    public static int[] attrIdsX = new int[] {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050,
        16844051
    };

    public static int[] attrIdsY = new int[] {
        16843173, 16844052
    };

    public static int[] attrIdsZ = new int[] {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968957, 2130968962, 2130969393, 2130969578
    };

    public static int[] attrIdsUpperA = new int[] {
        16842931, 16842996, 16842997, 16843137
    };

    public static int[] attrIdsUpperB = new int[] {
        16843436, 16843437
    };

    /**
     * Holds 17 consecutive values, from 2130969310 through 2130969326, each one greater than the
     * one before.
     */
    public static int[] attrIdsUpperC = new int[] {
        2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
        2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326
    };

    public static int[] attrIdsUpperU = new int[] {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * Among its 23 entries are five of the six values of attrIdsUpperU; 16843232 is the one left
     * out.
     */
    public static int[] attrIdsUpperV = new int[] {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236,
        16843237, 16843375, 2130968590, 2130968610, 2130968612, 2130968624, 2130968885, 2130969140, 2130969141,
        2130969462, 2130969576, 2130969795
    };

    public static int[] attrIdsUpperW = new int[] {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969514, 2130969634
    };

    /**
     * Its first value, 16843126, is also the second value of attrIdsB0.
     */
    public static int[] attrIdsUpperX = new int[] {
        16843126, 16843465, 2130969470
    };

    public static int[] attrIdsUpperY = new int[] {
        2130969619
    };

    public static int[] attrIdsUpperZ = new int[] {
        2130969472, 2130969479
    };

    public static int[] attrIdsA0 = new int[] {
        16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968628, 2130968629, 2130968641,
        2130968648, 2130968658, 2130968792, 2130968877, 2130968946, 2130969107, 2130969111, 2130969119, 2130969142,
        2130969216, 2130969520, 2130969521, 2130969551, 2130969552, 2130969553, 2130969639, 2130969648, 2130969837,
        2130969845
    };

    public static int[] attrIdsB0 = new int[] {
        16842930, 16843126, 16843131, 16843362, 2130969509
    };

    public static int[] attrIdsC0 = new int[] {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public static int[] attrIdsD0 = new int[] {
        16843161
    };

    public static int[] attrIdsE0 = new int[] {
        16843044, 16843045, 16843074, 2130969582, 2130969607, 2130969651, 2130969652, 2130969654, 2130969753,
        2130969754, 2130969755, 2130969800, 2130969812, 2130969813
    };

    /**
     * Its last four values, 2130969089, 2130969098, 2130969689 and 2130969738, all appear in
     * attrIdsN as well.
     */
    public static int[] attrIdsF0 = new int[] {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692,
        16844165, 2130969089, 2130969098, 2130969689, 2130969738
    };

    /**
     * Shares the run of six consecutive values 2130968886 to 2130968891 with attrIdsA.
     */
    public static int[] attrIdsG0 = new int[] {
        16842927, 16843072, 2130968719, 2130968800, 2130968801, 2130968886, 2130968887, 2130968888, 2130968889,
        2130968890, 2130968891, 2130969305, 2130969307, 2130969383, 2130969394, 2130969451, 2130969452, 2130969509,
        2130969640, 2130969642, 2130969643, 2130969770, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778,
        2130969779, 2130969782, 2130969783
    };

    public static int[] attrIdsH0 = new int[] {
        16842752, 16842970, 2130969474, 2130969477, 2130969740
    };

    public static int[] attrIdsI0 = new int[] {
        16842964, 2130968658, 2130968659
    };

    public static int[] attrIdsJ0 = new int[] {
        16842960, 16842994, 16842995
    };
}
