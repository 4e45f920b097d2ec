/*
 * Base activity that tracks lifecycle flags and gives subclasses shared helpers for dialogs,
 * snackbars, toolbar setup and screen orientation. The lifecycle callbacks set started, resumed,
 * fragmentsResumed and instanceStateSaved. The dialog helpers read these flags, so they skip
 * fragment transactions after state is saved and show message dialogs only between onStart and
 * onStop. Message and progress dialogs each live under one fixed fragment tag, so a repeat call
 * updates the dialog on screen instead of stacking a new one, and showing a progress dialog first
 * dismisses the message dialog. Error dialogs turn an Error into a title and message, falling back
 * by error type, then to a ContentItem, then to generic text.
 */
package com.telvarix.android.core.presentation;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Consumer;
import androidx.core.util.Supplier;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvarix.android.core.R;
import com.telvarix.android.core.application.TelvarixActivity;
import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.domain.model.error.Error;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.common.ContentItem;
import com.telvarix.android.core.utils.StringUtils;
import com.telvarix.android.core.utils.ThemeUtils;
import com.telvarix.android.core.view.FullTextSnackbar;
import com.telvarix.android.core.view.dialog.MessageDialogFragment;
import com.telvarix.android.core.view.dialog.ProgressDialogFragment;
import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseActivity extends AppCompatActivity implements TelvarixActivity {

    /**
     * Request code exposed to subclasses for permission requests; onRequestPermissionsResult here
     * only forwards to super.
     */
    protected static final int REQUEST_PERMISSION = 500;

    /**
     * Last snackbar shown by showSnackbar, kept so that the next call or dismissSnackbar can
     * dismiss it; null until the first snackbar.
     */
    private FullTextSnackbar snackbar;

    /**
     * Returned by getPreferredOrientation and mapped to a requested screen orientation by
     * setDefaultOrientation.
     */
    protected enum Orientation {
        ANY, PORTRAIT_ONLY, LANDSCAPE_ONLY
    }

    /**
     * True between onResume and onPause.
     */
    private boolean resumed = false;
    /**
     * True between onStart and onStop; the message and confirmation dialog helpers do nothing
     * while it is false.
     */
    private boolean started = false;
    /**
     * True from onResumeFragments until onPause or onSaveInstanceState; while it is false,
     * dispatchTouchEvent consumes touches without delivering them.
     */
    private boolean fragmentsResumed = false;
    /**
     * Set when onSaveInstanceState hands state to the framework, and cleared in
     * onRestoreInstanceState and onResumeFragments; while it is set, dialog fragment transactions
     * are skipped.
     */
    private boolean instanceStateSaved = false;

    /**
     * Before normal dispatch, a finger-down outside the focused EditText hides the keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (fragmentsResumed && ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            if (v instanceof EditText) {
                int[] loc = new int[2];
                v.getLocationOnScreen(loc);

                // Hide the keyboard when touching outside the focused text field.
                final float x = ev.getRawX() + v.getLeft() - loc[0];
                final float y = ev.getRawY() + v.getTop() - loc[1];
                // Raw screen coordinates are shifted by the view's screen position and by its left
                // and top, which puts the touch point in the same parent coordinates as getLeft
                // through getBottom. Example: a view with left 20 at screen x 20 and a tap at raw
                // x 10 gives x = 10 + 20 - 20 = 10, which is less than 20, so the keyboard hides.
                if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                    ThemeUtils.hideKeyboard(v);
                }
            }
        }
        // While fragments are not resumed, the event is reported as handled and never reaches
        // views or fragments.
        return !fragmentsResumed || super.dispatchTouchEvent(ev);
    }

    protected void dismissTelvarixDialog() {
        // Both showTelvarixInformationDialog and showTelvarixConfirmationDialog use this tag, so
        // this closes whichever of them is showing.
        dismissDialogFragment("com.telvarix.android.baseactivity.telvarix_message_dialog");
    }

    protected void dismissTelvarixProgressDialog() {
        dismissDialogFragment("com.telvarix.android.baseactivity.telvarix_progress_dialog");
    }

    /**
     * Removes the dialog under the tag if one is present; it does nothing once instance state is
     * saved, because fragment transactions are then not allowed.
     */
    protected void dismissDialogFragment(String tag) {

        if (hasSavedInstanceState()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment dialogFragment = findDialogFragment(fragmentManager, tag);
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
            // Runs the removal now rather than on a later main-loop pass, so a lookup by this tag
            // right afterwards finds nothing.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Portrait for phones and any orientation for tablets; subclasses may override this, and
     * setDefaultOrientation applies the result in onCreate.
     */
    protected Orientation getPreferredOrientation() {

        Orientation preferredOrientation = Orientation.PORTRAIT_ONLY;

        // Allow landscape screens orientation for tablets.
        if (ThemeUtils.isTablet(this)) {
            preferredOrientation = Orientation.ANY;
        }

        return preferredOrientation;
    }

    /**
     * Layout id of the toolbar; subclasses override it so that getToolbar and resolveActionBar can
     * find the view.
     */
    protected int getToolBarId() {
        return 0;
    }

    @Nullable
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(getToolBarId());
    }

    protected boolean hasResumed() {
        return resumed;
    }

    protected boolean hasSavedInstanceState() {
        return instanceStateSaved;
    }

    protected boolean hasStarted() {
        return started;
    }

    /**
     * Opens the URL with ACTION_VIEW and returns true only when an activity was started. A null or
     * empty URL shows the malformed-URL dialog, and a device with no handling app shows a toast;
     * both cases return false.
     */
    protected boolean launchWebBrowser(String url) {

        if (!StringUtils.isNullOrEmpty(url)) {
            Uri intentUri = Uri.parse(url);

            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                startActivity(webIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.cy__error_msg_no_web_browser_client_found, Toast.LENGTH_SHORT).show();
            }

        } else {
            // No URL found. Show error dialog
            showTelvarixInformationDialog(
                    Integer.MIN_VALUE,
                    0,
                    getString(R.string.cy__error_malformed_url_title),
                    getString(R.string.cy__error_malformed_url_description)
            );
        }

        return false;
    }


    /**
     * Opens the URL in WebContentActivity. A null URL returns silently, while any string that
     * java.net.URL rejects, an empty one included, shows the malformed-URL dialog with request
     * code Integer.MIN_VALUE and option 0.
     */
    protected void launchWebContent(String url, @Nullable String title, boolean showShadow, boolean showSend) {

        if (url == null) {
            return;
        }

        try {
            WebContentActivity.startActivity(BaseActivity.this, new URL(url), title, showShadow, showSend);
        } catch (MalformedURLException e) {
            // Malformed URL. Show error dialog
            showTelvarixInformationDialog(
                    Integer.MIN_VALUE,
                    0,
                    getString(R.string.cy__error_malformed_url_title),
                    getString(R.string.cy__error_malformed_url_description)
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside a dialog-styled window do not finish the activity.
        setFinishOnTouchOutside(false);
        // Orientation is requested on every creation, including recreation after a configuration
        // change.
        setDefaultOrientation();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing fragmentsResumed makes dispatchTouchEvent swallow touches until
        // onResumeFragments runs again.
        resumed = false;
        fragmentsResumed = false;
        // Applies the fade animations to the transition that runs while this activity pauses.
        overridePendingTransition(R.anim.cy__fade_in, R.anim.cy__fade_out);

        // A progress dialog never outlives a pause; callers must show it again after resuming.
        dismissTelvarixProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored state means the fragment manager accepts transactions again.
        instanceStateSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Fragments are resumed, so transactions are allowed again and touches are delivered; any
        // leftover progress dialog is dismissed.
        instanceStateSaved = false;
        fragmentsResumed = true;
        dismissTelvarixProgressDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        fragmentsResumed = false;

        // Must run before instanceStateSaved is set, because dismissDialogFragment returns early
        // once it is.
        dismissTelvarixProgressDialog();

        // With no authenticated user session, super is not called, nothing is written to outState
        // and instanceStateSaved stays false.
        if (shouldSaveInstanceState()) {
            // Signals that no further fragment transactions may be performed.
            instanceStateSaved = true;
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop, so dialog requests made while fragments stop are ignored.
        started = false;
        super.onStop();
    }


    /**
     * Registers with the BroadcastHub singleton; pair each call with unregisterLocalReceiver.
     */
    protected void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        BroadcastHub.getInstance().register(receiver, intentFilter);
    }

    protected void setDefaultOrientation() {
        // The sensor variants let the device flip between the two portrait or the two landscape
        // directions; ANY leaves the choice to the system.
        switch (getPreferredOrientation()) {
            case ANY:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case PORTRAIT_ONLY:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case LANDSCAPE_ONLY:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
        }
    }

    protected void setToolbarActionBarDisplayHomeAsUpEnabled(boolean isHome) {
        ActionBar actionBar = resolveActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isHome);
        }
    }

    /**
     * Always turns the up button on and replaces its icon with the given drawable.
     */
    protected void setToolbarActionBarDisplayHomeAsUpEnabled(@DrawableRes int homeAsUpIndicatorId) {
        ActionBar actionBar = resolveActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(homeAsUpIndicatorId);
        }
    }

    protected void setToolbarActionBarTitle(String title) {
        ActionBar actionBar = resolveActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void setToolbarSubtitle(CharSequence subtitle) {
        ActionBar actionBar = resolveActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    /**
     * Decides in onSaveInstanceState whether any state is saved; true only while an authenticated
     * user session exists.
     */
    protected boolean shouldSaveInstanceState() {
        return UserSessionManager.getInstance().isAuthenticatedUserSessionAvailable();
    }

    /**
     * Confirmation dialog whose buttons use the localized OK and Cancel labels.
     */
    protected void showTelvarixConfirmationDialog(
            final int requestCode, final int option,
            String title, String message
    ) {
        showTelvarixConfirmationDialog(requestCode, option, title, message, getString(R.string.cy__label_ok), getString(R.string.cy__label_cancel));
    }

    protected void showTelvarixErrorDialog(final int requestCode, Error error) {
        // Uses option 0 and no fallback, so unknown error types get the generic network error
        // text.
        showTelvarixErrorDialog(0, requestCode, error, null);
    }

    protected void showTelvarixErrorDialog(final int requestCode, Error error, ContentItem fallback) {
        showTelvarixErrorDialog(0, requestCode, error, fallback);
    }

    /**
     * Shows an information dialog for the error. The API title and body are used when both are
     * present; otherwise both are replaced, based on the error type.
     */
    protected void showTelvarixErrorDialog(int option, final int requestCode, Error error, final ContentItem fallback) {

        String title = error.getMessageTitle(), message = error.getMessageBody();

        // If the API message is empty, resolve a message with the error response type
        boolean isEmptyMessage = StringUtils.isNullOrEmpty(title) || StringUtils.isNullOrEmpty(message);

        if (isEmptyMessage) {

            // Must be non-null here, since a switch on a null string throws NullPointerException.
            String type = error.getType();

            // Example: an error with a title, an empty body and type request_timeout shows the
            // no-internet title with the timeout message, and the API title is discarded.
            switch (type) {
                case "no_network_connection":
                    title = getString(R.string.cy__error_title_no_internet);
                    message = getString(R.string.cy__error_msg_no_internet);
                    break;

                case "request_timeout":
                    title = getString(R.string.cy__error_title_no_internet);
                    message = getString(R.string.cy__error_msg_network_timeout);
                    break;

                case "interrupted":
                case "request_client_error":
                case "request_unauthorized":
                case "request_not_found":
                case "request_forbidden":
                case "request_response_parse_error":
                case "unknown":
                case "unknown_request_error":
                    title = getString(R.string.cy__error_title_unknown_network_error);
                    message = getString(R.string.cy__error_msg_unknown_network_error);
                    break;

                case "request_server_error":
                    title = getString(R.string.cy__error_title_server_error);
                    message = getString(R.string.cy__error_msg_server_error);
                    break;

                case "ssl_handshake_failed":
                    title = getString(R.string.cy__error_title_ssl_network_error);
                    message = getString(R.string.cy__error_msg_ssl_network_error);
                    break;

                default:
                    // Trying to find a more appropriate message based on the error response type
                    if (fallback != null){
                        // The fallback is changed in place: its description is set to the error
                        // type before its validity is checked, and the caller's ContentItem keeps
                        // that description.
                        fallback.setDescription(type);
                        if (fallback.isValid()){
                            // Fallback has been found
                            option = fallback.getId();
                            // A valid fallback also replaces the option passed to the dialog with
                            // its own id.
                            title = fallback.getTitle();
                            message = fallback.getText();
                        }
                    }

                    // Setting the default message if the fallback is still not found
                    if (StringUtils.isNullOrEmpty(title) || StringUtils.isNullOrEmpty(message)) {
                        title = getString(R.string.cy__error_title_unknown_network_error);
                        message = getString(R.string.cy__error_msg_unknown_network_error);
                    }
                    break;
            }

        }

        // Nothing is shown when either the resolved title or the resolved message is empty.
        if (!StringUtils.isNullOrEmpty(title) && !StringUtils.isNullOrEmpty(message)) {
            showTelvarixInformationDialog(requestCode, option, title, message);
        }
    }

    /**
     * Does nothing unless the activity is started. If a message dialog already sits under the
     * shared tag, its arguments are replaced, with null passed for the negative label, and no
     * second dialog is added.
     */
    protected void showTelvarixInformationDialog(final int requestCode, final int option, String title, String message) {

        if (!hasStarted()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment dialogFragment = findDialogFragment(fragmentManager, "com.telvarix.android.baseactivity.telvarix_message_dialog");
        String ok = getString(R.string.cy__label_ok);

        // If another fragment type holds the tag, a new message dialog is shown under the same
        // tag.
        if (dialogFragment instanceof MessageDialogFragment) {
            ((MessageDialogFragment) dialogFragment).updateArguments(
                    requestCode,
                    option,
                    title,
                    message,
                    ok,
                    null,
                    null
            );
        } else {
            MessageDialogFragment.newInstance(requestCode, option, title, message, ok)
                    .show(fragmentManager, "com.telvarix.android.baseactivity.telvarix_message_dialog");
        }
    }

    /**
     * message and option are string resource ids: a new dialog receives their resolved strings,
     * while an existing one receives the ids through its setters.
     */
    protected void showTelvarixProgressDialog(final int message, final int option) {
        showOrUpdateProgressDialog(
                () -> ProgressDialogFragment.newInstanceWithOption(
                        getString(message),
                        getString(option)),
                (existing) -> {
                    existing.setMessage(message);
                    existing.setOption(option);
                });
    }

    /**
     * Single-message variant; an existing dialog also hides its option.
     */
    protected void showTelvarixProgressDialog(int message) {
        showOrUpdateProgressDialog(
                () -> ProgressDialogFragment.newInstance(getString(message)),
                (existing) -> {
                    existing.setMessage(message);
                    existing.hideOption();
                });
    }

    protected void showTelvarixProgressProcessingDialog() {
        showTelvarixProgressDialog(R.string.cy__text_processing);
    }

    protected void showSnackbar(@NonNull View parent, @StringRes int message) {
        // Default duration is 5000 ms.
        showSnackbar(parent, message, 5000, null);
    }

    protected void showSnackbar(@NonNull View parent, @StringRes int message, @Nullable BaseTransientBottomBar.BaseCallback<FullTextSnackbar> callback) {
        showSnackbar(parent, message, 5000, callback);
    }

    /**
     * Only one snackbar shows at a time: a visible one is dismissed before the new one is made and
     * remembered.
     */
    protected void showSnackbar(@NonNull View parent, @StringRes int message, int duration, @Nullable BaseTransientBottomBar.BaseCallback<FullTextSnackbar> callback) {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        snackbar = FullTextSnackbar.make(parent, message, duration);
        if (callback != null) {
            snackbar.addCallback(callback);
        }
        snackbar.show();
    }

    protected void showSnackbarIndefinitely(View parent, @StringRes int message) {
        showSnackbar(parent, message, BaseTransientBottomBar.LENGTH_INDEFINITE, null);
    }

    protected void showSnackbarIndefinitely(@NonNull View parent, @StringRes int message, @Nullable BaseTransientBottomBar.BaseCallback<FullTextSnackbar> callback) {
        showSnackbar(parent, message, BaseTransientBottomBar.LENGTH_INDEFINITE, callback);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        BroadcastHub.getInstance().unregister(receiver);
    }

    /**
     * Does nothing if no snackbar was ever shown; otherwise dismisses the last one.
     */
    protected void dismissSnackbar() {
        if (snackbar == null) {
            return;
        }
        snackbar.dismiss();
    }

    /**
     * Follows the same reuse rule as showTelvarixInformationDialog but takes both button labels.
     * It shares the message dialog tag, so it replaces an information dialog that is on screen.
     */
    protected void showTelvarixConfirmationDialog(final int requestCode, final int option, String title, String message, String affirmative, String negative) {
        if (!hasStarted()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment dialogFragment = findDialogFragment(fragmentManager, "com.telvarix.android.baseactivity.telvarix_message_dialog");

        if (dialogFragment instanceof MessageDialogFragment) {
            ((MessageDialogFragment) dialogFragment).updateArguments(
                    requestCode,
                    option,
                    title,
                    message,
                    affirmative,
                    negative,
                    null
            );
        } else {
            MessageDialogFragment.newInstanceWithNegative(requestCode, option, title, message, affirmative, negative)
                    .show(fragmentManager, "com.telvarix.android.baseactivity.telvarix_message_dialog");
        }
    }

    /**
     * Resolves the support ActionBar. If none is set yet and the layout has a Toolbar,
     * the Toolbar is installed as the support ActionBar first.
     */
    @Nullable
    private ActionBar resolveActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(getToolBarId());

        ActionBar actionBar = getSupportActionBar();
        if (toolbar != null && actionBar == null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
        }

        return actionBar;
    }

    /**
     * Returns null when no fragment has the tag or when that fragment is not a DialogFragment.
     */
    private DialogFragment findDialogFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        DialogFragment dialogFragment = null;

        // Make sure we are indeed dealing with a DialogFragment instance.
        if (fragment instanceof DialogFragment) {
            dialogFragment = (DialogFragment) fragment;
        }
        return dialogFragment;
    }

    /**
     * Shared by the progress dialog methods: the supplier builds a new dialog and the consumer
     * updates one already shown.
     */
    private void showOrUpdateProgressDialog(
            Supplier<ProgressDialogFragment> newDialogSupplier,
            Consumer<ProgressDialogFragment> updateDialogConsumer) {

        // Fragment transactions are not allowed after state is saved, so the request is dropped.
        if (instanceStateSaved) {
            return;
        }

        // A message dialog and a progress dialog never show together; the message dialog is
        // dismissed first.
        dismissTelvarixDialog();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The cast requires that only ProgressDialogFragment instances use this tag.
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) fragmentManager.findFragmentByTag("com.telvarix.android.baseactivity.telvarix_progress_dialog");

        if (progressDialogFragment == null) {
            progressDialogFragment = newDialogSupplier.get();
            // Not cancelable by the user. It goes away only through dismissTelvarixProgressDialog.
            progressDialogFragment.setCancelable(false);
            progressDialogFragment.show(fragmentManager, "com.telvarix.android.baseactivity.telvarix_progress_dialog");
            // Adds the dialog at once, so a second call right after finds it and updates it
            // instead of adding another.
            fragmentManager.executePendingTransactions();
        } else {
            updateDialogConsumer.accept(progressDialogFragment);
        }
    }
}
