/*
 * Shows a share-opinion screen on white, with a back toolbar that goes through the dispatcher. It
 * hands the id to the view model once and then draws whatever screen the model's flow last
 * emitted.
 */
package io.obdavia.warnings.amazon

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import io.obdavia.Toolbar
import io.obdavia.Screen

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareOpinionContent(
	onBackPressedDispatcher: OnBackPressedDispatcher,
	model: ShareOpinionViewModel = viewModel(),
	nukiId: Int?
) {

	// Keyed on Unit, so this runs only when the composable first enters composition. A later
	// recomposition with a different nukiId does not send it again.
	LaunchedEffect(Unit) {
		model.setNukiId(nukiId)
	}

	Scaffold(
		modifier = Modifier
			.fillMaxWidth(),
		topBar = {
			Toolbar(
				title = null,
				onBack = {
					onBackPressedDispatcher.onBackPressed()
				},
				backgroundColor = Color.White,
			)
		},
		containerColor = Color.White,
	) { paddingValues ->
		Column(
			modifier = Modifier
				.padding(paddingValues)
				.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// Starts as null, so nothing is drawn until the first emission arrives. The flow
			// replays its latest value, so a screen emitted earlier still shows up here.
			val state = model.screenState.collectAsState(null).value
			state?.let { Screen(it) }
		}
	}
}
