/*
 * Holds ready-made Compose content, one lambda per screen or list item, each wiring fixed label,
 * icon, image, video and dimension resources into a screen data object and handing it to the
 * matching screen composable. The two LazyItemScope lambdas emit a spacer, section header and
 * spacer, so they belong inside a lazy list's item block; the rest take no receiver and render a
 * whole screen or one grid cell. No state is shared between the lambdas and none depends on
 * another being called first. Each one rebuilds its data objects every time it runs, because
 * nothing is held across recompositions.
 */
package io.obdavia

import io.obdavia.ButtonsData

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Every member is a val, so the same lambda instance is returned on each access and can be passed
 * straight to a host such as a preview or a list.
 */
object ScreenLambdas {

    /**
     * The LazyItemScope receiver means this can only run as item content in a lazy list. The
     * header text is surrounded by two spacers of the same itemSpacing height.
     */
    val itemSpacerLambda1: @Composable LazyItemScope.() -> Unit = {
        SpacerComposable.spacer(Modifier.height(DimensTokens.dimen(DimenIds.itemSpacing)))
        SectionHeaderText(LabelRes.sectionHeaderFirst)
        SpacerComposable.spacer(Modifier.height(DimensTokens.dimen(DimenIds.itemSpacing)))
    }

    /**
     * Matches itemSpacerLambda1 except for two things: the spacer above the second header uses
     * itemSpacingTop instead of itemSpacing, and the header reads sectionHeaderSecond. The spacer
     * below still uses itemSpacing.
     */
    val itemSpacerLambda2: @Composable LazyItemScope.() -> Unit = {
        SpacerComposable.spacer(Modifier.height(DimensTokens.dimen(DimenIds.itemSpacingTop)))
        SectionHeaderText(LabelRes.sectionHeaderSecond)
        SpacerComposable.spacer(Modifier.height(DimensTokens.dimen(DimenIds.itemSpacing)))
    }

    /**
     * The pager list holds exactly one ImageComponent. It is typed as PagerContent, so other
     * PagerContent kinds could be added next to it. The list is rebuilt on every run of the
     * lambda. ButtonsData receives only a primary button, so orientation and the secondary slot
     * keep whatever defaults ButtonsData declares. The image ratios 0.8f and 0.7f match
     * listLambda4 and formLambda13.
     */
    val titleLambda3: @Composable () -> Unit = {
        val pagerImages = arrayListOf<PagerContent>(
            ImageComponent(
                imageRes = IconRes.imageStepImage,
                title = PlainText(""),
                contentDescription = TextResource(LabelRes.imageStepImageDescription),
                aspectRatio = 0.8f,
                imageDescriptionRatio = 0.7f
            ),
        )

        TitlesImageButtonsScreen(
            titlesImagesButtonsScreenData = StepState(
                title = TextResource(LabelRes.imageStepTitle),
                description = TextResource(LabelRes.imageStepDescription),
                buttons = ButtonsData(
                    primary = ButtonState(
                        text = TextResource(LabelRes.imageStepButton),
                        onClick = {}
                    )
                ),
                components = pagerImages,
            )
        )
    }

    /**
     * Uses the same screen composable and image setup as titleLambda3, plus three additions:
     * ButtonsOrientation.VERTICAL, a secondary button, and a footerText. Both buttons carry a hint
     * subtitle. Secondary is written before primary, but because the arguments are named, source
     * order does not decide which slot each button fills.
     */
    val listLambda4: @Composable () -> Unit = {

        val pagerImages = arrayListOf<PagerContent>(
            ImageComponent(
                imageRes = IconRes.choiceStepImage,
                title = PlainText(""),
                contentDescription = TextResource(LabelRes.choiceStepImageDescription),
                aspectRatio = 0.8f,
                imageDescriptionRatio = 0.7f
            ),
        )

        TitlesImageButtonsScreen(
            titlesImagesButtonsScreenData = StepState(
                title = TextResource(LabelRes.choiceStepTitle),
                description = TextResource(LabelRes.choiceStepDescription),
                buttons = ButtonsData(
                    orientation = ButtonsOrientation.VERTICAL,
                    secondary = ButtonState(
                        text = TextResource(LabelRes.choiceStepFirstButton),
                        hint = TextResource(LabelRes.choiceStepFirstButtonSubtitle),
                        onClick = {},
                    ),
                    primary = ButtonState(
                        text = TextResource(LabelRes.choiceStepSecondButton),
                        hint = TextResource(LabelRes.choiceStepSecondButtonSubtitle),
                        onClick = {},
                    )
                ),
                components = pagerImages,
                footerText = TextResource(LabelRes.choiceStepFooter),
            )
        )
    }

