/*
 * Static int resource IDs whose names spell their own values in hexadecimal, e.g. 0x7f06006b is
 * 2131099755. The fields are not final, so any code can reassign them.
 */
package io.obdavia;

public final class ResourceIdsSet1 {

  public static int res0x7f06006b = 2131099755;
  public static int res0x7f060087 = 2131099783;
  public static int res0x7f06008b = 2131099787;
  public static int res0x7f06008c = 2131099788;
  public static int res0x7f06008d = 2131099789;
  public static int res0x7f06008e = 2131099790;
  public static int res0x7f060322 = 2131100450;
  public static int res0x7f060323 = 2131100451;
  public static int res0x7f060324 = 2131100452;
  public static int res0x7f060325 = 2131100453;
  public static int res0x7f060326 = 2131100454;
  public static int res0x7f06032b = 2131100459;
  public static int res0x7f0603df = 2131100639;
  public static int res0x7f0603fa = 2131100666;
  public static int res0x7f0603fb = 2131100667;
  public static int res0x7f0603fe = 2131100670;
}
