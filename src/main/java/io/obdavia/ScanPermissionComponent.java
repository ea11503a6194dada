/*
 * Interface with one method that injects dependencies into a FactoryResetScanPermissionFragment.
 */
package io.obdavia;

import io.obdavia.reset.base.fragment.FactoryResetScanPermissionFragment;

public interface ScanPermissionComponent {
  void inject(FactoryResetScanPermissionFragment factoryResetScanPermissionFragment);
}
