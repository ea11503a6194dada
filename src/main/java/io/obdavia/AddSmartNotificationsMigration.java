package io.obdavia;

/**
 * Moves the schema from version 24 to 25.
 */
public class AddSmartNotificationsMigration extends DatabaseMigration {

    public AddSmartNotificationsMigration() {
        super(24, 25);
    }

    @Override
    public void migrate(SqliteDatabase db) {
        // Existing rows get 0 through the column default.
        db.execSql(
                "ALTER TABLE authorizations ADD smart_notifications_forcefully_disabled INTEGER DEFAULT(0)"
        );
    }
}
