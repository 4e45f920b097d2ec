/*
 * Shows the first practice step, a button that asks the host activity through CommenceListener to
 * start the practice. The host is captured in onAttach and the binding is inflated in
 * onCreateView, so the click handler wired in onViewCreated can rely on both.
 */
package com.telvarix.android.core.presentation.practice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvarix.android.core.binding.WechatPayPracticeCommenceBinding
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.utils.autoClearedBinding

class WechatPayPracticeCommenceFragment : BaseFragment() {

    interface CommenceListener {
        fun onPracticeCommence()
    }

    private lateinit var listener: CommenceListener

    private var binding: WechatPayPracticeCommenceBinding by autoClearedBinding()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that lacks CommenceListener fails here on attach with a message naming the
        // interface, rather than at the first click.
        listener = try {
            context as CommenceListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${CommenceListener::class.java.simpleName}.")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WechatPayPracticeCommenceBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.practiceCommence.setOnClickListener { listener.onPracticeCommence() }
    }
}
