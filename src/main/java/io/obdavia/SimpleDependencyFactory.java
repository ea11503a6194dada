/*
 * Singleton factory: create() returns the one shared instance from InstanceHolder, while get() and
 * provideSimpleDependency() build a new SimpleDependency on every call.
 */
package io.obdavia;

public final class SimpleDependencyFactory implements InstanceFactory<SimpleDependency> {

    public static SimpleDependencyFactory create() {
        return InstanceHolder.getInstance();
    }

    public static SimpleDependency provideSimpleDependency() {
        return new SimpleDependency();
    }

    @Override
    public SimpleDependency get() {
        return provideSimpleDependency();
    }

    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, so create() never makes a second factory.
         */
        public static final SimpleDependencyFactory INSTANCE = new SimpleDependencyFactory();
        public static SimpleDependencyFactory getInstance() {
            return INSTANCE;
        }
    }
}
