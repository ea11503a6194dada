package io.obdavia

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData that hands each value to each observer once: an observer that comes back after a
 * configuration change does not receive the last value again.
 */
open class LiveEvent<T> : MediatorLiveData<T>() {

    private val observers = HashSet<PendingObserver<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = PendingObserver<T>(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = PendingObserver<T>(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = observers.firstOrNull { it === observer || it.observer === observer }
        if (wrapper != null) {
            observers.remove(wrapper)
            super.removeObserver(wrapper)
        } else {
            super.removeObserver(observer)
        }
    }

    override fun setValue(value: T?) {
        observers.forEach { it.newValue() }
        super.setValue(value)
    }

    /** Sets [value] at once on the main thread, else posts it to the main thread. */
    fun emit(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }

    fun post(value: T) = postValue(value)

    fun postEvent(value: T) = postValue(value)

    fun send(value: T) = emit(value)

    private class PendingObserver<T>(val observer: Observer<in T>) : Observer<T> {
        private var pending = false

        fun newValue() {
            pending = true
        }

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
