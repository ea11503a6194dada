package io.obdavia

import android.content.Context
import android.text.Spanned
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.text
import androidx.compose.ui.unit.dp

/**
 * Two-card chooser whose Continue button stays disabled until one card is picked; both flags start
 * false, so on first show neither card is highlighted.
 */
@Composable fun TitlesTwoOptionsButtonScreen(titlesTwoOptionsButtonScreenData: MiscScreens.TitlesTwoOptionsButtonScreenData) {
    val context: Context = LocalContext.current
    val optionOneTitle: Spanned = getSpannedHTMLText(context, titlesTwoOptionsButtonScreenData.optionOneTitle)
    val optionTwoTitle: Spanned = getSpannedHTMLText(context, titlesTwoOptionsButtonScreenData.optionTwoTitle)
    // Kept across recompositions by remember but not across configuration changes, so a rotation
    // clears the selection and disables Continue again.
    val optionOneSelected: MutableState<Boolean> = remember { mutableStateOf(false) }
    val optionTwoSelected: MutableState<Boolean> = remember { mutableStateOf(false) }
    val defaultBorderColor: Color = colorResource(R.color.option_border)
    val selectedBorderColor: Color = MaterialTheme.colorScheme.primary
    // Read during composition, so each write to the state recomposes this screen and moves the
    // highlight border.
    val optionOneBorderColor: Color = if (isOptionOneSelected(optionOneSelected)) selectedBorderColor else defaultBorderColor
    val optionTwoBorderColor: Color = if (isOptionTwoSelected(optionTwoSelected)) selectedBorderColor else defaultBorderColor
    Column(modifier = Modifier
        .padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding))){
        Spacer(modifier = Modifier
            .height(dimensionResource(R.dimen.section_spacing)))
        // With a title description the title's own semantics are replaced by that text; without
        // one the plain Modifier leaves its default reading.
        val titleModifier: Modifier = titlesTwoOptionsButtonScreenData.titleContentDescription?.let {
            // Reads LocalContext again instead of the context above; both resolve to the same
            // composition local here.
            val description: String = getTextString(LocalContext.current, it)
            Modifier.clearAndSetSemantics { contentDescription = description }
        } ?: Modifier
        TitleTextView(titlesTwoOptionsButtonScreenData.title, titleModifier)
        titlesTwoOptionsButtonScreenData.subtitle?.let {
            Spacer(modifier = Modifier
                .height(dimensionResource(R.dimen.element_spacing)))
            HtmlTextView(htmlText = it)
        }
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally, ){
            // Both columns have weight 1f, so the two options split the row width equally around
            // the spacer.
            Row(modifier = Modifier
                .weight(1f)
                .wrapContentHeight()){
                // Selecting one option clears the other
                Column(modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .clearAndSetSemantics {
                        text = spannedToAnnotatedString(optionOneTitle)
                        role = Role.Button
                        // The action returns true to report that the click was handled.
                        onClick(label = null) {
                            setFirstOptionChecked(optionOneSelected, true)
                            setSecondOptionChecked(optionTwoSelected, false)
                            true
                        }
                    }){
                    // Card taps set the same flags as the accessibility action, keeping touch and
                    // screen-reader paths in step.
                    Card(modifier = Modifier
                        .clickable {
                            setFirstOptionChecked(optionOneSelected, true)
                            setSecondOptionChecked(optionTwoSelected, false)
                        },
                        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
                        border = BorderStroke(2.dp, optionOneBorderColor), ){
                        // No description here, since the enclosing column's cleared semantics
                        // already carry the option title.
                        Image(painter = painterResource(id = titlesTwoOptionsButtonScreenData.optionOneImage),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(horizontal = dimensionResource(R.dimen.item_spacing), vertical = dimensionResource(R.dimen.section_spacing)), )
                    }
                    titlesTwoOptionsButtonScreenData.optionOneFooter?.let {
                        Spacer(modifier = Modifier
                            .height(8.dp))
                        HtmlTextView(htmlText = it)
                    }
                }
                Spacer(modifier = Modifier
                    .width(dimensionResource(R.dimen.element_spacing)))
                Column(modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .clearAndSetSemantics {
                        text = spannedToAnnotatedString(optionTwoTitle)
                        role = Role.Button
                        onClick(label = null) {
                            setSecondOptionChecked(optionTwoSelected, true)
                            setFirstOptionChecked(optionOneSelected, false)
                            true
                        }
                    }){
                    Card(modifier = Modifier
                        .clickable {
                            setSecondOptionChecked(optionTwoSelected, true)
                            setFirstOptionChecked(optionOneSelected, false)
                        },
                        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
                        border = BorderStroke(2.dp, optionTwoBorderColor), ){
                        // This description is also hidden by the enclosing column's cleared
                        // semantics; the column's title text is what gets announced.
                        Image(painter = painterResource(id = titlesTwoOptionsButtonScreenData.optionTwoImage),
                            contentDescription = optionTwoTitle.toString(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(horizontal = dimensionResource(R.dimen.item_spacing), vertical = dimensionResource(R.dimen.section_spacing)), )
                    }
                    titlesTwoOptionsButtonScreenData.optionTwoFooter?.let {
                        Spacer(modifier = Modifier
                            .height(8.dp))
                        HtmlTextView(htmlText = it)
                    }
                }
            }
            // Enabled only while at least one flag is true; the tap handlers always set one true
            // and the other false, so after any selection exactly one flag is set.
            ButtonsRow(primaryButtonText = titlesTwoOptionsButtonScreenData.button.text, isPrimaryButtonEnabled = isOptionOneSelected(optionOneSelected) || isOptionTwoSelected(optionTwoSelected), onPrimaryButtonClick = {
                titlesTwoOptionsButtonScreenData.onContinueClick(isFirstOptionChecked(optionOneSelected), isSecondOptionChecked(optionTwoSelected))
            }, )
            Spacer(modifier = Modifier
                .height(dimensionResource(R.dimen.element_spacing)))
        }
    }
}

