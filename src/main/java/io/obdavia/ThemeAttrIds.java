/*
 * Four mutable static ints, A through D, holding consecutive attribute resource IDs.
 */
package io.obdavia;

public final class ThemeAttrIds {

    public static int attrIdA = 2130772024;
    public static int attrIdB = 2130772025;
    public static int attrIdC = 2130772026;
    public static int attrIdD = 2130772027;
}
