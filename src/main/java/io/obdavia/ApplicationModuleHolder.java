package io.obdavia;

/**
 * The root component's module for the bindings that need no context: the result relay and the
 * authorization repositories over the stored authorizations.
 */
public class ApplicationModuleHolder {

    public ResultEventRelay getConnectionContext() {
        return new ResultEventRelay();
    }

    public AuthRepository3 provideDeviceManager() {
        return new AuthRepository3();
    }

    /**
     * The authorization repository is the device manager itself (it implements the repository).
     */
    public KeypadRepository<Authorization> provideRepository(AuthRepository3 deviceManager) {
        return deviceManager;
    }

    public ChecklistRepository provideChecklistRepository(ChecklistDao checklistDao) {
        return new ChecklistRepository(checklistDao);
    }

    /**
     * The app's preferences, made in App.onCreate; the binding is read only after that.
     */
    public Preferences providePreferences() {
        return App.getPreferences();
    }

    /** The warnings the device services take away once their cause is gone. */
    public FirmwareSource provideFirmwareSource() {
        return new FirmwareSource();
    }

    /** The authorizations as the backup, widget and wearable screens read them. */
    public AuthRepository2 provideSenseDeviceManager() {
        return new AuthRepository2();
    }

    public ChecklistDao provideChecklistDao() {
        return io.obdavia.db.MainDb.getDatabase().getMigrationUserDao();
    }

    /** The stored device backups. */
    public BackupRepository provideBackupRepository() {
        return io.obdavia.db.MainDb.getDatabase().getDeviceBackupDao();
    }

    public FirmwareCheck provideFirmwareCheck() {
        return new FirmwareCheck();
    }

    /** The device records the device coordinator takes (id 28). */
    public KeypadRepository<DeviceRecord> provideDeviceRecordRepository() {
        return new DeviceRecordRepository();
    }
}
