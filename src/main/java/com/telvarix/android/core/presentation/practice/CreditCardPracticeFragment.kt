/*
 * Runs a card-reading practice session with a terminal: a hint view is shown until the terminal is
 * ready, then a practice view records a chip read and a magstripe swipe. The host calls the public
 * show* methods as the terminal state changes. Each one passes through isStatusChangeAllowed,
 * updates terminalStatus and the status text, and either pauses or plays the terminal animation.
 * When the animation ends, the listener switches to the practice view. The host then forwards chip
 * and swipe results; once both are COMPLETE the complete button appears. Statuses are saved in the
 * instance state bundle and redrawn in onViewCreated.
 */
package com.telvarix.android.core.presentation.practice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewSwitcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.binding.CreditCardPracticeBinding
import com.telvarix.android.core.event.TerminalTutorialEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.utils.TextColorAnimator
import com.telvarix.android.core.utils.ThemeUtils
import com.telvarix.android.core.utils.ThreadUtils
import com.telvarix.android.core.utils.autoClearedBinding
import javax.inject.Inject

class CreditCardPracticeFragment : Fragment() {

    /**
     * The host context must implement this, or onAttach throws. onClickConnectTerminal and
     * onClickCompletePractice come from button taps, and onShowPracticeView comes from
     * showPracticeView. onCompletePractice fires on every updateCompleteButton call that finds
     * both results COMPLETE, so it can fire more than once, for example after the second result
     * and again when the practice view is re-shown.
     */
    interface PracticeListener {
        fun onShowPracticeView()
        fun onClickConnectTerminal()
        fun onClickCompletePractice()
        fun onCompletePractice()
    }

    /**
     * Starts as PENDING. A FAILED result can be replaced by a later result, but COMPLETE stays
     * until resetStatusSwitchers sets it back to PENDING.
     */
    private enum class PracticeStatus {
        COMPLETE,
        FAILED,
        PENDING
    }

    /**
     * Default exists only before the first show* call; the value is saved to the bundle so a
     * rebuilt view can return to the practice view.
     */
    private enum class TerminalStatus {
        Default,
        Searching,
        Connected,
        Disconnected,
        ReadyForTransaction,
        NotFound
    }

    private lateinit var listener: PracticeListener

    companion object {
        /**
         * Child indexes shared by the three ViewSwitchers moved in showView, so each of their
         * layouts must put the hint child at 0 and the practice child at 1.
         */
        private const val PRACTICE_VIEW = 1
        private const val HINT_VIEW = 0

        /**
         * Bundle keys written in onSaveInstanceState and read back in onViewCreated.
         */
        private const val IC_PRACTICE_STATUS = "ic_practice_status"
        private const val MAGSTRIPE_PRACTICE_STATUS = "magstripe_practice_status"
        private const val TERMINAL_STATUS = "terminal_status"
    }

    /**
     * Injected in onCreate; viewModels only calls the factory on first access of viewModel, which
     * happens in onViewCreated, after injection.
     */
    @Inject
    lateinit var creditCardPracticeViewModelFactory: CreditCardPracticeViewModel.Factory
    private val viewModel: CreditCardPracticeViewModel by viewModels(
        factoryProducer = toFactoryProducer { creditCardPracticeViewModelFactory.create() }
    )

    /**
     * Can stay uninitialized when no user object graph exists, so the result handlers check
     * isInitialized before posting events.
     */
    @Inject
    lateinit var userEventService: UserEventService

    /**
     * Only valid while a view exists, which is why the public methods check view before touching
     * it.
     */
    private var binding: CreditCardPracticeBinding by autoClearedBinding()

    private var terminalStatus = TerminalStatus.Default
    private var icPracticeStatus = PracticeStatus.PENDING
    private var magstripePracticeStatus = PracticeStatus.PENDING

    /**
     * True only when both the chip read and the swipe have reached COMPLETE; FAILED or PENDING on
     * either side gives false.
     */
    val isPracticeComplete: Boolean
        get() = (icPracticeStatus == PracticeStatus.COMPLETE &&
                magstripePracticeStatus == PracticeStatus.COMPLETE)

