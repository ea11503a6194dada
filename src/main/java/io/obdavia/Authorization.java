/*
 * Holds everything the app keeps about one device authorization: identity, keys, config, geofence
 * and auto-unlock settings, statistics and live connection details. Most of it sits in public
 * fields with plain getters and setters, and many extra accessors expose the same fields under the
 * names other code uses, so several methods often read or write one field. A few methods derive
 * values: isRegistered and needsRegistration inspect the ConnectionState,
 * applyDefaultGeofenceSettings and resetGeofenceSettings fill the geofence fields,
 * rotateStatistics moves current counters into previous ones, and updateBackgroundService passes
 * the auto-unlock need to FenceManager2. copy() and fromJson round-trip the object through Gson
 * with a strategy that drops ConnectionState fields, and transient fields hold live state that
 * neither path keeps. Callers share and mutate one instance, and nothing here synchronizes access.
 */
package io.obdavia;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.obdavia.core.communication.api.response.data.DeviceState;
import io.obdavia.core.util.DateTime;
import io.obdavia.data.PinDeserializer;
import io.obdavia.data.PinSerializer;
import io.obdavia.device_setup_checklist.data.SmartLockMode;

import java.util.List;
import java.util.UUID;

/**
 * Only the implicit no-argument constructor exists, so a new object starts from the field
 * initializers below. Gson's copy() and fromJson use that constructor too, which is why fields
 * absent from the JSON keep these initial values. Most setters store the value as given;
 * setMacAddress, setRingToOpenTimer and the narrowing or converting overloads are the exceptions.
 */
public class Authorization {
    /**
     * The fields up to configData have no initializer, so they start at Java's zero values: 0 or
     * false for primitives and null for the arrays, strings and uuid; hasNoUuid stays true until
     * setUuid stores a value.
     */
    public short sensorValue;
    public int firmwareVersion;
    /**
     * angleX, angleY and angleZ are written as a triple by resetAngles (0, 0, 0), setAngles45 (45,
     * -45, -45) and setAngles90 (90, -90, -90), and tested by hasAngles0, hasAngles45 and
     * hasAngles90; any other mix satisfies none of the three tests.
     */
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
    /**
     * deviceType decides isRegistered's first check and isProximityCheckActive, and it fills the
     * upper half of getUniqueId; with its start value 0, getUniqueId returns nukiId alone.
     */
    public int deviceType;
    public int timezoneOffset;
    public String serialNumber;
    public int batteryType;
    /**
     * nukiId is what getId, getDeviceId, getIdentifier, getSmartlockId and getFobId return, the
     * key for the FenceManager2 calls and the NukiAuthorizationStore lookup, and the low 32 bits
     * of getUniqueId.
     */
    public int nukiId;
    public int configVersion;
    public int batteryLevel;
    public int authId;
    public boolean fobPaired;
    public int motorSpeed;
    /**
     * getMaskedUuid shows only the last four characters of this value; hasNoUuid tests it for
     * null.
     */
    public UUID uuid;
    public int keyTurnerState;
    public int doorSensorState;
    public short[] sensorData;
    /**
     * keyData, authData, sharedKey and configData keep the array reference their setter receives,
     * so changing that array afterwards changes this object too; copy() gives the clone new arrays
     * because they are rebuilt from JSON.
     */
    public byte[] keyData;
    public byte[] authData;
    public String productName;
    public short[] calibrationData;
    public String networkName;
    public long lastActivityTime;
    public long lastSyncTime;
    public byte[] configData;
    public int authorizationType = 0;
    /**
     * name starts empty rather than null; getDisplayName falls back to it whenever customName is
     * null, and toString prints it.
     */
    public String name = "";
    public SmartLockMode smartLockMode = SmartLockMode.UNKNOWN;
    public String customName = null;
    /**
     * setMacAddress stores the upper-cased form; a direct write to this public field bypasses that
     * step.
     */
    public String macAddress = null;
    /**
     * A new object starts as a WebSocketPreference in NEEDS_REGISTRATION, so needsRegistration()
     * is true and isRegistered() asks this preference until setConnectionState,
     * setChannelPreference or updateConnectionState replaces it. The exclusion strategy keeps this
     * field out of JSON, so copy() hands the clone the same instance and fromJson leaves this
     * default in place.
     */
    public ConnectionState connectionState = new ConnectionState.WebSocketPreference(RegistrationState.NEEDS_REGISTRATION);
    /**
     * admin is also what isOwner and getPinVerified return and what setPinVerified writes.
     */
    public boolean admin = false;
    /**
     * autoUnlockEnabled feeds requiresBackgroundService and, through isAutoUnlock, isFencing. It
     * is a separate field from autoUnlock, which setAutoUnlock writes.
     */
    public boolean autoUnlockEnabled = false;
    public boolean autoLockEnabled = false;
    /**
     * handleType drives isAutoUnlatch, which is true only for KNOB, and hasDeadbolt, which is true
     * for US_DEADBOLT or NORDIC_DEADBOLT; getKnobState returns it as well.
     */
    public KnobState handleType = KnobState.LEVER;
    /**
     * Read only through isProximityCheckActive, which ignores it for secondary and
     * always-connected device types.
     */
    public boolean proximityCheckEnabled = false;
    /**
     * geofenceState values 1, 2, 5 and 6 count as entering and 3 and 4 as exiting. The start value
     * 0 is neither, so getGeofenceDirection gives UNKNOWN for a new object.
     */
    public int geofenceState = 0;
    /**
     * geofenceTimeout doubles as the geofence enter action: setGeofenceEnterAction and
     * setStepIndex write it, getGeofenceEnterAction, getPendingState and getRegularFlags read it,
     * and applyDefaultGeofenceSettings stores -1 or 0 here.
     */
    public int geofenceTimeout = 0;
    public int geofenceDelay = 0;
    /**
     * geofenceMode receives -1, 0 or 4 from applyDefaultGeofenceSettings and -1 from
     * resetGeofenceSettings.
     */
    public int geofenceMode = 0;
    public int geofenceRetries = 0;
    /**
     * Null until set. hasLocation also rejects an exact 0.0 in either coordinate, so a point on
     * the equator or on the prime meridian counts as no location.
     */
    public Float latitude = null;
    public Float longitude = null;
    /**
     * Starts at 0, and both geofence reset methods set it to 100. getRadius, getFenceSize and
     * getGeofenceSize read it; setFenceSize and setGeofenceSize write it.
     */
    public int geofenceRadius = 0;
    public int geofenceAccuracy = 0;
    public int lockCount = 0;
    /**
     * Starts true. updateBackgroundService sets it to false when no background service is needed
     * and never sets it back to true itself.
     */
    public boolean serviceActive = true;
    public boolean geofenceStrictMode = false;
    public int retryCount = 0;
    public int errorCount = 0;
    /**
     * Stays -1 until the first report. getStatus, getLockState, getLockStatus, getLockId and
     * supportsB all return this field, and toString prints it.
     */
    public int status = -1;
    public long statusTime = 0L;
    public boolean notificationsEnabled = true;
    public boolean hidden = false;
    public boolean favorite = false;
    public boolean archived = false;
    public int lastAction = -1;
    public long lastActionTime = 0L;
    /**
     * Read by isLocked and isLockedState; no method here derives it from status.
     */
    public boolean locked = false;
    public long lockedTime = 0L;
    public int lastState = -1;
    /** "0000" is the default PIN value. */
    public SessionKey pin = new ShortPin("0000");
    /**
     * pin, the field above, is parsed by getPinValue; its default "0000" parses to 0, so
     * isValidPin stays false until another PIN is stored.
     */
    public boolean pinRequired = true;
    public int keypadCodeCount = 0;
    public int fingerprintCount = 0;
    public boolean showInWidget = true;
    public boolean showInNotifications = true;
    public boolean showOnWatch = true;
    /**
     * Starts at 5, the same value getMaxLevel and getDefaultLevel return, so isMaster is true for
     * a new object until setLevel stores something else.
     */
    public int level = 5;
    public int sortOrder = 0;
    public boolean doorSensorEnabled = false;
    public int operatingMode = 0;
    public boolean nightModeEnabled = false;
    public int autoLockDelay = 0;
    public int unlatchDuration = 0;
    public int lockNGoTimeout = 0;
    /**
     * The three signal strengths, the battery charge and the door, lock and trigger states start
     * at -1 rather than 0.
     */
    public int signalStrength = -1;
    public int wifiSignalStrength = -1;
    public int bridgeSignalStrength = -1;
    public boolean doorbellSuppressed = false;
    /**
     * isLockedOut needs batteryCharge == 0, so the start value -1 keeps a new object out of that
     * state; getBatteryChargeState returns the same field.
     */
    public int batteryCharge = -1;
    public boolean autoUpdateEnabled = true;
    public int doorState = -1;
    public int lockState = -1;
    public int triggerState = -1;
    /**
     * isRemoteAccessAvailable requires this flag on top of isRegistered.
     */
    public boolean remoteAccessEnabled = true;
    public long lastEnterTime = 0L;
    public DateTime lastUpdated = null;
    public long lastExitTime = 0L;
    public boolean updateAvailable = false;
    public String firmwareVersionName = "";
    /**
     * Starts at 0. hasTimezone reports none only for -1, so a fresh object answers true until -1
     * is stored.
     */
    public int timezoneId = 0;
    public Boolean wifiEnabled = null;
    public Boolean mqttEnabled = null;
    public Byte advertisingMode = null;
    public int buttonAction = 0;
    public int doubleButtonAction = 0;
    /**
     * The previous and current statistics fields form two snapshots. rotateStatistics copies each
     * current value into its previous twin and then zeroes the current ones.
     */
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
    /**
     * Written only by the deprecated setLegacyStatsValid, which rotateStatistics still calls to
     * clear it.
     */
    public boolean legacyStatsValid = false;
    public boolean statsPending = false;
    public int pairingState = -1;
    public long pairingTime = -1L;
    /**
     * One of the three conditions that make requiresBackgroundService true.
     */
    public boolean geofenceOverride = false;
    /**
     * -1 means no bridge: hasBridge and usesBridge test bridgeId != -1, and getCommandTimeout
     * picks its shorter wait in that case.
     */
    public int bridgeId = -1;
    public int bridgeType = -1;
    /**
     * Tri-state value. isBridgeConnected and isConnectedViaBridge are true only for Boolean.TRUE,
     * so null counts as not connected.
     */
    public Boolean bridgeConnected = null;
    public Boolean bridgeCallbackActive = null;
    public boolean keypadPaired = false;
    /**
     * keypadType works together with keypadPaired: hasKeypad accepts either one, isKeypad2 looks
     * only at the type, and removeKeypad resets both.
     */
    public KeypadType keypadType = KeypadType.UNKNOWN;
    /**
     * Returned by hasDoorSensor and isTracked as well as by isDoorSensorPaired.
     */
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
    /**
     * The five action permissions start true and are rewritten together by setAllowedActions,
     * which sets each one to whether its name appears in the list.
     */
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
    /**
     * The four positions start at -1. neutralPosition is also returned by byteState, and
     * setFullLockedDegrees writes lockedPosition.
     */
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
    /**
     * In isRegistered only Boolean.FALSE blocks a BridgeConnection; null counts as reachable.
     */
    public Boolean bridgeReachable = null;
    /**
     * consumePendingEventCount returns this count and zeroes it, while clearPending zeroes it
     * without returning it.
     */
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
    /**
     * isLockStateKnown reports this flag.
     */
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

    /**
     * All three angles must match exactly; the triple set by setAngles45 or setReducedDistance
     * satisfies it.
     */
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
        // The count is read into a local before setPendingEventCount(0), so the caller gets the
        // value as it stood. Swapping these two steps would make the method return 0 every time.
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
        return status;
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
     * Calls getGeofenceState up to four times; with state 5 the first two tests fail and the third
     * returns true. Exiting uses 3 and 4, so no state satisfies both this method and
     * isExitingGeofence.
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

    /**
     * Returns the constant 5, equal to getMaxLevel and to the level field's start value.
     */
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

    // KeypadManager's names when it links a keypad: the paired flag and the type that isKeypad2 reads.
    public void setKeypadConfigured(boolean configured) {
        // Unpairing (false) also resets the type to UNKNOWN, so hasKeypad turns false just as it
        // does after removeKeypad. Pairing (true) records KEYPAD_1, which isKeypad2 does not
        // accept.
        setKeypadPaired(configured);
        setKeypadType(configured ? KeypadType.KEYPAD_1 : KeypadType.UNKNOWN);
    }

