/*
 * Factory whose get() builds a new PubRelHandler on each call; the factory itself is one shared
 * instance.
 */
package io.obdavia;

public final class PubRelHandlerProvider implements NoArgFactory<PubRelHandler> {
    public static PubRelHandlerProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public static PubRelHandler createInstance() {
        return new PubRelHandler();
    }


    @Override
    public PubRelHandler get() {
        return createInstance();
    }

    /**
     * The nested holder creates that shared instance on first use, through JVM class
     * initialization.
     */
    public static final class SingletonHolder {
        public static final PubRelHandlerProvider instance = new PubRelHandlerProvider();

        public static PubRelHandlerProvider getInstance() {
            return instance;
        }
    }
}
