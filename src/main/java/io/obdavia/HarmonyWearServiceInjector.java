/*
 * Static setters, one per dependency, that write injected values straight into fields of
 * HarmonyWearService; the injecting component calls them after the service exists.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.wearable.service.HarmonyWearService;

/**
 * Sets the injected fields of HarmonyWearService, one binding per method, as the service component hands them.
 */
public final class HarmonyWearServiceInjector {
    /**
     * Not instantiable; only the static setters are used.
     */
    private HarmonyWearServiceInjector() {}

    public static void injectKeyturnerService(HarmonyWearService service, KeyturnerService value) {
        service.keyturnerService = value;
    }

    /**
     * The NukiDeviceApi value is stored in the service's openerService field.
     */
    public static void injectNukiDeviceApi(HarmonyWearService service, NukiDeviceApi value) {
        service.openerService = value;
    }

    public static void injectDoorService(HarmonyWearService service, DoorService value) {
        service.doorService = value;
    }

    public static void injectBoxService(HarmonyWearService service, BoxService value) {
        service.boxService = value;
    }

    public static void injectCommunicationEndpoint(HarmonyWearService service, CommunicationServiceEndpoint value) {
        service.serviceEndpoint = value;
    }
}
