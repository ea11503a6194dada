/*
 * Single non-final static int id that any code can read or reassign.
 */
package io.obdavia;

public final class StringResourceIds {
  public static int resourceId = 2132017464;
}
