/*
 * Lays out an optional link button above up to two action buttons, all described by one
 * ButtonsData value. The orientation picks either a full-width vertical stack or a row where the
 * buttons share the width. A null entry is skipped together with the spacer that follows it.
 * Clicks are forwarded to the onClick of the matching ButtonState. Two preview composables build
 * the same three-button data and differ only in orientation.
 */
package io.obdavia.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.obdavia.ButtonsData
import io.obdavia.ButtonState
import io.obdavia.ButtonStyle
import io.obdavia.DimenIds
import io.obdavia.DimensTokens
import io.obdavia.LinkButton
import io.obdavia.LinkButtonDefaults
import io.obdavia.NukiButton
import io.obdavia.ButtonsOrientation
import io.obdavia.ResourceIds14
import io.obdavia.SpacerComposable
import androidx.compose.material3.Surface
import io.obdavia.TextResource

/**
 * The link is emitted first whatever the orientation, so it sits above the action buttons in both
 * layouts, and the outer column centres each child horizontally.
 */
@Composable
fun Buttons(buttonsData: ButtonsData) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The small spacer under the link is emitted only when a link exists, so a missing link
        // leaves no gap at the top.
        buttonsData.link?.let { link ->
            LinkButton(
                text = link.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(DimensTokens.dimen(DimenIds.spacingSmall)),
                colors = LinkButtonDefaults.colors(),
                onClick = {
                    link.onClick()
                }
            )

            SpacerComposable(Modifier.height(DimensTokens.dimen(DimenIds.spacingSmall)))
        }

        // Any orientation other than VERTICAL falls through to the row branch.
        if (buttonsData.orientation == ButtonsOrientation.VERTICAL) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // In the vertical layout primary passes its enabled flag as well.
                buttonsData.primary?.let { primary ->
                    NukiButton(
                        text = primary.text,
                        enabled = primary.enabled,
                        hint = primary.hint,
                        style = primary.style,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            primary.onClick()
                        }
                    )

                    // This gap follows primary rather than preceding secondary, so with primary
                    // alone a medium gap still trails it at the bottom of the inner column.
                    SpacerComposable(Modifier.height(DimensTokens.dimen(DimenIds.spacingMedium)))
                }

                buttonsData.secondary?.let { secondary ->
                    NukiButton(
                        text = secondary.text,
                        enabled = secondary.enabled,
                        hint = secondary.hint,
                        style = secondary.style,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            secondary.onClick()
                        }
                    )
                }
            }

            // Bottom spacing is a fixed 16dp rather than a dimension token, and both branches end
            // with the same spacer.
            SpacerComposable(Modifier.height(16.dp))

        } else {

            // Weights of 1f split the width left over after the spacer; with both buttons each
            // gets half of the remainder, and a lone button takes the whole row.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                buttonsData.primary?.let { primary ->
                    NukiButton(
                        text = primary.text,
                        enabled = primary.enabled,
                        hint = primary.hint,
                        style = primary.style,
                        modifier = Modifier.weight(1f),
                        onClick = {
                            primary.onClick()
                        }
                    )
                    // This gap is added even when secondary is null, which leaves trailing space
                    // after a lone primary.
                    SpacerComposable(Modifier.width(DimensTokens.dimen(DimenIds.spacingSmall)))
                }

                // In the row secondary passes its enabled flag, as in the vertical layout.
                buttonsData.secondary?.let { secondary ->
                    NukiButton(
                        text = secondary.text,
                        enabled = secondary.enabled,
                        hint = secondary.hint,
                        style = secondary.style,
                        modifier = Modifier.weight(1f),
                        onClick = {
                            secondary.onClick()
                        }
                    )
                }
            }

            SpacerComposable(Modifier.height(16.dp))
        }
    }
}

/**
 * Preview of the row layout; only primary sets a style, the yellow setup style, while secondary
 * and the link pass no style, enabled flag or hint.
 */
@Composable
fun HorizontalButtonsPreview() {
    val buttonsData = ButtonsData(
        link = ButtonState(
            text = TextResource(ResourceIds14.previewLinkText),
            onClick = {}
        ),
        secondary = ButtonState(
            text = TextResource(ResourceIds14.previewSecondaryText),
            onClick = {}
        ),
        primary = ButtonState(
            text = TextResource(ResourceIds14.previewPrimaryText),
            style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
            onClick = {}
        ),
        orientation = ButtonsOrientation.HORIZONTAL
    )
    // Surface gives the buttons a background and content colour to draw on in the preview.
    Surface {
        Buttons(buttonsData)
    }
}

/**
 * Same data as the horizontal preview except for orientation, so the two previews show the layouts
 * side by side.
 */
@Composable
fun VerticalButtonsPreview() {
    val buttonsData = ButtonsData(
        link = ButtonState(
            text = TextResource(ResourceIds14.previewLinkText),
            onClick = {}
        ),
        secondary = ButtonState(
            text = TextResource(ResourceIds14.previewSecondaryText),
            onClick = {}
        ),
        primary = ButtonState(
            text = TextResource(ResourceIds14.previewPrimaryText),
            style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
            onClick = {}
        ),
        orientation = ButtonsOrientation.VERTICAL
    )
    Surface {
        Buttons(buttonsData)
    }
}
