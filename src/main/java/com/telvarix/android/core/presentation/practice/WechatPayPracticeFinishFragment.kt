/*
 * Shows the last practice step, whose button tells the host through FinishListener that the
 * practice is done. onAttach stores the host, onCreateView inflates the binding and onViewCreated
 * wires the button, so both exist before any click.
 */
package com.telvarix.android.core.presentation.practice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvarix.android.core.binding.WechatPayPracticeFinishBinding
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.utils.autoClearedBinding

class WechatPayPracticeFinishFragment : BaseFragment() {

    interface FinishListener {
        fun onPracticeFinish()
    }

    private lateinit var listener: FinishListener

    private var binding: WechatPayPracticeFinishBinding by autoClearedBinding()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to a host without FinishListener throws, with the host and the missing
        // interface named in the message.
        listener = try {
            context as FinishListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${FinishListener::class.java.simpleName}.")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WechatPayPracticeFinishBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.practiceFinish.setOnClickListener { listener.onPracticeFinish() }
    }
}
