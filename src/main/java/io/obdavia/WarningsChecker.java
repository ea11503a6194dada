package io.obdavia;

import android.content.Context;

/**
 * Checks the app-wide conditions the main screen shows as warnings: missing location permission
 * while a device uses auto unlock, and the app rating request.
 */
public class WarningsChecker {
    public final Context context;
    public boolean locationProblems = false;

    public WarningsChecker(Context context) {
        this.context = context;
    }

    /**
     * Adds the warnings whose cause is present and takes away those whose cause is gone; the rating
     * request is considered only when doRate is set.
     */
    public void check(boolean doRate) {
        locationProblems = AuthorizationStore.hasFencingDevices() && !PermissionUtils.isLocationPermissionGranted(context);
        if (locationProblems) {
            Analytics.addWarning(Warning.create("location_permission"));
        } else {
            Analytics.removeWarning("location_permission");
        }
        if (doRate && AppRating.shouldShowRating()) {
            AppRating.addRatingWarning();
        }
    }

    /** Whether the last check found the location permission missing for auto unlock. */
    public boolean hasLocationProblems() {
        return locationProblems;
    }
}
