package io.obdavia

import androidx.core.view.MenuProvider
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.PageEntry
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.Screen
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the smart lock mounting flows build on: the flow's context (some builders name it
 * flowContext) and the moves between pages. A page is reached by its route, the name of its step
 * constant; the builders call that move navigateTo, navigateToStep, showStep, invokeScreen or
 * navigate.
 */
abstract class MountingFlowBase(val context: MountingFlowContext) {

    val flowContext: MountingFlowContext
        get() = context

    fun navigateTo(step: Enum<*>) = context.navigate(step.name)

    fun navigateToStep(step: Enum<*>) = navigateTo(step)

    fun showStep(step: Enum<*>) = navigateTo(step)

    fun invokeScreen(step: Enum<*>) = navigateTo(step)

    fun navigate(step: Enum<*>) = navigateTo(step)

    /** The pages of this flow, in the order the flow shows them. */
    abstract fun buildSteps(): List<PageEntry>

    /** One page: its route, its content and the toolbar menu shown with it. */
    fun createStep(screen: Screen, data: ScreenData, menuProvider: MenuProvider? = null): PageEntry =
        PageEntry(screen, MutableStateFlow(data), menuProvider)

    /** The names some builders use for [createStep]. */
    fun createPage(screen: Screen, data: ScreenData, menuProvider: MenuProvider? = null): PageEntry =
        createStep(screen, data, menuProvider)

    fun createItem(item: Screen, screenData: ScreenData, menuProvider: MenuProvider? = null): PageEntry =
        createStep(item, screenData, menuProvider)

    /** Ends the flow; the setup goes on with its next step. */
    fun finishFlow() = context.onFinished()
}
