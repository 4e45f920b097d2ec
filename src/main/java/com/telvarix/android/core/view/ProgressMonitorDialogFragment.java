/*
 * Shows a dialog with a title, a message, optional error text, a progress bar and up to two
 * buttons, and reports each button press to the hosting context through ActionListener. Fixed text
 * and the initial button states travel in the arguments bundle built by newInstance. onAttach
 * rejects a missing type, title or message, and a host that does not implement the listener.
 * onViewCreated either applies the initial arguments or restores the states saved by
 * onSaveInstanceState; afterward the public setters change the views and do nothing while no view
 * is bound. The positive button's meaning is kept in action, which handleAction uses to decide
 * between dismissing and retrying.
 */
package com.telvarix.android.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;
import com.telvarix.android.core.utils.StringUtils;
import com.telvarix.android.core.utils.ThemeUtils;

public class ProgressMonitorDialogFragment extends DialogFragment {

    /**
     * Saved-state key for the positive button's current Action.
     */
    private static final String KEY_ACTION = "action";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_ERROR = "error";
    /**
     * Initial-state keys; onViewCreated reads them only on first creation, when there is no saved
     * state.
     */
    private static final String KEY_INITIAL_IS_POSITIVE_ACTION_BUTTON_ENABLED =
            "is_action_button_enabled_initially";
    private static final String KEY_INITIAL_IS_POSITIVE_ACTION_BUTTON_SHOWN =
            "is_action_button_shown_initially";
    private static final String KEY_INITIAL_IS_CANCEL_BUTTON_SHOWN =
            "is_cancel_button_shown_initially";
    private static final String KEY_INITIAL_IS_CANCEL_BUTTON_ENABLED =
            "is_cancel_button_enabled_initially";
    private static final String KEY_INITIAL_IS_PROCESSING = "is_processing_initially";

    /**
     * Saved-state keys; they capture live view states so that changes made after creation survive
     * re-creation.
     */
    private static final String KEY_IS_ERROR_VISIBLE = "is_error_visible";
    private static final String KEY_IS_PROGRESS_BAR_VISIBLE = "is_progress_bar_visible";
    private static final String KEY_IS_PROGRESS_BAR_ANIMATING = "is_progress_bar_animating";
    private static final String KEY_IS_POSITIVE_ACTION_BUTTON_ENABLED =
            "is_positive_action_button_enabled";
    private static final String KEY_IS_POSITIVE_ACTION_BUTTON_VISIBLE =
            "is_positive_action_button_visible";
    private static final String KEY_IS_CANCEL_BUTTON_VISIBLE =
            "is_cancel_button_visible";
    private static final String KEY_IS_CANCEL_BUTTON_ENABLED =
            "is_cancel_button_enabled";

    /**
     * These views are bound in onCreateView and set to null in onDestroyView, which is why every
     * public setter checks its view for null first.
     */
    @BindView(R2.id.cy__progress_message)
    TextView mMessage;

    @BindView(R2.id.cy__progress_title)
    TextView mTitle;

    @BindView(R2.id.cy__progress_bar)
    ProgressBar mProgressBar;

    @BindView(R2.id.cy__dialog_button_bar)
    View mButtonBar;

    @BindView(R2.id.cy__progress_action_button)
    TextView mPositiveActionButton;

    @BindView(R2.id.cy__progress_cancel_button)
    TextView mCancelButton;

    @BindView(R2.id.cy__progress_error)
    TextView mError;

    /**
     * The host context, cast in onAttach; handleAction calls it after every button press.
     */
    private ActionListener listener;
    private Unbinder unbinder;

    /**
     * Meaning of the positive button. It stays null until setAction runs in onViewCreated, and
     * setAction ignores null, so a missing saved value leaves it unchanged.
     */
    private Action action;


