package com.telvarix.android.core.utils

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Creates an AutoClearedValue to work with view binding in combination
 * with the fragment view lifecycle. Use this extension on a UI Fragment
 * to make sure that the binding reference is always cleared once the
 * fragment view is destroyed.
 *
 * Sample usage:
 * ```
 * class TestFragment : Fragment(R.layout.my_test_fragment) {
 *     val binding by autoClearedBinding<MyTestFragmentBinding>()
 *     ...
 * }
 * ```
 */
fun <T : ViewBinding> Fragment.autoClearedBinding() = AutoClearedValue<T>(
    this,
    "This property is only valid between onCreateView and onDestroyView.\n                (https://developer.android.com/topic/libraries/view-binding)"
)
