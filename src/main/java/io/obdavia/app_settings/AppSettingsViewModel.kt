/*
 * Builds the settings entries on a background dispatcher and exposes them to AppSettingsActivity
 * as LiveData, together with navigation requests. Construction calls applyType with DEFAULT. This
 * launches a coroutine on the injected dispatcher that assembles two settings items and posts the
 * list. Each item carries a click callback that posts its target activity class to navigation,
 * which the activity turns into an intent.
 */
package io.obdavia.app_settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.BaseViewModel
import io.obdavia.DefaultOnlyType
import io.obdavia.MutableLiveData2
import io.obdavia.R
import io.obdavia.ListItem
import io.obdavia.app_settings.security.PrivacyActivity
import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

internal class AppSettingsViewModel(
    private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    private var mutableList = MutableLiveData2<ArrayList<ListItem>>()
    val list: LiveData<ArrayList<ListItem>> = mutableList

    private var mutableNavigation = MutableLiveData2<Class<*>>()
    val navigation: LiveData<Class<*>> = mutableNavigation

    private var mutableAnalytics = MutableLiveData2<Boolean>()
    val analyticsPrompt: LiveData<Boolean> = mutableAnalytics

    init {
        // Builds the list once per view model instance, so it outlives activity recreation instead
        // of being rebuilt.
        applyType(DefaultOnlyType.DEFAULT)
    }

    private fun openSoundAndVibration() {
        viewModelScope.launch(ioDispatcher) {
            // Runs inside a coroutine on the injected dispatcher, so the value is posted rather
            // than set directly.
            mutableNavigation.postValue(SoundAndVibrationActivity::class.java)
        }
    }

    private fun openSecurity() {
        viewModelScope.launch(ioDispatcher) {
            mutableNavigation.postValue(PrivacyActivity::class.java)
        }
    }

    private fun generateDefaultList() {
        viewModelScope.launch(ioDispatcher) {
            val list = ArrayList<ListItem>()
            list.add(ListItem.SettingsItem(icon = R.drawable.ic_sound_and_vibration, id = R.id.sound_and_vibration, title = R.string.app_settings_sound_and_vibration) {
                openSoundAndVibration()
            })

            list.add(ListItem.SettingsItem(icon = R.drawable.ic_security, id = R.id.security, title = R.string.app_settings_security) {
                openSecurity()
            })
            // The whole list is posted at once, in insertion order: sound and vibration first,
            // then security.
            mutableList.postValue(list)
        }
    }

    /**
     * Only DEFAULT produces a list; any other type leaves the list untouched.
     */
    fun applyType(type: DefaultOnlyType) {
        when (type) {
            DefaultOnlyType.DEFAULT -> generateDefaultList()
            else -> Unit
        }
    }
}
