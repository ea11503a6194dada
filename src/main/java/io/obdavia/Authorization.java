package io.obdavia;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.obdavia.core.util.DateTime;
import io.obdavia.data.PinDeserializer;
import io.obdavia.data.PinSerializer;
import io.obdavia.device_setup_checklist.data.SmartLockMode;

import java.util.List;
import java.util.UUID;

public class Authorization {
    public short sensorValue;
    public int firmwareVersion;
    public short angleX;
    public int hardwareRevision;
    public short angleZ;
    public short angleY;
    public short sensorReference;
    public boolean ledEnabled;
    public boolean buttonEnabled;
    public boolean pairingEnabled;
    public short sensorThreshold;
    public boolean singleButtonPressEnabled;
    public boolean soundEnabled;
    public boolean advertisingEnabled;
    public int deviceType;
    public int timezoneOffset;
    public String serialNumber;
    public int batteryType;
    public int nukiId;
    public int configVersion;
    public int batteryLevel;
    public int authId;
    public boolean fobPaired;
    public int motorSpeed;
    public UUID uuid;
    public int keyTurnerState;
    public int doorSensorState;
    public short[] sensorData;
    public byte[] keyData;
    public byte[] authData;
    public String productName;
    public short[] calibrationData;
    public String networkName;
    public long lastActivityTime;
    public long lastSyncTime;
    public byte[] configData;
    public int authorizationType = 0;
    public String name = "";
    public SmartLockMode smartLockMode = SmartLockMode.UNKNOWN;
    public String customName = null;
    public String macAddress = null;
    /**
     * New instances start as a WebSocket preference that needs registration. needsRegistration is
     * therefore true until the state is replaced.
     */
    public ConnectionState connectionState = new ConnectionState.WebSocketPreference(RegistrationStatus.NEEDS_REGISTRATION);
    public boolean admin = false;
    public boolean autoUnlockEnabled = false;
    public boolean autoLockEnabled = false;
    public KnobState handleType = KnobState.LEVER;
    public boolean proximityCheckEnabled = false;
    public int geofenceState = 0;
    public int geofenceTimeout = 0;
    public int geofenceDelay = 0;
    public int geofenceMode = 0;
    public int geofenceRetries = 0;
    public Float latitude = null;
    public Float longitude = null;
    public int geofenceRadius = 0;
    public int geofenceAccuracy = 0;
    public int lockCount = 0;
    public boolean serviceActive = true;
    public boolean geofenceStrictMode = false;
    public int retryCount = 0;
    public int errorCount = 0;
    public int status = -1;
    public long statusTime = 0L;
    public boolean notificationsEnabled = true;
    public boolean hidden = false;
    public boolean favorite = false;
    public boolean archived = false;
    public int lastAction = -1;
    public long lastActionTime = 0L;
    public boolean locked = false;
    public long lockedTime = 0L;
    public int lastState = -1;
    /** "0000" is the default PIN value. */
    public SessionKey pin = new ShortPin("0000");
    public boolean pinRequired = true;
    public int keypadCodeCount = 0;
    public int fingerprintCount = 0;
    public boolean showInWidget = true;
    public boolean showInNotifications = true;
    public boolean showOnWatch = true;
    public int level = 5;
    public int sortOrder = 0;
    public boolean doorSensorEnabled = false;
    public int operatingMode = 0;
    public boolean nightModeEnabled = false;
    public int autoLockDelay = 0;
    public int unlatchDuration = 0;
    public int lockNGoTimeout = 0;
    public int signalStrength = -1;
    public int wifiSignalStrength = -1;
    public int bridgeSignalStrength = -1;
    public boolean doorbellSuppressed = false;
    public int batteryCharge = -1;
    public boolean autoUpdateEnabled = true;
    public int doorState = -1;
    public int lockState = -1;
    public int triggerState = -1;
    public boolean remoteAccessEnabled = true;
    public long lastEnterTime = 0L;
    public DateTime lastUpdated = null;
    public long lastExitTime = 0L;
    public boolean updateAvailable = false;
    public String firmwareVersionName = "";
    public int timezoneId = 0;
    public Boolean wifiEnabled = null;
    public Boolean mqttEnabled = null;
    public Byte advertisingMode = null;
    public int buttonAction = 0;
    public int doubleButtonAction = 0;
    public long previousLockCount = 0L;
    public long previousUnlockCount = 0L;
    public long previousOperationTime = 0L;
    public long previousErrorCount = 0L;
    public boolean previousStatsValid = false;
    public long currentLockCount = 0L;
    public long currentUnlockCount = 0L;
    public long currentOperationTime = 0L;
    public long currentErrorCount = 0L;
    public boolean currentStatsValid = false;
    public boolean legacyStatsValid = false;
    public boolean statsPending = false;
    public int pairingState = -1;
    public long pairingTime = -1L;
    public boolean geofenceOverride = false;
    public int bridgeId = -1;
    public int bridgeType = -1;
    public Boolean bridgeConnected = null;
    public Boolean bridgeCallbackActive = null;
    public boolean keypadPaired = false;
    public KeypadType keypadType = null;
    public boolean doorSensorPaired = false;
    public int doorSensorStatus = 0;
    public Boolean doorSensorCalibrated = null;
    public Boolean doorAjarWarning = null;
    public int doorSensorBattery = 0;
    public long doorSensorTime = 0L;
    public boolean lowBattery = false;
    public int stepCount = 0;
    public int ringToOpenTimeout = -1;
    public boolean continuousMode = false;
    public boolean ringToOpenActive = false;
    public Byte buttonMode = null;
    public byte ledBrightness = 0;
    public byte soundLevel = 0;
    public byte doubleButtonMode = 0;
    public boolean lockAllowed = true;
    public boolean unlockAllowed = true;
    public boolean unlatchAllowed = true;
    public boolean lockNGoAllowed = true;
    public boolean openAllowed = true;
    public boolean keypadCodeEnabled = false;
    public boolean fingerprintEnabled = false;
    public boolean fobEnabled = false;
    public boolean remoteEnabled = false;
    public int keypadCodeLimit = -1;
    public int fingerprintLimit = -1;
    public boolean keypadCodeSynced = false;
    public boolean fingerprintSynced = false;
    public Boolean accessoryUpdateAvailable = null;
    public Byte accessoryMode = null;
    public byte accessoryLevel = 0;
    public int behaviorMode = -1;
    public int productVariant = 0;
    public short lockedPosition = -1;
    public short unlockedPosition = -1;
    public short unlatchedPosition = -1;
    public short neutralPosition = -1;
    public int securityLevel = 2;
    public int syncCounter = 0;
    public int logCounter = 0;
    public boolean logsEnabled = false;
    public int logIndex = -1;
    public boolean cloudConnected = false;
    public long cloudLastSeen = 0L;
    public long cloudLastSync = 0L;
    public boolean smartHomeEnabled = false;
    public int smartHomeState = 0;
    public Byte smartHomeMode = null;
    public Boolean bridgeReachable = null;
    public int pendingEventCount = 0;
    public boolean updating = false;
    public boolean calibrated = false;
    public int calibrationState = 0;
    public boolean calibrationRequired = false;
    public boolean demoMode = false;
    public LockSettings lockSettings = null;
    public DeviceState deviceState = null;
    public DeviceFeatures deviceFeatures = null;
    public DeviceSettings deviceSettings = null;
    public boolean migrated = false;
    public boolean fullySynced = false;
    public boolean initialized = false;