    /**
     * Only the description sets isHtml = true, so the title is passed as a plain resource. The
     * image ratios 0.2f and 0.1f are much smaller than the 0.8f and 0.7f used by the step screens.
     * The main and secondary button labels are the same commonPrimaryLabel and
     * commonSecondaryLabel that dialogLambda12 uses.
     */
    val togglePanelLambda5: @Composable () -> Unit = {
        WelcomeFlowMountingInitialScreen(
            initialScreenData = TogglePanelData(
                title = TextResource(LabelRes.initialScreenTitle),
                description = TextResource(LabelRes.initialScreenDescription, isHtml = true),
                onBackClick = {},
                imageResourceId = IconRes.initialScreenImage,
                icon = PlainText(""),
                aspectRatio = 0.2f,
                imageDescriptionRatio = 0.1f,
                mainButtonText = TextResource(LabelRes.commonPrimaryLabel),
                onMainButtonClick = {},
                secondaryButtonText = TextResource(LabelRes.commonSecondaryLabel),
                onSecondaryButtonClick = {},
            )
        )
    }

    /**
     * The title and description are the same setup resources used by settingsPanelLambda10. The
     * checked and unchecked icons come from the two option images. onOptionsChanged takes two
     * arguments and ignores both. The option text reuses commonActionLabel, which several other
     * screens also use.
     */
    val checkboxLambda6: @Composable () -> Unit = {
        titlesTwoOptionsButtonScreen(
            checkboxScreenData = CheckboxScreenData(
                title = TextResource(LabelRes.setupTitle),
                description = TextResource(LabelRes.setupDescription),
                checkedIcon = IconRes.firstOptionImage,
                uncheckedIcon = IconRes.secondOptionImage,
                firstOptionText = TextResource(LabelRes.firstOptionLabel),
                firstOptionIcon = PlainText(""),
                secondOptionText = TextResource(LabelRes.secondOptionLabel),
                secondOptionIcon = PlainText(""),
                onFirstOptionClick = {},
                onSecondOptionClick = {},
                option = TextResource(LabelRes.commonActionLabel),
                onOptionsChanged = { _, _ -> },
            )
        )
    }

    /**
     * Shows three OptionItems in the order listed. The third item's title is sharedItemLabel
     * rather than a label of its own, and textFieldLambda16 uses the same label, so changing that
     * resource changes both screens.
     */
    val optionListLambda7: @Composable () -> Unit = {
        titlesVerticalOptionsScreen(
            screenData = OptionListScreenData(
                title = TextResource(LabelRes.optionListTitle),
                options = listOf(
                    OptionListScreenData.OptionItem(
                        image = IconRes.firstOptionItemImage,
                        icon = PlainText(""),
                        title = TextResource(LabelRes.firstOptionItemLabel),
                        onClick = {}
                    ),
                    OptionListScreenData.OptionItem(
                        image = IconRes.secondOptionItemImage,
                        icon = PlainText(""),
                        title = TextResource(LabelRes.secondOptionItemLabel),
                        onClick = {}
                    ),
                    OptionListScreenData.OptionItem(
                        image = IconRes.thirdOptionItemImage,
                        icon = PlainText(""),
                        title = TextResource(LabelRes.sharedItemLabel),
                        onClick = {}
                    ),
                )
            )
        )
    }

    /**
     * firstButtonOptionPicture is given a TextResource, euroCylinderLabel, not an image id. That
     * is the same label cylinderPickerLambda9 uses as the euro cylinder image's content
     * description. Only the first button is passed a separate firstButtonText.
     */
    val buttonLambda8: @Composable () -> Unit = {
        titlesImageTwoVerticalButtonsScreen(
            screenData = ButtonScreenData(
                title = TextResource(LabelRes.twoButtonsTitle),
                imageResourceId = IconRes.twoButtonsImage,
                icon = PlainText(""),
                firstButtonOptionPicture = TextResource(LabelRes.euroCylinderLabel),
                firstButtonText = TextResource(LabelRes.firstButtonLabel),
                onFirstButtonClick = {},
                secondButtonOptionPicture = TextResource(LabelRes.secondButtonLabel),
                onSecondButtonClick = {},
            )
        )
    }

