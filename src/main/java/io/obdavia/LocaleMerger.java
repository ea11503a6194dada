/*
 * Merges two b42 values through a LinkedHashSet, which keeps first-seen order and drops repeats;
 * mergeLocalesOrDefault returns b42.d() when the first argument is null or its e() check holds,
 * and otherwise delegates to mergeLocales.
 */
package io.obdavia;

import java.util.LinkedHashSet;
import java.util.Locale;

public final class LocaleMerger {
   // Joins both lists in order, dropping null entries and duplicates.
   public static b42 mergeLocales(b42 localeListCompat, b42 localeListCompat2) {
      LinkedHashSet linkedHashSet = new LinkedHashSet();
      int number = localeListCompat.f();
      for(int i = 0; i < number + localeListCompat2.f(); ++i) {
         Locale locale;
         if (i < localeListCompat.f()) {
            locale = localeListCompat.c(i);
         } else {
            // Indices past the first argument's f() are shifted back by it: with f() values 2 and
            // 3, i runs 0..4, and i = 2..4 reads c(0)..c(2) of the second argument.
            locale = localeListCompat2.c(i - localeListCompat.f());
         }

         if (locale != null) {
            linkedHashSet.add(locale);
         }
      }

      return b42.a((Locale[])linkedHashSet.toArray(new Locale[linkedHashSet.size()]));
   }

   public static b42 mergeLocalesOrDefault(b42 localeListCompat, b42 localeListCompat2) {
      return localeListCompat == null || localeListCompat.e() ? b42.d() : mergeLocales(localeListCompat, localeListCompat2);
   }
}
