/*
 * Signature-capture screen for a card payment: the customer draws on a PaperView, and the drawing
 * is exported as a bitmap and handed to a view model shared with the host activity. Touch handling
 * hides the prompt and reports the pad size on touch down, then decides on lift whether the stroke
 * is long enough to allow sending. The send button's state comes from the view model's merged
 * sendEnabled flag. Transactions pushed by the view model fill in the card, financing type and
 * amount. Every resume wipes the pad and resets the flags.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telvarix.android.core.BuildConfig
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.binding.SignatureBinding
import com.telvarix.android.core.database.`object`.CardBrand
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.autoClearedBinding
import com.telvarix.android.core.view.paper.PaperView
import java.util.Locale
import javax.inject.Inject

class SignatureFragment : Fragment() {
    @Inject
    lateinit var signatureViewModelFactory: SignatureViewModel.Factory

    /**
     * Scoped to the activity, so other screens of the same activity share this instance. It is
     * created lazily, after onAttach has injected the factory.
     */
    private val signatureViewModel by viewModels<SignatureViewModel>(
        ownerProducer = { requireActivity() },
        factoryProducer = toFactoryProducer { signatureViewModelFactory.create() }
    )

    /**
     * Minimum drawn length in pixels, compared against the PaperView's contentLength. It is set in
     * onAttach and stays 0 until then.
     */
    private var minSignatureLength: Float = 0f

    private var binding: SignatureBinding by autoClearedBinding()

    companion object {
        @JvmStatic
        fun newInstance(): SignatureFragment = SignatureFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen before signatureViewModel is first read, or the lateinit factory
        // throws.
        CoreApplication.getUserObjectGraph()?.coreUserUiComponentBuilder()?.build()?.inject(this)
        val metrics = context.resources.displayMetrics
        // 300 dp converted to pixels; at density 2.0 this gives 600.
        minSignatureLength = metrics.density * 300
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SignatureBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun isSignatureLongEnough(): Boolean {
        // Check the size of the drawn signature
        return binding.signatureView.contentLength >= minSignatureLength
    }

    /**
     * Turns the drawing into a bitmap and submits it through the view model.
     */
    private fun exportSignature() {
        // Disable the send button
        binding.signatureSend.isEnabled = false
        // Export the signature
        binding.signatureView.exportBitmap(4096, object : PaperView.BitmapCallback {
            override fun onBitmapReady(bitmap: Bitmap?) {
                // Send the signature
                bitmap?.also {
                    signatureViewModel.submitSignatureBitmap(it)
                }
            }
        })
    }

    private fun observeViewModel() {
        // Send button state follows the view model
        signatureViewModel.sendEnabled.observe(viewLifecycleOwner, { enabled ->
            binding.signatureSend.isEnabled = enabled
        })
        signatureViewModel.transaction.observe(viewLifecycleOwner, { transaction ->
            bindTransaction(transaction)
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so a returning user always starts with an
        // empty pad and send disabled.
        resetSignature()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()

        binding.signatureClear.setOnClickListener { resetSignature() }
        // Cancel does not clear the pad; it only emits the TouchUp view state.
        binding.signatureCancel.setOnClickListener { signatureViewModel.emitSignatureStart() }
        binding.signatureSend.setOnClickListener { exportSignature() }
        // handleTouch returns false so the PaperView still receives every event and draws the
        // stroke.
        binding.signatureView.setOnTouchListener { v, event -> handleTouch(v, event) }

        // Secure mode is off only in testing builds
        binding.signatureView.setSecure(!BuildConfig.BUILD_FOR_TESTING)

        // One-shot shrink-to-fit for the amount text: if the rendered text is wider than the view,
        // the size is scaled by the width ratio. For example, a 300 px view with 400 px of text at
        // 40 px becomes 30 px.
        binding.signatureAmount.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {

                private val textView = binding.signatureAmount

                private fun measureTextWidth(): Int {
                    val text = textView.text.toString()
                    val bounds = Rect()
                    val paint: Paint = textView.paint
                    paint.getTextBounds(text, 0, text.length, bounds)
                    return bounds.width()
                }

                override fun onGlobalLayout() {
                    val measuredWidth = measureTextWidth()
                    if (measuredWidth > textView.width) {
                        val ratio: Float = textView.width.toFloat() / measuredWidth
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize * ratio)
                    }
                    // Removed after the first layout, so the text is only shrunk once and later
                    // text changes are not re-measured.
                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        // Handle touches
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                binding.signatureSignMessage.visibility = View.INVISIBLE
                // Arguments are passed height first, matching emitSignatureSize's parameter order.
                signatureViewModel.emitSignatureSize(
                    v.height,
                    v.width
                )
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Allow clear
                binding.signatureClear.isEnabled = true
                // Check if the signature is long enough
                signatureViewModel.setSendEnabled(isSignatureLongEnough())
            }
        }
        return false
    }

    private fun bindTransaction(transaction: Transaction) {
        val cardSuffix = transaction.cardSuffix
        cardSuffix?.also { cardNumber ->
            binding.signatureCardNumber.text = String.format(
                Locale.US,
                getString(R.string.cy__text_card_number_format),
                cardNumber
            )
        }
        val financingTypeAsEnum = transaction.financingTypeAsEnum
        financingTypeAsEnum?.also { financingType ->
            binding.signatureFinancingType.text = FinancingTypeDecorator(financingType).getLocalisedString(requireContext())
        }
        // Brand values that fromValue can't map leave the icon unchanged.
        CardBrand.fromValue(transaction.cardBrand)?.also { cardBrand ->
            binding.signatureCardIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    cardBrand.imageResId,
                    requireContext().theme
                )
            )
        }
        // The card details replace the processing view only when both the suffix and the financing
        // type are known. The amount is set in every case.
        if (cardSuffix != null && financingTypeAsEnum != null) {
            binding.signatureLower.visibility = View.VISIBLE
            binding.signatureProcessing.visibility = View.GONE
        }
        binding.signatureAmount.text = StringUtils.currencyValue(transaction.amount)
    }

    private fun resetSignature() {
        binding.signatureView.clear()
        binding.signatureSignMessage.visibility = View.VISIBLE
        binding.signatureClear.isEnabled = false
        // Also emits TouchCancel, so observers of viewState learn that the pad was cleared.
        signatureViewModel.emitSignatureCancel()
        signatureViewModel.setSendEnabled(false)
    }
}
