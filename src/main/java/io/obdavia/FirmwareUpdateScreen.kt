/*
 * Builds a Compose screen saying a fob update is required. A Next button sits in the bottom bar,
 * and scrollable content shows a title, a description and an image. The back gesture and the Next
 * click are passed to the caller's callbacks. Alert, progress and error dialogs are drawn only
 * when the matching argument is non-null.
 */
package io.obdavia

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

@Composable
fun FobPairingUpdateRequiredScreen(
	onNext: () -> Unit,
	popBackStack: () -> Unit,
	dialogState: DialogState2? = null,
	alertDialogData: AlertDialogData? = null,
	errorDialogData: ErrorDialogData? = null
) {
	// Sends system back presses to the caller's navigation instead of the default handling.
	BackHandler {
		popBackStack()
	}

	// Reads the theme padding once and shares it between the bottom bar and the content, so their
	// side insets match.
	val paddingForTheme = dimensionResource(id = DimenIds.screenPadding)

	Scaffold(
		bottomBar = {
			Column(
				modifier = Modifier.padding(paddingForTheme),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				SetupButtonColoredText(
					text = TextResource(
						resId = LabelRes.next
					),
					onClick = { onNext() }
				)
			}
		}
	) { paddingValues ->

		alertDialogData?.let {
			// Each nullable argument adds its dialog only when it is set. All three default to
			// null, so the plain screen shows none of them, and more than one can appear at once.
			DataMigrationAlertDialog(
				alertDialogData = it
			)
		}

		dialogState?.let {
			ProgressDialog2(it)
		}

		errorDialogData?.let {
			DialogHost(dialogData = it)
		}

		// The Scaffold's padding values are passed on so the content stays clear of the bottom
		// bar.
		KeypadPairingUpdateRequiredContent(
			paddingForTheme,
			paddingValues
		)
	}
}

@Composable
fun KeypadPairingUpdateRequiredContent(
	paddingForTheme: Dp,
	paddingValues: PaddingValues
) {
	val scrollState = rememberScrollState()

	// Padding comes after verticalScroll, so it is applied inside the scrolling content. The sides
	// take the theme padding and the top and bottom take the Scaffold insets.
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.verticalScroll(scrollState)
			.fadingEdges(scrollState = scrollState)
			.padding(
				start = paddingForTheme,
				top = paddingValues.calculateTopPadding(),
				end = paddingForTheme,
				bottom = paddingValues.calculateBottomPadding()
			),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		SpacerComposable(
			modifier = Modifier.height(dimensionResource(id = DimenIds.spacerHeight))
		)
		TitleText(
			stringData = TextResource(
				resId = LabelRes.fobUpdateRequiredTitle
			)
		)
		SpacerComposable(
			modifier = Modifier.height(dimensionResource(id = DimenIds.spacerHeight))
		)
		SubTitleText(
			stringData = TextResource(
				resId = LabelRes.fobUpdateRequiredDescription
			)
		)

		// Takes the height left in the column and centers the image within it.
		Box(
			modifier = Modifier
				.weight(1f)
				.fillMaxSize(),
			contentAlignment = Alignment.Center
		) {
			Image(
				painter = painterResource(
					id = IconRes.fobUpdateRequired
				),
				contentDescription = stringResource(id = LabelRes.fobUpdateRequiredImageDescription)
			)
		}
	}
}
