/*
 * Two search dimension ids from R, held as non-final static ints.
 */
package io.obdavia;

public final class SpacingRes {
    public static int searchPadding = R.dimen.search_padding;
    public static int searchSpacer = R.dimen.search_spacer;
}
