/*
 * Draws a single-line Material 3 top app bar whose optional navigation button pops the navigation
 * back stack, finishes the activity when nothing is left to pop, and calls an optional back
 * callback. The title comes from a TextResource, by default built from titleRes, and the colors
 * and actions are passed to TopAppBar.
 */
package io.obdavia

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

/**
 * A null title shows empty text. Unless one is passed in, the navController is a new one from
 * rememberNavController, not shared with any NavHost.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Toolbar(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int? = R.string.toolbar_default_title,
    showClose: Boolean = true,
    showBack: Boolean = false,
    onBack: (() -> Unit)? = null,
    backgroundColor: Color = AppTheme.colors.toolbarBackgroundColor,
    actions: @Composable RowScope.() -> Unit = {},
    elevated: Boolean = false,
    title: TextResource? = titleRes?.let { TextResource(it) },
    navController: NavController = rememberNavController(),
    iconTint: Color = ToolbarIconTint,
) {
    val context = LocalContext.current
    Column {
        TopAppBar(
            title = {
                Text(
                    text = title?.let { context.getString2(it) }.orEmpty(),
                    color = AppTheme.colors.toolbarTitleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            },
            modifier = modifier,
            navigationIcon = {
                if (showClose || showBack || elevated) {
                    // The button appears when showClose, showBack or elevated is true; elevated
                    // swaps the back arrow for a close icon, while showClose alone still shows the
                    // arrow.
                    IconButton(
                        onClick = {
                            val backPressed = showBack || onBack == null
                            if (backPressed && !navController.popBackStack()) {
                                // Back navigation runs when showBack is set or no onBack is given.
                                // Example: showBack false with an onBack callback skips popping
                                // and only calls onBack; showBack true pops first, finishes the
                                // activity, if one is found, when nothing was popped, then still
                                // calls onBack.
                                val activity = context.findActivity()
                                activity?.finish()
                            }
                            onBack?.invoke()
                        },
                        content = {
                            Icon(
                                imageVector = if (!elevated) Icons.AutoMirrored.Filled.ArrowBack else Icons.Filled.Close,
                                contentDescription = stringResource(R.string.content_description_back),
                                tint = iconTint,
                            )
                        },
                    )
                }
            },
            actions = actions,
            colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = backgroundColor),
        )
    }
}
