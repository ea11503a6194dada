package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class MlKitBarcodeOptions extends zzeh implements zzfn {
    private static final MlKitBarcodeOptions DEFAULT_INSTANCE;

    public static MlKitBarcodeOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                break;
            case 2:
                return zzS(DEFAULT_INSTANCE, "\u0001\u0000", null);
            case 3:
                return new MlKitBarcodeOptions();
            case 4:
                return new MlKitBarcodeOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
        return null;
    }

    static {
        MlKitBarcodeOptions mlKitBarcodeOptions = new MlKitBarcodeOptions();
        DEFAULT_INSTANCE = mlKitBarcodeOptions;
        zzeh.zzV(MlKitBarcodeOptions.class, mlKitBarcodeOptions);
    }
}
