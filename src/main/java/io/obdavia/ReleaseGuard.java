package io.obdavia;

/**
 * Guard for checking if already released
 */
public abstract class ReleaseGuard {
    /**
     * Sets released status
     *
     * @param released whether the guarded object has been released
     */
    public abstract void setReleased(boolean released);

    /**
     * Performs release check
     */
    public abstract void checkNotReleased();

    public static ReleaseGuard create() {
        return new ReleaseGuardImpl();
    }

    public static class ReleaseGuardImpl extends ReleaseGuard {
        /**
         * volatile so a release set on one thread is seen by checkNotReleased on another. It can
         * also be set back to false.
         */
        public volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkNotReleased() {
            if (released) {
                // Thrown on every check for as long as released stays true.
                throw new IllegalStateException("Already released");
            }
        }
    }
}
