/*
 * Wraps one of two generated bindings so callers read the same eight views without knowing which
 * layout is in use. The companion's inflate builds a wrapper that holds exactly one binding. Each
 * property resolves lazily by trying loginBinding first, then altBinding.
 */
package com.telvarix.android.core.presentation.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.telvarix.android.core.binding.LoginActivityBinding
import com.telvarix.android.core.binding.LoginBinding
import com.telvarix.android.core.view.CYEditText
import kotlin.jvm.JvmStatic

// Exposes the login views from whichever of the two layouts was inflated.
internal class ViewBindingWrapper(
    private val loginBinding: LoginActivityBinding? = null,
    private val altBinding: LoginBinding? = null
) {

    companion object {
        /**
         * Passes false for attachToParent, so the inflated root is not added to container, and the
         * caller must attach root itself.
         */
        @JvmStatic
        fun inflate(
            layoutInflater: LayoutInflater,
            container: ViewGroup,
            useAltBinding: Boolean
        ): ViewBindingWrapper =
            if (useAltBinding) ViewBindingWrapper(
                altBinding = LoginBinding.inflate(layoutInflater, container, false)
            ) else ViewBindingWrapper(
                loginBinding = LoginActivityBinding.inflate(layoutInflater, container, false)
            )
    }

    /**
     * requireNotNull throws IllegalArgumentException on first access if neither binding was
     * supplied, as with the no-argument constructor. Only a successful lookup is cached by lazy.
     */
    val root: View by lazy {
        requireNotNull(loginBinding?.root ?: altBinding?.root)
    }

    val apiServerInformation: TextView by lazy {
        requireNotNull(loginBinding?.apiServerInformation ?: altBinding?.apiServerInformation)
    }
    val loginEmail: CYEditText by lazy {
        requireNotNull(loginBinding?.loginEmail ?: altBinding?.loginEmail)
    }
    val loginPassword: CYEditText by lazy {
        requireNotNull(loginBinding?.loginPassword ?: altBinding?.loginPassword)
    }
    val loginApply: TextView by lazy {
        requireNotNull(loginBinding?.loginApply ?: altBinding?.loginApply)
    }
    val loginResetPassword: TextView by lazy {
        requireNotNull(loginBinding?.loginResetPassword ?: altBinding?.loginResetPassword)
    }
    /**
     * If both bindings were supplied, the view from loginBinding always wins.
     */
    val loginButton: Button by lazy {
        requireNotNull(loginBinding?.loginButton ?: altBinding?.loginButton)
    }
    val versionInformation: TextView by lazy {
        requireNotNull(loginBinding?.versionInformation ?: altBinding?.versionInformation)
    }
}
