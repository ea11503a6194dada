package io.obdavia

import androidx.compose.runtime.Composable

/**
 * Each composable lambda is held once as an object property, so every caller reuses the same
 * instance instead of a new one.
 */
object CreateBackupScreenSingletons {

    val lambda1: @Composable (BackupUiState) -> Unit = { data: BackupUiState ->
        CreateBackupLambda1.renderHeader(data = data)
    }

    val lambda2: @Composable (BackupUiState) -> Unit = { data: BackupUiState ->
        CreateBackupLambda2.renderBody(data = data)
    }

    val lambda3: @Composable (BackupUiState) -> Unit = { data: BackupUiState ->
        CreateBackupLambda3.renderFooter(data = data)
    }

    val lambda4: @Composable () -> Unit = {
        CreateBackupPreview.render()
    }
}
