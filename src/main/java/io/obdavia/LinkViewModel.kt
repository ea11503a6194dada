/*
 * Holds the state of an Alexa linking screen in LiveData. Each stream is exposed as read-only
 * LiveData over a private mutable field. The LinkCodes object is changed in place and then set
 * again, so that observers are notified. busy and completed are plain flags that observers are not
 * told about.
 */
package io.obdavia

import androidx.lifecycle.MutableLiveData

import androidx.lifecycle.LiveData

class LinkViewModel : BaseViewModel() {

    private val authData = MutableLiveData<Authorization>()
    private val securityPinData = MutableLiveData<Int>()
    private val linkStatusData = MutableLiveData<AlexaLinkStatus>()
    private val linkRequestData = MutableLiveData<LinkCodes>()

    val authLiveData: LiveData<Authorization>
        get() = authData
    val securityPinLiveData: LiveData<Int>
        get() = securityPinData
    val linkStatusLiveData: LiveData<AlexaLinkStatus>
        get() = linkStatusData
    val linkRequestLiveData: LiveData<LinkCodes>
        get() = linkRequestData

    var busy: Boolean = false
    var completed: Boolean = false

    init {
        // postValue sets the value later on the main thread, so it is null until then, and
        // updateAlexaCode or updateNukiCode called before that do nothing.
        linkRequestData.postValue(LinkCodes())
    }

    fun updateAlexaCode(alexaCode: String) {
        // The same instance is set again only to notify observers; setting value this way must
        // happen on the main thread.
        linkRequestData.value?.let {
            it.alexaCode = alexaCode
            linkRequestData.value = it
        }
    }

    fun postLinkStatus(linkStatus: AlexaLinkStatus) {
        // postValue lets this be called from a background thread; the other setters use value and
        // need the main thread.
        linkStatusData.postValue(linkStatus)
    }

    fun postAuth(auth: Authorization) {
        authData.value = auth
    }


    fun updateNukiCode(nukiCode: String) {
        linkRequestData.value?.let {
            it.nukiCode = nukiCode
            linkRequestData.value = it
        }
    }


    fun setSecurityPin(securityPin: Int)  {
        securityPinData.value = securityPin
    }

    fun reset() {
        // A fresh LinkCodes drops both entered codes.
        linkRequestData.value = LinkCodes()
        LinkStatusStore.clear()
    }
}
