/*
 * Charge request that holds a WeChat Pay authorisation code, and the private constructor makes
 * create the only way to build one.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

class WechatPayTransactionChargeRequest private constructor(val wechatPayAuthorisationCode: String) : TransactionChargeRequest() {

    companion object {

        @JvmStatic
        fun create(authorisationCode: String) = WechatPayTransactionChargeRequest(authorisationCode)

    }
}
