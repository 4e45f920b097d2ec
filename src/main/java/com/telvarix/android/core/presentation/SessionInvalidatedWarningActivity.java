/*
 * Shows an information dialog saying the user's session was invalidated, and finishes the activity
 * once that dialog reports a result under request code 1.
 */
package com.telvarix.android.core.presentation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.dialog.TelvarixDialogListener;

/**
 * Closes only on results for request code 1, the code used when the dialog is requested in
 * onResume. Results under other codes are ignored.
 */
public class SessionInvalidatedWarningActivity extends BaseActivity implements TelvarixDialogListener {

    public static void startActivity(final Context context) {
        final Intent intent = new Intent(context, SessionInvalidatedWarningActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDialogResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the dialog is requested again each time the activity returns to
        // the foreground.
        showTelvarixInformationDialog(
            1,
            0,
            getString(R.string.cy__session_invalidated_warning_title),
            getString(R.string.cy__session_invalidated_warning_description)
        );
    }

    @Override
    protected void setDefaultOrientation() {
        // Skip the default orientation on Android 8.0.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setDefaultOrientation();
        }
    }
}
