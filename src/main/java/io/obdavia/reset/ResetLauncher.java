/*
 * Starts ResetDeviceActivity for a result after checking device settings. The checks only decide
 * the location flag and trigger warning logs; they never prevent the launch.
 * checkLocationThenLaunch reads the Bluetooth state and the location permission synchronously. If
 * permission is granted, it runs an asynchronous location-settings check and launches from
 * whichever callback fires. launchReset derives the origin from the device id and builds the
 * intent.
 */
package io.obdavia.reset;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import io.obdavia.BaseActivity;
import io.obdavia.LocationSettingsRequester;
import io.obdavia.PermissionUtils;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.common.api.ResolvableApiException;
import org.xms.g.location.LocationRequest;

public class ResetLauncher {

    public static final Logger LOG = TaggedLogger.getLogger(ResetLauncher.class, "ui");

    /**
     * Forwards the caller's flags to launchReset as they are, without reading any settings itself.
     */
    public static void launchWithChecks(ResetLauncher launcher, Activity source, int requestCode, boolean btEnabled, boolean locOn, int nukiId, int deviceType, int securityPin, BaseActivity.TransitionAnimation anim) {
        launcher.launchReset(source, requestCode, btEnabled, locOn, nukiId, deviceType, securityPin, anim);
    }

    @SuppressWarnings("BooleanParameter")
    public final void launchReset(final Activity source, final int requestCode, final boolean bluetoothSettingsCorrect, final boolean locationSettingsCorrect, final int nukiId, final int deviceType, final int securityPin,
                             final BaseActivity.TransitionAnimation anim)  {
        // Example: startReset passes nukiId 0, giving HELP; any non-zero id, such as 42, gives
        // ADMIN.
        ResetDeviceActivity.Origin origin = ((nukiId == 0) ? ResetDeviceActivity.Origin.HELP : ResetDeviceActivity.Origin.ADMIN);
        // These settings problems are only logged; the reset activity still starts and receives
        // the location flag in its intent.
        if (!bluetoothSettingsCorrect) LOG.warn("bluetooth settings are not correct (before calling reset activity)");
        if (!locationSettingsCorrect) LOG.warn("location settings are not correct (before calling reset activity)");
        source.startActivityForResult(ResetDeviceActivity.createIntent(source, nukiId, deviceType, securityPin, origin, locationSettingsCorrect, anim), requestCode);
    }

    public void startReset(final Activity source, final int requestCode, final int deviceType) {
        // Uses device id 0 and security pin 0, so the reset starts in HELP mode with no transition
        // animation.
        checkLocationThenLaunch(source, requestCode, 0, deviceType, 0, null);
    }

    public void checkLocationThenLaunch(final Activity source, final int requestCode, final int nukiId, final int deviceType, final int securityPin,
                                        final BaseActivity.TransitionAnimation anim) {

        // gather location settings
        final boolean bluetoothSettingsCorrect = BluetoothAdapter.getDefaultAdapter() == null || BluetoothAdapter.getDefaultAdapter().isEnabled();
        final boolean permissionsPresent = PermissionUtils.hasLocationPermissions(source);

        if (!permissionsPresent) {
            // Without location permission the settings check is skipped and location is reported
            // as incorrect.
            launchReset(source, requestCode, bluetoothSettingsCorrect, false, nukiId, deviceType, securityPin, anim);
        } else {
            final LocationSettingsRequester locationSettingsRequester = new LocationSettingsRequester(source);
            // Requests high-accuracy location with setAlwaysShow(false). Exactly one of the
            // callbacks below launches the activity.
            locationSettingsRequester.setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false).setAlwaysShow(false).check(new LocationSettingsRequester.LocationSettingsCallback() {
                @Override
                public void onSettingsSatisfied() {
                    launchReset(source, requestCode, bluetoothSettingsCorrect, true, nukiId, deviceType, securityPin, anim);
                }

                @Override
                public void onResolutionRequired(ResolvableApiException e) {
                    // A resolvable settings problem is not resolved here; the activity starts with
                    // location marked incorrect.
                    launchReset(source, requestCode, bluetoothSettingsCorrect, false, nukiId, deviceType, securityPin, anim);
                }

                @Override
                public void onSettingsFailed() {
                    launchReset(source, requestCode, bluetoothSettingsCorrect, false, nukiId, deviceType, securityPin, anim);
                }

                @Override
                public void onCheckUnavailable() {
                    // When the check cannot run at all, location is assumed correct rather than
                    // blocking the flow.
                    launchReset(source, requestCode, bluetoothSettingsCorrect, true, nukiId, deviceType, securityPin, anim);
                }
            });
        }
    }
}
