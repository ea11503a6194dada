/*
 * Message type holding two strings on top of the base class zzeh. The static initializer registers
 * one shared default instance with the base, and both static accessors return it. zzg is the
 * single entry point the base calls. Depending on its integer argument, it reports or sets the
 * memoized initialization state or returns one of these: the result of zzS, a new instance, a new
 * builder, or the default instance.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class StringPairMessage extends zzeh implements zzfn {
    private static final StringPairMessage DEFAULT_INSTANCE = new StringPairMessage();
    private int bitField0;
    private byte memoizedIsInitialized;
    private String stringValue1;
    private String stringValue2;

    static {
        zzeh.zzV(StringPairMessage.class, DEFAULT_INSTANCE);
    }

    public StringPairMessage() {
        // The memoized state starts at 2, a value zzg itself never stores; zzg stores only 0 or 1.
        this.memoizedIsInitialized = (byte) 2;
        // Both strings start empty, so a freshly built instance never returns null from its
        // getters.
        this.stringValue1 = "";
        this.stringValue2 = "";
    }

    public static StringPairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static StringPairMessage getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getStringValue1() {
        return this.stringValue1;
    }

    public final String getStringValue2() {
        return this.stringValue2;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh
    public final Object zzg(int i, Object obj, Object obj2) {
        // The argument is shifted by one. So i=1 returns the memoized state, i=3 returns zzS, i=4
        // a new instance, i=5 a builder and i=6 the default instance. Any other value, 2 included,
        // stores 1 if obj is non-null or 0 if it is null, and returns null.
        int i2 = i - 1;
        if (i2 == 0) {
            return this.memoizedIsInitialized;
        }
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 != 5) {
                        this.memoizedIsInitialized = obj == null ? (byte) 0 : (byte) 1;
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new StringPairMessageBuilder(null);
            }
            return new StringPairMessage();
        }
        return zzeh.zzS(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
    }
}
