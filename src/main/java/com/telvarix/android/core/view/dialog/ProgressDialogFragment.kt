package com.telvarix.android.core.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.telvarix.android.core.R
import com.telvarix.android.core.binding.ProgressDialogBinding
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.autoClearedBinding

/**
 * The ProgressDialogFragment can be used to display a progress dialog, optionally providing
 * an option message and/or a cancel button for cancelling the invocation that instantiated the dialog.
 * The request cancelled callback can be received through the dialog fragment's parent fragment's or
 * activity's onDialogResult, with RESULT_CANCELED as the value of the resultCode argument.
 */
class ProgressDialogFragment : DialogFragment() {

    private var binding by autoClearedBinding<ProgressDialogBinding>()
    private var listener: TelvarixDialogListener? = null
    
    companion object {
        private const val KEY_MESSAGE = "message"
        private const val KEY_OPTION = "option"
        private const val KEY_REQUEST_CODE = "request_code"

        /**
         * Create a new ProgressDialogFragment instance.

         * @param message   The message which optionally will be shown as a dialog's title.
         * @return a ProgressDialogFragment instance.
         */
        @JvmStatic
        fun newInstance(message: String): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            val args = bundleOf(
                    KEY_MESSAGE to message
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * Create a new ProgressDialogFragment instance with an option text.

         * @param message   The message which will be shown as a dialog's title.
         * @param option    The option text.
         * @return a ProgressDialogFragment instance.
         */
        @JvmStatic
        fun newInstanceWithOption(message: String, option: String): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            val args = bundleOf(
                    KEY_MESSAGE to message,
                    KEY_OPTION to option
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * Create a new ProgressDialogFragment instance with a requestCode argument, parent Fragment
         * or Activity can receive the request cancelled callback through onDialogResult,
         * with RESULT_CANCELED as the value of resultCode argument.

         * @param message   The message which optionally will be shown as a dialog's title.
         * @param requestCode   The request code which the parent Fragment or Activity can receive when the cancel
         * button is tapped. It will be returned in onDialogResult along with RESULT_CANCELED.
         * @return a ProgressDialogFragment instance.
         */
        @JvmStatic
        fun newInstanceWithRequestCode(requestCode: Int, message: String): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            val args = bundleOf(
                    KEY_REQUEST_CODE to requestCode,
                    KEY_MESSAGE to message
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes precedence over the activity. If neither implements the
        // listener, the previous value is kept, which is null on the first attach.
        listener = when {
            parentFragment is TelvarixDialogListener -> parentFragment as TelvarixDialogListener?
            context is TelvarixDialogListener -> context
            else -> listener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is created here rather than in onCreateView because the dialog sets its own
        // content view. setMessage, setOption and hideOption use it, so they only work after this
        // runs.
        binding = ProgressDialogBinding.inflate(LayoutInflater.from(requireContext()))
        bindArguments()

        val dialog = Dialog(requireContext())
        // requestFeature must come before setContentView below, or Android throws.
        dialog.window?.let { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.5f)
        }
        dialog.setContentView(binding.root)

        // Back presses and outside touches do not dismiss the dialog. The cancel button only
        // reports a result; it does not dismiss the dialog itself.
        isCancelable = false

        return dialog
    }

    private fun bindArguments() {
        // With no arguments, the layout keeps its default text and visibility.
        val arguments = arguments ?: return

        val message = arguments.getString(KEY_MESSAGE)
        if (!StringUtils.isNullOrEmpty(message)) {
            binding.message.text = message
        }

        val option = arguments.getString(KEY_OPTION)
        if (!StringUtils.isNullOrEmpty(option)) {
            binding.option.apply {
                text = option
                visibility = View.VISIBLE

                // If no cancel button, option view will be placed as the bottom view and will have
                // bottom margin the same as the dialog's
                if (!arguments.containsKey(KEY_REQUEST_CODE)) {
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    // getDimension returns pixels as a float and toInt truncates it, for example
                    // 16.8 becomes 16.
                    params.bottomMargin = resources.getDimension(R.dimen.cy__dialog_button_padding_horizontal).toInt()
                    layoutParams = params
                }
            }
        }

        // The button bar appears only for instances created through newInstanceWithRequestCode.
        // The result code is RESULT_CANCELED and the data is null.
        if (arguments.containsKey(KEY_REQUEST_CODE)) {
            binding.buttonBar.visibility = View.VISIBLE
            binding.cancelButton.setOnClickListener {
                listener?.onDialogResult(arguments.getInt(KEY_REQUEST_CODE), Activity.RESULT_CANCELED, null)
            }
        }
    }

    /**
     * The texts are also written to arguments so that bindArguments restores them when the dialog
     * is recreated. This requires the fragment to be attached, because requireContext throws
     * otherwise.
     */
    fun setMessage(@StringRes message: Int) {
        binding.message.setText(message)
        arguments?.putString(KEY_MESSAGE, requireContext().getString(message))
    }

    fun setOption(@StringRes option: Int) {
        binding.option.apply {
            setText(option)
            visibility = View.VISIBLE
        }
        arguments?.putString(KEY_OPTION, requireContext().getString(option))
    }

    fun hideOption() {
        binding.option.apply {
            text = null
            visibility = View.GONE
        }
        // A null value reads back as null, so bindArguments leaves the option hidden after
        // recreation.
        arguments?.putString(KEY_OPTION, null)
    }

}
