package io.obdavia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import io.obdavia.ui.view.Buttons

@Composable
fun TitleSubtitleSectionsButtonsScreen(data: TitleSubtitleSectionsButtonsScreenData) {
    // The context is read once here and reused to resolve every item's label and value.
    val context = LocalContext.current
    Column(
        Modifier
            .padding(horizontal = dimensionResource(R.dimen.screenPadding))
            .fillMaxSize()
    ) {
        Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
        TitleText(data.title)
        // Spacing is added only together with the subtitle, so a missing subtitle leaves no extra
        // gap.
        data.subtitle?.let {
            Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
            BodyText(it)
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
        // The weight makes this scrolling column take only the height left after the header and
        // the buttons, so long sections scroll while the buttons below stay on screen. Without the
        // weight, the scrolling column would try to take its full content height and push the
        // buttons out.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            for (section in data.sections) {
                Column(
                    Modifier.wrapContentHeight(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    section.title?.let {
                        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
                        SectionTitleText(it)
                    }
                    Spacer(Modifier.height(dimensionResource(R.dimen.smallSpacing)))
                    Card(
                        Modifier.wrapContentWidth(),
                        colors = defaultCardColors(),
                    ) {
                        // A section with no items still draws an empty card.
                        for (item in section.items) {
                            // One clickable row per item: label on the left, optional value on the right
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .defaultMinSize(minHeight = dimensionResource(R.dimen.listItemMinHeight))
                                    .clickable(enabled = true) { item.onClick() }
                            ) {
                                Text(
                                    resolveString(context, item.label),
                                    Modifier
                                        .align(Alignment.CenterVertically)
                                        .padding(horizontal = dimensionResource(R.dimen.itemSpacing)),
                                )
                                // The weighted spacer pushes the optional value to the right edge
                                // of the row.
                                Spacer(Modifier.weight(1f))
                                item.value?.let {
                                    Text(
                                        resolveString(context, it),
                                        Modifier
                                            .align(Alignment.CenterVertically)
                                            .padding(horizontal = dimensionResource(R.dimen.smallSpacing)),
                                        color = SecondaryTextColor,
                                    )
                                }
                            }
                        }
                    }
                    section.footer?.let {
                        Spacer(Modifier.height(dimensionResource(R.dimen.smallSpacing)))
                        BodyText(it)
                    }
                    // Each section ends with its own section gap, and one more is added after the
                    // last section.
                    Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
                }
            }
            Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
        }
        // Buttons sit outside the scrolling column, so they are always visible. When the data has
        // no buttons, nothing is drawn here.
        data.buttons?.let {
            Buttons(it)
        }
    }
}

@Composable
fun TitlesChooseCylinderScreen(titlesChooseCylinderScreenData: TitlesChooseCylinderScreenData) {
    val context = LocalContext.current
    // The link is read from resources on every recomposition and captured by the lambda below.
    val helpLink = context.resources.getString(R.string.chooseCylinderHelpLink)
    val openHelpLink = { LinkOpener().open(context, helpLink) }
    // The choice starts as NONE, so the action button stays disabled until the user taps an
    // option. The state is remembered only while this screen is in composition and resets when it
    // leaves.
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
        // The whole subtitle is the tap target for the help link, not just part of its text.
        BodyText(
            titlesChooseCylinderScreenData.subtitle,
            Modifier.clickable { openHelpLink() },
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
        LazyColumn(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.itemSpacing)),
        ) {
            // Each entry is split into its cylinder and its option. Selection is matched on the
            // cylinder, so two entries with the same cylinder would highlight together.
            items(titlesChooseCylinderScreenData.cylinders) { (cylinder, option) ->
                CylinderOption(
                    option = option,
                    selected = selectedCylinder == cylinder,
                    onClick = { selectedCylinder = cylinder },
                )
            }
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
        // The button is enabled only while a cylinder is selected, so onCylinderChosen is never
        // called from here with NONE.
        ActionButton(
            text = titlesChooseCylinderScreenData.button.text,
            enabled = isCylinderSelected,
            onClick = { titlesChooseCylinderScreenData.onCylinderChosen(selectedCylinder) },
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
    }
}

@Composable
fun TitlesImageButtonsScreen(titlesImagesButtonsScreenData: TitlesImagesButtonsScreenData) {
    Column(
        Modifier
            .padding(horizontal = dimensionResource(R.dimen.screenPadding))
            .fillMaxSize()
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .weight(1f)
        ) {
            Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
            // The image is drawn in exactly one place. When imageOnTop is true it goes here;
            // otherwise it goes between the two weighted spacers below.
            if (titlesImagesButtonsScreenData.imageOnTop) {
                TitlesImagesButtonsImage(titlesImagesButtonsScreenData)
                Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
            }
            TitleText(titlesImagesButtonsScreenData.title)
            titlesImagesButtonsScreenData.text?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
                BodyText(it, spans = titlesImagesButtonsScreenData.textSpans)
            }
            titlesImagesButtonsScreenData.hint?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
                Hint(it)
            }
            Spacer(Modifier.weight(1f))
            // Without the image on top, it is centered between the texts and the bottom text
            if (!titlesImagesButtonsScreenData.imageOnTop) {
                TitlesImagesButtonsImage(titlesImagesButtonsScreenData)
            }
            // This spacer has the same weight as the one above, so the leftover height is split
            // evenly around the centered image.
            Spacer(Modifier.weight(1f))
            // The bottom text brings its own spacing on both sides, so no gap is left when it is
            // absent.
            titlesImagesButtonsScreenData.bottomText?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
                BodyText(it)
                Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
            }
        }
        // The buttons are outside the scrolling column, so they stay pinned below the content.
        Buttons(titlesImagesButtonsScreenData.buttons)
    }
}
