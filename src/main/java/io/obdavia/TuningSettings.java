package io.obdavia;

/**
 * What the tuning screens show and the user chooses for one smart lock: lock mode ("singleMode" or
 * "fullMode"), lock path distance ("defaultDistance", "reducedDistance", "reallyReducedDistance",
 * or "customDistance" for a calibration of the user's own), leave home duration, LED state and
 * brightness, and the results of the lock path test runs. Loaded from the lock's authorization;
 * TuningController writes the choices back to the lock.
 */
public class TuningSettings {
    public static final String SINGLE_MODE = "singleMode";
    public static final String FULL_MODE = "fullMode";
    public static final String DEFAULT_DISTANCE = "defaultDistance";
    public static final String REDUCED_DISTANCE = "reducedDistance";
    public static final String REALLY_REDUCED_DISTANCE = "reallyReducedDistance";
    public static final String CUSTOM_DISTANCE = "customDistance";

    private static final int TEST_NONE = 0;
    private static final int TEST_PASSED = 1;
    private static final int TEST_FAILED = 2;

    private String lockMode;
    private String distance;
    /** The distance the lock holds and works with. */
    private String savedDistance;
    private int duration;
    private boolean extendedDurations;
    private boolean ledEnabled;
    private int brightness;
    private int maxBrightness;
    private int unlockTest = TEST_NONE;
    private int lockTest = TEST_NONE;
    private boolean testRunning;

    /** Takes the lock's present values. */
    public void load(Authorization nuki, boolean extendedDurations) {
        lockMode = nuki.getLockMode() == 1 ? SINGLE_MODE : FULL_MODE;
        distance = distanceOf(nuki);
        savedDistance = distance;
        duration = nuki.getLeaveHomeDuration();
        this.extendedDurations = extendedDurations;
        ledEnabled = nuki.isLedEnabled();
        brightness = nuki.getLedBrightness();
        maxBrightness = nuki.getMaxLedBrightness();
        unlockTest = TEST_NONE;
        lockTest = TEST_NONE;
        testRunning = false;
    }

    /** The preset name of the lock path the lock holds; any other path is "customDistance". */
    public static String distanceOf(Authorization nuki) {
        for (String name : new String[]{DEFAULT_DISTANCE, REDUCED_DISTANCE, REALLY_REDUCED_DISTANCE}) {
            short[] degrees = degreesOf(name);
            if (nuki.getUnlockedPosition() == degrees[0] && nuki.autoTrigger() == degrees[1]
                    && nuki.getLockedPosition() == degrees[2]) {
                return name;
            }
        }
        return CUSTOM_DISTANCE;
    }

    /**
     * Degrees of a preset lock path: unlocked, single locked and fully locked, each as an offset from
     * the lock's own calibration; null for "customDistance".
     */
    public static short[] degreesOf(String distance) {
        if (DEFAULT_DISTANCE.equals(distance)) {
            return new short[]{0, 0, 0};
        } else if (REDUCED_DISTANCE.equals(distance)) {
            return new short[]{45, -45, -45};
        } else if (REALLY_REDUCED_DISTANCE.equals(distance)) {
            return new short[]{90, -90, -90};
        }
        return null;
    }

    public String getLockMode() {
        return lockMode;
    }

    public void setLockMode(String lockMode) {
        this.lockMode = lockMode;
    }

    public String getDistance() {
        return distance;
    }

    /** A new distance has to be tested again. */
    public void setDistance(String distance) {
        if (distance != null && !distance.equals(this.distance)) {
            unlockTest = TEST_NONE;
            lockTest = TEST_NONE;
        }
        this.distance = distance;
    }

    public String getSavedDistance() {
        return savedDistance;
    }

    /** The chosen distance now stands on the lock. */
    public void setDistanceSaved() {
        savedDistance = distance;
    }

    public boolean isDistanceChanged() {
        return distance != null && !distance.equals(savedDistance);
    }

    /** The warning about the knob shows for the reduced distances. */
    public boolean isWarningVisible() {
        return REDUCED_DISTANCE.equals(distance) || REALLY_REDUCED_DISTANCE.equals(distance);
    }

    /** The screen may be left with the distance the lock holds, or one that passed both tests. */
    public boolean isNextEnabled() {
        return !testRunning && (!isDistanceChanged() || (isUnlockTestPassed() && isLockTestPassed()));
    }

    public boolean isTestUnlockEnabled() {
        return !testRunning;
    }

    public boolean isTestLockEnabled() {
        return !testRunning;
    }

    public void setTestRunning(boolean testRunning) {
        this.testRunning = testRunning;
    }

    public void setUnlockTestPassed(boolean passed) {
        unlockTest = passed ? TEST_PASSED : TEST_FAILED;
    }

    public void setLockTestPassed(boolean passed) {
        lockTest = passed ? TEST_PASSED : TEST_FAILED;
    }

    public boolean isUnlockTestPassed() {
        return unlockTest == TEST_PASSED;
    }

    public boolean isUnlockTestFailed() {
        return unlockTest == TEST_FAILED;
    }

    public boolean isLockTestPassed() {
        return lockTest == TEST_PASSED;
    }

    public boolean isLockTestFailed() {
        return lockTest == TEST_FAILED;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isExtendedDurations() {
        return extendedDurations;
    }

    public boolean isLedEnabled() {
        return ledEnabled;
    }

    public void setLedEnabled(boolean ledEnabled) {
        this.ledEnabled = ledEnabled;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getMaxBrightness() {
        return maxBrightness;
    }
}
