/*
 * Holds the restore-backup screen texts, its mutable overall progress and an optional alert
 * dialog.
 */
package io.obdavia

data class RestoreBackupViewData(
    val title: TextResource,
    val subTitle: TextResource,
    val dataMigrationBlocksSectionTitle: TextResource,
    var overallProgress: OverallProgress,
    var alertDialogData: AlertDialogData?
)
