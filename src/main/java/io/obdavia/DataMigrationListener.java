/*
 * Callback interface that is handed a DataMigrationActivity through its single method.
 */
package io.obdavia;

import io.obdavia.data_migration.ui.DataMigrationActivity;

public interface DataMigrationListener {

    void onDataMigrationActivity(DataMigrationActivity activity);
}
