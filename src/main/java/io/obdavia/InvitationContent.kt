/*
 * Builds the success screen shown after an invitation is redeemed. A scrolling column holds an
 * icon, a message listing the ranks, rows about access and timing, and an optional time-limited
 * display. A button column is pinned to the bottom of the same Box. The button column reports its
 * measured height into a remembered state, and the scrolling column uses that state as bottom
 * padding so its content can scroll clear of the buttons. The flags canUnlock, isDemoAvailable and
 * deviceAuthEntry.timeLimited decide which rows appear.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Everything shown is read from data, and both button clicks are passed back to actions on data.
 * The only state this screen keeps is the measured button height.
 */
@Composable
internal fun RedeemInvitationSuccessScreen(data: InvitationUiState) {
    // The Box lets the button column overlay the scrolling column at the bottom, and both columns
    // share the screen padding the Box applies.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(DimensTokens.screenPadding))
    ) {
        // height of the bottom buttons, kept free below the scrolling content
        val scopeWidthDp = remember { mutableStateOf(0.dp) }

        // The padding starts at 0.dp, so on the first frame the content can run under the buttons
        // until measurement triggers a recomposition with the real height. The padding sits
        // outside verticalScroll, so it shrinks the scroll viewport rather than adding scrollable
        // space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = scopeWidthDp.value)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(ResourceIds.successIcon),
                contentDescription = stringResource(LabelRes.successIconDescription),
                tint = MaterialTheme.colorScheme.primary,
            )

            SpacerComposable(modifier = Modifier.height(24.dp))

            // The ranks are joined with ", " as the message argument, so ranks A and B give "A, B"
            // and an empty list gives an empty string.
            Text(
                text = stringResource(
                    LabelRes.successMessage,
                    data.ranks.joinToString(separator = ", ")
                ),
                style = AppTheme.typography.messageStyle,
                color = AppTheme.colors.messageColor,
                textAlign = TextAlign.Center
            )

            SpacerComposable(modifier = Modifier.height(32.dp))

            Column(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(DimensTokens.screenPadding))
            ) {
                // The unlock row appears only when canUnlock is true, and isDemoAvailable then
                // chooses between the access-info and alternative-access-info icon and texts.
                if (data.canUnlock) {
                    if (data.isDemoAvailable) {
                        IconTitleDescriptionComponent(
                            data = IconTitleDescriptionData(
                                icon = ResourceIds.accessInfoIcon,
                                title = TextResource(
                                    resId = LabelRes.accessInfoTitle
                                ),
                                description = TextResource(
                                    resId = LabelRes.accessInfoDescription
                                ),
                                iconContentDescription = LabelRes.accessInfoIconDescription
                            )
                        )
                    } else {
                        IconTitleDescriptionComponent(
                            data = IconTitleDescriptionData(
                                icon = ResourceIds.alternativeAccessInfoIcon,
                                title = TextResource(
                                    resId = LabelRes.alternativeAccessInfoTitle
                                ),
                                description = TextResource(
                                    resId = LabelRes.alternativeAccessInfoDescription
                                ),
                                iconContentDescription = LabelRes.alternativeAccessInfoTitle
                            )
                        )
                    }

                    SpacerComposable(modifier = Modifier.height(dimensionResource(DimensTokens.itemSpacing)))
                }

                // Exactly one of the time-limited or permanent-access rows is always shown, and
                // only the time-limited branch adds spacing below it.
                if (data.deviceAuthEntry.timeLimited) {
                    IconTitleDescriptionComponent(
                        data = IconTitleDescriptionData(
                            icon = ResourceIds.timeLimitedIcon,
                            title = TextResource(
                                resId = LabelRes.timeLimitedTitle
                            ),
                            description = TextResource(
                                resId = LabelRes.timeLimitedDescription
                            ),
                            iconContentDescription = LabelRes.timeLimitedTitle
                        )
                    )

                    SpacerComposable(modifier = Modifier.height(dimensionResource(DimensTokens.sectionSpacing)))
                } else {
                    IconTitleDescriptionComponent(
                        data = IconTitleDescriptionData(
                            icon = ResourceIds.permanentAccessIcon,
                            title = TextResource(
                                resId = LabelRes.permanentAccessTitle
                            ),
                            description = TextResource(
                                resId = LabelRes.permanentAccessDescription
                            ),
                            iconContentDescription = LabelRes.permanentAccessTitle
                        )
                    )
                }
            }


            // This uses the same condition as the row above, so the time-limited detail appears
            // below the padded inner column, right after that row.
            if (data.deviceAuthEntry.timeLimited) {
                TimeLimitedDisplay(
                    authEntry = data.deviceAuthEntry,
                    hour = data.pinState,
                    minute = data.forced,
                    weekday = data.pinService,
                )

                SpacerComposable(modifier = Modifier.height(dimensionResource(DimensTokens.itemSpacing)))
            }
        }

        // Density is read here during composition because the positioning callback below runs
        // outside composition and needs it to convert pixels to dp.
        val density = LocalDensity.current

        // onGloballyPositioned comes before padding in the chain, so the reported height includes
        // the vertical padding. For example, 240 px at density 2 reserves 120.dp.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .onGloballyPositioned { coordinates ->
                    scopeWidthDp.value = with(density) { coordinates.size.height.toDp() }
                }
                .padding(vertical = dimensionResource(DimensTokens.sectionSpacing)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The primary button starts the demonstration, and the yellow setup button below it
            // skips the demonstration.
            PrimaryButton(
                text = TextResource(
                    resId = LabelRes.primaryButtonText,
                ),
                onClick = { data.startDemonstrationAction() }
            )

            SpacerComposable(modifier = Modifier.height(dimensionResource(DimensTokens.sectionSpacing)))

            SetupButtonColoredRes(
                titleRes = LabelRes.secondaryButtonText,
                style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                onClick = { data.skipDemonstrationAction() }
            )
        }
    }
}
