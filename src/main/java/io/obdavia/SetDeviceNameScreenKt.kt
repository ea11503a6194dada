/*
 * Shows the screen where the user enters a device name. SetDeviceNameScreen reads the name and the
 * view data from the view model as Compose state, initializes the model once, keeps passing it the
 * security pin, and hands everything to the scaffold. The scaffold puts a progress button below a
 * scrollable column and an alert dialog. Text edits and button clicks go back to the model as view
 * events.
 */
package io.obdavia

import androidx.activity.compose.BackHandler

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import io.obdavia.data_migration.viewmodel.SetDeviceNameViewModel
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun SetDeviceNameContent(paddingValues: PaddingValues, deviceName: String, uiEvent: (SetDeviceNameViewModel.ViewEvent) -> Unit) {
    val scrollState = rememberScrollState()
    // The bottom padding comes after verticalScroll, so it is applied inside the scrolling content
    // and scrolls with it.
    val modifier = Modifier
        .fillMaxSize()
        .verticalScroll(state = scrollState)
        .padding(bottom = paddingValues.calculateBottomPadding())
        .fadingEdges(scrollState = scrollState)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerComposable(modifier = Modifier.height(DimensTokens.dimen(DimenIds.i)))

        BodyText(text = TextResource(LabelRes.ec), modifier = Modifier.padding(horizontal = 24.dp))

        // The field shows the deviceName it is given, so typed text appears only after the model's
        // name flow emits the new value.
        TextFieldWithoutCursor(deviceName) { text ->
            uiEvent(SetDeviceNameViewModel.ViewEvent.OnTextChanged(text))
        }
    }
}

@Composable
fun SetDeviceNameScaffold(viewData: ViewData, uiEvent: (SetDeviceNameViewModel.ViewEvent) -> Unit, deviceName: String, onNext: () -> Unit, popBackStack: () -> Unit) {
    // This captures the system back gesture and routes it to popBackStack.
    BackHandler {
        popBackStack()
    }
    Scaffold(
        bottomBar = {
            ProgressButton(
                LabelRes.j8,
                { uiEvent(SetDeviceNameViewModel.ViewEvent.OnButtonClicked) },
                { onNext() },
                Modifier.padding(DimensTokens.dimen(DimenIds.a)),
                deviceName.trim().isNotEmpty(),
                false,
                status = viewData.buttonState.status
            )
        },
        content = { paddingValues ->
            DataMigrationAlertDialog(viewData.screenState)
            SetDeviceNameContent(paddingValues, deviceName, uiEvent)
        }
    )
}

@Composable
fun SetDeviceNameScreen(model: SetDeviceNameViewModel = hiltViewModel(), pinLength: Int, securityPin: MutableStateFlow<Int>, onNext: () -> Unit, popBackStack: () -> Unit, reboot: Boolean) {
    // collectAsState recomposes the screen on each emission from either flow.
    val deviceName by model.nameFlow.collectAsState()
    val viewData by model.viewDataFlow.collectAsState()

    // A Unit key runs this once per entry into composition, and initialize gets the pin value from
    // that moment.
    LaunchedEffect(Unit) {
        model.initialize(pinLength, securityPin.value, reboot)
    }

    // This keeps collecting for as long as the screen is composed. Because a StateFlow emits its
    // current value on collect, setSecurityPin also receives the pin that was already set.
    LaunchedEffect(Unit) {
        securityPin.collect { model.setSecurityPin(it) }
    }

    SetDeviceNameScaffold(viewData, { uiEvent -> model.onEvent(uiEvent) }, deviceName, onNext, popBackStack)
}

@Composable
fun TextFieldWithoutCursor(text: String, onTextChange: (String) -> Unit) {
    // The same color resource is used for both the selection handles and the selection background.
    val selectionColors = TextSelectionColors(colorResource(ColorIds.L), colorResource(ColorIds.L))

    CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The raw value goes to onTextChange without trimming, and singleLine prevents line
            // breaks in the name.
            TextField(
                value = text,
                textStyle = TextStyle(color = Color.White, fontSize = 18.sp, textAlign = TextAlign.Center),
                colors = cursorlessTextFieldColors(),
                modifier = Modifier.fillMaxWidth(),
                onValueChange = { onTextChange(it) },
                singleLine = true
            )
        }
    }
}
