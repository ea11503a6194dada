/*
 * Holds a single public static int resource id that is not final.
 */
package io.obdavia;

public final class ResourceIds16 {

  public static int resourceId = 2131299239;

}
