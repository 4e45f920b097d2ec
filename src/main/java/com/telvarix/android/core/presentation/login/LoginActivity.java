/*
 * Login screen that collects an email and password, mirrors them into a LoginUserViewModel and
 * reacts to that view model's LiveData. It enables the inputs and the button, shows a progress
 * dialog, and turns each AuthState into a Play Services error dialog, a terms-of-service screen, a
 * successful finish, or an error or application-incomplete dialog. Intent extras written by
 * createIntent decide whether the screen can be left, whether to warn about a forced logout, where
 * the register link leads and whether an e-money notice may appear. onCreate must inject
 * dependencies before observeViewModel builds the view model. dialogState records which dialog is
 * up, so each callback clears only its own state.
 */
package com.telvarix.android.core.presentation.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;

import com.telvarix.android.core.BuildConfig;
import com.telvarix.android.core.R;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.LoginEvent;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.presentation.BaseActivity;
import com.telvarix.android.core.presentation.SessionInvalidatedWarningActivity;
import com.telvarix.android.core.presentation.WebContentManager;
import com.telvarix.android.core.presentation.emoney.EmoneyNotificationActivity;
import com.telvarix.android.core.presentation.viewmodel.FactoryKt;
import com.telvarix.android.core.utils.VersionUtils;
import com.telvarix.android.core.utils.StatusLabels;
import com.telvarix.android.core.utils.PermissionUtils;
import com.telvarix.android.core.view.dialog.TelvarixDialogListener;
import com.telvarix.android.core.view.dialog.PlayServicesErrorDialogFragment;

import javax.inject.Inject;

