package io.obdavia;

import android.app.Service;

import io.obdavia.glance_widget.interactions.StateUpdateService;
import io.obdavia.wearable.service.GarminService;

/**
 * Base of the injected services: creates the service's component manager lazily and injects the
 * service in onCreate, before the subclass's own onCreate work.
 */
public abstract class BaseService extends Service implements ComponentManager<Object> {
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    public void inject() {
        if (!injected) {
            injected = true;
            injectInto((ServiceInjector) generatedComponent());
        }
    }

    /**
     * Hands this service to the injector overload of its class.
     */
    protected void injectInto(ServiceInjector injector) {
        if (this instanceof StateUpdateService) {
            injector.inject((StateUpdateService) this);
        } else if (this instanceof GarminService) {
            injector.inject((GarminService) this);
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
