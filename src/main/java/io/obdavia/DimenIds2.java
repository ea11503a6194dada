/*
 * Holds one mutable static int, named as a dimension resource ID.
 */
package io.obdavia;

public final class DimenIds2 {

    public static int dimenId = 2131298217;
}
