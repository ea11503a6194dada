/*
 * Passes the default BarcodeOptionsMessage instance to its superclass and ignores the constructor
 * argument.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeScannerOptions2 extends zzeb implements zzfn {

    public BarcodeScannerOptions2(PlaceholderHolder8 builder) { super(BarcodeOptionsMessage.getDefaultInstance()); }
}
