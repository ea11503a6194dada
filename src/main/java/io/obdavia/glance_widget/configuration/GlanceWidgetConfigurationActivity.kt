/*
 * Runs the configuration screen for a Glance home-screen widget. On creation it reads the widget
 * id from the launching intent and gives the view model a GlanceAppWidgetManager. It then asks the
 * view model to load that widget and, in a coroutine, reads the widget's stored Glance preferences
 * into it. The Compose UI draws the view model's preview, settings rows, selector sheet and
 * loading flag as their streams emit. Save passes an updater from a Hilt entry point to the view
 * model, and the activity finishes when closeEvent delivers an unhandled result. A main-thread
 * scope runs the preference load and is cancelled in onDestroy.
 */
package io.obdavia.glance_widget.configuration

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import io.obdavia.AppTheme
import io.obdavia.AppTopBar
import io.obdavia.BaseActivity
import io.obdavia.ButtonStyle
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.GlanceAppWidgetManager
import io.obdavia.GlanceWidget
import io.obdavia.GlanceWidgetScreen
import io.obdavia.GlanceWidgetUpdater
import io.obdavia.PrimaryButton
import io.obdavia.R
import io.obdavia.HtmlTextHelper
import io.obdavia.SettingItem
import io.obdavia.SettingsItemComponent
import io.obdavia.ActionSetting
import io.obdavia.SwitchSetting
import io.obdavia.SettingActionSwitch
import io.obdavia.SettingsTitle
import io.obdavia.TextResource
import io.obdavia.SettingActionTitle
import io.obdavia.getString
import io.obdavia.verticalScrollbar
import io.obdavia.glance_widget.configuration.viewmodel.GlanceWidgetConfigurationActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import dagger.hilt.android.EntryPointAccessors

class GlanceWidgetConfigurationActivity : BaseActivity() {

