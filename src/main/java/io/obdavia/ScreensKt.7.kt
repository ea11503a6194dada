package io.obdavia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import io.obdavia.ui.view.Buttons

@Composable
fun NoteSectionsFooterButtonsScreen(
    data: NoteSectionsFooterButtonsScreenData
) {
    // The context is read once here and passed to HtmlTextHelper for every entry text and value.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(DimenIds.screenPadding))
    ) {
        // Without a header, the content starts right at the top padding.
        data.header?.let { topText ->
            TextComposable(topText)
        }

        // The weight takes all height left after the header and the buttons, so the buttons stay
        // pinned at the bottom while the sections scroll.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Every section gets weight 1f, so the available height is split evenly between
            // sections whatever their content size.
            data.sections.forEach { section ->
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(
                        modifier = Modifier
                            .height(dimensionResource(DimenIds.itemSpacing))
                    )

                    // The title and its trailing gap are added together, so a section without a
                    // title gets no extra space.
                    section.title?.also { title ->
                        TitleTextComposable(title)
                        Spacer(
                            modifier = Modifier
                                .height(dimensionResource(DimenIds.textSpacing))
                        )
                    }

                    Card(
                        modifier = Modifier
                            .wrapContentWidth(),
                        colors = sectionCardColors()
                    ) {
                        section.items.forEach { entry ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                            ) {
                                // The whole row is the click target, not just the text, and it
                                // keeps at least rowMinHeight, so short entries stay easy to tap.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                        .defaultMinSize(minHeight = dimensionResource(DimenIds.rowMinHeight))
                                        .clickable(
                                            enabled = true,
                                            onClick = { entry.onClick() }
                                        )
                                ) {
                                    Text(
                                        HtmlTextHelper.formatText(context, entry.text),
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .padding(
                                                horizontal = dimensionResource(DimenIds.itemSpacing)
                                            )
                                    )

                                    // The weighted spacer pushes the optional value to the
                                    // trailing edge of the row.
                                    Spacer(
                                        modifier = Modifier
                                            .weight(1f)
                                    )

                                    // Without a value, the row shows only the entry text on the
                                    // leading side.
                                    entry.value?.also { subTitle ->
                                        Text(
                                            HtmlTextHelper.formatText(context, subTitle),
                                            modifier = Modifier
                                                .wrapContentHeight()
                                                .align(Alignment.CenterVertically)
                                                .padding(
                                                    horizontal = dimensionResource(DimenIds.itemSpacing)
                                                ),
                                            color = ColorsHolder.textColor()
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The footer and the gap above it appear only together.
                    section.footer?.also { footer ->
                        Spacer(
                            modifier = Modifier
                                .height(dimensionResource(DimenIds.textSpacing))
                        )
                        TextComposable(
                            footer,
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = dimensionResource(DimenIds.textSpacing)
                                )
                        )
                    }

                    // The gap after each section is added for every section, including the last.
                    Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
                }
            }
        }
        // The buttons sit below the weighted content column, so they never scroll away.
        data.buttons?.also { Buttons(it) }
    }
}

@Composable
fun PackagingListScreen(
    packagingListScreenData: StepContent,
    dismissable: Boolean = false,
    onClose: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = dimensionResource(DimenIds.screenPadding)
            )
    ) {
        // The top gap is only added when the screen is not dismissable.
        if (!dismissable) {
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(DimenIds.sectionSpacing))
            )
        }
        // The Box stacks the close row on top of the header, so the header stays centred across
        // the full width instead of being pushed aside by the button.
        Box {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                HeaderTextComposable(TextStyleSpec(TextResource.packagingListTitle))
            }

            onClose?.let {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // The weighted spacer pushes the close button to the trailing edge.
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                    )
                    CloseButton(it)
                }
            }
        }

        // Matches the top gap: both are added or both are skipped, depending on dismissable.
        if (!dismissable) {
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(DimenIds.sectionSpacing))
            )
        }

        // Main list content
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(top = dimensionResource(DimenIds.textSpacing)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                if (packagingListScreenData.items.isNotEmpty()) {
                    // The spacers around the items are only emitted for a non-empty list, so an
                    // empty list leaves no gap; PackagingListItems itself is still always emitted.
                    item { Spacer(modifier = Modifier.height(dimensionResource(DimenIds.textSpacing))) }
                }

                item {
                    PackagingListItems(packagingListScreenData.items)
                }

                if (packagingListScreenData.items.isNotEmpty()) {
                    item { Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing))) }
                }

                item {
                    PackagingListContent(packagingListScreenData)
                }

                packagingListScreenData.note?.also {
                    // The note is the last list item and is only added when it is non-null.
                    item {
                        TextComposable(it)
                    }
                }
            }
        )

        // Bottom button section
        if (packagingListScreenData.showButton) {
            // Collecting the flow makes this screen recompose on every visibility change, so the
            // button can animate in and out without rebuilding the list. Nothing here is collected
            // when showButton is false.
            val isButtonVisible by packagingListScreenData.buttonVisible.collectAsState()
            AnimatedButtonComposable(
                packagingListScreenData.button.text,
                isButtonVisible,
                onClick = { packagingListScreenData.onButtonClick() }
            )
            // Bottom gap under the button; it goes away together with the button.
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(DimenIds.itemSpacing))
            )
        }
    }
}

// Shows the composable that belongs to the concrete type of the screen data.
@Composable
fun Screen(data: ScreenData) {
    // The first matching branch wins, so a type that extends another listed type must stay above
    // it; any unlisted ScreenData type renders nothing.
    when (data) {
        is NoteSectionsFooterButtonsScreenData -> NoteSectionsFooterButtonsScreen(data)
        is InstructionStepScreenData -> InstructionStepScreen(data)
        is TitlesImagesOrLottiesScreenData -> TitlesImagesOrLottiesScreen(data)
        is TitlesButtonsScreenData -> TitlesButtonsScreen(data)
        is TitlesVideoTwoButtonsScreenData -> TitlesVideoTwoButtonsScreen(data)
        is TitlesTwoOptionsButtonScreenData -> TitlesTwoOptionsButtonScreen(data)
        is TitlesOptionsScreenData -> TitlesOptionsScreen(data)
        is TitlesVideoScreenData -> TitlesVideoScreen(data)
        is WelcomeFlowMountingInitialScreenData -> WelcomeFlowMountingInitialScreen(data)
        is TitlesVerticalOptionsScreenData -> TitlesVerticalOptionsScreen(data)
        is TitlesImageTwoVerticalButtonsScreenData -> TitlesImageTwoVerticalButtonsScreen(data)
        is TitlesChooseCylinderScreenData -> TitlesChooseCylinderScreen(data)
        is MountingFlowGeminiUsMeasureTailpieceScreenData -> MountingFlowGeminiUsMeasureTailpieceScreen(data)
        is MountingFlowScreenData -> MountingFlowScreen(data)
        is StepContent -> PackagingListScreen(data)
        else -> {}
    }
}
