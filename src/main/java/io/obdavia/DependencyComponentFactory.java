/*
 * Firebase ComponentFactory that takes the ComponentDependency from the container and wraps it in
 * a new ComponentImpl on each create call.
 */
package io.obdavia;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class DependencyComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        ComponentDependency dependency = componentContainer.get(ComponentDependency.class);
        return new ComponentImpl(dependency);
    }
}
