/*
 * Resource ids of the loading background and navigation-bar scrim colours.
 */
package io.obdavia;

public final class ColorResources {
    public static int loadingBackground = R.color.loading_background;
    public static int navigationBarScrim = R.color.navigation_bar_scrim;
}
