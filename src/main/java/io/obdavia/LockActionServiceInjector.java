/*
 * Static setters each write one dependency into a package-visible field of LockActionService; the
 * class holds no state, cannot be instantiated, and its setters can run in any order.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.glance_widget.interactions.LockActionService;

/**
 * Sets the injected fields of LockActionService, one binding per method, as the service component hands them.
 */
public final class LockActionServiceInjector {
    private LockActionServiceInjector() {}

    /**
     * Method names do not match the fields they set (here authRepo, below openerService and
     * lockService), so go by the field assigned.
     */
    public static void injectSenseDeviceManager(LockActionService service, AuthRepository2 value) {
        service.authRepo = value;
    }

    public static void injectCommunicationEndpoint(LockActionService service, CommunicationServiceEndpoint value) {
        service.serviceEndpoint = value;
    }

    public static void injectWidgetUpdater(LockActionService service, GlanceWidgetUpdater value) {
        service.widgetUpdater = value;
    }

    public static void injectKeyturnerService(LockActionService service, KeyturnerService value) {
        service.keyturnerService = value;
    }

    public static void injectNukiDeviceApi(LockActionService service, NukiDeviceApi value) {
        service.openerService = value;
    }

    public static void injectDoorService(LockActionService service, DoorService value) {
        service.doorService = value;
    }

    public static void injectBoxService(LockActionService service, BoxService value) {
        service.lockService = value;
    }
}
