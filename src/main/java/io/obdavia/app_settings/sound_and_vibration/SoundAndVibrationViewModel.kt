/*
 * Takes two dispatchers for the sound and vibration screen but declares no state or behaviour.
 */
package io.obdavia.app_settings.sound_and_vibration

import io.obdavia.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher

class SoundAndVibrationViewModel(
	private val ioDispatcher: CoroutineDispatcher,
	private val mainDispatcher: CoroutineDispatcher
) : BaseViewModel()
