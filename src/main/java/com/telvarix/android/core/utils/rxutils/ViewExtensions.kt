@file:JvmName("ViewExtensions")

package com.telvarix.android.core.utils.rxutils

import android.view.View
import com.telvarix.android.core.utils.ThreadUtils

/**
 * Sets the view's [View.OnClickListener] and prevents fast repetitive taps for the
 * specified amount of time.
 *
 * This is achieved by disabling the view as soon as the user taps on it and enabling
 * it again as soon as the specified delay passed.
 *
 * The duration of the delay depends on how long you're transaction on the listener takes.
 */
fun View.setSafeClickListener(delay: Long, listener: View.OnClickListener) {
    setOnClickListener {
        // Disabled before the listener runs, so further taps are ignored until the re-enable
        // posted with the given delay runs.
        isEnabled = false
        listener.onClick(this)
        ThreadUtils.postOnMainThread(Runnable { isEnabled = true }, delay)
    }
}
