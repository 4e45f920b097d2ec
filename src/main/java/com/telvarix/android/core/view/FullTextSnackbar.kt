package com.telvarix.android.core.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.telvarix.android.core.R
import com.telvarix.android.core.utils.ThemeUtils
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * A Snackbar-like bar that is able to deal with longer text.
 */
class FullTextSnackbar(parent: ViewGroup, content: CYFullTextSnackbarView) : BaseTransientBottomBar<FullTextSnackbar>(parent, content, content) {

    companion object {

        /**
         * Convenience method to create a FullTextSnackbar from a string resource.
         *
         * @param view The view to find a parent from.
         * @param textId The resource id of the string resource to use for the message.
         * @param duration How long to display the message.
         *
         * @return The new FullTextSnackbar.
         */
        @JvmStatic
        fun make(view: View, @StringRes textId: Int, duration: Int): FullTextSnackbar {
            return make(view, view.resources.getString(textId), duration)
        }

        /**
         * Make a Snackbar to display a message
         *
         * Snackbar will try and find a parent view to hold Snackbar's view from the value given
         * to [view]. Snackbar will walk up the view tree trying to find a suitable parent,
         * which is defined as a [CoordinatorLayout] or the window decor's content view,
         * whichever comes first.
         *
         * Having a [CoordinatorLayout] in your view hierarchy allows Snackbar to enable certain
         * features, such as swipe-to-dismiss and automatically moving of widgets like
         * [com.google.android.material.floatingactionbutton.FloatingActionButton].
         *
         * @param view The view to find a parent from.
         * @param text The text to show. Can be formatted text.
         * @param duration How long to display the message. Either [Snackbar.LENGTH_SHORT] or
         * [Snackbar.LENGTH_LONG]
         */
        @JvmStatic
        fun make(view: View, text: CharSequence, duration: Int): FullTextSnackbar {
            val parent = findSuitableParent(view)
            val content = LayoutInflater.from(view.context)
                    .inflate(R.layout.cy__layout_full_text_snackbar, parent, false) as CYFullTextSnackbarView

            val textView = content.findViewById<TextView>(R.id.cy__snackbar_message)!!
            textView.text = text

            // findSuitableParent returns null when no ancestor is a CoordinatorLayout or
            // FrameLayout; in that case this throws IllegalArgumentException before any bar is
            // built.
            val snackbar = FullTextSnackbar(requireNotNull(parent) { "ParentViewGroup not provided." }, content)
            snackbar.duration = duration
            // On tablets the bar is fixed to the dialog container width instead of keeping its
            // inflated width.
            if (ThemeUtils.isTablet(snackbar.context)) {
                snackbar.view.layoutParams.width = snackbar.context.resources.getDimensionPixelSize(R.dimen.cy__dialog_container_width)
            }

            return snackbar
        }

        /**
         * Walk up the view tree trying to find a suitable parent, which is defined as a
         * [CoordinatorLayout] or the window decor's content view, whichever comes first.
         */
        private fun findSuitableParent(view: View): ViewGroup? {
            // This shadows the parameter so the loop can walk upward by reassigning it.
            var view: View? = view
            var fallback: ViewGroup? = null
            do {
                if (view is CoordinatorLayout) {
                    // We've found a CoordinatorLayout, use it
                    return view as ViewGroup
                } else if (view is FrameLayout) {
                    // The decor content view ends the search, so a CoordinatorLayout above it is
                    // never used.
                    if (view.id == android.R.id.content) {
                        // If we've hit the decor content view, then we didn't find a CoL in the
                        // hierarchy, so use it.
                        return view as ViewGroup
                    } else {
                        // It's not the content view but we'll use it as our fallback
                        fallback = view as ViewGroup
                    }
                }

                if (view != null) {
                    // Else, we will loop and crawl up the view hierarchy and try to find a parent
                    val parent = view.parent
                    // The top of a window's tree has a parent that is not a View, which ends the
                    // loop.
                    view = if (parent is View) parent as View else null
                }
            } while (view != null)

            // Each FrameLayout seen overwrites fallback, so this is the outermost non-content
            // FrameLayout reached.
            fallback?.let {
                // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
                return it
            }

            return null
        }

    }

}
