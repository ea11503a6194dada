/*
 * Returns a barcode scanner for the given options. It fetches the scanner factory from the shared
 * component registry and delegates to it.
 */
package io.obdavia;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Static access to a {@link BarcodeScanner} for the given options.
 */
public class BarcodeScanning {

  public static BarcodeScanner getClient(BarcodeScannerOptions options) {
    // Null options fail here, before the registry lookup.
    Preconditions.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.");
    return ComponentRegistry.getInstance().get(BarcodeScannerFactory.class).getClient(options);
  }
}
