/*
 * Builds an info box whose button emits the currently stored selection pair, and keeps that pair
 * for two separate outputs. In init, a coroutine on ioDispatcher creates one ButtonInfoBoxData and
 * posts it to infoBoxData. setSelectedPair only stores the pair. The button's action sends it to
 * resetOptions, and postPendingOptions sends it to pendingOptions.
 */
package io.obdavia.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.BaseViewModel
import io.obdavia.ButtonInfoBoxButton
import io.obdavia.ButtonInfoBoxData
import androidx.lifecycle.MutableLiveData
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.obdavia.TextResource
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class SmartLockResetOptionsViewModel(
    private val ioDispatcher: CoroutineContext,
) : BaseViewModel() {

    /**
     * -1 marks "nothing selected"; posting before setSelectedPair sends Pair(-1, -1).
     */
    private var pairFirst: Int = -1
    private var pairSecond: Int = -1
    val infoBoxData = MutableLiveData<ButtonInfoBoxData>()
    /**
     * Fed only by the info-box button's action, while pendingOptions gets the same pair only when
     * postPendingOptions is called.
     */
    val resetOptions = MutableLiveData<Pair<Int, Int>>()
    val pendingOptions = MutableLiveData<Pair<Int, Int>>()
    val infoBoxVisible = MutableLiveData<Boolean>()

    /**
     * Runs once for each instance, so infoBoxData receives a single value for the life of the view
     * model.
     */
    init { generateButtonInfoBoxData() }

    private fun postResetOptions() {
        resetOptions.postValue(Pair(pairFirst, pairSecond))
    }

    fun postPendingOptions() {
        pendingOptions.postValue(Pair(pairFirst, pairSecond))
    }

    /**
     * Emits nothing, and both fields are read only when a post runs, so a later call replaces what
     * the next emission carries.
     */
    fun setSelectedPair(pair: Pair<Int, Int>) {
        pairFirst = pair.first
        pairSecond = pair.second
    }

    private fun generateButtonInfoBoxData() {
        viewModelScope.launch(ioDispatcher) {
            val buttonState = ButtonInfoBoxButton(
                TextResource(ResourceIds14.resetOptionsButtonTitle),
                TextResource(ResourceIds14.resetOptionsButtonText),
            ) { postResetOptions() }
            val infoBox = ButtonInfoBoxData(
                ResourceIds3.resetOptionsInfoIcon,
                TextResource(ResourceIds14.resetOptionsInfoTitle),
                TextResource(ResourceIds14.resetOptionsInfoText),
                buttonState
            )
            infoBoxData.postValue(infoBox)
        }
    }

    fun showInfoBox() = infoBoxVisible.postValue(true)

}
