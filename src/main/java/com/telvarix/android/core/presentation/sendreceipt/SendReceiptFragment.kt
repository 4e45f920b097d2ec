/*
 * Provides the email form for SendReceiptActivity and links its widgets to the shared
 * SendReceiptViewModel. Each text change pushes the current email to setEmail. The keyboard action
 * and the button both call sendEmailReceipt, and canSend turns the button on or off.
 */
package com.telvarix.android.core.presentation.sendreceipt

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.telvarix.android.core.binding.SendReceiptBinding
import com.telvarix.android.core.utils.autoClearedBinding

internal class SendReceiptFragment : Fragment() {

    companion object FragmentFactory {

        fun newInstance(): Fragment = SendReceiptFragment()
    }

    /**
     * No factory is given here, so this returns the instance the activity already created with its
     * injected factory.
     */
    private val viewModel by activityViewModels<SendReceiptViewModel>()

    private var binding: SendReceiptBinding by autoClearedBinding()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SendReceiptBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindListeners()
    }

    private fun bindListeners() {

        // editText is nullable; if the container has none, neither the text nor the editor
        // listener is attached.
        binding.receiptEmailContainer.editText?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is forwarded as null.
                viewModel.setEmail(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.receiptEmailContainer.editText?.setOnEditorActionListener {

            _, _, _ ->

            viewModel.sendEmailReceipt()

            // Returning true consumes every editor action, whatever its id, so the keyboard's
            // default handling does not run.
            true
        }

        // The button makes the same sendEmailReceipt call as the keyboard action.
        binding.printReceiptButton.setOnClickListener {

            viewModel.sendEmailReceipt()
        }

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so the
        // binding is not touched afterwards.
        viewModel.canSend.observe(viewLifecycleOwner, Observer {

            binding.printReceiptButton.isEnabled = it
        })
    }

}
