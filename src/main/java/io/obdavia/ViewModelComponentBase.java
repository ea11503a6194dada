package io.obdavia;

/**
 * A view-model component whose view models take their dependencies from the activity-retained
 * component.
 */
public abstract class ViewModelComponentBase extends ViewModelComponent {
}