    /**
     * Shows three CylinderChoice entries that pair a CylinderType with an image. Each entry is
     * written with a different argument style. The first names both arguments. The second passes
     * both by position. The third names type and passes the image by position, which Kotlin
     * accepts only while the named argument stays in its own position, so type must remain the
     * first parameter. The image height is fixed at 170.dp, and the description is parsed as HTML.
     */
    val cylinderPickerLambda9: @Composable () -> Unit = {
        addDevicesScreen(
            screenData = CylinderPickerScreenData(
                title = TextResource(LabelRes.cylinderPickerTitle),
                description = TextResource(LabelRes.cylinderPickerDescription, isHtml = true),
                options = listOf(
                    CylinderChoice(
                        type = CylinderType.EURO_CYLINDER,
                        imageComponent = ImageComponent(
                            imageRes = IconRes.euroCylinderImage,
                            title = PlainText(""),
                            contentDescription = TextResource(LabelRes.euroCylinderLabel)
                        )
                    ),
                    CylinderChoice(
                        CylinderType.NORDIC_CYLINDER, ImageComponent(
                            imageRes = IconRes.nordicCylinderImage,
                            title = PlainText(""),
                            contentDescription = TextResource(LabelRes.nordicCylinderLabel)
                        )
                    ),
                    CylinderChoice(
                        type = CylinderType.US_CYLINDER, ImageComponent(
                            imageRes = IconRes.usCylinderImage,
                            title = PlainText(""),
                            contentDescription = TextResource(LabelRes.usCylinderLabel)
                        )
                    )
                ),
                imageHeight = 170.dp,
                moreText = TextResource(LabelRes.commonActionLabel),
                onInfoClick = {}
            )
        )
    }

    /**
     * The screen data is passed by position as the first argument. Its video has autoPlay = false,
     * the opposite of switchRowLambda11 and dialogLambda12. The still image gets only imageRes, so
     * its title, description and ratios keep ImageComponent's defaults. Content is centred with
     * LayoutAlignment.centerHorizontally.
     */
    val settingsPanelLambda10: @Composable () -> Unit = {
        titlesPictureVideoButtonScreen(
            PictureVideoButtonScreenData(
                title = TextResource(LabelRes.setupTitle),
                description = TextResource(LabelRes.setupDescription),
                imageComponent = ImageComponent(imageRes = IconRes.videoScreenImage),
                alignment = LayoutAlignment.centerHorizontally,
                videoWrapper = ImageBlock(
                    videoResId = ImageRes.pictureScreenVideo,
                    autoPlay = false,
                ),
                buttonText = TextResource(LabelRes.videoButtonLabel),
                secondaryText = TextResource(LabelRes.commonActionLabel),
                onButtonClick = {},
            )
        )
    }

    /**
     * Unlike the other screens, the composable itself takes two animation arguments next to the
     * screen data: isAnimated = true and a delay built by TimingValues.of(400). The video starts
     * playing by itself and has a title resource. shouldGoBack is set to true. The single primary
     * button is styled SETUP_BUTTON_YELLOW_BACKGROUND.
     */
    val switchRowLambda11: @Composable () -> Unit = {
        titlesVideoButtonsScreen(
            screenData = VideoButtonsScreenData(
                title = TextResource(LabelRes.videoTitle),
                description = TextResource(LabelRes.videoDescription),
                videoContent = ImageBlock(
                    videoResId = ImageRes.videoScreenVideo,
                    autoPlay = true,
                    title = TextResource(LabelRes.videoContentDescription),
                ),
                shouldGoBack = true,
                buttonBlock = ButtonsData(
                    primary = ButtonState(
                        text = TextResource(LabelRes.commonActionLabel),
                        style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                        onClick = {},
                    )
                ),
            ),
            isAnimated = true,
            animationDelay = TimingValues.of(400),
        )
    }

    /**
     * The title, description and autoplaying video are the same as in switchRowLambda11, but this
     * screen shows two plain text buttons in place of a styled ButtonsData.
     */
    val dialogLambda12: @Composable () -> Unit = {
        titlesVideoTwoButtonsScreen(
            screenData = VideoTwoButtonsScreenData(
                title = TextResource(LabelRes.videoTitle),
                description = TextResource(LabelRes.videoDescription),
                videoContent = ImageBlock(
                    videoResId = ImageRes.videoScreenVideo,
                    autoPlay = true,
                    title = TextResource(LabelRes.videoContentDescription),
                ),
                firstButtonText = TextResource(LabelRes.commonPrimaryLabel),
                onFirstButtonClick = {},
                secondButtonText = TextResource(LabelRes.commonSecondaryLabel),
                onSecondButtonClick = {},
            )
        )
    }

