/*
 * Hosts a device login screen opened by a VIEW intent whose URI carries a deviceToken query
 * parameter. The activity passes that token, each typed authentication code and each login-button
 * tap to LoginDeviceViewModel. It renders that view model's LiveData: button and field enablement,
 * a progress dialog while busy, and the auth state, which leads to an error dialog, a Play
 * services error dialog, or finishing with RESULT_OK. The typed code survives recreation through
 * the saved instance state bundle.
 */
package com.telvarix.android.core.presentation.login

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.telvarix.android.core.BuildConfig
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.binding.DeviceLoginBinding
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.infrastructure.service.location.LocationService
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.utils.PermissionUtils
import com.telvarix.android.core.utils.VersionUtils
import com.telvarix.android.core.view.dialog.PlayServicesErrorDialogFragment
import javax.inject.Inject

class DeviceLoginActivity : BaseActivity(), PlayServicesErrorDialogFragment.ErrorDialogListener {

    /**
     * Assigned in onCreate before anything else reads it; onSaveInstanceState and every observer
     * depend on it.
     */
    private lateinit var binding: DeviceLoginBinding

    @Inject
    internal lateinit var loginDeviceViewModelFactory: LoginDeviceViewModel.Factory
    /**
     * The delegate is lazy, so the factory producer runs on first access to viewModel, which
     * happens in observeViewModel after injection has filled loginDeviceViewModelFactory.
     */
    private val viewModel: LoginDeviceViewModel by viewModels(
        toFactoryProducer { loginDeviceViewModelFactory.create() }
    )

    // region - Activity lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceLoginBinding.inflate(layoutInflater)
        val rootView = binding.root
        setContentView(rootView)

        // finish() only schedules the close, so the rest of onCreate still runs for an intent
        // without the VIEW action.
        if (intent?.action != Intent.ACTION_VIEW) {
            finish()
        }

        // Must come before observeViewModel, because the first viewModel access reads
        // loginDeviceViewModelFactory, and reading it uninitialized throws
        // UninitializedPropertyAccessException.
        CoreApplication.getBaseObjectGraph().coreBaseUiComponentBuilder().build().inject(this)

