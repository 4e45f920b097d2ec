package com.telvarix.android.core.utils.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * MediatorLiveData implementation to combine several [LiveData]'s that observe a [Boolean] value into one [Boolean]
 * that is only set to `true` if all `LiveData`'s are set to `true`.
 */
class CombinedBooleanLiveData : MediatorLiveData<Boolean>() {

    private val values = mutableListOf<Boolean>()

    fun addBooleanSource(source: LiveData<Boolean>) {
        // Each source owns a fixed slot, starting false, so the combined value stays false until
        // this source emits true.
        val index = values.size
        values += false

        addSource(source, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                values[index] = source.value ?: false
                value = values.all { it }
            }
        })
    }
}