    /**
     * This measurement screen has three tooltip callbacks: one for the feedback area, one for the
     * lock image and one for the cylinder image. The feedback text and both image descriptors all
     * use sharedDescriptorLabel. Padding and height values are passed as DimenRes ids, not as dp
     * values, so the screen composable resolves them.
     */
    val formLambda13: @Composable () -> Unit = {
        geminiUsMeasureTailpieceScreen(
            screenData = MountingFlowGeminiUsMeasureTailpieceScreenData(
                title = TextResource(LabelRes.measureTitle),
                description = TextResource(LabelRes.measureDescription),
                imageResourceId = IconRes.usTailpieceImage,
                icon = PlainText(""),
                aspectRatio = 0.8f,
                imageDescriptionRatio = 0.7f,
                feedbackHeaderText = TextResource(LabelRes.usFeedbackHeader),
                feedbackTextResource = TextResource(LabelRes.sharedDescriptorLabel),
                onToolTipIconClick = {},
                lockImageResourceId = IconRes.lockImage,
                lockImageIconPadding = DimenRes.lockIconPadding,
                lockImageDescriptorResourceId = TextResource(LabelRes.sharedDescriptorLabel),
                lockImageHeight = DimenRes.lockImageHeight,
                onLockToolTipIconClick = {},
                cylinderImageResourceId = IconRes.cylinderImage,
                cylinderImageIconPadding = DimenRes.cylinderIconPadding,
                cylinderImageHeight = DimenRes.cylinderImageHeight,
                cylinderImageDescriptorResourceId = TextResource(LabelRes.sharedDescriptorLabel),
                onCylinderToolTipIconClick = {}
            )
        )
    }

    /**
     * Shares the title, description and ratios of formLambda13 but has no lock image fields. It
     * adds a danger text button styled SETUP_BUTTON_RED_BACKGROUND_RED_TEXT. The cylinder
     * descriptor uses cylinderDescriptorLabel instead of sharedDescriptorLabel, and the feedback
     * text reuses commonPrimaryLabel.
     */
    val dangerButtonLambda14: @Composable () -> Unit = {
        geminiNordicsMeasureTailpieceScreen(
            screenData = MountingFlowGeminiNordicsMeasureTailpieceScreenData(
                title = TextResource(LabelRes.measureTitle),
                description = TextResource(LabelRes.measureDescription),
                imageResourceId = IconRes.nordicsTailpieceImage,
                icon = PlainText(""),
                aspectRatio = 0.8f,
                imageDescriptionRatio = 0.7f,
                feedbackHeaderText = TextResource(LabelRes.nordicsFeedbackHeader),
                feedbackTextResource = TextResource(LabelRes.commonPrimaryLabel),
                feedbackDangerTextButton = TextResource(LabelRes.dangerButtonLabel),
                feedbackDangerTextButtonStyle = ButtonStyle.SETUP_BUTTON_RED_BACKGROUND_RED_TEXT,
                onDangerTextButtonClick = {},
                cylinderImageResourceId = IconRes.cylinderImage,
                cylinderImageIconPadding = DimenRes.cylinderIconPadding,
                cylinderImageHeight = DimenRes.cylinderImageHeight,
                cylinderImageDescriptorResourceId = TextResource(LabelRes.cylinderDescriptorLabel),
                onCylinderToolTipIconClick = {}
            )
        )
    }

    /**
     * Builds one section containing one row, whose title is the literal PlainText("Item") instead
     * of a resource. The row's icon and the section's name are both passed as null, so the screen
     * composable must accept a missing value for each. The next button fills only the primary
     * slot.
     */
    val cylinderListLambda15: @Composable () -> Unit = {
        titleSubtitleSectionsButtonsScreen(
            screenData = TitleSubtitleSectionsButtonsScreenData(
                title = TextResource(LabelRes.measureTitle),
                description = TextResource(LabelRes.measureDescription),
                sections = arrayListOf(
                    SectionItem(
                        headerText = TextResource(LabelRes.sectionHeaderLabel),
                        rows = arrayListOf(
                            SectionRow(
                                title = PlainText("Item"),
                                icon = null,
                                onClick = {},
                            )
                        ),
                        name = null,
                    )
                ),
                nextButton = ButtonsData(
                    primary = ButtonState(
                        text = TextResource(LabelRes.sectionsButtonLabel),
                        onClick = {},
                    )
                )
            )
        )
    }

    /**
     * Renders a single grid item, not a whole screen. The action lambda's body is one itemSpan(2)
     * call, and icon is an empty lambda. The title reuses sharedItemLabel, the same label as the
     * third entry in optionListLambda7.
     */
    val textFieldLambda16: @Composable () -> Unit = {
        addDevicesGridItem(
            item = GridEntry.AddDeviceItem(
                title = TextResource(LabelRes.sharedItemLabel),
                image = IconRes.addDeviceImage,
                action = { itemSpan(2) },
                icon = {},
            )
        )
    }

}
