/*
 * Factory called with a component container; each call builds a new EventSubscriber for
 * SubscribedEvent, backed by the container's EventSubscriberTarget provider.
 */
package io.obdavia;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ProviderComponentFactory implements ComponentFactory {
	@Override
	public final Object create(ComponentContainer componentContainer) {
		return new EventSubscriberSet.EventSubscriber(SubscribedEvent.class, componentContainer.getProvider(EventSubscriberTarget.class));
	}

}
