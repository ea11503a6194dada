/*
 * Three public static int fields with fixed values, left non-final so other code may overwrite
 * them.
 */
package io.obdavia;

public final class IconResources {

    public static int iconOne = 2131231168;
    public static int iconTwo = 2131231169;
    public static int iconThree = 2131231180;
}
