package io.obdavia

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** A MutableLiveData that callers on any thread can set through one call. */
open class MutableLiveData2<T> : MutableLiveData<T> {

    constructor() : super()

    constructor(value: T) : super(value)

    /** Sets [value] at once on the main thread, else posts it to the main thread. */
    fun update(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }

    fun post(value: T) = postValue(value)

    fun postEvent(value: T) = postValue(value)

    fun emit(value: T) = update(value)

    fun send(value: T) = update(value)

    fun sendEvent(value: T) = update(value)

    fun set(value: T) = update(value)

    fun publish(value: T) = update(value)

    fun setData(value: T) = update(value)

    fun setSource(value: T) = update(value)
}
