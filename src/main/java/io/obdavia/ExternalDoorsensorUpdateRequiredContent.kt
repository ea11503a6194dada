/*
 * Draws the door sensor's update-required screen with Material 3. A Scaffold's bottom bar holds
 * two SetupButtons, and its body shows a title and a description taken from string resources. The
 * caller decides what each button does and which texts appear. The composable keeps no state of
 * its own beyond the scroll position.
 */
package io.obdavia

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The door sensor's update-required screen: title and description, a button that starts the
 * update and one that ends the flow by rebooting the sensor out of maintenance mode.
 */
@Composable
fun ExternalDoorsensorUpdateRequiredContent(
    navigateToUpdateDoorsensor: () -> Unit,
    onRebootDoorsensor: () -> Unit,
    @StringRes titleRes: Int,
    @StringRes descriptionRes: Int,
    @StringRes buttonRes: Int,
) {
    // Screen padding is read once and reused for the bottom bar and for the content's start and
    // end.
    val dimen = DimensTokens.dimen(DimenIds.screenPadding)
    // Top and bottom padding in the body come from the Scaffold's paddingValues, so the scrolled
    // text stops above the bottom bar instead of running under it. verticalScroll lets a long
    // description scroll.
    Scaffold(
        bottomBar = {
            Column(modifier = Modifier.padding(dimen)) {
                // The main button takes its text from buttonRes and calls
                // navigateToUpdateDoorsensor.
                SetupButton(textRes = buttonRes, style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND) {
                    navigateToUpdateDoorsensor()
                }
                // This second button is labelled with the shared cancel string and calls
                // onRebootDoorsensor.
                SetupButton(textRes = R.string.cancel) {
                    onRebootDoorsensor()
                }
            }
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = dimen,
                        top = paddingValues.calculateTopPadding(),
                        end = dimen,
                        bottom = paddingValues.calculateBottomPadding()
                    )
            ) {
                // Equal spacers, sized by the vertical spacing token, sit above the title and
                // between the title and the description.
                Spacer(Modifier.height(DimensTokens.dimen(DimenIds.verticalSpacing)))
                TitleText(stringData = TextResource(titleRes))
                Spacer(Modifier.height(DimensTokens.dimen(DimenIds.verticalSpacing)))
                SubTitleText(stringData = TextResource(descriptionRes))
            }
        }
    )
}
