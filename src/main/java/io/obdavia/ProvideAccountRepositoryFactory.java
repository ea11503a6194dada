package io.obdavia;

/**
 * Builds the AccountRepository binding through the module; a null result is refused.
 */
public final class ProvideAccountRepositoryFactory {
    public static AccountRepository provide(AppSystemModule module, NukiWebAccountDao accountDao) {
        return Preconditions5.checkProvided(module.provideAccountRepository(accountDao));
    }
}
