/*
 * Holds seven integer resource IDs as public static fields; none are final, so any code can
 * reassign them.
 */
package io.obdavia;

public final class StringResourceIds3 {
   public static int res7f130385 = 2131952517;
   public static int res7f130386 = 2131952518;
   public static int res7f130387 = 2131952519;
   public static int res7f130388 = 2131952520;
   public static int res7f130389 = 2131952521;
   public static int res7f13038a = 2131952522;
   public static int res7f13038b = 2131952523;
}
