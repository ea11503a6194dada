/*
 * Holds three dimension resource ids in static fields for Java callers.
 */
package io.obdavia;

public final class Dim {
    public static int CARD_BOTTOM = R.dimen.card_bottom;
    public static int CARD_HORIZONTAL = R.dimen.card_horizontal;
    public static int INFO = R.dimen.info;
}
