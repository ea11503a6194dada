/*
 * Subclass of zzeb built from the default DetectorOptions instance; the constructor ignores its
 * token argument.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeScannerImpl3 extends zzeb implements zzfn {
  public BarcodeScannerImpl3(BuilderAccessToken unused) {
    super(DetectorOptions.getDefaultInstance());
  }
}
