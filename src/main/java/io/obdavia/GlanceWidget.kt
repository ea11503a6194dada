package io.obdavia

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.glance.ColorFilter
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.Visibility
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionStartService
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.layout.wrapContentHeight
import androidx.glance.layout.wrapContentSize
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import androidx.glance.visibility
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import io.obdavia.glance_widget.interactions.GlanceUpdateDeviceStateWorker
import io.obdavia.glance_widget.interactions.LockActionService
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Glance app widget that copies this widget's stored Preferences into an injected settings object
 * and renders one of three layouts from it: a removed-device panel, a two-button warning prompt,
 * or the status panel with up to two action buttons. Action taps start LockActionService with
 * intents built in provideGlance. Cancel and refresh taps call the injected updater.
 */
class GlanceWidget : GlanceAppWidget() {

    /**
     * Parent job of scope. The scope runs on Dispatchers.Default and is handed to
     * WidgetStateDefinition for the preference stores it creates.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * stateDefinition's getter returns the WidgetStateDefinition object, so this cast succeeds.
     * Because that object is a singleton, each newly constructed GlanceWidget replaces the scope
     * set by any earlier instance.
     */
    init {
        (stateDefinition as? WidgetStateDefinition)?.setScope(scope)
    }

    /**
     * The Preferences that currentState reads inside provideContent come from the store this
     * definition creates for the widget's file key.
     */
    override val stateDefinition: GlanceStateDefinition<*>
        get() = WidgetStateDefinition

    @SuppressLint("RestrictedApi")
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Both dependencies come from the application-level Hilt component through the entry
        // points declared below, because this class is not itself injected.
        val state = EntryPointAccessors.fromApplication(
            context,
            WidgetStateEntryPoint::class.java
        ).getWidgetState()

        val actions = EntryPointAccessors.fromApplication(
            context,
            ActionEntryPoint::class.java
        ).getActions()

