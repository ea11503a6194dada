/*
 * Holds seven public, non-final static int arrays of fixed values, sized 5, 7, 10, 12, 2, 12 and
 * 1, plus an int set to 0. Each array lists its values in ascending order.
 */
package io.obdavia;

public final class StyleableAttrs2 {
    public static int[] attrsFirst  = new int[]{
            16843173, 16843551, 16844359, 2130968623, 2130969204
    };

    public static int[] attrsSecond = new int[]{
            2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096
    };

    public static int[] attrsThird  = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969088, 2130969097, 2130969098, 2130969099, 2130969822
    };

    public static int[] attrsFourth = new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };

    public static int[] attrsFifth  = new int[]{
            16843173, 16844052
    };

    public static int[] attrsSixth  = new int[]{
            16842948, 16842987, 16842993, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969219, 2130969536, 2130969599, 2130969609
    };

    public static int[] attrsSeventh  = new int[]{
            16842948
    };

    /**
     * Starts at 0 and is a plain mutable static field, not a constant.
     */
    public static int indexValue  = 0;
}
