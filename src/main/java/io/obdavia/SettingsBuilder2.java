/*
 * Chained builder over a BarcodeOptions message: it starts from BarcodeOptions.defaultInstance(),
 * and each setter writes one float or int field and returns this.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class SettingsBuilder2 extends zzeb implements zzfn {
    public SettingsBuilder2() {
        // throw null raises a NullPointerException, so only the BuilderSource constructor yields a
        // builder.
        super(null);
        throw null;
    }

    public SettingsBuilder2(BuilderSource source) {
        super(BarcodeOptions.defaultInstance());
    }

    public final SettingsBuilder2 setWidth(float width) {
        // Each setter calls zzm() before touching the message in zza, and any new setter should
        // keep that same order.
        zzm();
        BarcodeOptions.addFirstFloat((BarcodeOptions) this.zza, width);
        return this;
    }

    public final SettingsBuilder2 setHeight(float height) {
        zzm();
        BarcodeOptions.addSecondFloat((BarcodeOptions) this.zza, height);
        return this;
    }

    public final SettingsBuilder2 setColor(int color) {
        zzm();
        BarcodeOptions.setFirstInt((BarcodeOptions) this.zza, color);
        return this;
    }

    public final SettingsBuilder2 setRadius(int radius) {
        zzm();
        BarcodeOptions.setSecondInt((BarcodeOptions) this.zza, radius);
        return this;
    }
}
