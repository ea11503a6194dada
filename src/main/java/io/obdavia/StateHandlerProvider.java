package io.obdavia;

/**
 * getInstance shares one provider, created when SingletonHolder is first loaded. get() returns a
 * new StateHandler on every call.
 */
public final class StateHandlerProvider implements NoArgFactory<StateHandler> {
    public static StateHandlerProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public static StateHandler createInstance() {
        return new StateHandler();
    }


    @Override
    public StateHandler get() {
        return createInstance();
    }

    public static final class SingletonHolder {
        public static final StateHandlerProvider instance = new StateHandlerProvider();

        public static StateHandlerProvider getInstance() {
            return instance;
        }
    }
}
