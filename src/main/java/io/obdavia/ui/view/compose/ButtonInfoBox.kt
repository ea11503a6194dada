/*
 * Renders a rounded, bordered card with an icon, a bold title, a description, a divider and a
 * full-width white button underneath. The box type picks one colour, warning or error, which is
 * used for the border, the divider and the button label. Every string, including the button's test
 * tag, goes through resolveString with the current composition context. Clicking the button calls
 * the onClick held in the data's button entry.
 */
package io.obdavia.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.obdavia.AppTheme
import io.obdavia.ButtonInfoBoxData
import io.obdavia.ButtonInfoBoxType
import io.obdavia.R
import io.obdavia.HtmlTextHelper.resolveString

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ButtonInfoBox(buttonInfoBoxData: ButtonInfoBoxData) {
    val context = LocalContext.current
    // This when is an expression with no else branch, so any new ButtonInfoBoxType value needs a
    // branch here or the code will not compile.
    val backgroundColor = when (buttonInfoBoxData.type) {
        ButtonInfoBoxType.WARNING -> colorResource(R.color.warning)
        ButtonInfoBoxType.ERROR -> colorResource(R.color.error)
    }
    // The same shape is used for the clip and the border, so the outline follows the clipped
    // corners.
    val roundedCornerShapeDp = RoundedCornerShape(10.dp)
    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.CenterVertically)
        ) {
            // wrapContentWidth after fillMaxWidth lets the content measure at its own width and
            // sits it centred within the full width.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth()
                    .clip(roundedCornerShapeDp)
                    .border(2.dp, backgroundColor, roundedCornerShapeDp),
            ) {
                Column(modifier = Modifier.wrapContentHeight(Alignment.CenterVertically)) {
                    // The fixed size comes before the padding, so the drawable gets only what is
                    // left inside 88dp: 88 minus 16 plus 16 gives 56dp of width, and 88 minus 24
                    // plus 16 gives 48dp of height. A null content description marks the image as
                    // decorative for accessibility.
                    Image(
                        painter = painterResource(buttonInfoBoxData.icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(88.dp)
                            .wrapContentWidth()
                            .align(Alignment.CenterHorizontally)
                            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp),
                    )
                    // The numeric Dp value of the dimension resource is reused as an sp size, so a
                    // dimension of 14 becomes 14.sp. All three texts in the box share this size.
                    Text(
                        text = resolveString(context, buttonInfoBoxData.title),
                        color = Color.Black,
                        fontSize = dimensionResource(R.dimen.info_box_text_size).value.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentWidth()
                            .align(Alignment.CenterHorizontally)
                            .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                    )
                    // The 24dp bottom padding sets the gap between the description and the
                    // divider.
                    Text(
                        text = resolveString(context, buttonInfoBoxData.description),
                        color = Color.Black,
                        fontSize = dimensionResource(R.dimen.info_box_text_size).value.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentWidth()
                            .align(Alignment.CenterHorizontally)
                            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 24.dp),
                    )
                    // The divider is a 1dp line across the full card width in the type colour,
                    // separating the text from the button.
                    HorizontalDivider(
                        modifier = Modifier.height(1.dp).fillMaxWidth(),
                        color = backgroundColor,
                    )
                    // The 2dp padding matches the 2dp border width. Merging descendants folds the
                    // label's semantics into the button node, and the resolved tag becomes its
                    // test tag.
                    Button(
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White,
                        ),
                        modifier = Modifier
                            .wrapContentWidth()
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                            .padding(2.dp)
                            // Expose the test tag as resource id for UI tests
                            .semantics(mergeDescendants = true) { testTagsAsResourceId = true }
                            .testTag(resolveString(context, buttonInfoBoxData.button.tag)),
                        onClick = { buttonInfoBoxData.button.onClick() },
                    ) {
                        // The label takes the type colour against the white button container.
                        Text(
                            text = resolveString(context, buttonInfoBoxData.button.text),
                            color = backgroundColor,
                            fontSize = dimensionResource(R.dimen.info_box_text_size).value.sp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.wrapContentHeight(),
                        )
                    }
                }
            }
        }
    }
}
