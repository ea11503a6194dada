/*
 * Holds a message with two int fields and a zzdf field that starts as zzdf.zzb, plus one shared
 * default instance. The static initializer builds that instance and registers it with zzeh.zzV
 * under its class. zzg answers an integer selector with a fixed byte, a new instance, or the
 * default.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeOptionsMessage extends zzeh implements zzfn {
    private int zzd;
    private zzdf zzf = zzdf.zzb;
    private int zze;
    private static final BarcodeOptionsMessage DEFAULT_INSTANCE;
    static {
        BarcodeOptionsMessage barcodeOptionsMessage = new BarcodeOptionsMessage();
        DEFAULT_INSTANCE = barcodeOptionsMessage;
        // Registration runs once, at class load, so the default exists before getDefaultInstance
        // can be called.
        zzeh.zzV(barcodeOptionsMessage.getClass(), barcodeOptionsMessage);
    }
    public static BarcodeOptionsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // protobuf-lite method dispatch
    public final Object zzg(int i, Object obj, Object obj2) {
        // The selector is shifted down by one, so 1 reaches case 0 and returns byte 1, while 2
        // (case 1) and any other unlisted value fall to default and return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzeh.zzS(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new BarcodeOptionsMessage();
            case 4:
                return new BarcodeScannerImpl(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
