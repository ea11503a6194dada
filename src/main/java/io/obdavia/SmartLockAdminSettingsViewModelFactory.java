package io.obdavia;

import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds the smart lock admin settings view model from the services the component hands it.
 */
public final class SmartLockAdminSettingsViewModelFactory {
    private SmartLockAdminSettingsViewModelFactory() {}

    public static SmartLockAdminSettingsViewModel newInstance(CoroutineDispatcher ioDispatcher, KeyturnerService service,
            DeviceService deviceService) {
        return new SmartLockAdminSettingsViewModel(ioDispatcher, service, deviceService);
    }
}
