/*
 * Message type with one shared default instance, which is created and registered with zzeh.zzV
 * under this class when the class loads.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeo;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeProtoMessage extends zzeh implements zzfn {
    private static final BarcodeProtoMessage DEFAULT_INSTANCE;
    /**
     * Each instance starts its unknownFields from zzeh.zzP.
     */
    private zzeo unknownFields = zzeh.zzP();

    static {
        BarcodeProtoMessage barcodeProtoMessage = new BarcodeProtoMessage();
        DEFAULT_INSTANCE = barcodeProtoMessage;
        zzeh.zzV(BarcodeProtoMessage.class, barcodeProtoMessage);
    }

    public static BarcodeProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh
    public final Object zzg(int i, Object obj, Object obj2) {
        // Dispatches on i minus one. Case 0 returns the byte 1; case 2 returns zzeh.zzS built from
        // the default instance, an empty string and an array naming BarcodeOptionsMessage; case 3
        // returns a new message; case 4 returns a new BarcodeScannerImpl4; case 5 returns the
        // shared default. Case 1 and any other value return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return zzeh.zzS(DEFAULT_INSTANCE, "", new Object[]{"", BarcodeOptionsMessage.class});
            case 3:
                return new BarcodeProtoMessage();
            case 4:
                return new BarcodeScannerImpl4(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
