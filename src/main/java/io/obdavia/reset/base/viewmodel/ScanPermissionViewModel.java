/*
 * Decides where the scan-permission flow goes once the scan settings are confirmed, and passes on
 * the user's request to enable location. The screen first calls setDeviceType and then
 * onScanSettingsResult. The view model checks the stored type against BridgeAuthKinds.checker and
 * emits one ResolvedTarget as a one-shot event. requestEnableLocation emits an event with no
 * payload on its own separate stream.
 */
package io.obdavia.reset.base.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.BridgeAuthKinds;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ScanPermissionViewModel extends BaseViewModel {

    public static final Logger logger = TaggedLogger.getLogger(ScanPermissionViewModel.class, "ui");

    public enum ResolvedTarget {
        RESOLVED_GOTO_KEYTURNER,
        RESOLVED_GOTO_OPENER,
        RESOLVED_GOTO_DOOR,
        RESOLVED_GOTO_DOOR_SENSOR
    }

    public final EventLiveData<ResolvedTarget> resolvedTargets;

    public final EventLiveData<Object> enableLocationEvents;

    /**
     * Stays 0 until setDeviceType runs, so onScanSettingsResult has to come after that call to
     * route by the real type.
     */
    public int deviceType;

    public ScanPermissionViewModel() {
        resolvedTargets = new EventLiveData<>();
        enableLocationEvents = new EventLiveData<>();
    }

    public void requestEnableLocation() {
        if (logger.isDebugEnabled()) logger.debug("user clicked enable location");
        enableLocationEvents.sendEvent(new Object());
    }

    public LiveData<Event2<ResolvedTarget>> getResolvedTargets() {
        return resolvedTargets;
    }

    public LiveData<Event2<Object>> getEnableLocationEvents() {
        return enableLocationEvents;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * A false result emits nothing. The checks run in the order opener, door, door sensor, so a
     * type that matches several goes to the first one that matches. A type that matches none, for
     * example an unset 0 that no check accepts, falls through to RESOLVED_GOTO_KEYTURNER.
     */
    public void onScanSettingsResult(boolean isCorrect) {
        if (isCorrect) {
            if (logger.isDebugEnabled()) logger.debug("scan settings are correct");

            if (BridgeAuthKinds.checker.isOpener(deviceType)) {
                resolvedTargets.sendEvent(ResolvedTarget.RESOLVED_GOTO_OPENER);
            } else if (BridgeAuthKinds.checker.isDoor(deviceType)) {
                resolvedTargets.sendEvent(ResolvedTarget.RESOLVED_GOTO_DOOR);
            } else if (BridgeAuthKinds.checker.isDoorSensor(deviceType)) {
                resolvedTargets.sendEvent(ResolvedTarget.RESOLVED_GOTO_DOOR_SENSOR);
            } else {
                resolvedTargets.sendEvent(ResolvedTarget.RESOLVED_GOTO_KEYTURNER);
            }
        }
    }

}
