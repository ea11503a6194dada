package io.obdavia;

import io.obdavia.data_migration.ui.DataMigrationActivity;

/**
 * Entry point of the component through which DataMigrationActivityBase injects its target.
 */
public interface DataMigrationComponent {
    void inject(DataMigrationActivity dataMigrationActivity);
}
