/*
 * Unchecked base exception with no message or cause, which DeviceOfflineException extends.
 */
package io.obdavia.service.exceptions;

public class ServiceException extends RuntimeException {

    public ServiceException() {
        super();
    }
}
