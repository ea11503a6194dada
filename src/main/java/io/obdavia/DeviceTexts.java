/*
 * Holds string resource ids for device texts in public static fields, so other code can read them
 * by name. The fields are not final and can be reassigned at run time.
 */
package io.obdavia;

public final class DeviceTexts {
    public static int doorSensor = R.string.door_sensor;
    public static int doorSensorAlt = R.string.door_sensor_alt;
    public static int modern = R.string.modern;
    public static int modernDeadbolt = R.string.modern_deadbolt;
    public static int modernHandle = R.string.modern_handle;
    public static int modernHandleTracked = R.string.modern_handle_tracked;
    public static int modernPaired = R.string.modern_paired;
    public static int modernTracked = R.string.modern_tracked;
    public static int regionalBasic = R.string.regional_basic;
}
