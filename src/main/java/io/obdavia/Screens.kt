/*
 * Builds the Compose screens of a step-by-step setup flow. Each screen takes one data object and
 * lays out a title, an optional subtitle, a middle area and buttons inside a horizontally padded
 * Column. Data flows one way: fields of the data object become texts, images and videos, and taps
 * call lambdas on that same object. Text resources pass through HtmlTextHelper, either as Spanned
 * text or as plain strings. Weighted spacers and weighted columns share out whatever height is
 * left. Local selection state exists in just two screens, the two-option screen and the cylinder
 * screen, and each enables its primary button only once a choice is made.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import android.content.Context
import android.text.Spanned
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.text
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import io.obdavia.ui.view.Buttons

/**
 * Screen with a title block, a centred image with a white description line, and two stacked
 * buttons held at the bottom. The outer Column fills the screen, so the weighted spacer below
 * takes all the leftover height and keeps the buttons at the foot whatever the text lengths.
 */
@Composable
fun TitlesImageTwoVerticalButtonsScreen(titlesImageTwoVerticalButtonsScreenData: TitlesImageTwoVerticalButtonsScreenData) {
    val context = LocalContext.current
    // The description is converted to Spanned and then read with toString, so any markup is
    // dropped and only plain text reaches the image's content description.
    val imageDescription = HtmlTextHelper.toSpanned(context, titlesImageTwoVerticalButtonsScreenData.imageDescription)

    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.screen_padding_horizontal))
            .fillMaxSize()
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))

        TitleText(titlesImageTwoVerticalButtonsScreenData.title)

        // When subtitle is null, both the gap and the body text are skipped, so no empty space is
        // left under the title.
        titlesImageTwoVerticalButtonsScreenData.subtitle?.let {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))
            BodyText(text = it)
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Width and height come from the data; requiredHeight forces that height even if the
            // parent offers less, unlike height, which would shrink to fit.
            Image(
                painter = painterResource(titlesImageTwoVerticalButtonsScreenData.imageRes),
                contentDescription = imageDescription.toString(),
                modifier = Modifier
                    .width(titlesImageTwoVerticalButtonsScreenData.imageWidth)
                    .requiredHeight(titlesImageTwoVerticalButtonsScreenData.imageHeight)
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))
            TextLine(
                text = titlesImageTwoVerticalButtonsScreenData.description,
                color = android.R.color.white
            )
        }

        // Pushes the buttons down to the bottom of the screen
        Spacer(modifier = Modifier.weight(1f))

        // The left button is placed first, so it sits above the yellow right button; each tap
        // forwards to its own callback on the data object.
        Column(
            verticalArrangement = Arrangement.Bottom
        ) {
            SetupButton(
                text = titlesImageTwoVerticalButtonsScreenData.buttonLeft.text,
                onClick = { titlesImageTwoVerticalButtonsScreenData.onLeftClick() }
            )
            // Gap between the two stacked buttons.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_button)))

            SetupButton(
                text = titlesImageTwoVerticalButtonsScreenData.buttonRight.text,
                style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                onClick = { titlesImageTwoVerticalButtonsScreenData.onRightClick() }
            )
        }

        // Bottom margin under the lower button.
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))
    }
}

/**
 * Screen with a title, a middle block of optional picture, video card and optional caption, and
 * one button. The outer Column does not fill the screen itself, so the weighted middle section
 * takes whatever remains of the height the caller bounds this Column to.
 */
@Composable
fun TitlesPictureVideoButtonScreen(titlesPictureVideoButtonScreenData: TitlesPictureVideoButtonScreenData) {
    val context = LocalContext.current

    val edgePadding = dimensionResource(R.dimen.screen_padding_horizontal)

    Column(
        modifier = Modifier.padding(horizontal = edgePadding)
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))

        TitleText(titlesPictureVideoButtonScreenData.title)

        titlesPictureVideoButtonScreenData.subtitle?.let {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))
            BodyText(
                text = it
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))

        // Middle section (picture, video, caption) takes the remaining height
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The picture is optional; its horizontal position inside the full-width Row comes
            // from imageArrangement in the data. The gap under it exists only when the picture
            // does.
            titlesPictureVideoButtonScreenData.image?.let { img ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen.image_padding_horizontal)),
                    horizontalArrangement = titlesPictureVideoButtonScreenData.imageArrangement,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(img.imageResource),
                        contentDescription = img.imageContentDescription?.let { HtmlTextHelper.getString(context, it) }
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))
            }

            // Arguments are positional: autoPlay, video resource id, then title, so their order
            // must match VideoCard's parameters.
            VideoCard(
                titlesPictureVideoButtonScreenData.video.autoPlay,
                titlesPictureVideoButtonScreenData.video.videoResId,
                titlesPictureVideoButtonScreenData.video.title
            )

            // A caption gets section spacing on both sides; without one, the video is followed
            // directly by the item gap above the button.
            titlesPictureVideoButtonScreenData.caption?.let {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))
                BodyText(
                    text = it
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_section)))
            }
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))

        SetupButton(
            text = titlesPictureVideoButtonScreenData.button.text,
            onClick = { titlesPictureVideoButtonScreenData.onButtonClick() }
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_item)))
    }
}

