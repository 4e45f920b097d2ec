/*
 * Runs a device-token login screen: the token and code inputs feed canSubmit, verifyGooglePlay
 * starts a security-provider install, and its success callback creates a progress tracker and
 * starts a token login whose progress callbacks move the AuthState. The tracker field both blocks
 * new submissions, because hasValidInput requires it to be null, and filters callbacks, because
 * each progress handler ignores any tracker other than the current one. On construction, a cached
 * tracker that is still in progress is resumed; otherwise the state starts as Ready. Callers set
 * the token and code first, then call verifyGooglePlay.
 */
package com.telvarix.android.core.presentation.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.security.provider.SecurityProviderInstaller
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.infrastructure.service.login.LoginOperationController
import com.telvarix.android.core.infrastructure.service.login.LoginService
import com.telvarix.android.core.presentation.model.login.LoginProgressTracker
import javax.inject.Inject

internal class LoginDeviceViewModel(

    private val loginService: LoginService,
    private val loginProgressTrackerCache: LoginProgressTrackerCache,
    private val googlePlayCheckService: SecurityProviderInstaller

) : ViewModel(), SecurityProviderInstaller.InstallCallback, LoginProgressTracker.LoginProgressListener {

    private var isTracking: Boolean = false
    /**
     * Set from onInstalled or restoreTracker and cleared only in onCanceled; while it is non-null,
     * no new login can be submitted.
     */
    private var tracker: LoginProgressTracker? = null

    private val mutableState = MutableLiveData<AuthState>()
    val state: LiveData<AuthState> = mutableState

    val isBusy: LiveData<Boolean> =
        state.map { it.isBusy }

    private val mutableDeviceToken = MutableLiveData<String>()
    private val mutableAuthenticationCode = MutableLiveData<String>()

    /**
     * distinctUntilChanged stops a repeated identical code from re-triggering the canSubmit
     * sources.
     */
    val loginAuthenticationCode: LiveData<String> =
        mutableAuthenticationCode.distinctUntilChanged()

    val canSubmit: LiveData<Boolean>

    val isVisible: LiveData<Boolean> =
        state.map { it.isEnabled }

    init {
        // Token and code changes recompute only hasValidInput, while a state change also requires
        // isEnabled, so whichever source emitted last decides the value.
        canSubmit = MediatorLiveData<Boolean>().apply {
            addSource(mutableDeviceToken) { value = hasValidInput() }
            addSource(loginAuthenticationCode) { value = hasValidInput() }
            addSource(state) { value = it.isEnabled && hasValidInput() }
        }

        // When a tracker is restored, the state is not set here and is left to that tracker's
        // callbacks.
        if (!restoreTracker()) {
            mutableState.value = AuthState.Ready
        }
    }

    fun setDeviceToken(deviceToken: String?) {
        mutableDeviceToken.value = deviceToken
    }

    fun setAuthenticationCode(authenticationCode: String) {
        mutableAuthenticationCode.value = authenticationCode
    }

    fun verifyGooglePlay() {
        if (!hasValidInput()) return

        // Processing is shown before the install starts; its outcome arrives through onInstalled
        // or one of the failure callbacks.
        mutableState.value = AuthState.Processing

        googlePlayCheckService.install(this)
    }

    private fun showMessage(googlePlayServicesStatus: Int) {
        mutableState.value = AuthState.ServiceCheckFailed(googlePlayServicesStatus)
    }

    /**
     * Both inputs must still be non-null here or requireNotNull throws; the tracker is passed as
     * the operation listener, so it must implement LoginOperationController.LoginOperationListener
     * or the cast throws.
     */
    override fun onInstalled() {
        tracker = loginProgressTrackerCache.createTracker()
        tracker?.setListener(this)

        requireNotNull(mutableDeviceToken.value) {
            "device token is null"
        }.let { deviceToken ->

            requireNotNull(loginAuthenticationCode.value) {
                "password is null"
            }.let { authCode ->

                loginService.startLoginWithToken(
                    deviceToken,
                    authCode,
                    tracker as LoginOperationController.LoginOperationListener
                )
            }
        }
    }

    /**
     * Recoverable and unrecoverable install failures both end in the same ServiceCheckFailed state
     * carrying the status code.
     */
    override fun onInstallFailedRecoverable(googlePlayServicesStatus: Int) {
        showMessage(googlePlayServicesStatus)
    }

    override fun onInstallFailed(googlePlayServicesStatus: Int) {
        showMessage(googlePlayServicesStatus)
    }

    override fun onTermsRequired(tracker: LoginProgressTracker, termsOfServiceUrl: String) {
        // nothing to do
    }

    /**
     * The identity check drops callbacks from any tracker other than the current one.
     */
    override fun onProcessing(tracker: LoginProgressTracker) {
        if (tracker != this.tracker) return

        mutableState.value = AuthState.Waiting
    }

    override fun onSucceeded(tracker: LoginProgressTracker) {
        if (tracker != this.tracker) return

        // Success only marks the state Unknown; the screen is finished later, in onCanceled.
        mutableState.value = AuthState.Unknown
    }

    /**
     * Teardown path: it detaches the listener, forgets the tracker and clears the cache, so
     * hasValidInput can pass again and the next launch does not restore this tracker.
     */
    override fun onCanceled(tracker: LoginProgressTracker) {
        if (tracker != this.tracker) return

        isTracking = false
        this.tracker?.clearListener(this)
        this.tracker = null
        loginProgressTrackerCache.clearTracker()

        mutableState.value = AuthState.Finished()
    }

    override fun onTermsRefused(tracker: LoginProgressTracker) {
        // nothing to do
    }

    override fun onFailed(tracker: LoginProgressTracker, error: Error) {
        if (tracker != this.tracker) return

        mutableState.value = AuthState.Failed(error)
    }

    /**
     * Returns true only when a cached tracker is still in progress; a finished cached tracker is
     * removed from the cache, and no cached tracker gives false.
     */
    private fun restoreTracker() : Boolean {
        loginProgressTrackerCache.loadTracker()?.let { tracker ->
            if (!tracker.isInProgress) {
                loginProgressTrackerCache.clearTracker()
                return false
            }

            isTracking = true
            this.tracker = tracker
            this.tracker?.resume(this)

            return true
        }
        return false
    }

    /**
     * Example: token "abc" with code "12345" fails because the length is 5, not 6; the same token
     * with "123456" passes only while no tracker is active.
     */
    private fun hasValidInput(): Boolean {
        val authenticationCodeValue = loginAuthenticationCode.value ?: return false

        return !mutableDeviceToken.value.isNullOrEmpty()
            && authenticationCodeValue.length == 6
            && tracker == null
    }

    companion object

    /**
     * Each create call builds a new view model from the injected dependencies.
     */
    internal class Factory @Inject constructor(

        private val loginService: LoginService,
        private val loginProgressTrackerCache: LoginProgressTrackerCache,
        private val googlePlayCheckService: SecurityProviderInstaller

    ) {

        fun create(): LoginDeviceViewModel {
            return LoginDeviceViewModel(
                loginService,
                loginProgressTrackerCache,
                googlePlayCheckService
            )
        }
    }
}
