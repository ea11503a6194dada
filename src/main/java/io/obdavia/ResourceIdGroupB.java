/*
 * Fifteen public static int resource IDs in one group. The fields are not final, so any code can
 * reassign them, and readers see the current value.
 */
package io.obdavia;

public final class ResourceIdGroupB {
    public static int resourceId01 = 2131951617;
    public static int resourceId02 = 2131951620;
    public static int resourceId03 = 2131951622;
    public static int resourceId04 = 2131951623;
    public static int resourceId05 = 2131951624;
    public static int resourceId06 = 2131951625;
    public static int resourceId07 = 2131951626;
    public static int resourceId08 = 2131951627;
    public static int resourceId09 = 2131951628;
    public static int resourceId10 = 2131951629;
    public static int resourceId11 = 2131951630;
    public static int resourceId12 = 2131951631;
    public static int resourceId13 = 2131951632;
    public static int resourceId14 = 2131951633;
    public static int resourceId15 = 2131951637;
}
