/*
 * Sends injection to the injector's LockActionService overload by casting itself, so any other
 * subclass throws ClassCastException there.
 */
package io.obdavia;

import io.obdavia.glance_widget.interactions.LockActionService;

/**
 * Injected base of LockActionService.
 */
public abstract class LockActionServiceBase extends BaseService {
    @Override
    protected void injectInto(ServiceInjector injector) {
        injector.inject((LockActionService) this);
    }
}
