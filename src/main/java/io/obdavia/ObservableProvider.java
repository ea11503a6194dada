package io.obdavia;

/**
 * Supplies the keypad repository from the module and checks that it was provided.
 */
public final class ObservableProvider implements BindingFactory<KeypadRepository<Authorization>> {

    public static KeypadRepository<Authorization> provide(ApplicationModuleHolder module,
        AuthRepository3 authRepository) {
        return ProvisionChecks.checkProvided(module.provideRepository(authRepository));
    }
}
