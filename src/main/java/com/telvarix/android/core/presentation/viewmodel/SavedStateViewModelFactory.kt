/*
 * Builds a ViewModel from the `SavedStateHandle` that `toSavedStateFactory` supplies.
 */
package com.telvarix.android.core.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

interface SavedStateViewModelFactory<T : ViewModel> {
    fun create(savedStateHandle: SavedStateHandle): T
}