    public void setKeypad2Configured(KeypadType type) {
        // Pairs unconditionally: even a type of UNKNOWN leaves hasKeypad true through the paired
        // flag. isKeypad2 is true only for KEYPAD_2, KEYPAD_2_PRO and KEYPAD_2_NFC.
        setKeypadPaired(true);
        setKeypadType(type);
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
        // Either a paired flag or a known keypad type is enough to count as having a keypad.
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

    /**
     * Reads the same field as isUpdating.
     */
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
        // This check comes first, so always-connected types return true without looking at the
        // connection state, even when that state is null.
        if (DeviceTypes.Companion.isAlwaysConnected(deviceType)) {
            return true;
        }
        // The state is read once into a local, so the instanceof tests and the casts all see the
        // same object.
        ConnectionState connectionState = this.connectionState;
        // A WebSocketPreference delegates the answer to its own isRegistered.
        if (connectionState instanceof ConnectionState.WebSocketPreference) {
            return ((ConnectionState.WebSocketPreference) connectionState).isRegistered();
        }
        // A BridgeConnection counts only while it is available and bridgeReachable is not FALSE,
        // and null passes. Any other state, or null, gives false because instanceof is false for
        // null.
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
        // The fence state is updated first on both paths, with the result of
        // requiresBackgroundService passed in, before any fence is refreshed; AppContext supplies
        // the context and nukiId picks the device.
        FenceManager2.updateFenceState(AppContext.getContext(), nukiId, false, requiresBackgroundService());
        // requiresBackgroundService is evaluated again here; it only reads fields, so it gives the
        // same answer as the call above.
        if (requiresBackgroundService()) {
            FenceManager2.updateFence(AppContext.getContext(), nukiId);
            FenceManager2.update(AppContext.getContext(), nukiId);
            return;
        }
        // Only the no-service path touches serviceActive, and only to clear it.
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
        // Both conditions are needed: isRegistered, which checks the connection state, and
        // remoteAccessEnabled, which starts true. When the device is not registered, the flag is
        // not read.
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
        // Matching is exact and case-sensitive. For example, ["lock", "Open"] allows only lock,
        // because "Open" is not "open". An empty list turns all five off, and a null list throws
        // NullPointerException before any flag changes.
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
        // True if any of auto unlock, an active proximity check or the geofence override is on.
        // isProximityCheckActive can be false even when proximityCheckEnabled is set.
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
        // Trace: state 0 fails both tests and gives UNKNOWN; state 2 is entering only and gives
        // ENTER; state 4 is exiting only and gives EXIT.
        if (!isEnteringGeofence() && !isExitingGeofence()) {
            return "UNKNOWN";
        }
        if (isEnteringGeofence() && !isExitingGeofence()) {
            return "ENTER";
        }
        if (!isEnteringGeofence() && isExitingGeofence()) {
            return "EXIT";
        }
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
        // The same exclusion strategy is added for both directions, so ConnectionState fields are
        // neither written nor read. PinSerializer and PinDeserializer handle the pin field, whose
        // declared type is SessionKey.
        Gson gson = new GsonBuilder().registerTypeAdapter(SessionKey.class, new PinDeserializer())
                .registerTypeAdapter(SessionKey.class, new PinSerializer())
                .addSerializationExclusionStrategy(new GsonExclusionStrategy())
                .addDeserializationExclusionStrategy(new GsonExclusionStrategy()).create();

        // By default Gson leaves out transient fields and null values, so the JSON holds neither
        // the live states marked transient nor any null field.
        String authJson = gson.toJson(this);
        // Gson builds the clone through the implicit no-argument constructor, so fields missing
        // from the JSON keep their initializers. Transient fields come back at their start values,
        // and a field set to null whose initializer is not null returns as that initializer; for
        // example, a null name becomes "".
        Authorization cloneAuth = gson.fromJson(authJson, Authorization.class);

        // Without this step the clone would keep the constructor's default WebSocketPreference.
        // The original's instance is shared, not copied, and a null state in the original leaves
        // the clone's default in place.
        ConnectionState connectionState = this.connectionState;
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
        // Secondary and always-connected device types return false whatever proximityCheckEnabled
        // holds; every other type returns the stored flag.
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
        // Each previous value is taken from its current twin before any current value is zeroed;
        // zeroing first would store zeros in the previous fields. Example: a current lock count of
        // 12 becomes a previous count of 12 and a current count of 0.
        setPreviousLockCount(getCurrentLockCount());
        setPreviousUnlockCount(getCurrentUnlockCount());
        setPreviousOperationTime(getCurrentOperationTime());
        setPreviousErrorCount(getCurrentErrorCount());
        // Validity moves the same way: previousStatsValid takes the old currentStatsValid, and
        // currentStatsValid is then set to false.
        setPreviousStatsValid(isCurrentStatsValid());
        setCurrentLockCount(0L);
        setCurrentUnlockCount(0L);
        setCurrentOperationTime(0L);
        setCurrentStatsValid(false);
        setCurrentErrorCount(0L);
        // The deprecated legacy flag and statsPending are cleared too, so after a rotation neither
        // reports anything.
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
        // Accepts 2 through 5 and 7 through 17. The values 0, 1 and 6 and anything above 17 give
        // false, so the field's start value 0 counts as unsupported.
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
        // Parses the SessionKey's text with Integer.parseInt: the default "0000" gives 0 and
        // "0042" gives 42, so leading zeros are lost. Text that is not a decimal int throws
        // NumberFormatException, and a null pin throws NullPointerException.
        return Integer.parseInt(pin.getValue());
    }

    public boolean isLowBattery() {
        return lowBattery;
    }

    public boolean needsRegistration() {
        ConnectionState connectionState = this.connectionState;
        // Only a WebSocketPreference whose state is NEEDS_REGISTRATION needs registration; a
        // BridgeConnection, any other state or null gives false.
        return connectionState instanceof ConnectionState.WebSocketPreference
                && ((ConnectionState.WebSocketPreference) connectionState).getState() == RegistrationState.NEEDS_REGISTRATION;
    }

    public void setDoorSensorCalibrated(Boolean doorSensorCalibrated) {
        this.doorSensorCalibrated = doorSensorCalibrated;
    }

    public void resetAngles() {
        // Leaves all three angles at 0, the triple hasAngles0 tests for; setDefaultDistance calls
        // this method.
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
        // The device type is read into a local once, and only a nonzero value is combined with the
        // id.
        int deviceType = this.deviceType;
        if (deviceType != 0) {
            // The device type fills the upper 32 bits, and the mask stops nukiId from
            // sign-extending into them. Examples: deviceType 2 with nukiId 0x10 gives
            // 0x0000000200000010, and deviceType 3 with nukiId -1 gives 0x00000003FFFFFFFF.
            return (long) deviceType << 32 | nukiId & 0xffffffffL;
        }
        // With deviceType 0 the plain nukiId is widened with its sign, so nukiId -1 gives -1 here
        // instead of 0xFFFFFFFF.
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
        // Unlike applyDefaultGeofenceSettings, this ignores registration and behaviorMode: it
        // always sets mode -1 with timeout 0 and also turns geofenceStrictMode off.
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
        // Writes both fields directly and reaches the same end state as
        // setKeypadConfigured(false).
        keypadPaired = false;
        keypadType = KeypadType.UNKNOWN;
    }

    public void setLowBattery(boolean lowBattery) {
        this.lowBattery = lowBattery;
    }

    public void setAngleZ(short angleZ) {
        this.angleZ = angleZ;
    }

    public void setPinValue(int value) {
        // Writes into the existing SessionKey instead of replacing it, so every holder of that
        // object sees the change. String.valueOf adds no leading zeros, so 42 is stored as "42".
        pin.setValue(String.valueOf(value));
    }

    public long getLastActionTime() {
        return lastActionTime;
    }

