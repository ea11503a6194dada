/*
 * Subclass of zzeb that implements zzfn; its constructor hands
 * ScannerDefaults.getDefaultInstance() to the superclass.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeScannerImpl extends zzeb implements zzfn {
    public BarcodeScannerImpl(ScannerOptions scannerOptions) {
        super(ScannerDefaults.getDefaultInstance());
    }
}
