/*
 * Supplies a String for injection: get() takes the current Context from the provider, passes it to
 * ContextModule.provideString, and fails with the given message if that returns null.
 */
package io.obdavia;

import android.content.Context;

public final class ContextStringFactory implements InstanceFactory<String> {
   public final InstanceProvider<Context> contextProvider;

   public ContextStringFactory(InstanceProvider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public String get() {
      return provideValue(this.contextProvider.get());
   }

   public static ContextStringFactory create(InstanceProvider<Context> contextProvider) {
      return new ContextStringFactory(contextProvider);
   }

   public static String provideValue(Context context) {
      String value = ContextModule.provideString(context);
      return NullChecks.checkNotNullFromProvides(value, "Cannot return null from a non-@Nullable @Provides method");
   }
}
