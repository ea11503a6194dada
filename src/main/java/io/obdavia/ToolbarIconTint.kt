package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The default tint of the toolbar's navigation icon: the toolbar title's colour. */
val ToolbarIconTint: Color
    @Composable get() = AppTheme.colors.toolbarTitleColor
