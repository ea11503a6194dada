/*
 * Field injection for FirmwareUpdateActivity: injectEndpoint writes the given endpoint straight
 * into the activity's communicationService field, and the class itself holds no state.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.firmware.FirmwareUpdateActivity;

/**
 * Sets the communication endpoint FirmwareUpdateActivity runs the update through.
 */
public final class FirmwareUpdateActivity_MembersInjector {
    private FirmwareUpdateActivity_MembersInjector() {}

    public static void injectEndpoint(FirmwareUpdateActivity instance, CommunicationServiceEndpoint endpoint) {
        instance.communicationService = endpoint;
    }
}
