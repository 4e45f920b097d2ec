package com.telvarix.android.core.view.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the SDK's dialogs, which report their results to a {@link TelvarixDialogListener}.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
