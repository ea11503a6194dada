package io.obdavia;

/**
 * A view-model component whose view models take their dependencies from the singleton component.
 */
public abstract class ComponentModule extends ViewModelComponent {
}
