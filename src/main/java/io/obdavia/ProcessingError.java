/*
 * Abstract throwable that carries an ErrorStatus, given at construction and read back through
 * getStatus.
 */
package io.obdavia;

public abstract class ProcessingError extends Throwable {
    public ErrorStatus status;

    public ProcessingError(ErrorStatus errorStatus) {
        this.status = errorStatus;
    }

    public ErrorStatus getStatus() {
        return status;
    }

}
