/*
 * Static setters that write each dependency the service component supplies straight into the
 * matching WearOsService field. No value is checked, so a null is stored as it is.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.wearable.service.WearOsService;

/**
 * Sets the injected fields of WearOsService, one binding per method, as the service component hands them.
 */
public final class WearOsServiceInjector {
    private WearOsServiceInjector() {}

    public static void injectKeyturnerService(WearOsService service, KeyturnerService value) {
        service.keyturnerService = value;
    }

    public static void injectNukiDeviceApi(WearOsService service, NukiDeviceApi value) {
        // The NukiDeviceApi value goes into the field named openerService.
        service.openerService = value;
    }

    public static void injectDoorService(WearOsService service, DoorService value) {
        service.doorService = value;
    }

    public static void injectBoxService(WearOsService service, BoxService value) {
        service.boxService = value;
    }

    public static void injectCommunicationEndpoint(WearOsService service, CommunicationServiceEndpoint value) {
        service.serviceEndpoint = value;
    }
}