    /**
     * Everything except cancelable goes into the arguments bundle. error may be null or empty,
     * which hides the error text; type, title and initialMessage must be non-empty or onAttach
     * throws.
     */
    public static ProgressMonitorDialogFragment newInstance(
            String type,
            String title,
            String initialMessage,
            String error,
            boolean cancelable,
            boolean initiallyPositiveActionButtonEnabled,
            boolean initiallyPositiveActionButtonShown,
            boolean initiallyCancelButtonEnabled,
            boolean initiallyCancelButtonShown,
            boolean initiallyProcessing) {
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, initialMessage);
        args.putString(KEY_ERROR, error);
        args.putBoolean(KEY_INITIAL_IS_POSITIVE_ACTION_BUTTON_ENABLED,
                initiallyPositiveActionButtonEnabled);
        args.putBoolean(KEY_INITIAL_IS_POSITIVE_ACTION_BUTTON_SHOWN,
                initiallyPositiveActionButtonShown);
        args.putBoolean(KEY_INITIAL_IS_CANCEL_BUTTON_SHOWN,
                initiallyCancelButtonShown);
        args.putBoolean(KEY_INITIAL_IS_CANCEL_BUTTON_ENABLED,
                initiallyCancelButtonEnabled);
        args.putBoolean(KEY_INITIAL_IS_PROCESSING, initiallyProcessing);

