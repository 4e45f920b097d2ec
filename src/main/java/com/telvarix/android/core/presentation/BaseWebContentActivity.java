package com.telvarix.android.core.presentation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.SwipeRefreshableWebView;

import java.net.URL;

/**
 * Hosts a pull-to-refresh WebView. Subclasses supply the start URL and view ids. Load errors and
 * 30 seconds without progress show a blocking retry/cancel dialog.
 */
public abstract class BaseWebContentActivity extends BaseActivity {

    private SwipeRefreshableWebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AlertDialog errorDialog;
    /**
     * All removeCallbacksAndMessages(null) calls clear everything queued on this handler. The only
     * thing posted here is loadTimeoutRunnable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Flag which holds the information if the current request should open in browser or within this web view.
     */
    private boolean handleUrlsInWebView = true;

    /**
     * Indicates if the {@link #loadTimeoutRunnable} was called, i.e. the page took too long to load.
     */
    private boolean loadTimedOut;

    /**
     * Indicates when first page load finished (for correct handling of error page).
     */
    private boolean pageLoaded = false;
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onBackPressed() {
        // Let webView navigate back, if possible. Otherwise, delegate to super.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs after the subclass's onCreate has set the content view, so both view ids can be
     * resolved here.
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Find views.
        swipeRefreshLayout = findSwipeRefreshLayout();
        webView = findWebView();
        webView.setSwipeRefreshLayout(swipeRefreshLayout);

        // Configure WebView client.
        webView.setWebViewClient(webViewClient);

        // Configure WebView chrome.
        webView.setWebChromeClient(webChromeClient);

        // Configure WebView settings.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().toString() + "/web");
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Configure SwipeRefreshLayout.
        swipeRefreshLayout.setOnRefreshListener(() -> webView.reload());

        // Restoring keeps the back history after recreation instead of starting again at the
        // initial URL.
        if (savedInstanceState != null) {
            // Restore the WebView's state.
            webView.restoreState(savedInstanceState);
        } else {
            // Initially load the resource URL.
            webView.loadUrl(getInitialUrl().toString());
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        dismissErrorDialog();
        super.onDestroy();
    }

    /**
     * Override this method in order to react to every resource request.
     */
    protected void onInterceptRequest(@NonNull final WebResourceRequest request) {
        // Override if needed.
    }

    @NonNull
    protected abstract URL getInitialUrl();

    protected abstract int getWebViewId();

    protected abstract int getSwipeRefreshId();

    /**
     * Override this method to add logic to cancel the activity.
     */
    protected void onPageLoadFailed() {
        // Default Cancel action in the error dialog. After a main-frame error the result is
        // already RESULT_CANCELED.
        finish();
    }

    /**
     * Invoked when the activity successfully loads a page.
     * <p/>
     * Override this method to perform custom operations for successful page loads.
     *
     * @param url the url of the page
     */
    protected void onPageLoaded(@NonNull final String url) {
        // Override if needed.
    }

    /**
     * Invoked when the activity attempted to load a page, but failed.
     * <p/>
     * Override this method to perform custom operations for erroneous page loads.
     *
     * @param url the url of the page
     */
    void onPageErrorFinished(@NonNull final String url) {
        // Override if needed.
    }

    @NonNull
    private SwipeRefreshableWebView findWebView() {
        return findViewById(getWebViewId());
    }

    private boolean isErrorDialogShowing() {
        return errorDialog != null && errorDialog.isShowing();
    }

    @NonNull
    private SwipeRefreshLayout findSwipeRefreshLayout() {
        return findViewById(getSwipeRefreshId());
    }

    /**
     * The WebViewClient which listens for onPageFinished and onPageError events.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        /**
         * Saves the code of the latest error in order to appropriately handle page loads.
         */
        private int lastErrorCode = 0;

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            final Uri url = request.getUrl();
            // Reset on every navigation and cleared only when another app took the URL. This stops
            // progress callbacks from starting the spinner or timeout for a page that left the
            // WebView.
            handleUrlsInWebView = true;

            // Check if the url is being opened in browser or webview.
            if (!isInternalUri(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, url));
                    handleUrlsInWebView = false;
                } catch (final ActivityNotFoundException e) {
                    // No supporting app, let the WebView handle it.
                    return super.shouldOverrideUrlLoading(view, request);
                }

