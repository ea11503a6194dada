/*
 * Lets the service injector fill HarmonyWearService's fields; the cast fails for any other
 * subclass.
 */
package io.obdavia;

import io.obdavia.wearable.service.HarmonyWearService;

/**
 * Injected base of HarmonyWearService.
 */
public abstract class WearServiceBase extends BaseService {
    @Override
    protected void injectInto(ServiceInjector injector) {
        injector.inject((HarmonyWearService) this);
    }
}
