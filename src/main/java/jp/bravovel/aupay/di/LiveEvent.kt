package jp.bravovel.aupay.di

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

    fun observe(owner: LifecycleOwner, key: String, observer: (T) -> Unit) {
        observers.remove(key)?.let { removeObserver(it) }
        val keyed = KeyedObserver(observer)
        observers[key] = keyed
        super.observe(owner, keyed)
    }

    fun call(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observers.values.forEach { it.pending = true }
            setValue(value)
        } else {
            Looper.getMainLooper().let { android.os.Handler(it).post { call(value) } }
        }
    }

    private class KeyedObserver<T>(private val observer: (T) -> Unit) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer(value)
            }
        }
    }
}
