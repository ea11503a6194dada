package io.obdavia;

/**
 * Supplies the module's string and checks that it was provided.
 */
public final class ProvidedStringProvider implements BindingFactory<String> {
    public static String provide() {
        return ProvisionChecks.checkProvided(ProvidedStringModule.provideString());
    }
}
