package io.obdavia;

/**
 * A view-model component: it is built per view model and holds one provider per view model it can
 * create.
 */
public abstract class ViewModelComponent {
}