/**
 * Screen with two side-by-side option cards, only one of which can be selected, plus a button row.
 * The button is enabled once either option is chosen, and onButtonClick receives both flags. For
 * example, after tapping the second card it is called with (false, true). Selection starts empty
 * and lives in remember, so it lasts across recompositions but is not saved across a configuration
 * change.
 */
@Composable fun TitlesTwoOptionsButtonScreen(titlesTwoOptionsButtonScreenData: TitlesTwoOptionsButtonScreenData) {
    val context: Context = LocalContext.current
    // The spanned titles become the accessibility text of each option, and the second one also
    // serves as its image's description.
    val optionOneTitle: Spanned = HtmlTextHelper.toSpanned(context, titlesTwoOptionsButtonScreenData.primaryOptionText)
    val optionTwoTitle: Spanned = HtmlTextHelper.toSpanned(context, titlesTwoOptionsButtonScreenData.secondaryOptionText)
    // Two booleans stand in for a single choice; every click path sets one to true and the other
    // to false, so both are never true at once.
    val optionOneSelected: MutableState<Boolean> = remember { mutableStateOf(false) }
    val optionTwoSelected: MutableState<Boolean> = remember { mutableStateOf(false) }
    val defaultBorderColor: Color = colorResource(R.color.option_border)
    val selectedBorderColor: Color = MaterialTheme.colorScheme.primary
    // These reads happen during composition, so changing either state recomposes the screen and
    // recolours the card borders.
    val optionOneBorderColor: Color = if (isOptionOneSelected(optionOneSelected)) selectedBorderColor else defaultBorderColor
    val optionTwoBorderColor: Color = if (isOptionTwoSelected(optionTwoSelected)) selectedBorderColor else defaultBorderColor
    Column(modifier = Modifier
        .padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding))){
        Spacer(modifier = Modifier
            .height(dimensionResource(R.dimen.section_spacing)))
        // With a title description, clearAndSetSemantics replaces the title's own semantics so
        // screen readers announce that description instead of the visible text; without one, a
        // plain Modifier leaves the title as is.
        val titleModifier: Modifier = titlesTwoOptionsButtonScreenData.titleContentDescription?.let {
            val description: String = HtmlTextHelper.getString(LocalContext.current, it)
            Modifier.clearAndSetSemantics { contentDescription = description }
        } ?: Modifier
        TitleText(titlesTwoOptionsButtonScreenData.upperTitleText, titleModifier)
        titlesTwoOptionsButtonScreenData.lowerTitleText?.let {
            Spacer(modifier = Modifier
                .height(dimensionResource(R.dimen.element_spacing)))
            BodyText(text = it)
        }
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally, ){
            // Both this Row and its parent column are weighted, so the cards take the free height
            // and the button row keeps its natural size below them.
            Row(modifier = Modifier
                .weight(1f)
                .wrapContentHeight()){
                // Selecting one option clears the other
                Column(modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .clearAndSetSemantics {
                        // clearAndSetSemantics folds card, image and footer into one accessibility
                        // node announced as a button with the option title. Its onClick repeats
                        // the card's click logic so accessibility activation and touch give the
                        // same result. Returning true reports the action as handled.
                        text = optionOneTitle.toAnnotatedString()
                        role = Role.Button
                        onClick(label = null) {
                            setOptionOneSelected(optionOneSelected, true)
                            setOptionTwoSelected(optionTwoSelected, false)
                            true
                        }
                    }){
                    // Only the Card area responds to touch; the footer text below it is not
                    // clickable.
                    Card(modifier = Modifier
                        .clickable {
                            setOptionOneSelected(optionOneSelected, true)
                            setOptionTwoSelected(optionTwoSelected, false)
                        },
                        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
                        border = BorderStroke(2.dp, optionOneBorderColor), ){
                        // The enclosing column clears descendant semantics, so this image is never
                        // announced on its own.
                        Image(painter = painterResource(id = titlesTwoOptionsButtonScreenData.primaryOptionIcon),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(horizontal = dimensionResource(R.dimen.item_spacing), vertical = dimensionResource(R.dimen.section_spacing)), )
                    }
                    // The optional footer sits 8 dp under the card.
                    titlesTwoOptionsButtonScreenData.primaryOptionFooter?.let {
                        Spacer(modifier = Modifier
                            .height(8.dp))
                        BodyText(text = it)
                    }
                }
                // Horizontal gap separating the two option cards.
                Spacer(modifier = Modifier
                    .width(dimensionResource(R.dimen.element_spacing)))
                // The second option mirrors the first, with the two state writes swapped so that
                // it selects itself and clears option one.
                Column(modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .clearAndSetSemantics {
                        text = optionTwoTitle.toAnnotatedString()
                        role = Role.Button
                        onClick(label = null) {
                            // Both writes happen inside one click handler, before the next
                            // recomposition, so no frame shows both options or neither.
                            setOptionTwoSelected(optionTwoSelected, true)
                            setOptionOneSelected(optionOneSelected, false)
                            true
                        }
                    }){
                    Card(modifier = Modifier
                        .clickable {
                            setOptionTwoSelected(optionTwoSelected, true)
                            setOptionOneSelected(optionOneSelected, false)
                        },
                        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
                        border = BorderStroke(2.dp, optionTwoBorderColor), ){
                        Image(painter = painterResource(id = titlesTwoOptionsButtonScreenData.secondaryOptionIcon),
                            contentDescription = optionTwoTitle.toString(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(horizontal = dimensionResource(R.dimen.item_spacing), vertical = dimensionResource(R.dimen.section_spacing)), )
                    }
                    titlesTwoOptionsButtonScreenData.secondaryOptionFooter?.let {
                        Spacer(modifier = Modifier
                            .height(8.dp))
                        BodyText(text = it)
                    }
                }
            }
            // The enabled flag and the callback read the state at call time. Because the options
            // exclude each other, exactly one flag is true whenever the button can be pressed.
            ButtonsRow(primaryButtonText = titlesTwoOptionsButtonScreenData.buttonText, isPrimaryButtonEnabled = isOptionOneSelected(optionOneSelected) || isOptionTwoSelected(optionTwoSelected), onPrimaryButtonClick = {
                titlesTwoOptionsButtonScreenData.onButtonClick(isOptionOneSelected(optionOneSelected), isOptionTwoSelected(optionTwoSelected))
            }, )
            Spacer(modifier = Modifier
                .height(dimensionResource(R.dimen.element_spacing)))
        }
    }
}

