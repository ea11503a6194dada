/*
 * Wraps the Material 3 AlertDialog in a composable with the same parameters and forwards every
 * argument unchanged, so callers get the stock dialog with its stock defaults.
 */
package io.obdavia

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogProperties

/**
 * Only onDismissRequest and confirmButton are required; the other parameters default to
 * AlertDialogDefaults values or null.
 */
@Composable
fun AndroidAlertDialog(
onDismissRequest:() -> Unit,
confirmButton:@Composable() () -> Unit,
modifier:Modifier = Modifier,
dismissButton:@Composable() (() -> Unit)? = null,
icon:@Composable() (() -> Unit)? = null,
title:@Composable() (() -> Unit)? = null,
text:@Composable() (() -> Unit)? = null,
shape:Shape = AlertDialogDefaults.shape,
containerColor:Color = AlertDialogDefaults.containerColor,
iconContentColor:Color = AlertDialogDefaults.iconContentColor,
titleContentColor:Color = AlertDialogDefaults.titleContentColor,
textContentColor:Color = AlertDialogDefaults.textContentColor,
tonalElevation:Dp = AlertDialogDefaults.TonalElevation,
properties:DialogProperties = DialogProperties()
)
{
// Arguments go by position, so their order must match AlertDialog's parameter list, or same-typed
// slots such as the four content colors get swapped.
AlertDialog(onDismissRequest,
            confirmButton,
	    modifier,
	    dismissButton,
	    icon,
	    title,
	    text,
	    shape,
	    containerColor,
	    iconContentColor,
	    titleContentColor,
	    textContentColor,
	    tonalElevation,
	    properties)
}
