/*
 * Renders a keypad check screen from a nullable ContentState. It shows a progress bar while
 * loading and an error dialog when error data is present. It then redirects based on the keypad
 * type. Each redirect branch starts another screen for the given nukiId and then finishes the
 * hosting activity, and a set finishRequested flag also finishes it. A null state renders nothing
 * at all.
 */
package io.obdavia.ui.activity.general

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import io.obdavia.ContentState
import io.obdavia.DialogHost
import io.obdavia.KeypadType
import io.obdavia.NukiColors
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel

@Composable
fun Content(
    state: ContentState?,
    padding: PaddingValues,
    nukiId: Int
) {
    // run makes the state's fields readable unqualified inside the block; with a null state the
    // whole Box is skipped.
    state?.run {
        Box(
            modifier = Modifier
                .background(color = NukiColors.white())
                .fillMaxHeight()
                .padding(padding)
        ) {
            // The bar is drawn at the top of the Box only while isLoading is true and disappears
            // on the next composition once it is false.
            if (isLoading)
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = NukiColors.primary()
                )

            errorDialogData?.run {
                DialogHost(dialogData = this)
            }

            // Each keypad branch starts its flow once per keypad type, as an effect, so a
            // recomposition does not start it again. A null type or an unlisted type shows nothing
            // and keeps the activity open.
            keypadType?.run {
                when (this) {
                    KeypadType.NO_KEYPAD -> {
                        // The context is read here because LocalContext is only readable in
                        // composable scope, not inside the effect's suspend block.
                        val context = LocalContext.current
                        LaunchedEffect(this) {
                            ManageKeypadActivity.startKeypadAdminSettings(
                                context = context,
                                nukiId = nukiId,
                                entryPoint = KeypadActivityViewModel.EntryPoint.ADMIN_SETTINGS
                            )
                        }
                        Finish()
                    }
                    KeypadType.KEYPAD_1 -> {
                        val context = LocalContext.current
                        LaunchedEffect(this) {
                            // KEYPAD_1 and KEYPAD_2 open the same details screen and differ only
                            // in the third argument, 3 versus 5.
                            DeviceAuthorizationsActivity.startKeypadDetails(
                                context,
                                nukiId,
                                3
                            )
                        }
                        Finish()
                    }
                    KeypadType.KEYPAD_2 -> {
                        val context = LocalContext.current
                        LaunchedEffect(this) {
                            DeviceAuthorizationsActivity.startKeypadDetails(
                                context,
                                nukiId,
                                5
                            )
                        }
                        Finish()
                    }
                    else -> {
                    }
                }
            }

            // Compared with true because finishRequested is nullable; both null and false keep the
            // activity open.
            if (finishRequested == true)
                Finish()
        }
    }
}

/**
 * Finishes the activity hosting the composition; LocalContext.current must be an Activity or the
 * cast throws ClassCastException. It calls finish() each time it is composed.
 */
@Composable
fun Finish() {
    (LocalContext.current as Activity).finish()
}