                // Returning true stops the WebView from also loading the URL that another app now
                // shows.
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(@NonNull final WebView view, @NonNull final WebResourceRequest request, @NonNull final WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Only main-frame failures replace the page with the error dialog. Failed images,
            // scripts and other subresources are ignored.
            if (request.isForMainFrame()) {
                showLoadError(view, error.getErrorCode());
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            onInterceptRequest(request);

            return super.shouldInterceptRequest(view, request);
        }

        // Overload for API levels before N. It keeps the same rules as the request-based version
        // above, so change both together.
        @SuppressWarnings({"deprecation", "RedundantSuppression"})
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            final Uri uri = Uri.parse(url);
            handleUrlsInWebView = true;

            // Check if the url is being opened in browser or webview.
            if (!isInternalUri(uri)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    handleUrlsInWebView = false;
                } catch (final ActivityNotFoundException e) {
                    // No supporting app, let the WebView handle it.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @SuppressWarnings({"deprecation", "RedundantSuppression"})
        @Override
        public void onReceivedError(
            final WebView view,
            final int errorCode,
            final String description,
            final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            showLoadError(view, errorCode);
        }

        private boolean isInternalUri(final Uri uri) {
            // First page should always open inside WebView.
            if (!pageLoaded) return true;

            if (!uri.isHierarchical()) {
                return false;
            }

            final String host = uri.getHost();

            // Links to other hosts open in the browser.
            return !(host != null && !host.equals(Uri.parse("https://app.payments.example/").getHost()));
        }

        /**
         * Show an error message according to the errorCode.
         *
         * @param view      The WebView which caused the error
         * @param errorCode The errorCode as defined in {@link android.webkit.WebViewClient}
         * @see android.webkit.WebViewClient
         */
        private void showLoadError(final WebView view, final int errorCode) {
            // Hide the web view.
            view.setVisibility(View.INVISIBLE);

            // Cancel the loadTimeoutRunnable.
            handler.removeCallbacksAndMessages(null);

            // Dismiss the potentially visible loading animation.
            swipeRefreshLayout.setRefreshing(false);

            lastErrorCode = errorCode;

            setResult(Activity.RESULT_CANCELED);
            showErrorDialog(false, errorCode);

            // Stop page load.
            view.stopLoading();
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            handler.removeCallbacksAndMessages(null);
            swipeRefreshLayout.setRefreshing(false);

            // onPageFinished still fires after a failed or stopped load. Recorded WebViewClient
            // error codes are all negative, so any error, or a timeout, keeps the view hidden and
            // goes to onPageErrorFinished instead of onPageLoaded.
            if (lastErrorCode <= -1 || loadTimedOut) {
                onPageErrorFinished(url);
            } else {
                // If the last loaded url had no error, show the web view.
                webView.setVisibility(View.VISIBLE);
                pageLoaded = true; // this needs to be set to true AFTER page has loaded
                onPageLoaded(url);
            }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Cancel the loadTimeoutRunnable
            handler.removeCallbacksAndMessages(null);
            // A new page start clears the timeout flag, so a timeout on an earlier page does not
            // mark this one as failed.
            loadTimedOut = false;

            // Reset last error.
            lastErrorCode = 0;
        }
    };

    /**
     * Runnable which is used to show an error message when the page takes too long to load.
     */
    private final Runnable loadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacksAndMessages(null);
            swipeRefreshLayout.setRefreshing(false);
            webView.stopLoading();
            loadTimedOut = true;

            // -8 is WebViewClient.ERROR_TIMEOUT, so the dialog shows the timeout message. The
            // result code is left unchanged on this path.
            showErrorDialog(false, -8); // Reported as a timeout error.
        }
    };

    /**
     * The WebChromeClient which listens for progress changes.
     */
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(final WebView view, final int progress) {
            super.onProgressChanged(view, progress);

            // Cancel any pending loadTimeoutRunnable.
            handler.removeCallbacksAndMessages(null);

            // Every progress update cancels and re-arms the timeout, so it fires only after 30
            // seconds with no progress below 100. No timer or spinner starts while an error dialog
            // is visible or after the navigation was handed to another app.
            if (progress < 100 && !isErrorDialogShowing() && handleUrlsInWebView) {
                // Start loading animation
                swipeRefreshLayout.setRefreshing(true);

                // Start a loadTimeoutRunnable.
                handler.postDelayed(loadTimeoutRunnable, (long) 30_000);
            } else if (progress == 100 && handleUrlsInWebView) {
                // Stop loading animation.
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            // Cancel any existing callback
            if (BaseWebContentActivity.this.filePathCallback != null) {
                // A previous chooser request must still get an answer. Null tells the WebView it
                // was cancelled.
                BaseWebContentActivity.this.filePathCallback.onReceiveValue(null);
            }
            BaseWebContentActivity.this.filePathCallback = filePathCallback;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");

            Intent chooserIntent = Intent.createChooser(intent,"Upload File");
            // 777 must match the request code checked in onActivityResult.
            startActivityForResult(chooserIntent, 777);
            // True means this activity takes over the callback and must answer it once.
            return true;
        }
    };

    /**
     * Does nothing while hasStarted() is false, or when a dialog is already showing and forceShow
     * is false. Every caller here passes false, so the first error's dialog stays until the user
     * answers it.
     */
    private void showErrorDialog(boolean forceShow, int errorCode) {

        if (!hasStarted() || !(forceShow || !isErrorDialogShowing())) {
            return;
        }

        dismissErrorDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Telvarix_Dialog_Alert)
            .setTitle(R.string.cy__web_error_title_generic)
            .setPositiveButton(R.string.cy__label_retry, (dialog, which) -> {
                webView.stopLoading();
                webView.reload();
            })
            .setNegativeButton(R.string.cy__label_cancel, (dialog, which) -> {
                webView.stopLoading();
                onPageLoadFailed();
            })
            .setCancelable(false);

        // Codes with no specific message fall back to the generic one.
        switch(errorCode) {
            case WebViewClient.ERROR_CONNECT:
                builder.setMessage(R.string.cy__web_error_message_connect);
                break;
            case WebViewClient.ERROR_HOST_LOOKUP:
                builder.setMessage(R.string.cy__web_error_message_host_lookup);
                break;
            case WebViewClient.ERROR_TIMEOUT:
                builder.setMessage(R.string.cy__web_error_message_timeout);
                break;
            default:
                builder.setMessage(R.string.cy__web_error_message_generic);
        }

        errorDialog = builder.show();
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    /**
     * Deliver the file picked in the file picker dialog to the webview.
     *
     * @param requestCode   code to identify result source
     * @param resultCode    result code
     * @param intent        intent that contains the result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Check that it's the file picker and not another activity result
        if (requestCode != 777 || filePathCallback == null)  {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        Uri[] result = null;
        // A cancelled picker or a result without data delivers null, which the WebView treats as a
        // cancelled upload.
        if (resultCode == Activity.RESULT_OK) {
            String dataString = intent.getDataString();
            if (dataString != null) {
                result = new Uri[] { Uri.parse(dataString) };
            }
        }
        filePathCallback.onReceiveValue(result);
        // Cleared so a later result with the same code is passed to super instead of answering
        // twice.
        filePathCallback = null;
    }
}
