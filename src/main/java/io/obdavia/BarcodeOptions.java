/*
 * Holds two optional int values, each marked present by its own bit in zzd, and two float lists
 * that start as the shared list from zzeh.zzM(). A static block makes the single default instance
 * and registers it through zzeh.zzV, and createBuilder derives a SettingsBuilder2 from that
 * instance. The static setters and adders change the instance they are given in place.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzem;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeOptions extends zzeh implements zzfn {
    private static final BarcodeOptions zzb;
    /**
     * Presence bits: setFirstValue ORs in 1 and setSecondValue ORs in 2, so after both setters
     * have run zzd is 3.
     */
    private int zzd;
    private int zzg;
    private int zzh;
    private int zzi;
    private int zzj;
    private zzem zze = zzeh.zzM();
    private zzem zzf = zzeh.zzM();

    static {
        BarcodeOptions barcodeOptions = new BarcodeOptions();
        zzb = barcodeOptions;
        zzeh.zzV(BarcodeOptions.class, barcodeOptions);
    }

    public static SettingsBuilder2 createBuilder() {
        return (SettingsBuilder2) zzb.zzG();
    }

    public static BarcodeOptions getDefaultInstance() {
        return zzb;
    }

    public static void setSecondValue(BarcodeOptions options, int value) {
        options.zzd |= 2;
        options.zzh = value;
    }

    public static void addFirstListValue(BarcodeOptions options, float value) {
        zzem list = options.zze;
        // copy the list before the first write if it is still immutable
        if (!list.zzc()) {
            options.zze = zzeh.zzN(list);
        }
        options.zze.zzh(value);
    }

    public static void addSecondListValue(BarcodeOptions options, float value) {
        zzem list = options.zzf;
        // Same copy-before-first-write step as addFirstListValue, applied to the second list.
        if (!list.zzc()) {
            options.zzf = zzeh.zzN(list);
        }
        options.zzf.zzh(value);
    }

    public static void setFirstValue(BarcodeOptions options, int value) {
        options.zzd |= 1;
        options.zzg = value;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        // Codes are shifted down by one: 1 gives the byte 1, 3 the zzS result built from the
        // default instance and a seven-element array, 4 a new instance, 5 a new SettingsBuilder2,
        // 6 the default instance, and any other code, such as 2, gives null.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 == 3) {
                    return new BarcodeOptions();
                }
                if (i2 != 4) {
                    if (i2 != 5) {
                        return null;
                    }
                    return zzb;
                }
                return new SettingsBuilder2(null);
            }
            Object[] objArr = {"", "", "", "", "", "", ""};
            return zzeh.zzS(zzb, "", objArr);
        }
        return (byte) 1;
    }
}
