package io.obdavia;

/**
 * Builds the PermissionUtils binding through the module; a null result is refused.
 */
public final class ProvidePermissionRepositoryFactory {
    public static PermissionUtils provide(AppSystemModule module) {
        return Preconditions5.checkProvided(module.providePermissionRepository());
    }
}
