/*
 * Gives the app's no-backup files directory from the given Android Context.
 */
package io.obdavia

import android.content.Context
import java.io.File

object NoBackupStorage {
    fun getNoBackupDir(context: Context): File = context.noBackupFilesDir
}
