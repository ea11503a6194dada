/*
 * Drives a firmware update screen by turning the change stream and the three status streams of
 * FirmwareUpdateState into UI data. Download, transfer and install each become an UpdateBlock
 * whose content flow is mapped from its own status. The blocks are published once to blocksFlow
 * and then mapped into expandable process steps, with per-block jobs relaying progress. In
 * parallel, viewFlow combines all four streams to pick one screen, and release notes come either
 * from the downloaded firmware's local notes or from a searched article. The host assigns the
 * result listeners and retry actions; the retry setters rewrite the error views, and every
 * reported result consumes the fallback flag through selectResultListener.
 */
package io.obdavia.firmware.viewmodel

import androidx.lifecycle.viewModelScope

import io.obdavia.AuthRepository3
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.ButtonResource
import io.obdavia.ContentFormat
import io.obdavia.DoorService
import io.obdavia.ErrorDialogState
import io.obdavia.ExpandableProcessStepData
import io.obdavia.FlowComponent
import io.obdavia.FirmwareUpdateState
import io.obdavia.FirmwareViewData
import io.obdavia.ImageComponent
import io.obdavia.KeyturnerService
import io.obdavia.LottieAnimationData
import io.obdavia.NukiDeviceApi
import io.obdavia.PlainText
import io.obdavia.R
import io.obdavia.RawResources
import io.obdavia.ReleaseNoteQuery
import io.obdavia.ReleaseNotes
import io.obdavia.TextResource
import io.obdavia.UpdateBlock
import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareUpdateResult
import io.obdavia.help.service.ZendeskService
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.exceptions.FirmwareVerificationException

import java.util.IdentityHashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * mainDispatcher is used only to publish the block list, while ioDispatcher runs the blocking
 * authorization and article lookups. The three device services are chosen per authorization type
 * when rebooting.
 */