        ProgressMonitorDialogFragment fragment = new ProgressMonitorDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);

        return fragment;
    }

    /**
     * Each of these reads one initial flag from the arguments; a missing key reads as false.
     */
    private boolean isCancelButtonEnabledInitially() {
        return getArguments().getBoolean(KEY_INITIAL_IS_CANCEL_BUTTON_ENABLED);
    }

    private boolean isCancelButtonShownInitially() {
        return getArguments().getBoolean(KEY_INITIAL_IS_CANCEL_BUTTON_SHOWN);
    }

    private boolean isActionButtonEnabledInitially() {
        return getArguments().getBoolean(KEY_INITIAL_IS_POSITIVE_ACTION_BUTTON_ENABLED);
    }

    private boolean isActionButtonShownInitially() {
        return getArguments().getBoolean(KEY_INITIAL_IS_POSITIVE_ACTION_BUTTON_SHOWN);
    }

    private boolean isProcessingInitially() {
        return getArguments().getBoolean(KEY_INITIAL_IS_PROCESSING);
    }

    @OnClick(R2.id.cy__progress_cancel_button)
    void cancel() {
        handleAction(Action.CANCEL);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Validates at attach time, before any view exists, so a bad bundle fails before
        // inflation.
        validateArguments(getArguments());

        try {
            listener = (ActionListener) context;
        } catch (ClassCastException e) {
            // Rethrows with the host's name and the required interface, so the misconfigured host
            // is identified in the error.
            throw new ClassCastException(context.toString() + " must implement " +
                    ActionListener.class.getSimpleName() + ".");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set in onCreate because it must be in place before the dialog is created.
        setStyle(android.app.DialogFragment.STYLE_NO_TITLE, R.style.CYProgressMonitorDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cy__fragment_progress_monitor, container, false);
        // The unbinder is kept so onDestroyView can clear the bindings.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which the public setters rely on to skip work.
        unbinder.unbind();
    }

    @OnClick(R2.id.cy__progress_action_button)
    void onPositiveActionTaken() {
        // Uses the current action, OK or RETRY, so the same button either closes the dialog or
        // starts a retry.
        handleAction(action);
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the live view states rather than the initial arguments. The progress bar's
        // indeterminate flag is stored under the "animating" key.
        outState.putSerializable(KEY_ACTION, action);
        outState.putBoolean(KEY_IS_CANCEL_BUTTON_VISIBLE, mCancelButton.getVisibility() == View.VISIBLE);
        outState.putBoolean(KEY_IS_CANCEL_BUTTON_ENABLED, mCancelButton.isEnabled());
        outState.putBoolean(KEY_IS_ERROR_VISIBLE, mError.getVisibility() == View.VISIBLE);
        outState.putBoolean(KEY_IS_POSITIVE_ACTION_BUTTON_ENABLED, mPositiveActionButton.isEnabled());
        outState.putBoolean(KEY_IS_POSITIVE_ACTION_BUTTON_VISIBLE, mPositiveActionButton.getVisibility() == View.VISIBLE);
        outState.putBoolean(KEY_IS_PROGRESS_BAR_ANIMATING, mProgressBar.isIndeterminate());
        outState.putBoolean(KEY_IS_PROGRESS_BAR_VISIBLE, mProgressBar.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Once the first layout pass has run, sets the dialog root's width to a fraction of the
        // screen width, then removes the listener so it runs only once. Example: a phone in
        // portrait with a 1080px-wide display gets 1080 × 0.70 = 756px.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private float widthRatio(Context context) {
                        boolean isLandscape = ThemeUtils.isLandscape(context);

                        if (ThemeUtils.isTablet(context)) {
                            // Tablets get 0.75 in landscape and 0.55 in portrait; other devices
                            // get 0.85 and 0.70.
                            return isLandscape ? 0.75f : 0.55f;
                        } else {
                            return isLandscape ? 0.85f : 0.70f;
                        }
                    }

                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        final float widthRatio = widthRatio(view.getContext());
                        layoutParams.width = (int) (view.getResources().getDisplayMetrics().widthPixels * widthRatio);
                        view.setLayoutParams(layoutParams);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        Drawable indeterminateDrawable = mProgressBar.getIndeterminateDrawable();

        indeterminateDrawable.setColorFilter(ThemeUtils.getColorFromAttr(
                R.attr.colorSurfaceSecondary,
                getContext()),
                PorterDuff.Mode.DST_IN);

        // SRC_IN paints the accent color over the drawable's opaque pixels, keeping its shape.
        indeterminateDrawable.setColorFilter(
                ThemeUtils.getAccentColor(getContext()),
                PorterDuff.Mode.SRC_IN);

        Dialog d = new Dialog(view.getContext());
        Window w = d.getWindow();

        if (w != null) {
            w.requestFeature(Window.FEATURE_NO_TITLE);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setDimAmount(0.5f);
        }

        // First creation: state comes from the arguments. The progress bar is shown either way and
        // is indeterminate only if initiallyProcessing was set.
        if (savedInstanceState == null) {
            setAction(Action.OK);
            mPositiveActionButton.setEnabled(isActionButtonEnabledInitially());
            mPositiveActionButton.setVisibility(
                    isActionButtonShownInitially() ?
                            View.VISIBLE :
                            View.GONE);
            mCancelButton.setEnabled(isCancelButtonEnabledInitially());
            mCancelButton.setVisibility(
                    isCancelButtonShownInitially() ?
                            View.VISIBLE :
                            View.GONE);
            String error = getError();
            mError.setText(error);
            // The error line appears only when error text is present.
            mError.setVisibility(StringUtils.isNullOrEmpty(error) ? View.GONE : View.VISIBLE);
            mTitle.setText(getTitle());
            mMessage.setText(getMessage());
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setIndeterminate(isProcessingInitially());
        } else {
            // Re-creation: text comes from the arguments again, while the action, visibility and
            // enabled states come from the saved bundle.
            setAction((Action) savedInstanceState.getSerializable(KEY_ACTION));
            mTitle.setText(getTitle());
            mMessage.setText(getMessage());
            mError.setText(getError());
            boolean isPositiveActionButtonEnabled = savedInstanceState.getBoolean(
                    KEY_IS_POSITIVE_ACTION_BUTTON_ENABLED);
            boolean isPositiveActionButtonVisible = savedInstanceState.getBoolean(
                    KEY_IS_POSITIVE_ACTION_BUTTON_VISIBLE);
            boolean isCancelButtonEnabled = savedInstanceState.getBoolean(KEY_IS_CANCEL_BUTTON_ENABLED);
            boolean isCancelButtonVisible = savedInstanceState.getBoolean(KEY_IS_CANCEL_BUTTON_VISIBLE);
            boolean isErrorVisible = savedInstanceState.getBoolean(KEY_IS_ERROR_VISIBLE);
            boolean isProgressBarAnimating = savedInstanceState.getBoolean(KEY_IS_PROGRESS_BAR_ANIMATING);
            boolean isProgressBarVisible = savedInstanceState.getBoolean(KEY_IS_PROGRESS_BAR_VISIBLE);

            mPositiveActionButton.setEnabled(isPositiveActionButtonEnabled);
            mPositiveActionButton.setVisibility(
                    isPositiveActionButtonVisible ?
                            View.VISIBLE :
                            View.GONE);
            mCancelButton.setEnabled(isCancelButtonEnabled);
            mCancelButton.setVisibility(
                    isCancelButtonVisible ?
                            View.VISIBLE :
                            View.GONE);
            mError.setVisibility(
                    isErrorVisible ?
                            View.VISIBLE :
                            View.GONE);
            mProgressBar.setIndeterminate(isProgressBarAnimating);
            mProgressBar.setVisibility(
                    isProgressBarVisible ?
                            View.VISIBLE :
                            View.GONE);
        }

        // Runs last so the bar reflects the final button visibilities from either branch.
        updateButtonBarVisibility();
    }

    private void updateButtonBarVisibility() {
        // Only GONE counts as absent, so an INVISIBLE button still keeps the bar visible.
        boolean hasButtons = mPositiveActionButton.getVisibility() != View.GONE ||
                mCancelButton.getVisibility() != View.GONE;
        mButtonBar.setVisibility(hasButtons ? View.VISIBLE : View.GONE);
    }

    /**
     * Like the other public setters, this does nothing while no view is bound.
     */
    public void setCancelButtonVisible(boolean visible) {
        if (mCancelButton != null) {
            mCancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            updateButtonBarVisibility();
        }
    }

    public void setPositiveActionEnabled(boolean enabled) {
        if (mPositiveActionButton != null) {
            mPositiveActionButton.setEnabled(enabled);
        }
    }

    public void setPositiveActionVisible(boolean visible) {
        if (mPositiveActionButton != null) {
            mPositiveActionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            updateButtonBarVisibility();
        }
    }

    public void hideError() {
        if (mError != null) {
            mError.setVisibility(View.GONE);
        }
    }

    private String getMessage() {
        return getArguments().getString(KEY_MESSAGE);
    }

    private String getTitle() {
        return getArguments().getString(KEY_TITLE);
    }

    public void showProgress(boolean isProgressBarAnimating) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setIndeterminate(isProgressBarAnimating);
        }
    }

    public void setMessage(String message) {
        if (mMessage != null) {
            mMessage.setText(message);
        }
    }

    /**
     * Does nothing before the views are bound or when action is null, so the field is not updated
     * in those cases. CANCEL is stored but leaves the button text unchanged.
     */
    private void setAction(Action action) {
        if (mPositiveActionButton == null || action == null) {
            return;
        }

        this.action = action;

        switch (action) {
            case OK:
                mPositiveActionButton.setText(R.string.cy__label_ok);
                break;
            case RETRY:
                mPositiveActionButton.setText(R.string.cy__label_retry);
                break;
        }
    }

    private String getError() {
        return getArguments().getString(KEY_ERROR);
    }

    /**
     * Returns the type passed to newInstance, which lets a shared listener tell dialogs apart.
     */
    public String getType() {
        return getArguments().getString(KEY_TYPE);
    }

    /**
     * Puts the dialog into a finished state. The progress bar stays visible but stops being
     * indeterminate, the message is replaced, and only an enabled OK button remains.
     */
    public void resetWithMessage(String message) {
        showProgress(false);
        setMessage(message);
        setAction(Action.OK);
        setPositiveActionVisible(true);
        setPositiveActionEnabled(true);
        setCancelButtonVisible(false);
        setCancelButtonEnabled(false);
    }

    public void setCancelButtonEnabled(boolean enabled) {
        if (mCancelButton != null) {
            mCancelButton.setEnabled(enabled);
        }
    }

    /**
     * Empty strings are rejected just as missing ones are; the error text is not checked.
     */
    private static void validateArguments(Bundle arguments) {
        if (StringUtils.isNullOrEmpty(arguments.getString(KEY_TYPE))) {
            throw new IllegalStateException("Type not provided.");
        }
        if (StringUtils.isNullOrEmpty(arguments.getString(KEY_TITLE))) {
            throw new IllegalStateException("Title not provided.");
        }
        if (StringUtils.isNullOrEmpty(arguments.getString(KEY_MESSAGE))) {
            throw new IllegalStateException("Message not provided.");
        }
    }

    /**
     * Whether to close or retry follows the action passed in, which the listener also receives.
     * CANCEL and OK close the dialog. RETRY turns the button back into OK, hides the error and
     * starts the indeterminate progress, and the dialog stays open.
     */
    private void handleAction(Action action) {
        switch (action) {
            case CANCEL:
            case OK:
                dismiss();
                break;
            case RETRY:
                setAction(Action.OK);
                hideError();
                showProgress(true);
                break;
            default:
                break;
        }
        // Called for every action, after the dismiss or the retry setup, and with the action that
        // was pressed. Example: pressing RETRY reports RETRY even though the button now reads OK.
        listener.onActionTaken(this, action);
    }

    /**
     * Values handled by handleAction. OK and RETRY set the positive button's label; CANCEL is sent
     * only by the cancel button.
     */
    public enum Action {
        CANCEL,
        OK,
        RETRY
    }

    /**
     * Must be implemented by the context the fragment attaches to.
     */
    public interface ActionListener {

        void onActionTaken(
                ProgressMonitorDialogFragment fragment,
                Action action);

    }

}
