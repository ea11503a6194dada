package io.obdavia;

/**
 * Lets the user feel the auto unlock: a short vibration when the device has accepted the unlock,
 * a double one when the unlock is done.
 */
public final class UnlockNotifier {

    private UnlockNotifier() {
    }

    public static void onStatusAccepted() {
        ContextExtensionsKtKt.vibrateShort(AppContext.getContext());
    }

    public static void onUnlockDone() {
        ContextExtensionsKtKt.vibratePattern(AppContext.getContext());
    }
}
