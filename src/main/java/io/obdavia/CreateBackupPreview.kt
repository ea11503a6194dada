/*
 * Renders a static preview of the create-backup scaffold with fixed sample data and callbacks that
 * do nothing. Four sample process steps are built, and each one's image and status are held in
 * MutableStateFlow holders. The list of steps is wrapped in another MutableStateFlow to match the
 * flow-typed steps parameter of the scaffold. A BackupUiState supplies the title texts, and both
 * go to showCreateBackupScaffold together with the two empty handlers below.
 */
package io.obdavia

import androidx.compose.runtime.Composable
import io.obdavia.data_migration.viewmodel.CreateBackupViewModel
import kotlinx.coroutines.flow.MutableStateFlow

internal object CreateBackupPreview {

    /**
     * Navigation callback that ignores every call, so nothing navigates from the preview.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {}
    }

    /**
     * UI event sink that drops every CreateBackupViewModel.UiEvent it receives without reading it,
     * so events raised in the preview have no effect.
     */
    private object IgnoreEventAction : (CreateBackupViewModel.UiEvent) -> Unit {
        override fun invoke(event: CreateBackupViewModel.UiEvent) {}
    }

    @Composable
    fun render() {
        // Each of the four steps starts in a different status (idle, in progress, success, error),
        // so one preview shows these four looks side by side. The steps carry seven, eight, three
        // and two option texts, and each image's content description reuses that step's title
        // text.
        val previewSteps = MutableStateFlow(
            listOf(
                ExpandableProcessStepData(
                    imageData = MutableStateFlow(
                        ImageData(
                            icon = IconRes.firstStepIcon,
                            contentDescription = TextResource(LabelRes.firstStepTitle),
                        ),
                    ),
                    title = LabelRes.firstStepTitle,
                    options = listOf(
                        TextResource(LabelRes.firstStepItem1),
                        TextResource(LabelRes.firstStepItem2),
                        TextResource(LabelRes.firstStepItem3),
                        TextResource(LabelRes.firstStepItem4),
                        TextResource(LabelRes.firstStepItem5),
                        TextResource(LabelRes.firstStepItem6),
                        TextResource(LabelRes.firstStepItem7),
                    ),
                    status = MutableStateFlow(ExpandableProcessStepData.IdleState),
                    messageName = TextResource(LabelRes.firstStepMessage),
                ),
                ExpandableProcessStepData(
                    imageData = MutableStateFlow(
                        ImageData(
                            icon = IconRes.secondStepIcon,
                            contentDescription = TextResource(LabelRes.secondStepTitle),
                        ),
                    ),
                    title = LabelRes.secondStepTitle,
                    options = listOf(
                        TextResource(LabelRes.secondStepItem1),
                        TextResource(LabelRes.secondStepItem2),
                        TextResource(LabelRes.secondStepItem3),
                        TextResource(LabelRes.secondStepItem4),
                        TextResource(LabelRes.secondStepItem5),
                        TextResource(LabelRes.secondStepItem6),
                        TextResource(LabelRes.secondStepItem7),
                        TextResource(LabelRes.secondStepItem8),
                    ),
                    status = MutableStateFlow(ExpandableProcessStepData.InProgressState()),
                    messageName = TextResource(LabelRes.secondStepMessage),
                ),
                ExpandableProcessStepData(
                    imageData = MutableStateFlow(
                        ImageData(
                            icon = IconRes.thirdStepIcon,
                            contentDescription = TextResource(LabelRes.thirdStepTitle),
                        ),
                    ),
                    title = LabelRes.thirdStepTitle,
                    options = listOf(
                        TextResource(LabelRes.thirdStepItem1),
                        TextResource(LabelRes.thirdStepItem2),
                        TextResource(LabelRes.thirdStepItem3),
                    ),
                    status = MutableStateFlow(ExpandableProcessStepData.SuccessState),
                    messageName = TextResource(LabelRes.thirdStepMessage),
                ),
                ExpandableProcessStepData(
                    imageData = MutableStateFlow(
                        ImageData(
                            icon = IconRes.fourthStepIcon,
                            contentDescription = TextResource(LabelRes.fourthStepTitle),
                        ),
                    ),
                    title = LabelRes.fourthStepTitle,
                    options = listOf(
                        TextResource(LabelRes.fourthStepItem1),
                        TextResource(LabelRes.fourthStepItem2),
                    ),
                    status = MutableStateFlow(ExpandableProcessStepData.ErrorState()),
                    messageName = TextResource(LabelRes.fourthStepMessage),
                ),
            ),
        )

        // dataMigrationProcessSteps is left null here; the sample steps reach the scaffold through
        // the separate dataMigrationProcessSteps argument instead. The status is NOT_STARTED, and
        // primaryButtonText is null.
        val previewUiState = BackupUiState(
            title = TextResource(LabelRes.createBackupTitle),
            subTitle = TextResource(LabelRes.createBackupSubtitle),
            dataMigrationBlocksSectionTitle = TextResource(LabelRes.dataMigrationBlocksSectionTitle),
            dataMigrationProcessSteps = null,
            backupStatus = BackupStatus.NOT_STARTED,
            primaryButtonText = null,
        )

        // The primary button is requested even though primaryButtonText is null, and back
        // navigation is turned off.
        showCreateBackupScaffold(
            onNavigationEvent = NoOpAction,
            onUiEvent = IgnoreEventAction,
            dataMigrationProcessSteps = previewSteps,
            data = previewUiState,
            showPrimaryButton = true,
            allowNavigateBack = false,
        )
    }
}
