package io.obdavia;

/**
 * Entry points of the application component through which the activity and service managers
 * reach their child components.
 */
public final class ComponentAccess {
    private ComponentAccess() {}

    public interface EntryPoint {
        RetainedComponentBuilder newRetainedComponentBuilder();

        ServiceInjectorFactory newServiceInjector();
    }
}
