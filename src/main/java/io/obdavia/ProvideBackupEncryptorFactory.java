package io.obdavia;

/**
 * Builds the BackupEncryptor binding through the module; a null result is refused.
 */
public final class ProvideBackupEncryptorFactory {
    public static BackupEncryptor provide(AppSystemModule module, android.content.Context context) {
        return Preconditions5.checkProvided(module.provideBackupEncryptor(context));
    }
}
