/*
 * Runs the two-step WeChat Pay practice: a commence fragment launches the scan activity, and when
 * that returns RESULT_OK the container is swapped to a finish fragment. Which fragment sits in the
 * container is the shared state that decides whether the Up button shows and whether leaving
 * reports RESULT_OK to the caller. The fragments call back through the listener interfaces this
 * activity implements.
 */
package com.telvarix.android.core.presentation.practice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.BaseActivity

class WechatPayPracticeActivity : BaseActivity(),
    WechatPayPracticeCommenceFragment.CommenceListener,
    WechatPayPracticeFinishFragment.FinishListener {

    companion object {
        private const val RC_COMMENCE_PRACTICE = 102

        private const val TAG_PRACTICE_COMMENCE = "wechat_pay_practice_commence"
        private const val TAG_PRACTICE_FINISH = "wechat_pay_practice_finish"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cy__activity_wechat_pay_practice)

        setToolbarActionBarTitle(getString(R.string.cy__activity_wechat_pay_transaction_practice))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        // Only a fresh start adds the commence fragment; after recreation the fragment manager
        // restores whichever step was showing.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.cy__content_container,
                    WechatPayPracticeCommenceFragment(),
                    TAG_PRACTICE_COMMENCE
                ).commit()
        }

        // Re-evaluated after a restore so Up stays hidden when the restored step is the finish
        // fragment, overriding the true set above.
        setToolbarActionBarDisplayHomeAsUpEnabled(
            supportFragmentManager.findFragmentById(R.id.cy__content_container) !is WechatPayPracticeFinishFragment
        )
    }

    override fun getToolBarId(): Int = R.id.cy__toolbar

    override fun onPracticeCommence() {
        startActivityForResult(WechatPayPracticeScanActivity.createIntent(this), RC_COMMENCE_PRACTICE)
    }

    /**
     * The finish button reports success directly, the same result as leaving from the finish step.
     */
    override fun onPracticeFinish() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A scan that returns anything but RESULT_OK leaves the commence fragment in place, so the
        // user can start again.
        if (requestCode == RC_COMMENCE_PRACTICE && resultCode == RESULT_OK) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.cy__content_container,
                    WechatPayPracticeFinishFragment(),
                    TAG_PRACTICE_FINISH
                ).commit()

            // Up is hidden on the finish step; back and the finish button still close the screen.
            setToolbarActionBarDisplayHomeAsUpEnabled(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                finishWithResult()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * Shared by Up and back: leaving from the finish step reports RESULT_OK, while leaving earlier
     * sets no result, so the caller gets the default RESULT_CANCELED.
     */
    private fun finishWithResult() {
        // If the last fragment is the finish fragment the practice result was ok
        val isLastFragmentFinish = supportFragmentManager
            .findFragmentById(R.id.cy__content_container) is WechatPayPracticeFinishFragment
        if (isLastFragmentFinish) {
            setResult(Activity.RESULT_OK)
        }

        finish()
    }
}
