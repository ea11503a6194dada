/*
 * Holds three int resource ids as mutable static fields, assigned once in the static initializer.
 */
package io.obdavia;

public final class ResourceIds11 {
   public static int firstResourceId;
   public static int secondResourceId;
   public static int thirdResourceId;

   static {
      firstResourceId = 2130968623;
      secondResourceId = 2130969204;
      thirdResourceId = 2130969458;
   }
}
