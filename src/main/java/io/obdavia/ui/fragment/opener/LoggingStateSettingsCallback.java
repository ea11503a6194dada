/*
 * Handles the pin entered after the device rejected a logging change. It stores the pin on the
 * fragment and, when the entry was successful, also on the authorization, which it saves. It then
 * sends the same logging request again with the original `enabled` value.
 */
package io.obdavia.ui.fragment.opener;

import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;

public class LoggingStateSettingsCallback implements PinHelper.LegacyPinCallback {

    public final LoggingStateCallback loggingCallback;

    public LoggingStateSettingsCallback(LoggingStateCallback loggingCallback) {
        this.loggingCallback = loggingCallback;
    }

    @Override
    public void onPinEntered(int requestId, int pin, boolean successful) {
        // Stored even when the entry was not successful, so the retry below uses this pin in
        // either case.
        OpenerActivityLogFragment.setSecurityPin(this.loggingCallback.fragment, pin);
        if (successful) {
            OpenerActivityLogFragment.getNukiDeviceForUpdate(this.loggingCallback.fragment).setSecurityPin(pin);
            // `getNukiDeviceForLog` returns the same `device` object as `getNukiDeviceForUpdate`,
            // so the pin set just above is what gets saved.
            AuthorizationStore.save(OpenerActivityLogFragment.getNukiDeviceForLog(this.loggingCallback.fragment));
        }
        // Starts a new request with a new progress dialog and a new `LoggingStateCallback`.
        OpenerActivityLogFragment.refreshLogging(this.loggingCallback.fragment, this.loggingCallback.enabled);
    }

    /**
     * Cancelling sends no further request.
     */
    @Override
    public void onCanceled() {
    }
}
