/*
 * Extends the bundled barcode library's internal base type and seeds it with the default detector
 * message instance.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeDetectorClient extends zzeb implements zzfn {
    public BarcodeDetectorClient(ScannerOptions scannerOptions) {
        super(BarcodeDetectorMessage.getDefaultInstance());
    }
}
