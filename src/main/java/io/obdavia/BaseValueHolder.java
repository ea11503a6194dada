package io.obdavia;

/**
 * Common base of the plain value holders; each subclass keeps its own value fields.
 */
public abstract class BaseValueHolder {
}
