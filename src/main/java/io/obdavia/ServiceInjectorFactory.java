package io.obdavia;

import android.app.Service;

/**
 * Builds the injector of one service.
 */
public interface ServiceInjectorFactory {
    ServiceInjectorFactory service(Service service);

    ServiceInjector build();
}
