/*
 * Builder-style setters store the priority, the Bluetooth need and alwaysShow. check reads them
 * when it builds the request, asks the settings client, and maps the outcome onto the callback's
 * chains of default methods. Settings therefore have to be set before check, and each later check
 * sends the values current at that time.
 */
package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.common.api.ApiException;
import org.xms.g.common.api.ResolvableApiException;
import org.xms.g.location.LocationRequest;
import org.xms.g.location.LocationServices;
import org.xms.g.location.LocationSettingsRequest;

/**
 * Checks whether the device's location settings meet a location request (priority, Bluetooth
 * scanning) and reports the outcome: satisfied, resolvable by the user, unavailable, cancelled or
 * failed.
 */
public class LocationSettingsRequester {

    private static final Logger log = TaggedLogger.getLogger(LocationSettingsRequester.class, "location");

    /** LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE */
    private static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
    /** CommonStatusCodes.CANCELED */
    private static final int CANCELED = 16;

    /**
     * The outcome of a check. The screens name each outcome in their own words; each name hands on
     * to the next one of the same outcome, so a screen overrides the one it uses.
     */
    public interface LocationSettingsCallback {
        /**
         * Each chain ends in an empty method, so a callback that overrides nothing ignores the
         * outcome. For example, onLocationSettingsOk runs onSuccess, then onSettingsSatisfied,
         * then onLocationSettingsSatisfied, which does nothing. Overriding an earlier name cuts
         * off the later ones.
         */
        default void onLocationSettingsOk() { onSuccess(); }
        default void onSuccess() { onSettingsSatisfied(); }
        default void onSettingsSatisfied() { onLocationSettingsSatisfied(); }
        default void onLocationSettingsSatisfied() { }

        default void onResolutionRequired(ResolvableApiException resolvable) { onLocationResolutionRequired(resolvable); }
        default void onLocationResolutionRequired(ResolvableApiException resolvable) { }

        /**
         * This chain joins the failure chain at onLocationFailed, so a screen that overrides only
         * onError also hears an unavailable settings change.
         */
        default void onSettingsUnavailable() { onSettingsChangeUnavailable(); }
        default void onSettingsChangeUnavailable() { onCheckUnavailable(); }
        default void onCheckUnavailable() { onUnavailable(); }
        default void onUnavailable() { onLocationFailed(); }

        default void onLocationFailed() { onLocationSettingsError(); }
        default void onLocationSettingsError() { onSettingsFailed(); }
        default void onSettingsFailed() { onError(); }
        default void onError() { showErrorDialog(); }
        default void showErrorDialog() { }

        /**
         * Cancellation ends at onResolutionDenied, apart from the failure chain, so a cancelled
         * check never reaches showErrorDialog.
         */
        default void onLocationCancelled() { onLocationSettingsCancel(); }
        default void onLocationSettingsCancel() { onCanceled(); }
        default void onCanceled() { onResolutionDenied(); }
        default void onResolutionDenied() { }
    }

    public interface Callback extends LocationSettingsCallback {
    }

    private final Context context;
    /**
     * Defaults are high accuracy, no Bluetooth scanning and no alwaysShow, which is what a check
     * sends when no setter was called.
     */
    private int priority = LocationRequest.getPRIORITY_HIGH_ACCURACY();
    private boolean needBle = false;
    private boolean alwaysShow = false;

    public LocationSettingsRequester(Context context) {
        this.context = context;
    }

    /**
     * Priority and needBle are always set together, and a second call replaces both. It returns
     * this so that calls can be chained before check.
     */
    public LocationSettingsRequester setPriority(int priority, boolean needBle) {
        this.priority = priority;
        this.needBle = needBle;
        return this;
    }

    /**
     * configure, withPriority and setRequestPriority only forward to setPriority.
     */
    public LocationSettingsRequester configure(int priority, boolean needBle) {
        return setPriority(priority, needBle);
    }

    public LocationSettingsRequester withPriority(int priority, boolean needBle) {
        return setPriority(priority, needBle);
    }

    public LocationSettingsRequester setRequestPriority(int priority, boolean needBle) {
        return setPriority(priority, needBle);
    }

    public LocationSettingsRequester setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public LocationSettingsRequester withAlwaysShow(boolean alwaysShow) {
        return setAlwaysShow(alwaysShow);
    }

    /** Runs the check; the callback hears the outcome on the main thread. */
    public void check(final LocationSettingsCallback callback) {
        // The request holds one location request at the stored priority.
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(priority))
                .setAlwaysShow(alwaysShow)
                .setNeedBle(needBle)
                .build();
        LocationServices.getSettingsClient(context).checkLocationSettings(request)
                .addOnSuccessListener(response -> callback.onLocationSettingsOk())
                .addOnFailureListener(e -> {
                    // Tested first, so a resolvable failure goes to onResolutionRequired whatever
                    // its status code.
                    if (e instanceof ResolvableApiException) {
                        callback.onResolutionRequired((ResolvableApiException) e);
                    } else if (e instanceof ApiException && ((ApiException) e).getStatusCode() == SETTINGS_CHANGE_UNAVAILABLE) {
                        callback.onSettingsUnavailable();
                    } else if (e instanceof ApiException && ((ApiException) e).getStatusCode() == CANCELED) {
                        callback.onLocationCancelled();
                    } else {
                        // Any other exception, including an ApiException with another status code,
                        // is logged and handled as a failure.
                        log.error("location settings check failed", e);
                        callback.onLocationFailed();
                    }
                });
    }

    /**
     * request, setCallback and addCallback each start a new check at once; none of them keeps the
     * callback.
     */
    public void request(LocationSettingsCallback callback) {
        check(callback);
    }

    public void setCallback(LocationSettingsCallback callback) {
        check(callback);
    }

    public void addCallback(LocationSettingsCallback callback) {
        check(callback);
    }
}
