package io.obdavia;

/**
 * Wraps the module's value, failing if it is null.
 */
public final class ResolvedStringFactory implements ValueFactory<String> {
    public static String resolve() {
        return ProvisionChecks.checkNotNull(ResolvedStringModule.provide());
    }
}
