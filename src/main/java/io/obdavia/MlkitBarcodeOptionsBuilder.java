/*
 * Chaining builder for a BarcodeOptions message held in zza, with setters for its primary and
 * secondary zzdf options.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class MlkitBarcodeOptionsBuilder extends zzeb implements zzfn {
    public MlkitBarcodeOptionsBuilder() {
        super(null);
        throw null;
    }

    public final MlkitBarcodeOptionsBuilder setPrimaryOption(zzdf zzdf) {
        // Each setter calls zzm before writing into the message and returns this, so calls chain.
        zzm();
        BarcodeOptions.setPrimary((BarcodeOptions) this.zza, zzdf);
        return this;
    }

    public final MlkitBarcodeOptionsBuilder setSecondaryOption(zzdf zzdf) {
        zzm();
        BarcodeOptions.setSecondary((BarcodeOptions) this.zza, zzdf);
        return this;
    }

    public MlkitBarcodeOptionsBuilder(BuilderAccessTag tag) {
        // Seeds the builder with a fresh message from BarcodeOptions.newMessage, which the setters
        // cast from zza.
        super(BarcodeOptions.newMessage());
    }
}
