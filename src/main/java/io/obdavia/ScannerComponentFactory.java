/*
 * Builds the barcode scanner factory for a component container, pulling its features, logger and
 * component registry dependencies from that container.
 */
package io.obdavia;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ScannerComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer container) {
        return new BarcodeScannerFactory(container.get(ScannerFeatures.class), container.get(ScannerLogger.class), container.get(ComponentRegistry.class));
    }
}
