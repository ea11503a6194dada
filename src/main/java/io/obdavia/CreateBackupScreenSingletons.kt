/*
 * Keeps four composable lambdas as object properties, so each is created once and then reused.
 * Three of them pass view data to the title, subtitle and section-title renderers. The fourth
 * shows the preview.
 */
package io.obdavia

import androidx.compose.runtime.Composable

object CreateBackupScreenSingletons {

    val lambda1: @Composable (CreateBackupViewData) -> Unit = { data: CreateBackupViewData ->
        CreateBackupLambda1.renderHeader(data = data)
    }

    val lambda2: @Composable (CreateBackupViewData) -> Unit = { data: CreateBackupViewData ->
        CreateBackupLambda2.renderBody(data = data)
    }

    val lambda3: @Composable (CreateBackupViewData) -> Unit = { data: CreateBackupViewData ->
        CreateBackupLambda3.renderFooter(data = data)
    }

    val lambda4: @Composable () -> Unit = {
        CreateBackupPreview.render()
    }
}
