/*
 * Single-method callback that is handed a keyturner factory reset scan fragment.
 */
package io.obdavia;

import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerScanMaintenanceAnyFragment;

public interface FactoryResetScanListener {
    void onFactoryResetScan(FactoryResetKeyturnerScanMaintenanceAnyFragment f);
}
