/*
 * Turns `SavedStateViewModelFactory` instances and plain lambdas into androidx
 * `ViewModelProvider.Factory` objects. The saved-state variants bind to an activity's saved-state
 * registry, so the created ViewModel receives a `SavedStateHandle`. The other variants just call a
 * lambda.
 */
package com.telvarix.android.core.presentation.viewmodel

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Returns a producer rather than a factory, so `factory()` and the activity binding run only when
 * the producer is invoked.
 */
fun <VM : ViewModel> toSavedStateFactoryProducer(
    owner: FragmentActivity,
    defaultArgs: Bundle? = null,
    factory: () -> SavedStateViewModelFactory<VM>
): () -> ViewModelProvider.Factory {
    return {
        toSavedStateFactory(factory(), owner, defaultArgs)
    }
}

@JvmOverloads
fun <T : ViewModel> toSavedStateFactory(
    factory: SavedStateViewModelFactory<T>,
    owner: FragmentActivity,
    bundle: Bundle? = null
): AbstractSavedStateViewModelFactory {
    return object : AbstractSavedStateViewModelFactory(owner, bundle) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // `key` and `modelClass` are ignored. The handle from the base class is passed on, and
            // the result is cast unchecked to the requested type.
            return factory.create(handle) as T
        }
    }
}

fun <VM : ViewModel> viewModelProvider(
    owner: ViewModelStoreOwner,
    factory: () -> VM
): ViewModelProvider {
    // The provider calls `factory` only when the owner's store has no ViewModel yet for the
    // requested key.
    return ViewModelProvider(owner, object: ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return factory() as T
        }
    })
}

fun <VM : ViewModel?> toFactoryProducer(factory: () -> VM): () -> ViewModelProvider.Factory {
    return {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return factory() as T
            }
        }
    }
}
