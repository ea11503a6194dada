package io.obdavia;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Owner of a generated component (application, activity, fragment, service). The bases name the
 * accessor generatedComponent, getComponent or componentInstance; each implementer overrides one
 * and the others lead to it.
 */
public interface ComponentManager<T> extends dagger.hilt.internal.GeneratedComponentManager<T> {

    @Override
    default T generatedComponent() {
        return componentInstance();
    }

    default T componentInstance() {
        return getComponent();
    }

    default T getComponent() {
        return generatedComponent();
    }
}
