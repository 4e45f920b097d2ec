/*
 * Models touch input as up, cancel, or a down event carrying a view height and width.
 */
package com.telvarix.android.core.presentation.creditcardpayment

sealed class TouchEvent {
    object TouchUp : TouchEvent()
    object TouchCancel : TouchEvent()

    data class TouchDown(
        val viewHeight: Int,
        val viewWidth: Int,
    ) : TouchEvent()
}
