/*
 * Runs an email/password login screen with the same install-then-login flow, plus terms-of-service
 * handling and persistence of both inputs in a SavedStateHandle. When onTermsRequired exposes a
 * URL, the UI records a choice with setTermsAccepted(true) or setTermsRefused(true). These calls
 * only store a pending action, and processPendingAction later re-calls them with false, which
 * calls stopOperation or cancelOperation on the tracker's accessTokenValue. On construction, a
 * cached tracker is resumed if it is still in progress, or if loginService.canResumeOperation
 * accepts its accessTokenValue. Otherwise the cache is cleared and the state starts as Ready.
 */
package com.telvarix.android.core.presentation.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import com.telvarix.android.core.security.provider.SecurityProviderInstaller
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.infrastructure.service.login.LoginService
import com.telvarix.android.core.presentation.model.login.LoginProgressTracker
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

internal class LoginUserViewModel @AssistedInject constructor(

    private val loginService: LoginService,
    private val loginProgressTrackerCache: LoginProgressTrackerCache,
    private val googlePlayCheckService: SecurityProviderInstaller,
    @Assisted private val savedStateHandle: SavedStateHandle

) : ViewModel(), SecurityProviderInstaller.InstallCallback, LoginProgressTracker.LoginProgressListener {

    private var isTracking: Boolean = false
    private var tracker: LoginProgressTracker? = null
    /**
     * Holds a terms choice until processPendingAction runs it.
     */
    private var pendingAction = PendingLoginAction.NoAction

    private val mutableState = MutableLiveData<AuthState>()
    val state: LiveData<AuthState> = mutableState

    val isBusy: LiveData<Boolean> =
        Transformations.map(state) { it.isBusy }

    private val mutableEmail = MutableLiveData<String>()
    val email: LiveData<String> = mutableEmail.distinctUntilChanged()

    private val mutablePassword = MutableLiveData<String>()
    val password: LiveData<String> = mutablePassword.distinctUntilChanged()

    val canSubmit: LiveData<Boolean>

    val isVisible: LiveData<Boolean> =
        Transformations.map(state) { it.isEnabled }

    init {
        canSubmit = MediatorLiveData<Boolean>().apply {
            addSource(email) { value = hasValidInput() }
            addSource(password) { value = hasValidInput() }
            addSource(state) { value = it.isEnabled && hasValidInput() }
        }

        // Saved-state values take priority over the service's stored credentials, so edits survive
        // recreation of the view model.
        mutableEmail.value = savedStateHandle.get<String>("email") ?: loginService.getLoginEmail()
        mutablePassword.value = savedStateHandle.get<String>("password") ?: loginService.getLoginPassword()

        if (!restoreTracker()) {
            mutableState.value = AuthState.Ready
        }
    }

    fun setEmail(email: String) {
        mutableEmail.value = email
        // Writes the same key that init reads back.
        savedStateHandle["email"] = email
    }

    fun setPassword(password: String) {
        mutablePassword.value = password
        savedStateHandle["password"] = password
    }

    fun verifyGooglePlay() {
        if (!hasValidInput()) return

        mutableState.value = AuthState.Processing

        googlePlayCheckService.install(this)
    }

    /**
     * Passing true only records the choice; passing false calls stopOperation at once with the
     * tracker's accessTokenValue, and does nothing when no tracker exists.
     */
    fun setTermsAccepted(termsAccepted: Boolean) {
        if (termsAccepted) {
            pendingAction = PendingLoginAction.AcceptTermsOfService
        } else {
            tracker?.also {
                loginService.stopOperation(it.accessTokenValue)
            }
        }
    }

    /**
     * Same pattern as setTermsAccepted, but passing false calls cancelOperation.
     */
    fun setTermsRefused(termsRefused: Boolean) {
        if (termsRefused) {
            pendingAction = PendingLoginAction.RefuseTermsOfService
        } else {
            tracker?.also {
                loginService.cancelOperation(it.accessTokenValue)
            }
        }
    }

    private fun showMessage(googlePlayServicesStatus: Int) {
        mutableState.value = AuthState.ServiceCheckFailed(googlePlayServicesStatus)
    }

    override fun onInstalled() {
        tracker = loginProgressTrackerCache.createTracker()
        tracker?.setListener(this)

        // Email and password must still be non-null here or requireNotNull throws.
        requireNotNull(email.value) {
            "email is null"
        }.let { email ->

            requireNotNull(password.value) {
                "password is null"
            }.let { password ->

                loginService.startLogin(email, password, tracker)
            }
        }
    }

    override fun onInstallFailedRecoverable(googlePlayServicesStatus: Int) {
        showMessage(googlePlayServicesStatus)
    }

    override fun onInstallFailed(googlePlayServicesStatus: Int) {
        showMessage(googlePlayServicesStatus)
    }

    /**
     * The URL is carried in the state so the UI can show the terms.
     */
    override fun onTermsRequired(tracker: LoginProgressTracker, termsOfServiceUrl: String) {
        if (tracker != this.tracker) return

        mutableState.value = AuthState.RequiresTermsOfServiceAgreement(termsOfServiceUrl)
    }

    override fun onProcessing(tracker: LoginProgressTracker) {
        if (tracker != this.tracker) return

        mutableState.value = AuthState.Waiting
    }

    override fun onSucceeded(tracker: LoginProgressTracker) {
        if (tracker != this.tracker) return

        mutableState.value = AuthState.Unknown
    }

    /**
     * The outcome comes from the previous state: Unknown, set by onSucceeded, gives
     * Finished(true); any other state, such as Failed, gives Finished(false).
     */
    override fun onCanceled(tracker: LoginProgressTracker) {
        if (tracker != this.tracker) return

        isTracking = false
        this.tracker?.clearListener(this)
        this.tracker = null
        loginProgressTrackerCache.clearTracker()

        val success = mutableState.value is AuthState.Unknown
        mutableState.value = AuthState.Finished(success)
    }

    /**
     * Refusing the terms moves the state to Authenticated rather than to a failure state.
     */
    override fun onTermsRefused(tracker: LoginProgressTracker) {
        if (tracker != this.tracker) return

        mutableState.value = AuthState.Authenticated
    }

    override fun onFailed(tracker: LoginProgressTracker, error: Error) {
        if (tracker != this.tracker) return

        // An error with code "authentication.orphan" returns the screen to Idle instead of showing
        // Failed.
        if (error.code == "authentication.orphan") {
            mutableState.value = AuthState.Idle
        } else {
            mutableState.value = AuthState.Failed(error)
        }
    }

    /**
     * The pending action is reset afterwards, so a second call does nothing until a new choice is
     * recorded.
     */
    fun processPendingAction() {
        when(pendingAction) {
            PendingLoginAction.AcceptTermsOfService -> setTermsAccepted(false)
            PendingLoginAction.RefuseTermsOfService -> setTermsRefused(false)
            else -> {}
        }
        pendingAction = PendingLoginAction.NoAction
    }

    /**
     * A tracker that is not in progress is resumed through loginService.resumeLogin when its
     * accessTokenValue is resumable; in every other case with a cached tracker, the cache is
     * cleared and false is returned.
     */
    private fun restoreTracker() : Boolean {
        loginProgressTrackerCache.loadTracker()?.let { tracker ->
            val timestamp = tracker.accessTokenValue

            if (tracker.isInProgress) {
                isTracking = true
                this.tracker = tracker
                this.tracker?.resume(this)

                return true
            } else if (timestamp != null && loginService.canResumeOperation(timestamp)) {
                isTracking = true
                this.tracker = tracker
                loginService.resumeLogin(timestamp, tracker)
                this.tracker?.resume(this)

                // update username fields with the pending operation data
                tracker.getLoginName()?.also {
                    setEmail(it)
                    // Both setters also write the saved state, so the empty password replaces any
                    // stored one.
                    setPassword("")
                }

                return true
            }
            loginProgressTrackerCache.clearTracker()
        }
        return false
    }

    /**
     * Unlike the device-token screen, there is no length rule; both fields need only be non-empty,
     * and no tracker may be active.
     */
    private fun hasValidInput(): Boolean {
        return !email.value.isNullOrEmpty()
            && !password.value.isNullOrEmpty()
            && tracker == null
    }

    companion object

    private enum class PendingLoginAction {
        AcceptTermsOfService,
        RefuseTermsOfService,
        NoAction
    }

    /**
     * The SavedStateHandle is supplied at creation time; the other constructor arguments are
     * injected.
     */
    @AssistedFactory
    internal interface Factory : SavedStateViewModelFactory<LoginUserViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): LoginUserViewModel
    }
}
