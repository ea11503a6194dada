/*
 * Singleton factory: create() returns the one shared instance from InstanceHolder, while get() and
 * provideBasicDependency() build a new BasicDependency on every call.
 */
package io.obdavia;

public final class BasicDependencyFactory implements InstanceFactory<BasicDependency> {

    public static BasicDependencyFactory create() {
        return InstanceHolder.getInstance();
    }

    public static BasicDependency provideBasicDependency() {
        return new BasicDependency();
    }

    @Override
    public BasicDependency get() {
        return provideBasicDependency();
    }

    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, so create() never makes a second factory.
         */
        public static final BasicDependencyFactory INSTANCE = new BasicDependencyFactory();
        public static BasicDependencyFactory getInstance() {
            return INSTANCE;
        }
    }
}
