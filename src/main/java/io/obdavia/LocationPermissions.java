package io.obdavia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The location and activity recognition permissions that auto unlock needs: asked for under the
 * caller's request code, read back from the result, and the notice shown when one was refused.
 */
public class LocationPermissions {

    /**
     * Fine location, and from Android Q on the background location the fences use. From Android R
     * on, background location is asked for alone once fine location is held.
     */
    public static void requestLocationPermissions(Activity activity, int requestCode) {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        } else {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        }
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    /** Activity recognition is a permission of its own from Android Q on. */
    public static void requestActivityRecognition(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, requestCode);
        }
    }

    /** Whether [permission] was asked for in this result and refused. */
    public static boolean isDenied(String[] permissions, int[] grantResults, String permission) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] != PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    public static boolean areAllGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A refused permission can only be granted in the app's settings, which the dialog opens. */
    public void showDeniedDialog(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(ResourceIds14.permissionDeniedMessage)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(ResourceIds14.openSettingsLabel,
                        (dialog, which) -> activity.startActivity(PermissionUtils.createAppSettingsIntent(activity)))
                .show();
    }
}
