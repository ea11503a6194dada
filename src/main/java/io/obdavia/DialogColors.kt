package io.obdavia

import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

/** The colour of a dialog's button labels. */
val DialogButtonTextColor: Color
    @Composable get() = colorResource(R.color.dialog_button_text)

/** The background colour of a dialog. */
val DialogContainerColor: Color
    @Composable get() = colorResource(R.color.dialog_container)

/** The colours of a text field inside a dialog: its background is the dialog's. */
@Composable
fun dialogTextFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedContainerColor = DialogContainerColor,
    unfocusedContainerColor = DialogContainerColor,
)
