/*
 * Gets a dependency from the given module and passes it through a provided-value check.
 */
package io.obdavia;

public final class ProvidedDependencySupplier implements Provider<ProvidedDependency> {

    public static ProvidedDependency fetchDependency(ProvidingModule source) {
        return Preconditions5.checkProvided(source.provideDependency());
    }
}
