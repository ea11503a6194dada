package io.obdavia;

/**
 * Base of the plain status holders: keeps the status code each one is created with.
 */
public class BaseStatus {
    public final int status;

    public BaseStatus(int status) {
        this.status = status;
    }
}
