/*
 * Draws a two-option choice screen from a ChecklistTypeDialogState: a title, two side-by-side
 * cards (each with a title, image, divider and bottom text) and an action button built from
 * buttonState. Which option is selected comes only from the state passed in. The composable reads
 * each option's isSelected to colour that card's border and texts, and forwards taps to the
 * option's onSelected, so the highlight changes only when the caller's state changes. Each card
 * sits inside a column that replaces its children's accessibility semantics with one button node.
 * That node's description comes from the option title after HtmlTextHelper processing. The two
 * option blocks are written out separately with nearly the same code.
 */
package io.obdavia

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp

/**
 * Holds no state of its own; every recomposition rereads option1, option2, title and buttonState
 * from the argument.
 */
@Composable
fun ChecklistTypeChoiceScreen(checklistTypeChoiceScreenData: ChecklistTypeDialogState) {
    // The context is used only by the two HtmlTextHelper.fromHtml calls below.
    val context = LocalContext.current

    // The two flags are read independently, so nothing here stops both options, or neither, from
    // being highlighted; keeping them exclusive is up to the state's owner.
    val isFirstOptionEnabled = checklistTypeChoiceScreenData.option1.isSelected
    val isSecondOptionEnabled = checklistTypeChoiceScreenData.option2.isSelected

    // These converted titles feed only the semantics contentDescription; the visible cards pass
    // the raw title strings straight to BodyText.
    val firstOptionText = HtmlTextHelper.fromHtml(context, checklistTypeChoiceScreenData.option1.title)
    val secondOptionText = HtmlTextHelper.fromHtml(context, checklistTypeChoiceScreenData.option2.title)

    val defaultBorderColor = colorResource(id = R.color.checklist_option_border)
    val selectedBorderColor = MaterialTheme.colorScheme.primary
    // Example: with option1 selected and option2 not, card one's border and both its texts use the
    // theme primary colour, while card two uses checklist_option_border.
    val firstOptionBorderColor = if (isFirstOptionEnabled) selectedBorderColor else defaultBorderColor
    val secondOptionBorderColor = if (isSecondOptionEnabled) selectedBorderColor else defaultBorderColor

    Column(
        modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.checklist_spacing))
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.checklist_spacing)))

        TitleText(stringData = checklistTypeChoiceScreenData.title)

        // weight(1f) lets this column take all the height left under the title, so the cards and
        // the button share that space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This weighted Spacer and the one after the Row split the free height equally. That
            // keeps the cards centred vertically between the title and the button.
            Spacer(modifier = Modifier.weight(1f))

            // IntrinsicSize.Max sizes the row to the taller card's content. fillMaxSize on each
            // side then stretches both cards to that height, so they always match.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // clearAndSetSemantics drops the semantics of the card and its texts and exposes a
                // single Button node, so a screen reader announces one element per option. The
                // onClick returns true to report the action as handled.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .clearAndSetSemantics {
                            contentDescription = HtmlTextHelper.contentText(firstOptionText)
                            role = Role.Button
                            onClick {
                                checklistTypeChoiceScreenData.option1.onSelected()
                                true
                            }
                        }
                ) {
                    // clickable handles touch, while the semantics onClick above handles
                    // accessibility actions; both call the same onSelected.
                    Card(modifier = Modifier
                        .fillMaxSize()
                        .clickable {
                            checklistTypeChoiceScreenData.option1.onSelected()
                        },
                        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface),
                        border = BorderStroke(2.dp, firstOptionBorderColor))
                    {
                        Column(modifier = Modifier.fillMaxSize()) {
                            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.checklist_spacing)))
                            // Card texts take the card's border colour
                            BodyText(
                                text = checklistTypeChoiceScreenData.option1.title,
                                color = firstOptionBorderColor
                            )
                            // The weighted inner column takes the card's leftover height and
                            // bottom-aligns the image and divider. That keeps the title at the top
                            // and the bottom text at the bottom whatever height the row forces on
                            // the card.
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Bottom,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // contentDescription is null because the enclosing column's
                                // semantics already describe the whole option.
                                Image(
                                    painter = painterResource(id = checklistTypeChoiceScreenData.option1.image),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = dimensionResource(id = R.dimen.checklist_image_side_padding),
                                            top = dimensionResource(id = R.dimen.checklist_image_top_padding),
                                            end = dimensionResource(id = R.dimen.checklist_image_side_padding)
                                        )
                                )
                                HorizontalDivider(
                                    modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.checklist_spacing))
                                )
                            }
                            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.checklist_spacing)))
                            // The bottom text also takes the border colour, so the whole card
                            // changes colour on selection.
                            BodyText(
                                text = checklistTypeChoiceScreenData.option1.bottomText,
                                color = firstOptionBorderColor
                            )
                            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.checklist_card_bottom_padding)))
                        }
                    }
                }

                // Fixed gap between the two weighted columns; each column gets half of the width
                // that remains.
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.checklist_option_gap)))

                // Same structure as the first option, wired to option2's selection flag, texts,
                // image and callback.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .clearAndSetSemantics {
                            contentDescription =
                                HtmlTextHelper.contentText(secondOptionText)
                            role = Role.Button
                            onClick {
                                checklistTypeChoiceScreenData.option2.onSelected()
                                true
                            }
                        }
                ) {
                    Card(modifier = Modifier
                        .fillMaxSize()
                        .clickable {
                            checklistTypeChoiceScreenData.option2.onSelected()
                        },
                        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface),
                        border = BorderStroke(2.dp, secondOptionBorderColor))
                    {
                        Column(modifier = Modifier.fillMaxSize()) {
                            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.checklist_spacing)))
                            BodyText(
                                text = checklistTypeChoiceScreenData.option2.title,
                                color = secondOptionBorderColor
                            )
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Bottom,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Unlike the first card's image, this modifier has no
                                // fillMaxWidth, so the image keeps its own width inside the
                                // centred column.
                                Image(
                                    painter = painterResource(id = checklistTypeChoiceScreenData.option2.image),
                                    contentDescription = null,
                                    modifier = Modifier.padding(
                                        start = dimensionResource(id = R.dimen.checklist_image_side_padding),
                                        top = dimensionResource(id = R.dimen.checklist_image_top_padding),
                                        end = dimensionResource(id = R.dimen.checklist_image_side_padding)
                                    )
                                )
                                HorizontalDivider(
                                    modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.checklist_spacing))
                                )
                            }
                            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.checklist_spacing)))
                            BodyText(
                                text = checklistTypeChoiceScreenData.option2.bottomText,
                                color = secondOptionBorderColor
                            )
                            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.checklist_card_bottom_padding)))
                        }
                    }
                }
            }

            // Second half of the equal free-space split started by the Spacer above the Row.
            Spacer(modifier = Modifier.weight(1f))

            // The button sits below the cards and outside the Row; its look and behaviour come
            // entirely from buttonState.
            SetupButtonColoredFromData(checklistTypeChoiceScreenData.buttonState)

            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.checklist_option_gap)))
        }
    }
}
