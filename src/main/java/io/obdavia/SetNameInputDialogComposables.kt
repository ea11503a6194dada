/*
 * Holds the composable lambdas for the set-name input dialog: a small label, cancel and save
 * button texts drawn in one shared color resource, and a dialog instance with no-op callbacks.
 */
package io.obdavia

import androidx.compose.foundation.layout.RowScope

import androidx.compose.runtime.Composable
import java.util.Locale

internal object SetNameInputDialogComposables {
    val lambda1 = composableLambdaInstance(-1716668588, false, @Composable {
        Text(
            text = stringResource(R.string.set_name_input_label),
            fontSize = 12.sp
        )
    })

    val lambda2 = composableLambdaInstance(-1548704349, false, @Composable { _: RowScope ->
        val textColor = colorResource(R.color.set_name_button_text)

        Text(
            text = stringResource(R.string.set_name_cancel_button),
            color = textColor,
            fontStyle = FontStyle.Normal,
            fontFamily = FontFamily.SansSerif
        )
    })

    val lambda3 = composableLambdaInstance(-752318132, false, @Composable { _: RowScope ->
        val textColor = colorResource(R.color.set_name_button_text)

        // The save label is uppercased with the device's default locale, so its casing follows
        // that locale's rules.
        Text(
            text = stringResource(R.string.set_name_save_button).uppercase(Locale.getDefault()),
            color = textColor,
            fontStyle = FontStyle.Normal,
            fontFamily = FontFamily.SansSerif
        )
    })

    /**
     * Renders the dialog with empty dismiss and name-changed handlers and the fixed hint "Name",
     * so nothing it does is handled.
     */
    val lambda4 = composableLambdaInstance(-1783589889, false, @Composable {
        SetNameInputDialog(
            onDismiss = {},
            onNameChanged = { _,_,_  -> },
            nameHint = "Name",
            0
        )
    })
}
