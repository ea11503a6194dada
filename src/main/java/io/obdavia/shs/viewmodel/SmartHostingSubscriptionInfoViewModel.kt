/*
 * Loads a device's subscription status off the main thread and turns it into one of two screen
 * models for the UI. `init` fetches the status through `shopService`, shows an error dialog and
 * stops if that fails, checks the device's authorization region, then builds the screen data and
 * emits it to `contentFlow`. The button and toolbar callbacks inside that screen data do not act
 * on the UI themselves. They emit onto the navigation, message and finish shared flows, which the
 * screen collects. The error dialog ends the screen through the same finish flow.
 */
package io.obdavia.shs.viewmodel

import io.obdavia.AnalyticsEvent2
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.ButtonResource
import io.obdavia.ButtonStyle
import io.obdavia.ButtonsData
import io.obdavia.DialogState
import io.obdavia.FeatureInfoListScreenData
import io.obdavia.ImageComponent
import io.obdavia.LayoutStyle
import io.obdavia.ListItemData
import io.obdavia.NukiServiceOverviewScreenData
import io.obdavia.R
import io.obdavia.ScreenData
import io.obdavia.SecondaryButtonData
import io.obdavia.ShopService
import io.obdavia.shs.model.SubscriptionStatus
import io.obdavia.TextResource
import io.obdavia.TimeUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * `ioDispatcher` runs the blocking status request and both authorization lookups, so the
 * coroutines launched on `viewModelScope` only wait on it instead of doing that work themselves.
 */
class SmartHostingSubscriptionInfoViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    val shopService: ShopService,
) : BaseViewModel() {

    /**
     * Starts as null and stays null if loading fails, so the UI has no content until `init`
     * completes successfully.
     */
    private val contentState = MutableStateFlow<ScreenData?>(null)
    val contentFlow: StateFlow<ScreenData?> = contentState.asStateFlow()

    /**
     * A shared flow with no replay, so a navigation event emitted while nothing is collecting is
     * not delivered later.
     */
    private val navigationEvents =
        MutableSharedFlow<SmartHostingSubscriptionActivityViewModel.NavigationAction>()
    val navigationFlow: SharedFlow<SmartHostingSubscriptionActivityViewModel.NavigationAction> =
        navigationEvents.asSharedFlow()

    private val messageEvents = MutableSharedFlow<TextResource>()
    val messageFlow: SharedFlow<TextResource> = messageEvents.asSharedFlow()

    /**
     * Only ever emits true; collectors treat any emission as a request to close the screen.
     */
    private val finishEvents: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val finishFlow: SharedFlow<Boolean> = finishEvents.asSharedFlow()

    private val logger: Logger = TaggedLogger.getLogger(SmartHostingSubscriptionInfoViewModel::class.java, "ui")

    /**
     * A state flow, so the last dialog stays available to a collector that subscribes late;
     * nothing here resets it to null.
     */
    private val errorDialogState = MutableStateFlow<DialogState?>(null)
    val errorDialogFlow: StateFlow<DialogState?> = errorDialogState.asStateFlow()

    /**
     * Computed once from the default locale when the view model is created and sent with every
     * status request.
     */
    private var localeTag = "${Locale.getDefault().language}-${Locale.getDefault().country}"

    private fun finish() {
        viewModelScope.launch {
            finishEvents.emit(true)
        }
    }

    /**
     * Both the close button and dismissing the dialog finish the screen, so a failed load always
     * leads out of the screen.
     */
    private fun showErrorDialog() {
        viewModelScope.launch {
            errorDialogState.emit(
                DialogState(
                    message = TextResource(R.string.a_error_unknown_error),
                    negativeButtonText = TextResource(R.string.a_general_close),
                    negativeButtonFunction = { finish() },
                    onDismissFunction = { finish() }
                )
            )
        }
    }

    /**
     * A status of exactly "inactive" produces an enrollment offer screen; any other status string
     * produces the feature list screen with a status hint.
     */
    private fun buildStatusState(
        nukiId: Int,
        startedFromChecklist: Boolean,
        remoteAccessIncluded: Boolean,
        subscriptionStatus: SubscriptionStatus,
    ): ScreenData {
        // Only the checklist entry point gets this extra link button; it records the analytics
        // event with true and then closes the screen.
        val actionStateImage = if (startedFromChecklist) {
            ButtonResource(
                text = TextResource(R.string.li2_shs_success_screen_button),
                onClick = {
                    Analytics.logEvent(nukiId, AnalyticsEvent2.SMART_HOSTING_SUBSCRIPTION, true)
                    finish()
                }
            )
        } else {
            null
        }

        if (subscriptionStatus.status == "inactive") {
            // Uses the default locale's currency format with 0 to 2 fraction digits, so a price of
            // 9 prints without decimals while 9.99 keeps both digits.
            val formatter = NumberFormat.getCurrencyInstance()
            formatter.maximumFractionDigits = 2
            formatter.minimumFractionDigits = 0
            formatter.currency = Currency.getInstance(subscriptionStatus.currency)
            val formattedPrice = formatter.format(subscriptionStatus.price)

            // Use a different description when the screen is opened via SHS subscription checklist.
            val description = if (startedFromChecklist) {
                // The checklist variant is plain text, while the normal variant is rendered as
                // HTML; both receive the same "15%" argument.
                TextResource(
                    resId = R.string.li2_shs_info_popup_text_checklist,
                    args = arrayListOf("15%"),
                    isHtml = false
                )
            } else {
                TextResource(
                    resId = R.string.li2_shs_info_popup_text,
                    args = arrayListOf("15%"),
                    isHtml = true
                )
            }

            // The toolbar info handler is null for the checklist entry and opens the info text
            // otherwise.
            val infoButtonClicked = if (startedFromChecklist) {
                null
            } else {
                { openLink(TextResource(R.string.a_settings_sh_info_text)) }
            }

            return NukiServiceOverviewScreenData(
                title = TextResource(R.string.li2_shs_info_popup_title, isHtml = true),
                onToolbarBack = { finish() },
                backgroundImage = R.drawable.bg_settings_sh,
                icon = R.drawable.logo_nuki_smart_hosting_outlined_green,
                screenTitle = R.string.a_settings_sh_button,
                description = description,
                onToolbarInfoButtonClick = infoButtonClicked,
                buttonsData = ButtonsData(
                    primary = ButtonResource(
                        text = TextResource(R.string.a_settings_sh_button_enroll),
                        style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                        onClick = { navigate(SmartHostingSubscriptionActivityViewModel.NavigationAction.PURCHASE) }
                    ),
                    secondary = ButtonResource(
                        text = TextResource(R.string.a_settings_sh_button_enroll_code),
                        onClick = { navigate(SmartHostingSubscriptionActivityViewModel.NavigationAction.REDEEM_CODE) }
                    ),
                    link = actionStateImage,
                ),
                bottomNote = TextResource(
                    resId = R.string.a_settings_sh_price_info,
                    args = arrayListOf(formattedPrice),
                    isHtml = true,
                ),
            )
        } else {
            // Logged with false every time a non-inactive screen is built, in contrast to the true
            // logged from the checklist button.
            Analytics.logEvent(nukiId, AnalyticsEvent2.SMART_HOSTING_SUBSCRIPTION, false)

            val statusMessage = mapStatusMessage(subscriptionStatus)
            // Becomes `msToResetViewAfterIdle` below; a payment-pending status gets its own
            // timeout.
            val duration = timeoutFor(subscriptionStatus)

            // `listOfNotNull` drops the remote-access entry when it is null, so the list holds 5
            // items for EU authorizations and 4 otherwise.
            val features = listOfNotNull(
                ListItemData(
                    iconId = R.drawable.nuki_24,
                    title = TextResource(R.string.a_settings_lite_benefit_1_headline),
                    description = TextResource(R.string.a_settings_sh_benefit_1_description),
                ),
                if (remoteAccessIncluded) {
                    ListItemData(
                        iconId = R.drawable.ic_network_48,
                        title = TextResource(R.string.a_general_notification_network),
                        description = TextResource(R.string.a_settings_lite_benefit_2_description),
                    )
                } else {
                    null
                },
                ListItemData(
                    iconId = R.drawable.ic_smart_function_48,
                    title = TextResource(R.string.a_settings_sh_benefit_3_headline),
                    description = TextResource(R.string.a_settings_sh_benefit_3_description),
                ),
                ListItemData(
                    iconId = R.drawable.ic_info_circle_48,
                    title = TextResource(R.string.a_settings_sh_benefit_4_headline),
                    description = TextResource(R.string.a_settings_sh_benefit_4_description),
                ),
                ListItemData(
                    iconId = R.drawable.ic_shs_app_48,
                    title = TextResource(R.string.a_settings_sh_benefit_5_headline),
                    description = TextResource(R.string.a_settings_sh_benefit_5_description),
                ),
            )

            return FeatureInfoListScreenData(
                msToResetViewAfterIdle = duration,
                image = ImageComponent(
                    imageRes = R.drawable.logo_nuki_smart_hosting_outlined_green
                ),
                title = TextResource(R.string.a_settings_sh_headline),

                layoutStyle = LayoutStyle.DEFAULT,

                description = statusMessage,
                features = features,
                actionLayout = SecondaryButtonData(
                    title = TextResource(R.string.a_settings_device_information_button, isHtml = true),
                    onClick = {
                        openLink(TextResource(R.string.a_settings_sh_info_text))
                    }
                )
            )
        }
    }

    /**
     * Statuses other than trial, payment-pending and active give a null description; "inactive"
     * never reaches here because `buildStatusState` handles it first.
     */
    private fun mapStatusMessage(subscriptionStatus: SubscriptionStatus): TextResource? {
        return when (subscriptionStatus.status) {
            "trial" -> TextResource(R.string.a_settings_sh_trial_hint2, arrayListOf(subscriptionStatus.trialDays))
            "payment-pending" -> TextResource(R.string.a_settings_sh_payment_pending_hint)
            "active" -> TextResource(R.string.a_settings_sh_active_hint)
            else -> null
        }
    }

    private fun timeoutFor(subscriptionStatus: SubscriptionStatus): Long {
        return if (subscriptionStatus.status == "payment-pending") {
            TimeUtils.paymentPendingTimeout()
        } else {
            TimeUtils.defaultTimeout()
        }
    }

    /**
     * Returns null in two cases: when no authorization is stored for the id, and when the request
     * throws. The caller treats both the same way and shows the error dialog.
     */
    private suspend fun getSubscriptionInfo(nukiId: Int): SubscriptionStatus? {
        return withContext(ioDispatcher) {
            val authorization = AuthorizationStore.getById(nukiId) ?: return@withContext null

            try {
                // `execute()` runs synchronously, which is why it is wrapped in
                // `withContext(ioDispatcher)`.
                shopService.fetchSubscriptionStatus(
                    nukiId,
                    authorization.deviceType,
                    localeTag
                ).execute()
            } catch (e: Exception) {
                // Only the message is logged; the exception is swallowed, and the null return
                // tells the caller that the request failed.
                logger.error("Failed to fetch SHS status ${e.message}")
                null
            }
        }
    }

    private suspend fun isRemoteAccessIncluded(nukiId: Int): Boolean {
        return withContext(ioDispatcher) {
            // True only when the id resolves to the EU regional authorization; that decides
            // whether the remote-access feature row is shown.
            Authorization2.createFromNukiId(nukiId) is Authorization2.RegionalAuthorizationEu
        }
    }

    /**
     * Each call launches an independent load, and nothing prevents a second call from emitting
     * another screen.
     */
    fun init(nukiId: Int, startedFromChecklist: Boolean) {
        viewModelScope.launch {
            val subscriptionStatus = getSubscriptionInfo(nukiId)

            if (subscriptionStatus == null) {
                showErrorDialog()
                return@launch
            }

            // Checked only after a successful status fetch, because a failed fetch has already
            // returned above.
            val remoteAccessIncluded = isRemoteAccessIncluded(nukiId)

            val contentState = buildStatusState(
                nukiId = nukiId,
                startedFromChecklist = startedFromChecklist,
                remoteAccessIncluded = remoteAccessIncluded,
                subscriptionStatus = subscriptionStatus,
            )
            // The local `contentState` value shadows the property, so the qualified `this` is
            // needed to reach the state flow.
            this@SmartHostingSubscriptionInfoViewModel.contentState.emit(contentState)
        }
    }

    /**
     * Launched on `viewModelScope` so the non-suspending click callbacks can emit onto the
     * suspending shared flow.
     */
    private fun navigate(action: SmartHostingSubscriptionActivityViewModel.NavigationAction) {
        viewModelScope.launch {
            navigationEvents.emit(action)
        }
    }

    /**
     * Does not open anything itself; it sends the text resource to `messageFlow`, and the
     * collector of that flow decides how to present it.
     */
    private fun openLink(text: TextResource) {
        viewModelScope.launch {
            messageEvents.emit(text)
        }
    }
}
