package com.telvarix.android.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Shows the Play Services error dialog for a given error code and reports its cancellation and
 * dismissal to the host context.
 */
public final class PlayServicesErrorDialogFragment extends BaseDialogFragment {

    private ErrorDialogListener listener;


    /**
     * Both codes go into the arguments so they survive recreation.
     */
    public static PlayServicesErrorDialogFragment newInstance(int errorCode, int requestCode) {
        PlayServicesErrorDialogFragment instance = new PlayServicesErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("error_code", errorCode);
        args.putInt("request_code", requestCode);
        instance.setArguments(args);
        return instance;
    }

    private int getErrorCode() {
        return getArguments().getInt("error_code");
    }

    private int getRequestCode() {
        return getArguments().getInt("request_code");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement the listener. The parent fragment is never
            // consulted, and a mismatch fails on attach with a clearer message.
            listener = (ErrorDialogListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Context " + context + " must implement "
                    + ErrorDialogListener.class.getName() + ".");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onErrorDialogCancelled();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int errorCode = getErrorCode(),
                requestCode = getRequestCode();
        // requestCode comes back to the activity's onActivityResult when the resolution activity
        // the dialog starts finishes.
        return availability.getErrorDialog(requireActivity(), errorCode, requestCode);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A cancel also dismisses the dialog, so the listener gets onErrorDialogCancelled followed
        // by onErrorDialogDismissed.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onErrorDialogDismissed(isRecoverableError());
        }
    }

    private boolean isRecoverableError() {
        // Only SERVICE_INVALID counts as unrecoverable. Every other code, SUCCESS included, is
        // reported as recoverable.
        return getErrorCode() != ConnectionResult.SERVICE_INVALID;
    }

    /**
     * Listen for various scenarios regarding the error dialog.
     */
    public interface ErrorDialogListener {

        /** To be used when the dialog is cancelled. */
        void onErrorDialogCancelled();

        /**
         * To be used when the dialog is dismissed.
         *
         * @param recoverable flag to determine if the connection attempt is recoverable.
         */
        void onErrorDialogDismissed(boolean recoverable);
    }

}
