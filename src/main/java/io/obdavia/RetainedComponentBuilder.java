package io.obdavia;

/**
 * Builds the activity-retained component around the activity's state holder.
 */
public interface RetainedComponentBuilder {
    RetainedComponentBuilder stateHolder(ViewModelHolder stateHolder);

    RetainedComponent build();
}
