package io.obdavia

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import io.obdavia.ui.view.Buttons
import kotlinx.coroutines.flow.StateFlow

/*
 * The page kinds of a guided flow (the smart lock's remote access flow): each holds what its page
 * shows, and its composable draws it, with the page's buttons pinned below the scrolling content.
 */

/** The flow's opening page: a picture, a title, a text and the actions. */
data class IntroPage(
    val title: TextResource,
    val text: TextResource?,
    @DrawableRes val image: Int?,
    val buttons: ButtonsData,
)

/** Numbered steps the user follows. */
data class InstructionPage(
    val title: TextResource,
    val steps: List<TextResource>,
    val buttons: ButtonsData,
)

/** One entry of a selection page, e.g. one device. */
data class SelectionItem(
    val label: String,
    val onClick: () -> Unit,
)

/** A list of entries to pick one from. */
data class SelectionPage(
    val title: TextResource,
    val text: TextResource?,
    val items: List<SelectionItem>,
    val buttons: ButtonsData = ButtonsData(),
)

/** Shown while the flow waits for a request. */
data class ProgressPage(
    val title: TextResource,
    val text: TextResource?,
)

/** The outcome of a step: a picture, a title, a text and how to go on. */
data class ResultPage(
    val title: TextResource,
    val text: TextResource?,
    @DrawableRes val image: Int?,
    val buttons: ButtonsData,
)

/** What a feature brings: a title, a text and a list of points. */
data class InfoPage(
    val title: TextResource,
    val text: TextResource?,
    val points: List<TextResource>,
    val buttons: ButtonsData,
)

/** A code the user types in, e.g. a remote access activation code, and what to do with it. */
data class CodeInputPage(
    val title: TextResource,
    val text: TextResource?,
    val hint: TextResource,
    val code: StateFlow<String>,
    val onCodeChanged: (String) -> Unit,
    val buttons: ButtonsData,
)

@Composable
private fun PageFrame(buttons: ButtonsData, content: @Composable ColumnScope.() -> Unit) {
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
            content()
            Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
        }
        Buttons(buttons)
    }
}

@Composable
private fun PageImage(@DrawableRes image: Int?) {
    image?.let {
        Image(
            painter = painterResource(it),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            alignment = Alignment.Center
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
    }
}

@Composable
private fun TitleAndText(title: TextResource, text: TextResource?) {
    TitleText(title)
    text?.let {
        Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
        BodyText(it)
    }
}

@Composable
fun IntroPageContent(page: IntroPage) {
    PageFrame(page.buttons) {
        PageImage(page.image)
        TitleAndText(page.title, page.text)
    }
}

@Composable
fun InstructionPageContent(page: InstructionPage) {
    PageFrame(page.buttons) {
        TitleText(page.title)
        page.steps.forEachIndexed { index, step ->
            Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
            Text(text = "${index + 1}.", style = MaterialTheme.typography.titleMedium)
            BodyText(step)
        }
    }
}

@Composable
fun SelectionPageContent(page: SelectionPage) {
    PageFrame(page.buttons) {
        TitleAndText(page.title, page.text)
        Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
        page.items.forEach { item ->
            Text(
                text = item.label,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { item.onClick() }
                    .padding(vertical = dimensionResource(R.dimen.itemSpacing))
            )
            HorizontalDivider()
        }
    }
}

@Composable
fun ProgressPageContent(page: ProgressPage) {
    PageFrame(ButtonsData()) {
        TitleAndText(page.title, page.text)
        Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }
}

@Composable
fun ResultPageContent(page: ResultPage) {
    PageFrame(page.buttons) {
        PageImage(page.image)
        TitleAndText(page.title, page.text)
    }
}

@Composable
fun InfoPageContent(page: InfoPage) {
    PageFrame(page.buttons) {
        TitleAndText(page.title, page.text)
        page.points.forEach { point ->
            Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
            BodyText(point)
        }
    }
}

@Composable
fun CodeInputPageContent(page: CodeInputPage) {
    val code by page.code.collectAsState()
    PageFrame(page.buttons) {
        TitleAndText(page.title, page.text)
        Spacer(Modifier.height(dimensionResource(R.dimen.sectionSpacing)))
        OutlinedTextField(
            value = code,
            onValueChange = page.onCodeChanged,
            label = { Text(stringResource(page.hint.resId)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
