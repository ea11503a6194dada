package io.obdavia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the detailed error states of a device that the user has to act on (not reached, not paired, access
 * restricted, wrong security PIN, busy, authorization removed, night mode, rejected) in a dialog
 * titled with the device's name. Any other code is left to the caller: canHandle is false and
 * handle returns false without showing anything.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    /** The message shown for a detailed error state, or 0 when this class does not take it. */
    public static int messageOf(Integer detailedError) {
        if (detailedError == null) {
            return 0;
        }
        switch (detailedError) {
            case 506: return R.string.error_handler_506;
            case 800: return R.string.error_handler_800;
            case 801: return R.string.error_handler_801;
            case 804: return R.string.error_handler_804;
            case 810: return R.string.error_handler_810;
            case 811: return R.string.error_handler_811;
            case 817: return R.string.error_handler_817;
            case 818: return R.string.error_handler_818;
            default: return 0;
        }
    }

    public static boolean canHandle(Integer detailedError) {
        return messageOf(detailedError) != 0;
    }

    public static boolean handle(Context context, Authorization device, Integer detailedError) {
        return handle(context, device, detailedError, null);
    }

    /**
     * Shows the dialog for a code this class takes; onDismiss runs when the dialog is closed.
     *
     * @return whether the code was taken (a dialog is shown, or would be if the screen still existed)
     */
    public static boolean handle(Context context, Authorization device, Integer detailedError, Runnable onDismiss) {
        return showErrorDialog(context, device == null ? null : device.getName(), detailedError, onDismiss);
    }

    public static boolean showErrorDialog(Context context, String deviceName, Integer detailedError) {
        return showErrorDialog(context, deviceName, detailedError, null);
    }

    private static boolean showErrorDialog(Context context, String deviceName, Integer detailedError, Runnable onDismiss) {
        int message = messageOf(detailedError);
        if (message == 0) {
            return false;
        }
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.button_ok, null);
        if (deviceName != null) {
            builder.setTitle(deviceName);
        }
        if (onDismiss != null) {
            builder.setOnDismissListener(dialog -> onDismiss.run());
        }
        builder.show();
        return true;
    }

    /** Whether a detailed error state says the device reported no error (0): its part of the action went through. */
    public static boolean isSuccess(int detailedError) {
        return detailedError == 0;
    }

    /** Whether a failure needs no message: 899, the request was cancelled (see CanceledResultException). */
    public static boolean isIgnoredError(int detailedError) {
        return detailedError == 899;
    }
}
