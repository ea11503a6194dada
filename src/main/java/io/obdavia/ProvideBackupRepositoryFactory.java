package io.obdavia;

/**
 * Builds the BackupRepository binding through the module; a null result is refused.
 */
public final class ProvideBackupRepositoryFactory {
    public static BackupRepository provide(ApplicationModuleHolder module) {
        return Preconditions5.checkProvided(module.provideBackupRepository());
    }
}
