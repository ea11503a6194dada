/*
 * Firebase component factory that gathers all registered EventSubscriber components from the
 * container as a set and wraps them in a new EventSubscriberSet.
 */
package io.obdavia;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class SubscriberSetFactory implements ComponentFactory {

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer container) {
        Set setOf = container.setOf(EventSubscriberSet.EventSubscriber.class);
        return new EventSubscriberSet(setOf);
    }
}