    public int getDoorState() {
        return doorState;
    }

    public Byte getButtonMode() {
        return buttonMode;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public boolean hasAngles45() {
        return getAngleX() == 45 && getAngleY() == -45 && getAngleZ() == -45;
    }

    public void setGeofenceMode(int geofenceMode) {
        this.geofenceMode = geofenceMode;
    }

    public void setGeofenceAccuracy(int geofenceAccuracy) {
        this.geofenceAccuracy = geofenceAccuracy;
    }

    public void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled = remoteEnabled;
    }

    public void setAdvertisingMode(Byte advertisingMode) {
        this.advertisingMode = advertisingMode;
    }

    public short[] getCalibrationData() {
        return calibrationData;
    }

    public byte getDoubleButtonMode() {
        return doubleButtonMode;
    }

    public DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    public Boolean getBridgeReachable() {
        return bridgeReachable;
    }

    public void setGeofenceRetries(int geofenceRetries) {
        this.geofenceRetries = geofenceRetries;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setFingerprintLimit(int fingerprintLimit) {
        this.fingerprintLimit = fingerprintLimit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public short[] getSensorData() {
        return sensorData;
    }

    public byte getAccessoryLevel() {
        return accessoryLevel;
    }

    public int getRingToOpenTimeout() {
        return ringToOpenTimeout;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setFobPaired(boolean fobPaired) {
        this.fobPaired = fobPaired;
    }

    public void setGeofenceState(int geofenceState) {
        this.geofenceState = geofenceState;
    }

    public void setAccessoryUpdateAvailable(Boolean accessoryUpdateAvailable) {
        this.accessoryUpdateAvailable = accessoryUpdateAvailable;
    }

    public void setStatusTime(long statusTime) {
        this.statusTime = statusTime;
    }

    /** Returns the pending event count and resets it to zero. */
    public int consumePendingEventCount() {
        // Reads the count before clearing it, so the caller receives the value that was pending.
        // The read and reset are not atomic, so events added in between are lost.
        int pendingEventCount = this.pendingEventCount;
        setPendingEventCount(0);
        return pendingEventCount;
    }

    public Byte getAccessoryMode() {
        return accessoryMode;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public void setAutoLockDelay(int autoLockDelay) {
        this.autoLockDelay = autoLockDelay;
    }

    public void setKeypadCodeLimit(int keypadCodeLimit) {
        this.keypadCodeLimit = keypadCodeLimit;
    }

    public void setLogCounter(int logCounter) {
        this.logCounter = logCounter;
    }

    public int getCalibrationState() {
        return calibrationState;
    }

    public String getName() {
        return name;
    }

    public short getSensorValue() {
        return sensorValue;
    }

    public boolean isKeypadCodeSynced() {
        return keypadCodeSynced;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setUnlatchDuration(int unlatchDuration) {
        this.unlatchDuration = unlatchDuration;
    }

    public void setNukiId(int nukiId) {
        this.nukiId = nukiId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getTimezoneId() {
        return timezoneId;
    }

    public int getLastState() {
        return lastState;
    }

    public boolean isFingerprintSynced() {
        return fingerprintSynced;
    }

    public void setDeviceState(DeviceState deviceState) {
        this.deviceState = deviceState;
    }

    public void setLockNGoTimeout(int lockNGoTimeout) {
        this.lockNGoTimeout = lockNGoTimeout;
    }

    public void setPairingState(int pairingState) {
        this.pairingState = pairingState;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public String getFirmwareVersionName() {
        return firmwareVersionName;
    }

    public long getPairingTime() {
        return pairingTime;
    }

    public boolean isLogsEnabled() {
        return logsEnabled;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setNightModeEnabled(boolean nightModeEnabled) {
        this.nightModeEnabled = nightModeEnabled;
    }

    public void setProductVariant(int productVariant) {
        this.productVariant = productVariant;
    }

    public void setRingToOpenActive(boolean ringToOpenActive) {
        this.ringToOpenActive = ringToOpenActive;
    }

    public Boolean getDoorSensorCalibrated() {
        return doorSensorCalibrated;
    }

    public int getLockState() {
        return lockState;
    }

    public int getBridgeId() {
        return bridgeId;
    }

    public boolean isRemoteEnabled() {
        return remoteEnabled;
    }

    public void setCloudConnected(boolean cloudConnected) {
        this.cloudConnected = cloudConnected;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setKeypadType(KeypadType keypadType) {
        this.keypadType = keypadType;
    }

    public void setDeviceSettings(DeviceSettings deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public int getDoorSensorStatus() {
        return doorSensorStatus;
    }

    public int getFingerprintLimit() {
        return fingerprintLimit;
    }

    public short getAngleX() {
        return angleX;
    }

    /**
     * States 1, 2, 5 and 6 count as entering. These must stay disjoint from the exiting states 3
     * and 4, or getGeofenceDirection starts returning BOGUS.
     */
    public boolean isEnteringGeofence() {
        return getGeofenceState() == 1 || getGeofenceState() == 2 || getGeofenceState() == 5 || getGeofenceState() == 6;
    }

    public void setHardwareRevision(int hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public void setAuthorizationType(int authorizationType) {
        this.authorizationType = authorizationType;
    }

    public void setGeofenceTimeout(int geofenceTimeout) {
        this.geofenceTimeout = geofenceTimeout;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getDoorSensorTime() {
        return doorSensorTime;
    }

    public Boolean getAccessoryUpdateAvailable() {
        return accessoryUpdateAvailable;
    }

    public short getSensorReference() {
        return sensorReference;
    }

    public boolean isExitingGeofence() {
        return getGeofenceState() == 3 || getGeofenceState() == 4;
    }

    public void setBridgeSignalStrength(int bridgeSignalStrength) {
        this.bridgeSignalStrength = bridgeSignalStrength;
    }

    public void setBridgeCallbackActive(Boolean bridgeCallbackActive) {
        this.bridgeCallbackActive = bridgeCallbackActive;
    }

    public void setGeofenceDelay(int geofenceDelay) {
        this.geofenceDelay = geofenceDelay;
    }

    public void setRingToOpenTimeout(int ringToOpenTimeout) {
        this.ringToOpenTimeout = ringToOpenTimeout;
    }

    public Boolean getDoorAjarWarning() {
        return doorAjarWarning;
    }

    public int getKeypadCodeLimit() {
        return keypadCodeLimit;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean isServiceActive() {
        return serviceActive;
    }

    public void setWifiSignalStrength(int wifiSignalStrength) {
        this.wifiSignalStrength = wifiSignalStrength;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLogIndex(int logIndex) {
        this.logIndex = logIndex;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getDoorSensorBattery() {
        return doorSensorBattery;
    }

    public int getNukiId() {
        return nukiId;
    }

    public DeviceFeatures getDeviceFeatures() {
        return deviceFeatures;
    }

    public boolean isCalibrated() {
        return calibrated;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setServiceActive(boolean serviceActive) {
        this.serviceActive = serviceActive;
    }

    public void setDoorSensorEnabled(boolean doorSensorEnabled) {
        this.doorSensorEnabled = doorSensorEnabled;
    }

    public byte[] getConfigData() {
        return configData;
    }

    public int getPairingState() {
        return pairingState;
    }

    public boolean isUpdating() {
        return updating;
    }

    public boolean isLockNGoAllowed() {
        return lockNGoAllowed;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setCalibrated(boolean calibrated) {
        this.calibrated = calibrated;
    }

    public void setSensorValue(short sensorValue) {
        this.sensorValue = sensorValue;
    }

    public short getNeutralPosition() {
        return neutralPosition;
    }

    public int getDefaultLevel() {
        return 5;
    }

    public boolean isCloudConnected() {
        return cloudConnected;
    }

    public boolean isLockAllowed() {
        return lockAllowed;
    }

    public void setBehaviorMode(int behaviorMode) {
        this.behaviorMode = behaviorMode;
    }

    public void setLockedTime(long lockedTime) {
        this.lockedTime = lockedTime;
    }

    public void setLedBrightness(byte ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    public int getOperatingMode() {
        return operatingMode;
    }

    public int getProductVariant() {
        return productVariant;
    }

    public boolean isPinRequired() {
        return pinRequired;
    }

    public boolean isOpenAllowed() {
        return openAllowed;
    }

    public void setAutoLockEnabled(boolean autoLockEnabled) {
        this.autoLockEnabled = autoLockEnabled;
    }

    public void setKeypadPaired(boolean keypadPaired) {
        this.keypadPaired = keypadPaired;
    }

    public void setLockNGoAllowed(boolean lockNGoAllowed) {
        this.lockNGoAllowed = lockNGoAllowed;
    }

    public void setPairingTime(long pairingTime) {
        this.pairingTime = pairingTime;
    }

    public short getUnlockedPosition() {
        return unlockedPosition;
    }

    public KeypadType getKeypadType() {
        return keypadType;
    }

    public boolean hasKeypad() {
        // Either a paired flag or a known keypad type is enough to count as having a keypad. The
        // default null type is not UNKNOWN, so an unset type also makes this true.
        return keypadPaired || keypadType != KeypadType.UNKNOWN;
    }

    public boolean isUnlatchAllowed() {
        return unlatchAllowed;
    }

    public void setCurrentOperationTime(long currentOperationTime) {
        this.currentOperationTime = currentOperationTime;
    }

    public void setHandleType(KnobState handleType) {
        this.handleType = handleType;
    }

    public void setLockAllowed(boolean lockAllowed) {
        this.lockAllowed = lockAllowed;
    }

    public void setBridgeId(int bridgeId) {
        this.bridgeId = bridgeId;
    }

    public short getUnlatchedPosition() {
        return unlatchedPosition;
    }

    public int getGeofenceTimeout() {
        return geofenceTimeout;
    }

    public boolean isUpdateInProgress() {
        return updating;
    }

    public boolean isUnlockAllowed() {
        return unlockAllowed;
    }

    public void setStatsPending(boolean statsPending) {
        this.statsPending = statsPending;
    }

    public void setPreviousOperationTime(long previousOperationTime) {
        this.previousOperationTime = previousOperationTime;
    }

    public void setOpenAllowed(boolean openAllowed) {
        this.openAllowed = openAllowed;
    }

    public void setAngleX(short angleX) {
        this.angleX = angleX;
    }

    public int getGeofenceRadius() {
        return geofenceRadius;
    }

    public int getGeofenceDelay() {
        return geofenceDelay;
    }

    public boolean isAutoUpdateEnabled() {
        return autoUpdateEnabled;
    }

    public boolean isKeypadCodeEnabled() {
        return keypadCodeEnabled;
    }

    public void setCurrentUnlockCount(long currentUnlockCount) {
        this.currentUnlockCount = currentUnlockCount;
    }

    public void setPreviousUnlockCount(long previousUnlockCount) {
        this.previousUnlockCount = previousUnlockCount;
    }

    public void setUnlatchAllowed(boolean unlatchAllowed) {
        this.unlatchAllowed = unlatchAllowed;
    }

    public void setSensorReference(short sensorReference) {
        this.sensorReference = sensorReference;
    }

    public int getGeofenceAccuracy() {
        return geofenceAccuracy;
    }

    public int getLogIndex() {
        return logIndex;
    }

    public boolean isAutoUnlockEnabled() {
        return autoUnlockEnabled;
    }

    public boolean isLedEnabled() {
        return ledEnabled;
    }

    public void setCurrentLockCount(long currentLockCount) {
        this.currentLockCount = currentLockCount;
    }

    public void setPreviousLockCount(long previousLockCount) {
        this.previousLockCount = previousLockCount;
    }

    public void setUnlockAllowed(boolean unlockAllowed) {
        this.unlockAllowed = unlockAllowed;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public int getGeofenceState() {
        return geofenceState;
    }

    public byte getLedBrightness() {
        return ledBrightness;
    }

    public boolean isFobEnabled() {
        return fobEnabled;
    }

    public boolean isSmartHomeEnabled() {
        return smartHomeEnabled;
    }

    @Deprecated
    public void setLegacyStatsValid(boolean legacyStatsValid) {
        this.legacyStatsValid = legacyStatsValid;
    }

    public void setPreviousStatsValid(boolean previousStatsValid) {
        this.previousStatsValid = previousStatsValid;
    }

    public void setKeypadCodeEnabled(boolean keypadCodeEnabled) {
        this.keypadCodeEnabled = keypadCodeEnabled;
    }

    public void setContinuousMode(boolean continuousMode) {
        this.continuousMode = continuousMode;
    }

    public int getAutoLockDelay() {
        return autoLockDelay;
    }

    public byte[] getAuthData() {
        return authData;
    }

    public boolean isCalibrationRequired() {
        return calibrationRequired;
    }

    public boolean isRemoteAccessEnabled() {
        return remoteAccessEnabled;
    }

    public void setCurrentStatsValid(boolean currentStatsValid) {
        this.currentStatsValid = currentStatsValid;
    }

    public void setPreviousErrorCount(long previousErrorCount) {
        this.previousErrorCount = previousErrorCount;
    }

    public void setLedEnabled(boolean ledEnabled) {
        this.ledEnabled = ledEnabled;
    }

    public void setDeviceFeatures(DeviceFeatures deviceFeatures) {
        this.deviceFeatures = deviceFeatures;
    }

    public int getUnlatchDuration() {
        return unlatchDuration;
    }

    public int getTriggerState() {
        return triggerState;
    }

    public boolean isArchived() {
        return archived;
    }

    /**
     * Always-connected device types count as registered; otherwise the connection state decides.
     */
    public boolean isRegistered() {
        // This check comes first, so an always-connected device type counts as registered whatever
        // its connection state or bridge reachability.
        if (DeviceTypes.Companion.isAlwaysConnected(deviceType)) {
            return true;
        }
        ConnectionState connectionState = this.connectionState;
        // With the WebSocket preference, the registration flag of that state alone decides.
        if (connectionState instanceof ConnectionState.WebSocketPreference) {
            return ((ConnectionState.WebSocketPreference) connectionState).isRegistered();
        }
        // A bridge connection needs the bridge to be available. It also needs bridgeReachable not
        // to be explicitly FALSE, so a null (unknown) reachability still counts as registered. Any
        // other state type, or null, is unregistered.
        return connectionState instanceof ConnectionState.BridgeConnection
                && ((ConnectionState.BridgeConnection) connectionState).isAvailable() && bridgeReachable != Boolean.FALSE;
    }

    public void setCurrentErrorCount(long currentErrorCount) {
        this.currentErrorCount = currentErrorCount;
    }

    public void setLastEnterTime(long lastEnterTime) {
        this.lastEnterTime = lastEnterTime;
    }

    public void setAuthData(byte[] authData) {
        this.authData = authData;
    }

    @Deprecated
    public void updateBackgroundService() {
        // The state is updated first, with the current requirement. Then either the service is
        // registered and started, or it is marked inactive. requiresBackgroundService is evaluated
        // twice, so a change in between could disagree.
        BackgroundServiceHelper.updateState(AppContext.getContext(), nukiId, false, requiresBackgroundService());
        if (requiresBackgroundService()) {
            BackgroundServiceHelper.register(AppContext.getContext(), nukiId);
            BackgroundServiceHelper.start(AppContext.getContext(), nukiId);
            return;
        }
        // Only the inactive path touches serviceActive. The active path leaves the flag as it was.
        setServiceActive(false);
    }

    public int getLockNGoTimeout() {
        return lockNGoTimeout;
    }

    public byte getSoundLevel() {
        return soundLevel;
    }

    public boolean isFobPaired() {
        return fobPaired;
    }

    public boolean isRemoteAccessAvailable() {
        return isRegistered() && remoteAccessEnabled;
    }

    public void setDoorState(int doorState) {
        this.doorState = doorState;
    }

    public void setLastUpdated(DateTime lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setTriggerState(int triggerState) {
        this.triggerState = triggerState;
    }

    /** Enables each action that appears in the given list of action names. */
    public void setAllowedActions(List<String> list) {
        // Matching is exact and case-sensitive. Any action missing from the list, or an empty
        // list, is disallowed. A null list throws NullPointerException.
        setLockAllowed(list.contains("lock"));
        setUnlockAllowed(list.contains("unlock"));
        setUnlatchAllowed(list.contains("unlatch"));
        setLockNGoAllowed(list.contains("lockngo"));
        setOpenAllowed(list.contains("open"));
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getSyncCounter() {
        return syncCounter;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public boolean requiresBackgroundService() {
        // Any of auto unlock, an active proximity check or a geofence override keeps the
        // background service needed. This decides the branch in updateBackgroundService.
        return isAutoUnlockEnabled() || isProximityCheckActive() || isGeofenceOverride();
    }

    public void setCalibrationData(short[] calibrationData) {
        this.calibrationData = calibrationData;
    }

    public void setLastActivityTime(long lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    public void setSoundLevel(byte soundLevel) {
        this.soundLevel = soundLevel;
    }

    public String getGeofenceDirection() {
        // A geofence state outside 1 to 6, including the default 0, gives UNKNOWN.
        if (!isEnteringGeofence() && !isExitingGeofence()) {
            return "UNKNOWN";
        }
        if (isEnteringGeofence() && !isExitingGeofence()) {
            return "ENTER";
        }
        if (!isEnteringGeofence() && isExitingGeofence()) {
            return "EXIT";
        }
        // Reached only if a state were both entering and exiting. The shown state sets are
        // disjoint: 1, 2, 5 and 6 against 3 and 4. So this branch cannot occur with the current
        // definitions.
        return "BOGUS";
    }

    public long getCloudLastSync() {
        return cloudLastSync;
    }

    public boolean isAutoLockEnabled() {
        return autoLockEnabled;
    }

    public boolean isGeofenceOverride() {
        return geofenceOverride;
    }

    public void setSensorData(short[] sensorData) {
        this.sensorData = sensorData;
    }

    public void setLastExitTime(long lastExitTime) {
        this.lastExitTime = lastExitTime;
    }

    public void setSyncCounter(int syncCounter) {
        this.syncCounter = syncCounter;
    }

    public int getAuthorizationType() {
        return authorizationType;
    }

    public LockSettings getLockSettings() {
        return lockSettings;
    }

    public boolean isStatsPending() {
        return statsPending;
    }

    public boolean isPairingEnabled() {
        return pairingEnabled;
    }

    public void setPendingEventCount(int pendingEventCount) {
        this.pendingEventCount = pendingEventCount;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public void setCloudLastSync(long cloudLastSync) {
        this.cloudLastSync = cloudLastSync;
    }

    /**
     * Creates a deep copy through a JSON round trip. The connection state is excluded from JSON and copied over afterwards.
     */
    public Authorization copy() {
        // The PIN goes through PinSerializer and PinDeserializer, so the copy holds its own
        // SessionKey. The live object is not shared. Both exclusion strategies drop every field
        // whose type is a ConnectionState.
        Gson gson = new GsonBuilder().registerTypeAdapter(SessionKey.class, new PinDeserializer())
                .registerTypeAdapter(SessionKey.class, new PinSerializer())
                .addSerializationExclusionStrategy(new GsonExclusionStrategy())
                .addDeserializationExclusionStrategy(new GsonExclusionStrategy()).create();

        // Serializes with the same Gson instance that reads the JSON back. Both sides then agree
        // on the SessionKey adapters and on the exclusion of ConnectionState fields.
        String authJson = gson.toJson(this);
        Authorization cloneAuth = gson.fromJson(authJson, Authorization.class);

        // The connection state was skipped during the round trip, so the clone holds whatever
        // deserialization left there. It is assigned here by reference, so the original and the
        // clone share one ConnectionState.
        ConnectionState connectionState = this.connectionState;
        // When the source has a null connection state, nothing is assigned and the clone keeps its
        // own value.
        if (connectionState != null) {
            cloneAuth.setConnectionState(connectionState);
        }

        return cloneAuth;
    }

    public Boolean getBridgeCallbackActive() {
        return bridgeCallbackActive;
    }

    public long getCloudLastSeen() {
        return cloudLastSeen;
    }

    public boolean isGeofenceStateFive() {
        return geofenceState == 5;
    }

    public boolean isProximityCheckActive() {
        // Secondary and always-connected device types never report an active proximity check, even
        // with proximityCheckEnabled set.
        if (!DeviceTypes.isSecondaryDevice(deviceType) && !DeviceTypes.isAlwaysConnected(deviceType)) {
            return proximityCheckEnabled;
        }
        return false;
    }

    public void setCalibrationState(int calibrationState) {
        this.calibrationState = calibrationState;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSmartHomeEnabled(boolean smartHomeEnabled) {
        this.smartHomeEnabled = smartHomeEnabled;
    }

    /** Moves the current statistics to the previous ones and resets the current statistics. */
    public void rotateStatistics() {
        // Previous values are copied before the current ones are zeroed. Reversing the order would
        // copy zeros into the previous statistics.
        setPreviousLockCount(getCurrentLockCount());
        setPreviousUnlockCount(getCurrentUnlockCount());
        setPreviousOperationTime(getCurrentOperationTime());
        setPreviousErrorCount(getCurrentErrorCount());
        setPreviousStatsValid(isCurrentStatsValid());
        setCurrentLockCount(0L);
        setCurrentUnlockCount(0L);
        setCurrentOperationTime(0L);
        setCurrentStatsValid(false);
        setCurrentErrorCount(0L);
        // The legacy flag and the pending flag are cleared with every rotation, so stale legacy
        // data does not outlive the current period.
        setLegacyStatsValid(false);
        setStatsPending(false);
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getNetworkName() {
        return networkName;
    }

    public boolean isCurrentStatsValid() {
        return currentStatsValid;
    }

    public boolean isRingToOpenActive() {
        return ringToOpenActive;
    }

    public void setDoorbellSuppressed(boolean doorbellSuppressed) {
        this.doorbellSuppressed = doorbellSuppressed;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLockSettings(LockSettings lockSettings) {
        this.lockSettings = lockSettings;
    }

    public int getDoubleButtonAction() {
        return doubleButtonAction;
    }

    public long getLockedTime() {
        return lockedTime;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public boolean isDoorbellSuppressed() {
        return doorbellSuppressed;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCloudLastSeen(long cloudLastSeen) {
        this.cloudLastSeen = cloudLastSeen;
    }

    public int getLockCount() {
        return lockCount;
    }

    public KnobState getHandleType() {
        return handleType;
    }

    public short getSensorThreshold() {
        return sensorThreshold;
    }

    public boolean isSupportedVariant() {
        // Variants 2 to 17 are accepted except 6. The default 0 is not supported.
        return getProductVariant() == 2 || getProductVariant() == 3 || getProductVariant() == 4 || getProductVariant() == 5
                || getProductVariant() == 7 || getProductVariant() == 8 || getProductVariant() == 9 || getProductVariant() == 10
                || getProductVariant() == 11 || getProductVariant() == 12 || getProductVariant() == 13 || getProductVariant() == 14
                || getProductVariant() == 15 || getProductVariant() == 16 || getProductVariant() == 17;
    }

    public boolean isDoorSensorEnabled() {
        return doorSensorEnabled;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public void setGeofenceStrictMode(boolean geofenceStrictMode) {
        this.geofenceStrictMode = geofenceStrictMode;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public int getAuthId() {
        return authId;
    }

    public long getPreviousOperationTime() {
        return previousOperationTime;
    }

    public SessionKey getPin() {
        return pin;
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public boolean hasNoUuid() {
        return uuid == null;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setButtonAction(int buttonAction) {
        this.buttonAction = buttonAction;
    }

    public void setRemoteAccessEnabled(boolean remoteAccessEnabled) {
        this.remoteAccessEnabled = remoteAccessEnabled;
    }

    public int getBridgeType() {
        return bridgeType;
    }

    public long getPreviousUnlockCount() {
        return previousUnlockCount;
    }

    public int getPinValue() {
        // Throws NumberFormatException when the PIN value is not a plain decimal integer. Leading
        // zeros are lost: "0000" yields 0.
        return Integer.parseInt(pin.getValue());
    }

    public boolean isLowBattery() {
        return lowBattery;
    }

    public boolean needsRegistration() {
        ConnectionState connectionState = this.connectionState;
        // Only the WebSocket preference can need registration. A bridge connection or a null state
        // returns false.
        return connectionState instanceof ConnectionState.WebSocketPreference
                && ((ConnectionState.WebSocketPreference) connectionState).getRegistrationStatus() == RegistrationStatus.NEEDS_REGISTRATION;
    }

    public void setDoorSensorCalibrated(Boolean doorSensorCalibrated) {
        this.doorSensorCalibrated = doorSensorCalibrated;
    }

    public void resetAngles() {
        setAngleX((short) 0);
        setAngleY((short) 0);
        setAngleZ((short) 0);
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public Boolean getBridgeConnected() {
        return bridgeConnected;
    }

    public long getPreviousLockCount() {
        return previousLockCount;
    }

    /** Combines the device type (upper 32 bits) with the Nuki ID (lower 32 bits) when a device type is set. */
    public long getUniqueId() {
        // Reads the device type once so the check and the shift use the same value. A device type
        // of 0 means none is set, and the bare Nuki ID is returned, sign-extended. So a negative
        // Nuki ID with no device type gives a negative result.
        int deviceType = this.deviceType;
        if (deviceType != 0) {
            // The mask stops a negative Nuki ID from sign-extending into the upper half. Example:
            // deviceType 4 and nukiId -1 give 0x00000004FFFFFFFF. Without the mask the result
            // would be -1.
            return (long) deviceType << 32 | nukiId & 0xffffffffL;
        }
        return getNukiId();
    }

    public boolean isDoorSensorPaired() {
        return doorSensorPaired;
    }

    public boolean isContinuousMode() {
        return continuousMode;
    }

    public void setDoorSensorStatus(int doorSensorStatus) {
        this.doorSensorStatus = doorSensorStatus;
    }

    public void setAngles90() {
        setAngleX((short) 90);
        setAngleY((short) -90);
        setAngleZ((short) -90);
    }

    public void setSensorThreshold(short sensorThreshold) {
        this.sensorThreshold = sensorThreshold;
    }

    public Boolean getWifiEnabled() {
        return wifiEnabled;
    }

    public long getPreviousErrorCount() {
        return previousErrorCount;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public boolean isFullySynced() {
        return fullySynced;
    }

    public void resetGeofenceSettings() {
        // Unlike applyDefaultGeofenceSettings, this always resets. It sets timeout 0 and mode -1
        // whatever the registration or behavior mode, and also clears strict mode.
        setGeofenceRadius(100);
        setGeofenceAccuracy(20);
        setGeofenceDelay(0);
        setGeofenceTimeout(0);
        setGeofenceMode(-1);
        setGeofenceRetries(0);
        setGeofenceStrictMode(false);
    }

    public void setDoorSensorTime(long doorSensorTime) {
        this.doorSensorTime = doorSensorTime;
    }

    public void setAngles45() {
        setAngleX((short) 45);
        setAngleY((short) -45);
        setAngleZ((short) -45);
    }

    public void setPin(SessionKey pin) {
        this.pin = pin;
    }

    public int getLastAction() {
        return lastAction;
    }

    public long getLastEnterTime() {
        return lastEnterTime;
    }

    public short getLockedPosition() {
        return lockedPosition;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void removeKeypad() {
        keypadPaired = false;
        // Sets the type to UNKNOWN rather than null, so hasKeypad turns false after removal.
        keypadType = KeypadType.UNKNOWN;
    }

    public void setLowBattery(boolean lowBattery) {
        this.lowBattery = lowBattery;
    }

    public void setAngleZ(short angleZ) {
        this.angleZ = angleZ;
    }

    public void setPinValue(int value) {
        // Changes the existing SessionKey in place. Any holder of the same SessionKey object sees
        // the new value.
        pin.setValue(String.valueOf(value));
    }

    public long getLastActionTime() {
        return lastActionTime;
    }

    /** One day after the last enter time. */
    public final long getLastEnterExpiry() {
        // 86400000 ms is 24 × 60 × 60 × 1000. With the default enter time 0, the expiry is
        // 86400000.
        return lastEnterTime + 86400000L;
    }

    public short getAngleY() {
        return angleY;
    }

    public boolean isAdvertisingEnabled() {
        return advertisingEnabled;
    }

    /**
     * Applies the default geofence settings when forced or when the current settings are not customized.
     */
    public void applyDefaultGeofenceSettings(boolean force) {
        GeofenceDefaults check = new GeofenceDefaults(this);
        // Leaves user-customized settings untouched unless forced. Radius 100, accuracy 20, delay
        // 0 and retries 0 are always applied here. The timeout and mode then depend on
        // registration and the behavior mode.
        if (force || !check.isCustomized()) {
            setGeofenceRadius(100);
            setGeofenceAccuracy(20);
            setGeofenceDelay(0);
            setGeofenceRetries(0);
            // With a registered device, behavior modes 1 and 2 share timeout -1 and mode 0.
            // Unregistered devices instead use timeout 0 and a mode per behavior mode.
            if (isRegistered()) {
                int behaviorMode = this.behaviorMode;
                if (behaviorMode == 0) {
                    setGeofenceTimeout(0);
                    setGeofenceMode(-1);
                    // Each branch returns after setting its pair. A behavior mode outside 0 to 2,
                    // including the default -1, leaves the timeout and mode as they were.
                    return;
                }
                if (behaviorMode == 1 || behaviorMode == 2) {
                    setGeofenceTimeout(-1);
                    setGeofenceMode(0);
                    return;
                }
            } else {
                int behaviorMode = this.behaviorMode;
                if (behaviorMode == 0) {
                    setGeofenceTimeout(0);
                    setGeofenceMode(-1);
                    return;
                }
                if (behaviorMode == 1) {
                    setGeofenceTimeout(0);
                    setGeofenceMode(4);
                    return;
                }
                if (behaviorMode == 2) {
                    setGeofenceTimeout(0);
                    setGeofenceMode(0);
                    return;
                }
            }
        }
    }

    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    public void setSmartHomeState(int smartHomeState) {
        this.smartHomeState = smartHomeState;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    public int getBatteryCharge() {
        return batteryCharge;
    }

    public DateTime getLastUpdated() {
        return lastUpdated;
    }

    public Boolean getMqttEnabled() {
        return mqttEnabled;
    }

    public boolean isSingleButtonPressEnabled() {
        return singleButtonPressEnabled;
    }

    public void setPinRequired(boolean pinRequired) {
        this.pinRequired = pinRequired;
    }

    public void setDoorSensorPaired(boolean doorSensorPaired) {
        this.doorSensorPaired = doorSensorPaired;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public void setLockedPosition(short lockedPosition) {
        this.lockedPosition = lockedPosition;
    }

    public int getGeofenceMode() {
        return geofenceMode;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    public SmartLockMode getSmartLockMode() {
        return smartLockMode;
    }

    public boolean isShowInNotifications() {
        return showInNotifications;
    }

    public void setDoubleButtonAction(int doubleButtonAction) {
        this.doubleButtonAction = doubleButtonAction;
    }

    public void setFullySynced(boolean fullySynced) {
        this.fullySynced = fullySynced;
    }

    public void setMacAddress(String macAddress) {
        if (macAddress == null) {
            this.macAddress = null;
            return;
        }
        // Stored upper-case so that comparisons of MAC addresses do not depend on the case of the
        // input. Null is kept as null instead of throwing.
        this.macAddress = macAddress.toUpperCase();
    }

    public void setAngleY(short angleY) {
        this.angleY = angleY;
    }

    public int getGeofenceRetries() {
        return geofenceRetries;
    }

    /** One day after the last activity time. */
    public final long getLastActivityExpiry() {
        // The same 24-hour offset in milliseconds as the enter expiry. It can overflow only if
        // lastActivityTime is near Long.MAX_VALUE.
        return lastActivityTime + 86400000L;
    }

    public Byte getSmartHomeMode() {
        return smartHomeMode;
    }

    public boolean isShowOnWatch() {
        return showOnWatch;
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
    }

    public void setDoorAjarWarning(Boolean doorAjarWarning) {
        this.doorAjarWarning = doorAjarWarning;
    }

    public void setButtonMode(Byte buttonMode) {
        this.buttonMode = buttonMode;
    }

    public void setMqttEnabled(Boolean mqttEnabled) {
        this.mqttEnabled = mqttEnabled;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public long getLastExitTime() {
        return lastExitTime;
    }

    public int getKeypadCodeCount() {
        return keypadCodeCount;
    }

    public boolean isShowInWidget() {
        return showInWidget;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public void setDoorSensorBattery(int doorSensorBattery) {
        this.doorSensorBattery = doorSensorBattery;
    }

    public void setDoubleButtonMode(byte doubleButtonMode) {
        this.doubleButtonMode = doubleButtonMode;
    }

    public void setSmartLockMode(SmartLockMode smartLockMode) {
        this.smartLockMode = smartLockMode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /** One day after the last exit time. */
    public final long getLastExitExpiry() {
        return lastExitTime + 86400000L;
    }

    public int getFingerprintCount() {
        return fingerprintCount;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public void setConfigData(byte[] configData) {
        this.configData = configData;
    }

    public void setBridgeReachable(Boolean bridgeReachable) {
        this.bridgeReachable = bridgeReachable;
    }

    public void setGeofenceOverride(boolean geofenceOverride) {
        this.geofenceOverride = geofenceOverride;
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    public Float getLatitude() {
        return latitude;
    }

    public int getMotorSpeed() {
        return motorSpeed;
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public void setAutoUpdateEnabled(boolean autoUpdateEnabled) {
        this.autoUpdateEnabled = autoUpdateEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setAccessoryLevel(byte accessoryLevel) {
        this.accessoryLevel = accessoryLevel;
    }

    public void setPairingEnabled(boolean pairingEnabled) {
        this.pairingEnabled = pairingEnabled;
    }

    public String getProductName() {
        return productName;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public int getKeyTurnerState() {
        return keyTurnerState;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setBridgeType(int bridgeType) {
        this.bridgeType = bridgeType;
    }

    public void setNeutralPosition(short neutralPosition) {
        this.neutralPosition = neutralPosition;
    }

    public void setAccessoryMode(Byte accessoryMode) {
        this.accessoryMode = accessoryMode;
    }

    public void setProximityCheckEnabled(boolean proximityCheckEnabled) {
        this.proximityCheckEnabled = proximityCheckEnabled;
    }

    public int getHardwareRevision() {
        return hardwareRevision;
    }

    public int getLevel() {
        return level;
    }

    public int getDoorSensorState() {
        return doorSensorState;
    }

    public boolean isKeypad2() {
        // Reads the field once into a local. A null type matches none of the three Keypad 2
        // variants.
        KeypadType keypadType = this.keypadType;
        return keypadType == KeypadType.KEYPAD_2 || keypadType == KeypadType.KEYPAD_2_PRO || keypadType == KeypadType.KEYPAD_2_NFC;
    }

    public void setBridgeConnected(Boolean bridgeConnected) {
        this.bridgeConnected = bridgeConnected;
    }

    public void setAdvertisingEnabled(boolean advertisingEnabled) {
        this.advertisingEnabled = advertisingEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSmartHomeMode(Byte smartHomeMode) {
        this.smartHomeMode = smartHomeMode;
    }

    public int getBridgeSignalStrength() {
        return bridgeSignalStrength;
    }

    public int getMaxLevel() {
        return 5;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setAutoUnlockEnabled(boolean autoUnlockEnabled) {
        this.autoUnlockEnabled = autoUnlockEnabled;
    }

    public void setSingleButtonPressEnabled(boolean singleButtonPressEnabled) {
        this.singleButtonPressEnabled = singleButtonPressEnabled;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public void setKeypadCodeCount(int keypadCodeCount) {
        this.keypadCodeCount = keypadCodeCount;
    }

    public int getWifiSignalStrength() {
        return wifiSignalStrength;
    }

    public String getCustomName() {
        return customName;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public void setFobEnabled(boolean fobEnabled) {
        this.fobEnabled = fobEnabled;
    }

    public void setOperatingMode(int operatingMode) {
        this.operatingMode = operatingMode;
    }

    public void setTimezoneId(int timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setFingerprintCount(int fingerprintCount) {
        this.fingerprintCount = fingerprintCount;
    }

    @Override
    public String toString() {
        // Shows only the ID, the name and the status, so keys, auth data and the PIN stay out of
        // logs.
        return "Authorization{nukiId=" + nukiId + ", name=" + name + ", status=" + status + "}";
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    /** The custom name if set, otherwise the name. */
    public String getDisplayName() {
        // A non-null custom name wins even when empty. Only null falls back to the name.
        String customName = this.customName;
        if (customName != null) {
            return customName;
        }
        return name;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public boolean isKeypadPaired() {
        return keypadPaired;
    }

    public void setWifiEnabled(Boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    public void setUnlockedPosition(short unlockedPosition) {
        this.unlockedPosition = unlockedPosition;
    }

    public void setFirmwareVersionName(String firmwareVersionName) {
        this.firmwareVersionName = firmwareVersionName;
    }

    public void setMotorSpeed(int motorSpeed) {
        this.motorSpeed = motorSpeed;
    }

    public int getBehaviorMode() {
        return behaviorMode;
    }

    public int getButtonAction() {
        return buttonAction;
    }

    public Byte getAdvertisingMode() {
        return advertisingMode;
    }

    public boolean isPreviousStatsValid() {
        return previousStatsValid;
    }

    public void setCalibrationRequired(boolean calibrationRequired) {
        this.calibrationRequired = calibrationRequired;
    }

    public void setUnlatchedPosition(short unlatchedPosition) {
        this.unlatchedPosition = unlatchedPosition;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public void setKeyTurnerState(int keyTurnerState) {
        this.keyTurnerState = keyTurnerState;
    }

    public long getCurrentOperationTime() {
        return currentOperationTime;
    }

    public short getAngleZ() {
        return angleZ;
    }

    public int getStatus() {
        return status;
    }

    public boolean hasLocation() {
        // A coordinate of exactly 0.0 counts as no location, just like null. So a real position on
        // the equator or the prime meridian reads as absent.
        return getLatitude() != null && getLongitude() != null && getLatitude().floatValue() != 0.0F
                && getLongitude().floatValue() != 0.0F;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setShowInNotifications(boolean showInNotifications) {
        this.showInNotifications = showInNotifications;
    }

    public void setFingerprintEnabled(boolean fingerprintEnabled) {
        this.fingerprintEnabled = fingerprintEnabled;
    }

    public void setDoorSensorState(int doorSensorState) {
        this.doorSensorState = doorSensorState;
    }

    public long getCurrentUnlockCount() {
        return currentUnlockCount;
    }

    public int getSmartHomeState() {
        return smartHomeState;
    }

    public long getStatusTime() {
        return statusTime;
    }

    public boolean isGeofenceStrictMode() {
        return geofenceStrictMode;
    }

    public void setLastAction(int lastAction) {
        this.lastAction = lastAction;
    }

    public void setShowOnWatch(boolean showOnWatch) {
        this.showOnWatch = showOnWatch;
    }

    public void setKeypadCodeSynced(boolean keypadCodeSynced) {
        this.keypadCodeSynced = keypadCodeSynced;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public long getCurrentLockCount() {
        return currentLockCount;
    }

    public Float getLongitude() {
        return longitude;
    }

    public int getLogCounter() {
        return logCounter;
    }

    public boolean hasAngles0() {
        return getAngleX() == 0 && getAngleY() == 0 && getAngleZ() == 0;
    }

    public void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    public void setShowInWidget(boolean showInWidget) {
        this.showInWidget = showInWidget;
    }

    public void setFingerprintSynced(boolean fingerprintSynced) {
        this.fingerprintSynced = fingerprintSynced;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public long getCurrentErrorCount() {
        return currentErrorCount;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean hasAngles90() {
        return getAngleX() == 90 && getAngleY() == -90 && getAngleZ() == -90;
    }

    public void setBatteryCharge(int batteryCharge) {
        this.batteryCharge = batteryCharge;
    }

    public void setGeofenceRadius(int geofenceRadius) {
        this.geofenceRadius = geofenceRadius;
    }

    public void setLogsEnabled(boolean logsEnabled) {
        this.logsEnabled = logsEnabled;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    // Names the callers use for the members above.
    public int isPending() { return nukiId; }
    public int getId() { return nukiId; }
    public int getDeviceId() { return nukiId; }
    public int getSecurityPin() { return getPinValue(); }
    public void setSecurityPin(int value) { setPinValue(value); }
    public int accelerationValues() { return getPinValue(); }
    public Float lastLockTime() { return latitude; }
    public Float signal() { return longitude; }
    public int getRadius() { return geofenceRadius; }
    public String rank() { return name; }
    public KnobState getKnobState() { return handleType; }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** Keeps the connection state out of the JSON copy. */
    public static class GsonExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // isAssignableFrom also drops fields declared as any ConnectionState subclass, such as
            // WebSocketPreference or BridgeConnection.
            return ConnectionState.class.isAssignableFrom(field.getDeclaredClass());
        }
    }
}
