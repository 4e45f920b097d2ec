/*
 * Defines a closed set of login states, each fixing two flags, isEnabled and isBusy. States
 * without data are singleton objects. States carrying an error, a status code, a URL or a result
 * are data classes, so two instances with equal payloads are equal.
 */
package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.domain.model.error.Error

internal sealed class AuthState {
    abstract val isEnabled: Boolean
    abstract val isBusy: Boolean

    object Idle : AuthState() {
        override val isEnabled = true
        override val isBusy = false
    }

    object Ready : AuthState() {
        override val isEnabled = true
        override val isBusy = false
    }

    /**
     * Waiting and Processing are the only states with isBusy true, and both set isEnabled false.
     */
    object Waiting : AuthState() {
        override val isEnabled = false
        override val isBusy = true
    }

    object Processing : AuthState() {
        override val isEnabled = false
        override val isBusy = true
    }

    object Unknown : AuthState() {
        override val isEnabled = false
        override val isBusy = false
    }

    object Authenticated : AuthState() {
        override val isEnabled = true
        override val isBusy = false
    }

    data class Failed(val error: Error) : AuthState() {
        override val isEnabled = true
        override val isBusy = false
    }

    data class ServiceCheckFailed(val googlePlayServicesStatus: Int) : AuthState() {
        override val isEnabled = true
        override val isBusy = false
    }

    data class RequiresTermsOfServiceAgreement(val termsOfServiceUrl: String) : AuthState() {
        override val isEnabled = false
        override val isBusy = false
    }

    /**
     * Finished() equals Finished(false) because isSucceeded defaults to false.
     */
    data class Finished(val isSucceeded: Boolean = false) : AuthState() {
        override val isEnabled: Boolean = true
        override val isBusy: Boolean = false
    }
}
