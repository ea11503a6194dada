/*
 * Singleton factory: create() returns the one shared instance from InstanceHolder, while get() and
 * providePlainDependency() build a new PlainDependency on every call.
 */
package io.obdavia;

public final class PlainDependencyFactory implements InstanceFactory<PlainDependency> {

    public static PlainDependencyFactory create() {
        return InstanceHolder.getInstance();
    }

    public static PlainDependency providePlainDependency() {
        return new PlainDependency();
    }

    @Override
    public PlainDependency get() {
        return providePlainDependency();
    }

    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, so create() never makes a second factory.
         */
        public static final PlainDependencyFactory INSTANCE = new PlainDependencyFactory();
        public static PlainDependencyFactory getInstance() {
            return INSTANCE;
        }
    }
}
