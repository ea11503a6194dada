/*
 * Creates one service's dependency component on first request and caches it. It reads the
 * application's component and asks its service injector factory for a builder bound to this
 * service. Later calls return the cached object.
 */
package io.obdavia;

import android.app.Service;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Builds a service's component once, from the application component's service injector factory.
 */
public final class ServiceComponentManager implements GeneratedComponentManager<Object> {
    private final Service service;
    private volatile Object component;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    @Override
    public Object generatedComponent() {
        // The check runs once outside the lock and once inside it, so concurrent first calls build
        // a single component and later calls skip the lock; volatile lets other threads see the
        // assigned component.
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    // The application must be a GeneratedComponentManager whose component is a
                    // ComponentAccess.EntryPoint, or these casts throw ClassCastException.
                    Object appComponent = ((GeneratedComponentManager<?>) service.getApplication()).generatedComponent();
                    component = ((ComponentAccess.EntryPoint) appComponent).newServiceInjector().service(service).build();
                }
            }
        }
        return component;
    }
}
