/*
 * Injects the service, cast to FirmwareUpdateService, through the component of a lazily created
 * ServiceComponentManager. generatedComponent delegates to that manager, and inject runs at most
 * once because of the injected flag.
 */
package io.obdavia;

import android.app.Service;

import io.obdavia.firmware.FirmwareUpdateService;

/** Base service that lazily creates its component manager and injects the service in onCreate. */
public abstract class FirmwareBaseService extends Service implements ComponentManager {
    public volatile ServiceComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // Double-checked locking on the volatile field creates at most one manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // Set before injecting, so a repeat call does nothing.
            injected = true;
            ((FirmwareUpdateServiceInjector) generatedComponent()).injectFirmwareUpdateService((FirmwareUpdateService) ComponentLookup.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before the platform onCreate.
        inject();
        super.onCreate();
    }
}
