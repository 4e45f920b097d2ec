/*
 * Gatekeeper activity that makes sure an authenticated user session exists before going on.
 * Callers start it through the static helpers, optionally wrapping a pending intent. onResume
 * either proceeds at once when a session exists, or asks UserSessionManager to ensure one, which
 * calls back openUserSession to launch LoginActivity under REQUEST_CODE. A cancelled login
 * finishes the proxy; otherwise onResume runs again on return and re-checks the session, then
 * launches the pending intent or returns RESULT_OK.
 */
package com.telvarix.android.coineykit;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.telvarix.android.core.application.TelvarixActivity;
import com.telvarix.android.core.infrastructure.service.usersession.OpenUserSessionDelegate;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.login.LoginActivity;

public final class ProxyAuthenticationActivity extends AppCompatActivity
    implements TelvarixActivity, OpenUserSessionDelegate {

  private static final int REQUEST_CODE = 512;

  static void startForResult(
      final Activity context, final int requestCode) {
    context.startActivityForResult(buildIntent(context, null), requestCode);
  }

  static void startAuthenticated(
      final Activity context, final Intent intent) {
    context.startActivity(buildIntent(context, intent));
  }

  private boolean hasPendingIntent() {
    return getPendingActivityIntent() != null;
  }

  static void startWithIntentForResult(final Activity context,
                                       final Intent intent,
                                       final int requestCode) {
    context.startActivityForResult(buildIntent(context, intent), requestCode);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a cancelled login closes the proxy; other results fall through to onResume, which
    // re-checks the session.
    if (REQUEST_CODE == requestCode && resultCode == RESULT_CANCELED) {
      finish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    final UserSessionManager userSessionManager = UserSessionManager.getInstance();
    if (userSessionManager.isAuthenticatedUserSessionAvailable()) {
      proceedAfterAuthentication();
    } else {
      userSessionManager.ensureAuthenticatedUserSessionAvailable(this);
    }
  }

  @Override
  public void openUserSession(boolean force) {
    LoginActivity.startActivityForResult(this, REQUEST_CODE, force);
  }

  private void proceedAfterAuthentication() {
    if (hasPendingIntent()) {
      startActivity(getPendingActivityIntent());
    } else {
      setResult(RESULT_OK);
    }
    // Finishes in both branches, so the proxy does not stay on the back stack once authentication
    // is done.
    finish();
  }

  private static Intent buildIntent(final Activity context,
                                    final Intent pendingActivityIntent) {
    final Intent intent = new Intent(context, ProxyAuthenticationActivity.class);
    if (pendingActivityIntent != null) {
      // FLAG_ACTIVITY_FORWARD_RESULT sends the pending activity's result to whoever started this
      // proxy for a result, since the proxy finishes right after launching it.
      pendingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
      intent.putExtra("pending_activity_intent", pendingActivityIntent);
    }
    return intent;
  }

  private Intent getPendingActivityIntent() {
    return (Intent) getIntent()
        .getParcelableExtra("pending_activity_intent");
  }

}
