/*
 * Shows an alert dialog with a custom message layout and up to three buttons. Each factory stores
 * every setting in the fragment's arguments Bundle, and all later steps read from that Bundle.
 * onCreateDialog builds the dialog and inflates the view, and onResume fills in the icon, texts
 * and button visibility. updateArguments rewrites the Bundle and fills the same views again.
 * Button clicks and cancellation go to the listener picked in onAttach, which is the parent
 * fragment first and the host context second.
 */
package com.telvarix.android.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvarix.android.core.R;
import com.telvarix.android.core.utils.StringUtils;

/**
 * Message dialog that reports button clicks and cancellation to a {@link TelvarixDialogListener},
 * either the parent fragment or the host context.
 */
public class MessageDialogFragment extends BaseDialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * Inflated in onCreateDialog and kept so bindViews can fill it again later; null until then.
     */
    private View dialogView;
    /**
     * Stays null when neither the parent fragment nor the context implements the interface; then
     * clicks and cancels report nothing.
     */
    private TelvarixDialogListener listener;

    public static MessageDialogFragment newInstance(int requestCode, int icon, String title,
                                             String message, String postiveButton) {
        // Positive button only, and the dialog cannot be cancelled.
        return createWithArguments(requestCode, icon, title, message, postiveButton, null, null,
                false);
    }

    /**
     * Button labels may be null; bindViews hides any button whose label is null or empty.
     */
    private static MessageDialogFragment createWithArguments(int requestCode, int icon, String title,
                                                             String message, String postiveButton,
                                                             String negativeButton, String neutralButton,
                                                             boolean cancelable) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("request_code", requestCode);
        args.putInt("icon", icon);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", postiveButton);
        args.putString("negative", negativeButton);
        args.putString("neutral", neutralButton);
        args.putBoolean("cancelable", cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // If both implement the listener, the parent fragment wins.
        if (parentFragment instanceof TelvarixDialogListener) {
            listener = (TelvarixDialogListener) parentFragment;
        } else if (context instanceof TelvarixDialogListener) {
            listener = (TelvarixDialogListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Bundle args = getArguments();
        // Missing key falls back to false, so the dialog cannot be cancelled.
        boolean cancelable = args.getBoolean("cancelable", false);
        String positive = args.getString("positive"),
                negative = args.getString("negative"),
                neutral = args.getString("neutral");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.Theme_Telvarix_Dialog_Alert);
        dialogView = View.inflate(activity, R.layout.cy__dialog_message, null);
        builder.setView(dialogView);
        // All three buttons route to onClick; whether each one shows is decided later in
        // bindViews.
        builder.setPositiveButton(positive, this);
        builder.setNegativeButton(negative, this);
        builder.setNeutralButton(neutral, this);
        // Set on the fragment, not the builder, so the fragment applies it to the dialog it shows.
        setCancelable(cancelable);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are bound here, not in onCreateDialog, because AlertDialog.getButton returns views
        // only once the dialog has been shown, which happens before resume.
        bindViews((AlertDialog) getDialog(), dialogView);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be shown even after the host has saved its
        // state.
        manager.beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss();
    }


    /**
     * Positive and negative buttons, not cancellable.
     */
    public static MessageDialogFragment newInstanceWithNegative(int requestCode, int icon,
                                                         String title, String message,
                                                         String postiveButton,
                                                         String negativeButton) {
        return createWithArguments(requestCode, icon, title, message, postiveButton, negativeButton,
                null, false);
    }

    /**
     * The only factory that sets a neutral button or makes the dialog cancelable.
     */
    public static MessageDialogFragment newInstanceWithOptions(int requestCode, int icon,
                                                        String title, String message,
                                                        String positiveButton, String negativeButton,
                                                        String neutralButton, boolean cancelable) {
        return createWithArguments(requestCode, icon, title, message, positiveButton,
                negativeButton, neutralButton, cancelable);
    }

    /**
     * Reports a cancellation to the listener as a negative button result.
     * @param dialog which was cancelled.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling (back press or outside touch) is reported with BUTTON_NEGATIVE, so the
        // listener sees it exactly as a negative-button tap.
        if (listener == null) {
            return;
        }
        int requestCode = getArguments().getInt("request_code");
        listener.onDialogResult(requestCode, DialogInterface.BUTTON_NEGATIVE, null);
    }

    /**
     * Does nothing until the dialog exists. The cancelable flag is left unchanged, and the visible
     * dialog is refreshed at once.
     */
    public void updateArguments(int requestCode, int icon, String title, String message,
                                String postiveButton, String negativeButton, String neutralButton) {
        AlertDialog dialog = (AlertDialog) getDialog();
        Bundle args = getArguments();
        if (dialog == null || args == null) {
            return;
        }

        args.putInt("request_code", requestCode);
        args.putInt("icon", icon);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", postiveButton);
        args.putString("negative", negativeButton);
        args.putString("neutral", neutralButton);
        bindViews(dialog, dialogView);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns the commit identifier from FragmentTransaction.commit*.
        return transaction.add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener == null) {
            return;
        }
        // Dismisses before reporting, so the listener runs after the dialog closes.
        dialog.dismiss();
        int requestCode = getArguments().getInt("request_code");
        // which is the platform button constant; for example, a positive tap reports
        // BUTTON_POSITIVE (-1) with the stored request code.
        listener.onDialogResult(requestCode, which, null);
    }

    /**
     * Every value comes from the current arguments, so this reflects both the factory values and
     * any updateArguments call.
     */
    private void bindViews(AlertDialog dialog, View dialogView) {
        Bundle args = getArguments();
        int icon = args.getInt("icon");
        String title = args.getString("title"),
                message = args.getString("message"),
                positive = args.getString("positive"),
                negative = args.getString("negative"),
                neutral = args.getString("neutral");
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE),
                negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE),
                neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        ImageView imageView = dialogView.findViewById(R.id.cy__dialog_icon);
        // Zero or negative means no icon; for example, icon 0 hides the image view.
        if (icon <= 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(icon);
            imageView.setVisibility(View.VISIBLE);
        }
        TextView titleView = dialogView.findViewById(R.id.cy__dialog_title);
        // A null or empty title collapses its view instead of leaving a blank line.
        if (StringUtils.isNullOrEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        TextView messageView = dialogView.findViewById(R.id.cy__dialog_message);
        if (StringUtils.isNullOrEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        // Button labels follow the same rule: a label of "" hides its button just as null does.
        positiveButton.setText(positive);
        positiveButton.setVisibility(StringUtils.isNullOrEmpty(positive) ?
                View.GONE : View.VISIBLE);
        negativeButton.setText(negative);
        negativeButton.setVisibility(StringUtils.isNullOrEmpty(negative) ?
                View.GONE : View.VISIBLE);
        neutralButton.setText(neutral);
        neutralButton.setVisibility(StringUtils.isNullOrEmpty(neutral) ?
                View.GONE : View.VISIBLE);
    }

}
