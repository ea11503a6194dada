package io.obdavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system's notification settings of this app (the app settings page on systems without
 * a notification page of their own). init() prepares the intent, show() opens it.
 */
public class NotificationPermissionHelper {

    private final Activity activity;
    private Intent intent;

    public NotificationPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = PermissionUtils.createAppSettingsIntent(activity);
        }
    }

    public void show() {
        if (intent == null) {
            init();
        }
        activity.startActivity(intent);
    }
}