    /**
     * Checks view first so binding is never read when there is no view.
     */
    private val isPracticeViewShown: Boolean
        get() = view != null && binding.mainContent.displayedChild == PRACTICE_VIEW

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement PracticeListener fails the cast here; it is rethrown
            // with a message naming the context and the interface.
            listener = context as PracticeListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement " +
                PracticeListener::class.java.simpleName + ".")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each step is a safe call, so when there is no user object graph nothing is injected and
        // the lateinit fields stay unset.
        CoreApplication.getUserObjectGraph()
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = CreditCardPracticeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The enums are Serializable, so putSerializable stores them directly and onViewCreated
        // casts them back.
        outState.putSerializable(IC_PRACTICE_STATUS, icPracticeStatus)
        outState.putSerializable(MAGSTRIPE_PRACTICE_STATUS, magstripePracticeStatus)
        outState.putSerializable(TERMINAL_STATUS, terminalStatus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows only the card brands the current shop accepts, updating whenever the observed shop
        // changes.
        viewModel.shop.observe(viewLifecycleOwner) { shop ->
            binding.acceptedCardBrands.setVisibleBrandsFromShop(shop)
        }

        binding.cyCreditCardPaymentConnectToTerminalContainer.setOnClickListener { listener.onClickConnectTerminal() }
        binding.cyCreditCardPracticeComplete.setOnClickListener { listener.onClickCompletePractice() }

        with(binding.terminalImage) {
            // Loads the terminal animation and its image folder from assets; playback is limited
            // later by resetCompletionAnimation.
            setAnimation("terminal/data.json")
            setImageAssetsFolder("terminal/images")
        }

        // Fades apply whenever showView switches the main content between hint and practice
        // children.
        binding.mainContent.setInAnimation(context, R.anim.cy__fade_in)
        binding.mainContent.setOutAnimation(context, R.anim.cy__fade_out)

        binding.cyCreditCardPracticeHintText.setInAnimation(context, R.anim.cy__fade_in)
        binding.cyCreditCardPracticeHintText.setOutAnimation(context, R.anim.cy__fade_out)

        // Puts both results into PENDING with blank icons before restoring, since the restore
        // below overwrites these values and resetStatusSwitchers would wipe them if called after.
        resetStatusSwitchers()

        // Only present after recreation. Example: ic COMPLETE, magstripe FAILED and
        // ReadyForTransaction give a good chip check, a bad swipe check, then the practice view,
        // whose showView call refreshes the complete button.
        savedInstanceState?.let { bundle ->
            icPracticeStatus = bundle.getSerializable(IC_PRACTICE_STATUS) as PracticeStatus
            magstripePracticeStatus =
                bundle.getSerializable(MAGSTRIPE_PRACTICE_STATUS) as PracticeStatus

            if (PracticeStatus.COMPLETE == icPracticeStatus) {
                setIcResult(true)
            } else if (PracticeStatus.FAILED == icPracticeStatus) {
                setIcResult(false)
            }

            if (PracticeStatus.COMPLETE == magstripePracticeStatus) {
                setMagstripeResult(true)
            } else if (PracticeStatus.FAILED == magstripePracticeStatus) {
                setMagstripeResult(false)
            }

            terminalStatus = bundle.getSerializable(TERMINAL_STATUS) as TerminalStatus
            // Only ReadyForTransaction changes the display here; any other saved status just sets
            // the field.
            if (terminalStatus == TerminalStatus.ReadyForTransaction) {
                showPracticeView()
            }
        }

    }

    /**
     * Lets the host stop the terminal animation; ignored when there is no view.
     */
    fun pauseAnimation() {
        if (view != null) {
            binding.terminalImage.pauseAnimation()
        }
    }

    /**
     * Returns to the unset state. The switcher animations are cleared first so the blank icons and
     * incomplete text appear instantly without a fade. The fades are then restored so later
     * results fade in. Context is checked because getString and setInAnimation need it. The
     * complete button is not refreshed here.
     */
    fun resetStatusSwitchers() {
        if (view == null || context == null) return

        icPracticeStatus = PracticeStatus.PENDING
        magstripePracticeStatus = PracticeStatus.PENDING

        with(binding.cyPracticeIcStatusImage) {
            inAnimation = null
            outAnimation = null
        }
        with(binding.cyPracticeIcStatusText) {
            inAnimation = null
            outAnimation = null
        }
        with(binding.cyPracticeMagstripeStatusImage) {
            inAnimation = null
            outAnimation = null
        }
        with(binding.cyPracticeMagstripeStatusText) {
            inAnimation = null
            outAnimation = null
        }

        binding.cyPracticeIcStatusImage.setAnimateFirstView(false)
        binding.cyPracticeIcStatusText.setAnimateFirstView(false)
        binding.cyPracticeMagstripeStatusImage.setAnimateFirstView(false)
        binding.cyPracticeMagstripeStatusText.setAnimateFirstView(false)

        // Set image
        binding.cyPracticeIcStatusImage.setImageResource(R.drawable.cy__circle_check_blank)
        binding.cyPracticeIcStatusText.setText(getString(R.string.cy__credit_card_practice_incomplete))
        binding.cyPracticeMagstripeStatusImage.setImageResource(R.drawable.cy__circle_check_blank)
        binding.cyPracticeMagstripeStatusText.setText(getString(R.string.cy__credit_card_practice_incomplete))

        // Restore animation
        binding.cyPracticeIcStatusImage.setInAnimation(context, R.anim.cy__fade_in)
        binding.cyPracticeIcStatusImage.setOutAnimation(context, R.anim.cy__fade_out)
        binding.cyPracticeIcStatusText.setInAnimation(context, R.anim.cy__fade_in)
        binding.cyPracticeIcStatusText.setOutAnimation(context, R.anim.cy__fade_out)
        binding.cyPracticeMagstripeStatusImage.setInAnimation(context, R.anim.cy__fade_in)
        binding.cyPracticeMagstripeStatusImage.setOutAnimation(context, R.anim.cy__fade_out)
        binding.cyPracticeMagstripeStatusText.setInAnimation(context, R.anim.cy__fade_in)
        binding.cyPracticeMagstripeStatusText.setOutAnimation(context, R.anim.cy__fade_out)
    }

    /**
     * Display only: the caller must update icPracticeStatus. Each call makes the switcher fade to
     * its next child with the given icon or text.
     */
    private fun setIcResult(isSuccess: Boolean) {
        if (isSuccess) {
            binding.cyPracticeIcStatusImage.setImageResource(R.drawable.cy__circle_check_good)
            binding.cyPracticeIcStatusText.setText(getString(R.string.cy__credit_card_practice_success))
        } else {
            binding.cyPracticeIcStatusImage.setImageResource(R.drawable.cy__circle_check_bad)
            binding.cyPracticeIcStatusText.setText(getString(R.string.cy__credit_card_practice_failed))
        }
    }

    /**
     * Same as setIcResult but for the swipe row; magstripePracticeStatus is set by the caller.
     */
    private fun setMagstripeResult(isSuccess: Boolean) {
        if (isSuccess) {
            binding.cyPracticeMagstripeStatusImage.setImageResource(R.drawable.cy__circle_check_good)
            binding.cyPracticeMagstripeStatusText.setText(getString(R.string.cy__credit_card_practice_success))
        } else {
            binding.cyPracticeMagstripeStatusImage.setImageResource(R.drawable.cy__circle_check_bad)
            binding.cyPracticeMagstripeStatusText.setText(getString(R.string.cy__credit_card_practice_failed))
        }
    }

    //============================================================================================//
    // Handle Result
    //============================================================================================//

    fun showTerminalNotFound() {
        // Shows the not-found text and hides the progress indicator. Like the other non-ready
        // states, it ends in applyTerminalStatusColor, which also stops the animation.
        if (!isStatusChangeAllowed(TerminalStatus.NotFound)) return

        terminalStatus = TerminalStatus.NotFound

        with(binding.cyTelvarixTerminalStatus) {
            visibility = View.VISIBLE
            setText(R.string.cy__device_not_found)
        }
        binding.cyTelvarixTerminalConnectingProgress.visibility = View.GONE

        applyTerminalStatusColor()
    }

    fun showReadyForTransaction() {
        // Hides the status text and connect button with INVISIBLE, which keeps their layout space.
        // It then starts the animation whose end switches to the practice view. It skips
        // applyTerminalStatusColor, so the animation is not paused.
        if (!isStatusChangeAllowed(TerminalStatus.ReadyForTransaction)) return

        terminalStatus = TerminalStatus.ReadyForTransaction

        binding.cyTelvarixTerminalStatus.visibility = View.INVISIBLE
        binding.cyTelvarixTerminalConnectingProgress.visibility = View.GONE
        binding.cyCreditCardPaymentConnectToTerminalContainer.visibility = View.INVISIBLE
        animateStatusText(true)
    }

    fun showTerminalSearching() {
        if (!isStatusChangeAllowed(TerminalStatus.Searching)) return

        terminalStatus = TerminalStatus.Searching

        with(binding.cyTelvarixTerminalStatus) {
            visibility = View.VISIBLE
            setText(R.string.cy__device_searching)
        }
        binding.cyTelvarixTerminalConnectingProgress.visibility = View.GONE

        applyTerminalStatusColor()
    }

    fun showTerminalConnected() {
        // The only state that shows the progress indicator; it also hides the connect button.
        if (!isStatusChangeAllowed(TerminalStatus.Connected)) return

        terminalStatus = TerminalStatus.Connected

        with(binding.cyTelvarixTerminalStatus) {
            visibility = View.VISIBLE
            setText(R.string.cy__device_connected)
        }
        binding.cyTelvarixTerminalConnectingProgress.visibility = View.VISIBLE
        binding.cyCreditCardPaymentConnectToTerminalContainer.visibility = View.INVISIBLE

        applyTerminalStatusColor()
    }

    fun showTerminalDisconnected() {
        // Passes true so it is accepted even while the practice view is shown in
        // ReadyForTransaction. It then clears both results and goes back to the hint view.
        if (!isStatusChangeAllowed(TerminalStatus.Disconnected, true)) return

        terminalStatus = TerminalStatus.Disconnected

        with(binding.cyTelvarixTerminalStatus) {
            visibility = View.VISIBLE
            setText(R.string.cy__device_disconnected)
        }
        binding.cyTelvarixTerminalConnectingProgress.visibility = View.GONE

        resetStatusSwitchers()
        showView(HINT_VIEW)

        applyTerminalStatusColor()
    }

    //============================================================================================//
    // Handle ICC Event
    //============================================================================================//

    /*
     * @param isCompatible
     *            true if the ICC is compatible, false otherwise
     */
    fun onIcReadResult(isCompatible: Boolean) {
        // Once the chip result is COMPLETE, later reads are ignored. Example: an incompatible read
        // sets FAILED with a bad check. A compatible read then sets COMPLETE, posts ICC_READ and
        // shows a good check. A third read changes nothing.
        if (view == null) return
        if (icPracticeStatus != PracticeStatus.COMPLETE) {
            if (isCompatible) {
                if (this::userEventService.isInitialized) {
                    userEventService.postTerminalTutorial(TerminalTutorialEvent.Type.ICC_READ)
                }
            }
            icPracticeStatus = if (isCompatible) PracticeStatus.COMPLETE else PracticeStatus.FAILED
            setIcResult(isCompatible)
            updateCompleteButton()
        }
    }

    //============================================================================================//
    // Handle Swipe Event
    //============================================================================================//

    /*
     * @param isGoodSwipe
     *            true if the swipe is good, false otherwise
     */
    fun onMagstripeSwipeResult(isGoodSwipe: Boolean) {
        // Same rules as onIcReadResult: a failed swipe can be retried, and once COMPLETE further
        // swipes are ignored. CARD_SWIPED is posted only for a good swipe and only when the
        // service was injected.
        if (view == null) return
        if (magstripePracticeStatus != PracticeStatus.COMPLETE) {
            if (isGoodSwipe) {
                if (this::userEventService.isInitialized) {
                    userEventService.postTerminalTutorial(TerminalTutorialEvent.Type.CARD_SWIPED)
                }
            }
            magstripePracticeStatus =
                if (isGoodSwipe) PracticeStatus.COMPLETE else PracticeStatus.FAILED
            setMagstripeResult(isGoodSwipe)
            updateCompleteButton()
        }
    }

    /*
     * @param whichView
     *            It can be HINT_VIEW or PRACTICE_VIEW
     */
    private fun showView(whichView: Int) {
        if (view == null) return

        // All three switchers move to the same index so hint text, content and button stay in
        // step. setDisplayedView skips any that are already there.
        setDisplayedView(binding.mainContent, whichView)
        setDisplayedView(binding.cyCreditCardPracticeHintText, whichView)
        setDisplayedView(binding.creditCardPracticeButton, whichView)
        if (whichView == PRACTICE_VIEW) {
            updateCompleteButton()
        }
    }

    private fun showPracticeView() {
        // The listener is notified after the switch, so the host sees the practice view already
        // displayed.
        showView(PRACTICE_VIEW)
        listener.onShowPracticeView()
    }

    // Show or hide the complete button
    private fun updateCompleteButton() {
        // INVISIBLE keeps the button's space, so the layout does not shift when it appears.
        if (icPracticeStatus == PracticeStatus.COMPLETE &&
            magstripePracticeStatus == PracticeStatus.COMPLETE) {
            binding.cyCreditCardPracticeComplete.visibility = View.VISIBLE
            listener.onCompletePractice()
        } else {
            binding.cyCreditCardPracticeComplete.visibility = View.INVISIBLE
        }
    }

    //============================================================================================//
    // Animations
    //============================================================================================//

    private val animationListener =
        object : AnimatorListenerAdapter() {
            // Both callbacks are posted to the main thread. The start callback moves only the hint
            // text to the practice child early. The end callback switches every switcher and
            // notifies the listener through showPracticeView.
            override fun onAnimationStart(animator: Animator) {
                super.onAnimationStart(animator)
                ThreadUtils.postOnMainThread {
                    if (view == null) return@postOnMainThread
                    setDisplayedView(binding.cyCreditCardPracticeHintText, PRACTICE_VIEW)
                }
            }

            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                ThreadUtils.postOnMainThread { showPracticeView() }
            }
        }

    fun detachAnimationListener() {
        // Lets the host stop the practice view from appearing when the animation ends.
        if (view == null) return
        binding.terminalImage.removeAnimatorListener(animationListener)
    }

    private fun animateStatusText(animate: Boolean) {
        // The text color fades from secondary to primary. The completion animation starts whether
        // or not animate is true.
        val newTextColor = ThemeUtils.getTextColorPrimary(context)
        if (animate) {
            val oldTextColor = ThemeUtils.getColorFromAttr(R.attr.colorTextSecondary, context)
            val animator = TextColorAnimator.animateTextColor(
                binding.cyTelvarixTerminalStatus,
                oldTextColor,
                newTextColor
            )
            animator.start()
        } else {
            binding.cyTelvarixTerminalStatus.setTextColor(newTextColor)
        }
        startCompletionAnimation()
    }

    private fun pauseCompletionAnimation() {
        // Set the initial state
        resetCompletionAnimation()

        ThreadUtils.postOnMainThread {
            if (view == null) return@postOnMainThread
            binding.terminalImage.pauseAnimation()
            // Realigns the hint text with the main content, undoing the early switch made by
            // onAnimationStart. Example: with main content still on child 0, the hint text returns
            // to 0.
            setDisplayedView(binding.cyCreditCardPracticeHintText, binding.mainContent.displayedChild)
        }
    }

    private fun startCompletionAnimation() {
        // Reset the animation state
        resetCompletionAnimation()

        with(binding.terminalImage) {
            addAnimatorListener(animationListener)
        }

        // Posted so playback starts after the current main-thread work, and skipped if the view is
        // gone by then.
        ThreadUtils.postOnMainThread {
            if (view == null) return@postOnMainThread
            binding.terminalImage.playAnimation()
        }
    }

    private fun resetCompletionAnimation() {
        // Limits playback to the segment between these bounds and rewinds to its start, so each
        // play begins from the same frame.
        with(binding.terminalImage) {
            removeAnimatorListener(animationListener)
            setMinAndMaxProgress(0f, 0.18165304f)
            progress = 0f
        }
    }

    //============================================================================================//
    // Misc
    //============================================================================================//

    private fun applyTerminalStatusColor() {
        // Puts the status text back to the secondary color and stops the animation; every show*
        // method except showReadyForTransaction calls this.
        val statusColor = ThemeUtils.getColorFromAttr(R.attr.colorTextSecondary, context)
        binding.cyTelvarixTerminalStatus.setTextColor(statusColor)
        pauseCompletionAnimation()
    }

    private fun isStatusChangeAllowed(
        status:          TerminalStatus,
        forceChangeView: Boolean = false
    ): Boolean {
        // Checked in order. While ReadyForTransaction and the practice view are shown, only a
        // forced change passes. Repeating the current status is rejected. Example:
        // showTerminalSearching in that state returns false, but showTerminalDisconnected passes.
        // While ReadyForTransaction is set but the animation has not yet shown the practice view,
        // unforced changes are still allowed.
        return when {
            terminalStatus == TerminalStatus.ReadyForTransaction && isPracticeViewShown
                    && !forceChangeView  -> false
            view == null                 -> false
            status == terminalStatus     -> false
            else                         -> true
        }

    }

    private fun setDisplayedView(
        switcher: ViewSwitcher,
        toView: Int
    ) {
        // Assigning only on a change keeps the switcher from rerunning its fade for the child
        // already shown.
        if (switcher.displayedChild != toView) {
            switcher.displayedChild = toView
        }
    }
}
