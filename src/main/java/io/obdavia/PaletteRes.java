/*
 * Exposes the geofence fill colour resource id as a static field.
 */
package io.obdavia;

public final class PaletteRes {
    public static int geofenceFill = R.color.geofence_fill;
}
