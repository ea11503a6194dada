package io.obdavia;

/**
 * Bundles a failure's cause, the ConfigBuilder result and its ResultSource.
 */
public interface FailureInfo {
    /**
     * @return the failure cause, if any.
     */
    Throwable getCause();

    ConfigBuilder getResult();

    ResultSource getSource();
}
