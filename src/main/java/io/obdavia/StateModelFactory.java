/*
 * Provider of StateModel: create always returns one shared factory, while each get builds a new
 * StateModel rather than reusing one.
 */
package io.obdavia;

public final class StateModelFactory implements Provider<StateModel> {
    /**
     * This holder class is loaded on the first create call, so the shared instance is made lazily,
     * with no explicit locking.
     */
    public static final class InstanceHolder {
        public static final StateModelFactory instance = new StateModelFactory();

        public static StateModelFactory getInstance() {
            return instance;
        }
    }

    public static StateModelFactory create() {
        return InstanceHolder.getInstance();
    }

    public static StateModel newInstance() {
        return new StateModel();
    }

    @Override
    public StateModel get() {
        return newInstance();
    }
}
