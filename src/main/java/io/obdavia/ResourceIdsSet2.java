/*
 * Static int resource IDs whose names spell their own values in hexadecimal, e.g. 0x7f1303c8 is
 * 2131952584; the fields are not final and can be reassigned.
 */
package io.obdavia;

public final class ResourceIdsSet2 {

  public static int res0x7f1303c8 = 2131952584;
  public static int res0x7f1304de = 2131952862;
  public static int res0x7f1304e0 = 2131952864;
  public static int res0x7f1307a1 = 2131953569;
  public static int res0x7f1307a5 = 2131953573;
  public static int res0x7f130d09 = 2131954953;
  public static int res0x7f130fc5 = 2131955653;
  public static int res0x7f1311db = 2131956187;
  public static int res0x7f1311e5 = 2131956197;
  public static int res0x7f1311e7 = 2131956199;
  public static int res0x7f131210 = 2131956240;
  public static int res0x7f131211 = 2131956241;
  public static int res0x7f131234 = 2131956276;
}
