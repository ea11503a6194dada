/*
 * Stateless predicate that accepts an int when CodeMapping.map of it is not zero; callers share
 * INSTANCE.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

public final class NonZeroCheck implements zzel {
    public static final zzel INSTANCE = new NonZeroCheck();

    @Override
    public final boolean zza(int i) {
        return CodeMapping.map(i) != 0;
    }
}
