/*
 * Message type built on the zzeh base class, with one shared default instance that the static
 * block registers with the base class when the class loads. The base class calls zzg with a
 * selector to get instances, a builder or the message schema.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class GeneratedBarcodeMessage extends zzeh implements zzfn {
    private static final GeneratedBarcodeMessage DEFAULT_INSTANCE = new GeneratedBarcodeMessage();
    // Field names are resolved reflectively by the message schema
    private int zzd = 0;
    private Object zze;

    static {
        zzeh.zzV(GeneratedBarcodeMessage.class, DEFAULT_INSTANCE);
    }

    public static GeneratedBarcodeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        // Selectors are shifted by one: 1 returns the byte 1, 3 a schema built from the default
        // instance and the class table, 4 a new instance, 5 a builder, 6 the default instance; 2
        // and any other value return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", PayloadMessage.class, MlKitBarcodeOptions.class, VariantPayloadMessage.class};
                return zzeh.zzS(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new GeneratedBarcodeMessage();
            case 4:
                return new GeneratedBarcodeMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
