package io.obdavia;

/**
 * The lock path values (degrees) of a keyturner while the user tries new ones: the last values
 * known to work, the values now chosen, and which test runs (unlock, lock) passed with them.
 */
public class CalibrationData {

    /** One set of lock path values: unlocked, transition, single locked and fully locked. */
    public static class Degrees {
        private final short unlocked;
        private final short transition;
        private final short singleLocked;
        private final short fullLocked;

        public Degrees(short unlocked, short transition, short singleLocked, short fullLocked) {
            this.unlocked = unlocked;
            this.transition = transition;
            this.singleLocked = singleLocked;
            this.fullLocked = fullLocked;
        }

        public short getUnlocked() {
            return unlocked;
        }

        public short getTransition() {
            return transition;
        }

        public short getSingleLocked() {
            return singleLocked;
        }

        public short getFullLocked() {
            return fullLocked;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Degrees)) {
                return false;
            }
            Degrees other = (Degrees) o;
            return unlocked == other.unlocked && transition == other.transition
                    && singleLocked == other.singleLocked && fullLocked == other.fullLocked;
        }

        @Override
        public int hashCode() {
            return ((unlocked * 31 + transition) * 31 + singleLocked) * 31 + fullLocked;
        }
    }

    private Degrees lastWorkingDegrees;
    private Degrees degrees;
    /** The values the device was last sent in a test run. */
    private Degrees sentDegrees;
    private boolean unlockTested;
    private boolean lockTested;
    private boolean prepared;

    public CalibrationData(Degrees lastWorkingDegrees) {
        this.lastWorkingDegrees = lastWorkingDegrees;
        this.degrees = lastWorkingDegrees;
        this.sentDegrees = lastWorkingDegrees;
    }

    /** New chosen values; a change clears the passed tests, which were run with the old ones. */
    public void setDegrees(Degrees degrees) {
        if (!degrees.equals(this.degrees)) {
            this.degrees = degrees;
            unlockTested = false;
            lockTested = false;
            prepared = false;
        }
    }

    public Degrees getLastWorkingDegrees() {
        return lastWorkingDegrees;
    }

    /** Whether the chosen values differ from those the device holds, so a test must send them. */
    public boolean hasChangedDistance() {
        return !degrees.equals(sentDegrees);
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Starts a test series with the chosen values. */
    public void prepare() {
        prepared = true;
    }

    /** A test run was cancelled: the series starts again with the next test. */
    public void cancelTest() {
        prepared = false;
    }

    public void setUnlockTested() {
        sentDegrees = degrees;
        unlockTested = true;
        onTested();
    }

    public void setLockTested() {
        sentDegrees = degrees;
        lockTested = true;
        onTested();
    }

    public boolean isUnlockTested() {
        return unlockTested;
    }

    public boolean isLockTested() {
        return lockTested;
    }

    /** Whether both test runs passed with the chosen values. */
    public boolean isSavedDistanceTested() {
        return unlockTested && lockTested;
    }

    /** The screen may be left when the chosen values are the working ones or passed both tests. */
    public boolean canFinish() {
        return degrees.equals(lastWorkingDegrees) || isSavedDistanceTested();
    }

    private void onTested() {
        // Values that passed both runs become the last working ones.
        if (isSavedDistanceTested()) {
            lastWorkingDegrees = degrees;
        }
    }
}
