package io.obdavia

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The header of an error dialog: its image and the background drawn behind the dialog. */
data class DialogHeaderStyle(
    @DrawableRes val imageRes: Int,
    @DrawableRes val backgroundRes: Int? = null,
)

/** Shows [imageRes] as the dialog's header image; null leaves the dialog without one. */
fun MaterialAlertDialogBuilder.setHeaderImage(@DrawableRes imageRes: Int?): MaterialAlertDialogBuilder = apply {
    if (imageRes != null) setIcon(imageRes)
}

/** Draws [backgroundRes] behind the dialog; null keeps the theme's background. */
fun MaterialAlertDialogBuilder.setHeaderBackground(@DrawableRes backgroundRes: Int?): MaterialAlertDialogBuilder = apply {
    if (backgroundRes != null) background = ContextCompat.getDrawable(context, backgroundRes)
}
