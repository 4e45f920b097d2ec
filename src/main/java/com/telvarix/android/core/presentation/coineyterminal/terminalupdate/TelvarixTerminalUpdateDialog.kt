/*
 * Shows a non-cancelable alert dialog that follows a terminal update through download, transfer,
 * reboot, completion or error. The request code and the current TerminalUpdateStatus live in the
 * fragment's arguments Bundle. newInstance seeds them, updateStatus and markCompleted overwrite
 * them, and refreshDialog reads them back to pick showError, showCompleted or showProgress. Each
 * of those reconfigures the same inflated views and the alert's two buttons. Button clicks go to a
 * TelvarixDialogListener found in onAttach, together with the status stored at click time.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.telvarix.android.core.R
import com.telvarix.android.core.binding.TerminalUpdateDialogBinding
import com.telvarix.android.core.utils.autoClearedBinding
import com.telvarix.android.core.utils.ThreadUtils
import com.telvarix.android.core.view.dialog.BaseDialogFragment
import com.telvarix.android.core.view.dialog.TelvarixDialogListener

/**
 * Telvarix Dialog showing the progress and result of a terminal update.
 */
class TelvarixTerminalUpdateDialog: BaseDialogFragment(), DialogInterface.OnClickListener {

    /**
     * Set in onAttach. It stays null when neither the parent fragment nor the host context
     * implements the interface, and then clicks report nothing.
     */
    private var listener: TelvarixDialogListener? = null

    companion object Factory2 {
        /**
         * These keys must match the ones read by getStatus and getRequestCode and rewritten by
         * updateStatus and markCompleted.
         */
        fun newInstance(requestCode: Int, status: TerminalUpdateStatus): TelvarixTerminalUpdateDialog {
            return TelvarixTerminalUpdateDialog().apply {
                arguments = Bundle().apply {
                    putInt("request_code", requestCode)
                    putParcelable("terminal_update_status", status)
                }
            }
        }
    }

    /**
     * Assigned in onCreateDialog. The show methods read it, so they must not run before the dialog
     * is created.
     */
    private var binding: TerminalUpdateDialogBinding by autoClearedBinding()

    /**
     * Does nothing while no dialog exists or no status is stored. Any status other than Error or
     * Completed goes to showProgress, which handles only Download, Transfer, Reboot and Latest and
     * leaves the views as they were for any other status.
     */
    private fun refreshDialog() {
        val status = getStatus()
        if (dialog != null && status != null) {
            when(status) {
                is TerminalUpdateStatus.Error -> showError(status)
                is TerminalUpdateStatus.Completed -> showCompleted()
                else -> {
                    showProgress(status)
                }
            }
        }
    }

