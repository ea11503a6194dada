package io.obdavia

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A LiveData of one-time [Event2]s: each value given here is wrapped in a new event, so its
 * observers can take it once.
 */
open class EventLiveData<T> : MutableLiveData<Event2<@JvmSuppressWildcards T>>() {

    /** Posts [value] as a new event from any thread. */
    fun postEvent(value: T) = postValue(Event2(value))

    /** Sets [value] as a new event: at once on the main thread, else posted to it. */
    fun setEvent(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(Event2(value))
        } else {
            postValue(Event2(value))
        }
    }

    fun sendEvent(value: T) = setEvent(value)

    fun send(value: T) = setEvent(value)

    fun post(value: T) = postEvent(value)

    fun emit(value: T) = setEvent(value)

    fun set(value: T) = setEvent(value)

    fun publish(value: T) = setEvent(value)

    @JvmName("postContent")
    fun postValue(value: T) = postEvent(value)

    @JvmName("setContent")
    fun setValue(value: T) = setEvent(value)

    /** The content of the current event, handled or not; null when none was sent. */
    fun peekContent(): T? = value?.peekContent()

    fun peek(): T? = peekContent()

    fun getLatest(): T? = peekContent()

    fun getCurrentValue(): T? = peekContent()
}
