/*
 * Every instance starts from the default MlKitBarcodeOptions instance, which the constructor hands
 * to its superclass.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeOptionsBuilder extends zzeb implements zzfn {
  public BarcodeOptionsBuilder(final BuilderMarker marker) {
    super(MlKitBarcodeOptions.getDefaultInstance());
  }
}
