package com.telvarix.android.core.presentation.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.TermsOfServiceEvent;
import com.telvarix.android.core.exception.TelvarixException;
import com.telvarix.android.core.presentation.BaseWebContentActivity;
import com.telvarix.android.core.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Activity for displaying and agreeing with the terms of service.
 *
 * @see #startActivityForResult(Activity, String, int)
 */
public final class TermsOfServiceActivity extends BaseWebContentActivity {

    @BindView(R2.id.cy__agree)
    View mAgree;

    @BindView(R2.id.cy__button_divider)
    @Nullable
    View mButtonDivider;

    @BindView(R2.id.cy__disagree)
    View mDisagree;

    private ApplicationEventService eventService;

    /**
     * Precondition: the URL extra must be non-null and non-empty, or onCreate throws. A non-empty
     * malformed value such as "terms.html" (no protocol) passes here and fails later in
     * getInitialUrl.
     */
    private static void validateIntent(Intent intent) {
        if (StringUtils.isNullOrEmpty(intent.getStringExtra("terms_of_service_url"))) {
            throw new IllegalArgumentException("Terms of service URL must be provided.");
        }
    }

    private String getTermsOfServiceUrl() {
        return getIntent().getStringExtra("terms_of_service_url");
    }

    /**
     * Starts the terms of service activity, which shows the provided terms in a webview, and allows the user to
     * agree/disagree with them. To know whether terms have been agreed, do not
     * call finish() on the calling activity, and override
     * {@link Activity#onActivityResult(int, int, Intent)} method, to receive the result. Activity
     * result code will be {@link Activity#RESULT_OK} if user has agreed with the terms.
     *
     * @param activity  The activity starting this one, through which the result will come.
     * @param termsUrl  The URL of the terms to be displayed in the activity.
     * @param resultId  The request code which will be received via the result.
     */
    public static void startActivityForResult(Activity activity, String termsUrl, int resultId) {
        // The extra key must stay identical to the one read in validateIntent and
        // getTermsOfServiceUrl.
        Intent intent = new Intent(activity, TermsOfServiceActivity.class)
            .putExtra("terms_of_service_url", termsUrl);
        activity.startActivityForResult(intent, resultId);
    }

    @OnClick(R2.id.cy__agree)
    public void agree() {
        // RESULT_OK is set only here, so the caller sees agreement only when this button is
        // pressed.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R2.id.cy__disagree)
    public void disagree() {
        // Disagreeing sets no result and does not finish this activity; it opens the login screen
        // instead.
        LoginActivity.startActivity(this, false);
    }

    @Override
    protected URL getInitialUrl() {
        try {
            // A malformed URL becomes TelvarixException, so the screen never opens with an
            // unparsable address.
            return new URL(getTermsOfServiceUrl());
        } catch (MalformedURLException e) {
            throw new TelvarixException("Terms of service URL malformed.");
        }
    }

    @Override
    protected int getSwipeRefreshId() {
        return R.id.cy__swipe_refresh;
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
    public void onBackPressed() {
        // Going back counts as disagreeing with the terms, which leads back to the login screen.
        disagree();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu has no options;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Validates the intent
        validateIntent(getIntent());

        eventService = CoreApplication.getBaseObjectGraph().applicationEventService();

        setContentView(R.layout.cy__activity_terms_of_service);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. The divider may be absent and stay null.
        ButterKnife.bind(this);

        setToolbarActionBarTitle(getString(R.string.cy__terms_of_service_title));
    }

    @Override
    protected void onPageLoadFailed() {
        super.onPageLoadFailed();

        // A failed load is reported as WEB_CONTENT_ERROR and then treated as disagreement, so
        // terms that were never shown cannot be agreed to.
        eventService.postTermsOfServiceEvent(TermsOfServiceEvent.Type.WEB_CONTENT_ERROR);
        disagree();
    }

    @Override
    protected void onPageLoaded(String title) {
        super.onPageLoaded(title);

        // This is the only place here that enables the buttons, so they become usable only after a
        // successful load.
        mAgree.setEnabled(true);
        mDisagree.setEnabled(true);

        // The divider is bound as optional, so layouts without it are allowed.
        if (mButtonDivider != null) {
            mButtonDivider.setVisibility(View.VISIBLE);
        }
    }

}
