/*
 * Gives fragments shortcuts for snackbars and Telvarix dialogs by forwarding each request to the
 * host activity. The host is captured in onAttach only if it is a BaseActivity and is dropped in
 * onDetach. Calls made while detached, or from a fragment hosted by any other activity, are
 * silently ignored.
 */
package com.telvarix.android.core.presentation

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.presentation.common.ContentItem
import com.telvarix.android.core.view.FullTextSnackbar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

abstract class BaseFragment : Fragment() {

    /**
     * Null while detached or when the host is not a BaseActivity. Clearing it in onDetach keeps
     * the fragment from holding the activity after detachment.
     */
    private var baseActivity: BaseActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) baseActivity = context
    }

    override fun onDetach() {
        baseActivity = null
        super.onDetach()
    }

    /**
     * The 5000 default is a duration in milliseconds and is passed through unchanged. Callers may
     * instead pass a Snackbar length constant.
     */
    protected fun showSnackbar(view: View,
                               @StringRes message: Int,
                               duration: Int = 5000,
                               callback: BaseTransientBottomBar.BaseCallback<FullTextSnackbar>? = null) {
        baseActivity?.showSnackbar(view, message, duration, callback)
    }

    /**
     * Same as showSnackbar but fixes the duration to Snackbar.LENGTH_INDEFINITE, so the caller
     * cannot pick a timed length.
     */
    protected fun showSnackbarIndefinitely(view: View,
                                           @StringRes message: Int,
                                           callback: BaseTransientBottomBar.BaseCallback<FullTextSnackbar>? = null) {
        baseActivity?.showSnackbar(view, message, Snackbar.LENGTH_INDEFINITE, callback)
    }

    /**
     * requestCode and the optional custom handler are forwarded untouched, so the host activity
     * decides how results are routed.
     */
    protected fun showTelvarixErrorDialog(requestCode: Int,
                                        error: Error,
                                        customErrorHandler: ContentItem? = null) {
        baseActivity?.showTelvarixErrorDialog(requestCode, error, customErrorHandler)
    }

    /**
     * Both action labels default to null and are forwarded as given.
     */
    protected fun showTelvarixConfirmationDialog(requestCode: Int,
                                               @DrawableRes iconResId: Int,
                                               title: String,
                                               message: String,
                                               positiveAction: String? = null,
                                               negativeAction: String? = null) {
        baseActivity?.showTelvarixConfirmationDialog(requestCode, iconResId, title, message, positiveAction, negativeAction)
    }
}