/**
 * Thin read and write wrappers around the selection states. They are plain functions rather than
 * composables, so the click lambdas can call them; a read made during composition still subscribes
 * the caller to changes.
 */
fun isOptionOneSelected(optionOneSelected: MutableState<Boolean>): Boolean {
    return optionOneSelected.value
}

/**
 * Writes the new value, which triggers recomposition of every composable that read option one.
 */
fun setOptionOneSelected(optionOneSelected: MutableState<Boolean>, boolean: Boolean) {
    optionOneSelected.value = boolean
}

/**
 * Read counterpart for option two; see the wrapper for option one above.
 */
fun isOptionTwoSelected(optionTwoSelected: MutableState<Boolean>): Boolean {
    return optionTwoSelected.value
}

/**
 * Write counterpart for option two; the click handlers pair it with the opposite write to option
 * one.
 */
fun setOptionTwoSelected(optionTwoSelected: MutableState<Boolean>, boolean: Boolean) {
    optionTwoSelected.value = boolean
}

/**
 * Screen with a title and a vertical stack of image options with overlaid labels, each calling its
 * own callback when tapped. Nothing here scrolls, so options beyond the available height cannot be
 * reached by scrolling.
 */
@Composable fun TitlesVerticalOptionsScreen(titlesVerticalOptionsScreenData: TitlesVerticalOptionsScreenData) {
    val context: Context = LocalContext.current
    Column(modifier = Modifier
        .padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding))){
        Spacer(modifier = Modifier
            .height(dimensionResource(R.dimen.section_spacing)))
        TitleText(titlesVerticalOptionsScreenData.title)
        Spacer(modifier = Modifier
            .height(dimensionResource(R.dimen.section_spacing)))
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally, ){
            // An empty options list leaves only the spacers. Each option, the last included, is
            // followed by an item gap.
            val options: Iterator<TitlesVerticalOptionsScreenData.OptionData> = titlesVerticalOptionsScreenData.options.iterator()
            while (options.hasNext()){
                val option: TitlesVerticalOptionsScreenData.OptionData = options.next()
                // option is a fresh val on every loop pass, so each onClick lambda captures its
                // own option and calls that option's onOptionSelected.
                ImageWithTextOverlayed(imageRes = option.imageResource, imageContentDescription = HtmlTextHelper.getString(context, option.imageContentDescription), imageLabel = option.imageLabel, onClick = { option.onOptionSelected() }, )
                Spacer(modifier = Modifier
                    .height(dimensionResource(R.dimen.item_spacing)))
            }
        }
        Spacer(modifier = Modifier
            .height(dimensionResource(R.dimen.element_spacing)))
    }
}

