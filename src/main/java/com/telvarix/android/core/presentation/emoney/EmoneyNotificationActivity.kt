/*
 * Inflates a notice screen with two controls: tapping the confirmation area opens an external help
 * page in a browser, and tapping close records in application preferences that the emoney
 * notification was shown, then finishes the activity.
 */
package com.telvarix.android.core.presentation.emoney

import android.os.Bundle
import android.view.ViewGroup
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.binding.EmoneyNotificationBinding
import com.telvarix.android.core.presentation.BaseActivity

class EmoneyNotificationActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = EmoneyNotificationBinding.inflate(
                layoutInflater,
                window.decorView as? ViewGroup,
                false)
        setContentView(binding.root)
        binding.confirmationContainer.setOnClickListener {
            launchWebBrowser("https://support.example/hc/ja/articles/115005847587/#apple")
        }
        binding.closeNotification.setOnClickListener {
            // Only the close control sets the shown flag; opening the help page leaves it unset
            // and keeps the activity open.
            CoreApplication.getBaseObjectGraph().applicationPreferences().saveEmoneyNotificationShowed(true)
            finish()
        }
    }

    companion object
}