    private fun showError(error: TerminalUpdateStatus.Error) {
        // getButton returns null until the AlertDialog has been shown, so this relies on being
        // reached from onResume or later.
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        when(error.errorType) {
            TerminalUpdateStatus.ErrorType.LOW_DEVICE_BATTERY -> {
                binding.dialogIcon.setImageResource(R.drawable.cy__dialog_icon_alert_charge)
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_device_charging_title)
                binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_device_charging_description)
            }
            TerminalUpdateStatus.ErrorType.LOW_DEVICE_STORAGE -> {
                binding.dialogIcon.setImageResource(R.drawable.cy__dialog_icon_alert)
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_error_title)
                binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_error_description)
            }
            TerminalUpdateStatus.ErrorType.LOW_TERMINAL_BATTERY -> {
                binding.dialogIcon.setImageResource(R.drawable.cy__dialog_icon_alert_charge)
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_terminal_charging_title)
                binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_terminal_charging_description)
            }
            TerminalUpdateStatus.ErrorType.TERMINAL_DISCONNECT -> {
                binding.dialogIcon.setImageResource(R.drawable.cy__dialog_terminal_line_disconnected)
                binding.dialogTitle.text = getString(R.string.cy__dialog_emv_disconnect_title)
                binding.dialogMessage.text = getString(R.string.cy__dialog_emv_disconnect_description)
            }
            TerminalUpdateStatus.ErrorType.UPDATE_FAILED -> {
                binding.dialogIcon.setImageResource(R.drawable.cy__dialog_icon_alert)
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_error_title)
                binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_update_failed_description)
            }
        }
        // This tail is shared by every error type: it swaps the spinner for the icon and leaves a
        // single OK button.
        binding.dialogIcon.visibility = View.VISIBLE
        binding.dialogProgress.visibility = View.GONE
        positiveButton.text = getString(R.string.cy__label_ok)
        positiveButton.visibility = View.VISIBLE
        negativeButton.visibility = View.GONE
    }

    private fun showProgress(status: TerminalUpdateStatus) {
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        binding.dialogIcon.visibility = View.GONE
        binding.dialogProgress.visibility = View.VISIBLE
        positiveButton.visibility = View.GONE
        // The title percentage spreads the steps over 0 to 100. Download maps its progress into 0
        // to 33 with integer division, so progress 50 gives 50*33/100 = 16. Transfer adds 33, so
        // progress 50 gives 49 and progress 100 gives 66.
        if (status is TerminalUpdateStatus.Download) {
            // Step 1/3 currently (33%)
            binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_now_title, (status.progress * 33 / 100))
            binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_now_description)
            // Cancel is offered only while downloading. Every later step hides it again.
            negativeButton.visibility = View.VISIBLE
            negativeButton.text = getString(R.string.cy__label_cancel)
        } else if(status is TerminalUpdateStatus.Transfer) {
            // Step 2/3 currently (66%)
            binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_now_title, (status.progress * 33 / 100 + 33))
            binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_now_description)
            negativeButton.visibility = View.GONE
        } else if(status is TerminalUpdateStatus.Reboot) {
            // Step 3/3 currently (66%)
            binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_now_title, 66)
            binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_now_description)
            negativeButton.visibility = View.GONE
        } else if(status is TerminalUpdateStatus.Latest) {
            // Almost done
            binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_now_title, 100)
            binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_now_description)
            negativeButton.visibility = View.GONE
        }
    }

    private fun showCompleted() {
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        binding.dialogIcon.setImageResource(R.drawable.cy__icon_checkmark)
        binding.dialogIcon.visibility = View.VISIBLE
        binding.dialogProgress.visibility = View.GONE
        binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_latest_title)
        binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_latest_description)
        positiveButton.text = getString(R.string.cy__label_close)
        positiveButton.visibility = View.VISIBLE
        negativeButton.visibility = View.GONE
    }

    /**
     * Stores Completed first so that any later refreshDialog, such as the one in onResume, also
     * shows the completed screen. It then posts showCompleted through ThreadUtils with 1000L as
     * the delay argument.
     */
    fun markCompleted() {
        if(dialog != null) {
            requireArguments().putParcelable("terminal_update_status", TerminalUpdateStatus.Completed)
            ThreadUtils.postOnMainThread(Runnable {
                // Checked again because the dialog may be gone by the time the posted runnable
                // runs.
                if (dialog != null) {
                    showCompleted()
                }
            },1000L)

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When both implement the listener, the parent fragment wins over the host context.
        val parent = parentFragment
        if (parent is TelvarixDialogListener) {
            listener = parent
        } else if (context is TelvarixDialogListener) {
            listener = context
        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog ?: return

        // Other button values, such as neutral, are ignored. The Intent carries the status stored
        // at click time, so the receiver can tell an error's OK from a completion's Close, since
        // both arrive as BUTTON_POSITIVE.
        if (which == DialogInterface.BUTTON_NEGATIVE || which == DialogInterface.BUTTON_POSITIVE) {
            listener?.onDialogResult(getRequestCode(), which, Intent().apply {
                putExtra("terminal_update_status", getStatus())
            })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        val builder = AlertDialog.Builder(
            context,
            R.style.Theme_Telvarix_Dialog_Alert
        )
        binding = TerminalUpdateDialogBinding.inflate(LayoutInflater.from(context))
        builder.setView(binding.root)

        // Both buttons are created once with default labels. The show methods later relabel and
        // hide them per state instead of rebuilding the dialog.
        builder.setPositiveButton(R.string.cy__label_ok, this)
        builder.setNegativeButton(R.string.cy__label_cancel, this)

        // Back press and outside touches do not dismiss the dialog, so it closes through its
        // buttons or from code.
        isCancelable = false

        return builder.create()
    }

    /**
     * By onResume the dialog has been shown, so its buttons exist. This call also restores the
     * view state from the arguments after the fragment is recreated.
     */
    override fun onResume() {
        super.onResume()
        refreshDialog()
    }

    /**
     * Ignored while no dialog exists, so a status sent before creation is dropped and the one from
     * newInstance stays. The request code is rewritten too, and later clicks report the new one.
     */
    fun updateStatus(requestCode: Int, status: TerminalUpdateStatus) {
        if(dialog != null) {
            requireArguments().apply {
                putInt("request_code", requestCode)
                putParcelable("terminal_update_status", status)
            }
            refreshDialog()
        }
    }

    /**
     * Returns null when no status is stored, which makes refreshDialog skip drawing.
     */
    private fun getStatus(): TerminalUpdateStatus? {
        return requireArguments().getParcelable("terminal_update_status")
    }

    /**
     * Returns 0 when no request code is stored, because that is Bundle.getInt's default.
     */
    fun getRequestCode(): Int {
        return requireArguments().getInt("request_code")
    }

}