/**
 * Grouped list screen. Each section shows an optional title, a card of tappable label and value
 * rows, and an optional footer. The sections scroll above an optional buttons area.
 */
@Composable
fun TitleSubtitleSectionsButtonsScreen(data: TitleSubtitleSectionsButtonsScreenData) {
    val context = LocalContext.current
    Column(
        Modifier
            .padding(horizontal = dimensionResource(R.dimen.screenPadding))
            .fillMaxSize()
    ) {
        Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
        TitleText(data.title)
        data.subtitle?.let {
            Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
            BodyText(it)
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
        // weight bounds this column to the height left over above the buttons, and verticalScroll
        // lets longer content scroll inside that bound, keeping the buttons on screen.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each section is its own centred Column: optional title, card, optional footer, then
            // a section gap.
            for (section in data.sections) {
                Column(
                    Modifier.wrapContentHeight(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    section.title?.let {
                        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
                        SectionTitle(it)
                    }
                    Spacer(Modifier.height(dimensionResource(R.dimen.smallSpacing)))
                    Card(
                        Modifier.wrapContentWidth(),
                        colors = defaultCardColors(),
                    ) {
                        // An empty items list still draws the card, just with no rows in it.
                        for (item in section.items) {
                            // One clickable row per item: label on the left, optional value on the right
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .defaultMinSize(minHeight = dimensionResource(R.dimen.listItemMinHeight))
                                    .clickable(enabled = true) { item.onClick() }
                            ) {
                                // The label sits at the start of the row; the row's minimum height
                                // comes from listItemMinHeight, so short rows stay a consistent
                                // tap size.
                                Text(
                                    HtmlTextHelper.resolveString(context, item.label),
                                    Modifier
                                        .align(Alignment.CenterVertically)
                                        .padding(horizontal = dimensionResource(R.dimen.itemSpacing)),
                                )
                                // This weighted spacer pushes the optional value to the row's end
                                // edge.
                                Spacer(Modifier.weight(1f))
                                // The value, when present, is drawn in SecondaryTextColor to set
                                // it apart from the label.
                                item.value?.let {
                                    Text(
                                        HtmlTextHelper.resolveString(context, it),
                                        Modifier
                                            .align(Alignment.CenterVertically)
                                            .padding(horizontal = dimensionResource(R.dimen.smallSpacing)),
                                        color = SecondaryTextColor,
                                    )
                                }
                            }
                        }
                    }
                    // The optional footer text sits under the card, separated by small spacing.
                    section.footer?.let {
                        Spacer(Modifier.height(dimensionResource(R.dimen.smallSpacing)))
                        BodyText(it)
                    }
                    Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
                }
            }
            // Extra space at the end of the scrolled content, so the last section does not end
            // flush against the buttons.
            Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
        }
        // With null buttons, no button area is drawn and the scrolling sections take all the
        // remaining height.
        data.buttons?.let {
            Buttons(it)
        }
    }
}

/**
 * Screen for picking one cylinder type from a lazy list. CylinderType.NONE marks "nothing chosen".
 * The done button is enabled only after a pick, and onDone receives the chosen type. Tapping the
 * subtitle opens a help link read from string resources.
 */
