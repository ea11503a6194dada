package io.obdavia;

/**
 * Builds the activity-retained component around the activity's state holder.
 */
public interface RetainedComponentBuilder {
    RetainedComponentBuilder retainedHolder(ViewModelHolder retainedHolder);

    RetainedComponent build();
}
