/*
 * Holds the title texts, an optional last-backup value, the mutable overall progress and optional
 * alert dialog data.
 */
package io.obdavia

data class CreateBackupViewData(
    val title: TextResource,
    val subTitle: TextResource,
    val dataMigrationBlocksSectionTitle: TextResource,
    val lastBackup: TextValue?,
    var overallProgress: BackupStatus,
    var alertDialogData: AlertDialogData?,
)
