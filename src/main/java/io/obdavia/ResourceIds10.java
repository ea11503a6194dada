/*
 * Holds three static integer resource identifiers that can be reassigned.
 */
package io.obdavia;

public final class ResourceIds10
{
  public static int firstResourceId = 2130903072;
  public static int secondResourceId = 2130903073;
  public static int thirdResourceId = 2130903087;
}
