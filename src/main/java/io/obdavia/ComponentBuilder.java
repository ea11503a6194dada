/*
 * A builder that takes a SavedStateHandle and a Repository through chainable with-methods, then
 * produces a Component from build.
 */
package io.obdavia;

public interface ComponentBuilder {
    Component build();

    ComponentBuilder withLifecycle(androidx.lifecycle.SavedStateHandle lifecycle);

    ComponentBuilder withRepository(Repository repository);
}
