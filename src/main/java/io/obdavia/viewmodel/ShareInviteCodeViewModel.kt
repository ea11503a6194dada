/*
 * Drives the invite-code screen. initialize stores the code and device type, tracks the invite
 * event, and on ioDispatcher renders a QR code of the invite link and publishes the Done and Share
 * buttons. The code, the QR bitmap and a spaced-out spoken form reach the UI through
 * inviteCodeDataFlow. Done emits on rmaConfirmedFlow and Share posts the share text. When opened
 * from the checklist, the cached authorization is loaded, and its capability decides whether the
 * remote-access bottom sheet state is emitted or cleared; that choice also sets or clears the
 * loading flag.
 */
package io.obdavia.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.google.zxing.WriterException
import io.obdavia.ButtonsData
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.AuthRepository3
import io.obdavia.Authorization
import io.obdavia.Authorization2
import com.google.zxing.BarcodeFormat
import io.obdavia.BaseViewModel
import io.obdavia.ButtonResource
import io.obdavia.ButtonStyle
import io.obdavia.DeviceCapabilities
import io.obdavia.DeviceCapabilities.Capability
import com.google.zxing.EncodeHintType
import io.obdavia.MutableLiveData2
import io.obdavia.R
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.obdavia.ResourceIds9
import io.obdavia.TextResource
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel.Role
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * ioDispatcher runs the QR rendering, button emission, cache lookup and Done event, while the
 * sheet updates run on viewModelScope's own dispatcher.
 */
class ShareInviteCodeViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    val authRepo: AuthRepository3
) : BaseViewModel() {

    /**
     * Set only when QR encoding succeeds; otherwise it stays null, InviteCodeData carries null and
     * onCleared has nothing to recycle.
     */
    private var qrCodeBitmap: Bitmap? = null

    /**
     * Loaded only when initialize gets isOriginChecklist true; while it is null, updateRmaState
     * does nothing.
     */
    private var device: Authorization? = null

    private val logger: Logger = TaggedLogger.getLogger(ShareInviteCodeViewModel::class.java, "ui")

    /**
     * Empty until initialize runs; the QR link, share text and Done buttons all read it, so
     * initialize must come first.
     */
    private var inviteCode: String = ""

    private var deviceType = 0

    data class InviteCodeData(
        val inviteCode: String,
        val qrCodeBitmap: Bitmap?,
        val inviteCodeContentDescription: String
    )

    /**
     * Holds null until generateQRCode emits, so collectors must handle the state before the code
     * is ready.
     */
    private val inviteCodeData: MutableStateFlow<InviteCodeData?> = MutableStateFlow(null)
    val inviteCodeDataFlow: StateFlow<InviteCodeData?> = inviteCodeData

    private val screenState = MutableStateFlow(ButtonsData())
    val screenStateFlow: StateFlow<ButtonsData> = screenState

    private val snackbarEvents = MutableLiveData2<TextResource>()
    val snackbarMessages: LiveData<TextResource> = snackbarEvents

    /** The text to share, each time the user asks to share the code. */
    private val shareTextEvents = MutableLiveData2<TextResource>()
    val loadingLiveData: LiveData<TextResource> = shareTextEvents

    /**
     * No replay: a Done click emitted while nothing collects is dropped, not kept for later
     * collectors.
     */
    private val rmaConfirmed = MutableSharedFlow<Boolean>()
    val rmaConfirmedFlow = rmaConfirmed.asSharedFlow()

    /**
     * Carries the device's nukiId with the role to open the next screen in.
     */
    private val navigationEvents = MutableLiveData2<Pair<Int, Role>>()
    val navigationEventsLiveData: LiveData<Pair<Int, Role>> = navigationEvents

    private val isLoading = MutableLiveData2(false)
    val isLoadingLiveData: LiveData<Boolean> = isLoading

    /**
     * null means no sheet; a state with isRmaVisible false keeps the sheet's data while it is
     * hidden.
     */
    private val bottomSheetState: MutableStateFlow<BottomSheetState?> = MutableStateFlow(null)
    val bottomSheetStateFlow = bottomSheetState.asStateFlow()

    /** Where back leads from inside the invite graph: out of the invite steps, back to the list. */
    val navigationTarget: Int = R.id.action_invite_done

    fun initialize(code: String, nukiId: Int, deviceType: Int, isOriginChecklist: Boolean) {
        this.inviteCode = code
        this.deviceType = deviceType

        // blockingGet blocks the thread, so the lookup stays on ioDispatcher; updateRmaState runs
        // only after device is assigned.
        viewModelScope.launch(ioDispatcher) {
            if (isOriginChecklist) {
                device = authRepo.getCachedItem(nukiId).blockingGet()
                updateRmaState()
            }
        }

        // The QR and button coroutines start without waiting for the cache lookup, so the order in
        // which these finish is not fixed.
        Analytics.trackEvent(nukiId, AnalyticsEvent2.INVITE_USERS, false)
        generateQRCode()
        generateButtons()
    }

    private fun generateButtons() {
        viewModelScope.launch(ioDispatcher) {
            // A StateFlow keeps only the latest value, so this replaces the default empty
            // ButtonsData.
            screenState.emit(
                ButtonsData(
                    primary = ButtonResource(
                        text = TextResource(ResourceIds14.done),
                        onClick = ::onDoneClick
                    ),
                    secondary = ButtonResource(
                        text = TextResource(ResourceIds14.share),
                        style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                        onClick = ::generateShareTextData
                    )
                )
            )
        }
    }

    // Separates the characters so screen readers spell the code out
    private fun formatInviteCode(inviteCode: String): String = inviteCode.toCharArray().joinToString(" ")


    private fun generateQRCode() {
        viewModelScope.launch(ioDispatcher) {
            try {
                val writer = QRCodeWriter()

                val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)

                hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
                // Two modules of quiet zone around the code so scanners can find its edges.
                hints[EncodeHintType.MARGIN] = 2

                // Requested width and height in pixels; the encoder fits the matrix, quiet zone
                // included, into this size.
                val qrCodeSize = 400
                val bitMatrix = writer.encode(
                    "https://share.example/invite/$inviteCode",
                    BarcodeFormat.QR_CODE,
                    qrCodeSize,
                    qrCodeSize,
                    hints
                )

                val width = bitMatrix.width
                val height = bitMatrix.height
                val pixels = IntArray(width * height)
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        // Row-major order matching setPixels with stride width; set modules become
                        // opaque black and the rest opaque white. For example, with width 400,
                        // point (3, 2) lands at index 2 × 400 + 3 = 803.
                        pixels[y * width + x] = if (bitMatrix.get(x, y)) BLACK else 0xFFFFFFFF.toInt()
                    }
                }

                qrCodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                    setPixels(pixels, 0, width, 0, 0, width, height)
                }
            } catch (exception: WriterException) {
                // Only WriterException is caught; the data below is still emitted, then with a
                // null bitmap.
                logger.error("error while generating invite qr code: ${exception.message}")
            }

            // Runs on success and failure alike; e.g. code "AB12" gives the spoken form "A B 1 2".
            inviteCodeData.emit(
                InviteCodeData(
                    inviteCode,
                    qrCodeBitmap,
                    formatInviteCode(inviteCode)
                )
            )
        }
    }

    fun generateShareTextData() {
        // postValue lets any thread call this; the code is passed as both format arguments of the
        // share text.
        shareTextEvents.postValue(
            TextResource(
                resId = ResourceIds14.share_invite_text,
                args = listOf(
                    inviteCode,
                    inviteCode
                )
            )
        )
    }

    // Maps the device type to the resource of its label
    fun getDeviceTypeLabel(): Int {
        // Narrowing keeps only the low 8 bits, so 258 becomes 2 and gets the type 2 label, while 4
        // falls to the other label.
        val deviceType = deviceType.toByte()
        return when (deviceType.toInt()) {
            2 -> ResourceIds3.device_type_2
            3 -> ResourceIds3.device_type_3
            1 -> ResourceIds3.device_type_1
            else -> ResourceIds3.device_type_other
        }
    }

    fun onDoneClick() {
        viewModelScope.launch(ioDispatcher) {
            // Emits true on every click; the screen reacts through rmaConfirmedFlow.
            rmaConfirmed.emit(true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The recycled check keeps recycle from being called twice on the same bitmap.
        qrCodeBitmap?.let {
            if (it.isRecycled.not()) {
                it.recycle()
            }
        }
    }

    private suspend fun showBottomSheet(device: Authorization) {

        val state = BottomSheetState(
            imageId = ResourceIds9.rma_bottom_sheet_image,
            title = TextResource(ResourceIds14.rma_bottom_sheet_title, isHtml = true),
            description = TextResource(ResourceIds14.rma_bottom_sheet_description),
            removeAccessButtonText = TextResource(ResourceIds14.rma_bottom_sheet_remove_access),
            onRemoveAccess = ::dismissBottomSheet,
            goBackToGoText = TextResource(ResourceIds14.rma_bottom_sheet_go_back),
            onGoBackToGo = {
                navigationEvents.postValue(Pair(device.nukiId, Role.CREATE_INVITATION))
            }
        )

        // The loading flag goes up together with the sheet and is cleared by hideBottomSheet.
        isLoading.postValue(true)
        bottomSheetState.emit(state)
    }

    private suspend fun hideBottomSheet() {
        isLoading.postValue(false)
        bottomSheetState.emit(null)
    }


    fun updateRmaState() {
        viewModelScope.launch {
            device?.let { device ->
                when (DeviceCapabilities.capabilityOf(Authorization2.factory.create(device))) {
                    Capability.GO_REMOTE_ACCESS -> showBottomSheet(device)
                    Capability.NONE -> hideBottomSheet()
                    else -> {}
                }
            }
        }
    }

    /**
     * Serves as the remove-access action; it keeps the state, so displayRMABottomSheet can show
     * the same sheet again.
     */
    fun dismissBottomSheet() {
        viewModelScope.launch {
            // Only an existing state is toggled; with no sheet state this call does nothing.
            bottomSheetState.value?.let {
                bottomSheetState.emit(it.copy(isRmaVisible = false))
            }
        }
    }

    fun displayRMABottomSheet() {
        viewModelScope.launch {
            // Needs a state set by showBottomSheet; before that, or after hideBottomSheet, nothing
            // is shown.
            bottomSheetState.value?.let {
                bottomSheetState.emit(it.copy(isRmaVisible = true))
            }
        }
    }

    companion object {
        /**
         * Opaque black in ARGB, the colour for set QR modules.
         */
        private const val BLACK = 0xFF000000.toInt()
    }

    /**
     * The remote-access sheet for Go devices: its image and texts, the remove-access and back-to-Go
     * buttons with their actions, and whether the sheet is shown.
     */
    data class BottomSheetState(
        val imageId: Int,
        val title: TextResource,
        val description: TextResource,
        val removeAccessButtonText: TextResource,
        val onRemoveAccess: () -> Unit,
        val goBackToGoText: TextResource,
        val onGoBackToGo: () -> Unit,
        val isRmaVisible: Boolean = true,
    )

}
