/*
 * Holds one public static, non-final int resource id, which any code can reassign.
 */
package io.obdavia;

public final class ResourceIds4 {
    public static int dialogTitleResId = 2131297718;
}
