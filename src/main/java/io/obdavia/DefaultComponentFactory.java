/*
 * Firebase component factory that takes nothing from the container and returns a new
 * DefaultComponent on each create call.
 */
package io.obdavia;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class DefaultComponentFactory implements ComponentFactory {
    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new DefaultComponent();
    }
}
