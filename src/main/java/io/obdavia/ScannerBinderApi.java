package io.obdavia;

/**
 * The scanner service's binder as its clients use it: a listener is added with the filter its
 * results must pass, and removed again when the client stops.
 */
public interface ScannerBinderApi {
    void addListener(DeviceScanListener listener);

    void addListener(BaseFilter filter, DeviceScanListener listener);

    void removeListener(DeviceScanListener listener);
}
