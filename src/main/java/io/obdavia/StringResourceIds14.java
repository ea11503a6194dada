/*
 * String resource ids for a maintenance PIN check and its connection and invalid PIN errors, held
 * as mutable static ints.
 */
package io.obdavia;

public final class StringResourceIds14 {
    public static int cancel = R.string.cancel;
    public static int connectionErrorMessage = R.string.connection_error_message;
    public static int connectionErrorTitle = R.string.connection_error_title;
    public static int defaultTitle = R.string.default_title;
    public static int invalidPinMessage = R.string.invalid_pin_message;
    public static int retry = R.string.retry;
    public static int verifyMaintenancePinTitle = R.string.verify_maintenance_pin_title;
}