@Composable
fun TitlesChooseCylinderScreen(titlesChooseCylinderScreenData: TitlesChooseCylinderScreenData) {
    val context = LocalContext.current
    val helpLink = context.resources.getString(R.string.chooseCylinderHelpLink)
    // Each tap creates a new LinkOpener and passes it the context and the link.
    val openHelpLink = { LinkOpener().open(context, helpLink) }
    // Using by on the remembered state means assigning selectedCylinder in a click recomposes both
    // the list and the button. If the list itself pairs NONE with an option, tapping it keeps the
    // button disabled.
    var selectedCylinder by remember { mutableStateOf(CylinderType.NONE) }
    val isCylinderSelected = selectedCylinder != CylinderType.NONE
    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = dimensionResource(R.dimen.screenPadding))
    ) {
        Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
        TitleText(titlesChooseCylinderScreenData.title)
        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
        BodyText(
            titlesChooseCylinderScreenData.subtitle,
            Modifier.clickable { openHelpLink() },
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
        // The weighted LazyColumn gets the height between the subtitle and the button, and it
        // composes only the visible options.
        LazyColumn(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.itemSpacing)),
        ) {
            // Each entry is destructured into a cylinder type and its display option, so entries
            // must provide component1 and component2, as a Pair or data class does. An option
            // shows as selected only when its type equals the current state.
            items(titlesChooseCylinderScreenData.cylinderTypes) { (cylinder, option) ->
                CylinderOption(
                    option = option,
                    selected = selectedCylinder == cylinder,
                    onClick = { selectedCylinder = cylinder },
                )
            }
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
        // isCylinderSelected is recomputed on every recomposition, so the button enables as soon
        // as a cylinder is tapped.
        SetupButton(
            text = titlesChooseCylinderScreenData.primaryButtonText,
            enabled = isCylinderSelected,
            onClick = { titlesChooseCylinderScreenData.onDone(selectedCylinder) },
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
    }
}

/**
 * Generic step screen driven by StepState: optional images or animations, title, description,
 * hint, message and footer inside a scroll area, with buttons fixed below it. The image sits
 * either above the title or centred in the free space under the texts.
 */
@Composable
fun TitlesImageButtonsScreen(titlesImagesButtonsScreenData: StepState) {
    Column(
        Modifier
            .padding(horizontal = dimensionResource(R.dimen.screenPadding))
            .fillMaxSize()
    ) {
        // BoxWithConstraints measures the weighted area, so maxHeight is the visible height above
        // the buttons.
        BoxWithConstraints(Modifier.weight(1f)) {
        // Inside verticalScroll the maximum height is unbounded, so the Column shares its weights
        // against its minimum height. heightIn(min = maxHeight) makes that minimum the visible
        // area: on a short screen the weighted spacers spread the content out, and on a long one
        // the column grows and scrolls.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .heightIn(min = maxHeight)
        ) {
            Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
            // With imageOnTop set, the images come before the title with a section gap, and the
            // lower image slot stays empty.
            if (titlesImagesButtonsScreenData.imageOnTop) {
                ImagesOrLotties(titlesImagesButtonsScreenData)
                Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
            }
            TitleText(titlesImagesButtonsScreenData.title)
            titlesImagesButtonsScreenData.description?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
                // The description is clickable only when onDescriptionTextClick is set; otherwise
                // it gets no click handling or ripple.
                BodyText(it, Modifier.clickable(enabled = titlesImagesButtonsScreenData.onDescriptionTextClick != null) { titlesImagesButtonsScreenData.onDescriptionTextClick?.invoke() })
            }
            // The optional hint appears as note text under the description.
            titlesImagesButtonsScreenData.hint?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
                NoteText(it)
            }
            // The optional message row shows an icon next to an optional title and a body.
            titlesImagesButtonsScreenData.message?.let { message ->
                Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon has no description, so the message is conveyed only by its text.
                    Image(painterResource(message.iconResource), contentDescription = null)
                    Spacer(Modifier.width(8.dp))
                    Column {
                        message.title?.let { BodyText(it) }
                        // Only MessageLevel.ERROR switches the body to the error colour; every
                        // other level uses the note colour.
                        NoteText(message.body, colorRes = if (message.level == MessageLevel.ERROR) R.color.error_text else R.color.note_text)
                    }
                }
            }
            // This spacer and the one below split the leftover height equally. When the image is
            // on top they sit together and push the footer to the bottom.
            Spacer(Modifier.weight(1f))
            // Without the image on top, it is centered between the texts and the bottom text
            if (!titlesImagesButtonsScreenData.imageOnTop) {
                ImagesOrLotties(titlesImagesButtonsScreenData)
            }
            Spacer(Modifier.weight(1f))
            // The footer gets an item gap above it and a section gap below it, and appears only
            // when footerText is set.
            titlesImagesButtonsScreenData.footerText?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
                BodyText(it)
                Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
            }
        }
        }
        // The buttons lie outside the scrolling column, so they stay visible however long the
        // content is.
        Buttons(titlesImagesButtonsScreenData.buttons)
    }
}