    /**
     * Obtained through viewModels(), so the instance belongs to this activity and survives
     * configuration changes while the composables and observers below keep reading it.
     */
    private val viewModel: GlanceWidgetConfigurationActivityViewModel by viewModels()
    private val job = Job()
    /**
     * Work launched here runs on the main thread, and cancelling it through job in onDestroy stops
     * a preference load that has not finished.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    @Composable
    fun GlanceWidgetConfigurationContent() {
        // The initial value of null means the first frames pass a null preview to
        // GlanceWidgetScreen until previewState emits.
        val glanceWidgetPreviewState = viewModel.previewState.collectAsState(initial = null).value
        // The outer card fills the width with 20dp rounded corners, while the inner box wraps its
        // content so the preview keeps its own size and stays centred.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 16.dp, bottom = 16.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(R.color.card_background)),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(top = 16.dp, bottom = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                GlanceWidgetScreen(glanceWidgetPreviewState)
            }
        }
        Spacer(modifier = Modifier.fillMaxWidth().height(20.dp))
        SettingsTitle(
            SettingItem(title = getString(R.string.widget_configuration_settings_title), action = SettingActionTitle()),
            modifier = Modifier.padding(start = dimensionResource(R.dimen.title_start_padding))
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 16.dp, bottom = 16.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(R.color.card_background))
        ) {
            SettingsContent()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SelectorBottomSheetView() {
        // The sheet stays composed for as long as this state is non-null, so it only closes once
        // closeSelector or another view model call changes the state.
        val selectorState by viewModel.selectorState.collectAsState()
        if (selectorState != null) {
            ModalBottomSheet(
                onDismissRequest = { viewModel.closeSelector() },
                containerColor = colorResource(R.color.bottom_sheet_background)
            ) {
                // Falls back to the generic selector title when the current selection has no
                // category name.
                val title = selectorState?.selectionCategoryName
                    ?: TextResource(R.string.widget_configuration_selector_title)
                SettingsTitle(
                    SettingItem(title = HtmlTextHelper.getString(this@GlanceWidgetConfigurationActivity, title), action = SettingActionTitle()),
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.title_start_padding))
                )
                // The closing spacer is only shown together with the options
                selectorState?.selectionOptions?.let { options ->
                    options.forEach { option ->
                        SettingsItemComponent(
                            setting = SettingItem(
                                title = HtmlTextHelper.getString(this@GlanceWidgetConfigurationActivity, option.selectionName),
                                icon = option.selectionIcon ?: 0,
                                indicator = R.color.selector_option_color,
                                onClick = { option.action() },
                                toggleState = if (option.isSelected) {
                                    // A selected option gets the checkmark drawable; an unselected
                                    // one passes 0, which is Android's invalid resource id, as is
                                    // the icon fallback above.
                                    R.drawable.ic_selected
                                } else {
                                    0
                                },
                            )
                        )
                    }
                    Spacer(modifier = Modifier.fillMaxWidth().height(60.dp))
                }
            }
        }
    }

    @Composable
    fun SettingsContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Collected inside the Column, so the rows are rebuilt each time the view model emits
            // a new settings list.
            val settings = viewModel.settingsState.collectAsState()
            // Only ActionSetting and SwitchSetting rows are drawn. Any other setting type is
            // silently skipped.
            settings.value.forEach { setting ->
                when (setting) {
                    is ActionSetting -> {
                        // An action row shows the setting's current value as its subtitle, and a
                        // tap is handed back to the setting's own onClick.
                        SettingsItemComponent(
                            setting = SettingItem(
                                title = HtmlTextHelper.getString(this@GlanceWidgetConfigurationActivity, setting.title),
                                subtitle = HtmlTextHelper.getString(this@GlanceWidgetConfigurationActivity, setting.value),
                                onClick = { setting.onClick() },
                            )
                        )
                    }

                    is SwitchSetting -> {
                        // The switch and the row both call the same onClick, and isChecked comes
                        // from setting.checked, so the switch only shows a new position after the
                        // view model emits an updated list.
                        SettingsItemComponent(
                            setting = SettingItem(
                                title = HtmlTextHelper.getString(this@GlanceWidgetConfigurationActivity, setting.title),
                                switch = SettingActionSwitch(
                                    isChecked = setting.checked,
                                    onCheckedChange = { setting.onClick() },
                                ),
                                onClick = { setting.onClick() },
                            )
                        )
                    }

                    else -> {

                    }
                }
            }
        }
    }

    @Composable
    private fun WidgetConfigurationScreen(glanceWidgetUpdater: GlanceWidgetUpdater) {
        // Starts as false, so the save button is visible on the first frame and is hidden only
        // while the view model reports loading.
        val isLoading by viewModel.loading.collectAsState(initial = false)

        AppTheme {
            // The status bar inset is applied to the Scaffold, and innerPadding below keeps the
            // scrolling column clear of the top bar and the save button.
            Scaffold(
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                topBar = {
                    AppTopBar(
                        titleRes = R.string.widget_configuration_title,
                        onBackClick = {
                            finish()
                        }
                    )
                },
                bottomBar = {
                    if (!isLoading) {
                        // Saving does not finish the activity here; the view model reports
                        // completion through closeEvent, which the observer in onCreate handles.
                        PrimaryButton(
                            TextResource(R.string.widget_configuration_save),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            onClick = {
                                viewModel.saveAndClose(glanceWidgetUpdater)
                            }
                        )
                    }
                },
                content = { innerPadding ->
                    val scrollState = rememberScrollState()
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                            .padding(
                                start = 16.dp,
                                top = innerPadding.calculateTopPadding(),
                                end = 16.dp,
                                bottom = innerPadding.calculateBottomPadding()
                            )
                            .verticalScrollbar(scrollState)
                    ) {
                        // The preview card and the settings list scroll together inside the same
                        // column.
                        GlanceWidgetConfigurationContent()
                        // ModalBottomSheet draws in its own overlay window, so placing it inside
                        // the scrolling column does not push the other content down.
                        SelectorBottomSheetView()
                    }
                }
            )
        }
    }

    /**
     * Reads the Glance state stored for appWidgetID through the widget's state definition and
     * hands a mutable copy of it to the view model as its starting values.
     */
    fun setDefaultValues(glanceStateManager: GlanceAppWidgetManager, appWidgetID: Int) {
        scope.launch {
            // This local name hides the outer CoroutineScope; here it is the activity, passed as
            // the Context for getAppWidgetState.
            val scope = this@GlanceWidgetConfigurationActivity
            val glanceState = getAppWidgetState(
                scope,
                GlanceWidget.WidgetStateDefinition,
                glanceStateManager.getGlanceIdBy(appWidgetID)
            )
            // toMutablePreferences gives the view model an editable copy rather than the stored
            // Preferences object.
            viewModel.loadWidgetPreferences(glanceState.toMutablePreferences())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // "appWidgetId" is the key AppWidgetManager uses for the widget id extra; when there are
        // no extras the id becomes -1.
        val appWidgetId = intent.extras?.getInt("appWidgetId") ?: -1

        val glanceWidgetStateManager = GlanceAppWidgetManager(this)
        // The manager is handed over before loadGlanceWidget and setDefaultValues run, so the view
        // model already has it when loading starts.
        viewModel.setGlanceAppWidgetManager(glanceWidgetStateManager)
        viewModel.loadGlanceWidget(appWidgetId)

        // Runs asynchronously in scope, so onCreate continues and the UI is set up before the
        // preferences arrive.
        setDefaultValues(glanceWidgetStateManager, appWidgetId)

        // The observer is tied to this activity's lifecycle; once an event has been handled,
        // getContentIfNotHandled returns null and the observer returns without calling setResult
        // or finish again.
        viewModel.closeEvent.observe(this, Observer { event ->
            val result = event.getContentIfNotHandled() ?: return@Observer
            setResult(result)
            finish()
        })

        // The updater comes from the application-level Hilt graph through
        // GlanceWidget.ActionEntryPoint and is passed down to the save button.
        val glanceWidgetUpdater = EntryPointAccessors.fromApplication(
            this,
            GlanceWidget.ActionEntryPoint::class.java,
        ).getActions()

        setContent {
            WidgetConfigurationScreen(glanceWidgetUpdater)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope also cancels job, so an unfinished preference load does not
        // continue after the activity is destroyed.
        scope.cancel()
    }

}
