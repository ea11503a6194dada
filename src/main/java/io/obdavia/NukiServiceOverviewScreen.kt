/*
 * Draws a full-screen service overview entirely from a NukiServiceOverviewScreenData and holds no
 * state of its own. A Box inset by the system bars stacks the background image under a transparent
 * Scaffold, so the image shows behind the bars and the content. The Scaffold's top bar holds a
 * back toolbar with an optional info action. Its bottom bar holds the buttons and an optional
 * note, and its body stacks the icon, title, optional subtitle, description and optional middle
 * text against the bottom edge.
 */
package io.obdavia

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.obdavia.ui.view.Buttons

/**
 * Every callback, string and optional part comes from data; a null optional field drops its part
 * of the layout.
 */
@Composable
fun NukiServiceOverviewScreen(data: NukiServiceOverviewScreenData) {

    // Both the background and the Scaffold sit inside this inset box, so neither draws under the
    // status or navigation bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.systemBars)
    ) {

        // With visible fixed at true, the background stays shown for the screen's whole life and
        // the fade-out exit is never reached.
        AnimatedVisibility(
            visible = true,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Drawn first in the Box, so it lies beneath the Scaffold; the centre point is passed
            // as the gradient start and the height fraction as its end.
            BackgroundImage(
                image = data.backgroundImage,
                showGradient = data.showBackgroundGradient,
                gradientStart = data.gradientCenterPoint,
                gradientEnd = data.gradientScreenHeightFraction
            )
        }

        // One color drives the back icon and the info icon: dark icons over a light background,
        // else white.
        val contentColor =
            if (data.darkToolbarIcons) MaterialTheme.colorScheme.onSurface else Color.White

        // A transparent container keeps the background visible, and the paddingValues it hands to
        // content keep the body clear of the top and bottom bars.
        Scaffold(
            topBar = {
                Toolbar(
                    titleRes = data.screenTitle,
                    backgroundColor = Color.Transparent,
                    showClose = false,
                    showBack = true,
                    onBack = data.onToolbarBack,
                    actions = {
                        data.onToolbarInfoButtonClick?.let {
                            // The info button is drawn only when an info handler is given; a null
                            // handler leaves the action slot empty.
                            IconButton(
                                onClick = { it() }
                            ) {
                                // Tinted with the same contentColor as the toolbar's own icon, so
                                // both switch together with darkToolbarIcons.
                                Icon(
                                    painter = painterResource(R.drawable.icon_info),
                                    contentDescription = stringResource(R.string.content_description_info),
                                    tint = contentColor
                                )
                            }
                        }
                    },
                    iconTint = contentColor
                )
            },
            bottomBar = {
                Column(
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding))
                ) {

                    // Buttons come first in the bottom bar, so any note sits below them.
                    Buttons(buttonsData = data.buttonsData)

                    // A note gets a section spacing above and below it; with no note, the buttons
                    // end the bottom bar with no extra gap.
                    data.bottomNote?.let { text ->
                        Spacer(
                            modifier = Modifier.height(
                                dimensionResource(R.dimen.section_spacing)
                            )
                        )
                        NoteText(
                            text,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center
                        )
                        Spacer(
                            modifier = Modifier.height(
                                dimensionResource(R.dimen.section_spacing)
                            )
                        )
                    }

                }
            },
            containerColor = Color.Transparent,
            content = { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding))
                ) {

                    // Used for both font size and line height, so a wrapped title has lines
                    // exactly 36sp apart with no added leading.
                    val titleSize = 36.sp
                    // data.title is first resolved against the current Context, then converted
                    // into the AnnotatedString that the Text below displays.
                    val title = HtmlTextHelper.toAnnotatedString(HtmlTextHelper.resolve(LocalContext.current, data.title))

                    // Pushes the remaining content to the bottom of the screen
                    Spacer(modifier = Modifier.weight(1f))

                    // Centred horizontally at a fixed 72dp, independent of the column's width.
                    Image(
                        painter = painterResource(data.icon),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(72.dp)
                    )

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.item_spacing)))

                    // Starts from headlineLarge and overrides only size and weight, so that
                    // style's other typography settings still apply.
                    Text(
                        text = title,
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        lineHeight = titleSize,
                        style = MaterialTheme.typography.headlineLarge.copy(
                            fontSize = titleSize,
                            fontWeight = FontWeight.Light
                        )
                    )

                    // When there is no subtitle, the gap between the title and the description is a
                    // single item spacing.
                    data.subtitle?.let { subtitle ->
                        SubTitleText(stringData = subtitle)
                    }

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.item_spacing)))

                    // Clicking is enabled only when onDescriptionClick is non-null, so without a
                    // handler the description takes no clicks.
                    BodyText(
                        text = data.description,
                        modifier = Modifier.clickable(enabled = data.onDescriptionClick != null) { data.onDescriptionClick?.invoke() },
                        color = colorResource(R.color.body_text)
                    )

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.item_spacing)))

                    // The middle text gets a wider section spacing after it, which is used only when
                    // it is present.
                    data.midText?.let {
                        // Set in the same body colour as the description.
                        BodyText(text = it, color = colorResource(R.color.body_text))
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.section_spacing)))
                    }
                }
            }
        )
    }
}
