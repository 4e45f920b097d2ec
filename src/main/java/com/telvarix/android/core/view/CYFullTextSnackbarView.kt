/*
 * Provides a Snackbar content view that fades its message in and out on the timing the Snackbar
 * passes through ContentViewCallback, and that chooses the message's vertical padding by its line
 * count. onMeasure measures once so the message has a text layout, asks updatePadding for the
 * one-line or two-line padding, and measures again only when the padding really changed.
 * setPaddingCompat rewrites only the top and bottom, so the horizontal padding is kept.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.telvarix.android.core.R
import com.telvarix.android.core.binding.SnackbarBinding
import com.google.android.material.snackbar.ContentViewCallback

/**
 * Snackbar content view that animates its message and adapts the message's vertical
 * padding to the number of lines it renders on.
 */
class CYFullTextSnackbarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContentViewCallback {
    private val binding: SnackbarBinding = SnackbarBinding.inflate(LayoutInflater.from(context), this)

    override fun animateContentIn(delay: Int, duration: Int) {
        // Alpha is reset first so the fade always starts from fully transparent, even if an
        // earlier animation was cut short.
        binding.message.alpha = 0f
        binding.message.animate().alpha(1f).setDuration(duration.toLong())
                .setStartDelay(delay.toLong()).start()
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        binding.message.alpha = 1f
        binding.message.animate().alpha(0f).setDuration(duration.toLong())
                .setStartDelay(delay.toLong()).start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first pass gives the message a text layout, and the padding choice depends on that
        // layout's line count.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val padding2100 = resources.getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical_2lines)
        val padding100 = resources.getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical)
        val messageLayout = binding.message.layout
        val multiLine = messageLayout.lineCount > 1
        var updated = false
        if (multiLine) {
            // Only apply the two line padding if the message will actually render on two lines.
            if (updatePadding(padding2100, padding2100)) {
                updated = true
            }
        } else {
            if (updatePadding(padding100, padding100)) {
                updated = true
            }
        }
        // Padding changes the message's height, so the view is measured again. Skipping this when
        // nothing changed avoids a second pass on every layout.
        if (updated) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun updatePadding(messagePadTop: Int, messagePadBottom: Int): Boolean {
        if (binding.message.paddingTop == messagePadTop && binding.message.paddingBottom == messagePadBottom) {
            return false
        }

        setPaddingCompat(binding.message, messagePadTop, messagePadBottom)

        return true
    }

    companion object {
        private fun setPaddingCompat(v: View, top: Int, bottom: Int) {
            // Relative padding is rewritten through start and end, so a right-to-left layout keeps
            // its side padding on the correct edges.
            if (ViewCompat.isPaddingRelative(v)) {
                ViewCompat.setPaddingRelative(v, ViewCompat.getPaddingStart(v), top, ViewCompat.getPaddingEnd(v), bottom)
            } else {
                v.setPadding(v.paddingLeft, top, v.paddingRight, bottom)
            }
        }
    }
}