/**
 * Thin accessors around the selection state; reading value inside a composable subscribes it to
 * changes.
 */
fun isOptionOneSelected(optionOneSelected: MutableState<Boolean>): Boolean {
    return optionOneSelected.value
}

fun setOptionOneSelected(optionOneSelected: MutableState<Boolean>, boolean: Boolean) {
    optionOneSelected.value = boolean
}

fun isOptionTwoSelected(optionTwoSelected: MutableState<Boolean>): Boolean {
    return optionTwoSelected.value
}

fun setOptionTwoSelected(optionTwoSelected: MutableState<Boolean>, boolean: Boolean) {
    optionTwoSelected.value = boolean
}

/**
 * Renders one tappable image per option in list order, each with its own click handler and enabled
 * flag.
 */
@Composable fun TitlesVerticalOptionsScreen(titlesVerticalOptionsScreenData: MiscScreens.TitlesVerticalOptionsScreenData) {
    val context: Context = LocalContext.current
    Column(modifier = Modifier
        .padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding))){
        Spacer(modifier = Modifier
            .height(dimensionResource(R.dimen.section_spacing)))
        TitleTextView(titlesVerticalOptionsScreenData.title)
        Spacer(modifier = Modifier
            .height(dimensionResource(R.dimen.section_spacing)))
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally, ){
            // An empty options list leaves only the title and spacers on screen.
            val options: Iterator<MiscScreens.TitlesVerticalOptionsScreenData.Option> = titlesVerticalOptionsScreenData.options.iterator()
            while (options.hasNext()){
                val option: MiscScreens.TitlesVerticalOptionsScreenData.Option = options.next()
                // The HTML is flattened to plain text, so markup in the option text affects only
                // which characters are shown, not their styling.
                ImageWithTextOverlayed(imageUrl = option.imageUrl, overlayText = getSpannedHTMLText(context, option.text).toString(), alignment = option.alignment, enabled = option.enabled, onClick = { option.onClick() }, )
                Spacer(modifier = Modifier
                    .height(dimensionResource(R.dimen.item_spacing)))
            }
        }
        Spacer(modifier = Modifier
            .height(dimensionResource(R.dimen.element_spacing)))
    }
}
