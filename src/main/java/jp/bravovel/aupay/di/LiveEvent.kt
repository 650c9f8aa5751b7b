/*
 * Each observer is wrapped in a KeyedObserver that forwards a change only while its pending flag
 * is set. call raises every flag before setting the value, so each registered wrapper delivers
 * that value once. Registering again under a key drops the previous wrapper.
 */
package jp.bravovel.aupay.di

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A single-shot LiveData: each value sent with [call] reaches each observer, registered under its
 * key, once; a value sent before an observer is registered is not replayed to it.
 */
class LiveEvent<T> : MutableLiveData<T>() {
    private val observers = HashMap<String, KeyedObserver<T>>()

    fun observe(owner: LifecycleOwner, key: String, observer: Observer<T>) {
        // The old wrapper for this key is removed first, so a recreated view that registers again
        // does not leave two observers, each of which would forward the same value.
        observers.remove(key)?.let { removeObserver(it) }
        val keyed = KeyedObserver(observer)
        observers[key] = keyed
        super.observe(owner, keyed)
    }

    fun call(value: T?) {
        // Flags are raised before setValue dispatches. An observer that is inactive at that moment
        // keeps its flag and gets the value once its owner becomes active.
        observers.values.forEach { it.pending = true }
        setValue(value)
    }

    /** [call] from any thread: the value is sent on the main thread. */
    fun postCall(value: T?) {
        Handler(Looper.getMainLooper()).post { call(value) }
    }

    private class KeyedObserver<T>(private val observer: Observer<T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            // The flag is cleared before forwarding, so when LiveData re-delivers the same value
            // after a lifecycle change, that delivery is dropped.
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
