package io.obdavia;

import android.app.Activity;

/**
 * Asks for a device's security PIN with {@link PinDialog} and hands the answer on as shorts, the
 * width the devices take a PIN in.
 */
public final class PinDialogHelper {

    private static final int PIN_LENGTH = 4;

    private PinDialogHelper() {
    }

    public interface KeypadPermissionCallback {
        /** The old PIN (in change mode), the new PIN, and whether to remember it. */
        void onPinEntered(short oldPin, short newPin, boolean remember);

        void onCancelled();

        /** Called instead of onPinEntered when the entered PIN does not fit a device PIN. */
        default void onPinFailed() {
        }

        /** PinDialog reports a dialog closed without an answer as cancelled, so show never calls this. */
        default void onDismissed() {
        }
    }

    /**
     * changePin asks for the old PIN and a new one; wrongPin tells the user the last PIN was
     * refused.
     */
    public static void show(Activity activity, boolean changePin, boolean wrongPin, final KeypadPermissionCallback callback) {
        PinDialog.showPinEntry(activity, changePin, wrongPin, PIN_LENGTH, new PinDialog.PinCallback() {
            @Override
            public void onPinEntered(int oldPin, int newPin, boolean remember) {
                if (oldPin < 0 || oldPin > Short.MAX_VALUE || newPin < 0 || newPin > Short.MAX_VALUE) {
                    callback.onPinFailed();
                    return;
                }
                callback.onPinEntered((short) oldPin, (short) newPin, remember);
            }

            @Override
            public void onCanceled() {
                callback.onCancelled();
            }
        });
    }
}
