/*
 * Provider whose get builds a new ProvidedInstance on every call, while create always returns one
 * shared factory.
 */
package io.obdavia;

public final class ProvidedInstanceFactory implements Provider<ProvidedInstance> {
    @Override
    public ProvidedInstance get() {
        return newInstance();
    }

    public static ProvidedInstanceFactory create() {
        return InstanceHolder.getInstance();
    }

    public static ProvidedInstance newInstance() {
        return new ProvidedInstance();
    }

    public static final class InstanceHolder {

        /**
         * Created when InstanceHolder is first loaded, so every call to create returns this same
         * object.
         */
        public static final ProvidedInstanceFactory INSTANCE = new ProvidedInstanceFactory();

        public static ProvidedInstanceFactory getInstance() {
            return INSTANCE;
        }
    }
}
