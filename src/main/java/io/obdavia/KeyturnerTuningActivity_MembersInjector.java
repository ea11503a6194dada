/*
 * Static helper that sets the field a KeyturnerTuningActivity receives by injection; the private
 * constructor keeps it from being instantiated.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.tuning.KeyturnerTuningActivity;

/**
 * Sets the injected fields of a KeyturnerTuningActivity.
 */
public final class KeyturnerTuningActivity_MembersInjector {
    private KeyturnerTuningActivity_MembersInjector() {
    }

    /**
     * Overwrites whatever endpoint the activity held before.
     */
    public static void injectEndpoint(KeyturnerTuningActivity instance, CommunicationServiceEndpoint endpoint) {
        instance.endpoint = endpoint;
    }
}
