package io.obdavia;

/**
 * Returns the module's value, failing if it is null.
 */
public final class ResolvedTextFactory implements ValueFactory<String> {
    public static String resolve() {
        return ProvisionChecks.checkNotNull(ResolvedTextModule.provide());
    }
}
