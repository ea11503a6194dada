/*
 * Supplies the fully qualified class name of the doorbell configuration view model as a fixed
 * string.
 */
package io.obdavia;

public final class DigitalRingDoorbellViewModelNames {
    public static String getViewModelClassName() {
        return "io.obdavia.opener.viewmodel.configuration.DigitalRingDoorbellConfigurationViewModel";
    }
}
