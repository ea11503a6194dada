/*
 * Builds a single-step rating prompt and publishes it through a shared flow that replays the
 * latest screen. setNukiId stores the id first and then launches the build on ioDispatcher. The
 * buttons report back through LiveData. Close only posts ratingDone. Rate picks a message from the
 * authorization type of the stored id, then posts that message and ratingDone.
 */
package io.obdavia.warnings.amazon

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.ButtonsData
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.ButtonState
import io.obdavia.ButtonStyle
import io.obdavia.ImageComponent
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.obdavia.ScreenData3
import io.obdavia.StepState
import io.obdavia.TextResource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class ShareOpinionViewModel(
	private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

	/**
	 * The screen is built once, before the screen's content starts collecting, so the latest
	 * screen is replayed to the collector.
	 */
	private val screenEvents = MutableSharedFlow<ScreenData3>(replay = 1)
	val screenState: SharedFlow<ScreenData3> = screenEvents.asSharedFlow()
	/**
	 * Set before the screen is built and read only when Rate is tapped. While it is null, Rate
	 * does nothing.
	 */
	private var nukiId: Int? = null
	/**
	 * Written with postValue from background coroutines, so observers get the value on the main
	 * thread.
	 */
	val messageLive = MutableLiveData<TextResource?>()
	val ratingDone = MutableLiveData<Boolean>()

	fun setNukiId(nukiId: Int?) {
		this.nukiId = nukiId
		viewModelScope.launch(ioDispatcher) {
			generateScreenData()
		}
	}

	/**
	 * Runs only if an id was set. With a null id, neither messageLive nor ratingDone gets posted.
	 */
	private fun rateOnAmazon() {
		viewModelScope.launch(ioDispatcher) {
			nukiId?.let {
				val authorization = Authorization2.factory.create(it)
				// Any authorization type not listed falls back to the general Amazon message.
				val extraTranslation = when (authorization) {
					is Authorization2.RegionalAuthorizationEu -> ResourceIds14.rateOnAmazonMessage
					is Authorization2.DoorSensorAuthorization -> ResourceIds14.rateOnAmazonMessageDoorSensor
					is Authorization2.DoorSensorAuthorizationAlt -> ResourceIds14.rateOnAmazonMessageDoorSensorAlt
					else -> ResourceIds14.rateOnAmazonMessage
				}
				// The single argument is the device's default locale as a language tag, for
				// example "en-US".
				messageLive.postValue(TextResource(resId = extraTranslation, args = arrayListOf(Locale.getDefault().toLanguageTag())))
				ratingDone.postValue(true)
			}
		}
	}

	/**
	 * withContext keeps the build on ioDispatcher even when called from another dispatcher.
	 */
	suspend fun generateScreenData() {
		withContext(ioDispatcher) {
			val screenData = StepState(
				title = TextResource(resId = ResourceIds14.shareOpinionTitle),
				description = TextResource(resId = ResourceIds14.shareOpinionDescription),
				components = arrayListOf(
					ImageComponent(
						imageRes = ResourceIds3.shareOpinionImage,
					)
				),
				buttons = ButtonsData(
					secondary = ButtonState(
						text = TextResource(ResourceIds14.shareOpinionClose),
						onClick = { ratingDone.postValue(true) }
					),
					primary = ButtonState(
						text = TextResource(ResourceIds14.shareOpinionRate),
						style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
						onClick = { rateOnAmazon() },
					),
				),
				isLastStep = true,
			)
			// Each emit replaces the replayed screen, so calling setNukiId again re-sends an
			// identical screen.
			screenEvents.emit(screenData)
		}
	}
}
