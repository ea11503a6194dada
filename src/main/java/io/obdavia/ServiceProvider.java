package io.obdavia;

import android.app.Service;

/**
 * The running fence service itself, as the fencing dispatcher's dependencies refer to it.
 */
public class ServiceProvider {

    public final Service service;

    public ServiceProvider(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