public final class LoginActivity extends BaseActivity implements TelvarixDialogListener,
    PlayServicesErrorDialogFragment.ErrorDialogListener {

    /**
     * Request codes tell apart the error dialog callback, the application-incomplete dialog
     * callback, the Play Services dialog and the terms screen result. REQUEST_CODES_PERMISSIONS is
     * only passed to requestPermissions.
     */
    private static final int REQUEST_CODE_ALERT_DIALOG = 1;
    private static final int REQUEST_CODE_GOOGLE_PLAY_ERROR_DIALOG = 2;
    private static final int REQUEST_CODE_TNC = 2022;
    private static final int REQUEST_CODE_APPLICATION_INCOMPLETE_DIALOG = 4;
    private static final int REQUEST_CODES_PERMISSIONS = 500;

    /**
     * Intent extra keys written together by createIntent and read back by the accessors below.
     * When an extra is absent the default is false, except for the e-money flag, which defaults to
     * true.
     */
    private static final String IS_CANCELLABLE_KEY = "cancellable";
    private static final String SYSTEM_LOGOUT_KEY = "system_logout";
    private static final String OPEN_REGISTRATION_PAGE_IN_WEBVIEW_KEY = "open_registration_page_in_webview";
    private static final String RETURN_TO_WALKTHROUGH_KEY = "return_to_walkthrough";
    private static final String EMONEY_NOTIFICATION = "emoney_notification";

    @Inject
    LoginUserViewModel.Factory mLoginUserViewModelFactory;

    @Inject
    WebContentManager mWebContentManager;

    @Inject
    ApplicationPreferences mApplicationPreferences;

    private ViewBindingWrapper viewBinding;
    private LoginUserViewModel viewModel;

    private ApplicationEventService eventService;
    /**
     * The kind of dialog this screen last opened, or null. showProgress and onDialogResult check
     * it so that closing one kind of dialog does not clear the state of another.
     */
    private DialogState dialogState;

    private boolean isEmoneyNotificationEnabled() {
      return getIntent().getBooleanExtra(EMONEY_NOTIFICATION, true);
    }

    private boolean isSystemLogout() {
      return getIntent().getBooleanExtra(SYSTEM_LOGOUT_KEY, false);
    }

    private void finishWithSuccess() {
      setResult(RESULT_OK);
      finish();
    }

    /**
     * Handles the register link depending on how this screen was started: either returns to the
     * walkthrough, opens the sign-up page in a web view, or opens it in the browser.
     */
    private void handleRegisterLink() {
      // Each branch posts a different login event. The walkthrough case reports
      // NOT_YET_REGISTERED_LINK_CLICKED after finish is requested, while both sign-up branches
      // report REGISTER_ACCOUNT_LINK_CLICKED.
      if (isReturnToWalkthrough()) {
        finish();
        eventService.postLoginEvent(null, null, LoginEvent.Type.NOT_YET_REGISTERED_LINK_CLICKED);
      } else {
        if (isOpenRegistrationInWebview()) {
          launchWebContent("https://app.merchant-portal.example/signup", getString(R.string.cy__login_apply), false, true);
          eventService.postLoginEvent(null, null, LoginEvent.Type.REGISTER_ACCOUNT_LINK_CLICKED);
        } else {
          launchWebBrowser("https://app.merchant-portal.example/signup");
          eventService.postLoginEvent(null, null, LoginEvent.Type.REGISTER_ACCOUNT_LINK_CLICKED);
        }
      }
    }

    private void requestLocationPermission() {
      // Skips the request when PermissionUtils reports the location permissions as already held.
      if (!PermissionUtils.hasPermissions(this, LocationService.LOCATION_PERMISSIONS)) {
        requestPermissions(LocationService.LOCATION_PERMISSIONS, REQUEST_CODES_PERMISSIONS);
      }
    }

    private void bindVersionInfo() {
        viewBinding.getVersionInformation().setText(VersionUtils.getVersionIdentifier());
        // The API server label keeps its layout visibility except in builds flagged for testing,
        // where it is filled in and made visible.
        if (BuildConfig.BUILD_FOR_TESTING) {
            viewBinding.getApiServerInformation().setText(VersionUtils.getApiIdentifier());
            viewBinding.getApiServerInformation().setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
      // Tapping login and pressing the keyboard's Done action both call verifyGooglePlay, so the
      // two entry points behave the same.
      viewBinding.getLoginButton().setOnClickListener(view -> viewModel.verifyGooglePlay());

      viewBinding.getLoginEmail().addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Every keystroke pushes the whole field text into the view model, which the observers
          // in observeViewModel then write back from.
          viewModel.setEmail(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {}
      });

      viewBinding.getLoginPassword().addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          viewModel.setPassword(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {}
      });

      // Returning true consumes the Done action so the default editor handling does not also run;
      // other actions return false and keep the default behaviour.
      viewBinding.getLoginPassword().setOnEditorActionListener((view, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          viewModel.verifyGooglePlay();
          return true;
        }
        return false;
      });

      viewBinding.getLoginApply().setOnClickListener(view -> handleRegisterLink());

      viewBinding.getLoginResetPassword().setOnClickListener(view -> onPasswordRecoveryClicked());
    }

    private void observeViewModel() {
        // Wrapping the injected factory as an AbstractSavedStateViewModelFactory lets the view
        // model get a SavedStateHandle. ViewModelProvider returns the same view model across
        // configuration changes, so the observers below reattach to existing state.
        final AbstractSavedStateViewModelFactory factory = FactoryKt.toSavedStateFactory(mLoginUserViewModelFactory, this);
        viewModel = new ViewModelProvider(this, factory).get(LoginUserViewModel.class);

        viewModel.isVisible().observe(this, this::setInputsEnabled);
        // The email and password observers go through setTextIfChanged because the text watchers
        // write every change back to the view model.
        viewModel.getEmail().observe(this, email -> setTextIfChanged(viewBinding.getLoginEmail(), email));
        viewModel.getPassword().observe(this, password -> setTextIfChanged(viewBinding.getLoginPassword(), password));
        viewModel.getCanSubmit().observe(this, this::setLoginButtonEnabled);
        viewModel.isBusy().observe(this, this::showProgress);
        viewModel.getState().observe(this, this::handleViewEvent);
    }

    private boolean isOpenRegistrationInWebview() {
      return getIntent().getBooleanExtra(OPEN_REGISTRATION_PAGE_IN_WEBVIEW_KEY, false);
    }

    private boolean isReturnToWalkthrough() {
      return getIntent().getBooleanExtra(RETURN_TO_WALKTHROUGH_KEY, false);
    }

    private void showEmoneyNotificationIfNeeded() {
      if (!isEmoneyNotificationEnabled()) {
        return;
      }

      // Shown only when the intent allows it and the preference says the notice has not been shown
      // yet; this method never sets that preference. The launch is delayed by one second on a
      // Handler bound to the calling thread's looper.
      if (!mApplicationPreferences.getEmoneyNotificationShowed()) {
        new Handler().postDelayed(() -> {
          Intent intent = new Intent(LoginActivity.this, EmoneyNotificationActivity.class);
          startActivity(intent);
        }, 1000);
      }
    }

    /**
     * Entry point that cannot be cancelled: it turns on the walkthrough return, web view sign-up
     * and the e-money notice.
     */
    public static void startActivity(final Activity currentActivity, boolean systemLogout) {
        currentActivity.startActivity(createIntent(currentActivity, false, systemLogout, true, true, true));
    }

    /**
     * Cancellable entry point for callers expecting a result. Back and Up work, the register link
     * opens the external browser and the e-money notice is suppressed. RESULT_OK is set only by
     * finishWithSuccess.
     */
    public static void startActivityForResult(final Activity currentActivity, final int requestCode,
                                              boolean systemLogout) {
        currentActivity.startActivityForResult(createIntent(currentActivity, true, systemLogout, false, false, false), requestCode);
    }

    @Override
    protected int getToolBarId() {
        return R.id.cy__toolbar;
    }

    @Override
    protected boolean shouldSaveInstanceState() {
        return true;
    }

    void onPasswordRecoveryClicked() {
      launchWebBrowser("https://app.merchant-portal.example/users/password/new");
      eventService.postLoginEvent(null, null, LoginEvent.Type.PASSWORD_RECOVERY_LINK_CLICKED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The terms screen result counts as accepted on RESULT_OK and as refused on anything else.
        // Android delivers onActivityResult before onResume, so the view model records the choice
        // before processPendingAction is called.
        if (REQUEST_CODE_TNC == requestCode) {
            if (RESULT_OK == resultCode) {
                viewModel.setTermsAccepted(true);
            } else {
                viewModel.setTermsRefused(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen is not cancellable the back press is swallowed, so Back cannot leave the
        // login screen.
        if (isCancellable()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // The same cancellable flag shapes the inflated layout, the toolbar, the password toggle
        // listener and back/Up handling.
        viewBinding = ViewBindingWrapper.inflate(getLayoutInflater(), decorView, isCancellable());
        setContentView(viewBinding.getRoot());

        // The listener lambdas read viewModel only when they fire, not when attached, which is why
        // they can be bound before observeViewModel assigns it.
        bindListeners();

        // DI
        CoreApplication.getBaseObjectGraph()
                .coreBaseUiComponentBuilder()
                .build()
                .inject(this);

        // The injection above must run before the password toggle listener and observeViewModel,
        // which read mApplicationPreferences and mLoginUserViewModelFactory.
        eventService = CoreApplication.getBaseObjectGraph().applicationEventService();

        if (!isCancellable()) {
          // The first password-visibility toggle is reported only once; the saved preference stops
          // later toggles, even in later launches, from posting the event again.
          viewBinding.getLoginPassword().setPasswordToggleListener(() -> {
            if (!mApplicationPreferences.getPasswordVisibilityToggled()) {
              eventService.postLoginEvent(null, null, LoginEvent.Type.PASSWORD_VISIBILITY_TOGGLED);
              mApplicationPreferences.savePasswordVisibilityToggled(true);
            }
          });
        }

        // Runtime permission requests exist only from API 23 (M); older versions grant permissions
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          requestLocationPermission();
        }

        bindVersionInfo();

        if (isCancellable()) {
            getToolbar().setVisibility(View.VISIBLE);
            setToolbarActionBarDisplayHomeAsUpEnabled(true);
        }

        observeViewModel();

        // After a forced logout a warning screen is started on top of the login screen.
        if (isSystemLogout()) {
            SessionInvalidatedWarningActivity.startActivity(this);
        }

        showEmoneyNotificationIfNeeded();
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
      switch (requestCode) {
        case REQUEST_CODE_ALERT_DIALOG:
          // Clears the state only if this error dialog is still the one recorded, so a dialog
          // opened afterwards keeps its state.
          if (DialogState.ERROR == dialogState) {
            dialogState = null;
          }
          break;
        case REQUEST_CODE_APPLICATION_INCOMPLETE_DIALOG:
          if (dialogState == DialogState.APPLICATION_INCOMPLETE) {
            dialogState = null;
            // Only the positive button opens the merchant page, but the click event is posted for
            // every result code, labelled by StatusLabels.
            if (resultCode == Dialog.BUTTON_POSITIVE) {
              launchWebContent("https://app.merchant-portal.example/merchants", getString(R.string.cy__login_merchant), false, false);
            }
            eventService.postLoginEventWithButton(null, null,
                StatusLabels.labelFor(resultCode),
                LoginEvent.Type.APPLICATION_INCOMPLETE_DIALOG_CLICKED);
          }
          break;

      }
    }

    @Override
    public void onErrorDialogCancelled() {
        //Do nothing
    }

    @Override
    public void onErrorDialogDismissed(boolean retry) {
        //Do Nothing
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up closes the screen only when it is cancellable, matching the toolbar, which is shown
        // only in that case; otherwise the item goes to the base class.
        if (android.R.id.home == item.getItemId() && isCancellable()) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.processPendingAction();
    }

    private static Intent createIntent(Context context, boolean isCancellable, boolean systemLogout,
                                       boolean boardUser, boolean openDataInWebview, boolean emoneyNotification) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task to the front and
        // removes the activities above it, instead of stacking a second login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(IS_CANCELLABLE_KEY, isCancellable);
        intent.putExtra(SYSTEM_LOGOUT_KEY, systemLogout);
        intent.putExtra(RETURN_TO_WALKTHROUGH_KEY, boardUser);
        intent.putExtra(OPEN_REGISTRATION_PAGE_IN_WEBVIEW_KEY, openDataInWebview);
        intent.putExtra(EMONEY_NOTIFICATION, emoneyNotification);
        return intent;
    }

    private void setLoginButtonEnabled(boolean enabled) {
        viewBinding.getLoginButton().setEnabled(enabled);
    }

    private void setInputsEnabled(boolean visible) {
        viewBinding.getLoginEmail().setEnabled(visible);
        viewBinding.getLoginPassword().setEnabled(visible);
    }

    private void openTermsOfService(String url) {
        TermsOfServiceActivity.startActivityForResult(this, url, REQUEST_CODE_TNC);
    }

    private boolean isCancellable() {
        return getIntent().getBooleanExtra(IS_CANCELLABLE_KEY, false);
    }

    private void showGooglePlayServicesError(int googlePlayServicesStatus) {
        // Warn the user about the Google Play Services problem
        PlayServicesErrorDialogFragment dialog = PlayServicesErrorDialogFragment
                .newInstance(googlePlayServicesStatus, REQUEST_CODE_GOOGLE_PLAY_ERROR_DIALOG);
        dialog.show(getSupportFragmentManager(), "google_play_service");
    }

    private void showApplicationIncompleteDialog() {
      dialogState = DialogState.APPLICATION_INCOMPLETE;

      showTelvarixConfirmationDialog(REQUEST_CODE_APPLICATION_INCOMPLETE_DIALOG,
          -1,
          getString(R.string.cy__error_title_application_incomplete),
          getString(R.string.cy__error_msg_application_incomplete),
          getString(R.string.cy__error_application_incomplete_positive),
          getString(R.string.cy__label_cancel));
    }

    private void setTextIfChanged(EditText editText, String text) {
        // A null text compares unequal and is set. Skipping equal text avoids a setText that would
        // fire the text watcher and send the same value back to the view model.
        if (!editText.getText().toString().equals(text)) {
            editText.setText(text);
        }
    }

    private void handleViewEvent(AuthState state) {
        // Checks run in a fixed order and the first match returns. A Finished state that did not
        // succeed does not return and falls through to the Idle and Failed checks.
        if (state instanceof AuthState.ServiceCheckFailed) {
            showGooglePlayServicesError(((AuthState.ServiceCheckFailed) state).getGooglePlayServicesStatus());
            return;
        }
        if (state instanceof AuthState.RequiresTermsOfServiceAgreement) {
            openTermsOfService(((AuthState.RequiresTermsOfServiceAgreement) state).getTermsOfServiceUrl());
            return;
        }
        if (state instanceof AuthState.Finished) {
            if (((AuthState.Finished) state).isSucceeded()) {
                finishWithSuccess();
                return;
            }
        }
        if (state instanceof AuthState.Idle) {
            showApplicationIncompleteDialog();
            return;
        }
        if (state instanceof AuthState.Failed) {
            showError(((AuthState.Failed) state).getError());
        }
    }

    private void showProgress(boolean isBusy) {
        // Busy sets PROGRESS. Not busy clears the state only if it is still PROGRESS, so an error
        // dialog shown in between keeps ERROR; the progress dialog is dismissed either way.
        if (isBusy) {
            dialogState = DialogState.PROGRESS;
            showTelvarixProgressDialog(R.string.cy__login_process);
        } else {
            if (DialogState.PROGRESS == dialogState) {
                dialogState = null;
            }
            dismissTelvarixProgressDialog();
        }
    }

    private void showError(com.telvarix.android.core.domain.model.error.Error error) {
        dialogState = DialogState.ERROR;
        showTelvarixErrorDialog(REQUEST_CODE_ALERT_DIALOG, error, null);
    }

    protected enum DialogState {
        ERROR,
        APPLICATION_INCOMPLETE,
        PROGRESS
    }
}
