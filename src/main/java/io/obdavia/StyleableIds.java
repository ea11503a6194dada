/*
 * Keeps attribute-ID arrays and the int positions used to index into them. The five ATTRS_ arrays
 * are filled in the static block. The INDEX_ fields are plain ints; INDEX_B, INDEX_N, INDEX_W and
 * INDEX_Y are never set, so they stay at the default 0.
 */
package io.obdavia;

public final class StyleableIds {
  public static int INDEX_A = 2;

  public static int INDEX_B;

  public static int INDEX_N;

  public static int INDEX_W;

  public static int INDEX_Y;

  public static int INDEX_C = 1;

  public static int INDEX_O = 1;

  public static int INDEX_S = 1;

  public static int INDEX_Z = 1;

  public static int INDEX_D = 2;

  public static int INDEX_P = 2;

  public static int INDEX_T = 2;

  public static int INDEX_E = 3;

  public static int INDEX_Q = 3;

  public static int INDEX_U = 3;

  public static int INDEX_F = 4;

  public static int INDEX_G = 5;

  public static int INDEX_H = 6;

  public static int INDEX_I = 7;

  public static int INDEX_J = 8;

  public static int INDEX_K = 9;

  public static int INDEX_L = 10;

  public static int[] ATTRS_A;

  public static int[] ATTRS_M;

  public static int[] ATTRS_R;

  public static int[] ATTRS_V;

  public static int[] ATTRS_X;

  static {
    // ATTRS_A holds 11 values, so only it can take INDEX_F to INDEX_L (4 to 10). ATTRS_M and
    // ATTRS_R hold 4 values, ATTRS_X holds 3 and ATTRS_V holds 1, so any larger index throws
    // ArrayIndexOutOfBoundsException on them. Every array is in ascending order, and inserting an
    // entry shifts the position of every later one.
    ATTRS_A = (new int[] { 16842960, 2130968952, 2130969006, 2130969017, 2130969215, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969535 });
    ATTRS_M = (new int[] { 16842755, 16843245, 2130968635, 2130969460 });
    ATTRS_R = (new int[] { 16844014, 2130968576, 2130969397, 2130969835 });
    ATTRS_V = (new int[] { 2130969611 });
    ATTRS_X = (new int[] { 16842753, 16842960, 2130969544 });
  }
}
