/*
 * Shows one web page in the shared web content screen. The page is set up from the intent extras
 * that startActivity writes, or from a fixed signup page when a VIEW intent's data has
 * type=register. The register overrides are applied in onCreate before the theme and layout are
 * chosen. Every getter prefers an override to the matching extra. When content management is on,
 * resource requests and successfully loaded URLs are forwarded to a WebContentManager from the
 * application object graph. A new intent replaces the current one and recreates the activity, so
 * all of this setup runs again.
 */
package com.telvarix.android.core.presentation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.telvarix.android.core.R;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.utils.Preconditions2;

import java.net.MalformedURLException;
import java.net.URL;

public final class WebContentActivity extends BaseWebContentActivity {
    private static final String TAG = "WebContentActivity";

    private static final String KEY_INITIAL_URL = "initial_url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SHOW_AS_DIALOG = "show_as_dialog";
    private static final String KEY_MANAGE_WEB_CONTENT = "manage_web_content";

    private WebContentManager contentManager;
    private ApplicationEventService eventService;

    // Overrides for data extracted from registration encoded in URL
    private URL registrationUrl;
    private String registrationTitle;
    /**
     * Boxed so that null means no override and the intent extra applies. A register link sets
     * false, which beats a true KEY_SHOW_AS_DIALOG extra.
     */
    private Boolean showAsDialog;
    private Boolean manageWebContent;

    /**
     * Example: a register VIEW intent sets manageWebContent to true, so this returns true even
     * though that intent has no KEY_MANAGE_WEB_CONTENT extra.
     */
    private boolean isManagingWebContent() {
        return manageWebContent != null ? manageWebContent : getIntent().getBooleanExtra(KEY_MANAGE_WEB_CONTENT, false);
    }

    /**
     * Only a VIEW intent with a data URI whose type parameter equals register sets the overrides.
     * Any other type leaves all four fields null. On MalformedURLException only the error is
     * logged: the URL is built first, so no field gets set.
     */
    private void applyRegisterTypeFromIntent() {
        if (!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            return;
        }

        final Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }

        String type = uri.getQueryParameter("type");
        if (type == null) {
            return;
        }

        if (type.equals("register")) {
            try {
                registrationUrl = new URL("https://app.payments.example/signup");
                registrationTitle = getString(R.string.cy__login_apply);
                showAsDialog = false;
                manageWebContent = true;
            } catch (final MalformedURLException e) {
                Log.e(TAG, "Failed to open registration page");
            }
        }
    }

    private boolean isShownAsDialog() {
        return showAsDialog != null ? showAsDialog : getIntent().getBooleanExtra(KEY_SHOW_AS_DIALOG, false);
    }

    /**
     * Shorthand that opens the page full screen and without content management.
     */
    public static void startActivity(final Context context, final URL initialUrl, final String title) {
        startActivity(context, initialUrl, title, false, false);
    }

    /**
     * The URL goes in as a Serializable extra, and getInitialUrl reads it back with a cast.
     */
    public static void startActivity(
        final Context context,
        final URL initialUrl,
        final String title,
        final boolean isShownAsDialog,
        final boolean isManagingWebContent
    ) {
        context.startActivity(
            new Intent(context, WebContentActivity.class)
                .putExtra(KEY_INITIAL_URL, initialUrl)
                .putExtra(KEY_SHOW_AS_DIALOG, isShownAsDialog)
                .putExtra(KEY_TITLE, title)
                .putExtra(KEY_MANAGE_WEB_CONTENT, isManagingWebContent)
        );
    }

    //////////////////////////////////////////////////////////////////////////////
    // Base class overrides.
    //////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        eventService = CoreApplication.getBaseObjectGraph().applicationEventService();
        // Must run before the theme choice below, because isShownAsDialog checks the overrides it
        // sets.
        applyRegisterTypeFromIntent();

        // setTheme has to come before super.onCreate and setContentView to affect the inflated
        // views. Dialog mode keeps whatever theme the activity already has.
        if (!isShownAsDialog()) {
            setTheme(R.style.Theme_Telvarix);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cy__activity_web_content);

        if (!isShownAsDialog()) {
            // In full-screen mode the container is stretched to MATCH_PARENT in both directions.
            final View webContentContainer = (View) Preconditions2.checkNotNull(findViewById(R.id.cy__web_content_container));
            webContentContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        setToolbarActionBarDisplayHomeAsUpEnabled(true);

        final String title = resolveTitle();
        // A missing title yields an empty toolbar title instead of null.
        setToolbarActionBarTitle(title == null ? "" : title);

        // The manager is looked up only here. When this is false, onInterceptRequest and
        // onPageLoaded just call the base class.
        if (isManagingWebContent()) {
            contentManager = CoreApplication.getBaseObjectGraph().webContentManager();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before recreate so that the rebuilt activity reads the new extras and
        // data, including a new register link.
        setIntent(intent);
        recreate();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow enabled in onCreate closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onInterceptRequest(@NonNull final WebResourceRequest request) {
        // Reached from the web view's request interception, which can run off the main thread.
        if (contentManager != null) {
            contentManager.onResourceRequest(request);
        }
        super.onInterceptRequest(request);
    }

    @Override
    protected void onPageLoaded(@NonNull final String url) {
        // The base client calls this only when the page finished with no main-frame error and no
        // timeout.
        if (contentManager != null) {
            contentManager.onUrlChanged(url);
        }
        super.onPageLoaded(url);
    }

    @Override
    protected void setDefaultOrientation() {
        // Skip the default orientation on Android 8.0.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setDefaultOrientation();
        }
    }

    @Override
    protected int getToolBarId() {
        return R.id.cy__toolbar;
    }

    @Override
    protected int getWebViewId() {
        return R.id.cy__web_view;
    }

    @Override
    protected int getSwipeRefreshId() {
        return R.id.cy__swipe_refresh;
    }

    @Override
    @NonNull
    protected URL getInitialUrl() {
        // Uses the register override when set, and otherwise the KEY_INITIAL_URL extra cast back
        // from Serializable.
        return registrationUrl != null ? registrationUrl : (URL) getIntent().getSerializableExtra(KEY_INITIAL_URL);
    }

    private String resolveTitle() {
        // Same override-first order as getInitialUrl. Returns null when neither the override nor
        // the extra is set.
        return registrationTitle != null ? registrationTitle : getIntent().getStringExtra(KEY_TITLE);
    }
}
