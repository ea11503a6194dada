/*
 * Injects the service as a WearOsService, so a subclass of any other type fails the cast.
 */
package io.obdavia;

import io.obdavia.wearable.service.WearOsService;

/**
 * Injected base of WearOsService.
 */
public abstract class WearOsServiceBase extends BaseService {
    @Override
    protected void injectInto(ServiceInjector injector) {
        injector.inject((WearOsService) this);
    }
}
