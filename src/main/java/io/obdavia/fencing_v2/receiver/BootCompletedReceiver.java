/*
 * Runs once the device has booted. It records the reboot time in preferences and recreates all
 * fences if any authorization uses fencing. It starts the Garmin and Harmony wearable services
 * only when such a device is paired, and on API level 31 and above it resumes presence observation
 * for each companion device association. Each step is independent, so a skipped step does not stop
 * the later ones.
 */
package io.obdavia.fencing_v2.receiver;

import android.companion.CompanionDeviceManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.obdavia.App;
import io.obdavia.AppContext;
import io.obdavia.FenceManager2;
import io.obdavia.AuthorizationStore;
import io.obdavia.Preferences;
import io.obdavia.wearable.service.GarminService;
import io.obdavia.wearable.service.HarmonyWearService;

import org.apache.log4j.Logger;

public class BootCompletedReceiver extends BroadcastReceiver {

    public static final Logger logger = Logger.getLogger(BootCompletedReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            logger.warn("-----------------------------------------------------------------------------------------------------------");
            logger.warn("-----------------------------------------------------------------------------------------------------------");
            logger.warn("app received boot completed");

            // Stored first, so the reboot time is recorded even when no fences or wearables are
            // set up.
            App.getPreferences().setRebootTime(System.currentTimeMillis());

            if (AuthorizationStore.hasFencingDevices()) {
                FenceManager2.recreateAllFences(context, true);
            } else {
                logger.warn("fences are deactivated for all devices");
            }

            if (new Preferences(context).hasGarminDevice()) {
                GarminService.Companion.start(context);
            } else {
                logger.warn("no garmin device paired, not starting GarminService");
            }

            if (new Preferences(context).hasHarmonyDevice()) {
                HarmonyWearService.Companion.startIfAvailable(context);
            } else {
                logger.warn("no huawei device paired, not starting HarmonyWearService");
            }

            // CompanionDeviceManager.startObservingDevicePresence needs API level 31, hence the
            // version check. Each association returned by getAssociations is passed to it in turn.
            if (Build.VERSION.SDK_INT >= 31) {
                for (String assoc : ((CompanionDeviceManager) AppContext.get().getSystemService(Context.COMPANION_DEVICE_SERVICE)).getAssociations()) {
                    ((CompanionDeviceManager) AppContext.get().getSystemService(Context.COMPANION_DEVICE_SERVICE)).startObservingDevicePresence(assoc);
                }
            }
        }
    }
}
