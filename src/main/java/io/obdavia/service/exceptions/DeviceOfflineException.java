/*
 * Unchecked ServiceException for an offline device, carrying no Result or message.
 */
package io.obdavia.service.exceptions;

public class DeviceOfflineException extends ServiceException {

    public DeviceOfflineException() {
        super();
    }
}
