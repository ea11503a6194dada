/*
 * Abstract secure command base fixing device type 2 and passing response length upward.
 */
package io.obdavia;

public abstract class TypedResponseBase extends SecureCommand implements Sizable {
   public TypedResponseBase(int responseLength) {
      super(responseLength);
   }

   @Override
   public final int getDeviceType() {
      return 2;
   }
}
