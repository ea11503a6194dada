/*
 * Static provider that returns the module's keypad repository for the given auth repository, after
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class ObservableProvider implements Provider<KeypadRepository<Authorization>> {

    public static KeypadRepository<Authorization> provide(ApplicationModuleHolder module,
        AuthRepository3 authRepository) {
        return Preconditions5.checkProvided(module.provideRepository(authRepository));
    }
}
