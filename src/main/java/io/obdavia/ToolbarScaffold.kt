package io.obdavia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

/**
 * A screen with the top bar [toolbarState] describes (a back arrow or a close X that runs its
 * navigation action), the [content] and the [bottomBar] below it.
 */
@Composable
fun Scaffold(
    navController: NavHostController,
    toolbarState: ToolbarState,
    content: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
) {
    androidx.compose.material3.Scaffold(
        topBar = {
            if (toolbarState.visible) {
                Toolbar(
                    titleRes = null,
                    title = toolbarState.title,
                    elevated = toolbarState.navigationIcon == NavigationIcon.SHOW_CLOSE_X,
                    onBack = toolbarState.onNavigationClicked,
                    navController = navController,
                )
            }
        },
        bottomBar = { bottomBar() },
    ) { padding ->
        Box(Modifier.padding(padding)) {
            content()
        }
    }
}
