/*
 * Accepts an int exactly when EnumValueLookup.valueFor maps it to a nonzero value, shared through
 * one singleton.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

public final class IntValidator implements zzel {
    public static final zzel INSTANCE = new IntValidator();

    @Override
    public final boolean zza(int i2) {
        return EnumValueLookup.valueFor(i2) != 0;
    }
}
