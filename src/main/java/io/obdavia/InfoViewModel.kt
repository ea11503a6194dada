package io.obdavia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The delivery info screen: its button is usable once a name is entered. */
class InfoViewModel : ViewModel() {
    private val enabled = MutableLiveData(false)

    fun buttonEnabled(): LiveData<Boolean> = enabled

    fun onNameChanged(name: String) {
        enabled.value = name.isNotEmpty()
    }
}
