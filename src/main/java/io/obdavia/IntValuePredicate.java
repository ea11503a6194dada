/*
 * Accepts an int exactly when IntCodeMapper.map gives a non-zero result; one shared INSTANCE is
 * exposed.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

public final class IntValuePredicate implements zzel {
   public static final zzel INSTANCE = new IntValuePredicate();

   public final boolean zza(int value) {
      int mapped = IntCodeMapper.map(value);
      boolean known = true;
      if (mapped == 0) {
         known = false;
      }

      return known;
   }
}
