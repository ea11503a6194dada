/*
 * Drives a fixed demo walkthrough of the steps SWIPE, OPTIONS and MENU, ending at DONE.
 * StepsHolder builds one DemoStep per step, and its button calls accept with the next destination.
 * accept emits that step on stepsUiStateFlow and records it in currentDestination, while
 * onBackPressed moves one place earlier in destinations. Reaching DONE logs an analytics event and
 * posts a result on finishEvents instead of emitting a step.
 */
package io.obdavia.demo

import io.obdavia.AnalyticsEvent2
import io.obdavia.EventLiveData

import androidx.lifecycle.viewModelScope
import io.obdavia.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DemoActivityViewModel(
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel(), RouteAcceptor {

    /**
     * This order sets back navigation: onBackPressed moves to the entry just before
     * currentDestination.
     */
    val destinations: ArrayList<Destination> =
        arrayListOf(
            Destination.SWIPE,
            Destination.OPTIONS,
            Destination.MENU,
            Destination.DONE
        )
    /**
     * Emitted once as the toolbar flow's only value; its back arrow calls onBackPressed.
     */
    private val uiState: ToolbarState = ToolbarState(
        title = TextResource(LabelRes.uc),
        navigationIcon = NavigationIcon.SHOW_BACK_ARROW,
        visible = true,
        onNavigationClicked = { onBackPressed() }
    )
    val bottomDataHolder = DemoStepInfoHolder
    /**
     * Passing this as the RouteAcceptor makes step button clicks land in accept; it must be
     * declared before _stepsStateFlow, whose initializer reads swipeStep.
     */
    private val stepsHolder = StepsHolder(this)

    private val _uiStateFlow: MutableStateFlow<ToolbarState> = MutableStateFlow(uiState)
    val uiStateFlow: StateFlow<ToolbarState> = _uiStateFlow.asStateFlow()

    private val _stepsStateFlow: MutableStateFlow<DemoStep> =
        MutableStateFlow(stepsHolder.swipeStep)
    val stepsUiStateFlow: StateFlow<DemoStep> = _stepsStateFlow.asStateFlow()

    val finishEvents: EventLiveData<DemoResultData> = EventLiveData()
    private val navigationEvents: EventLiveData<Destination> = EventLiveData()

    /**
     * Sent with the analytics event on DONE; stays 0 unless a caller sets it first.
     */
    var nukiId: Int = 0
    private var currentDestination = Destination.SWIPE

    /**
     * Example: from MENU, index 2 minus 1 gives OPTIONS; from SWIPE, max(-1, 0) keeps index 0.
     * currentDestination never holds DONE, since the DONE branch of accept does not assign it.
     */
    fun onBackPressed() {
        viewModelScope.launch {
            // Go back one step, but never before the first one
            val index = Math.max((destinations.indexOf(currentDestination) - 1), 0)
            currentDestination = destinations[index]
            accept(currentDestination)
        }
    }

    /**
     * Each call launches its own coroutine in viewModelScope. DONE emits no step and leaves
     * currentDestination unchanged, so stepsUiStateFlow keeps showing the last step emitted.
     */
    override fun accept(destination: Destination) {
        viewModelScope.launch {
            when (destination) {
                Destination.SWIPE -> {
                    _stepsStateFlow.emit(stepsHolder.swipeStep)
                    currentDestination = Destination.SWIPE
                }
                Destination.OPTIONS -> {
                    _stepsStateFlow.emit(stepsHolder.optionsStep)
                    currentDestination = Destination.OPTIONS
                }
                Destination.MENU -> {
                    _stepsStateFlow.emit(stepsHolder.menuStep)
                    currentDestination = Destination.MENU
                }
                Destination.DONE -> {
                    Analytics.logEvent(nukiId, AnalyticsEvent2.START_DEMO, false)
                    finish()
                }
            }
        }
    }

    /**
     * Posts DemoResultData(-1, true) from a coroutine on the injected ioDispatcher, not the view
     * model's default dispatcher.
     */
    fun finish() {
        viewModelScope.launch(ioDispatcher) {
            finishEvents.postEvent(DemoResultData(-1, true))
        }
    }

    /**
     * Fixed texts and images for each step, tagged with its Destination id. There is no entry for
     * DONE, and each image reuses its title as its content description.
     */
    object DemoStepInfoHolder {
        val swipeInfo = DemoStepInfo(
            title = TextResource(LabelRes.xc),
            body = TextResource(LabelRes.tc),
            image = ImageComponent(imageRes = IconRes.K, contentDescription = TextResource(LabelRes.xc)),
            step = Destination.SWIPE.id
        )
        val optionsInfo = DemoStepInfo(
            title = TextResource(LabelRes.vc),
            body = TextResource(LabelRes.rc),
            image = ImageComponent(imageRes = IconRes.L, contentDescription = TextResource(LabelRes.vc)),
            step = Destination.OPTIONS.id
        )
        val menuInfo = DemoStepInfo(
            title = TextResource(LabelRes.wc),
            body = TextResource(LabelRes.sc),
            image = ImageComponent(imageRes = IconRes.M, contentDescription = TextResource(LabelRes.wc)),
            step = Destination.MENU.id
        )
    }

    /**
     * Each button accepts the same destination its step stores, which chains SWIPE to OPTIONS to
     * MENU to DONE. Only swipeStep starts enabled, only menuStep is marked completed, and the last
     * button uses different label resources.
     */
    class StepsHolder(val callback: RouteAcceptor) {
        val swipeStep = DemoStep(
            bottomButton = BottomButton(
                text = TextResource(LabelRes.j8),
                isBold = true,
                action = TextResource(LabelRes.Vj),
                onClick = {
                    callback.accept(Destination.OPTIONS)
                }
            ),
            destination = Destination.OPTIONS,
            completed = false,
            enabled = true
        )
        val optionsStep = DemoStep(
            bottomButton = BottomButton(
                text = TextResource(LabelRes.j8),
                isBold = true,
                action = TextResource(LabelRes.Vj),
                onClick = {
                    callback.accept(Destination.MENU)
                }
            ),
            destination = Destination.MENU,
            completed = false,
            enabled = false
        )
        val menuStep = DemoStep(
            bottomButton = BottomButton(
                text = TextResource(LabelRes.Wc),
                isBold = true,
                action = TextResource(LabelRes.Sj),
                onClick = {
                    callback.accept(Destination.DONE)
                }
            ),
            destination = Destination.DONE,
            completed = true,
            enabled = false
        )
    }

}
