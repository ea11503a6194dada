package io.obdavia

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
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

@Composable
fun NukiServiceOverviewScreen(data: NukiServiceOverviewScreenData) {

    // System bar insets are applied once here, so the header and the scaffold both sit clear of
    // the status and navigation bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.systemBars)
    ) {

        // Visibility is constantly true, so the header only fades in when first shown and never
        // fades out.
        AnimatedVisibility(
            visible = true,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            NukiServiceOverviewHeader(
                header = data.header,
                subheader = data.subheader,
                image = data.image,
                icon = data.icon
            )
        }

        // One color drives the back icon and the toolbar content, so the error state shows in both
        // at once.
        val contentColor =
            if (data.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface

        Scaffold(
            topBar = {
                Toolbar(
                    titleRes = data.toolbarTitleRes,
                    title = data.toolbarTitle,
                    backgroundColor = Color.Transparent,
                    navigationIcon = {
                        data.onBackClick?.let {
                            // The back button is drawn only when a back handler is given; a null
                            // handler leaves the navigation slot empty.
                            IconButton(
                                onClick = { it() }
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.as_back_white),
                                    contentDescription = stringResource(R.string.content_description_back),
                                    tint = contentColor
                                )
                            }
                        }
                    },
                    contentColor = contentColor
                )
            },
            bottomBar = {
                Column(
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding))
                ) {

                    // The buttons stay pinned in the bottom bar, below the scrolling content,
                    // whatever the title length.
                    Buttons(cfg = data.buttons)

                    // The optional footer text brings both of its spacers, so no stray gap is left
                    // when it is null.
                    data.text?.let { text ->
                        Spacer(
                            modifier = Modifier.height(
                                dimensionResource(R.dimen.section_spacing)
                            )
                        )
                        AlignedText(
                            text = text,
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

                    // The same value sets the font size and the line height, so a title that wraps
                    // has lines packed with no extra leading.
                    val titleSize = 36.sp
                    // The title is resolved with the current context, so it is read again on
                    // recomposition, for example after a locale change.
                    val title = toAnnotatedString(HtmlTextHelper.resolve(LocalContext.current, data.title))

                    // Pushes the remaining content to the bottom of the screen
                    Spacer(modifier = Modifier.weight(1f))

                    // An empty content description makes screen readers treat the logo as
                    // decoration.
                    Image(
                        painter = painterResource(data.logoRes),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(72.dp)
                    )

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.item_spacing)))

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

                    // When there is no description, the gap between the title and the details is a
                    // single item spacing.
                    data.description?.let { description ->
                        SubtitleText(text = description)
                    }

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.item_spacing)))

                    DetailText(
                        text = data.details,
                        links = data.detailsLinks,
                        color = colorResource(R.color.body_text)
                    )

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.item_spacing)))

                    // Extra text gets a wider section spacing after it, which is used only when it
                    // is present.
                    data.extra?.let {
                        DetailText(text = it, color = colorResource(R.color.body_text))
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.section_spacing)))
                    }
                }
            }
        )
    }
}
