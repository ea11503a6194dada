package io.obdavia;

/**
 * A filter that can accept responses.
 */
public class ResponseFilter extends BaseFilter {

    @Override
    public boolean accepts(BleDeviceBase bleDevice) {
        // Accepts only devices that are also response messages.
        return bleDevice instanceof ResponseMessage;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }
}
