package com.telvarix.android.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value holder that automatically clears the value it holds when
 * the fragment's view is destroyed.
 *
 * @param message The exception message if `getValue` is called while value is not available
 */
class AutoClearedValue<T : Any>(
    val fragment: Fragment,
    private val message: String
) : ReadWriteProperty<Fragment, T> {

    private var value: T? = null

    init {
        // Registration waits for the fragment's onCreate. From then on, every view lifecycle the
        // fragment creates gets its own destroy observer.
        this.fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                this@AutoClearedValue.fragment
                    .viewLifecycleOwnerLiveData
                    .observe(this@AutoClearedValue.fragment, Observer { viewLifecycleOwner ->
                        viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                            override fun onDestroy(owner: LifecycleOwner) {
                                // Dropping the reference after the view is destroyed lets
                                // view-bound objects be collected while the fragment lives on.
                                this@AutoClearedValue.value = null
                            }
                        })
                    })
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Reading before a set, or after the view is destroyed, throws IllegalStateException with
        // the given message.
        return this.value ?: error(message)
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}