        // Glance re-runs this content when the widget's Preferences change. Each pass copies them
        // into state before any field is read.
        provideContent {
            val preferences = currentState<Preferences>()
            // This must come before every state read below. Without it, the values rendered would
            // be whatever the shared settings object held from an earlier pass.
            state.applyPreferences(preferences)

            // A true isLocked shows the removed panel and ignores any warning.
            if (state.isLocked) {
                showNoSuchDevice()
            } else {
                val warningType = state.warningType

                // The prompt needs a keyTurnerState. If a warning type is set but keyTurnerState
                // is null, this pass renders nothing.
                if (warningType != InteractiveWarningType.NONE) {
                    state.keyTurnerState?.let { keyTurnerState ->
                        val clearWarningIntent = Intent(context, LockActionService::class.java).apply {
                            putExtra("app_widget_id", state.firmwareLevel)
                            // Warning actions are sent with the NONE warning type
                            putExtra("warning_type", InteractiveWarningType.NONE.value)
                            putExtra("nuki_id", state.securityLevel)
                            putExtra("action", keyTurnerState.actionPositive)
                        }

                        showWarningContent(
                            title = HtmlTextHelper.getString(context, keyTurnerState.title),
                            description = HtmlTextHelper.getText(context, keyTurnerState.description).toString(),
                            cancel = { scope.launch { actions.cancelWarning(id) } },
                            clearWarningIntent
                        )
                    }
                } else {
                    // optionalValue is a string resource id. When it is null, statusText stays
                    // null, and the status line below is hidden but keeps its space.
                    val label = state.optionalValue?.let { context.getString(it) }
                    // batteryLevel is passed to getString as a resource id. Any value of zero or
                    // below, for example 0, selects the defaultDeviceState string instead.
                    val batteryLabel = if (state.batteryLevel <= 0)
                        context.getString(LabelRes.defaultDeviceState)
                    else
                        context.getString(state.batteryLevel)

                    // This is the left button's intent. warning_type comes from lockingRotation
                    // and action from deviceGeneration. When deviceGeneration is null, the action
                    // extra is null, but no left button is drawn in that case.
                    val lockActionPendingIntent = Intent(context, LockActionService::class.java).apply {
                        putExtra("app_widget_id", state.firmwareLevel)
                        putExtra(
                            "warning_type",
                            state.lockingRotation.value
                        )
                        putExtra("nuki_id", state.securityLevel)
                        putExtra("action", state.deviceGeneration?.action)
                    }

                    // This is the right button's intent, built the same way. warning_type comes
                    // from timeZoneLabel and action from deviceType, the same object that decides
                    // whether the right button appears.
                    val unlockActionPendingIntent = Intent(context, LockActionService::class.java).apply {
                        putExtra("app_widget_id", state.firmwareLevel)
                        putExtra(
                            "warning_type",
                            state.timeZoneLabel.value
                        )
                        putExtra("nuki_id", state.securityLevel)
                        putExtra("action", state.deviceType?.action)
                    }

                    // An unlatchDuration of -1 becomes a null first argument to BatteryLevel.
                    // Other values are divided by 100, so 4500 becomes 45.0f. The battery row
                    // appears only when isPaired is true.
                    showWidgetContent(
                        nukiId = state.securityLevel,
                        deviceName = state.serialNumber,
                        deviceState = batteryLabel,
                        statusText = label,
                        showBattery = state.isPaired,
                        batteryInfo = BatteryLevel(
                            if (state.unlatchDuration != -1) state.unlatchDuration / 100.0f else null,
                            state.isOptimizedLocking,
                            state.isDstEnabled
                        ),
                        lastUpdateText = state.deviceName,
                        leftButton = state.deviceGeneration,
                        leftActionIntent = lockActionPendingIntent,
                        rightActionIntent = unlockActionPendingIntent,
                        rightButton = state.deviceType,
                        showLoading = {
                            GlobalScope.launch { actions.showLoading(id) }
                            GlanceUpdateDeviceStateWorker.enqueueUpdate(context, state.securityLevel, id)
                        }
                    )
                }
            }
        }
    }

    /**
     * Draws a bold one-line title, a description of at most two lines, and a bottom row with
     * cancel and confirm icon buttons. Cancel runs the given lambda in-process. Confirm starts the
     * service with actionIntent.
     */
    @SuppressLint("RestrictedApi")
    @Composable
    fun showWarningContent(
        title: String,
        description: String,
        cancel: () -> Job,
        actionIntent: Intent
    ) {
        Box(
            modifier = GlanceModifier
                .wrapContentSize()
                .background(ImageProvider(IconRes.widgetBackground))
        ) {
            Column(
                modifier = GlanceModifier
                    .padding(16.dp)
            ) {
                Text(
                    modifier = GlanceModifier.fillMaxWidth(),
                    text = title,
                    style = TextStyle(
                        color = ColorProvider(DimenRes.textPrimary),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    maxLines = 1
                )
                Spacer(modifier = GlanceModifier.height(16.dp))
                Text(
                    modifier = GlanceModifier.wrapContentSize().fillMaxWidth(),
                    text = description,
                    style = TextStyle(
                        color = ColorProvider(DimenRes.textDescription),
                        fontSize = 16.sp
                    ),
                    maxLines = 2
                )
                // This weighted spacer takes the leftover height, which keeps the button row at
                // the bottom of the column.
                Spacer(modifier = GlanceModifier.defaultWeight())
                Row(
                    modifier = GlanceModifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                ) {
                    // Both buttons carry defaultWeight, so they split the row width evenly around
                    // the 4dp spacer. A null label makes each button icon-only.
                    showWidgetButton(
                        icon = IconRes.cancelIcon,
                        label = null,
                        backgroundColor = DimenRes.cancelButtonBackground,
                        iconColor = DimenRes.cancelIconTint,
                        modifier =
                            GlanceModifier
                                .clickable { cancel() }
                                .height(36.dp)
                                .width(60.dp)
                                .defaultWeight(),
                    )

                    Spacer(modifier = GlanceModifier.width(4.dp))
                    showWidgetButton(
                        icon = IconRes.actionIcon,
                        label = null,
                        backgroundColor = DimenRes.actionButtonBackground,
                        iconColor = DimenRes.actionIconTint,
                        modifier =
                            GlanceModifier
                                .clickable(actionStartService(actionIntent))
                                .height(36.dp)
                                .width(60.dp)
                                .defaultWeight()
                    )
                }
            }
        }
    }

    /**
     * Status panel. The top block is a refresh target. Below it come an optional status line, a
     * battery and last-update row, and a row of zero to two buttons. When both buttons are absent,
     * the logo image takes their place.
     */
    @SuppressLint("RestrictedApi")
    @Composable
    fun showWidgetContent(
        nukiId: Int,
        deviceName: String,
        deviceState: String,
        statusText: String?,
        showBattery: Boolean,
        batteryInfo: BatteryLevel,
        lastUpdateText: String,
        leftButton: WidgetButtonData?,
        leftActionIntent: Intent,
        rightActionIntent: Intent,
        rightButton: WidgetButtonData?,
        showLoading: () -> Unit,
    ) {
        Box(
            modifier = GlanceModifier
                .wrapContentSize()
                .background(ImageProvider(IconRes.widgetBackground))
        ) {
            Box(
                modifier = GlanceModifier
                    .padding(16.dp)
            ) {
                Column {
                    // Tapping the name, refresh icon or state text calls showLoading. The status
                    // line and the button rows sit outside this clickable column.
                    Column(
                        modifier = GlanceModifier.clickable(rippleOverride = -1) { showLoading() }
                    ) {
                        Row(
                            modifier = GlanceModifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = deviceName,
                                style = TextStyle(
                                    color = ColorProvider(DimenRes.textSecondary),
                                    fontSize = 12.sp
                                ),
                                maxLines = 1,
                                modifier = GlanceModifier.defaultWeight()
                            )

                            Spacer(modifier = GlanceModifier.width(4.dp))
                            Image(
                                provider = ImageProvider(IconRes.refreshIcon),
                                contentDescription = LocalContext.current.getString(LabelRes.refreshDescription),
                                modifier = GlanceModifier.width(17.dp).height(19.dp)
                            )
                        }

                        // The first character is title-cased with the default locale, so "locked"
                        // becomes "Locked". A text that already starts with an uppercase letter or
                        // a non-letter is unchanged.
                        Text(
                            text = deviceState.replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                            },
                            style = TextStyle(
                                color = ColorProvider(DimenRes.textPrimary),
                                fontSize = 16.sp
                            ),
                            maxLines = 1
                        )
                    }

                    // Invisible rather than Gone keeps this line's height, so the rows below stay
                    // in place whether or not a status is shown.
                    Text(
                        text = statusText ?: "",
                        modifier = GlanceModifier.visibility(
                            if (statusText != null) Visibility.Visible else Visibility.Invisible
                        ),
                        style = TextStyle(
                            color = ColorProvider(DimenRes.textSecondary),
                            fontSize = 16.sp
                        ),
                        maxLines = 1
                    )
                    Spacer(modifier = GlanceModifier.height(4.dp))
                    Row(
                        modifier = GlanceModifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The battery indicator is drawn only when showBattery is true. The
                        // weighted spacer pushes lastUpdateText to the right edge in both cases.
                        if (showBattery) {
                            BatteryIndicator(batteryInfo)
                        }
                        Spacer(modifier = GlanceModifier.defaultWeight())
                        Text(
                            text = lastUpdateText,
                            style = TextStyle(
                                color = ColorProvider(DimenRes.textSecondary),
                                fontSize = 12.sp
                            )
                        )
                    }
                    Spacer(modifier = GlanceModifier.height(4.dp))
                    // Each button takes defaultWeight. One button fills the row, and two share it
                    // equally.
                    Row(modifier = GlanceModifier.fillMaxWidth()) {
                        if (leftButton != null) {
                            showWidgetButton(
                                icon = leftButton.icon,
                                label = leftButton.label,
                                modifier = GlanceModifier
                                    .defaultWeight()
                                    .clickable(actionStartService(leftActionIntent, true))
                            )
                        }
                        // The 4dp gap is added only when both buttons are present, so a single
                        // button has no stray margin.
                        if (rightButton != null && leftButton != null) {
                            Spacer(modifier = GlanceModifier.width(4.dp))
                        }
                        if (rightButton != null) {
                            showWidgetButton(
                                icon = rightButton.icon,
                                label = rightButton.label,
                                modifier = GlanceModifier
                                    .defaultWeight()
                                    .clickable(actionStartService(rightActionIntent, true))
                            )
                        }
                    }
                    // This fills the space left by the missing button row.
                    if (leftButton == null && rightButton == null) {
                        showNukiLogo()
                    }
                }
            }
        }
    }

    /**
     * Fixed 158dp panel. The title sits at the top, and the logo is pushed to the bottom by a
     * full-height, bottom-aligned column.
     */
    @SuppressLint("RestrictedApi")
    @Composable
    fun showNoSuchDevice() = Box(
        GlanceModifier
            .padding(16.dp)
            .height(158.dp)
            .background(ImageProvider(IconRes.widgetBackground))
    ) {
        Column {
            // This title is a literal string, not a string resource.
            Text(
                text = "Device removed",

                style = TextStyle(
                    color = ColorProvider(DimenRes.textPrimary),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                ),
                modifier = GlanceModifier.padding(top = 13.dp),
                maxLines = 1
            )
            Column(
                modifier = GlanceModifier.fillMaxHeight(),
                verticalAlignment = Alignment.Bottom
            ) {
                showNukiLogo()
            }
        }
    }

    /**
     * Adds 30dp of space, then the widgetBackground drawable stretched to full width in its own
     * row.
     */
    @Composable
    fun showNukiLogo() {
        Spacer(modifier = GlanceModifier.height(30.dp))
        Row(modifier = GlanceModifier.fillMaxWidth()) {
            Image(
                ImageProvider(IconRes.widgetBackground),
                contentDescription = null,
                modifier = GlanceModifier.fillMaxWidth()
            )
        }
    }

    /**
     * Rounded, weighted button body. The icon is tinted with iconColor, or with textPrimary when
     * iconColor is null. label is a string resource id resolved through the Glance context. If
     * both icon and label are null, only the two 6dp spacers remain.
     */
    @SuppressLint("RestrictedApi")
    @Composable
    fun showWidgetButton(
        icon: Int?,
        label: Int?,
        modifier: GlanceModifier,
        backgroundColor: Int = DimenRes.buttonBackground,
        iconColor: Int? = null
    ) {
        // The caller's modifier comes first, so its weight and clickable apply to the whole
        // rounded box. Height wraps the content.
        Box(
            modifier = modifier.wrapContentHeight().cornerRadius(11.dp).background(backgroundColor)
        ) {
            val context = LocalContext.current
            Column(
                modifier = GlanceModifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = GlanceModifier.height(6.dp))
                if (icon != null) {
                    Image(
                        provider = ImageProvider(icon),
                        contentDescription = "lock icon",
                        modifier = GlanceModifier.size(21.dp),
                        colorFilter = ColorFilter.tint(ColorProvider(iconColor ?: DimenRes.textPrimary))
                    )
                }
                if (label != null) {
                    Spacer(modifier = GlanceModifier.height(4.dp))
                    Text(
                        text = context.getString(label),
                        style = TextStyle(
                            color = ColorProvider(DimenRes.buttonText),
                            fontSize = 12.sp
                        ),
                        maxLines = 1,
                        modifier = GlanceModifier.padding(horizontal = 3.dp)
                    )
                }
                Spacer(modifier = GlanceModifier.height(6.dp))
            }
        }
    }

    /**
     * Hilt entry point that exposes the settings object to this widget.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WidgetStateEntryPoint {
        fun getWidgetState(): SmartLockSettings
    }

    /**
     * Hilt entry point that exposes the updater used for the cancel and refresh taps.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ActionEntryPoint {
        fun getActions(): GlanceWidgetUpdater
    }

    /**
     * Preferences-backed state definition shared by every GlanceWidget instance. Both methods
     * resolve the same preferences file named by fileKey.
     */
    object WidgetStateDefinition : GlanceStateDefinition<Preferences> {
        /**
         * This stays null until a GlanceWidget is constructed. Afterwards it holds the scope of
         * the most recently constructed instance.
         */
        private var scope: CoroutineScope? = null

        /**
         * When a scope is set, the store is created on it. Otherwise the factory's default scope
         * is used.
         */
        override suspend fun getDataStore(context: Context, fileKey: String) =
            scope?.let { scope ->
                PreferenceDataStoreFactory.create(scope = scope) {
                    context.preferencesDataStoreFile(fileKey)
                }
            } ?: PreferenceDataStoreFactory.create { context.preferencesDataStoreFile(fileKey) }

        /**
         * Returns the same file that getDataStore opens for this fileKey.
         */
        override fun getLocation(context: Context, fileKey: String) =
            context.preferencesDataStoreFile(fileKey)

        fun setScope(scope: CoroutineScope) {
            this.scope = scope
        }
    }
}
