/*
 * Supplies the name from BoxAdminSettingsClassName.getClassName(), and Dagger's null check fails
 * if that name is null.
 */
package io.obdavia;

import dagger.internal.Preconditions;

@SuppressWarnings({
  "unchecked",
  "cast",
  "deprecation",
})
public final class BoxAdminSettingsClassNameFactory implements Provider<String> {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BoxAdminSettingsClassName.getClassName());
  }
}
