/*
 * Static holders for three attribute id arrays and three int fields that default to zero.
 */
package io.obdavia;

public final class AttributeIds {
  public static int attrB;

  public static int attrD;

  public static int attrF;

  public static int[] attrsA = { 16842755 };

  public static int[] attrsC = { 16842755 };

  public static int[] attrsE = { 2130968945 };
}