class FirmwareUpdateViewModel(
    private val firmwareUpdateState: FirmwareUpdateState,
    private val mainDispatcher: CoroutineContext,
    private val ioDispatcher: CoroutineContext,
    private val authRepo: AuthRepository3,
    private val smartLockService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val zendeskService: ZendeskService
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(FirmwareUpdateViewModel::class.java, "ui")

    /**
     * Written once by publishFirmwareUpdateBlocks; its initial empty list is the first value
     * processStepsFlow maps.
     */
    private val _blocksFlow = MutableStateFlow<List<UpdateBlock>>(listOf())
    val blocksFlow: StateFlow<List<UpdateBlock>> = _blocksFlow.asStateFlow()

    /**
     * Null until the first change arrives, and again whenever the latest change is not a
     * downloaded-firmware state or no notes are found.
     */
    private val _releaseNotesFlow = MutableStateFlow<ReleaseNotes?>(null)
    val releaseNotesFlow: StateFlow<ReleaseNotes?> = _releaseNotesFlow

    /**
     * Passed unchanged as the second argument to whichever reboot call rebootDevice makes.
     */
    var pendingUpdateId: Int = 0

    /**
     * The setter rebuilds installErrorView's primary button around the given value, so assigning
     * null leaves a retry button whose click does nothing. Assigning it does not make viewFlow
     * emit; the rebuilt view is picked up on the next upstream emission.
     */
    var installCancelAction: (() -> Unit)? = null
        set(value) {
            field = value
            installErrorView = installErrorView.copy(
                primaryButton = ButtonResource(
                    TextResource(R.string.action_retry_again),
                    onClick = {
                        value?.invoke()
                    }
                )
            )
        }

    /**
     * Same pattern for verificationErrorView, which is shown when the transfer status fails.
     */
    var verificationRetryAction: (() -> Unit)? = null
        set(value) {
            field = value
            verificationErrorView = verificationErrorView.copy(
                primaryButton = ButtonResource(
                    TextResource(R.string.action_retry_again),
                    onClick = {
                        value?.invoke()
                    }
                )
            )
        }

    /**
     * Rebuilds transferErrorView, which mapDownloadErrorView uses as its base for every failed
     * install.
     */
    var rebootFailedAction: (() -> Unit)? = null
        set(value) {
            field = value
            transferErrorView = transferErrorView.copy(
                primaryButton = ButtonResource(
                    TextResource(R.string.action_retry_again),
                    onClick = {
                        value?.invoke()
                    }
                )
            )
        }

    /**
     * Run by the Yes action of the binary-mismatch dialog built in mapDownloadErrorView.
     */
    var retryAction: (() -> Unit)? = null

    /**
     * selectResultListener returns this whenever showCloseAction is true or no fallback is
     * pending; each onClose of the three error views calls it with false directly.
     */
    var resultListener: ((Boolean) -> Unit)? = null

    /**
     * Used only when showCloseAction is false and the fallback flag is set at the moment a result
     * is reported.
     */
    var fallbackResultListener: ((Boolean) -> Unit)? = null

    /**
     * The initial value does not run the setter; the error views read it directly when they are
     * built. Besides adding or removing the Close label, the flag changes two decisions:
     * selectResultListener always returns resultListener while it is true, and viewFor's
     * done-but-idle case shows installFailedView instead of readyForInstallationView.
     */
    var showCloseAction: Boolean = true
        set(value) {
            field = value
            val closeAction = if (value) TextResource(R.string.common_close) else null
            installErrorView = installErrorView.copy(closeAction = closeAction)
            verificationErrorView = verificationErrorView.copy(closeAction = closeAction)
            transferErrorView = transferErrorView.copy(closeAction = closeAction)
        }

    /**
     * Used as the key for the cached authorization that rebootDevice looks up.
     */
    var installStep: Int = 0

    /**
     * All four animations share one raw resource and differ only in their first three arguments;
     * the number pairs follow one another (0–0, 0–40, 40–90, 90–150), and only the transferring
     * animation passes true.
     */
    private val preparingAnimation = LottieAnimationData(
        0,
        0,
        false,
        0f,
        RawResources.newUpdateStage1
    )

    private val downloadingAnimation = LottieAnimationData(
        0,
        40,
        false,
        0f,
        RawResources.newUpdateStage1
    )

    private val transferringAnimation = LottieAnimationData(
        40,
        90,
        true,
        0f,
        RawResources.newUpdateStage1

    )

    private val completedAnimation = LottieAnimationData(
        90,
        150,
        false,
        0f,
        RawResources.newUpdateStage1
    )

    /**
     * This is the initial value of viewFlow and the fallback for any state combination viewFor
     * does not match.
     */
    private val checkingView = FirmwareViewData(
        title = TextResource(R.string.firmware_update_title_checking),
        description = TextResource(R.string.firmware_update_description),
        secondaryAction = TextResource(R.string.common_cancel),
        primaryButton = null
    )

    /**
     * Its OK button reports true through selectResultListener, which also clears the fallback
     * flag.
     */
    private val readyForInstallationView = FirmwareViewData(
        title = TextResource(R.string.firmware_update_description_ready),
        secondaryAction = TextResource(R.string.common_cancel),
        primaryButton = ButtonResource(
            TextResource(R.string.firmware_update_action_ok),
            onClick = {
                val result = selectResultListener()
                result?.invoke(true)
            }
        )
    )

    /**
     * It shares the title of the ready view, and its abort button also reports true.
     */
    private val installFailedView = FirmwareViewData(
        title = TextResource(R.string.firmware_update_description_ready),
        description = TextResource(R.string.firmware_update_action_failed),
        secondaryAction = TextResource(R.string.common_cancel),
        primaryButton = ButtonResource(
            TextResource(R.string.common_action_abort),
            onClick = { 
                val result = selectResultListener()
                result?.invoke(true)
            }
        )
    )

    /**
     * closeAction starts from showCloseAction, and the showCloseAction setter updates the close
     * action of this view and of the two error views below.
     */
    private var installErrorView = FirmwareViewData(
        title = TextResource(R.string.firmware_update_title_download_error),
        description = TextResource(R.string.firmware_update_description_download_error),
        secondaryAction = TextResource(R.string.common_cancel),
        closeAction = if (showCloseAction) TextResource(R.string.common_close) else null,
        onClose = {
            firmwareUpdateState.clearFallbackPending()
            resultListener?.invoke(false)
        },
        primaryButton = null
    )

    /**
     * Shown for a failed transfer status; mapVerificationErrorView may add a reboot dialog on top
     * of it.
     */
    private var verificationErrorView = FirmwareViewData(
        title = TextResource(R.string.firmware_update_title_verification_error),
        description = TextResource(R.string.firmware_update_description_error),
        secondaryAction = TextResource(R.string.common_cancel),
        closeAction = if (showCloseAction) TextResource(R.string.common_close) else null,
        onClose = {
            firmwareUpdateState.clearFallbackPending()
            resultListener?.invoke(false)
        },
        primaryButton = null
    )

    /**
     * Base view for every failed install status.
     */
    private var transferErrorView = FirmwareViewData(
        title = TextResource(R.string.firmware_update_title_transfer_error),
        description = TextResource(R.string.firmware_update_description_error),
        secondaryAction = TextResource(R.string.common_cancel),
        closeAction = if (showCloseAction) TextResource(R.string.common_close) else null,
        onClose = {
            firmwareUpdateState.clearFallbackPending()
            resultListener?.invoke(false)
        },
        primaryButton = null
    )

    /**
     * Reboots the device from the dialog's primary action in mapVerificationErrorView.
     */
    private fun rebootDevice() {
        // The authorization lookup blocks, so the whole body runs on ioDispatcher, and the result
        // listener is invoked on that context as well.
        viewModelScope.launch(ioDispatcher) {
            val auth = authRepo.getCachedItem(installStep).blockingGet()
            // Without a cached authorization nothing is rebooted and no listener is called, so the
            // screen stays on the verification error.
            if (auth != null) {
                try {
                    // The authorization type picks the service: LockAuthorization goes to
                    // openerService, TimedBaseAuthorization to doorService, and anything else to
                    // smartLockService. Each call gets the same arguments.
                    when (Authorization2.create(auth)) {
                        is Authorization2.LockAuthorization -> {
                            openerService.reboot(
                                auth,
                                pendingUpdateId,
                                true
                            ).subscribe()
                        }
                        is Authorization2.TimedBaseAuthorization -> {
                            doorService.reboot(
                                auth,
                                pendingUpdateId,
                                true
                            ).subscribe()
                        }
                        else -> {
                            smartLockService.reboot(
                                auth,
                                pendingUpdateId,
                                true
                            ).subscribe()
                        }
                    }
                    // The reported true does not come from the reboot outcome, because subscribe()
                    // is called without callbacks. Only exceptions thrown while creating the
                    // authorization or subscribing reach the catch and report false.
                    val result = selectResultListener()
                    result?.invoke(true)
                } catch (e: Exception) {
                    logger.error("Device reboot while firmware update failed", e)
                    val result = selectResultListener()
                    result?.invoke(false)
                }
            }
        }
    }

    /**
     * The blocks are built during construction, but their content flows use WhileSubscribed, so
     * their mapping lambdas first run when something collects them. This matters for the transfer
     * block, whose lambda reads progressBlock, which is initialised further down.
     */
    private var downloadBlock: UpdateBlock? = buildFirmwareDownloadBlock()
    private var transferBlock: UpdateBlock? = buildFirmwareTransferBlock()
    private var installBlock: UpdateBlock? = buildFirmwareInstallBlock()

    init {
        // The list is emitted from a coroutine on mainDispatcher, so it may reach blocksFlow only
        // after construction finishes.
        publishFirmwareUpdateBlocks()
    }

    /**
     * Initialisers run in textual order, so this must stay below checkingView and the error views
     * that viewFor reads.
     */
    val viewFlow: StateFlow<FirmwareViewData> = buildViewDataFlow()

    init {
        // Starts collecting the change stream at once, whether or not anyone observes
        // releaseNotesFlow.
        buildReleaseNotes()
    }

    /**
     * A single shared instance is reused for every Transferring status, so successive percentages
     * keep the same key in progressJobs instead of creating new ones.
     */
    private val progressBlock = UpdateBlock.Progress(false)

    /**
     * Maps each Progress content instance to the coroutine that copies its progress into a process
     * step. It is keyed by identity, so equal instances never share an entry; a put for an
     * existing key returns the old job, and that job is cancelled.
     */
    private val progressJobs = IdentityHashMap<UpdateBlock.Content, Job>()

    /**
     * Download stage: a fixed image plus content that follows statusFlow. Checking hides the
     * stage, Ready leaves it empty, Failed shows a text, and Downloading shows a Progress built
     * with default arguments.
     */
    private fun buildFirmwareDownloadBlock(): UpdateBlock {
        val image =
            MutableStateFlow(
                ImageComponent(
                    R.drawable.icn_redesign_popup_network_error,
                    TextResource(R.string.firmware_update_download)
                )
            )

        val list = firmwareUpdateState.statusFlow().map {
            when (it) {
                FirmwareUpdateState.FirmwareStatus.Checking -> UpdateBlock.Hidden
                is FirmwareUpdateState.FirmwareStatus.Failed -> UpdateBlock.Texts(
                    listOf(
                        TextResource(R.string.firmware_update_download_failed)
                    )
                )
                FirmwareUpdateState.FirmwareStatus.Ready -> UpdateBlock.Empty
                is FirmwareUpdateState.FirmwareStatus.Downloading -> UpdateBlock.Progress()
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), UpdateBlock.Empty)

        return UpdateBlock(
            image,
            R.string.firmware_update_download,
            null,
            list
        )
    }

    /**
     * Install stage: unlike the other two stages, its image is animated and follows
     * installStatusFlow.
     */
    private fun buildFirmwareInstallBlock(): UpdateBlock {
        // transformLatest cancels the unfinished work of the previous status when a new status
        // arrives.
        val image = firmwareUpdateState.installStatusFlow().transformLatest {
            when (it) {
                FirmwareUpdateState.InstallStatus.Idle -> {
                    emit(preparingAnimation)
                }
                is FirmwareUpdateState.InstallStatus.InProgress -> {
                    // For InProgress, downloadingAnimation is emitted at once and
                    // transferringAnimation after 500 ms. If the status changes within those 500
                    // ms, the second emission is cancelled and never appears.
                    emitAll(
                        flowOf(it)
                            .map {
                                delay(500)
                                transferringAnimation
                            }
                            .onStart { emit(downloadingAnimation) }
                    )
                }
                is FirmwareUpdateState.InstallStatus.Failed -> {
                    // A failure falls back to the same animation as Idle.
                    emit(preparingAnimation)
                }
                is FirmwareUpdateState.InstallStatus.Done -> {
                    emit(completedAnimation)
                }
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), preparingAnimation)

        val list = firmwareUpdateState.installStatusFlow().map {
            when (it) {
                // Idle leaves the stage empty and Done hides it; toProcessState maps both Empty
                // and Hidden to Idle.
                FirmwareUpdateState.InstallStatus.Idle -> UpdateBlock.Empty
                is FirmwareUpdateState.InstallStatus.Failed -> UpdateBlock.Texts(
                    listOf(
                        TextResource(R.string.firmware_update_install_failed)
                    )
                )
                is FirmwareUpdateState.InstallStatus.InProgress -> UpdateBlock.Progress()
                is FirmwareUpdateState.InstallStatus.Done -> UpdateBlock.Hidden
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), UpdateBlock.Empty)

        return UpdateBlock(
            image,
            R.string.firmware_update_install,
            null,
            list
        )
    }

    /**
     * Transfer stage: Idle hides it, Pending leaves it empty, Verifying shows an indeterminate
     * Progress, and Transferring reuses progressBlock.
     */
    private fun buildFirmwareTransferBlock(): UpdateBlock {
        val image =
            MutableStateFlow(
                ImageComponent(
                    R.drawable.icn_redesign_popup_hourglass,
                    TextResource(R.string.firmware_update_transfer)
                )
            )

        val list = firmwareUpdateState.transferStatusFlow().map {
            when (it) {
                FirmwareUpdateState.FirmwareTransferStatus.Idle -> UpdateBlock.Hidden
                FirmwareUpdateState.FirmwareTransferStatus.Pending -> UpdateBlock.Empty
                is FirmwareUpdateState.FirmwareTransferStatus.Verifying -> {
                    // A new instance is created for each Verifying emission, so toProcessStep sees
                    // a different content and cancels the previous instance's relay job.
                    UpdateBlock.Progress(true)
                }
                is FirmwareUpdateState.FirmwareTransferStatus.Transferring -> {
                    // The status progress is divided by 100; for example, 45 becomes 0.45 and is
                    // passed to setProgress.
                    progressBlock.setProgress(it.progress / 100f)
                    progressBlock
                }
                is FirmwareUpdateState.FirmwareTransferStatus.Failed -> {
                    UpdateBlock.Texts(
                        listOf(
                            TextResource(R.string.firmware_update_transfer_failed)
                        )
                    )
                }
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), UpdateBlock.Empty)

        return UpdateBlock(
            image,
            R.string.firmware_update_transfer,
            null,
            list
        )
    }

    /**
     * Only non-null blocks are added. All three are assigned non-null at construction, so the list
     * is download, transfer and install, in that order.
     */
    private fun publishFirmwareUpdateBlocks() {
        viewModelScope.launch(mainDispatcher) {
            val blocks = mutableListOf<UpdateBlock>()
            downloadBlock?.let { blocks.add(it) }
            transferBlock?.let { blocks.add(it) }
            installBlock?.let { blocks.add(it) }
            // Nothing else in this class emits to blocksFlow, so the block list is fixed after
            // this.
            _blocksFlow.emit(blocks)
        }
    }

    /**
     * Each change becomes release notes or null and is published, so any change other than a
     * downloaded-firmware state clears notes shown earlier.
     */
    private fun buildReleaseNotes() {
        viewModelScope.launch {
            // map handles one change at a time, so a slow remote fetch delays handling of later
            // changes until it returns.
            firmwareUpdateState.changes().map { state ->
                when (state) {
                    is FirmwareUpdateState.FirmwareUpdateStateChange.FirmwareDownloadedState -> {
                        // Local notes take priority; notes are fetched remotely only when the
                        // state reports no local ones.
                        if (!state.hasLocalNotes()) {
                            withContext(ioDispatcher) {
                                fetchReleaseNotes(state)
                            }
                        } else {
                            // Local notes are shown as Markdown; null or empty notes yield null.
                            state.localNotes()?.let { notes ->
                                if (notes.isNotEmpty()) {
                                    ReleaseNotes(
                                        ImageComponent(R.drawable.fw_update_eyes, TextResource(R.string.firmware_release_notes_cd)),
                                        TextResource(R.string.firmware_release_notes_version, arrayListOf(state.firmware.versionName)),
                                        PlainText(notes),
                                        ContentFormat.MARKDOWN
                                    )
                                } else {
                                    null
                                }
                            }
                        }
                    }
                    else -> null
                }
            }.collect {
                _releaseNotesFlow.emit(it)
            }
        }
    }

    /**
     * Builds a query from the authorization for the firmware's device and its version name,
     * searches articles, and extracts the notes from the first hit's body.
     */
    private suspend fun fetchReleaseNotes(state: FirmwareUpdateState.FirmwareUpdateStateChange.FirmwareDownloadedState): ReleaseNotes? {
        var notes: ReleaseNotes? = null
        // When no authorization exists for the firmware's device there are no notes, and null
        // is returned.
        val auth = authRepo.getCachedItem(state.firmware.nukiId).blockingGet() ?: return null
        val authorization = Authorization2.create(auth)
        val query = ReleaseNoteQuery.build(authorization, state.firmware.versionName)
        // Without a query no search is made and null is returned.
        if (query != null) {
            try {
                // These blocking calls rely on the caller running this function under
                // withContext(ioDispatcher). Only the search and article calls are inside the try,
                // so failures in the authorization lookup or in query building propagate to
                // buildReleaseNotes.
                val search = zendeskService.searchArticles(
                    arrayListOf(),
                    null,
                    query,
                    null
                ).blockingGet()
                // Only the first search result is used; an empty result leaves notes null.
                if (search.isNotEmpty()) {
                    val article = zendeskService.getArticle(search[0].article.id).blockingGet()
                    // The lazy pattern with DOT_MATCHES_ALL captures everything between the
                    // release_description opening tag and the first closing div after it, across
                    // line breaks. For example, a body containing that div with "Fix A" and "Fix
                    // B" on two lines yields both lines. A missing body or tag yields null.
                    val releaseNotes = article.body?.let { body ->
                        val pattern = Regex("<div id=\"release_description\">(.*?)</div>", RegexOption.DOT_MATCHES_ALL)
                        val match = pattern.find(body)
                        match?.groups?.get(1)?.value
                    }
                    // Remote notes are shown as HTML, unlike the Markdown local notes.
                    notes = releaseNotes?.let { notes ->
                        ReleaseNotes(
                            ImageComponent(R.drawable.fw_update_eyes, TextResource(R.string.firmware_release_notes_cd)),
                            TextResource(R.string.firmware_release_notes_version, arrayListOf(state.firmware.versionName)),
                            PlainText(notes),
                            ContentFormat.HTML
                        )
                    }
                }
            } catch (e: Exception) {
                // Any failure in the search or article fetch is logged at debug level, and null is
                // returned.
                if (logger.isDebugEnabled) logger.debug("Could not fetch release notes: ${e.message}")
            }
        }
        return notes
    }

    /**
     * combine emits only after every one of the four flows has emitted once, and recomputes only
     * on later upstream emissions. Until the first combined emission, subscribers see
     * checkingView.
     */
    private fun buildViewDataFlow(): StateFlow<FirmwareViewData> {
        return combine(
            firmwareUpdateState.changes(),
            firmwareUpdateState.statusFlow(),
            firmwareUpdateState.transferStatusFlow(),
            firmwareUpdateState.installStatusFlow()
        ) { change, firmwareStatus, transferStatus, installStatus ->
            logger.debug("firmware update states: $change, $firmwareStatus, $transferStatus, $installStatus")
            viewFor(change, firmwareStatus, transferStatus, installStatus)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), checkingView)
    }

    private fun viewFor(
        change: FirmwareUpdateState.FirmwareUpdateStateChange,
        firmwareStatus: FirmwareUpdateState.FirmwareStatus,
        transferStatus: FirmwareUpdateState.FirmwareTransferStatus,
        installStatus: FirmwareUpdateState.InstallStatus
    ): FirmwareViewData {
        // Branch order is the priority: a reset or download failure first, then a transfer
        // failure, then an install failure, then the done-but-idle case, then the downloading
        // screen. For example, a Failed download status together with a Failed transfer status
        // shows installErrorView, because the first branch wins.
        return when {
            change is FirmwareUpdateState.FirmwareUpdateStateChange.Reset || firmwareStatus is FirmwareUpdateState.FirmwareStatus.Failed -> {
                installErrorView
            }
            transferStatus is FirmwareUpdateState.FirmwareTransferStatus.Failed -> {
                mapVerificationErrorView(transferStatus.error)
            }
            installStatus is FirmwareUpdateState.InstallStatus.Failed -> {
                mapDownloadErrorView(installStatus.error)
            }
            // Matches only when the download status is Checking, the transfer is Idle and the
            // install is Done.
            firmwareStatus == FirmwareUpdateState.FirmwareStatus.Checking && transferStatus == FirmwareUpdateState.FirmwareTransferStatus.Idle && installStatus is FirmwareUpdateState.InstallStatus.Done -> {
                if (showCloseAction) installFailedView else readyForInstallationView
            }
            // Requires the latest change to be a downloaded state, because the title uses its
            // firmware version name. Any active stage then shows the downloading screen, which is
            // built anew on each evaluation.
            change is FirmwareUpdateState.FirmwareUpdateStateChange.FirmwareDownloadedState && (
                firmwareStatus == FirmwareUpdateState.FirmwareStatus.Downloading
                || transferStatus is FirmwareUpdateState.FirmwareTransferStatus.Verifying
                || transferStatus is FirmwareUpdateState.FirmwareTransferStatus.Transferring
                || installStatus == FirmwareUpdateState.InstallStatus.InProgress
            ) -> {
                FirmwareViewData(
                    title = TextResource(R.string.firmware_update_title_downloading, arrayListOf(change.firmware.versionName)),
                    description = TextResource(R.string.firmware_update_description),
                    secondaryAction = TextResource(R.string.common_cancel),
                    primaryButton = null
                )
            }
            else -> {
                checkingView
            }
        }
    }

    private fun mapDownloadErrorView(error: Throwable): FirmwareViewData {
        transferErrorView.copy(
            primaryButton = ButtonResource(
                TextResource(R.string.action_retry_again),
                onClick = {
                    rebootFailedAction?.invoke()
                }
            )
        )
        // transferErrorView carries whichever primary button rebootFailedAction last installed.
        val defaultView = transferErrorView

        if (error is ResultException) {
            // The result is cast to KeyturnerFirmwareUpdateResult. Any exception from the cast,
            // including a mismatched type, becomes null, and a null leads to the default view.
            val androidError = runCatching {
                error.result as KeyturnerFirmwareUpdateResult
            }.getOrNull()

            if (androidError != null) {

                // A binary mismatch is checked before the error code. It adds a dialog whose Yes
                // runs retryAction and whose No reports false, and the internal code is passed
                // into the message text.
                if (androidError.binaryMismatchError) {
                    return defaultView.copy(
                        dialog = ErrorDialogState(
                            title = TextResource(R.string.shared_error_erasing_title),
                            message = TextResource(
                                R.string.shared_error_erasing_message,
                                arrayListOf(androidError.internalErrorCode)
                            ),
                            primaryAction = TextResource(R.string.common_action_yes_please),
                            secondaryAction = TextResource(R.string.common_action_no_thanks),
                            onPrimary = {
                                retryAction?.invoke()
                            },
                            onSecondary = {
                                val result = selectResultListener()
                                result?.invoke(false)
                            }
                        )
                    )
                } else if (androidError.internalErrorCode == 35) {
                    // For this code only the primary button changes, so it calls
                    // verificationRetryAction. Other codes without a mismatch reach the final
                    // return.
                    return defaultView.copy(
                        primaryButton = ButtonResource(
                            TextResource(R.string.action_retry_again),
                            onClick = {
                                verificationRetryAction?.invoke()
                            }
                        )
                    )
                }
            } else {
                return defaultView
            }
        }
        return defaultView
    }

    /**
     * A FirmwareVerificationException adds a dialog whose primary action reboots the device and
     * whose secondary action reports false. Any other error gets the plain verificationErrorView.
     */
    private fun mapVerificationErrorView(error: Throwable): FirmwareViewData {
        if (error is FirmwareVerificationException) {
            return verificationErrorView.copy(
                dialog = ErrorDialogState(
                    title = TextResource(R.string.shared_error_rebooting_title),
                    message = TextResource(R.string.shared_error_rebooting_message),
                    primaryAction = TextResource(R.string.shared_error_rebooting_button),
                    secondaryAction = TextResource(R.string.common_action_no_thanks),
                    onPrimary = {
                        rebootDevice()
                    },
                    onSecondary = {
                        val result = selectResultListener()
                        result?.invoke(false)
                    }
                )
            )
        }
        return verificationErrorView
    }

    /**
     * Picks the listener for a result and clears the fallback flag as a side effect, so a second
     * call in a row sees no pending fallback.
     */
    private fun selectResultListener(): ((Boolean) -> Unit)? {
        // The flag is read before it is cleared; otherwise the fallback branch could never be
        // taken.
        val isFallback = firmwareUpdateState.isFallbackPending()
        firmwareUpdateState.clearFallbackPending()
        // For example, showCloseAction false with a fallback pending gives fallbackResultListener.
        // showCloseAction true gives resultListener even when the flag was set, and the flag is
        // still cleared.
        return when {
            showCloseAction -> resultListener
            isFallback -> fallbackResultListener
            else -> resultListener
        }
    }

    /**
     * The update blocks as the screen's expandable process steps, in the same order: an empty or
     * hidden stage is idle, a progress stage is in progress (its share follows the block's),
     * and a stage with texts shows them as errors.
     */
    val processStepsFlow: StateFlow<List<ExpandableProcessStepData>> = blocksFlow
        .map { blocks -> blocks.map { it.toProcessStep() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Builds one process step per block. Its drawable and state flows start eagerly in
     * viewModelScope and keep collecting for the scope's lifetime.
     */
    private fun UpdateBlock.toProcessStep(): ExpandableProcessStepData {
        // Remembers the last content seen for this step, so its relay job can be cancelled when
        // the content moves to another instance.
        var shown: UpdateBlock.Content? = null
        // Image values are cast to FlowComponent; a value of any other type would throw here.
        return ExpandableProcessStepData(
            leftDrawable = image.map { it as FlowComponent }
                .stateIn(viewModelScope, SharingStarted.Eagerly, image.value as FlowComponent),
            title = title,
            subSteps = listOfNotNull(subtitle),
            state = content.map { next ->
                shown?.takeIf { it !== next }?.let { progressJobs.remove(it)?.cancel() }
                // When the next content is the same instance, such as the shared transfer
                // progressBlock, its job is not removed here. toProcessState then replaces it and
                // cancels the old job through the value returned by put.
                shown = next
                next.toProcessState()
            }
                .stateIn(viewModelScope, SharingStarted.Eagerly, content.value.toProcessState()),
        )
    }

    /**
     * Progress becomes InProgress with a job that copies the content's progress into the step;
     * Texts become Error; Empty, Hidden and any other content become Idle. The initial stateIn
     * value also calls this, so a Progress initial content launches a job twice, and the second
     * put cancels the first.
     */
    private fun UpdateBlock.Content.toProcessState(): ExpandableProcessStepData.ProcessState = when (this) {
        is UpdateBlock.Progress -> ExpandableProcessStepData.InProgress(indeterminate).also { step ->
            progressJobs.put(this, viewModelScope.launch { progress.collect { step.setProgressPercent(it) } })?.cancel()
        }
        is UpdateBlock.Texts -> ExpandableProcessStepData.Error(texts.toMutableList())
        else -> ExpandableProcessStepData.Idle
    }
}
