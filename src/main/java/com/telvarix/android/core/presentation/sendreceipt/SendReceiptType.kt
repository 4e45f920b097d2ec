/*
 * Kind of receipt, sent as a Serializable Intent extra into the view model factory.
 */
package com.telvarix.android.core.presentation.sendreceipt

enum class SendReceiptType {

    TRANSACTION,

    EMONEY

}
