/*
 * Drives the security-pin flow for an Authorization: asking for a new pin in a SecurityCodeDialog,
 * and verifying an entered pin over a CommunicationServiceEndpoint through AdvancedConfigUpdater.
 * checkSecurityPinInternal picks one of three verify paths from the Authorization2 wrapper type.
 * Each path marks the authorization verified and saves it on success; on a wrong pin it clears the
 * stored pin, saves, and reopens the dialog through askForNewPin. Dialog entries gather in a
 * PinEntryState, which reports them to a LegacyPinCallback when OK is pressed, and
 * askForNewPinWithListener turns that report into a SessionKey.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public final class PinHelper {

    public static final Logger LOG = TaggedLogger.getLogger(PinHelper.class, "");

    public static Logger getLogger() {
        return LOG;
    }

    /**
     * Same as readPinLength, so it throws IllegalStateException when the wrapper is not a
     * BaseAuthorization.
     */
    public static int pinLength(Authorization authorization) {
        return readPinLength(authorization);
    }

    /**
     * Always builds a cancelable dialog; the other arguments go straight to askForNewPin.
     */
    @Deprecated
    public static void askForNewPinLegacy(Context context, boolean allowChange, boolean canChange, int length, LegacyPinCallback callback) {
        askForNewPin(context, allowChange, canChange, length, true, callback);
    }

    /**
     * Cancelable variant of askForNewPinWithListener, whose callback receives a SessionKey instead
     * of the raw second pin.
     */
    public static void askForNewPinWithCallback(Context context, boolean allowChange, boolean canChange, int length, PinResultCallback callback) {
        askForNewPinWithListener(context, allowChange, canChange, length, true, callback);
    }

    /**
     * Shows the dialog and returns at once; results arrive later through callback via
     * PinEntryState. allowChange and canChange pick the dialog mode below, and length sets the
     * code length.
     */
    public static void askForNewPin(Context context, boolean allowChange, boolean canChange, final int length, boolean cancelable, final LegacyPinCallback callback) {
        // A null context, or an Activity that is finishing or destroyed, ends the call with no
        // dialog and no callback, so a caller waiting on the callback hears nothing.
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                getLogger().warn("called askForNewPin with activity that is null or already finished");
                return;
            }
        }

        // One state object per dialog keeps the entered pins and the changed flag across listener
        // calls until OK dispatches them.
        final PinEntryState entryState = new PinEntryState(callback);

        SecurityCodeDialog.PinDialogBuilder dialogBuilder = new SecurityCodeDialog.PinDialogBuilder(context)
                .setRequireCode(true)
                .setCodeLength(length)
                .setConfirmListener(entryState::onPinFirst)
                .setResultListener(entryState::onPinSecond)
                .setCodeListener(entryState::onPinChanged)
                .setCancelAction(entryState::onCancel)
                .setOkAction(entryState::dispatch);

        // allowChange without canChange: no switch, and confirmation is required.
        if (allowChange && !canChange) {
            dialogBuilder.setShowSwitch(false).setRequireConfirm(true);
        } else if (!allowChange) {
            dialogBuilder.setShowSwitch(true);
            entryState.markReset();
        } else {
            // allowChange with canChange: the switch is shown and confirmation is required.
            dialogBuilder.setShowSwitch(true).setRequireConfirm(true);
        }

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void askForNewPinWithListener(Context context, boolean allowChange, boolean canChange, int length, boolean cancelable, final PinResultCallback callback) {
        askForNewPin(context, allowChange, canChange, length, cancelable, new LegacyPinCallback() {
            @Override
            public void onPinEntered(int firstPin, int secondPin, boolean changed) {
                // Four-digit pins use the short pin type
                SessionKey newKey = length == 4 ? new ShortPin(String.valueOf(secondPin)) : new LongPin(String.valueOf(secondPin));
                // Example: length 4 and secondPin 1234 give ShortPin("1234"); any other length,
                // such as 6, gives a LongPin. firstPin and changed pass through unchanged.
                callback.onPinEntered(firstPin, newKey, changed);
            }

            @Override
            public void onCanceled() {
                callback.onCanceled();
            }
        });
    }

    /**
     * Verifies pin on the device for a TimedBaseAuthorization; the outcome reaches callback
     * asynchronously and is saved in AuthorizationStore.
     */
    public static void setPinForTimed(Context context, CommunicationServiceEndpoint endpoint, Authorization authorization, boolean cancelable, boolean storePin, boolean changePin, SecurityPinCallback callback, int pin) {
        AdvancedConfigUpdater updater = new AdvancedConfigUpdater(context, endpoint);
        updater.verifyPin(authorization, pin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Marks the authorization verified and saves it before notifying, so the stored
                // state is current when onSuccess runs; the pin itself is kept only when storePin
                // is set.
                authorization.setPinVerified(true);
                if (storePin) {
                    authorization.setSecurityPin(pin);
                }
                AuthorizationStore.save(authorization);
                callback.onSuccess(pin);
            }

            @Override
            public void onFailure(int remainingAttempts, int error) {
                // Each callback call is guarded on its own, so an IllegalArgumentException from
                // onRetry still lets onFailure run with the attempts and error values as received.
                try {
                    callback.onRetry();
                } catch (IllegalArgumentException e) {
                    getLogger().warn("caught possible crash", e);
                }

                try {
                    callback.onFailure(remainingAttempts, error);
                } catch (IllegalArgumentException e) {
                    getLogger().warn("caught possible crash in onFailure() when calling onFailure() of callback", e);
                }
            }

            @Override
            public void onWrongPin(int error, int detail) {
                // A wrong pin clears the verified flag and the stored pin (set to 0) and saves
                // that first, so cancelling the retry leaves no old pin stored.
                authorization.setPinVerified(false);
                authorization.setSecurityPin(0);
                AuthorizationStore.save(authorization);

                callback.onRetry();

                // Asks again in reset mode (allowChange false), so the dialog's first entry
                // arrives here as secondPin; the length comes from the device key info via
                // pinLength.
                askForNewPin(context, false, true, pinLength(authorization), cancelable, new LegacyPinCallback() {
                    @Override
                    public void onPinEntered(int firstPin, int secondPin, boolean changed) {
                        // Reports the new pin, stores it only when the dialog's code listener
                        // fired, then signals onPinEntered(false); no further verification is
                        // started here.
                        callback.onPinChanged(secondPin);
                        if (changed) {
                            authorization.setSecurityPin(secondPin);
                            AuthorizationStore.save(authorization);
                        }

                        try {
                            callback.onPinEntered(false);
                        } catch (IllegalArgumentException e) {
                            getLogger().warn("caught possible crash in onPinEntered()", e);
                        }
                    }

                    @Override
                    public void onCanceled() {
                        try {
                            callback.onCanceled();
                        } catch (IllegalArgumentException e) {
                            getLogger().warn("caught possible crash in onCanceled()", e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as setPinForTimed, used for LockAuthorization.
     */
    public static void setPinForLock(Context context, CommunicationServiceEndpoint endpoint, Authorization authorization, boolean cancelable, boolean storePin, boolean changePin, SecurityPinCallback callback, int pin) {
        AdvancedConfigUpdater updater = new AdvancedConfigUpdater(context, endpoint);
        updater.verifyPin(authorization, pin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                authorization.setPinVerified(true);
                if (storePin) {
                    authorization.setSecurityPin(pin);
                }
                AuthorizationStore.save(authorization);
                callback.onSuccess(pin);
            }

            @Override
            public void onFailure(int remainingAttempts, int error) {
                try {
                    callback.onRetry();
                } catch (IllegalArgumentException e) {
                    getLogger().warn("caught possible crash", e);
                }

                try {
                    callback.onFailure(remainingAttempts, error);
                } catch (IllegalArgumentException e) {
                    getLogger().warn("caught possible crash in onFailure() when calling onFailure() of callback", e);
                }
            }

            @Override
            public void onWrongPin(int error, int detail) {
                authorization.setPinVerified(false);
                authorization.setSecurityPin(0);
                AuthorizationStore.save(authorization);

                callback.onRetry();

                askForNewPin(context, false, true, pinLength(authorization), cancelable, new LegacyPinCallback() {
                    @Override
                    public void onPinEntered(int firstPin, int secondPin, boolean changed) {
                        callback.onPinChanged(secondPin);
                        if (changed) {
                            authorization.setSecurityPin(secondPin);
                            AuthorizationStore.save(authorization);
                        }

                        try {
                            callback.onPinEntered(false);
                        } catch (IllegalArgumentException e) {
                            getLogger().warn("caught possible crash in onPinEntered()", e);
                        }
                    }

                    @Override
                    public void onCanceled() {
                        try {
                            callback.onCanceled();
                        } catch (IllegalArgumentException e) {
                            getLogger().warn("caught possible crash in onCanceled()", e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as setPinForTimed, used for modern and configurable authorizations; here the
     * AdvancedConfigUpdater is built from the endpoint alone.
     */
    public static void setPinForModern(Context context, CommunicationServiceEndpoint endpoint, Authorization authorization, boolean cancelable, boolean storePin, boolean changePin, SecurityPinCallback callback, int pin) {
        AdvancedConfigUpdater request = new AdvancedConfigUpdater(endpoint);
        request.verifyPin(authorization, pin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                authorization.setPinVerified(true);
                if (storePin) {
                    authorization.setSecurityPin(pin);
                }
                AuthorizationStore.save(authorization);
                callback.onSuccess(pin);
            }

            @Override
            public void onFailure(int remainingAttempts, int error) {
                try {
                    callback.onRetry();
                } catch (IllegalArgumentException e) {
                    getLogger().warn("caught possible crash", e);
                }

                try {
                    callback.onFailure(remainingAttempts, error);
                } catch (IllegalArgumentException e) {
                    getLogger().warn("caught possible crash in onFailure() when calling onFailure() of callback", e);
                }
            }

            @Override
            public void onWrongPin(int error, int detail) {
                authorization.setPinVerified(false);
                authorization.setSecurityPin(0);
                AuthorizationStore.save(authorization);

                callback.onRetry();

                askForNewPin(context, false, true, pinLength(authorization), cancelable, new LegacyPinCallback() {
                    @Override
                    public void onPinEntered(int firstPin, int secondPin, boolean changed) {
                        callback.onPinChanged(secondPin);
                        if (changed) {
                            authorization.setSecurityPin(secondPin);
                            AuthorizationStore.save(authorization);
                        }

                        try {
                            callback.onPinEntered(false);
                        } catch (IllegalArgumentException e) {
                            getLogger().warn("caught possible crash in onPinEntered()", e);
                        }
                    }

                    @Override
                    public void onCanceled() {
                        try {
                            callback.onCanceled();
                        } catch (IllegalArgumentException e) {
                            getLogger().warn("caught possible crash in onCanceled()", e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Convenience entry with a cancelable dialog and changePin true.
     */
    public static void checkSecurityPin(Context context, CommunicationServiceEndpoint endpoint, Authorization authorization, int currentPin, boolean storePin, SecurityPinCallback callback) {
        checkSecurityPinWithOptions(context, endpoint, authorization, currentPin, true, storePin, callback);
    }

    /**
     * Fixes changePin to true and forwards to checkSecurityPinInternal.
     */
    public static void checkSecurityPinWithOptions(Context context, CommunicationServiceEndpoint endpoint, Authorization authorization, int currentPin, boolean cancelable, boolean storePin, SecurityPinCallback callback) {
        checkSecurityPinInternal(context, endpoint, authorization, currentPin, cancelable, storePin, true, callback);
    }

    public static void checkSecurityPinInternal(Context context, CommunicationServiceEndpoint endpoint, Authorization authorization, int currentPin, boolean cancelable, boolean storePin, boolean changePin, SecurityPinCallback callback) {
        if (context == null) {
            return;
        }

        // Same guard as askForNewPin: a finishing or destroyed Activity makes it return without
        // any callback.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                getLogger().warn("called checkSecurityPin with activity that is null or already finished");
                return;
            }
        }

        Authorization2 authWrapper = Authorization2.create(authorization);
        // Modern and configurable wrappers share one path and are tested first; Lock and TimedBase
        // each get their own path, and any other wrapper type throws IllegalStateException at once
        // rather than through the callback.
        if (!(authWrapper instanceof Authorization2.ModernAuthorization) && !(authWrapper instanceof Authorization2.ConfigurableAuthorization)) {
            if (authWrapper instanceof Authorization2.LockAuthorization) {
                setPinForLock(context, endpoint, authorization, cancelable, storePin, changePin, callback, currentPin);
            } else if (authWrapper instanceof Authorization2.TimedBaseAuthorization) {
                setPinForTimed(context, endpoint, authorization, cancelable, storePin, changePin, callback, currentPin);
            } else {
                throw new IllegalStateException("No implementation for this device type");
            }
        } else {
            setPinForModern(context, endpoint, authorization, cancelable, storePin, changePin, callback, currentPin);
        }
    }

    /**
     * The pin length comes from the key info of a BaseAuthorization wrapper; a length of 4, for
     * example, selects ShortPin in askForNewPinWithListener. Other wrappers throw
     * IllegalStateException.
     */
    public static int readPinLength(Authorization authorization) {
        Authorization2 authWrapper = Authorization2.create(authorization);
        if (authWrapper instanceof Authorization2.BaseAuthorization) {
            Authorization2.BaseAuthorization baseAuthorization = (Authorization2.BaseAuthorization) authWrapper;
            return baseAuthorization.getKeyInfo().getLength();
        }
        throw new IllegalStateException("No implementation for this device type");
    }

    /**
     * firstPin is 0 in reset mode, and secondPin then holds the single pin entered.
     */
    @Deprecated
    public interface LegacyPinCallback {
        void onPinEntered(int firstPin, int secondPin, boolean changed);

        void onCanceled();
    }

    public interface PinResultCallback {
        void onPinEntered(int firstPin, SessionKey sessionKey, boolean changed);

        void onCanceled();
    }

    /**
     * Receives the verify results: onSuccess after a good pin, onRetry then onFailure on failure,
     * and after a wrong pin onRetry followed by onPinChanged and onPinEntered(false), or by
     * onCanceled.
     */
    public interface SecurityPinCallback {
        void onSuccess(int pin);

        void onRetry();

        void onFailure(int remainingAttempts, int error);

        void onCanceled();

        void onPinChanged(int pin);

        void onPinEntered(boolean forced);
    }

    /**
     * Per-dialog state that the dialog listeners write in any order and dispatch reads once OK is
     * pressed; a pin stays 0 when its listener never fired.
     */
    public static class PinEntryState {
        public int firstPin;
        public int secondPin;
        public final LegacyPinCallback callback;
        public boolean reset = false;
        public boolean changed = false;

        public PinEntryState(LegacyPinCallback callback) {
            this.callback = callback;
        }

        /**
         * Only records that the code changed; the pin value passed in is not stored.
         */
        public void onPinChanged(int pin) {
            changed = true;
        }

        public void onCancel() {
            callback.onCanceled();
        }

        public void onPinFirst(int pin) {
            firstPin = pin;
        }

        public void onPinSecond(int pin) {
            secondPin = pin;
        }

        public void markReset() {
            reset = true;
        }

        public void dispatch() {
            // After a reset only the first entered pin is reported
            if (reset) {
                // Example: entries 1234 then 5678 in reset mode dispatch (0, 1234, changed); in
                // the other modes they dispatch (1234, 5678, changed).
                callback.onPinEntered(0,
                        firstPin,
                        changed);
            } else {
                callback.onPinEntered(firstPin,
                        secondPin,
                        changed);
            }
        }
    }
}