    /** One day after the last enter time. */
    public final long getLastEnterExpiry() {
        // 86400000 ms is 24 hours; with lastEnterTime at its start value 0 the result is 86400000.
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
        // A GeofenceDefaults is built from this object on every call, but its isCustomized answer
        // is consulted only when force is false.
        GeofenceDefaults check = new GeofenceDefaults(this);
        // When force is false and isCustomized is true, the method returns without changing
        // anything.
        if (force || !check.isCustomized()) {
            // These four values are set as soon as the branch runs, before behaviorMode is
            // examined, so even an unmatched behaviorMode still gets radius 100, accuracy 20,
            // delay 0 and retries 0. geofenceStrictMode is left as it is.
            setGeofenceRadius(100);
            setGeofenceAccuracy(20);
            setGeofenceDelay(0);
            setGeofenceRetries(0);
            // Registration picks which table of timeout and mode applies; the timeout set here is
            // also read back as the geofence enter action.
            if (isRegistered()) {
                int behaviorMode = this.behaviorMode;
                // Registered table: behaviorMode 0 gives timeout 0 and mode -1, while 1 and 2 both
                // give timeout -1 and mode 0.
                if (behaviorMode == 0) {
                    setGeofenceTimeout(0);
                    setGeofenceMode(-1);
                    return;
                }
                if (behaviorMode == 1 || behaviorMode == 2) {
                    setGeofenceTimeout(-1);
                    setGeofenceMode(0);
                    return;
                }
            } else {
                int behaviorMode = this.behaviorMode;
                // Unregistered table: 0 gives timeout 0 and mode -1, 1 gives timeout 0 and mode 4,
                // and 2 gives timeout 0 and mode 0. Any other behaviorMode, including the start
                // value -1, leaves timeout and mode unchanged in both tables.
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
        // Null is stored as null. Any other value is upper-cased with the default locale, so
        // "aa:bb" becomes "AA:BB" and getMacAddress returns the upper-case form.
        if (macAddress == null) {
            this.macAddress = null;
            return;
        }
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
        // Prints only nukiId, name and status, leaving keys, auth data and the PIN out of the
        // text.
        return "Authorization{nukiId=" + nukiId + ", name=" + name + ", status=" + status + "}";
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    /** The custom name if set, otherwise the name. */
    public String getDisplayName() {
        // Only null falls back to name; an empty customName is returned as "".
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
        // Both coordinates must be non-null and non-zero: (0.0, 10.0) and (null, 10.0) give false,
        // while (47.1, 15.4) gives true. hasValidLocation, isLocationValid, pinResult and
        // getPinResult all return this result.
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
    public int getId() { return nukiId; }
    /**
     * getId, getDeviceId, getIdentifier, getSmartlockId and getFobId all give nukiId.
     */
    public int getDeviceId() { return nukiId; }
    /**
     * getSecurityPin, getPinCode and pinCode parse the PIN through getPinValue. setSecurityPin and
     * setPinCode store through setPinValue, which writes into the current SessionKey.
     */
    public int getSecurityPin() { return getPinValue(); }
    public void setSecurityPin(int value) { setPinValue(value); }
    /**
     * getRadius is one of several names for geofenceRadius.
     */
    public int getRadius() { return geofenceRadius; }
    public KnobState getKnobState() { return handleType; }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    // Fields the callers read and write under their own names.
    public boolean timeLimited = false;
    /**
     * timeLimited, startTime, durationMinutes, restricted, localAccess and localAccessBlocked have
     * readers further down but no setters in this class, so only direct field writes or JSON
     * change them.
     */
    public long startTime = 0L;
    public int durationMinutes = 0;
    public boolean restricted = false;
    public boolean localAccess = false;
    public boolean localAccessBlocked = false;
    public Byte statusByte = null;
    public byte chargerStandardValue = 0;
    public int deviceModel = 0;
    public boolean nightModeDisableAutoUnlock = false;
    public Boolean immediateLock = null;
    public short singleLockedDegrees = 0;
    /**
     * isEnabledFlag is true for any nonzero value, negative ones included.
     */
    public long enabledFlag = 0L;
    public int secret = 0;
    public int type = 0;
    public boolean tampered = false;
    public boolean fencesPending = false;
    /**
     * markChanged and markModified both set this flag, and no method here clears it.
     */
    public boolean modified = false;
    /**
     * selectLockPathA, selectLockPathB and selectLockPathC store 0, 1 and 2.
     */
    public int selectedLockPath = 0;
    public boolean accelerationA = false;
    public boolean accelerationC = false;
    public boolean accelerationX = false;
    public int ackFlag = 0;
    public int authorizationStatus = 0;
    public int byteValue = 0;
    public long calibrationValues = 0L;
    public int canLock = 0;
    public Boolean checked = null;
    public boolean connectable = false;
    public boolean connected = false;
    public int debug = 0;
    public int description = 0;
    public int deviceInfo = 0;
    public boolean doorStatus = false;
    public int eventCount = 0;
    public long eventTime = 0L;
    public int flags = 0;
    public int forced = 0;
    public int acknowledged = 0;
    public int actionState = 0;
    public int adminPin = 0;
    public int adminPinId = 0;
    public int autoDst = 0;
    public int autoUnlockExpertAction = 0;
    public int autoUnlockExpertMode = 0;
    public long autoUnlockLastTimestamp = 0L;
    public int autoUnlockMinRssi = 0;
    public int autoUnlockTimeoutMinutes = 0;
    public long autoUnlockTimestamp = 0L;
    /** What the auto unlock does when it finds the device (-1: the device's default action). */
    public int beaconFoundAction = -1;
    /**
     * beaconFoundAction, the field above, is read by getBeaconFoundAction, getDeviceFoundAction,
     * getExpertAction and getOverrideFlags. This timeout action is read by getBeaconTimeoutAction,
     * getDeviceNotFoundAction and owner.
     */
    public int beaconTimeoutAction = 0;
    public int boxId = 0;
    public int buzzerValue = 0;
    public int cmSound = 0;
    public String companionDeviceAddress = null;
    public int config = 0;
    public int continuousModeStatus = 0;
    /**
     * Only a flag: setCreatedAt(long) stores whether its argument was nonzero, and setCreatedTime
     * keeps the full long in createdTime.
     */
    public boolean createdAt = false;
    public long currentBeaconDiscoveredTimestamp = 0L;
    public long currentConnectTimestamp = 0L;
    public long currentEnterTimestamp = 0L;
    public long currentExitTimestamp = 0L;
    public String defaultName = null;
    public int deviceScanDurationMinutes = 0;
    public long deviceScanStartTimestamp = 0L;
    public long discoveryTimestamp = 0L;
    public Boolean doorSensor = null;
    public short electricStrikeDelay = 0;
    public String email = null;
    public int energyMode = 0;
    public long enterTimestamp = 0L;
    public int favouritePosition = 0;
    public int favouriteSortIndex = 0;
    public Integer firmwareDate = null;
    public int firmwareUpdateStatus = 0;
    public int firstSensorValue = 0;
    public int fobId = 0;
    public int geofenceExitAction = 0;
    public int homekitState = 0;
    public Boolean immediateAutoLockEnabled = null;
    public int intId = 0;
    public int intercomId = 0;
    public boolean keypadConfig = false;
    public short keypadIndex = 0;
    public long lastBeaconDiscoveredTimestamp = 0L;
    public long lastConnectTimestamp = 0L;
    public long lastEnterTimestamp = 0L;
    public long lastExitTimestamp = 0L;
    public int lastUpdate = 0;
    /**
     * Read by getLeaveHomeDuration, lastSync, getLastSync and getSyncInterval, and written by
     * setLeaveHomeDuration and setSyncInterval.
     */
    public int leaveHomeDuration = 0;
    public int leaveHomeSetting = 0;
    public int ledValue = 0;
    public short lockAction = 0;
    public int lockActionTrigger = 0;
    public int lockMode = 0;
    public int lockModeValue = 0;
    public int lockStateValue = 0;
    public int lockStatusValue = 0;
    public int lockType = 0;
    public boolean maxCounter = false;
    /** The LED's brightest level (the stored config's default brightness, 5, as the keypad's levels go). */
    public int maxLedBrightness = 5;
    public int maxValue = 0;
    public int minRssi = 0;
    public byte mode = 0;
    public long modeByte = 0L;
    public int modeSetting = 0;
    public int modeState = 0;
    public int nightModeState = 0;
    /**
     * Holds the firmware version parts that setFirmwareVersion(short[]) stores and
     * getCurrentFirmwareVersion returns; supportsLockPath compares this array, which is kept apart
     * from the int firmwareVersion.
     */
    public short[] nukiIdCode = null;
    public int nukiState = 0;
    public int openerAutoUnlockMode = 0;
    public int openingSound = 0;
    public int overrideDistance = 0;
    public int payloadReference = 0;
    public String paymentUrl = null;
    public int pinService = 0;
    public Boolean pinStatusValue = null;
    public int position = 0;
    public int remoteAccessTrialEnd = 0;
    public int remoteStatus = 0;
    public int requestId = 0;
    public int resetType = 0;
    /**
     * getLockTimeout, setLockTimeout and getSwipeRightMode all use this field.
     */
    public int rightSwipeAction = 0;
    public int rightSwipeSetting = 0;
    public int ringSound = 0;
    public long ringToOpenStartTimestamp = 0L;
    public int rtoSound = 0;
    public short rtoTimeout = 0;
    public int scanDurationMinutes = 0;
    public int scanTimeout = 0;
    public int secondSensorValue = 0;
    public int secondaryId = 0;
    public int selectedType = 0;
    public int sensitivity = 0;
    public int sequence = 0;
    /**
     * setNukiSignature also stores its bytes here, and getSequenceCount returns them.
     */
    public byte[] sequenceCount = null;
    public boolean sequenceNumber = false;
    public String sharedSecret = null;
    public int sortingAll = 0;
    public int sortingFavorite = 0;
    public int state = 0;
    public long stateTimestamp = 0L;
    public int storedAdminPin = 0;
    public int supportedTypes = 0;
    public int thirdSensorValue = 0;
    public String title = null;
    public int voltage = 0;
    public int webLoginId = 0;
    public int webLoginType = 0;
    public boolean batteryInfo = false;
    public boolean batteryPack = false;
    public boolean batteryStatus = false;
    public boolean extendedSettings = false;
    public boolean fobSettings = false;
    public boolean notification = false;
    public boolean rtoDefault = false;
    public int hidden2 = 0;
    public boolean activeFlag = false;
    public boolean advancedHidden = false;
    public boolean alternativeModel = false;
    public boolean alternativeSetup = false;
    public boolean autoUnlockEntered = false;
    public boolean autoUnlockExited = false;
    public boolean autoUnlockLastSuccess = false;
    public boolean autoUnlockRunning = false;
    public boolean automatic = false;
    public boolean available = false;
    public boolean batteryCharging = false;
    public boolean batteryTypeAutoDetect = false;
    public boolean busy = false;
    public boolean certified = false;
    public boolean configured = false;
    public boolean considerDevicesNearby = false;
    public boolean controllable = false;
    public boolean deviceFoundAndConnecting = false;
    public boolean digital = false;
    public boolean doorSensorLoggingSupported = false;
    public boolean electricStrikeDelayDisabled = false;
    public boolean electricStrikeDurationFixed = false;
    public boolean electricStrikeUnsupported = false;
    public boolean fenceEntered = false;
    public boolean fenceExited = false;
    public boolean fencingAvailable = false;
    public boolean flagged = false;
    public boolean fobConfigured = false;
    public boolean geofenceEnabled = false;
    public boolean inEnter = false;
    public boolean invitationBlocked = false;
    public boolean keypadStateOn = false;
    public boolean keyturnerV2 = false;
    public boolean lastConnectSuccessful = false;
    public boolean leaveHome = false;
    public boolean leaveHomeAvailable = false;
    public boolean linked = false;
    public boolean locationUpdateEnabled = false;
    public boolean lockedFlag = false;
    public boolean notAuthorized = false;
    public boolean notificationEnabled = false;
    public boolean notificationSticky = false;
    public boolean online = false;
    public boolean openerConfigured = false;
    public boolean pendingRemoval = false;
    public boolean proDevice = false;
    public boolean randomOpenerDelay = false;
    public boolean readyToLock = false;
    public boolean reconnecting = false;
    public boolean registrationFailed = false;
    public boolean registrationNeeded = false;
    public boolean ringActive = false;
    public boolean rtoActive = false;
    public boolean rtoDisabledAfterOpen = false;
    public boolean scanningForDevice = false;
    public boolean sequenceEnabled = false;
    public boolean smartNotifications = false;
    public boolean smartNotificationsEnabled = false;
    public boolean smartNotificationsForceDisabled = false;
    public boolean smartWarningEnabled = false;
    public boolean smartWarnings = false;
    public boolean suppressCm = false;
    public boolean suppressRing = false;
    public boolean suppressRto = false;
    public boolean unlockedByOtherDevice = false;
    public boolean unlockedState = false;
    public boolean unregistered = false;
    public boolean jammed = false;
    public boolean modifiedTime = false;
    public boolean needsDoorSensorSetup = false;
    public int nukiLockId = 0;
    public boolean pinLength = false;
    public int ready = 0;
    public boolean reportsBattery = false;
    public short[] acceleration = null;
    public int activityLogPage = 0;
    public String address = null;
    public boolean adminPinEnabled = false;
    public int adminPinState = 0;
    public boolean autoUnlatch = false;
    public boolean autoUnlock = false;
    public boolean boolStateB = false;
    public boolean busModeEnabled = false;
    /**
     * Written by setButtonActionDouble and setLockTimeoutValue, and read by ringState,
     * getRingState and getLockTimeoutValue.
     */
    public int buttonActionDouble = 0;
    public int buttonActionSingle = 0;
    /**
     * Read by openState and getOpenState.
     */
    public int buttonSinglePressAction = 0;
    /**
     * Written by setBuzzerVolume and read back by angle().
     */
    public int buzzerVolume = 0;
    /**
     * setByteTwo writes it, and getRotationIndex and getRegionValue read it; getRotationIndex
     * widens the byte with its sign.
     */
    public byte byteTwo = 0;
    public long calibratedValue = 0L;
    public boolean checkedFlag = false;
    /**
     * Holds the left-swipe action: setCounter writes it, and getSupportsE, getSwipeLeftMode and
     * getRightSwipeAction read it.
     */
    public int counter = 0;
    public long createdTime = 0L;
    public int doorAjarDelay = 0;
    public Short doorbellSuppressionDuration = null;
    public int dstOffset = 0;
    public short electricStrikeDuration = 0;
    public int fault = 0;
    public int firmwareUpdateProgress = 0;
    public int firstOptionValue = 0;
    public boolean flag = false;
    /**
     * Each fob action has two setters, for example setFobActionOne and setFobAction1. fobAction1
     * is also read as canUnlock and getCanUnlock, fobAction2 as batteryCritical and
     * getBatteryCritical, and fobAction3 as flags().
     */
    public int fobAction1 = 0;
    public int fobAction2 = 0;
    public int fobAction3 = 0;
    public Boolean inForeground = null;
    public int index = 0;
    public int indexCode = 0;
    public int indexValue = 0;
    public boolean intercomEnabled = false;
    public int keypadSlot = 0;
    public boolean keypadTypeValue = false;
    public long lastFirmwareCheckTime = 0L;
    public long lastLockAction = 0L;
    /**
     * lastSeen is what enabled, getEnabled and isEnabled return, and both setEnabled and
     * setLastSeen write it.
     */
    public boolean lastSeen = false;
    public long lastSeenTime = 0L;
    public long lastUpdateTime = 0L;
    public String latestVersionName = null;
    public boolean locationConfigured = false;
    public boolean locationSet = false;
    public boolean lockFlag = false;
    public boolean lockedDoorWarning = false;
    public boolean lockedNow = false;
    public boolean lockedWarning = false;
    public int modeEndTime = 0;
    public int modeStartTime = 0;
    /**
     * Written by setMountingVariant and setByteOne; getTypeByte widens it with its sign, so a
     * stored -1 reads as -1.
     */
    public byte mountingVariant = 0;
    public boolean nightModeEnableAutoLock = false;
    /**
     * setPaired(int) stores whether its argument is nonzero.
     */
    public boolean paired = false;
    public boolean passwordSet = false;
    public boolean pendingUpdate = false;
    public boolean pinFlag = false;
    public int pinSlot = 0;
    public int pinValid = 0;
    public int primaryAction = 0;
    public int rank = 0;
    public boolean regional = false;
    public boolean registered = false;
    public boolean rejectAutoUnlock = false;
    /**
     * Read back through confirmed().
     */
    public int relayTrigger = 0;
    public boolean remoteAccessPaywallActive = false;
    public int remoteAccessState = 0;
    /**
     * Read as getCapabilities, getCapability, getOpenerCapability, getOpenerMode,
     * getRingToOpenMode, rotation, getRotation and getOpenModeValue, and written only by
     * setRetries.
     */
    public int retries = 0;
    public boolean ringEnabled = false;
    public int secondOptionValue = 0;
    public int secondaryAction = 0;
    public int serial = 0;
    public short shortCircuitDuration = 0;
    public boolean smartActionsEnabled = false;
    public boolean smartActionsFlag = false;
    public boolean socketTimedOut = false;
    public boolean soundDisabled = false;
    public int speed = 0;
    public int storedFlag = 0;
    public int subscriptionUsers = 0;
    public boolean supportsRemote = false;
    public int thirdOptionValue = 0;
    public boolean timeMismatch = false;
    public short timeout = 0;
    /**
     * Read back through getPinChangedAt.
     */
    public int timeoutValue = 0;
    public List<String> timeouts = null;
    public boolean trackedFlag = false;
    public int trigger = 0;
    public byte unlockFlag = 0;
    public boolean unlockedDoorWarning = false;
    public boolean unlockedWarning = false;
    public int updateProgress = 0;
    public int userId = 0;
    public int utcOffset = 0;
    public boolean visible = false;
    public int volume = 0;
    public int warningDelay = 0;
    /** The read key (the authorizations table's read_key) and its count (read_key_count), as the read key result sets them. */
    public byte[] sharedKey;
    public byte lockStateCode = -1;
    public boolean shouldKeepNotification = false;
    public boolean showsBatteryLevel = false;
    public long supportsC = 0L;
    public boolean supportsDoorSensor = false;
    public boolean supportsImmediateAutoLock = false;
    public boolean syncDone = false;
    public boolean useAlternativeTitle = false;
    public boolean usesAlternativeRssiScale = false;
    /** The database row id (the authorizations table's _id) that the insert gives. */
    public int rowId = 0;

    // Members under the names the callers use.
    public boolean areFencesPending() { return fencesPending; }
    /** Degrees of the single-locked position. */
    public short autoTrigger() { return singleLockedDegrees; }
    /** Degrees of the transition position. */
    public short byteState() { return neutralPosition; }
    /**
     * No method here sets fencesPending to true, so it only becomes true through a direct field
     * write or JSON.
     */
    public void clearFencesPending() { fencesPending = false; }
    /**
     * Unlike consumePendingEventCount, this discards the count without returning it.
     */
    public void clearPending() { pendingEventCount = 0; }
    /** Night mode on. */
    /** Night mode also turns auto unlock off. */
    public boolean getNightModeDisableAutoUnlock() { return nightModeDisableAutoUnlock; }
    /** Reads an authorization from the JSON that the backup and migration code writes (Gson field names). */
    public static Authorization fromJson(org.json.JSONObject json) {
        // Only the deserializer is registered because this path only reads. setExclusionStrategies
        // covers both directions, so a ConnectionState in the JSON is ignored and the result keeps
        // the constructor's default WebSocketPreference.
        Gson gson = new GsonBuilder().registerTypeAdapter(SessionKey.class, new PinDeserializer())
                .setExclusionStrategies(new GsonExclusionStrategy()).create();
        // The JSONObject is turned back into text for Gson. Keys missing from the JSON leave the
        // field initializers in place, transient fields stay at their start values, and malformed
        // values make Gson throw.
        return gson.fromJson(json.toString(), Authorization.class);
    }
    /**
     * Boxes the primitive, so the result is never null.
     */
    public Boolean getAutoLockEnabled() { return autoLockEnabled; }
    public int getBatteryChargeState() { return batteryCharge; }
    /** Night mode locks at once when it starts; null while the device has not reported it. */
    public Boolean getBoolStateB() { return immediateLock; }
    /** Milliseconds to wait for a command reply; a bridge relays it and needs longer. */
    public long getCommandTimeout() { return hasBridge() ? 30000L : 15000L; }
    /** The device's own identity (id, identifier) as the settings screens read it. */
    public Authorization getDeviceInfo() { return this; }
    /**
     * getFenceSize and getGeofenceSize are further names for geofenceRadius.
     */
    public int getFenceSize() { return geofenceRadius; }
    public int getGeofenceSize() { return geofenceRadius; }
    public int getIdentifier() { return nukiId; }
    /** The time-zone id. */
    /** The device's settings as the watch sync reads them (isAutoUnlatch). */
    public Authorization getSettings() { return this; }
    public int getSmartlockId() { return nukiId; }
    /**
     * Converts the flag to 1 or 0; setSoundEnabled(int) maps it back, treating any nonzero value
     * as true.
     */
    public int getSoundEnabled() { return soundEnabled ? 1 : 0; }
    public boolean hasBridge() { return bridgeId != -1; }
    public boolean hasDoorSensor() { return doorSensorPaired; }
    public boolean hasFob() { return fobPaired; }
    /**
     * hasSecurityPin, hasStoredPin and isSecurityPinSet all reduce to isValidPin and share its
     * parse, so a PIN of "0000" or "0" counts as none.
     */
    public boolean hasSecurityPin() { return isValidPin(); }
    public boolean hasStoredPin() { return isValidPin(); }
    public boolean hasValidLocation() { return hasLocation(); }
    /** A knob turns the latch with every unlock. */
    public boolean isAutoUnlatch() { return handleType == KnobState.KNOB; }
    public boolean isAutoUnlock() { return autoUnlockEnabled; }
    /**
     * Boolean.TRUE.equals handles the null case, so an unreported bridgeConnected gives false
     * without an exception.
     */
    public boolean isBridgeConnected() { return Boolean.TRUE.equals(bridgeConnected); }
    public boolean isConnectedViaBridge() { return isBridgeConnected(); }
    public boolean isEnabledFlag() { return enabledFlag != 0; }
    public boolean isLocationValid() { return hasLocation(); }
    public boolean isLockedState() { return locked; }
    public boolean isModified() { return modified; }
    public boolean isNightModeActive() { return nightModeEnabled; }
    public boolean isSecurityPinSet() { return isValidPin(); }
    public boolean isTampered() { return tampered; }
    /** A security PIN other than the default 0 is stored. */
    public boolean isValidPin() { return getPinValue() != 0; }
    /**
     * markChanged and markModified are interchangeable: both set modified, and no method here
     * resets it.
     */
    public void markChanged() { modified = true; }
    public void markModified() { modified = true; }
    /** Applies changed auto-unlock and notification settings to the background service. */
    public void notifyChanged() { updateBackgroundService(); }
    /** The Bluetooth address. */
    public void resetExpertSettings() { applyDefaultGeofenceSettings(true); }
    public void resetOpenerExpertSettings() { applyDefaultGeofenceSettings(true); }
    public void selectLockPathA() { selectedLockPath = 0; }
    public void selectLockPathB() { selectedLockPath = 1; }
    public void selectLockPathC() { selectedLockPath = 2; }
    /**
     * Another name for setAutoLockDelay.
     */
    public void setAutoLockDuration(int duration) { setAutoLockDelay(duration); }
    /**
     * setDefaultDistance, setReducedDistance and setReallyReducedDistance store the angle triples
     * (0, 0, 0), (45, -45, -45) and (90, -90, -90).
     */
    public void setDefaultDistance() { resetAngles(); }
    public void setFenceSize(int size) { setGeofenceRadius(size); }
    public void setFobActionOne(int value) { this.fobAction1 = value; }
    public void setFobActionThree(int value) { this.fobAction3 = value; }
    public void setFobActionTwo(int value) { this.fobAction2 = value; }
    public void setFullLockedDegrees(short value) { setLockedPosition(value); }
    public void setGeofenceSize(int size) { setGeofenceRadius(size); }
    /**
     * Boxes the boolean into the Boolean field, so after any call getBoolStateB no longer returns
     * null.
     */
    public void setImmediateLock(boolean value) { this.immediateLock = value; }
    public void setReallyReducedDistance() { setAngles90(); }
    public void setReducedDistance() { setAngles45(); }
    public void setSecret(int value) { this.secret = value; }
    public void setType(int value) { this.type = value; }
    /** Stores the security PIN in the form the device type takes (see VersionFormatter.format). */
    public void setVersion(SessionKey pin) { setPin(pin); }
    /** The lock status (the state the lock last reported). */
    public int supportsB() { return status; }
    /**
     * Refreshes only the fence, without updateBackgroundService's fence-state step or its change
     * to serviceActive.
     */
    public void updateGeofence() { FenceManager2.updateFence(AppContext.getContext(), nukiId); }
    public boolean usesBridge() { return hasBridge(); }
    public boolean accelerationA() { return accelerationA; }
    public boolean accelerationC() { return accelerationC; }
    public boolean accelerationX() { return accelerationX; }
    public int ackFlag() { return ackFlag; }
    /** The buzzer volume (read back where setBuzzerVolume writes it). */
    public int angle() { return buzzerVolume; }
    public int authId() { return authId; }
    public int authorizationStatus() { return authorizationStatus; }
    public int batteryCritical() { return fobAction2; }
    public int getBatteryCritical() { return fobAction2; }
    /** Whether the battery reports itself critical (written from MQTT battery info and the battery report). */
    public boolean criticalBattery = false;
    /**
     * criticalBattery is what isCritical returns and what isLockedOut combines with a
     * batteryCharge of 0.
     */
    public void setBatteryCritical(boolean value) { this.criticalBattery = value; }
    public boolean isCritical() { return criticalBattery; }
    public int byteValue() { return byteValue; }
    /**
     * Returns 1 when calibrated is true and 0 otherwise.
     */
    public int calibrated() { return calibrated ? 1 : 0; }
    public long calibrationValues() { return calibrationValues; }
    public int canLock() { return canLock; }
    /** The fob actions (press one, two, three), as the fob screens read them. */
    public int canUnlock() { return fobAction1; }
    public int getCanUnlock() { return fobAction1; }
    /** The unlatch duration. */
    public int changed() { return unlatchDuration; }
    public int getChanged() { return unlatchDuration; }
    public Boolean checked() { return checked; }
    /** The relay trigger mode. */
    public int confirmed() { return relayTrigger; }
    public boolean connectable() { return connectable; }
    public boolean connected() { return connected; }
    public int debug() { return debug; }
    public int description() { return description; }
    public int deviceInfo() { return deviceInfo; }
    /**
     * Boxes the int, so the result is never null.
     */
    public Integer deviceType() { return deviceType; }
    public boolean doorStatus() { return doorStatus; }
    /** Whether the device is set up (calibrated, or a door activated): the flag the state updates keep as lastSeen (DeviceStateUpdater.applyCalibrationState), which the state texts read as enabled. */
    public boolean enabled() { return lastSeen; }
    public boolean getEnabled() { return lastSeen; }
    public int eventCount() { return eventCount; }
    public long eventTime() { return eventTime; }
    public int flags() { return fobAction3; }
    public int forced() { return forced; }
    public int getAcknowledged() { return acknowledged; }
    public int getActionState() { return actionState; }
    public int getAdminPin() { return adminPin; }
    public int getAdminPinId() { return adminPinId; }
    public int getAutoDst() { return autoDst; }
    public int getAutoUnlockExpertAction() { return autoUnlockExpertAction; }
    public int getAutoUnlockExpertMode() { return autoUnlockExpertMode; }
    public long getAutoUnlockLastTimestamp() { return autoUnlockLastTimestamp; }
    public int getAutoUnlockMinRssi() { return autoUnlockMinRssi; }
    public int getAutoUnlockTimeoutMinutes() { return autoUnlockTimeoutMinutes; }
    public long getAutoUnlockTimestamp() { return autoUnlockTimestamp; }
    public int getBeaconFoundAction() { return beaconFoundAction; }
    public int getBeaconTimeoutAction() { return beaconTimeoutAction; }
    /** The auto-unlock action when the device is found (the beacon-found action). */
    public int getDeviceFoundAction() { return beaconFoundAction; }
    /** The auto-unlock action when the device is not found (the beacon-timeout action). */
    public int getDeviceNotFoundAction() { return beaconTimeoutAction; }
    public int getBoxId() { return boxId; }
    public int getBuzzerValue() { return buzzerValue; }
    /** The opener's capability level, stored with setRetries. */
    public int getCapabilities() { return retries; }
    public int getCapability() { return retries; }
    public int getCmSound() { return cmSound; }
    public String getCompanionDeviceAddress() { return companionDeviceAddress; }
    public int getConfig() { return config; }
    public int getContinuousModeStatus() { return continuousModeStatus; }
    public boolean getCreatedAt() { return createdAt; }
    public long getCurrentBeaconDiscoveredTimestamp() { return currentBeaconDiscoveredTimestamp; }
    public long getCurrentConnectTimestamp() { return currentConnectTimestamp; }
    public long getCurrentEnterTimestamp() { return currentEnterTimestamp; }
    public long getCurrentExitTimestamp() { return currentExitTimestamp; }
    public String getDefaultName() { return defaultName; }
    public int getDeviceScanDurationMinutes() { return deviceScanDurationMinutes; }
    public long getDeviceScanStartTimestamp() { return deviceScanStartTimestamp; }
    public long getDiscoveryTimestamp() { return discoveryTimestamp; }
    public Boolean getDoorSensor() { return doorSensor; }
    public short getElectricStrikeDelay() { return electricStrikeDelay; }
    /** The device's name as the invite page offers it for the invitation (the invited phone's name for it); nothing sets email. */
    public String getEmail() { return getDisplayName(); }
    public int getEnergyMode() { return energyMode; }
    public long getEnterTimestamp() { return enterTimestamp; }
    /** The action when the device is found (the expert settings' choice). */
    public int getExpertAction() { return beaconFoundAction; }
    public int getFavouritePosition() { return favouritePosition; }
    public int getFavouriteSortIndex() { return favouriteSortIndex; }
    public Integer getFirmwareDate() { return firmwareDate; }
    public int getFirmwareUpdateStatus() { return firmwareUpdateStatus; }
    public int getFirstSensorValue() { return firstSensorValue; }
    public int getFlags() { return flags; }
    public int getFobActionOne() { return fobAction1; }
    public int getFobActionThree() { return fobAction3; }
    public int getFobActionTwo() { return fobAction2; }
    /**
     * Goes through getNukiId, so it matches getId and the other id aliases.
     */
    public int getFobId() { return getNukiId(); }
    /** The geofence enter action; the default geofence settings store it as geofenceTimeout. */
    public int getGeofenceEnterAction() { return geofenceTimeout; }
    public int getGeofenceExitAction() { return geofenceExitAction; }
    public int getHomekitState() { return homekitState; }
    public Boolean getImmediateAutoLockEnabled() { return immediateAutoLockEnabled; }
    public int getIntId() { return intId; }
    public int getIntercomId() { return intercomId; }
    public boolean getKeypadConfig() { return keypadConfig; }
    public short getKeypadIndex() { return keypadIndex; }
    public long getLastBeaconDiscoveredTimestamp() { return lastBeaconDiscoveredTimestamp; }
    public long getLastConnectTimestamp() { return lastConnectTimestamp; }
    public long getLastEnterTimestamp() { return lastEnterTimestamp; }
    public long getLastExitTimestamp() { return lastExitTimestamp; }
    public int getLastUpdate() { return lastUpdate; }
    public int getLeaveHomeDuration() { return leaveHomeDuration; }
    public int getLeaveHomeSetting() { return leaveHomeSetting; }
    public int getLedValue() { return ledValue; }
    public short getLockAction() { return lockAction; }
    public int getLockActionTrigger() { return lockActionTrigger; }
    public int getLockMode() { return lockMode; }
    public int getLockModeValue() { return lockModeValue; }
    public int getLockStateValue() { return lockStateValue; }
    /** The lock state (1 locked, 2 unlocking, 3 unlocked, 4 locking). */
    public int getLockStatus() { return status; }
    public int getLockStatusValue() { return lockStatusValue; }
    /** The right swipe's action, which the device settings store with setLockTimeout (saved as swipe_right_action). */
    public int getLockTimeout() { return rightSwipeAction; }
    public void setLockTimeout(int value) { this.rightSwipeAction = value; }
    public int getLockType() { return lockType; }
    public boolean getMaxCounter() { return maxCounter; }
    public int getMaxLedBrightness() { return maxLedBrightness; }
    public int getMaxValue() { return maxValue; }
    public int getMinRssi() { return minRssi; }
    public byte getMode() { return mode; }
    public long getModeByte() { return modeByte; }
    public int getModeSetting() { return modeSetting; }
    public int getModeState() { return modeState; }
    public int getNightModeState() { return nightModeState; }
    /** The firmware version as its parts (major, minor, patch), as FirmwareStatus reports it. */
    public short[] getCurrentFirmwareVersion() { return nukiIdCode; }
    /**
     * Overloads setFirmwareVersion(int): the array goes to nukiIdCode and firmwareVersion is left
     * untouched, so the two forms of the version are stored apart.
     */
    public void setFirmwareVersion(short[] version) { this.nukiIdCode = version; }
    public int getNukiState() { return nukiState; }
    public int getOpenerAutoUnlockMode() { return openerAutoUnlockMode; }
    /** The opener's capabilities (0 open only, 1 open and ring to open, 2 ring to open only), stored with setRetries. */
    public int getOpenerCapability() { return retries; }
    public int getOpenerMode() { return retries; }
    public int getOpeningSound() { return openingSound; }
    public int getOverrideDistance() { return overrideDistance; }
    /** The device found action: with it or an enter action the enter goes on to scan for the device. */
    public int getOverrideFlags() { return getBeaconFoundAction(); }
    public int getPayloadReference() { return payloadReference; }
    public String getPaymentUrl() { return paymentUrl; }
    /** The geofence enter action. */
    public int getPendingState() { return geofenceTimeout; }
    /** The payment state, stored from the payment state result as timeoutValue. */
    public int getPinChangedAt() { return timeoutValue; }
    public int getPinService() { return pinService; }
    public Boolean getPinStatusValue() { return pinStatusValue; }
    public int getPosition() { return position; }
    /** The geofence enter action. */
    public int getRegularFlags() { return getGeofenceEnterAction(); }
    public int getRemoteAccessTrialEnd() { return remoteAccessTrialEnd; }
    public int getRemoteStatus() { return remoteStatus; }
    public int getRequestId() { return requestId; }
    public int getResetType() { return resetType; }
    /** The list row's right-side action: the gesture that shows it performs the left swipe's action (getSupportsE). */
    public int getRightSwipeAction() { return counter; }
    public int getRightSwipeSetting() { return rightSwipeSetting; }
    public int getRingSound() { return ringSound; }
    public int getRingToOpenMode() { return retries; }
    public long getRingToOpenStartTimestamp() { return ringToOpenStartTimestamp; }
    /** The security PIN. */
    /** The region, stored with setByteTwo. */
    public int getRotationIndex() { return byteTwo; }
    public int getRtoSound() { return rtoSound; }
    public short getRtoTimeout() { return rtoTimeout; }
    public int getScanDurationMinutes() { return scanDurationMinutes; }
    public int getScanTimeout() { return scanTimeout; }
    public int getSecondSensorValue() { return secondSensorValue; }
    public int getSecondaryId() { return secondaryId; }
    public int getSecret() { return secret; }
    public int getSelectedType() { return selectedType; }
    public int getSensitivity() { return sensitivity; }
    public int getSequence() { return sequence; }
    public byte[] getSequenceCount() { return sequenceCount; }
    public boolean getSequenceNumber() { return sequenceNumber; }
    public String getSharedSecret() { return sharedSecret; }
    public int getSortingAll() { return sortingAll; }
    public int getSortingFavorite() { return sortingFavorite; }
    public int getState() { return state; }
    public long getStateTimestamp() { return stateTimestamp; }
    public int getStoredAdminPin() { return storedAdminPin; }
    public void setStoredAdminPin(int value) { this.storedAdminPin = value; }
    public int getSupportedTypes() { return supportedTypes; }
    public int getThirdSensorValue() { return thirdSensorValue; }
    public String getTitle() { return title; }
    public int getType() { return type; }
    /** The mounting variant. */
    public int getTypeByte() { return mountingVariant; }
    public int getVoltage() { return voltage; }
    public int getWebLoginId() { return webLoginId; }
    public int getWebLoginType() { return webLoginType; }
    public boolean hasBatteryInfo() { return batteryInfo; }
    public boolean hasBatteryPack() { return batteryPack; }
    public boolean hasBatteryStatus() { return batteryStatus; }
    public boolean hasExtendedSettings() { return extendedSettings; }
    public boolean hasFobSettings() { return fobSettings; }
    public boolean hasNotification() { return notification; }
    public boolean hasRtoDefault() { return rtoDefault; }
    public int hidden2() { return hidden2; }
    public boolean isActiveFlag() { return activeFlag; }
    public boolean isAdvancedHidden() { return advancedHidden; }
    public boolean isAlternativeModel() { return alternativeModel; }
    /**
     * Same field as isAlternativeModel.
     */
    public boolean isAlternateVariant() { return alternativeModel; }
    public boolean isAlternativeSetup() { return alternativeSetup; }
    public boolean isAutoUnlockEntered() { return autoUnlockEntered; }
    public boolean isAutoUnlockExited() { return autoUnlockExited; }
    public boolean isAutoUnlockLastSuccess() { return autoUnlockLastSuccess; }
    public boolean isAutoUnlockRunning() { return autoUnlockRunning; }
    public boolean isAutomatic() { return automatic; }
    public boolean isAvailable() { return available; }
    public boolean isBatteryCharging() { return batteryCharging; }
    public boolean isBatteryTypeAutoDetect() { return batteryTypeAutoDetect; }
    public boolean isAutoDetect() { return batteryTypeAutoDetect; }
    /**
     * isAutoDetect, isBatteryTypeAutoDetect, setAutoDetect and setBatteryTypeAutoDetect all use
     * batteryTypeAutoDetect.
     */
    public void setAutoDetect(boolean value) { this.batteryTypeAutoDetect = value; }
    public boolean isBusy() { return busy; }
    public boolean isCertified() { return certified; }
    public boolean isConfigured() { return configured; }
    public boolean isConnected() { return connected; }
    public boolean isConsiderDevicesNearby() { return considerDevicesNearby; }
    public boolean isControllable() { return controllable; }
    public boolean isDeviceFoundAndConnecting() { return deviceFoundAndConnecting; }
    public boolean isDigital() { return digital; }
    public boolean isDoorSensorLoggingSupported() { return doorSensorLoggingSupported; }
    /**
     * Same field as isDoorSensorLoggingSupported.
     */
    public boolean supportsDoorSensorLogging() { return doorSensorLoggingSupported; }
    public boolean isElectricStrikeDelayDisabled() { return electricStrikeDelayDisabled; }
    public boolean isElectricStrikeDurationFixed() { return electricStrikeDurationFixed; }
    public boolean isElectricStrikeUnsupported() { return electricStrikeUnsupported; }
    /**
     * Reads lastSeen, the same field as enabled and getEnabled.
     */
    public boolean isEnabled() { return lastSeen; }
    public boolean isFenceEntered() { return fenceEntered; }
    public boolean isFenceExited() { return fenceExited; }
    /** The device uses the fences: auto unlock, smart notifications or smart warnings (what hasFencingDevices looks at). */
    public boolean isFencing() { return isAutoUnlock() || isSmartNotifications() || isSmartWarnings(); }
    public boolean isFencingAvailable() { return fencingAvailable; }
    public boolean isFlagged() { return flagged; }
    public boolean isFobConfigured() { return fobConfigured; }
    public boolean isGeofenceEnabled() { return geofenceEnabled; }
    public Boolean isImmediateAutoLockEnabled() { return immediateAutoLockEnabled; }
    public boolean isInEnter() { return inEnter; }
    public boolean isInvitationBlocked() { return invitationBlocked; }
    public boolean isKeypadStateOn() { return keypadStateOn; }
    public boolean isKeyturnerV2() { return keyturnerV2; }
    public boolean isLastConnectSuccessful() { return lastConnectSuccessful; }
    public boolean isLeaveHome() { return leaveHome; }
    public boolean isLeaveHomeAvailable() { return leaveHomeAvailable; }
    public boolean isLinked() { return linked; }
    public boolean isLocationUpdateEnabled() { return locationUpdateEnabled; }
    /** Whether the lock's state is known: as the list rows' updatedAt, once the device is initialized. */
    public boolean isLockStateKnown() { return isInitialized(); }
    public boolean isLockedFlag() { return lockedFlag; }
    public boolean isNotAuthorized() { return notAuthorized; }
    public boolean isNotificationEnabled() { return notificationEnabled; }
    public boolean isNotificationSticky() { return notificationSticky; }
    public boolean isOnline() { return online; }
    public boolean isOpenerConfigured() { return openerConfigured; }
    public boolean isPendingRemoval() { return pendingRemoval; }
    /** The product variant. */
    public int isPinStored() { return productVariant; }
    public boolean isProDevice() { return proDevice; }
    public boolean isRandomOpenerDelay() { return randomOpenerDelay; }
    public boolean isReadyToLock() { return readyToLock; }
    public boolean isReconnecting() { return reconnecting; }
    public boolean isRegistrationFailed() { return registrationFailed; }
    public boolean isRegistrationNeeded() { return registrationNeeded; }
    public boolean isRingActive() { return ringActive; }
    public boolean isRtoActive() { return rtoActive; }
    public boolean isRtoDisabledAfterOpen() { return rtoDisabledAfterOpen; }
    public boolean isScanningForDevice() { return scanningForDevice; }
    public boolean isSequenceEnabled() { return sequenceEnabled; }
    /** The smart warnings that the device's smart notification settings turn on. */
    public boolean isSmartActionEnabled() { return smartWarningEnabled; }
    public boolean isSmartNotifications() { return smartNotifications; }
    public boolean isSmartNotificationsEnabled() { return smartNotificationsEnabled; }
    public boolean isSmartNotificationsForceDisabled() { return smartNotificationsForceDisabled; }
    public boolean isSmartWarningEnabled() { return smartWarningEnabled; }
    public boolean isSmartWarnings() { return smartWarnings; }
    public boolean isSuppressCm() { return suppressCm; }
    public boolean isSuppressRing() { return suppressRing; }
    public boolean isSuppressRto() { return suppressRto; }
    /** The remote access paywall is active (set on error 819, cleared when a state read or a redeemed code shows it gone). */
    public boolean isSynced() { return remoteAccessPaywallActive; }
    public boolean isUnlockedByOtherDevice() { return unlockedByOtherDevice; }
    public boolean isUnlockedState() { return unlockedState; }
    public boolean isUnregistered() { return unregistered; }
    public boolean jammed() { return jammed; }
    public KeypadType keypadType() { return keypadType; }
    /** The LED brightness. */
    public int lastAction() { return ledBrightness; }
    /** The leave-home duration. */
    public int lastSync() { return leaveHomeDuration; }
    public int getLastSync() { return leaveHomeDuration; }
    /** The leave-home duration under the setup flow's name (minutes; the setup writes its default, 20). */
    public int getSyncInterval() { return leaveHomeDuration; }
    /**
     * Same field that setLeaveHomeDuration writes.
     */
    public void setSyncInterval(int value) { this.leaveHomeDuration = value; }
    /** The next time the state poll reads the device's firmware version (NukiStateUpdates.isFirmwareCheckDue: a day
     * after it last asked; 0: at its first round); not getLockTimeout, the right swipe's action. */
    public long nextFirmwareCheck = 0L;
    public long lockTimeout() { return nextFirmwareCheck; }
    public int lockType() { return lockType; }
    public boolean modifiedTime() { return modifiedTime; }
    public boolean needsDoorSensorSetup() { return needsDoorSensorSetup; }
    public int nukiLockId() { return nukiLockId; }
    /** The button's single-press action. */
    public int openState() { return buttonSinglePressAction; }
    public int getOpenState() { return buttonSinglePressAction; }
    /** The device-not-found (beacon timeout) action, as the scan timeout's action reads it. */
    public int owner() { return beaconTimeoutAction; }
    /** A PIN changed in the PIN dialog is the security PIN (AuthorizationManager.withPinCode saves it as pinCode). */
    public int pinCode() { return getPinValue(); }
    public int getPinCode() { return getPinValue(); }
    public void setPinCode(int value) { setPinValue(value); }
    public boolean pinLength() { return pinLength; }
    /** Whether the device has a valid location (what the fence checks read under this name). */
    public boolean pinResult() { return hasLocation(); }
    public boolean getPinResult() { return hasLocation(); }
    public int ready() { return ready; }
    public boolean reportsBattery() { return reportsBattery; }
    /** The button's double-press action (DoorSettings' order; the door settings write it with setLockTimeoutValue). */
    public int ringState() { return buttonActionDouble; }
    public int getRingState() { return buttonActionDouble; }
    /**
     * Same field as ringState and getRingState.
     */
    public int getLockTimeoutValue() { return buttonActionDouble; }
    /** The opener's mode as its callers name it (rotation, in the first commit): its capabilities, stored with setRetries. */
    public int rotation() { return retries; }
    public int getRotation() { return retries; }
    public int securityLevel() { return securityLevel; }
    public String serialNumber() { return serialNumber; }
    public void setAcceleration(short[] value) { this.acceleration = value; }
    public void setActiveFlag(boolean value) { this.activeFlag = value; }
    public void setActivityLogPage(int value) { this.activityLogPage = value; }
    public void setAddress(String value) { this.address = value; }
    public void setAdminPin(int value) { this.adminPin = value; }
    public void setAdminPinEnabled(boolean value) { this.adminPinEnabled = value; }
    public void setAdminPinState(int value) { this.adminPinState = value; }
    public void setAutoDst(int value) { this.autoDst = value; }
    public void setAutoUnlatch(boolean value) { this.autoUnlatch = value; }
    public void setAutoUnlock(boolean value) { this.autoUnlock = value; }
    public void setAutoUnlockLastSuccess(boolean value) { this.autoUnlockLastSuccess = value; }
    public void setAutomatic(boolean value) { this.automatic = value; }
    public void setBatteryTypeAutoDetect(boolean value) { this.batteryTypeAutoDetect = value; }
    public void setBeaconFoundAction(int value) { this.beaconFoundAction = value; }
    public void setBeaconTimeoutAction(int value) { this.beaconTimeoutAction = value; }
    public void setBoolStateB(boolean value) { this.boolStateB = value; }
    public void setBusModeEnabled(boolean value) { this.busModeEnabled = value; }
    public void setButtonActionDouble(int value) { this.buttonActionDouble = value; }
    public void setButtonActionSingle(int value) { this.buttonActionSingle = value; }
    public void setButtonSinglePressAction(int value) { this.buttonSinglePressAction = value; }
    public void setBuzzerValue(int value) { this.buzzerValue = value; }
    public void setBuzzerVolume(int value) { this.buzzerVolume = value; }
    public void setByteTwo(byte value) { this.byteTwo = value; }
    public void setCalibratedValue(long value) { this.calibratedValue = value; }
    /**
     * Stores true as 1 and false as 0; canLock() returns that int.
     */
    public void setCanLock(boolean value) { this.canLock = value ? 1 : 0; }
    /** The push settings' door sensor trigger. */
    public boolean doorSensorTrigger = false;
    public void setCanUnlock(boolean value) { this.doorSensorTrigger = value; }
    public void setCheckedFlag(boolean value) { this.checkedFlag = value; }
    public void setCmSound(int value) { this.cmSound = value; }
    public void setConfigured(boolean value) { this.configured = value; }
    public void setCounter(int value) { this.counter = value; }
    public void setCreatedAt(long value) { this.createdAt = value != 0; }
    public void setCreatedTime(long value) { this.createdTime = value; }
    public void setDoorAjarDelay(int value) { this.doorAjarDelay = value; }
    public Short getDoorbellSuppressionDuration() { return doorbellSuppressionDuration; }
    public void setDoorbellSuppressionDuration(Short value) { this.doorbellSuppressionDuration = value; }
    /**
     * Both overloads store into the same Short field. This one boxes a primitive, so it cannot
     * store null, while the Short overload can.
     */
    public void setDoorbellSuppressionDuration(short value) { this.doorbellSuppressionDuration = value; }
    public void setDstOffset(int value) { this.dstOffset = value; }
    public void setElectricStrikeDelay(short value) { this.electricStrikeDelay = value; }
    public void setElectricStrikeDuration(short value) { this.electricStrikeDuration = value; }
    public void setEnabled(boolean value) { this.lastSeen = value; }
    public void setEnabledFlag(long value) { this.enabledFlag = value; }
    public void setFault(int value) { this.fault = value; }
    public void setFavouritePosition(int value) { this.favouritePosition = value; }
    public void setFirmwareUpdateProgress(int value) { this.firmwareUpdateProgress = value; }
    public void setFirstOptionValue(int value) { this.firstOptionValue = value; }
    public void setFirstSensorValue(int value) { this.firstSensorValue = value; }
    public void setFlag(boolean value) { this.flag = value; }
    public void setFobAction1(int value) { this.fobAction1 = value; }
    public void setFobAction2(int value) { this.fobAction2 = value; }
    public void setFobAction3(int value) { this.fobAction3 = value; }
    /**
     * The enter action lives in geofenceTimeout, the field both geofence reset methods set through
     * setGeofenceTimeout, so a later reset overwrites what is stored here.
     */
    public void setGeofenceEnterAction(int value) { this.geofenceTimeout = value; }
    /**
     * Another name for setGeofenceEnterAction.
     */
    public void setStepIndex(int value) { setGeofenceEnterAction(value); }
    public void setGeofenceExitAction(int value) { this.geofenceExitAction = value; }
    public void setHomekitState(int value) { this.homekitState = value; }
    public void setImmediateAutoLockEnabled(boolean value) { this.immediateAutoLockEnabled = value; }
    public void setInForeground(Boolean value) { this.inForeground = value; }
    public void setIndex(int value) { this.index = value; }
    public void setIndexCode(int value) { this.indexCode = value; }
    public void setIndexValue(int value) { this.indexValue = value; }
    public void setIntercomEnabled(boolean value) { this.intercomEnabled = value; }
    public void setKeypadSlot(int value) { this.keypadSlot = value; }
    public void setKeypadTypeValue(boolean value) { this.keypadTypeValue = value; }
    public void setLastFirmwareCheckTime(long value) { this.lastFirmwareCheckTime = value; }
    public void setLastLockAction(long value) { this.lastLockAction = value; }
    public void setLastSeen(boolean value) { this.lastSeen = value; }
    public void setLastSeenTime(long value) { this.lastSeenTime = value; }
    public void setLastUpdateTime(long value) { this.lastUpdateTime = value; }
    public void setLatestVersionName(String value) { this.latestVersionName = value; }
    public void setLeaveHomeDuration(int value) { this.leaveHomeDuration = value; }
    public void setLeaveHomeSetting(int value) { this.leaveHomeSetting = value; }
    public void setLedValue(int value) { this.ledValue = value; }
    public void setLocationConfigured(boolean value) { this.locationConfigured = value; }
    public void setLocationSet(boolean value) { this.locationSet = value; }
    public void setLockAction(short value) { this.lockAction = value; }
    public void setLockFlag(boolean value) { this.lockFlag = value; }
    public void setLockMode(int value) { this.lockMode = value; }
    public void setLockModeValue(int value) { this.lockModeValue = value; }
    /**
     * Writes buttonActionDouble, the same field setButtonActionDouble writes.
     */
    public void setLockTimeoutValue(int value) { this.buttonActionDouble = value; }
    public void setLockedDoorWarning(boolean value) { this.lockedDoorWarning = value; }
    public void setLockedFlag(boolean value) { this.lockedFlag = value; }
    public void setLockedNow(boolean value) { this.lockedNow = value; }
    public void setLockedWarning(boolean value) { this.lockedWarning = value; }
    public void setMode(byte value) { this.mode = value; }
    /**
     * Keeps only the low 8 bits: 5 stays 5, 255 becomes -1 and 300 becomes 44.
     */
    public void setMode(int value) { this.mode = (byte) value; }
    public void setModeEndTime(int value) { this.modeEndTime = value; }
    public void setModeSetting(int value) { this.modeSetting = value; }
    public void setModeStartTime(int value) { this.modeStartTime = value; }
    public void setMountingVariant(byte value) { this.mountingVariant = value; }
    /** The mounting variant, as the region lookup stores it (first byte; the region is the second). */
    public void setByteOne(byte value) { this.mountingVariant = value; }
    public void setNightModeDisableAutoUnlock(boolean value) { this.nightModeDisableAutoUnlock = value; }
    public void setNightModeEnableAutoLock(boolean value) { this.nightModeEnableAutoLock = value; }
    public void setOpeningSound(int value) { this.openingSound = value; }
    public void setPaired(boolean value) { this.paired = value; }
    /**
     * Any nonzero value counts as paired.
     */
    public void setPaired(int value) { this.paired = value != 0; }
    public void setPasswordSet(boolean value) { this.passwordSet = value; }
    public void setPendingUpdate(boolean value) { this.pendingUpdate = value; }
    public void setPinFlag(boolean value) { this.pinFlag = value; }
    public void setPinSlot(int value) { this.pinSlot = value; }
    public void setPinValid(int value) { this.pinValid = value; }
    /** A verified security PIN is the admin right (isAdmin). */
    public boolean getPinVerified() { return admin; }
    /**
     * Verifying the PIN writes admin, so isAdmin and isOwner change with it.
     */
    public void setPinVerified(boolean value) { this.admin = value; }
    public void setPosition(int value) { this.position = value; }
    public void setPrimaryAction(int value) { this.primaryAction = value; }
    public void setRank(int value) { this.rank = value; }
    public void setRegional(boolean value) { this.regional = value; }
    public void setRegistered(boolean value) { this.registered = value; }
    public void setRejectAutoUnlock(boolean value) { this.rejectAutoUnlock = value; }
    public void setRelayTrigger(int value) { this.relayTrigger = value; }
    public void setRemoteAccessPaywallActive(boolean value) { this.remoteAccessPaywallActive = value; }
    public void setRemoteAccessState(int value) { this.remoteAccessState = value; }
    /**
     * The only writer of retries; its readers are listed at that field.
     */
    public void setRetries(int value) { this.retries = value; }
    /** Stores the row id the insert gave. */
    public void setAction(int value) { this.rowId = value; }
    public void setRingActive(boolean value) { this.ringActive = value; }
    public void setRingEnabled(boolean value) { this.ringEnabled = value; }
    public void setRingSound(int value) { this.ringSound = value; }
    public void setRtoActive(boolean value) { this.rtoActive = value; }
    public void setRtoDisabledAfterOpen(boolean value) { this.rtoDisabledAfterOpen = value; }
    public void setRtoSound(int value) { this.rtoSound = value; }
    public void setRtoTimeout(short value) { this.rtoTimeout = value; }
    public void setScanTimeout(int value) { this.scanTimeout = value; }
    public void setSecondOptionValue(int value) { this.secondOptionValue = value; }
    public void setSecondSensorValue(int value) { this.secondSensorValue = value; }
    public void setSecondaryAction(int value) { this.secondaryAction = value; }
    public void setSelectedType(int value) { this.selectedType = value; }
    public void setSensitivity(int value) { this.sensitivity = value; }
    public void setSerial(int value) { this.serial = value; }
    public void setShortCircuitDuration(short value) { this.shortCircuitDuration = value; }
    /**
     * singleLockedDegrees is read by autoTrigger and by singleLockedDegrees().
     */
    public void setSingleLockedDegrees(short value) { this.singleLockedDegrees = value; }
    public void setSmartActionsEnabled(boolean value) { this.smartActionsEnabled = value; }
    public void setSmartActionsFlag(boolean value) { this.smartActionsFlag = value; }
    public void setSmartNotificationsEnabled(boolean value) { this.smartNotificationsEnabled = value; }
    public void setSmartNotificationsForceDisabled(boolean value) { this.smartNotificationsForceDisabled = value; }
    public void setSmartWarningEnabled(boolean value) { this.smartWarningEnabled = value; }
    public void setSocketTimedOut(boolean value) { this.socketTimedOut = value; }
    public void setSoundDisabled(boolean value) { this.soundDisabled = value; }
    public void setSpeed(int value) { this.speed = value; }
    public void setState(int value) { this.state = value; }
    public void setStoredFlag(int value) { this.storedFlag = value; }
    public void setSubscriptionUsers(int value) { this.subscriptionUsers = value; }
    public void setSupportsRemote(boolean value) { this.supportsRemote = value; }
    public void setSuppressCm(boolean value) { this.suppressCm = value; }
    public void setSuppressRing(boolean value) { this.suppressRing = value; }
    public void setSuppressRto(boolean value) { this.suppressRto = value; }
    public void setThirdOptionValue(int value) { this.thirdOptionValue = value; }
    public void setThirdSensorValue(int value) { this.thirdSensorValue = value; }
    public void setTimeMismatch(boolean value) { this.timeMismatch = value; }
    public void setTimeout(short value) { this.timeout = value; }
    public void setTimeoutValue(int value) { this.timeoutValue = value; }
    public void setTimeouts(List<String> value) { this.timeouts = value; }
    public void setTrackedFlag(boolean value) { this.trackedFlag = value; }
    public void setTrigger(int value) { this.trigger = value; }
    public void setUnlockFlag(byte value) { this.unlockFlag = value; }
    public void setUnlockedDoorWarning(boolean value) { this.unlockedDoorWarning = value; }
    public void setUnlockedWarning(boolean value) { this.unlockedWarning = value; }
    public void setUnregistered(boolean value) { this.unregistered = value; }
    public void setUpdateProgress(int value) { this.updateProgress = value; }
    public void setUserId(int value) { this.userId = value; }
    public void setUtcOffset(int value) { this.utcOffset = value; }
    public void setVisible(boolean value) { this.visible = value; }
    public void setVoltage(int value) { this.voltage = value; }
    public void setVolume(int value) { this.volume = value; }
    public void setWarningDelay(int value) { this.warningDelay = value; }
    public byte[] sharedKey() { return sharedKey; }
    public boolean shouldKeepNotification() { return shouldKeepNotification; }
    public boolean showsBatteryLevel() { return showsBatteryLevel; }
    public short singleLockedDegrees() { return singleLockedDegrees; }
    public long supportsC() { return supportsC; }
    public boolean supportsDoorSensor() { return supportsDoorSensor; }
    public boolean supportsImmediateAutoLock() { return supportsImmediateAutoLock; }
    public boolean syncDone() { return syncDone; }
    public boolean useAlternativeTitle() { return useAlternativeTitle; }
    public boolean usesAlternativeRssiScale() { return usesAlternativeRssiScale; }
    public int volume() { return volume; }

    // Members the authorization model (Authorization2) reads.
    public int getHardwareGeneration() { return hardwareRevision; }
    public boolean isTracked() { return doorSensorPaired; }
    /**
     * Any other handle type, including the default LEVER, gives false.
     */
    public boolean hasDeadbolt() { return handleType == KnobState.US_DEADBOLT || handleType == KnobState.NORDIC_DEADBOLT; }
    public int getRegionalVariant() { return productVariant; }
    public int getLockVariantCode() { return productVariant; }
    public int getModeVariant() { return productVariant; }
    /** Variant codes from 16 on are the pro models. */
    public boolean isPro() { return productVariant >= 16; }
    public int getLockId() { return status; }
    public boolean isOwner() { return admin; }
    /**
     * Compares with the constant 5 from getMaxLevel, so only a level of exactly 5 counts.
     */
    public boolean isMaster() { return level == getMaxLevel(); }
    public boolean isTimeLimited() { return timeLimited; }
    public long getStartTime() { return startTime; }
    public int getDurationMinutes() { return durationMinutes; }
    /**
     * Returns the pin object itself, so changes made through setPinValue show up here.
     */
    public SessionKey getKeyInfo() { return pin; }
    public int getModeId() { return energyMode; }
    public boolean isRestricted() { return restricted; }
    public boolean isLocalAccess() { return localAccess; }
    public boolean isLocalAccessBlocked() { return localAccessBlocked; }
    public int getOpenModeValue() { return retries; }
    /**
     * getCounterSeconds and getCounterStartTime pair the ring-to-open timeout with the start time
     * that setRingToOpenTimer records.
     */
    public int getCounterSeconds() { return ringToOpenTimeout; }
    public long getCounterStartTime() { return ringToOpenStartTimestamp; }
    public boolean isRtoEnabled() { return ringToOpenActive; }
    public Byte getStatusByte() { return statusByte; }
    public byte getRegionValue() { return byteTwo; }
    public byte getChargerStandardValue() { return chargerStandardValue; }
    /**
     * True for any nonzero lockType.
     */
    public boolean isLockType() { return lockType != 0; }
    public int getDeviceModel() { return deviceModel; }
    /** Door sensor state 3: door opened. */
    public boolean isDoorOpened() { return doorSensorState == 3; }

    // The remote channel under the names the connection code uses.
    public ConnectionState getChannelPreference() { return connectionState; }
    /**
     * Both setters go through setConnectionState, so they change what isRegistered and
     * needsRegistration see.
     */
    public void setChannelPreference(ConnectionState channel) { setConnectionState(channel); }
    public void updateConnectionState(ConnectionState state) { setConnectionState(state); }
    /**
     * Same result as getDisplayName: customName unless it is null.
     */
    public String getLocalNameOrNameIfNull() { return getDisplayName(); }

    // The available firmware version the opener's update check found; the mode types the RTO setup step sets.
    public String availableFirmwareVersion = "";
    public int currentModeType = 0;
    public int defaultModeType = 0;
    /**
     * Stored as given; the field starts as "" rather than null.
     */
    public void setAvailableFirmwareVersion(String version) { this.availableFirmwareVersion = version; }
    public void setCurrentModeType(int modeType) { this.currentModeType = modeType; }
    public void setDefaultModeType(int modeType) { this.defaultModeType = modeType; }
    /** The left-swipe action, which the device settings store with setCounter. */
    public int getSupportsE() { return counter; }
    /** The opener's swipe actions as the device settings store them (setCounter, setLockTimeout). */
    public int getSwipeLeftMode() { return counter; }
    public int getSwipeRightMode() { return rightSwipeAction; }
    /** The sound flag and level as the opener's sound screen keeps them (ints, like getSoundEnabled). */
    public void setSoundEnabled(int enabled) { setSoundEnabled(enabled != 0); }
    /**
     * The int is narrowed to a byte, so 300 is stored as 44.
     */
    public void setSoundLevel(int level) { setSoundLevel((byte) level); }

    // The rest of the device's config, advanced config and auto-unlock settings as the config reads
    // leave them here and the backup of a device stores and restores them.
    /** The config's Matter status (3 and 4: Matter is set up). */
    public byte matterState = 0;
    public boolean detachedCylinder = false;
    public boolean autoUnlockDisabled = false;
    /** Night mode start and end in minutes since midnight; -1 when not set. */
    public int nightModeStart = -1;
    /**
     * Also -1 until set; no method here checks that start and end form a valid range.
     */
    public int nightModeEnd = -1;
    /** Slow motor speed, slow speed during night mode, accessory locking; null while the device has not reported them. */
    public Boolean slowMotorSpeed = null;
    public Boolean nightModeSlowSpeed = null;
    public Boolean accessoryLocking = null;
    /** Auto unlock: unlock even when the lock state is unknown, and unlatch when auto unlocking. */
    public boolean forceUnlockEnabled = false;
    public boolean unlatchOnAutoUnlockEnabled = false;
    /** Auto unlock: the home Wi-Fi, and whether Wi-Fi and Bluetooth are used to detect arrival. */
    public String homeWifiName = null;
    public boolean geofenceWifiEnabled = false;
    public boolean geofenceBluetoothEnabled = false;
    /** The smart notifications' selected notification kinds, one bit each. */
    public int smartNotificationMask = 0;
    /**
     * Returns the raw byte, and the reader decides which values mean set up.
     */
    public byte getMatterState() { return matterState; }
    public void setMatterState(byte matterState) { this.matterState = matterState; }
    public boolean isDetachedCylinder() { return detachedCylinder; }
    public void setDetachedCylinder(boolean detachedCylinder) { this.detachedCylinder = detachedCylinder; }
    public boolean isAutoUnlockDisabled() { return autoUnlockDisabled; }
    public void setAutoUnlockDisabled(boolean autoUnlockDisabled) { this.autoUnlockDisabled = autoUnlockDisabled; }
    public int getNightModeStart() { return nightModeStart; }
    public void setNightModeStart(int minutes) { this.nightModeStart = minutes; }
    public int getNightModeEnd() { return nightModeEnd; }
    public void setNightModeEnd(int minutes) { this.nightModeEnd = minutes; }
    public Boolean getSlowMotorSpeed() { return slowMotorSpeed; }
    public void setSlowMotorSpeed(Boolean value) { this.slowMotorSpeed = value; }
    public Boolean getNightModeSlowSpeed() { return nightModeSlowSpeed; }
    public void setNightModeSlowSpeed(Boolean value) { this.nightModeSlowSpeed = value; }
    public Boolean getAccessoryLocking() { return accessoryLocking; }
    public void setAccessoryLocking(Boolean value) { this.accessoryLocking = value; }
    public boolean isForceUnlockEnabled() { return forceUnlockEnabled; }
    public void setForceUnlockEnabled(boolean value) { this.forceUnlockEnabled = value; }
    public boolean isUnlatchOnAutoUnlockEnabled() { return unlatchOnAutoUnlockEnabled; }
    public void setUnlatchOnAutoUnlockEnabled(boolean value) { this.unlatchOnAutoUnlockEnabled = value; }
    public String getHomeWifiName() { return homeWifiName; }
    public void setHomeWifiName(String homeWifiName) { this.homeWifiName = homeWifiName; }
    public boolean isGeofenceWifiEnabled() { return geofenceWifiEnabled; }
    public void setGeofenceWifiEnabled(boolean value) { this.geofenceWifiEnabled = value; }
    public boolean isGeofenceBluetoothEnabled() { return geofenceBluetoothEnabled; }
    public void setGeofenceBluetoothEnabled(boolean value) { this.geofenceBluetoothEnabled = value; }
    public int getSmartNotificationMask() { return smartNotificationMask; }
    public void setSmartNotificationMask(int mask) { this.smartNotificationMask = mask; }

    /** Keeps the connection state out of the JSON copy. */
    public static class GsonExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No class is skipped as a whole; only fields are filtered.
            return false;
        }

        /**
         * Decides from the field's declared type only and never inspects its value.
         */
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // isAssignableFrom also drops fields declared as any ConnectionState subclass, such as
            // WebSocketConnection or MqttConnection.
            return ConnectionState.class.isAssignableFrom(field.getDeclaredClass());
        }
    }

    /** The device's signature, as the door reports it for remote access: kept where its payment checks read it. */
    public void setNukiSignature(byte[] nukiSignature) { this.sequenceCount = nukiSignature; }
    /** Set after a reboot (setPendingUpdate) until fresh status arrives; the lock views show state 65537 meanwhile. */
    public boolean isPendingUpdate() { return pendingUpdate; }
    /**
     * Used for ordering the favourites list; no method here checks that indexes are unique.
     */
    public void setFavouriteSortIndex(int favouriteSortIndex) {
        this.favouriteSortIndex = favouriteSortIndex;
    }
    /**
     * The lock's last reported Wi-Fi and SSE connection state; null until a state event that
     * carries connection states. A live state, so it is not stored with the authorization.
     */
    public transient WifiConnectionState wifiConnectionState = null;

    /**
     * The field is transient, so copy() and fromJson leave it null in the result, and callers must
     * set it again after either.
     */
    public WifiConnectionState getWifiConnectionState() { return wifiConnectionState; }

    public void setWifiConnectionState(WifiConnectionState value) { this.wifiConnectionState = value; }

    /** Whether the PIN held in this object was changed here and not yet taken from the device. */
    public boolean pinChanged;

    /**
     * pinChanged is not transient, so the flag survives copy() and fromJson, unlike the live
     * states around it.
     */
    public boolean isPinChanged() { return pinChanged; }

    public void setPinChanged(boolean pinChanged) { this.pinChanged = pinChanged; }
    /**
     * The lock's last reported remote connectivity (bridge, built-in Wi-Fi, Thread or none), which
     * also decides whether modern devices can update their firmware on their own; null until a
     * state event that carries connection states. A live state, so it is not stored.
     */
    public transient RemoteAccessState autoUpdateConnectivity = null;

    /**
     * The field is transient, so a copy or a parsed object starts with null here.
     */
    public RemoteAccessState getAutoUpdateConnectivity() { return autoUpdateConnectivity; }

    public void setAutoUpdateConnectivity(RemoteAccessState value) { this.autoUpdateConnectivity = value; }
    /** The payment state's values (see PaymentState), copied here when the server reports them. */
    public boolean paymentValid = false;
    /**
     * The four dates are kept as unparsed text and are null until the server reports them; a null
     * one is left out of the copy's JSON and comes back null.
     */
    public String trialValidUntilDate = null;
    public String remoteAccessValidUntilDate = null;
    public String bridgeAcquiredDate = null;
    public String bridgeRedeemedDate = null;

    public boolean isPaymentValid() { return paymentValid; }

    public void setPaymentValid(boolean value) { this.paymentValid = value; }

    public String getTrialValidUntilDate() { return trialValidUntilDate; }

    public void setTrialValidUntilDate(String value) { this.trialValidUntilDate = value; }

    public String getRemoteAccessValidUntilDate() { return remoteAccessValidUntilDate; }

    public void setRemoteAccessValidUntilDate(String value) { this.remoteAccessValidUntilDate = value; }

    public String getBridgeAcquiredDate() { return bridgeAcquiredDate; }

    public void setBridgeAcquiredDate(String value) { this.bridgeAcquiredDate = value; }

    public String getBridgeRedeemedDate() { return bridgeRedeemedDate; }

    public void setBridgeRedeemedDate(String value) { this.bridgeRedeemedDate = value; }

    public void setPaymentUrl(String value) { this.paymentUrl = value; }
    /** Whether the lock's button is on (the admin settings' button locking switch): the buttonEnabled its config carries. */
    public boolean getButtonLock() { return buttonEnabled; }

    /**
     * getButtonLock, isButtonLock and setButtonLock all use buttonEnabled, the same field as
     * isButtonEnabled and setButtonEnabled.
     */
    public boolean isButtonLock() { return buttonEnabled; }

    public void setButtonLock(boolean buttonLock) { this.buttonEnabled = buttonLock; }
    /** True when the buzzer stays silent on unlock while night mode is active. */
    public boolean nightModeBuzzer;

    public boolean isNightModeBuzzer() { return nightModeBuzzer; }

    public void setNightModeBuzzer(boolean nightModeBuzzer) { this.nightModeBuzzer = nightModeBuzzer; }
    // The device state values the state updater (DeviceStateUpdater) keeps from state events and results.
    /** The last state read failed because the device did not accept this authorization. */
    public boolean authorizationError = false;
    /** The keypad's and the door sensor's battery state as the last state event reported them. */
    public boolean keypadBatteryCritical = false;
    /**
     * Both flags start false and are only changed by their callers; no method here reads them.
     */
    public boolean doorSensorBatteryCritical = false;
    public boolean doorSensorBatterySupported = false;
    /** When a critical battery notification was last posted for the device, its keypad and its door sensor (ms; 0: never). */
    public long batteryNotifiedTime = 0L;
    /**
     * All three times start at 0, meaning no notification has been posted yet.
     */
    public long keypadBatteryNotifiedTime = 0L;
    public long doorSensorBatteryNotifiedTime = 0L;
    /** The MQTT status and Thread states the last state event reported (null: not reported). */
    public Byte mqttStatus = null;
    /**
     * A plain byte with start value 0, unlike mqttStatus, which uses null for not reported.
     */
    public byte threadStates = 0;
    /** The newest config count the device reported (-1: none yet). */
    public int newestConfigCount = -1;
    /** The remaining leave-home (lock 'n' go) timer the device reported (-1: none). */
    public int leaveHomeTimer = -1;

    /** The ring-to-open time the opener reported as left (its ring-to-open timeout), counted from now. */
    public int getRingToOpenTimer() { return ringToOpenTimeout; }
    /**
     * Unlike setRingToOpenTimeout, this also records ringToOpenStartTimestamp from the wall clock,
     * so getCounterStartTime tells when the reported time began counting.
     */
    public void setRingToOpenTimer(int ringToOpenTimer) {
        this.ringToOpenTimeout = ringToOpenTimer;
        this.ringToOpenStartTimestamp = System.currentTimeMillis();
    }
    /**
     * Stores the value as given, including null.
     */
    public void updateMqttStatus(Byte status) { this.mqttStatus = status; }
    /** The locking rotation setting (0..4, its position in the rotation names); -1 while not known. */
    public int lockingRotation = -1;
    /** The uuid with all but its last 4 characters replaced by '*' (for logs and reports); null without uuid. */
    public String getMaskedUuid() {
        // A null uuid gives null instead of an exception.
        if (uuid == null) return null;
        // UUID.toString is 36 characters, so 32 are masked and 4 are kept; a uuid ending in "a1b2"
        // becomes 32 asterisks followed by "a1b2".
        String text = uuid.toString();
        // Math.min keeps the substring valid for text shorter than four characters.
        int keep = Math.min(4, text.length());
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < text.length() - keep; i++) masked.append('*');
        return masked.append(text.substring(text.length() - keep)).toString();
    }
    /** The modern smart locks pair the external door sensor accessory. */
    public boolean supportsExternalDoorSensor() {
        // Builds a new Authorization2 from this object on every call, and only the
        // ModernAuthorization kind answers true.
        return Authorization2.create(this) instanceof Authorization2.ModernAuthorization;
    }
    /** A web account is stored for the device. */
    public boolean hasAccess() {
        // Looks up the stored authorizations for nukiId on every call, so the answer follows the
        // store; an empty list gives false.
        return !NukiAuthorizationStore.Companion.getAuthorizations(nukiId).isEmpty();
    }

