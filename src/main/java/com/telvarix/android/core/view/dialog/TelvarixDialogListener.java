package com.telvarix.android.core.view.dialog;

import android.content.Intent;

/**
 * An interface to receive dialog results.
 */
public interface TelvarixDialogListener {

    /**
     * To be used by {@link BaseDialogFragment BaseDialogFragment} and subclasses to propagate the
     * result of the dialog interaction, for instance, when the submit button was chosen.
     *
     * @param requestCode the request code, to distinguish between different interactions.
     * @param resultCode  the result code, to discern between different buttons being chosen.
     * @param input       the data intent for results.
     */
    void onDialogResult(int requestCode, int resultCode, Intent input);

}
