/*
 * Abstract value type that pairs a push provider with device info. It is created through an
 * abstract builder whose concrete class is PushRegistrationImpl.Builder.
 */
package io.obdavia;

public abstract class PushRegistration {

    /**
     * Push provider.
     */
    public enum PushProvider {
        /**
         * Each provider constant stores a fixed integer code in a private field.
         */
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

        PushProvider(int value) {
            this.value = value;
        }
        private final int value;
    }

    public abstract PushProvider getProvider();
    public abstract DeviceInfo getDeviceInfo();

    /**
     * Each call returns a new builder instance.
     */
    public static Builder builder() {
        return new PushRegistrationImpl.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setProvider(PushProvider provider);
        public abstract Builder setDeviceInfo(DeviceInfo deviceInfo);
        public abstract PushRegistration build();
    }
}
