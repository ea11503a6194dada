/*
 * Declares one abstract member-injection method per injectable service type. A subclass supplies
 * the bodies, and the class also stands as a FirmwareUpdateServiceInjector.
 */
package io.obdavia;

import io.obdavia.firmware.FirmwareUpdateService;
import io.obdavia.glance_widget.interactions.LockActionService;
import io.obdavia.glance_widget.interactions.StateUpdateService;
import io.obdavia.wearable.service.GarminService;
import io.obdavia.wearable.service.HarmonyWearService;
import io.obdavia.wearable.service.WearOsService;

/**
 * Member injection of the injected services.
 */
public abstract class ServiceInjector implements FirmwareUpdateServiceInjector {
    /**
     * These are overloads, picked at compile time by the argument's declared type, so a caller
     * must hold the concrete service type to reach the matching method.
     */
    public abstract void inject(FirmwareUpdateService service);
    public abstract void inject(HarmonyWearService service);
    public abstract void inject(StateUpdateService service);
    public abstract void inject(LockActionService service);
    public abstract void inject(WearOsService service);
    public abstract void inject(GarminService service);
}
