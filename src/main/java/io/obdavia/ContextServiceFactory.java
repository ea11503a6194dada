/*
 * Firebase component factory that gets the Android Context from the container and wraps it in a
 * new ContextService on each create call.
 */
package io.obdavia;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ContextServiceFactory implements ComponentFactory {

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer container) {
        Context context = container.get(Context.class);
        return new ContextService(context);
    }
}
