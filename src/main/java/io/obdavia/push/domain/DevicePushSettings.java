/*
 * Push settings for one device, held in two forms: the serialized triggerEvents list of event
 * names and four transient flags used by the UI. syncFlagsFromTriggers derives the flags from the
 * list, and rebuildTriggerEvents rewrites the list from the flags and the device state. The flags
 * are not serialized and start false, so a loaded object needs syncFlagsFromTriggers before any
 * rebuild, or the flag-driven names are lost.
 */
package io.obdavia.push.domain;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;

import java.util.ArrayList;
import java.util.List;

public class DevicePushSettings {

	private long smartlockId;
	private List<String> authIds;
	private List<String> triggerEvents = new ArrayList<>();

	private transient boolean pushDeviceActions = false;
	private transient boolean pushDoorsensor = false;
	private transient boolean pushWarnings = false;
	private transient boolean pushRing = false;

    public long getSmartlockId() {
        return smartlockId;
    }

    public List<String> getAuthIds() {
        return authIds;
    }

    public List<String> getTriggerEvents() {
        return triggerEvents;
    }

	/**
	 * Reads only the four flags, not triggerEvents.
	 */
	public boolean isAnyPushEnabled() {
	    return isPushWarnings() || isPushDoorsensor() || isPushDeviceActions() || isPushRing();
    }

    public boolean isPushDeviceActions() {
        return pushDeviceActions;
    }

    public boolean isPushDoorsensor() {
        return pushDoorsensor;
    }

    public boolean isPushRing() {
        return pushRing;
    }

    public boolean isPushWarnings() {
        return pushWarnings;
    }

    /**
     * On a new object all flags are false, so the list gets only the device-state names.
     */
    public void initialize(Authorization device) {
        authIds = new ArrayList<>();
        setSmartlockId(device.getSmartlockId());
        rebuildTriggerEvents(device);
    }

    public void refreshTriggers(Authorization device) {
        rebuildTriggerEvents(device);
    }

    public void setAuthIds(List<String> authIds) {
        this.authIds = authIds;
    }

    public void setPushDeviceActions(boolean pushDeviceActions) {
        this.pushDeviceActions = pushDeviceActions;
    }

    public void setPushDoorsensor(boolean pushDoorsensor) {
        this.pushDoorsensor = pushDoorsensor;
    }

    public void setPushRing(boolean pushRing) {
        this.pushRing = pushRing;
    }

    public void setPushWarnings(boolean pushWarnings) {
        this.pushWarnings = pushWarnings;
    }

    public void setSmartlockId(long smartlockId) {
        this.smartlockId = smartlockId;
    }

    /**
     * Each flag is set from whether its name is in the list, so a missing name clears its flag;
     * for example ["lock", "ring"] leaves only pushRing true.
     */
    public void syncFlagsFromTriggers() {
		setPushDoorsensor(triggerEvents.contains("doorsensor"));
		setPushWarnings(triggerEvents.contains("warnings"));
		setPushDeviceActions(triggerEvents.contains("smartlock"));
		setPushRing(triggerEvents.contains("ring"));
	}

    /**
     * Device-state names are added only when isActiveFlag is true. Example: an active device that
     * is not a LockAuthorization and is only flagged and locked, with pushWarnings set, yields
     * ["lock", "unlock", "warnings"].
     */
    public final void rebuildTriggerEvents(Authorization device) {
        triggerEvents.clear();

        if (device.isActiveFlag()) {
            if(Authorization2.create(device) instanceof Authorization2.LockAuthorization){
                if (device.isBusy()) {
                    triggerEvents.add("open");
                }
            } else {
                if (device.isFlagged()) {
                    triggerEvents.add("lock");
                }
                if (device.isLocked()) {
                    triggerEvents.add("unlock");
                }
                if (device.getCreatedAt()) {
                    triggerEvents.add("unlatch");
                }
                if (device.isModified()) {
                    triggerEvents.add("lockngo");
                }
            }
        }

        // Ring applies only to a LockAuthorization, and doorsensor only to a TimedAuthorization
        // with hasRemoteOrDoor, so those flags are dropped for other types.
        Authorization2 auth2 = Authorization2.create(device);
        if(auth2 instanceof Authorization2.LockAuthorization){
            if(isPushRing()){
                triggerEvents.add("ring");
            }
        } else if(auth2 instanceof Authorization2.TimedAuthorization && ((Authorization2.TimedAuthorization) auth2).hasRemoteOrDoor() && isPushDoorsensor()){
            triggerEvents.add("doorsensor");
        }
		// Added for any device type, active or not.
		if (isPushDeviceActions()) {
			triggerEvents.add("smartlock");
		}
		if (isPushWarnings()) {
			triggerEvents.add("warnings");
		}
	}
}
