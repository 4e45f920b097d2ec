package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import androidx.activity.viewModels
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.viewmodel.toSavedStateFactoryProducer
import com.telvarix.android.core.utils.EmvUtils
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import javax.inject.Inject

class TelvarixTerminalUpdateActivity : BaseActivity(), TelvarixDialogListener {

    private val viewModel: TelvarixTerminalUpdateViewModel by viewModels(
        toSavedStateFactoryProducer(this) { terminalUpdateViewModelFactory }
    )

    @Inject
    internal lateinit var terminalUpdateViewModelFactory: TelvarixTerminalUpdateViewModel.Factory

    /**
     * LiveData delivers from STARTED onwards, so updates can arrive while hasResumed() is false.
     * Such updates are buffered here and replayed in onResume(). pendingStatuses holds at most one
     * status.
     */
    private val pendingStatuses = mutableListOf<TerminalUpdateStatus>()
    /**
     * Holds at most one TAG_DIALOG entry, meaning a dismissal is owed once resumed.
     */
    private val pendingTags = mutableListOf<String>()

    override fun getToolBarId(): Int = R.id.cy__toolbar

    override fun onBackPressed() = closeScreen()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.cy__activity_terminal_update)
        setToolbarActionBarTitle(getString(R.string.cy__terminal_update_title))

        // Must run before observeViewModel(), because the lazy viewModel reads the lateinit
        // factory on first access.
        CoreApplication.getUserObjectGraph()
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)

        findViewById<Button>(R.id.cy__button_positive)!!
            .setOnClickListener { onPositiveClicked() }

        findViewById<Button>(R.id.cy__button_negative)!!
            .setOnClickListener { closeScreen() }

        // Only on first creation, so recreating the activity does not re-show the idle screen.
        if (savedInstanceState == null) {
            EmvUtils.displayIdleScreen()
        }

        observeViewModel()
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_INFO -> {
                // OK closes the screen; the negative button cancels the update instead.
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                } else if (resultCode == DialogInterface.BUTTON_NEGATIVE) {
                    viewModel.cancelUpdate()
                }
            }
            REQUEST_ERROR -> {
                // Any result from the error dialog resets the status, whichever button was
                // pressed.
                viewModel.resetStatus()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        flushPendingStatuses()
    }

    private fun closeScreen() {
        finish()
    }

    private fun onPositiveClicked() {
        viewModel.onUpdateClicked()
    }

    private fun handleStatus(status: TerminalUpdateStatus) {
        // Error statuses do not arrive here; they come through viewModel.error. Other statuses,
        // such as download steps other than Success, are ignored.
        when (status) {
            is TerminalUpdateStatus.None -> Unit
            is TerminalUpdateStatus.Download.Success,
            is TerminalUpdateStatus.Transfer,
            is TerminalUpdateStatus.Reboot -> showStatus(status)
            is TerminalUpdateStatus.Latest -> {
                showStatus(status)
                handleLatestStatus(status)
            }
            else -> Unit
        }
    }

    /**
     * If the status is [TerminalUpdateStatus.Latest], the dialog is marked as completed.
     */
    private fun handleLatestStatus(status: TerminalUpdateStatus) {
        dismissIfLatest(status)
    }

    /**
     * If the status is [TerminalUpdateStatus.Latest], the dialog is marked as completed.
     *
     * If it is not [TerminalUpdateStatus.Latest], then it's a no-op.
     */
    @Synchronized
    private fun dismissIfLatest(status: TerminalUpdateStatus) {
        // When not resumed, the Latest status is buffered by showStatus() and this runs again from
        // flushPendingStatuses().
        if (hasResumed() && status is TerminalUpdateStatus.Latest) {
            findDialog()?.markCompleted()
        }
    }

    /**
     * Display (or update) the dialog for Terminal update status.
     */
    @Synchronized
    private fun showStatus(status: TerminalUpdateStatus) {
        val isErrorStatus = status is TerminalUpdateStatus.Error
        val requestCode = if (isErrorStatus) REQUEST_ERROR else REQUEST_INFO
        if (hasResumed()) {
            val dialog = findDialog()
            if (dialog == null) {
                TelvarixTerminalUpdateDialog.newInstance(requestCode, status)
                        .show(supportFragmentManager, TAG_DIALOG)
            } else {
                // A dialog showing an error is only updated by another error
                if (dialog.getRequestCode() != REQUEST_ERROR || dialog.getRequestCode() == requestCode) {
                    dialog.updateStatus(requestCode, status)
                }
            }
        } else {
            // A pending error is only replaced by another error
            if (pendingStatuses.isEmpty() || pendingStatuses[0] !is TerminalUpdateStatus.Error || isErrorStatus) {
                // Only the latest status is kept until the activity is resumed
                pendingTags.clear()
                // Clearing pendingTags above also drops a queued dismissal, so this status is
                // shown rather than closed on resume.
                pendingStatuses.clear()
                pendingStatuses.add(status)
            }
        }
    }

    /**
     * Display (or update) the dialog for an Error Terminal status.
     */
    private fun handleError(error: TerminalUpdateStatus.Error) {
        showStatus(error)
    }

    private fun onDialogDismissed() {
        dismissDialog()
    }

    /**
     * Close the dialog.
     */
    @Synchronized
    private fun dismissDialog() {
        if (hasResumed()) {
            findDialog()?.dismissAllowingStateLoss()
        } else {
            // Drop pending statuses and remember to dismiss the dialog once resumed
            pendingStatuses.clear()
            // Keeps at most one queued dismissal, however often this is called while paused.
            if (pendingTags.size == 0) {
                pendingTags.add(TAG_DIALOG)
            }
        }
    }

    /**
     * Display the dialog with the relevant message if necessary.
     */
    private fun observeViewModel() {
        viewModel.status.observe(this) { status ->
            this.handleStatus(status)
        }
        viewModel.error.observe(this) { errorEvent ->
            errorEvent.handleContent { error -> handleError(error) }
        }
        viewModel.cancel.observe(this) { cancelEvent ->
            cancelEvent.handleContent { onDialogDismissed() }
        }
    }

    private fun findDialog(): TelvarixTerminalUpdateDialog? {
        return supportFragmentManager.findFragmentByTag(TAG_DIALOG) as? TelvarixTerminalUpdateDialog
    }

    /**
     * Flushes any pending Terminal update statuses and dialogs.
     */
    private fun flushPendingStatuses() {
        // A buffered status clears queued dismissals, and a dismissal clears buffered statuses, so
        // only one of the two loops does any work.
        for (status in pendingStatuses) {
            showStatus(status)
            dismissIfLatest(status)
        }
        pendingStatuses.clear()
        for (tag in pendingTags) {
            // The tag itself is unused; each entry just triggers one dismissal.
            dismissDialog()
        }
        pendingTags.clear()
    }

    companion object {
        private const val REQUEST_INFO = 1
        private const val REQUEST_ERROR = 2
        private const val TAG_DIALOG = "dialog"

        /**
         * Create the intent needed to start the [TelvarixTerminalUpdateActivity] from another activity.
         *
         * @param context The context from which to create the intent.
         * @return The [Intent] needed to start this activity.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, TelvarixTerminalUpdateActivity::class.java)
        }
    }
}