    /** The lock path (optimized locking) settings exist from the firmware that supports optimized locking on. */
    public boolean supportsLockPath() {
        // Compares getCurrentFirmwareVersion, the short[] kept in nukiIdCode, not the int
        // firmwareVersion.
        return FirmwareVersions.isAtLeast(getCurrentFirmwareVersion(), FirmwareVersions.AuthMode.optimizedLockingVersion());
    }

    /** The auto-lock duration is set on modern locks with the extended features. */
    public boolean supportsAutoLockDuration() {
        // Both tests apply: the model must be a ModernAuthorization and must report extended
        // features.
        Authorization2 authorization2 = Authorization2.create(this);
        return authorization2 instanceof Authorization2.ModernAuthorization
                && ((Authorization2.ModernAuthorization) authorization2).getSupportsExtendedFeatures();
    }

    /** Advanced calibration (the lock path degrees) needs a modern lock on the base feature firmware. */
    public boolean supportsAdvancedCalibration() {
        // Same pattern as supportsAutoLockDuration, but it asks getFeatureSupported.
        Authorization2 authorization2 = Authorization2.create(this);
        return authorization2 instanceof Authorization2.ModernAuthorization
                && ((Authorization2.ModernAuthorization) authorization2).getFeatureSupported();
    }

    /** The battery is critical and its charge has run down to 0: the lock refuses actions. */
    public boolean isLockedOut() {
        // Both conditions are needed. batteryCharge starts at -1, so a new object is not locked
        // out even with criticalBattery set.
        return criticalBattery && batteryCharge == 0;
    }
    /** The device config gave a time zone (-1: none received). */
    public boolean hasTimezone() {
        // Only -1 means none; the field starts at 0, so a fresh object reports true.
        return timezoneId != -1;
    }
    /** A lock, opener, door or box, as opposed to an accessory or an unknown device. */
    public boolean isSmartDevice() {
        // Another Authorization2 is created for each call, and any BaseAuthorization kind answers
        // true.
        return Authorization2.create(this) instanceof Authorization2.BaseAuthorization;
    }
    /** An action on the device is running (set while the app waits for its result; not stored). */
    public transient boolean processing = false;
    /**
     * The field is transient, so copies and parsed objects start with false.
     */
    public boolean isProcessing() { return processing; }
    public void setProcessing(boolean processing) { this.processing = processing; }

    /** The device's Keypad 2 settings as readKeypad2Settings last read them (not stored); null until read, or when the device's firmware holds none. */
    public transient DeviceInfo3 keypad2Settings = null;

    /** When the remote access payment state was last checked (millis): set when the state updates send the check and again when a payment state result or a wrong-PIN answer to the signature request comes in; they check again a day after it. Not stored: the DAO writes its column as 0. */
    public transient long remoteAccessLastPaymentStateCheck = 0L;
    /**
     * The field is transient, so copies start at 0 and a check falls due as if none had run.
     */
    public long getRemoteAccessLastPaymentStateCheck() { return remoteAccessLastPaymentStateCheck; }
    public void setRemoteAccessLastPaymentStateCheck(long value) { this.remoteAccessLastPaymentStateCheck = value; }

    /** The opener's intercom runs with the bus mode switch, whose ring detection needs the doorbell cable, so the set-up cannot skip it. */
    public boolean isDoorbellCableRequired() { return busModeEnabled; }
}
