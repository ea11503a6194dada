/*
 * Static setters that write each dependency straight into a field of a StateUpdateService. Each
 * method takes the service and one value and assigns it without checks, so a null value is stored
 * as it is.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.glance_widget.interactions.StateUpdateService;

/**
 * Sets the injected fields of StateUpdateService, one binding per method, as the service component hands them.
 */
public final class StateUpdateServiceInjector {
    /**
     * The private constructor keeps the class from being instantiated; only its static methods are
     * used.
     */
    private StateUpdateServiceInjector() {}

    /**
     * Writes the value to authRepo.
     */
    public static void injectSenseDeviceManager(StateUpdateService service, AuthRepository2 value) {
        service.authRepo = value;
    }

    public static void injectWidgetUpdater(StateUpdateService service, GlanceWidgetUpdater value) {
        service.widgetUpdater = value;
    }

    public static void injectCommunicationEndpoint(StateUpdateService service, CommunicationServiceEndpoint value) {
        service.serviceEndpoint = value;
    }

    public static void injectKeyturnerService(StateUpdateService service, KeyturnerService value) {
        service.keyturnerService = value;
    }

    /**
     * Writes the value to openerService.
     */
    public static void injectNukiDeviceApi(StateUpdateService service, NukiDeviceApi value) {
        service.openerService = value;
    }

    public static void injectDoorService(StateUpdateService service, DoorService value) {
        service.doorService = value;
    }

    /**
     * Writes the value to lockSettings.
     */
    public static void injectBoxService(StateUpdateService service, BoxService value) {
        service.lockSettings = value;
    }
}