        // Runtime permission requests exist only from API 23, matching the @RequiresApi on
        // requestLocationPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocationPermissions()
        }
        observeViewModel(savedInstanceState)

        watchAuthenticationCode()
        setupLoginButton()
        showVersionInformation()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new link delivered to the running activity replaces the token; a URI without
        // deviceToken passes null.
        viewModel.setDeviceToken(intent?.data?.getQueryParameter("deviceToken"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current field text is stored so observeViewModel can push it back into the view
        // model after recreation.
        outState.putString(AUTHENTICATION_CODE_FIELD_KEY, binding.loginAuthenticationCode.text.toString())
    }

    // endregion

    // region - ErrorDialogListener

    override fun onErrorDialogCancelled() {
        // Do nothing
    }

    override fun onErrorDialogDismissed(canUserResolve: Boolean) {
        // Do nothing
    }

    // endregion

    // region - Dialog

    private fun showPlayServicesErrorDialog(googlePlayServicesAvailability: Int) {
        // RESULT_CODE_CONNECTION is handed to the dialog alongside the availability status it
        // reports.
        val dialog: PlayServicesErrorDialogFragment = PlayServicesErrorDialogFragment.newInstance(
                googlePlayServicesAvailability,
                RESULT_CODE_CONNECTION
        )
        dialog.show(supportFragmentManager, "google_play_service")
    }

    // endregion
    
    // region - Navigation
    
    private fun finishWithOk() {
        // Reached only when the state observer sees AuthState.Unknown.
        setResult(Activity.RESULT_OK)
        finish()
    }
    
    // endregion

    // region - UI and View
    
    private fun observeViewModel(savedInstanceState: Bundle?) {
        val deviceToken: String? = intent?.data?.getQueryParameter("deviceToken")
        viewModel.setDeviceToken(deviceToken)

        // Each observer is bound to this activity's lifecycle, so updates stop when it is
        // destroyed.
        viewModel.canSubmit.observe(this, ::setLoginButtonEnabled)
        viewModel.loginAuthenticationCode.observe(this) {
            // Writing the field fires onTextChanged, which calls setAuthenticationCode again;
            // skipping equal text stops that round trip from repeating.
            binding.loginAuthenticationCode.setTextIfChanged(it)
        }
        viewModel.isVisible.observe(this, ::setAuthenticationCodeEnabled)
        viewModel.isBusy.observe(this, ::showProgress)
        // Any other state leaves the screen as it is.
        viewModel.state.observe(this, Observer<AuthState> { state ->
            when (state) {
                is AuthState.Failed -> showError(state.error)
                is AuthState.ServiceCheckFailed -> showPlayServicesErrorDialog(state.googlePlayServicesStatus)
                is AuthState.Unknown -> finishWithOk()
                else -> {}
            }
        })

        // A saved code such as "1234" goes to setAuthenticationCode, comes back through the
        // loginAuthenticationCode observer above, and lands in the field.
        savedInstanceState?.getString(AUTHENTICATION_CODE_FIELD_KEY)?.let { authCode ->
            viewModel.setAuthenticationCode(authCode)
        }
    }

    private fun showProgress(show: Boolean) {
        if (show) {
            showTelvarixProgressDialog(com.telvarix.android.core.R.string.cy__login_process)
            return
        }
        dismissTelvarixProgressDialog()
    }

    private fun showError(error: Error) {
        showTelvarixErrorDialog(ERROR_DIALOG_FRAGMENT_REQUEST_CODE, error, null)
    }

    private fun setAuthenticationCodeEnabled(enabled: Boolean) {
        val loginAuthenticationCode: EditText = binding.loginAuthenticationCode
        loginAuthenticationCode.isEnabled = enabled
    }

    private fun setLoginButtonEnabled(enabled: Boolean) {
        val loginButton: View = binding.loginButton
        loginButton.isEnabled = enabled
    }
    
    private fun watchAuthenticationCode() {
        binding.loginAuthenticationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every edit, including the restored text, is forwarded as a full string, so the view
            // model always holds the field's whole current content.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    viewModel.setAuthenticationCode(it.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    private fun setupLoginButton() {
        binding.loginButton.setOnClickListener {
            // The tap only starts a Play services check; its outcome arrives through the state
            // observer.
            viewModel.verifyGooglePlay()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestLocationPermissions() {
        val permissions: Array<String?> = LocationService.LOCATION_PERMISSIONS
        // Permissions are requested only when PermissionUtils.hasPermissions reports that some are
        // missing.
        if (!PermissionUtils.hasPermissions(this, *permissions)) {
            requestPermissions(permissions, LOCATION_PERMISSION_REQUEST_CODE)
        }
    }

    private fun showVersionInformation() {
        binding.versionInformation.text = VersionUtils.getVersionIdentifier()
        // The API server line appears only in testing builds; otherwise it keeps the visibility
        // set by the layout.
        if (BuildConfig.BUILD_FOR_TESTING) {
            binding.apiServerInformation.text = VersionUtils.getApiIdentifier()
            binding.apiServerInformation.visibility = View.VISIBLE
        }
    }

    /**
     * Compares string content, so span or style differences alone never cause a reset of the text
     * or cursor.
     */
    private fun EditText.setTextIfChanged(value: String) {
        if (text.toString() != value) {
            setText(value)
        }
    }

    // endregion

    companion object {

        private const val ERROR_DIALOG_FRAGMENT_REQUEST_CODE = 1
        private const val RESULT_CODE_CONNECTION = 2
        private const val LOCATION_PERMISSION_REQUEST_CODE = 500
        private const val AUTHENTICATION_CODE_FIELD_KEY = "authenticationCode"

    }
}
