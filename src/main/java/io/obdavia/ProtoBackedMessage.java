/*
 * zzeb subclass, marked with zzfn, whose constructor passes BarcodeProtoMessage's shared default
 * instance to the base class.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ProtoBackedMessage extends zzeb implements zzfn {
    public ProtoBackedMessage(ScannerOptions scannerOptions) {
        super(BarcodeProtoMessage.getDefaultInstance());
    }
}
