/*
 * Builds a full-height screen that pairs cable colours with terminal labels, framed by a title,
 * subtitle, column headers, a bottom note and buttons from OpenerCableMappingScreenData. The
 * screen and each OpenerCable row split their width 3:1 between a colour cell and a terminal cell,
 * so headers, rows and the optional marker share one boundary. The showSwapCableIcon flag turns on
 * the marker overlay and also marks every row selected, which pads the row text away from that
 * boundary.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.obdavia.ui.view.Buttons

@Composable
fun OpenerCableMappingScreen(
    screenData: OpenerCableMappingScreenData
) {
    // fillMaxSize gives the column a bounded height, which the weighted spacer before the buttons
    // needs in order to push them down.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = DimensTokens.get(DimenIds.screenPadding)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(DimensTokens.get(DimenIds.sectionSpacing)))
        TitleText(screenData.title)

        Spacer(modifier = Modifier.height(DimensTokens.get(DimenIds.titleSpacing)))
        SubTitleText(screenData.subtitle)

        Spacer(modifier = Modifier.height(DimensTokens.get(DimenIds.sectionSpacing) * 2))
        // These 3:1 weights mirror those in OpenerCable, so each header sits over its cell column.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
        ) {
            DescriptionText(
                stringData = TextResource(R.string.cable_mapping_left_header),
                modifier = Modifier.weight(3f)
            )
            DescriptionText(
                stringData = TextResource(R.string.cable_mapping_right_header),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center
            )
        }

        Spacer(modifier = Modifier.height(DimensTokens.get(DimenIds.cableSpacing)))
        // The Box stacks the cable list and the marker overlay, and its size comes from the list
        // alone.
        Box {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(vertical = 8.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(DimensTokens.get(DimenIds.cableSpacing))
            ) {
                // An empty cableData leaves only the 8.dp vertical padding, so the marker would be
                // centred in that 16.dp band.
                screenData.cableData.forEach { cableData ->
                    OpenerCable(cableData = cableData, selected = screenData.showSwapCableIcon)
                }
            }

            if (screenData.showSwapCableIcon) {
                // Image centered on the boundary between the two columns, drawn over the cable list
                Row(
                    modifier = Modifier.matchParentSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.weight(3f))
                    // A zero-width box between spacers weighted 3 and 1 lands at three quarters of
                    // the width, for example at 240.dp in a 320.dp row, which is the
                    // colour/terminal boundary.
                    Box(
                        modifier = Modifier.width(0.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.cable_mapping_marker),
                            contentDescription = null,
                            modifier = Modifier.wrapContentSize(unbounded = true)
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }

        Spacer(modifier = Modifier.height(DimensTokens.get(DimenIds.sectionSpacing) * 2))
        DescriptionText(stringData = screenData.bottomText, textAlign = TextAlign.Center)
        // Takes all remaining height so the buttons sit at the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        Buttons(buttonsData = screenData.buttonsData)
    }
}

/**
 * Draws one fixed 26.dp row: a colour cell with the cable's background colour and its localized
 * name, and a white cell with the terminal label.
 */
@Composable
fun OpenerCable(
    cableData: CableData,
    selected: Boolean = false
) {
    // When selected, each text gets 30.dp of padding on the side facing the cell boundary,
    // clearing room for the marker drawn there.
    val indentation = 30f
    val height = 26.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .weight(3f)
                .fillMaxHeight()
                .background(cableData.backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            // A single line with ellipsis keeps long names from growing past the fixed row height.
            Text(
                text = stringResource(cableData.colorName.resId),
                modifier = Modifier.padding(end = (if (selected) indentation else 0f).dp),
                color = cableData.textColor,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = cableData.terminal,
                modifier = Modifier.padding(start = (if (selected) indentation else 0f).dp),
                color = Color.Unspecified,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
