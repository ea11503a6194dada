/*
 * Builder seeded with BarcodeProtoMessage's default instance, typed through zzeb and zzfn.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeProtoMessageBuilder
        extends zzeb
        implements zzfn {
    public BarcodeProtoMessageBuilder(BuilderMarker marker) {
        super(BarcodeProtoMessage.getDefaultInstance());
    }
}
