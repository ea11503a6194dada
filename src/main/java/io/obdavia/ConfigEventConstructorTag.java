package io.obdavia;

/**
 * Has no fields or methods, so it carries no state.
 */
public final class ConfigEventConstructorTag {
}
